/*
 * Shows a number between a minus image and a plus image. Clicks do not change the number; they are
 * forwarded to the listener, which is expected to call setNumber with the new value. The text size
 * of the number comes from the view's first styleable attribute and defaults to 20sp converted to
 * pixels.
 */
package com.ixvoza.superclean.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.utils.DisplayUtils;

public class AddSubtractView extends LinearLayout implements View.OnClickListener {
    private TextView numberView;
    /**
     * Starts at 0, and the text view shows its layout text until setNumber is called.
     */
    private int number;
    private AddSubtractListener listener;

    public AddSubtractView(Context context) {
        this(context, null);
    }

    public AddSubtractView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddSubtractView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AddSubtractView);
        // getDimension returns pixels, so the size is applied below with COMPLEX_UNIT_PX to avoid
        // scaling it twice.
        float textSizeDefault = typedArray.getDimension(0, DisplayUtils.spToPx(context, 20));
        // Recycled before inflation because the value has already been read.
        typedArray.recycle();
        inflate(context, R.layout.add_subtract_view, this);
        ImageView subtractView = (ImageView) findViewById(R.id.img_subtract);
        numberView = (TextView) findViewById(R.id.tv_num);
        numberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeDefault);
        ImageView addView = (ImageView) findViewById(R.id.img_add);

        subtractView.setOnClickListener(this);
        addView.setOnClickListener(this);
    }

    public int getNumber() {
        return number;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped when no listener is set.
        switch (v.getId()) {
            case R.id.img_subtract:
                if (listener != null) {
                    listener.onSubtract();
                }
                break;
            case R.id.img_add:
                if (listener != null) {
                    listener.onAdd();
                }
                break;
        }
    }

    public void setNumber(int number) {
        this.number = number;
        numberView.setText(String.valueOf(this.number));
    }

    public void setOnAddSubtractViewClickListener(AddSubtractListener listener) {
        this.listener = listener;
    }

    public interface AddSubtractListener {
        void onAdd();

        void onSubtract();
    }
}
