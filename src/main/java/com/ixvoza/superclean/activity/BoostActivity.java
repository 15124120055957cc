/*
 * Shows memory use as a whole percent, lists the running apps in a fold view and, on tap, stops
 * the checked ones and opens result screen 2 with their count.
 */
package com.ixvoza.superclean.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.base.BaseActivity;
import com.ixvoza.superclean.utils.MemoryUtils;
import com.ixvoza.superclean.view.RunningAppFoldView;

import java.util.Locale;

/**
 * Stops the running apps the user leaves checked.
 */
public class BoostActivity extends BaseActivity {
    /**
     * Fraction of memory in use, 0 to 1; only read during onCreate.
     */
    private float percent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_boost;
    }

    @Override
    protected String getEventName() {
        return "open_boost";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the fraction the caller passed, so the figure matches the screen that sent the user
        // here. The fallback argument is still evaluated even when the extra is present.
        percent = getIntent().getFloatExtra("percent", MemoryUtils.getMemoryPercent(this));
        // For example, 0.734 becomes "73%".
        String percentStr = String.format(Locale.getDefault(), "%.0f%%", percent * 100);
        ((TextView) findViewById(R.id.tv_percent)).setText(getString(R.string.exit_boost_title, percentStr));

        final RunningAppFoldView foldView = (RunningAppFoldView) findViewById(R.id.fold_view);
        foldView.setAppList(MemoryUtils.getRunningApps(this));
        findViewById(R.id.btn_boost).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // killCheckedApps returns how many apps it stopped, which the result text shows.
                int count = MemoryUtils.killCheckedApps(BoostActivity.this, foldView.getAppList());
                showResult(2, getString(R.string.apps_stopped, count));
            }
        });
    }
}
