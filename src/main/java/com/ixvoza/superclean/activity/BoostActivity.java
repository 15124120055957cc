package com.ixvoza.superclean.activity;

import android.os.Bundle;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.base.BaseActivity;

/**
 * Stops the running apps the user leaves checked.
 */
public class BoostActivity extends BaseActivity {
    private float percent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_boost;
    }

    @Override
    protected String getEventName() {
        return "open_boost";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        percent = getIntent().getFloatExtra("percent", 0);
    }
}
