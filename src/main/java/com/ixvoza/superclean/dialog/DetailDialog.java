/*
 * Shows the details of one item: an icon, title, size, path and suggestion, plus optional version
 * information. Callers set the values through the setters before the dialog is first shown.
 * onCreate then binds the views, wires the confirm button and copies the stored values into the
 * views, so setters called after creation change nothing on screen. The version rows are hidden
 * when no version name is set. Otherwise versionType picks a color and a label, and only type 2
 * also shows an update button that installs apkFile.
 */
package com.ixvoza.superclean.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.utils.DisplayUtils;

import java.io.File;

public class DetailDialog extends Dialog {
    private Drawable icon;
    private ImageView iconView;
    private TextView titleView;
    private TextView sizeView;
    private TextView pathView;
    private TextView suggestionView;

    private String versionName;
    private int versionType;
    private TextView versionTypeView;
    private TextView versionNameView;
    private TextView versionTitleView;
    private LinearLayout versionLayout;

    private String titleText;
    private String sizeText;
    private String pathText;
    private String suggestionText;
    private File apkFile;

    private TextView confirmButton;
    private TextView updateButton;

    public DetailDialog(Context context) {
        super(context);
    }

    /**
     * Must run after setContentView, because the views are looked up in the layout it sets.
     */
    private void bindViews() {
        iconView = (ImageView) findViewById(R.id.img_detail_icon);
        titleView = (TextView) findViewById(R.id.tv_detail_dialog_title);
        sizeView = (TextView) findViewById(R.id.tv_detail_dialog_size);
        pathView = (TextView) findViewById(R.id.tv_detail_dialog_path);
        suggestionView = (TextView) findViewById(R.id.tv_detail_dialog_suggestion);
        versionTitleView = (TextView) findViewById(R.id.tv_version_title);
        versionNameView = (TextView) findViewById(R.id.tv_version_name);
        versionTypeView = (TextView) findViewById(R.id.tv_version_type);
        versionLayout = (LinearLayout) findViewById(R.id.ll_version);
        updateButton = (TextView) findViewById(R.id.tv_detail_dialog_update);
        confirmButton = (TextView) findViewById(R.id.tv_detail_dialog_confirm);
    }

    /**
     * Any text setter left uncalled passes null to its TextView, which then shows empty text.
     */
    private void populate() {
        titleView.setText(titleText);
        sizeView.setText(sizeText);
        pathView.setText(pathText);
        suggestionView.setText(suggestionText);

        // A null icon keeps whatever image the layout declares.
        if (icon != null) {
            iconView.setImageDrawable(icon);
        }
        // A null or empty version name hides both the version title and the version row. In that
        // case versionType and apkFile are ignored.
        if (TextUtils.isEmpty(versionName)) {
            versionTitleView.setVisibility(View.GONE);
            versionLayout.setVisibility(View.GONE);
        } else {
            versionNameView.setText(versionName);
            // Type 0 shows the old-version label, 1 the installed label and 2 the new-version
            // label. Any other value sets the name but leaves the type label and colors as the
            // layout has them.
            switch (versionType) {
                case 0:
                    versionNameView.setTextColor(getContext().getResources().getColor(R.color.title_color));
                    versionTypeView.setTextColor(getContext().getResources().getColor(R.color.title_color));
                    versionTypeView.setText("[" + getContext().getString(R.string.old_version) + "]");
                    break;
                case 1:
                    versionNameView.setTextColor(getContext().getResources().getColor(R.color.colorMainDeepBlue));
                    versionTypeView.setTextColor(getContext().getResources().getColor(R.color.colorMainDeepBlue));
                    versionTypeView.setText("[" + getContext().getString(R.string.installed) + "]");
                    break;
                case 2:
                    versionNameView.setTextColor(getContext().getResources().getColor(R.color.clean_button_click));
                    versionTypeView.setTextColor(getContext().getResources().getColor(R.color.clean_button_click));
                    versionTypeView.setText("[" + getContext().getString(R.string.new_version) + "]");
                    // The update button is made visible only here. For other types it keeps the
                    // visibility the layout gives it.
                    updateButton.setVisibility(View.VISIBLE);
                    updateButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Installs the apkFile passed to setVersionInfo and then closes the
                            // dialog.
                            DisplayUtils.installApk(getContext(), apkFile);
                            dismiss();
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    private void bindActions() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailDialog.this.dismiss();
            }
        });
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    /**
     * Stores all three values together. apkFile is used only when the name is non-empty and
     * versionType is 2.
     */
    public void setVersionInfo(String versionName, int versionType, File apkFile) {
        this.versionName = versionName;
        this.versionType = versionType;
        this.apkFile = apkFile;
    }

    public void setSizeText(String sizeText) {
        this.sizeText = sizeText;
    }

    public void setPathText(String pathText) {
        this.pathText = pathText;
    }

    public void setSuggestionText(String suggestionText) {
        this.suggestionText = suggestionText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_dialog_layout);
        // The views must be bound before bindActions and populate use them.
        bindViews();
        bindActions();
        populate();
    }
}
