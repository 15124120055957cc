/*
 * Draws a junk-scan dial: a filled wedge that spins once around the centre, a second wedge growing
 * clockwise from the top, a thin full ring with a round-capped progress arc over it, a large size
 * number with its unit beside it, and a label below. Each of the sweep, done, ring, percent and
 * junk-size values has a setter that range-checks, stores and invalidates, and a matching Property
 * for animators. Changing percent recolours every paint except the ring between blue and pink.
 * onSizeChanged sets the centre and rectangles that onDraw and updateUnitPosition read, so text
 * placement depends on it having run.
 */
package com.ixvoza.superclean.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.utils.DisplayUtils;

import java.util.List;

/**
 * Circle showing the size of the junk found.
 */
public class JunkCircle extends View {
    /**
     * Each Property below forwards to its getter and setter, so range checks, equality skips and
     * redraws also apply to animated values.
     */
    public static final Property<JunkCircle, Float> SWEEP_ANGLE
            = new Property<JunkCircle, Float>(Float.class, "sweep_angle") {
        @Override
        public Float get(JunkCircle object) {
            return object.getSweepAngle();
        }

        @Override
        public void set(JunkCircle object, Float value) {
            object.setSweepAngle(value);
        }
    };
    public static final Property<JunkCircle, Float> PERCENT
            = new Property<JunkCircle, Float>(Float.class, "percent") {
        @Override
        public Float get(JunkCircle object) {
            return object.getPercent();
        }

        @Override
        public void set(JunkCircle object, Float value) {
            object.setPercent(value);
        }
    };
    public static final Property<JunkCircle, Float> DONE_ANGLE
            = new Property<JunkCircle, Float>(Float.class, "done_angle") {
        @Override
        public Float get(JunkCircle object) {
            return object.getDoneAngle();
        }

        @Override
        public void set(JunkCircle object, Float value) {
            object.setDoneAngle(value);
        }
    };
    public static final Property<JunkCircle, Float> RING_ANGLE
            = new Property<JunkCircle, Float>(Float.class, "ring_angle") {
        @Override
        public Float get(JunkCircle object) {
            return object.getRingAngle();
        }

        @Override
        public void set(JunkCircle object, Float value) {
            object.setRingAngle(value);
        }
    };
    public static final Property<JunkCircle, Integer> JUNK_SIZE
            = new Property<JunkCircle, Integer>(Integer.class, "junk_size") {
        @Override
        public Integer get(JunkCircle object) {
            return object.getJunkSize();
        }

        @Override
        public void set(JunkCircle object, Integer value) {
            object.setJunkSize(value);
        }
    };
    private float percent = 0;
    private String sizeText = "0";
    private String unitText = "MB";
    /**
     * Spin phase from 0 to 480; onDraw maps it to the spinning wedge's start and length.
     */
    private float sweepAngle = 0;
    private float doneAngle = 0;
    /**
     * Length of the progress arc from 12 o'clock, 0..360.
     */
    private float ringAngle = 0;

    private float centerX;
    private float centerY;
    private float unitTextX;
    private float foundTextY;

    private RectF outerRect;
    private RectF ringRect;
    private int width;
    private int textGap;
    private int junkSize = 0;
    private String junkFoundText;
    private Paint ringPaint;
    private Paint arcPaint;
    private Paint sweepPaint;
    private Paint labelPaint;
    private Paint sizePaint;
    private Paint unitPaint;
    private int arcStrokeWidth;

    private ArgbEvaluator colorEvaluator;
    private int gearPink1Color;
    private int blueColor;
    private int gearBlue3Color;
    private int gearPink3Color;

    public JunkCircle(Context context) {
        this(context, null, 0, 0);
    }

    public JunkCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public JunkCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public JunkCircle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        gearPink1Color = context.getResources().getColor(R.color.gear_pink1);
        blueColor = context.getResources().getColor(R.color.colorMainBlue);
        gearPink3Color = context.getResources().getColor(R.color.gear_pink3);
        gearBlue3Color = context.getResources().getColor(R.color.gear_blue3);

        arcStrokeWidth = DisplayUtils.dpToPx(context, 6);
        int ringWidth = DisplayUtils.dpToPx(context, 4);
        textGap = DisplayUtils.dpToPx(context, 10);
        junkFoundText = context.getString(R.string.junk_found);
        int ringColor = context.getResources().getColor(R.color.junk_circle_ring_color);

