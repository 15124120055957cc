/*
 * Shows a file's name, size, date and path with an icon and two buttons. Every field has a default
 * and is applied in onCreate, so the setters must run before the dialog is first shown. The icon
 * comes from iconRes when it is nonzero. Otherwise, if the path is non-empty and display options
 * are set, Universal Image Loader loads the file itself into the icon. The right button calls the
 * optional OnConfirmListener before dismissing, while the left button only dismisses.
 */
package com.ixvoza.superclean.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.ixvoza.superclean.R;

public class FileDetailDialog extends Dialog {
    private String name;
    private int iconRes;
    private String size;
    private String date;
    private String path;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private OnConfirmListener listener;
    private String rightText;

    /**
     * Empty-string defaults make unset fields show as empty text, and let the icon check treat an
     * unset path as having no path.
     */
    public FileDetailDialog(Context context, ImageLoader imageLoader) {
        super(context);
        name = "";
        iconRes = 0;
        size = "";
        date = "";
        path = "";
        rightText = "";
        this.imageLoader = imageLoader;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setDisplayOptions(DisplayImageOptions displayOptions) {
        this.displayOptions = displayOptions;
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.big_file_detail_dialog);
        TextView tvName = (TextView) findViewById(R.id.tv_name);
        ImageView ivIcon = (ImageView) findViewById(R.id.img_icon);
        TextView tvSize = (TextView) findViewById(R.id.tv_size);
        TextView tvDate = (TextView) findViewById(R.id.tv_date);
        TextView tvPath = (TextView) findViewById(R.id.tv_path);
        Button btnLeft = (Button) findViewById(R.id.btn_left);
        Button btnRight = (Button) findViewById(R.id.btn_right);

        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileDetailDialog.this.dismiss();
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it sees the dialog still showing.
                if (listener != null) {
                    listener.onConfirm();
                }
                FileDetailDialog.this.dismiss();
            }
        });
        tvName.setText(name);
        btnRight.setText(rightText);
        tvSize.setText(size);
        tvDate.setText(date);
        tvPath.setText(path);
        // A nonzero resource always wins. With neither a resource nor both a path and options, the
        // icon keeps whatever the layout declares.
        if (iconRes != 0) {
            ivIcon.setImageResource(iconRes);
        } else if (!TextUtils.isEmpty(path) && displayOptions != null) {
            imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(path), ivIcon, displayOptions);
        }
    }

    /**
     * Called only from the right button, just before the dialog dismisses itself.
     */
    public interface OnConfirmListener {
        public void onConfirm();
    }
}
