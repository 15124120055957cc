package com.ixvoza.superclean.activity;

import android.os.Bundle;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.base.BaseActivity;

/**
 * Draws a coin prize.
 */
public class LotteryActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_lottery;
    }

    @Override
    protected String getEventName() {
        return "open_lottery";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
