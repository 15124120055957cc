package com.ixvoza.superclean.activity;

import android.os.Bundle;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.base.BaseActivity;

/**
 * Cools down by stopping the running apps.
 */
public class CoolerDownActivity extends BaseActivity {
    private int cpuTemp;
    private int reducedTemp;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cooler_down;
    }

    @Override
    protected String getEventName() {
        return "open_cooler_down";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cpuTemp = getIntent().getIntExtra("CpuTemp", 0);
        reducedTemp = getIntent().getIntExtra("reducedTemp", 0);
    }
}
