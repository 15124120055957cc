package com.ixvoza.superclean.activity;

import android.os.Bundle;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.base.BaseActivity;

/**
 * A dialog with the battery level while charging.
 */
public class ChargingActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_charging;
    }

    @Override
    protected String getEventName() {
        return "open_charging";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
