package com.ixvoza.superclean.activity;

import android.os.Bundle;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.base.BaseActivity;

/**
 * Asks for storage access before opening JunkScanActivity.
 */
public class JunkPermissionInstructionActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_junk_permission;
    }

    @Override
    protected String getEventName() {
        return "open_junk_permission";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
