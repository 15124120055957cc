/*
 * Shows the permission guide layout as its own screen and closes it when OK is tapped.
 */
package com.ixvoza.superclean.activity;

import android.os.Bundle;
import android.view.View;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.base.BaseActivity;

/**
 * A dialog over the settings telling which access to give.
 */
public class PermissionDialogActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_permission_dialog;
    }

    @Override
    protected String getEventName() {
        return "open_permission_guide";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to the screen below, which for NotificationManagerActivity is
                // the listener settings it started just before.
                finish();
            }
        });
    }
}
