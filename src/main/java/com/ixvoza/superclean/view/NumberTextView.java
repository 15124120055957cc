package com.ixvoza.superclean.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Property;

import com.ixvoza.superclean.R;

/**
 * A customized TextView which will automatically concatenate prefix and suffix
 * string if set.
 */
public class NumberTextView extends AppCompatTextView {

    /**
     * Property handle for ObjectAnimator. Negative values are ignored by setNumber.
     */
    public static final Property<NumberTextView, Integer> NUMBER
            = new Property<NumberTextView, Integer>(Integer.class, "number") {
        @Override
        public Integer get(NumberTextView object) {
            return object.getNumber();
        }

        @Override
        public void set(NumberTextView object, Integer value) {
            object.setNumber(value);
        }
    };
    private int number;
    private String prefix;
    private String suffix;

    public NumberTextView(Context context) {
        this(context, null, 0);
    }

    public NumberTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Indices 2, 0 and 1 must match the attribute order in
        // R.styleable.NumberTextView. A missing number defaults to -1, which hides it.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NumberTextView);
        prefix = array.getString(2);
        suffix = array.getString(0);
        number = array.getInt(1, -1);
        array.recycle();
        updateText();
    }

    private void updateText() {
        StringBuilder builder = new StringBuilder();
        if (prefix != null && !prefix.isEmpty()) {
            builder.append(prefix);
        }
        // A negative number is left out, so only the prefix and suffix show. For example, prefix
        // "+" with number 5 and suffix "%" gives "+5%".
        if (number >= 0) {
            builder.append(String.valueOf(number));
        }
        if (suffix != null && !suffix.isEmpty()) {
            builder.append(suffix);
        }

        setText(builder);
    }

    /**
     * Get the number
     *
     * @return the number
     */
    public int getNumber() {
        return number;
    }

    /**
     * Set the number and update the text if the new number value is legal.
     *
     * @param number number, must be an integer that equals to or greater than zero
     */
    public void setNumber(int number) {
        // Negative values are rejected, so once a number is shown it cannot be hidden again
        // through this setter.
        if (number < 0) {
            return;
        }
        if (number != this.number) {
            this.number = number;
            updateText();
        }
    }
}
