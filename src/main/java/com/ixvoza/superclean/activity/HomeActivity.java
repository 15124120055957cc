/*
 * Hosts HomeFragment as the single page of a fragment switcher and logs which source opened it. On
 * Back it gathers memory use, the junk left from the last scan, the battery temperature and the
 * running app count. It then picks one offer by fixed thresholds and hands all these figures to
 * ExitDialog; if none applies, Back behaves as usual.
 */
package com.ixvoza.superclean.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.app.SuperCleanApplication;
import com.ixvoza.superclean.base.BaseFragment;
import com.ixvoza.superclean.base.BaseSwitchActivity;
import com.ixvoza.superclean.bean.JunkItem;
import com.ixvoza.superclean.dialog.ExitDialog;
import com.ixvoza.superclean.fragment.HomeFragment;
import com.ixvoza.superclean.utils.Analytics;
import com.ixvoza.superclean.utils.MemoryUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ui.theme.ThemeHelper;

/**
 * Main screen: shows HomeFragment with the feature entries. Back offers the first of boost, junk
 * clean, cooling and power saving that has something to offer, in ExitDialog's order.
 */
public class HomeActivity extends BaseSwitchActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initViews() {
        // The theme colour is set before the fragment is shown.
        ThemeHelper.setColor(this, getResources().getColor(R.color.clean_button_click));
        // A single fragment, shown at index 0 in the container.
        fragments = new ArrayList<BaseFragment>();
        fragments.add(new HomeFragment());
        showFragment(0, R.id.fl_container);
    }

    @Override
    protected void initData() {
        Bundle bundle = new Bundle();
        // 0 when the launching intent carries no source.
        bundle.putInt("fromWhere", getIntent().getIntExtra("fromWhere", 0));
        Analytics.logEvent(this, "open_home", bundle);
    }

    @Override
    public void onBackPressed() {
        float percent = MemoryUtils.getMemoryPercent(this);
        long junkSize = 0;
        SuperCleanApplication app = (SuperCleanApplication) getApplication();
        // Only items whose files still exist count, so junk already deleted adds nothing.
        for (List<JunkItem> items : Arrays.asList(app.getCacheItems(), app.getResidualItems())) {
            for (JunkItem item : items) {
                if (item.getFile().exists()) {
                    junkSize += item.getSize();
                }
            }
        }
        // The battery broadcast is sticky; its temperature is in tenths of a degree.
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int temp = battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
        int taskCount = MemoryUtils.getRunningApps(this).size();
        // Checked in order: memory above 80% gives 0, any junk left gives 1, above 30 degrees
        // gives 2, any running app gives 3, and otherwise -1. For example, 65% memory, no junk and
        // 34 degrees gives 2.
        int type = percent > 0.8f ? 0 : junkSize > 0 ? 1 : temp > 30 ? 2 : taskCount > 0 ? 3 : -1;
        if (type >= 0) {
            ExitDialog dialog = new ExitDialog(this);
            dialog.setType(type);
            dialog.setPercent(percent);
            // All figures are set whatever the type.
            dialog.setJunkSize(junkSize);
            dialog.setCpuTemp(temp);
            dialog.setTaskCount(taskCount);
            dialog.show();
        } else {
            // Nothing to offer, so the activity closes as normal.
            super.onBackPressed();
        }
    }
}
