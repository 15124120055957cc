/*
 * Draws a scan animation made of a filled circle, a fading ring that grows outward with a fan
 * sweeping round inside it, a completed sector growing from the top, and a central rectangle.
 * Animators drive it through the PERCENT, SWEEP_ANGLE and DONE_ANGLE properties. Their setters
 * reject out-of-range or unchanged values, update paint state and call invalidate. Percent blends
 * all three paint colours from the green or blue start set to the pink end set. onSizeChanged
 * derives the circle radius and both rectangles from the view size, and onDraw uses them.
 */
package com.ixvoza.superclean.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.utils.DisplayUtils;

/**
 * 自定义View,实现在主页面开始清理时的动画
 */
public class ScanningView extends View {
    /**
     * Wraps getPercent and setPercent so an ObjectAnimator can animate the colour blend from 0 to
     * 1.
     */
    public static final Property<ScanningView, Float> PERCENT = new Property<ScanningView, Float>(Float.class, "percent") {
        @Override
        public Float get(ScanningView view) {
            return view.getPercent();
        }

        @Override
        public void set(ScanningView view, Float value) {
            view.setPercent(value);
        }
    };
    public static final Property<ScanningView, Float> SWEEP_ANGLE = new Property<ScanningView, Float>(Float.class, "sweep_angle") {
        @Override
        public Float get(ScanningView object) {
            return object.getSweepAngle();
        }

        @Override
        public void set(ScanningView object, Float value) {
            object.setSweepAngle(value);
        }
    };
    public static final Property<ScanningView, Float> DONE_ANGLE = new Property<ScanningView, Float>(Float.class, "done_angle") {
        @Override
        public Float get(ScanningView object) {
            return object.getDoneAngle();
        }

        @Override
        public void set(ScanningView object, Float value) {
            object.setDoneAngle(value);
        }
    };
    private int width;
    private int height;
    private Paint strokePaint;
    private Paint fillPaint;
    private Paint arcPaint;
    private Paint rectPaint;
    private float percent = 0;
    private float sweepAngle = 0; // 扇形外扩角度
    private float doneAngle = 0; // 已完成扇形的角度
    private int startColorA, startColorB, startColorC;// 开始的颜色
    private int endColorA, endColorB, endColorC;// 结束的颜色
    private int currentColor; // 圆形当前的颜色
    private float rectWidth, rectHeight;
    private float radius;
    private float arcRadius; // 外扩圆环半径
    private int strokeWidthPx;
    private RectF arcRect, boundsRect; // 扇形的外接矩形, 中间的矩形
    private ArgbEvaluator argbEvaluator;

    public ScanningView(Context context) {
        this(context, null);
    }

