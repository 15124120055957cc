/*
 * Shows one of five rocket image pairs and, while the view is visible and blinking is enabled,
 * swaps between the pair's high and low frames every 200 ms. The constructor reads the enable flag
 * and style from XML attributes into the two resource-id fields, and setRocketStyle can change
 * that pair later. onVisibilityChanged starts or stops the loop by posting or removing message 1
 * on BlinkHandler. The handler re-posts itself after each frame and reads the resource ids from
 * the view on every tick.
 */
package com.ixvoza.superclean.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.ixvoza.superclean.R;

import java.lang.ref.WeakReference;

/**
 * Image view whose picture alternates between a high and a low frame of the chosen rocket style
 * while it is visible and enabled. The blink loop is driven by BlinkHandler.
 */
public class RocketView extends AppCompatImageView {

    /**
     * 火箭是否闪烁
     */
    private boolean rocketEnabled;
    private int highResId;
    private int lowResId;

    /**
     * Created with the no-argument Handler constructor, so its messages run on the Looper of the
     * thread that builds the view.
     */
    private BlinkHandler blinkHandler = new BlinkHandler(this);

    public RocketView(Context context) {
        this(context, null);
    }

    public RocketView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RocketView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RocketView);
        // Index 1 of R.styleable.RocketView selects the style and defaults to 1 when absent. Any
        // value outside 1..5 falls back to style 1 through the default branch.
        int style = typedArray.getInt(1, 1);
        // Only stores the flag; blinking starts at the next visibility change that finds the view
        // visible.
        setRocketEnable(typedArray.getBoolean(0, true));

        int highResId = R.mipmap.rocket1_high;
        int lowResId = R.mipmap.rocket1_low;

        switch (style) {
            case 1:
            default:
                highResId = R.mipmap.rocket1_high;
                lowResId = R.mipmap.rocket1_low;
                break;
            case 2:
                highResId = R.mipmap.rocket2_high;
                lowResId = R.mipmap.rocket2_low;
                break;
            case 3:
                highResId = R.mipmap.rocket3_high;
                lowResId = R.mipmap.rocket3_low;
                break;
            case 4:
                highResId = R.mipmap.green_rocket_high;
                lowResId = R.mipmap.green_rocket_low;
                break;
            case 5:
                highResId = R.mipmap.blue_green_rocket_high;
                lowResId = R.mipmap.blue_green_rocket_low;
                break;
        }

        this.highResId = highResId;
        this.lowResId = lowResId;

        typedArray.recycle();
        // CENTER shows each frame at its own size without scaling.
        setScaleType(ScaleType.CENTER);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The field is assigned only after the superclass constructor returns, so this guards
        // calls that arrive before then.
        if (blinkHandler != null) {
            // Clearing first leaves at most one pending tick, so repeated visible events don't
            // speed up the blinking.
            blinkHandler.removeMessages(1);
            if (visibility == VISIBLE && rocketEnabled) {
                blinkHandler.sendEmptyMessage(1);
            }
        }
    }

    public void setRocketEnable(boolean enable) {
        this.rocketEnabled = enable;
    }

    /**
     * Values outside 1..5 leave the current pair untouched, unlike the constructor, which falls
     * back to style 1. The new pair shows from the next tick on.
     */
    public void setRocketStyle(int style) {
        int highResId;
        int lowResId;
        switch (style) {
            case 1:
                highResId = R.mipmap.rocket1_high;
                lowResId = R.mipmap.rocket1_low;
                break;
            case 2:
                highResId = R.mipmap.rocket2_high;
                lowResId = R.mipmap.rocket2_low;
                break;
            case 3:
                highResId = R.mipmap.rocket3_high;
                lowResId = R.mipmap.rocket3_low;
                break;
            case 4:
                highResId = R.mipmap.green_rocket_high;
                lowResId = R.mipmap.green_rocket_low;
                break;
            case 5:
                highResId = R.mipmap.blue_green_rocket_high;
                lowResId = R.mipmap.blue_green_rocket_low;
                break;
            default:
                return;
        }

        this.highResId = highResId;
        this.lowResId = lowResId;
    }


    /**
     * 闪烁Handler
     */
    private static class BlinkHandler extends Handler {
        /**
         * A weak reference lets the view be collected while ticks are queued; once the view is
         * gone, the loop stops re-posting.
         */
        private WeakReference<RocketView> viewRef;
        /**
         * Not reset when the loop restarts, so blinking resumes from whatever parity the last tick
         * left.
         */
        private int frame = 0;

        BlinkHandler(RocketView rocketView) {
            viewRef = new WeakReference<>(rocketView);
        }

        @Override
        public void handleMessage(Message msg) {
            RocketView rocketView = viewRef.get();
            if (rocketView != null && msg.what == 1) {
                frame++;
                // Odd frames show the high image and even frames the low one: from 0, the first
                // tick makes frame 1 (high) and the second makes frame 2 (low).
                rocketView.setImageResource(frame % 2 == 0 ? rocketView.lowResId : rocketView.highResId);
                // Each tick schedules the next, giving a 400 ms high/low cycle that runs until
                // onVisibilityChanged removes message 1.
                sendEmptyMessageDelayed(1, 200);
            }
        }
    }
}
