/*
 * A horizontal title bar with a left icon, a title and a right icon, inflated from a layout into
 * this view. The constructor reads the icons, the title text and its colour from XML attributes
 * once. Click listeners are stored in fields and read at click time, so they can be set any time
 * after inflation.
 */
package com.ixvoza.superclean.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoza.superclean.R;

public class CustomTitleBar extends LinearLayout {
    private LeftIconClickListener leftIconListener;
    private RightIconClickListener rightIconListener;
    private TextView titleView;

    public CustomTitleBar(Context context) {
        this(context, null, 0, 0);
    }

    public CustomTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public CustomTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CustomTitleBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setOrientation(LinearLayout.HORIZONTAL);
        View.inflate(context, R.layout.custom_title_bar, this);
        ImageView leftIcon = (ImageView) findViewById(R.id.img_left);
        ImageView rightIcon = (ImageView) findViewById(R.id.img_right);
        titleView = (TextView) findViewById(R.id.tv_title);

        // Attributes are read by position: 0 is the left icon, 1 the right icon, 2 the title text
        // and 3 the title colour.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomTitleBar);
        Drawable leftDrawable = typedArray.getDrawable(0);
        Drawable rightDrawable = typedArray.getDrawable(1);
        String title = typedArray.getString(2);
        // An absent colour attribute falls back to opaque black.
        int titleColor = typedArray.getColor(3, 0xff000000);
        // All values are read before recycle, because the TypedArray must not be used after it is
        // recycled.
        typedArray.recycle();

        titleView.setTextColor(titleColor);
        // An icon gets a click handler only when its drawable attribute is set, so clicks on a
        // missing icon do nothing even after a listener is registered.
        if (leftDrawable != null) {
            leftIcon.setImageDrawable(leftDrawable);
            leftIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (leftIconListener != null) {
                        leftIconListener.onLeftIconClick();
                    }
                }
            });
        }
        if (rightDrawable != null) {
            rightIcon.setImageDrawable(rightDrawable);
            rightIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rightIconListener != null) {
                        rightIconListener.onRightIconClick();
                    }
                }
            });
        }
        // With no title attribute, the text from the inflated layout is kept.
        if (title != null) {
            titleView.setText(title);
        }
    }

    public void setOnLeftIconClickListener(LeftIconClickListener listener) {
        leftIconListener = listener;
    }

    public void setOnRightIconClickListener(RightIconClickListener listener) {
        rightIconListener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public interface LeftIconClickListener {
        void onLeftIconClick();
    }

    public interface RightIconClickListener {
        void onRightIconClick();
    }
}
