/*
 * Shows a long toast at the bottom with a title and a finger image that slides sideways once by
 * 20dp over 1.5 seconds, mirrored in right-to-left layouts. The background image switches from the
 * off image when the slide starts to the on image when it ends. show() starts the toast and the
 * animator together, while cancel() hides the toast and leaves the animator alone.
 */
package com.ixvoza.superclean.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvoza.superclean.R;

public class GuideToast {
    private final Toast toast;
    private final ObjectAnimator fingerAnimator;

    public GuideToast(Context context, String title) {
        View layout = LayoutInflater.from(context).inflate(R.layout.custom_toast_layout, null);
        TextView tv = (TextView) layout.findViewById(R.id.tv_toast_title);

        final ImageView back = (ImageView) layout.findViewById(R.id.img_back);
        ImageView fingerView = (ImageView) layout.findViewById(R.id.img_finger);

        tv.setText(title);

        // If dpToPx gives 40 for 20dp, the finger moves from 0 to 40 in left-to-right layouts and
        // from 0 to -40 in right-to-left ones.
        int change = DisplayUtils.dpToPx(context, 20);
        int movement = DisplayUtils.isRtl(context) ? change * -1 : change;
        fingerAnimator = ObjectAnimator.ofFloat(fingerView, "translationX", 0, movement);
        fingerAnimator.setDuration(1500);
        // Only start and end change the image; a cancel leaves whatever image was last set.
        fingerAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                back.setImageResource(R.mipmap.switch_anim_back_off);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                back.setImageResource(R.mipmap.switch_anim_back_on);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.setMargin(0, 0);
        toast.setGravity(Gravity.BOTTOM, 0, 0);
    }

    public void show() {
        if (toast != null) {
            toast.show();
            // The animator runs on its own 1.5 second timing, apart from how long the toast stays
            // visible.
            fingerAnimator.start();
        }
    }

    public void cancel() {
        if (toast != null) {
            toast.cancel();
        }
    }
}
