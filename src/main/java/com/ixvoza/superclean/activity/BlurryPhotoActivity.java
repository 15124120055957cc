package com.ixvoza.superclean.activity;

import android.os.Bundle;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.base.BaseActivity;

/**
 * Blurry photos.
 */
public class BlurryPhotoActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_blurry_photo;
    }

    @Override
    protected String getEventName() {
        return "open_blurry";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
