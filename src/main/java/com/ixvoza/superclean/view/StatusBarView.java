/*
 * LinearLayout whose height is always the status bar height from DisplayUtils, while its width
 * follows the normal measure pass.
 */
package com.ixvoza.superclean.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixvoza.superclean.utils.DisplayUtils;

/**
 * 状态栏View
 */
public class StatusBarView extends LinearLayout {
    public StatusBarView(Context context) {
        super(context);
    }

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StatusBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度为状态栏高度
        int height = DisplayUtils.getStatusBarHeight(getContext());
        // The EXACTLY spec overrides the parent's height spec and any layout_height, so children
        // are measured against this fixed height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
