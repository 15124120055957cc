/*
 * Shows a count and an optional tip taken from its intent; its button only opens result screen 5
 * with a fixed message.
 */
package com.ixvoza.superclean.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.base.BaseActivity;

/**
 * Shows how many apps were stopped to save power. It stops nothing itself.
 */
public class FakePowerSaveActivity extends BaseActivity {
    private int totalTask;
    private boolean showTips;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fake_power_save;
    }

    @Override
    protected String getEventName() {
        return "open_power_save";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Count to show; 0 when the extra is missing.
        totalTask = getIntent().getIntExtra("totalTask", 0);
        showTips = getIntent().getBooleanExtra("showTips", false);
        ((TextView) findViewById(R.id.tv_count)).setText(getString(R.string.exit_power_title, totalTask));
        TextView tipView = (TextView) findViewById(R.id.tv_tip);
        // The tip row takes no space unless the caller asked for it.
        if (showTips) {
            tipView.setText(R.string.power_tip);
        } else {
            tipView.setVisibility(View.GONE);
        }

        findViewById(R.id.btn_improve).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count plays no part in the result text.
                showResult(5, getString(R.string.power_saved));
            }
        });
    }
}
