/*
 * A clickable box that shows one of three images: enabled when checked, grey when unchecked, and
 * green for an indeterminate state that only setIndeterminate sets. Clicks toggle the checked
 * flag, swap the image and notify the optional StatusListener. setChecked and setIndeterminate
 * change the image without notifying the listener. An integer set through setmTag, default -1, is
 * carried alongside and kept apart from the View tag.
 */
package com.ixvoza.superclean.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixvoza.superclean.R;

public class ThreeStatusCheckBox extends RelativeLayout {

    private boolean checked = false;

    private ImageView imageView;

    private StatusListener listener;

    private int tag = -1;


    public ThreeStatusCheckBox(Context context) {
        this(context, null, 0, 0);
    }

    public ThreeStatusCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public ThreeStatusCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ThreeStatusCheckBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
        setupClickListener();
    }


    private void initView(Context context) {
        inflate(context, R.layout.three_status_checkbox_layout, this);
        imageView = (ImageView) findViewById(R.id.img_three_status_checkbox);
    }


    private void setupClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // From the indeterminate state, checked is false, so the first click moves to
                // checked and calls onChecked.
                checked = !checked;
                if (checked) {
                    imageView.setImageResource(R.mipmap.checkbox_enable);
                    // The listener is optional; with none set, a click still toggles the state and
                    // the image.
                    if (listener != null) {
                        listener.onChecked();
                    }
                } else {
                    imageView.setImageResource(R.mipmap.checkbox_grey);
                    if (listener != null) {
                         listener.onUnchecked();
                    }
                }
            }
        });
    }


    /**
     * Clearing checked here makes getChecked report false while the green image is shown.
     */
    public void setIndeterminate() {
        imageView.setImageResource(R.mipmap.checkbox_green);
        checked = false;
    }

    public boolean getChecked() {
        return checked;
    }

    public int getmTag() {
        return tag;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        if (this.checked) {
            imageView.setImageResource(R.mipmap.checkbox_enable);
        } else {
            imageView.setImageResource(R.mipmap.checkbox_grey);
        }
    }

    public void setOnCheckBoxSelectedListener(StatusListener listener) {
        this.listener = listener;
    }

    public void setmTag(int tag) {
        this.tag = tag;
    }



    public interface StatusListener {
        void onChecked();
        void onUnchecked();
    }

}
