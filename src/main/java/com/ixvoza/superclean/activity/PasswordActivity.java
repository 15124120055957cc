package com.ixvoza.superclean.activity;

import android.os.Bundle;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.base.BaseActivity;

/**
 * Sets (style 0) or checks (style 1) the app locker password.
 */
public class PasswordActivity extends BaseActivity {
    private int style;
    private String lockedPackage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_password;
    }

    @Override
    protected String getEventName() {
        return "open_password";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        style = getIntent().getIntExtra("style", 0);
        lockedPackage = getIntent().getStringExtra("package");
    }
}
