package com.ixvoza.superclean.activity;

import android.os.Bundle;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.base.BaseActivity;

/**
 * Shows the battery temperature and offers to cool it down.
 */
public class CoolerScanActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_cooler_scan;
    }

    @Override
    protected String getEventName() {
        return "open_cooler";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
