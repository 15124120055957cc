/*
 * An image view that holds an on/off flag, shows the matching blue switch image and starts on. It
 * does not toggle itself on click; the caller sets the state with setSwitchOn.
 */
package com.ixvoza.superclean.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixvoza.superclean.R;

/**
 * BlueSwitch: a custom switch view
 */
public class BlueSwitch extends AppCompatImageView {
    private boolean switchOn;

    public BlueSwitch(Context context) {
        this(context, null);
    }

    public BlueSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlueSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ImageView.ScaleType.CENTER);
        // Sets both the flag and the image.
        setSwitchOn(true);
    }

    public boolean isSwitchOn() {
        return switchOn;
    }

    public void setSwitchOn(boolean isOn) {
        this.switchOn = isOn;
        setImageResource(switchOn ? R.mipmap.blue_switch_on : R.mipmap.blue_switch_off);
    }
}
