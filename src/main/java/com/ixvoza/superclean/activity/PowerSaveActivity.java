package com.ixvoza.superclean.activity;

import android.os.Bundle;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.base.BaseActivity;

/**
 * Lists the running apps that drain the battery.
 */
public class PowerSaveActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_power_save;
    }

    @Override
    protected String getEventName() {
        return "open_power";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
