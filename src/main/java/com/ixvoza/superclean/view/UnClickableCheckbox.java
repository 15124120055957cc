/*
 * A display-only checkbox that inflates the same layout as ThreeStatusCheckBox but installs no
 * click handler. Its image changes only through setChecked, which shows the enabled image when
 * checked and the grey one otherwise.
 */
package com.ixvoza.superclean.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixvoza.superclean.R;

public class UnClickableCheckbox extends RelativeLayout {

    /**
     * Starts false; the constructor sets no image, so the inflated layout's image shows until
     * setChecked is called.
     */
    private boolean checked = false;

    private ImageView imageView;


    public UnClickableCheckbox(Context context) {
        this(context, null, 0, 0);
    }

    public UnClickableCheckbox(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public UnClickableCheckbox(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public UnClickableCheckbox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(context, R.layout.three_status_checkbox_layout, this);
        imageView = (ImageView) findViewById(R.id.img_three_status_checkbox);
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        if (this.checked) {
            imageView.setImageResource(R.mipmap.checkbox_enable);
        } else {
            imageView.setImageResource(R.mipmap.checkbox_grey);
        }
    }

}
