/*
 * Animates a loading ellipsis of three dot images inflated from a layout. A Handler message loop
 * steps through four frames, from no dots to all three, and each message reschedules itself 500 ms
 * later. startAnimation clears any pending message and restarts at step 0, so only one loop runs
 * at a time. stopAnimation removes the pending message, which ends the loop.
 */
package com.ixvoza.superclean.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.utils.DisplayUtils;

import java.lang.ref.WeakReference;

public class EllipsisView extends LinearLayout {
    private ImageView dot1;
    private ImageView dot2;
    private ImageView dot3;
    private int animationStep = 0;
    private AnimationHandler animationHandler;

    public EllipsisView(Context context) {
        this(context, null, 0, 0);
    }

    public EllipsisView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public EllipsisView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public EllipsisView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        setOrientation(LinearLayout.HORIZONTAL);
        // Bottom gravity lines the dots up along the bottom edge, as in a text ellipsis.
        setGravity(Gravity.BOTTOM);
        int padding = DisplayUtils.dpToPx(context, 10);
        setPadding(padding, padding, padding, padding);
        setMinimumHeight(DisplayUtils.dpToPx(context, 30));
        setMinimumWidth(DisplayUtils.dpToPx(context, 50));
        inflateDots(context);
        animationHandler = new AnimationHandler(this);
    }

    private void inflateDots(Context context) {
        View.inflate(context, R.layout.ellipsis_view, this);
        dot1 = (ImageView) findViewById(R.id.img_dot1);
        dot2 = (ImageView) findViewById(R.id.img_dot2);
        dot3 = (ImageView) findViewById(R.id.img_dot3);
    }

    public void startAnimation() {
        animationStep = 0;
        // Removing the pending message first stops a second start from running two loops at double
        // speed.
        animationHandler.removeMessages(0);
        animationHandler.sendEmptyMessage(0);
    }

    public void stopAnimation() {
        // The dots keep whatever visibility the last frame gave them.
        animationHandler.removeMessages(0);
    }

    /**
     * The handler is static and holds the view weakly, so queued messages do not keep the view
     * alive.
     */
    private static class AnimationHandler extends Handler {
        private WeakReference<EllipsisView> ownerRef;

        /**
         * Handler's no-argument constructor binds to the creating thread's Looper, so the view
         * must be built on a thread that has one, such as the UI thread.
         */
        AnimationHandler(EllipsisView owner) {
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            EllipsisView view = ownerRef.get();
            if (view == null) {
                // If the view has been collected, no new message is sent and the loop ends.
                return;
            }
            if (msg.what == 0) {
                // Shows 0 to 3 dots in turn, one step every 500 ms.
                if (view.animationStep % 4 == 0) {
                    view.dot1.setVisibility(View.INVISIBLE);
                    view.dot2.setVisibility(View.INVISIBLE);
                    view.dot3.setVisibility(View.INVISIBLE);
                } else if (view.animationStep % 4 == 1) {
                    view.dot1.setVisibility(View.VISIBLE);
                    view.dot2.setVisibility(View.INVISIBLE);
                    view.dot3.setVisibility(View.INVISIBLE);
                } else if (view.animationStep % 4 == 2) {
                    view.dot1.setVisibility(View.VISIBLE);
                    view.dot2.setVisibility(View.VISIBLE);
                    view.dot3.setVisibility(View.INVISIBLE);
                } else if (view.animationStep % 4 == 3) {
                    view.dot1.setVisibility(View.VISIBLE);
                    view.dot2.setVisibility(View.VISIBLE);
                    view.dot3.setVisibility(View.VISIBLE);
                }

                // The step grows without a reset; the modulo picks the frame, so step 5 shows one
                // dot.
                view.animationStep++;
                // Four frames at 500 ms each make a full cycle of 2 seconds.
                sendEmptyMessageDelayed(0, 500);
            }
        }
    }
}
