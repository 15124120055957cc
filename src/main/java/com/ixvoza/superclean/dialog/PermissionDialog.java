/*
 * The constructor builds the whole untitled layout, so the setters can be called right after new,
 * before or after show. Confirm runs the listener and then dismisses. Cancel, or confirm with no
 * listener set, only dismisses.
 */
package com.ixvoza.superclean.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoza.superclean.R;

/**
 * Asks for a permission: confirm tells the listener and closes, cancel only closes.
 */
public class PermissionDialog extends Dialog {
    private TextView tvTitle;
    private TextView tvMessage;
    private ImageView imgIcon;
    private OnConfirmListener listener;

    public interface OnConfirmListener {
        void onConfirm();
    }

    public PermissionDialog(Context context) {
        super(context);
        // This must come before setContentView, because a window feature can't be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.permission_dialog_layout);
        tvTitle = (TextView) findViewById(R.id.tv_permission_title);
        tvMessage = (TextView) findViewById(R.id.tv_permission_message);
        imgIcon = (ImageView) findViewById(R.id.img_permission_icon);
        findViewById(R.id.tv_permission_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });
        findViewById(R.id.tv_permission_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * This is an overload for String, so it fills the layout's title text and not the hidden
     * window title that Dialog.setTitle(CharSequence) would set.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    public void setIconRes(int resId) {
        imgIcon.setImageResource(resId);
    }

    /**
     * Replaces any earlier listener; with null, confirm only closes the dialog.
     */
    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }
}
