package com.ixvoza.superclean.activity;

import android.os.Bundle;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.base.BaseActivity;

/**
 * Scans external storage for junk and cleans the checked items.
 */
public class JunkScanActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_junk_scan;
    }

    @Override
    protected String getEventName() {
        return "open_junk";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
