/*
 * Forces a RelativeLayout's height to its measured width times a ratio read from XML, which
 * defaults to 0.5, so a 600 px width gives a 300 px height.
 */
package com.ixvoza.superclean.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ixvoza.superclean.R;

/**
 * 需要根据宽度设置高度,比如长宽比例为2:1
 */
public class ScaleView extends RelativeLayout {
    private float ratio;

    public ScaleView(Context context) {
        this(context, null);
    }

    public ScaleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScaleView);
        ratio = typedArray.getFloat(0, 0.5f);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the spec size whatever its mode; the parent's height spec is ignored.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (width * ratio);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
