/*
 * A LinearLayout whose minimum width is the screen width reported by DisplayUtils, so it never
 * measures narrower than that.
 */
package com.ixvoza.superclean.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixvoza.superclean.utils.DisplayUtils;

/**
 * 最小宽度为屏幕宽度
 */
public class ScreenWidthLinearLayout extends LinearLayout {
    public ScreenWidthLinearLayout(Context context) {
        this(context, null);
    }

    public ScreenWidthLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScreenWidthLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ScreenWidthLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // Read once at construction and not recomputed afterward.
        this.setMinimumWidth(DisplayUtils.getScreenWidth(getContext()));
    }
}
