/*
 * An image toggle that starts opened and shows the up arrow. Each click flips the state, swaps the
 * image and calls the listener. setOpened sets the state from code and calls the listener as well.
 */
package com.ixvoza.superclean.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ixvoza.superclean.R;

/**
 * Arrow image that toggles between opened (up) and closed (down) on click.
 */
public class ArrowView extends AppCompatImageView {

    /**
     * Starts true to match the up image set in the constructor.
     */
    private boolean opened = true;
    /**
     * Can only be set after construction, so the initial state never reaches it.
     */
    private ArrowListener listener;

    public ArrowView(Context context) {
        this(context, null);
    }

    public ArrowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArrowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ImageView.ScaleType.CENTER);
        setImageResource(R.mipmap.arrow_up);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                opened = !opened;
                if (opened) {
                    ArrowView.this.setImageResource(R.mipmap.arrow_up);
                    if (listener != null) {
                        listener.onOpen();
                    }
                } else {
                    ArrowView.this.setImageResource(R.mipmap.arrow_down);
                    if (listener != null) {
                        listener.onClose();
                    }
                }
            }
        });
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOnArrowClickListener(ArrowListener listener) {
        this.listener = listener;
    }

    /**
     * Calls the listener on every call, even when the state does not change, so code in onOpen or
     * onClose runs again.
     */
    public void setOpened(boolean isOpened) {
        this.opened = isOpened;
        if (opened) {
            ArrowView.this.setImageResource(R.mipmap.arrow_up);
            if (listener != null) {
                listener.onOpen();
            }
        } else {
            ArrowView.this.setImageResource(R.mipmap.arrow_down);
            if (listener != null) {
                listener.onClose();
            }
        }
    }

    public interface ArrowListener {
        void onOpen();

        void onClose();
    }
}