    public ScanningView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanningView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ScanningView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScanningView);
        // The rectangle size comes from attribute index 1 (width) and index 0 (height); both are 0
        // when absent, giving an empty rectangle.
        rectWidth = typedArray.getDimension(1, 0);
        rectHeight = typedArray.getDimension(0, 0);
        boolean isGreen = typedArray.getBoolean(2, true);
        typedArray.recycle();

        if (isGreen) {
            startColorA = getResources().getColor(R.color.circle_green);
            startColorB = getResources().getColor(R.color.scan_green);
            startColorC = getResources().getColor(R.color.thermometer_green);
        } else {
            startColorA = getResources().getColor(R.color.gear_blue3);
            startColorB = getResources().getColor(R.color.gear_blue2);
            startColorC = getResources().getColor(R.color.colorMainBlue);
        }
        currentColor = startColorA;
        endColorA = getResources().getColor(R.color.circle_pink);
        endColorB = getResources().getColor(R.color.scan_pink);
        endColorC = getResources().getColor(R.color.colorMainPink);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokeWidthPx = DisplayUtils.dpToPx(context, 2);
        strokePaint.setStrokeWidth(strokeWidthPx * 2);
        strokePaint.setStyle(Paint.Style.STROKE);
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.FILL);

        argbEvaluator = new ArgbEvaluator();
        strokePaint.setColor(startColorA);
        fillPaint.setColor(startColorA);
        arcPaint.setColor(startColorB);

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setColor(startColorC);
    }

    public float getDoneAngle() {
        return doneAngle;
    }

    public float getPercent() {
        return percent;
    }

    public float getSweepAngle() {
        return sweepAngle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制背景
        canvas.drawCircle(width / 2f, height / 2f, radius, fillPaint);

        // 绘制外扩的一条弧线
        if (sweepAngle > 0) {
            // The stroke is 2 × strokeWidthPx wide and centred on the path, so insetting by
            // strokeWidthPx keeps its outer edge at arcRadius.
            canvas.drawArc(width / 2f - arcRadius + strokeWidthPx, height / 2f - arcRadius + strokeWidthPx,
                    width / 2f + arcRadius - strokeWidthPx, height / 2f + arcRadius - strokeWidthPx,
                    0, 360, false, strokePaint);

            float startAngle, fanSweepAngle;
            // 扇形动画
            if (sweepAngle < 240) {
                startAngle = sweepAngle / 2 - 90;
                fanSweepAngle = sweepAngle / 2; // 按比例外扩
            } else if (sweepAngle < 300) {
                startAngle = sweepAngle - 210;
                fanSweepAngle = 240 / 2; // 外扩到最大角度
            } else {
                startAngle = sweepAngle - 210;
                fanSweepAngle = (480 - sweepAngle) * 2 / 3; // 缩回,从最大角度开始
            }

            canvas.drawArc(arcRect, startAngle, fanSweepAngle, true, arcPaint);
        }

        // 绘制已完成的扇形
        if (doneAngle > 0) {
            // Starts at -90, so the completed sector grows clockwise from twelve o'clock.
            canvas.drawArc(arcRect, -90, doneAngle, true, arcPaint);
        }

        // 绘制中间变化的形状
        canvas.drawRect(boundsRect, rectPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // Both radii come from the width alone: a 500 px wide view gets radius 200, and the ring
        // reaches 250, the full half width, at the end of the sweep. A height under 0.8 of the
        // width clips the circle.
        radius = width * 2f / 5f;
        arcRadius = radius;
        // 内接扇形矩形
        arcRect = new RectF((width / 2f - radius + 1f), (height / 2f - radius + 1f), width / 2f + radius - 1f, height / 2f + radius - 1f);
        // 内接形状矩形
        boundsRect = new RectF(width / 2f - rectWidth / 2, height / 2f - rectHeight / 2,
                width / 2f + rectWidth / 2, height / 2f + rectHeight / 2);
    }

    public void setDoneAngle(float doneAngle) {
        // Only 0..360 is accepted; other values and repeats of the current value are dropped
        // without a redraw.
        if (doneAngle < 0 || doneAngle > 360 || this.doneAngle == doneAngle) return;
        this.doneAngle = doneAngle;
        invalidate();
    }

    public void setPercent(float p) {
        if (p < 0 || p > 1 || this.percent == p) return;
        this.percent = p;
        // At p = 0 each paint gets its start colour, and at 1 its pink end colour.
        currentColor = (Integer) argbEvaluator.evaluate(p, startColorA, endColorA);
        int arcColor = (Integer) argbEvaluator.evaluate(p, startColorB, endColorB);
        int rectColor = (Integer) argbEvaluator.evaluate(p, startColorC, endColorC);

        fillPaint.setColor(currentColor);
        arcPaint.setColor(arcColor);
        rectPaint.setColor(rectColor);
        invalidate();
    }

    public void setSweepAngle(float a) {
        // 扇形外扩的角度范围为0-360*4/3
        if (a < 0 || a > 360 * 4f / 3 || this.sweepAngle == a) return;
        this.sweepAngle = a;
        // multiple is the share of the full 480-degree sweep: at 240 it is 0.5, which pushes the
        // ring out by width/20 and sets the alpha to 127.
        float multiple = this.sweepAngle / (360 * 4f / 3);
        arcRadius = radius + multiple * (width / 10f);
        // setColor replaces the alpha too, so the fade alpha has to be applied after it. The ring
        // takes the circle colour current at this moment, so its colour changes only when the
        // sweep changes.
        strokePaint.setColor(currentColor);
        strokePaint.setAlpha((int) ((1f - multiple) * 255));
        invalidate();
    }
}
