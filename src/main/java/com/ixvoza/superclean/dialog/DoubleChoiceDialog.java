/*
 * A two-button choice dialog with a title, an optional icon and a selectable style for the right
 * button. The constructor arguments are stored and applied in onCreate, which binds the views,
 * fills them in, and then wires the buttons to an OnChoiceListener. The listener receives the
 * dialog, and the buttons never dismiss it themselves. With a null listener, no click handlers are
 * set.
 */
package com.ixvoza.superclean.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.ixvoza.superclean.R;
import com.ixvoza.superclean.utils.DisplayUtils;

public class DoubleChoiceDialog extends Dialog {

    private OnChoiceListener listener;

    private String title;
    private Spanned message;
    private String leftText;
    private String rightText;
    /**
     * 0 gives the right button a blue background and 1 a green one. Other values leave the
     * layout's background. The shorter constructor keeps 0.
     */
    private int buttonStyle = 0;
    /**
     * 0 means no icon. The image is then hidden and the title gets a 40dp minimum height.
     */
    private int iconRes = 0;

    public DoubleChoiceDialog(Context context, String title, String leftText, String rightText,
                              int iconRes, int buttonStyle, OnChoiceListener listener) {
        super(context);
        // Preconditions throws a NullPointerException if any of the three texts is null.
        Preconditions.checkNotNull(title);
        Preconditions.checkNotNull(leftText);
        Preconditions.checkNotNull(rightText);
        this.title = title;
        this.iconRes = iconRes;
        this.leftText = leftText;
        this.rightText = rightText;
        this.buttonStyle = buttonStyle;
        this.listener = listener;
    }

    /**
     * Same as the longer constructor, except that buttonStyle stays at its default of 0.
     */
    public DoubleChoiceDialog(Context context, String title, String leftText, String rightText,
                              int iconRes, OnChoiceListener listener) {
        super(context);
        Preconditions.checkNotNull(title);
        Preconditions.checkNotNull(leftText);
        Preconditions.checkNotNull(rightText);
        this.title = title;
        this.iconRes = iconRes;
        this.leftText = leftText;
        this.rightText = rightText;
        this.listener = listener;
    }

    private TextView titleView;
    private TextView leftButton;
    private TextView rightButton;
    private ImageView imageView;

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.dialog_title);
        leftButton = (TextView) findViewById(R.id.dialog_left_choice);
        rightButton = (TextView) findViewById(R.id.dialog_right_choice);
        imageView = (ImageView) findViewById(R.id.img_show);
    }

    private void populate() {
        // The constructors reject a null title, so message appears only when the title is an empty
        // string. A non-empty title always takes priority.
        if(!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else if(message != null) {
            titleView.setText(message);
        }
        leftButton.setText(leftText);
        rightButton.setText(rightText);

        if (iconRes != 0) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(iconRes);
        } else {
            imageView.setVisibility(View.GONE);
            // Without the image, the title gets a minimum height of 40dp, converted to pixels for
            // the screen's density.
            titleView.setMinHeight(DisplayUtils.dpToPx(getContext(), 40));
        }

        switch (buttonStyle) {
            case 0:
                rightButton.setBackgroundResource(R.drawable.selector_blue_right_corner_button);
                break;
            case 1:
                rightButton.setBackgroundResource(R.drawable.selector_green_right_corner_button);
                break;
            default:
                break;
        }
    }

    private void bindListeners() {
        if (listener != null) {
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onLeftClick(DoubleChoiceDialog.this);
                }
            });

            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRightClick(DoubleChoiceDialog.this);
                }
            });
        }
    }

    /**
     * This is read only in populate, and only when the title is empty, so it must be set before
     * the dialog is first shown.
     */
    public void setMessage(Spanned message) {
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.double_choices_dialog_layout);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // The views must exist before populate and bindListeners touch them.
        bindViews();
        populate();
        bindListeners();
    }

    public interface OnChoiceListener {
        void onLeftClick(DoubleChoiceDialog dialog);

        void onRightClick(DoubleChoiceDialog dialog);
    }
}
