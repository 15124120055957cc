package com.ixvoza.superclean.activity;

import android.os.Bundle;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.base.BaseActivity;

/**
 * The notifications kept from other apps.
 */
public class NotificationManagerActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification_manager;
    }

    @Override
    protected String getEventName() {
        return "open_notification";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
