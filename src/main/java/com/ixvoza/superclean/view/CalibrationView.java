/*
 * Draws a speed gauge: an arc spanning 150 degrees across the top of the view, shaded by a
 * pink-blue-pink sweep gradient, with a "slow" label under its left end and a "smooth" label under
 * its right end. The constructor loads the colours, strings and paints. onSizeChanged then derives
 * the arc bounds, the gradient shader and the label baseline from the view size, and onDraw only
 * reads those fields. Until the first size change the bounds are an empty rectangle at the origin.
 */
package com.ixvoza.superclean.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.utils.DisplayUtils;

public class CalibrationView extends View {
    private int viewWidth;
    private int viewHeight;
    private RectF arcBounds = new RectF();
    private Paint arcPaint;
    private Paint textPaint;
    private int arcInset;
    private String slowText;
    private String smoothText;
    private float textBaseline;
    private int pinkColor;
    private int blueColor;

    public CalibrationView(Context context) {
        this(context, null, 0, 0);
    }

    public CalibrationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public CalibrationView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CalibrationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        pinkColor = context.getResources().getColor(R.color.colorMainPink);
        blueColor = context.getResources().getColor(R.color.colorMainBlue);
        int textColor = context.getResources().getColor(R.color.dayModeItemTextDetail);
        slowText = context.getResources().getString(R.string.slow);
        smoothText = context.getResources().getString(R.string.smooth);
        int arcThickness = DisplayUtils.dpToPx(context, 10);
        // The stroke is centred on the arc's path, so the bounds are shrunk by half the stroke
        // plus one pixel to keep it inside the view; at 2x density 10dp is 20px, giving an inset
        // of 11px.
        arcInset = arcThickness / 2 + 1;
        arcPaint = new Paint();
        arcPaint.setColor(pinkColor);
        arcPaint.setStrokeWidth(arcThickness);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.home_item_text_size));
        textPaint.setTextAlign(Paint.Align.CENTER);
        String languageCode = getResources().getConfiguration().locale.getLanguage();
        // Labels are drawn fake-bold for every interface language except "zh".
        if (!languageCode.equals("zh")) {
            textPaint.setFakeBoldText(true);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The labels are drawn before the canvas is rotated so they stay horizontal; centre
        // alignment puts each label under one horizontal edge of the arc bounds.
        canvas.drawText(slowText, arcBounds.left, textBaseline, textPaint);
        canvas.drawText(smoothText, arcBounds.right, textBaseline, textPaint);
        // Rotating by 195 degrees about the centre maps the arc's sweep of 0 to 150 degrees onto
        // 195 to 345, so it spans the top from 15 degrees above the left horizontal to 15 degrees
        // above the right. The shader rotates with the canvas, so the arc covers gradient
        // fractions 0 to about 0.417: pink at the left end, nearly reaching the blue stop at 0.42
        // on the right.
        canvas.rotate(195, viewWidth / 2f, viewHeight / 2f);
        canvas.drawArc(arcBounds, 0, 150, false, arcPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // The radius is half the smaller side so the circle fits; a 400x300 view gives a radius of
        // 150.
        int radius = (viewWidth > viewHeight ? viewHeight : viewWidth) / 2;

        int[] gradientColors = {pinkColor, blueColor, pinkColor};
        float[] gradientPositions = {0f, 0.42f, 1f};

        SweepGradient arcGradient = new SweepGradient(viewWidth / 2f, viewHeight / 2f, gradientColors, gradientPositions);
        arcPaint.setShader(arcGradient);

        arcBounds.set(viewWidth / 2f - radius + arcInset,
                viewHeight / 2f - radius + arcInset,
                viewWidth / 2f + radius - arcInset,
                viewHeight / 2f + radius - arcInset);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Subtracting the font's bottom from the centre line makes the labels' lowest pixels end
        // at the vertical centre, just under the arc's raised ends.
        textBaseline = viewHeight / 2f - fontMetrics.bottom;
    }
}
