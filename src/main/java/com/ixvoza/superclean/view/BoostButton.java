/*
 * An image button that shows a pressed image while a touch that began inside its bounds stays
 * down. It performs a click only when that touch is released inside the bounds. It returns true
 * for every touch event it receives, so it consumes all of them.
 */
package com.ixvoza.superclean.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.ixvoza.superclean.R;

/**
 * boost button that shows a click effect
 */
public class BoostButton extends AppCompatImageView {

    private boolean isPressed = false;
    /**
     * Filled by onSizeChanged; while both are 0, no touch counts as inside.
     */
    private int viewWidth, viewHeight;

    public BoostButton(Context context) {
        super(context);
    }

    public BoostButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this constructor sets the scale type; the one- and two-argument constructors keep the
     * default.
     */
    public BoostButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        isPressed = false;
        setScaleType(ImageView.ScaleType.CENTER);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The image is set on each attach and replaces any image set earlier.
        setImageResource(R.mipmap.button);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();
                // Bounds are strict: a touch exactly at 0 on the left or top edge counts as
                // outside and is consumed without pressing.
                if (x > 0 && x < viewWidth && y > 0 && y < viewHeight) {
                    isPressed = true;
                    setImageResource(R.mipmap.button_click);
                } else {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isPressed) {
                    isPressed = false;

                    float x1 = event.getX();
                    float y1 = event.getY();
                    // A release outside the bounds clears the press and restores the image without
                    // a click.
                    if (x1 > 0 && x1 < viewWidth && y1 > 0 && y1 < viewHeight) {
                        performClick();
                    }

                    setImageResource(R.mipmap.button);
                } else {
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture restores the normal image without a click.
                isPressed = false;
                setImageResource(R.mipmap.button);
                break;
        }

        // Returning true on ACTION_DOWN keeps the later events of the gesture coming to this view.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
