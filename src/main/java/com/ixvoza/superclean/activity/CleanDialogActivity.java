package com.ixvoza.superclean.activity;

import android.os.Bundle;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.base.BaseActivity;

/**
 * A dialog offering a boost when memory use is high.
 */
public class CleanDialogActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_clean_dialog;
    }

    @Override
    protected String getEventName() {
        return "open_clean_dialog";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
