/*
 * Draws a horizontal progress bar: a solid background across the whole view, and over it a
 * rectangle from the left edge to percent of the width, filled with a start-to-end colour
 * gradient. The gradient shader is rebuilt when percent changes in setPercent and when the view is
 * resized in onSizeChanged; onDraw only reads the stored sizes, percent and paints.
 */
package com.ixvoza.superclean.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;

import com.ixvoza.superclean.R;

/**
 * Progress line filled with a gradient up to the percent.
 */
public class ProcessLine extends View {
    /**
     * Routes animator values through setPercent, so out-of-range and repeated values are dropped.
     */
    public static final Property<ProcessLine, Float> PERCENT
            = new Property<ProcessLine, Float>(Float.class, "percent") {
        @Override
        public Float get(ProcessLine object) {
            return object.getPercent();
        }

        @Override
        public void set(ProcessLine object, Float value) {
            object.setPercent(value);
        }
    };
    /**
     * Fraction filled, 0..1; e.g. 0.5 on a 400 px wide view fills 0..200 px.
     */
    private float percent;

    private int startColor;
    private int endColor;
    private int width;
    private int height;
    private Paint progressPaint;
    private Paint backgroundPaint;

    public ProcessLine(Context context) {
        this(context, null, 0, 0);
    }

    public ProcessLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public ProcessLine(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ProcessLine(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        endColor = context.getResources().getColor(R.color.clean_button_click);
        startColor = context.getResources().getColor(R.color.low_green);
        int backgroundColor = context.getResources().getColor(R.color.trans_description_color);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(backgroundColor);
    }

    /**
     * Get the percent used.
     *
     * @return the percent
     */
    public float getPercent() {
        return percent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, width, height, backgroundPaint);
        // The fill grows from x = 0; at percent 0 it has no width.
        canvas.drawRect(0, 0, width * percent, height, progressPaint);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        this.width = width;
        this.height = height;
        // The gradient runs along the vertical middle from x = 0 to the fill's end, so startColor
        // sits at the left edge and endColor at the fill's right edge.
        progressPaint.setShader(new LinearGradient(0, height / 2f, percent * width, height / 2f,
                startColor, endColor, Shader.TileMode.MIRROR));
    }

    /**
     * Set the used percent.
     *
     * @param percent the percent
     */
    public void setPercent(float percent) {
        // Values outside 0..1 are ignored, not clamped.
        if (percent < 0 || percent > 1) {
            return;
        }

        if (this.percent != percent) {
            this.percent = percent;

            // The gradient spans 0..percent * width, so the full colour range always fits the
            // filled part. onSizeChanged rebuilds it for the new width.
            LinearGradient gradient = new LinearGradient(0, height / 2f, percent * width, height / 2f,
                    startColor, endColor, Shader.TileMode.MIRROR);
            progressPaint.setShader(gradient);
            invalidate();
        }
    }
}
