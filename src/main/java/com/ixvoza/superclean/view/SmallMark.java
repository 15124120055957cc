/*
 * Image view that shows a blue mark when on and a grey one when off; setMarkOn keeps the flag and
 * the image in step.
 */
package com.ixvoza.superclean.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.ixvoza.superclean.R;

public class SmallMark extends AppCompatImageView {
    private boolean markOn;

    public SmallMark(Context context) {
        this(context, null);
    }

    public SmallMark(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallMark(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after the superclass applies XML attributes, so every mark starts off and grey
        // whatever image was set there.
        setMarkOn(false);
    }

    public boolean getMarkOn() {
        return markOn;
    }

    public void setMarkOn(boolean on) {
        markOn = on;
        setImageResource(markOn ? R.mipmap.small_mark_blue : R.mipmap.small_mark_grey);
    }
}
