package com.ixvoza.superclean.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.h;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates getLayoutId into rootView, then calls initViews, so subclasses read their views from
 * rootView.
 */
public abstract class BaseFragment extends h {
    protected View rootView;

    protected abstract int getLayoutId();

    protected void initViews() {
    }

    protected void onContextAttached(Context context) {
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews();
        return rootView;
    }

    @Override
    public void a(Context context) {
        // The super call runs before the subclass hook.
        super.a(context);
        onContextAttached(context);
    }
}