        colorEvaluator = new ArgbEvaluator();

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setColor(ringColor);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(arcStrokeWidth);
        arcPaint.setColor(blueColor);

        sweepPaint = new Paint();
        sweepPaint.setAntiAlias(true);
        sweepPaint.setColor(gearBlue3Color);

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(DisplayUtils.dpToPx(context, 16));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(blueColor);

        sizePaint = new Paint();
        sizePaint.setAntiAlias(true);
        sizePaint.setTextAlign(Paint.Align.CENTER);
        sizePaint.setTextSize(DisplayUtils.dpToPx(context, 50));
        sizePaint.setFakeBoldText(true);
        sizePaint.setColor(blueColor);

        unitPaint = new Paint();
        unitPaint.setAntiAlias(true);
        unitPaint.setTextAlign(Paint.Align.LEFT);
        unitPaint.setTextSize(DisplayUtils.dpToPx(context, 18));
        unitPaint.setColor(blueColor);
    }

    /**
     * The number is centre-aligned at centerX, so its right edge is centerX plus half its measured
     * width, and the unit starts textGap beyond that; e.g. a 120 px wide number, centre 200 and
     * gap 30 put the unit at 290.
     */
    private void updateUnitPosition() {
        Rect bound = new Rect();
        sizePaint.getTextBounds(sizeText, 0, sizeText.length(), bound);
        unitTextX = centerX + (bound.width() / 2f) + textGap;
    }

    /**
     * Get the done angle.
     *
     * @return the done angle
     */
    public float getDoneAngle() {
        return doneAngle;
    }

    /**
     * Get the junk size.
     *
     * @return the junk size
     */
    public int getJunkSize() {
        return junkSize;
    }

    /**
     * Get the percent.
     *
     * @return the percent
     */
    public float getPercent() {
        return percent;
    }

    /**
     * Get the ring angle.
     *
     * @return the ring angle
     */
    public float getRingAngle() {
        return ringAngle;
    }

    /**
     * Get the sweep angle.
     *
     * @return the sweep angle
     */
    public float getSweepAngle() {
        return sweepAngle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (sweepAngle > 0) {
            // These locals shadow the field; this.sweepAngle is the stored phase.
            float startAngle, sweepAngle;
            // Below 240 the wedge grows from 12 o'clock, leading edge at -90 + s and start at -90
            // + s/2, e.g. s = 120 spans -30..30; from 240 to 300 a fixed 120-degree wedge turns;
            // from 300 to 480 its length shrinks as (480 - s) * 2/3 until it closes at 270, i.e.
            // 12 o'clock. The formulas agree at 240 and 300, so the wedge never jumps.
            if (this.sweepAngle < 240) {
                startAngle = -90 + this.sweepAngle / 2;
                sweepAngle = this.sweepAngle / 2;
            } else if (this.sweepAngle < 300) {
                startAngle = -210 + this.sweepAngle;
                sweepAngle = 120;
            } else {
                startAngle = -210 + this.sweepAngle;
                sweepAngle = (480 - this.sweepAngle) * 2f / 3;
            }
            // useCenter true draws a pie slice closed at the centre rather than an open arc.
            canvas.drawArc(outerRect, startAngle, sweepAngle, true, sweepPaint);
        }

        if (doneAngle > 0) {
            canvas.drawArc(outerRect, -90, doneAngle, true, sweepPaint);
        }

        // The 4dp track is drawn first, then the round-capped arc from 12 o'clock over it.
        canvas.drawArc(ringRect, 0, 360, false, ringPaint);
        canvas.drawArc(ringRect, 270, ringAngle, false, arcPaint);

        // Both texts share baseline centerY; the number is centred and the unit left-aligned at
        // unitTextX.
        canvas.drawText(sizeText, centerX, centerY, sizePaint);
        canvas.drawText(unitText, unitTextX, centerY, unitPaint);

        if (junkFoundText != null) {
            canvas.drawText(junkFoundText, width / 2f, foundTextY, labelPaint);
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        this.width = width;
        // outerRect is inset by the arc stroke minus 1dp, so the wedges reach 1dp under the
        // stroke's inner edge; ringRect is inset by half the stroke, keeping the stroke inside the
        // view. E.g. width 300, 18 px stroke, 3 px extra: outerRect 15..285, ringRect 9..291,
        // stroke covering 0..18 from each side.
        int extraWidth = DisplayUtils.dpToPx(getContext(), 1);
        outerRect = new RectF(arcStrokeWidth - extraWidth, arcStrokeWidth - extraWidth,
                this.width - arcStrokeWidth + extraWidth, height - arcStrokeWidth + extraWidth);
        ringRect = new RectF(arcStrokeWidth / 2f, arcStrokeWidth / 2f,
                this.width - arcStrokeWidth / 2f, height - arcStrokeWidth / 2f);

        Paint.FontMetrics sizeMetrics = sizePaint.getFontMetrics();
        Paint.FontMetrics labelMetrics = labelPaint.getFontMetrics();

        centerY = height / 2f;
        // FontMetrics.top is negative, so subtracting it puts the label's top at centerY +
        // sizeMetrics.bottom, just under the number's lowest descent.
        foundTextY = centerY - labelMetrics.top + sizeMetrics.bottom;

        centerX = this.width / 2f;

        // When percent is nonzero this resets it and the paints to the blue end; when it is
        // already 0 the equality check makes this a no-op.
        setPercent(0);
        // Runs after centerX is set, so the unit lands beside the centred number.
        updateUnitPosition();
    }

    /**
     * set the done angle.
     *
     * @param doneAngle the done angle
     */
    public void setDoneAngle(float doneAngle) {
        if (doneAngle < 0 || doneAngle > 360) {
            return;
        }

        if (this.doneAngle != doneAngle) {
            this.doneAngle = doneAngle;
            invalidate();
        }
    }

    /**
     * Set the junk file size in bytes.
     *
     * @param size junk size in bytes
     */
    public void setFileSize(long size) {
        // formatSize is read as number at index 0 and unit at index 1. Unlike setJunkSize, this
        // does not change junkSize.
        List<String> fileSizes = DisplayUtils.formatSize(size);
        sizeText = fileSizes.get(0);
        unitText = fileSizes.get(1);

        // The number's width may have changed, so the unit is placed again before the redraw.
        updateUnitPosition();
        invalidate();
    }

    /**
     * Set the junk size in kilobytes (1 kB = 1000 bytes).
     *
     * @param size junk size
     */
    public void setJunkSize(int size) {
        // Zero and negatives are ignored, so this setter cannot bring the display back to 0; an
        // equal value skips reformatting.
        if (size <= 0) {
            return;
        }

        if (size == junkSize) {
            return;
        }

        junkSize = size;
        // The 1000L factor keeps the product in long arithmetic, e.g. 3,000,000 kB gives
        // 3,000,000,000 bytes, beyond the int range.
        List<String> fileSizes = DisplayUtils.formatSize(size * 1000L);
        sizeText = fileSizes.get(0);
        unitText = fileSizes.get(1);
        updateUnitPosition();
        invalidate();
    }

    /**
     * Set the used percent and color.
     *
     * @param percent used percent
     */
    public void setPercent(float percent) {
        if (percent > 1 || percent < 0) {
            return;
        }

        if (this.percent != percent) {
            this.percent = percent;
            // Text and progress arc blend from the main blue to gear_pink1, the wedges from
            // gear_blue3 to gear_pink3; ringPaint keeps its colour.
            int mainColor = (int) colorEvaluator.evaluate(percent, blueColor, gearPink1Color);
            int arcColor = (int) colorEvaluator.evaluate(percent, gearBlue3Color, gearPink3Color);
            arcPaint.setColor(mainColor);
            sweepPaint.setColor(arcColor);
            sizePaint.setColor(mainColor);
            unitPaint.setColor(mainColor);
            labelPaint.setColor(mainColor);
            invalidate();

        }
    }

    /**
     * Set the ring angle.
     *
     * @param angle used angle
     */
    public void setRingAngle(float angle) {
        if (angle > 360 || angle < 0) {
            return;
        }

        if (this.ringAngle != angle) {
            this.ringAngle = angle;
            invalidate();
        }
    }

    /**
     * Set the sweep angle.
     *
     * @param sweepAngle the sweep angle
     */
    public void setSweepAngle(float sweepAngle) {
        // The 0..480 range matches the three phases in onDraw.
        if (sweepAngle < 0 || sweepAngle > 480) {
            return;
        }

        if (this.sweepAngle != sweepAngle) {
            this.sweepAngle = sweepAngle;
            invalidate();

        }
    }

}
