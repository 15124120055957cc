/*
 * Draws a two-part title, a large value text and a smaller unit text on a shared baseline around
 * the horizontal centre, above a gradient line along the bottom edge. The text colours are
 * interpolated between start and end colours by percent. setPercent sets percent directly, while
 * setByteSize and setFileSize derive it from the current size against a starting size set
 * beforehand. Those two setters also format the size into the two texts. The FILE_SIZE and
 * BYTE_SIZE properties let an ObjectAnimator drive them through the same range checks.
 */
package com.ixvoza.superclean.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.utils.DisplayUtils;

import java.util.List;

public class TitleTotalView extends View {

    private Paint valuePaint;
    private Paint unitPaint;

    private float textGap;

    private ArgbEvaluator argbEvaluator;
    private int startColor;
    private int endColor;
    private int secondaryStartColor;
    private int secondaryEndColor;

    private float percent;
    private float baseline;
    private int width;
    private int height;

    private String primaryText;
    private String secondaryText;


    private int strokeWidth;
    private Paint strokePaint;
    private int fileSize;
    private int byteSize;
    private int startByteSize;
    private int startSize = 0;

    public TitleTotalView(Context context) {
        this(context, null, 0, 0);
    }

    public TitleTotalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public TitleTotalView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TitleTotalView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Attributes are read by their index in the TitleTotalView styleable. percent defaults to
        // 1, so the texts start at the end colours.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleTotalView);
        percent = typedArray.getFloat(9, 1.0f);
        endColor = typedArray.getColor(1, context.getResources().getColor(R.color.colorMainPink));
        startColor = typedArray.getColor(5, context.getResources().getColor(R.color.colorMainBlue));
        secondaryEndColor = typedArray.getColor(2, context.getResources().getColor(R.color.colorMainPink));
        secondaryStartColor =
                typedArray.getColor(6, context.getResources().getColor(R.color.colorMainBlue));
        primaryText = typedArray.getString(3);
        if (primaryText == null) {
            primaryText = "";
        }
        secondaryText = typedArray.getString(7);
        if (secondaryText == null) {
            secondaryText = "";
        }
        int valueTextSize = typedArray.getDimensionPixelSize(4, DisplayUtils.dpToPx(context, 48));
        int unitTextSize = typedArray.getDimensionPixelSize(8, DisplayUtils.dpToPx(context, 24));
        textGap = typedArray.getDimension(0, DisplayUtils.dpToPx(context, 6));
        typedArray.recycle();

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setFakeBoldText(true);
        valuePaint.setTextAlign(Paint.Align.RIGHT);
        valuePaint.setTextSize(valueTextSize);

        unitPaint = new Paint();
        unitPaint.setAntiAlias(true);
        unitPaint.setFakeBoldText(true);
        unitPaint.setTextAlign(Paint.Align.LEFT);
        unitPaint.setTextSize(unitTextSize);


        strokeWidth = DisplayUtils.dpToPx(context, 6);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);

        argbEvaluator = new ArgbEvaluator();
    }


    public void updateColors() {
        // ArgbEvaluator returns the start colour at percent 0 and the end colour at 1, so 0.5
        // gives the midpoint of each pair.
        int valueColor = (int) argbEvaluator.evaluate(percent, startColor, endColor);
        int unitColor = (int) argbEvaluator.evaluate(percent, secondaryStartColor, secondaryEndColor);
        valuePaint.setColor(valueColor);
        unitPaint.setColor(unitColor);

        // The gradient runs from the top-left to the bottom-right using the current width and
        // height, which stay 0 until onSizeChanged runs and calls this method again.
        LinearGradient linearGradient = new LinearGradient(0, 0, width, height, valueColor, 0xffffffff, Shader.TileMode.MIRROR);
        strokePaint.setShader(linearGradient);
    }


    public void setTexts(String primary, String secondary) {
        this.primaryText = primary;
        this.secondaryText = secondary;
        invalidate();
    }

    public int getByteSize() {
        return byteSize;
    }

    public int getFileSize() {
        return fileSize;
    }

    public float getPercent() {
        return percent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The value text is right-aligned and the unit text left-aligned, so they end and start
        // textGap either side of the centre.
        canvas.drawText(primaryText, width / 2.0f - textGap, baseline, valuePaint);
        canvas.drawText(secondaryText, width / 2.0f + textGap, baseline, unitPaint);

        // Drawing at height minus half the stroke minus 1 keeps the whole stroke inside the view.
        canvas.drawLine(0, height - (strokeWidth / 2.0f) - 1, width, height - (strokeWidth / 2.0f) - 1, strokePaint);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        width = w;
        height = h;
        Paint.FontMetrics fontMetrics = valuePaint.getFontMetrics();
        // Centres the value text's metrics vertically, then lifts them by the stroke width to
        // clear the line. For example, top -40, bottom 10, height 100 and stroke 16 give 25 - 10 +
        // 50 - 16 = 49.
        baseline = (fontMetrics.bottom - fontMetrics.top) / 2.0f - fontMetrics.bottom + height / 2.0f - strokeWidth;

        updateColors();
    }

    public void setByteSize(int byteSize) {
        // Sizes outside 0 to 1000 are dropped, leaving the texts and percent unchanged.
        if(byteSize < 0 || byteSize > 1000){
            return;
        }
        this.byteSize = byteSize;
        List<String> strings = DisplayUtils.formatSize(this.byteSize);
        primaryText = strings.get(0);
        secondaryText = strings.get(1);
        // Percent is derived only when a positive starting size is set and the value does not
        // exceed it; start 800 and value 200 give 0.25. Larger values update the texts but keep
        // the last percent.
        if(startByteSize > 0 && this.byteSize <= startByteSize){
            percent = this.byteSize * 1.0f / startByteSize;
            updateColors();
        }
        invalidate();
    }

    public void setFileSize(int fileSize){
        if(fileSize < 0){
            return;
        }
        this.fileSize = fileSize;
        // The size is scaled by 1000 as a long before formatting, so 2500 is formatted as 2500000
        // and no int input can overflow.
        List<String> strings = DisplayUtils.formatSize(this.fileSize * 1000l);
        primaryText = strings.get(0);
        secondaryText = strings.get(1);
        if(startSize > 0 && fileSize <= startSize){
            percent = fileSize * 1.0f / startSize;
            updateColors();
        }
        invalidate();
    }

    public void setPercent(float p) {
        // Values outside 0 to 1 are ignored, and an unchanged value skips the recolour and redraw.
        if(p > 1.0f){
            return;
        }
        if (p < 0){
            return;
        }
        if(percent != p){
            this.percent = p;
            updateColors();
            invalidate();
        }
    }

    public void setStartByteSize(int startByteSize) {
        this.startByteSize = startByteSize;
    }

    public void setStartSize(int startSize) {
        this.startSize = startSize;
    }

    /**
     * get and set forward to the accessors, so any animated value outside a setter's range is
     * dropped silently.
     */
    public static final Property<TitleTotalView, Integer> FILE_SIZE = new Property<TitleTotalView, Integer>(Integer.class, "file_size") {
        @Override
        public Integer get(TitleTotalView view) {
            return view.getFileSize();
        }

        @Override
        public void set(TitleTotalView object, Integer value) {
            object.setFileSize(value);
        }
    };

    public static final Property<TitleTotalView, Integer> BYTE_SIZE = new Property<TitleTotalView, Integer>(Integer.class, "byte_size") {
        @Override
        public Integer get(TitleTotalView view) {
            return view.getByteSize();
        }

        @Override
        public void set(TitleTotalView object, Integer value) {
            object.setByteSize(value);
        }
    };
}
