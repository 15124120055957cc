package com.ixvoza.superclean.activity;

import android.os.Bundle;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.base.BaseFragment;
import com.ixvoza.superclean.base.BaseSwitchActivity;
import com.ixvoza.superclean.dialog.ExitDialog;
import com.ixvoza.superclean.fragment.HomeFragment;
import com.ixvoza.superclean.utils.Analytics;
import com.ixvoza.superclean.utils.MemoryUtils;

import java.util.ArrayList;

import ui.theme.ThemeHelper;

/**
 * Main screen: shows HomeFragment with the feature entries. Back with high memory use offers a
 * boost first.
 */
public class HomeActivity extends BaseSwitchActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initViews() {
        ThemeHelper.setColor(this, getResources().getColor(R.color.clean_button_click));
        fragments = new ArrayList<BaseFragment>();
        fragments.add(new HomeFragment());
        showFragment(0, R.id.fl_container);
    }

    @Override
    protected void initData() {
        Bundle bundle = new Bundle();
        bundle.putInt("fromWhere", getIntent().getIntExtra("fromWhere", 0));
        Analytics.logEvent(this, "open_home", bundle);
    }

    @Override
    public void onBackPressed() {
        float percent = MemoryUtils.getMemoryPercent(this);
        if (percent > 0.8f) {
            ExitDialog dialog = new ExitDialog(this);
            dialog.setType(0);
            dialog.setPercent(percent);
            dialog.show();
        } else {
            super.onBackPressed();
        }
    }
}
