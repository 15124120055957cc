/*
 * Paints a round gauge whose colours and pointer follow a percent from 0 to 1. onSizeChanged takes
 * an outer radius and a smaller inner radius from the shorter side. onDraw fills the view with a
 * blue-to-pink colour, fans 18 darker arcs around the centre, covers everything outside the inner
 * disc with the background colour, and then draws a triangular pointer in the band between the two
 * radii. setPercent, also reached through PERCENT by animators, stores the value and requests the
 * redraw that reads it.
 */
package com.ixvoza.superclean.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.utils.DisplayUtils;

/**
 * Indicator whose colours and pointer follow a percent.
 */
public class IndicatorView extends View {

    /**
     * Forwards get and set to getPercent and setPercent, so animated values outside 0..1 are
     * dropped like direct calls.
     */
    public static final Property<IndicatorView, Float> PERCENT
            = new Property<IndicatorView, Float>(Float.class, "percent") {
        @Override
        public Float get(IndicatorView object) {
            return object.getPercent();
        }

        @Override
        public void set(IndicatorView object, Float value) {
            object.setPercent(value);
        }

    };

    /**
     * 0 gives the blue colours and a pointer at 15 degrees; 1 gives the pink colours and a pointer
     * at 165 degrees.
     */
    private float percent = 0;

    private int rotation = 0;
    private int strokeWidth;
    private int radius;
    /**
     * 17/40 of the shorter side minus one, about 85 percent of radius; it bounds the visible arcs
     * and holds the pointer's base.
     */
    private int innerRadius;
    private int deepPinkColor;
    private int deepBlueColor;
    private int mainPinkColor;
    private int mainBlueColor;
    private int backgroundColor;
    private ArgbEvaluator colorEvaluator;
    private Paint paint;
    private RectF arcRect;
    private Path ringPath;
    private Path trianglePath;
    private int width;
    private int height;

    public IndicatorView(Context context) {
        this(context, null, 0, 0);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr,
                         int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        strokeWidth = DisplayUtils.dpToPx(context, 15);
        mainPinkColor = context.getResources().getColor(R.color.colorMainPink);
        mainBlueColor = context.getResources().getColor(R.color.colorMainBlue);
        deepPinkColor = context.getResources().getColor(R.color.colorDeepPink);
        deepBlueColor = context.getResources().getColor(R.color.colorMainDeepBlue);
        backgroundColor = context.getResources().getColor(R.color.home_background);

        colorEvaluator = new ArgbEvaluator();

        paint = new Paint();
        paint.setAntiAlias(true);

        arcRect = new RectF();
        ringPath = new Path();
        trianglePath = new Path();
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
        int mainColor = (int) colorEvaluator.evaluate(percent, mainBlueColor, mainPinkColor);
        paint.setColor(mainColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, width, height, paint);

        int deepColor = (int) colorEvaluator.evaluate(percent, deepBlueColor, deepPinkColor);
        paint.setColor(deepColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);

        canvas.save();
        canvas.rotate(rotation, width / 2f, height / 2f);
        // Oval one view wide and innerRadius tall whose left end sits at the centre x, halfway up
        // to the inner circle; each arc starts there (180 degrees) and sweeps 270 degrees over its
        // top and far end to its bottom point.
        arcRect.set(width / 2f, height / 2f - innerRadius, width + width / 2f, height / 2f);
        // Each pass turns the canvas another 20 degrees about the centre, so 18 passes spread the
        // copies evenly over 360 degrees.
        for (int i = 0; i < 18; i++) {
            canvas.rotate(20, width / 2f, height / 2f);
            canvas.drawArc(arcRect, 180, 270, false, paint);
        }
        canvas.restore();

        // The tip is at 15 + 150 * percent degrees and the base corners 5 degrees either side, so
        // percent 0.5 puts the tip at 90 degrees, straight above the centre.
        double from = (15 + 150f * percent) * Math.PI / 180;
        double end = (20 + 150f * percent) * Math.PI / 180;
        double to = (10 + 150f * percent) * Math.PI / 180;
        // Screen y grows downward, so the sine is subtracted to make angles run anticlockwise from
        // the right; the tip lies on radius, the base corners on innerRadius.
        float pointX = (float) (radius * Math.cos(from) + width / 2);
        float pointY = (float) (height / 2 - radius * Math.sin(from));
        float endPointX = (float) (innerRadius * Math.cos(end) + width / 2);
        float endPointY = (float) (height / 2 - innerRadius * Math.sin(end));
        float toPointX = (float) (innerRadius * Math.cos(to) + width / 2);
        float toPointY = (float) (height / 2 - innerRadius * Math.sin(to));

        // The view's outline is traced anticlockwise on screen and the inner circle clockwise;
        // under the default winding fill they cancel inside the circle, so only the area outside
        // the inner disc is painted, covering the arc parts that reach past it.
        ringPath.reset();
        ringPath.moveTo(width / 2f, 0);
        ringPath.lineTo(0, 0);
        ringPath.lineTo(0, height);
        ringPath.lineTo(width, height);
        ringPath.lineTo(width, 0);
        ringPath.lineTo(width / 2f, 0);
        ringPath.lineTo(width / 2f, height / 2f - innerRadius);
        ringPath.addArc(width / 2f - innerRadius, height / 2f - innerRadius,
                width / 2f + innerRadius, height / 2f + innerRadius, 270, 360);

        // The 1-pixel stroke also paints the zero-area line from the top edge down to the inner
        // circle, which the fill alone would leave out.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(backgroundColor);
        canvas.drawPath(ringPath, paint);

        trianglePath.reset();
        trianglePath.moveTo(pointX, pointY);
        trianglePath.lineTo(endPointX, endPointY);
        trianglePath.lineTo(toPointX, toPointY);
        trianglePath.lineTo(pointX, pointY);

        paint.setColor(mainColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(trianglePath, paint);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        this.width = width;
        this.height = height;
        // Example: 400 x 300 gives radius 150 and innerRadius 300 * 17 / 40 - 1 = 126 in integer
        // arithmetic.
        if (this.width > this.height) {
            radius = this.height / 2;
            innerRadius = this.height * 17 / 40 - 1;
        } else {
            radius = this.width / 2;
            innerRadius = this.width * 17 / 40 - 1;
        }
    }

    /**
     * Set the used percent and invalidate the view.
     *
     * @param percent the percent
     */
    public void setPercent(float percent) {
        // Out-of-range values are ignored rather than clamped, and only a real change invalidates.
        if (percent < 0 || percent > 1) {
            return;
        }

        if (this.percent != percent) {
            this.percent = percent;
            invalidate();

        }
    }
}
