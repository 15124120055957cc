package com.ixvoza.superclean.activity;

import android.os.Bundle;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.base.BaseActivity;

/**
 * Stops the running apps when the phone is shaken.
 */
public class ShakeBoostActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_shake_boost;
    }

    @Override
    protected String getEventName() {
        return "open_shake";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
