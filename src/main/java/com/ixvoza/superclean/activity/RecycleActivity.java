package com.ixvoza.superclean.activity;

import android.os.Bundle;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.base.BaseActivity;

/**
 * The recycle bin of deleted pictures.
 */
public class RecycleActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_recycle;
    }

    @Override
    protected String getEventName() {
        return "open_recycle";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
