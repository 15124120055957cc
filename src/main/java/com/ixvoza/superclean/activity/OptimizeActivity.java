package com.ixvoza.superclean.activity;

import android.os.Bundle;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.base.BaseActivity;

/**
 * Result screen: what was done and the other features.
 */
public class OptimizeActivity extends BaseActivity {
    private int type;
    private String result;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_optimize;
    }

    @Override
    protected String getEventName() {
        return "open_optimize";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", 0);
        result = getIntent().getStringExtra("result");
    }
}
