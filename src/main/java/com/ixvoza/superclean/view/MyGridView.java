package com.ixvoza.superclean.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

public class MyGridView extends GridView {

    private OnBlankTouchListener blankTouchListener;
    private float downX, downY;


    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With the largest size a spec can hold as an AT_MOST bound, the grid measures tall enough
        // to show every row rather than scrolling itself.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (blankTouchListener != null) {
            if (!isEnabled()) {
                // A disabled view that is clickable still consumes the touch
                // events, it just doesn't respond to them.
                return isClickable() || isLongClickable();
            }
            int action = event.getActionMasked();
            float x = event.getX();
            float y = event.getY();
            //判定是否点击在empty区域
            if (pointToPosition((int) x, (int) y) == INVALID_POSITION) {
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                        // A move is reported only after passing 10 px from the down point. downX
                        // and downY are reset to 0 on up.
                        if (Math.abs(downX - x) > 10 || Math.abs(downY - y) > 10) {
                            blankTouchListener.onBlankTouch(event);
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        downX = x;
                        downY = y;
                        blankTouchListener.onBlankTouch(event);
                        break;
                    case MotionEvent.ACTION_UP:
                        downX = 0;
                        downY = 0;
                        blankTouchListener.onBlankTouch(event);
                        break;
                }
            }

        }

        // The listener only observes events, and the grid's normal touch handling always still
        // runs.
        return super.onTouchEvent(event);

    }

    /**
     * set blank position touch listener
     */
    public void setOnTouchBlankPositionListener(OnBlankTouchListener listener) {
        this.blankTouchListener = listener;
    }

    /**
     * Interface definition for a callback to be invoked when blank position view is touched.
     */
    public interface OnBlankTouchListener {
        void onBlankTouch(MotionEvent event);
    }

}
