package com.ixvoza.superclean.activity;

import android.os.Bundle;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.base.BaseActivity;

/**
 * Offers the shake boost trial or the unlock with coins.
 */
public class ShakeIntroduceActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_shake_introduce;
    }

    @Override
    protected String getEventName() {
        return "open_shake_intro";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
