/*
 * Drives a ProgressBar in two modes. Ordinary values animate from the current progress over 300
 * ms, while a value of 100 or more starts a finishing sequence that fades the bar out, then resets
 * it to 0 and hides it. The finishing flag is shared between setProgressValue and the fade's end
 * listener, so only one fade starts at a time. show must be called to make the bar visible and
 * opaque again before reuse.
 */
package com.ixvoza.superclean.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

public class ProgressAnimator {
    private ProgressBar progressBar;
    private int minValue = 0;
    private int maxValue = 0;
    private int currentStep = 0;
    private int delayMs = 0;
    private int stepSize = 10;
    private int retryCount = 3;
    private boolean finishing = false;
    private int lastAnimatedValue = 0;
    private int lastTarget = 0;
    private List<Integer> history = new ArrayList();
    private List<Integer> sampleValues = new ArrayList();

    public ProgressAnimator(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    /**
     * The arguments are the target first and the start second.
     */
    private void animateProgress(int to, int from) {
        ObjectAnimator anim = ObjectAnimator.ofInt(progressBar, "progress", from, to);
        anim.setDuration(300);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();
    }

    private void fadeOut(final int value) {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(progressBar, "alpha", 1, 0);
        fadeOut.setDuration(1500);
        fadeOut.setInterpolator(new DecelerateInterpolator());
        fadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                // Progress climbs linearly from the start value toward 100 as alpha falls. For a
                // start of 100 the range is 0, so the bar stays full while it fades.
                int range = 100 - value;
                int t = (int) (value + range * f);
                progressBar.setProgress(t);
            }
        });

        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                progressBar.setProgress(0);
                progressBar.setVisibility(View.GONE);
                finishing = false;
            }
        });
        fadeOut.start();
    }

    public void show() {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setAlpha(1);
    }

    public void setProgressValue(int value) {
        int oldValue = progressBar.getProgress();
        // While a fade is running, every further value, including 100 or more, takes the ordinary
        // animation branch.
        if (value >= 100 && !finishing) {
            finishing = true;
            progressBar.setProgress(value);
            fadeOut(progressBar.getProgress());
        } else {
            animateProgress(value, oldValue);
        }
    }
}
