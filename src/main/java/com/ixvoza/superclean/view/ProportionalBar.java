/*
 * Draws a storage bar with three bands: the usable-space colour across the whole width, a
 * big-files band from the start edge, and an other-files band right after it. Both fractions are
 * set independently through setters or the two Properties. onDraw turns them into cumulative edges
 * using the width and height stored by onSizeChanged, and mirrors the layout when
 * DisplayUtils.isRtl reports right-to-left.
 */
package com.ixvoza.superclean.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.utils.DisplayUtils;

/**
 * Bar showing the proportions of big files and other files.
 */
public class ProportionalBar extends View {
    /**
     * Animator handles that forward to the setters, so range checks and redraws apply to animated
     * values too.
     */
    public static final Property<ProportionalBar, Float> BIG_PERCENT
            = new Property<ProportionalBar, Float>(Float.class, "big_percent") {
        @Override
        public Float get(ProportionalBar object) {
            return object.getBigPercent();
        }

        @Override
        public void set(ProportionalBar object, Float value) {
            object.setBigPercent(value);
        }

    };
    public static final Property<ProportionalBar, Float> OTHER_PERCENT
            = new Property<ProportionalBar, Float>(Float.class, "other_percent") {
        @Override
        public Float get(ProportionalBar object) {
            return object.getOtherPercent();
        }

        @Override
        public void set(ProportionalBar object, Float value) {
            object.setOtherPercent(value);
        }

    };

    /**
     * Fractions of the width, each kept within 0..1 by its own setter; the two are checked
     * separately.
     */
    private float bigPercent = 0;
    private float otherPercent = 0;

    private Paint usablePaint;
    private Paint bigFilePaint;
    private Paint otherFilePaint;
    private int width;
    private int height;

    public ProportionalBar(Context context) {
        this(context, null, 0, 0);
    }

    public ProportionalBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public ProportionalBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ProportionalBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        usablePaint = new Paint();
        usablePaint.setAntiAlias(true);
        usablePaint.setColor(context.getResources().getColor(R.color.usable_space));

        bigFilePaint = new Paint();
        bigFilePaint.setAntiAlias(true);
        bigFilePaint.setColor(context.getResources().getColor(R.color.big_file));

        otherFilePaint = new Paint();
        otherFilePaint.setAntiAlias(true);
        otherFilePaint.setColor(context.getResources().getColor(R.color.other_file));

    }

    public float getBigPercent() {
        return bigPercent;
    }

    public float getOtherPercent() {
        return otherPercent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Usable space is painted first across the full width; whatever the two bands leave
        // uncovered shows this colour.
        canvas.drawRect(0, 0, width, height, usablePaint);
        float bigBarWidth = bigPercent * width;
        // otherBarWidth is a cumulative edge, not a width: e.g. width 400, big 0.25 and other 0.5
        // give big 0..100 and other 100..300, leaving 300..400 usable.
        float otherBarWidth = (otherPercent + bigPercent) * width;
        if (DisplayUtils.isRtl(getContext())) {
            // Measured from the right edge instead, so the same example gives big 300..400 and
            // other 100..300.
            canvas.drawRect(width - otherBarWidth, 0, width - bigBarWidth, height, otherFilePaint);
            canvas.drawRect(width - bigBarWidth, 0, width, height, bigFilePaint);
        } else {
            canvas.drawRect(bigBarWidth, 0, otherBarWidth, height, otherFilePaint);
            canvas.drawRect(0, 0, bigBarWidth, height, bigFilePaint);
        }


    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        this.width = width;
        this.height = height;
    }

    /**
     * Set the big files percent.
     *
     * @param percent the big files percent
     */
    public void setBigPercent(float percent) {
        // Out-of-range values are ignored, and only a real change invalidates.
        if (percent < 0 || percent > 1) {
            return;
        }

        if (this.bigPercent != percent) {
            this.bigPercent = percent;
            invalidate();

        }
    }

    /**
     * Set the other files percent.
     *
     * @param percent the other files percent
     */
    public void setOtherPercent(float percent) {
        if (percent < 0 || percent > 1) {
            return;
        }

        if (this.otherPercent != percent) {
            this.otherPercent = percent;
            invalidate();

        }
    }
}
