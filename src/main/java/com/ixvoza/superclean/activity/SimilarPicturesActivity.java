package com.ixvoza.superclean.activity;

import android.os.Bundle;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.base.BaseActivity;

/**
 * Groups of similar pictures.
 */
public class SimilarPicturesActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_similar_pictures;
    }

    @Override
    protected String getEventName() {
        return "open_similar";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
