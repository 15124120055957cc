package com.ixvoza.superclean.activity;

import android.os.Bundle;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.base.BaseActivity;

/**
 * Big files on external storage by category.
 */
public class BigFilesActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_big_files;
    }

    @Override
    protected String getEventName() {
        return "open_big_files";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
