/*
 * Base for fragments whose view comes from one layout resource: onCreateView inflates
 * getLayoutId() into rootView and then calls the initViews hook, and onAttach passes the context
 * to onContextAttached after the framework's own attach.
 */
package com.ixvoza.superclean.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    protected View rootView;

    protected abstract int getLayoutId();

    protected void initViews() {
    }

    protected void onContextAttached(Context context) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching to the fragment manager, which adds the returned view to
        // the container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        // Runs after rootView is set, so overrides can look up child views on it.
        initViews();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onContextAttached(context);
    }
}
