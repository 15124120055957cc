/*
 * Draws two strings on one line, each with its own size and colour, separated by a gap and centred
 * as a group. The constructor reads texts, sizes, colours and the gap from XML attributes.
 * layoutTexts computes the horizontal anchors and computeBaselines computes the vertical
 * baselines, and onDraw only draws at those positions. Both run from onSizeChanged, and the
 * setters call whichever of them their change affects before invalidating.
 */
package com.ixvoza.superclean.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.utils.DisplayUtils;

public class DoubleColorsTextView extends View {

    private String firstText;
    private String secondText;

    private float firstTextSize;
    private float secondTextSize;

    private int firstColor;
    private int secondColor;

    private float firstTextX;
    private float firstTextY;
    private float secondTextX;
    private float secondTextY;

    private Paint firstTextPaint;
    private Paint secondTextPaint;

    private int viewWidth;
    private int viewHeight;

    private float textGap;

    public DoubleColorsTextView(Context context) {
        this(context, null, 0, 0);
    }

    public DoubleColorsTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public DoubleColorsTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public DoubleColorsTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DoubleColorsTextView);
        firstTextSize = typedArray.getDimension(2, DisplayUtils.dpToPx(context, 15));
        secondTextSize = typedArray.getDimension(5, DisplayUtils.dpToPx(context, 15));
        // In night mode the colour attributes swap: attribute 1 colours the second text and
        // attribute 4 colours the first.
        if (DisplayUtils.isNightMode(context)) {
            secondColor = typedArray.getColor(1, Color.GRAY);
            firstColor = typedArray.getColor(4, Color.GRAY);
        } else {
            firstColor = typedArray.getColor(1, Color.GRAY);
            secondColor = typedArray.getColor(4, Color.GRAY);
        }
        firstText = typedArray.getString(0);
        // A missing text becomes empty so that measuring and drawing always have a string.
        if (firstText == null) {
            firstText = "";
        }
        secondText = typedArray.getString(3);
        if (secondText == null) {
            secondText = "";
        }
        textGap = typedArray.getDimension(6, DisplayUtils.dpToPx(context, 4));
        typedArray.recycle();
        initPaints();
    }

    private void initPaints() {
        firstTextPaint = new Paint();
        firstTextPaint.setAntiAlias(true);
        // The first text is right-aligned and the second left-aligned, so both x anchors sit at
        // the edges of the gap.
        firstTextPaint.setTextAlign(Paint.Align.RIGHT);
        firstTextPaint.setColor(firstColor);
        secondTextPaint = new Paint();
        secondTextPaint.setAntiAlias(true);
        secondTextPaint.setTextAlign(Paint.Align.LEFT);
        secondTextPaint.setColor(secondColor);
    }

    // Centers both texts and the gap between them horizontally in the view.
    private void layoutTexts() {
        firstTextPaint.setTextSize(firstTextSize);
        secondTextPaint.setTextSize(secondTextSize);
        float textOneWidth = firstTextPaint.measureText(firstText);
        float textTwoWidth = secondTextPaint.measureText(secondText);
        float totalWidth = textOneWidth + textTwoWidth + textGap;
        // The three branches all reduce to secondTextX = viewWidth/2 + w1 + gap - total/2. For
        // widths 60 and 40, a gap of 10 and a view 200 wide, total is 110 and startX is 55; the
        // second branch gives 100 + 15 = 115. The first text then spans 45 to 105 and the second
        // 115 to 155, centred on 100.
        float startX = totalWidth / 2f;
        if (textTwoWidth > startX) {
            secondTextX = viewWidth / 2f - (textTwoWidth - startX);
        } else if (textOneWidth > startX) {
            secondTextX = viewWidth / 2f + (textOneWidth - startX + textGap);
        } else {
            secondTextX = viewWidth / 2f + (startX - textTwoWidth);
        }

        // The first text's right end sits one gap to the left of the second text's start.
        firstTextX = secondTextX - textGap;
    }

    private void computeBaselines() {
        firstTextPaint.setTextSize(firstTextSize);
        secondTextPaint.setTextSize(secondTextSize);
        Paint.FontMetrics firstFontMetrics = firstTextPaint.getFontMetrics();
        // Each baseline sits half the font's top-to-bottom height below the centre, minus its
        // bottom, so that box is centred vertically. With different sizes the two texts can get
        // different baselines.
        firstTextY = (viewHeight / 2f) + ((firstFontMetrics.bottom - firstFontMetrics.top) / 2f - firstFontMetrics.bottom);

        Paint.FontMetrics secondFontMetrics = secondTextPaint.getFontMetrics();
        secondTextY = (viewHeight / 2f) + ((secondFontMetrics.bottom - secondFontMetrics.top) / 2f - secondFontMetrics.bottom);
    }

    /**
     * A size change affects both widths and font metrics, so positions and baselines are both
     * recomputed.
     */
    public void setTextSizes(float firstSize, float secondSize) {
        this.firstTextSize = firstSize;
        this.secondTextSize = secondSize;
        layoutTexts();
        computeBaselines();
        invalidate();
    }

    public void setColors(int firstColor, int secondColor) {
        // The call is ignored if either colour is 0, so fully transparent black cannot be set.
        if (firstColor == 0 || secondColor == 0) {
            return;
        }
        firstTextPaint.setColor(firstColor);
        secondTextPaint.setColor(secondColor);
        invalidate();
    }

    /**
     * Only the horizontal layout is redone, because baselines depend on text size and not on
     * content.
     */
    public void setTexts(String firstText, String secondText) {
        this.firstText = firstText;
        this.secondText = secondText;
        layoutTexts();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawText(firstText, firstTextX, firstTextY, firstTextPaint);
        canvas.drawText(secondText, secondTextX, secondTextY, secondTextPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Until this first runs, viewWidth and viewHeight are 0 and the texts are positioned
        // around the origin.
        layoutTexts();
        computeBaselines();
    }
}
