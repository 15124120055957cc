/*
 * An image view that acts as a checkbox by swapping between an open image and a closed image. A
 * click flips the state and reports the new state to an optional listener. setEnable sets the
 * state from code without calling the listener.
 */
package com.ixvoza.superclean.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.utils.DisplayUtils;

public class CustomCheckBox extends AppCompatImageView {
    private boolean checked = false;
    private CheckStateListener checkListener;

    public CustomCheckBox(Context context) {
        this(context, null, 0);
    }

    public CustomCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The minimum size keeps the touch target at least 40x30 dp even when the image is
        // smaller.
        setMinimumHeight(DisplayUtils.dpToPx(context, 30));
        setMinimumWidth(DisplayUtils.dpToPx(context, 40));
        setScaleType(ImageView.ScaleType.CENTER);
        setImageResource(R.mipmap.checkbox_close);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before the callbacks run, so a listener that calls isChecked
                // sees the new state.
                checked = !checked;
                if (checked) {
                    setImageResource(R.mipmap.checkbox_open);
                    if (checkListener != null) {
                        checkListener.onChecked();
                    }
                } else {
                    setImageResource(R.mipmap.checkbox_close);
                    if (checkListener != null) {
                        checkListener.onUnchecked();
                    }
                }
            }
        });
    }

    public boolean isChecked(){
        return checked;
    }

    /**
     * The state and image change here, but no listener callback fires, unlike a user click.
     */
    public void setEnable(boolean enable) {
        checked = enable;
        setImageResource(checked ? R.mipmap.checkbox_open : R.mipmap.checkbox_close);
    }

    /**
     * Passing null turns the callbacks off; the click handler checks for null on each click.
     */
    public void setOnCustomCheckBoxChecked(CheckStateListener listener) {
        checkListener = listener;
    }

    public interface CheckStateListener {
        void onChecked();
        void onUnchecked();
    }
}
