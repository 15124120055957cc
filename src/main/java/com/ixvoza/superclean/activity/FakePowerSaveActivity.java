package com.ixvoza.superclean.activity;

import android.os.Bundle;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.base.BaseActivity;

/**
 * Shows how many apps were stopped to save power.
 */
public class FakePowerSaveActivity extends BaseActivity {
    private int totalTask;
    private boolean showTips;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fake_power_save;
    }

    @Override
    protected String getEventName() {
        return "open_power_save";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalTask = getIntent().getIntExtra("totalTask", 0);
        showTips = getIntent().getBooleanExtra("showTips", false);
    }
}
