/*
 * Shows the temperature and drop it was started with. On tap it stops apps from the current
 * running list and opens result screen 4 with the lowered temperature.
 */
package com.ixvoza.superclean.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.base.BaseActivity;
import com.ixvoza.superclean.utils.MemoryUtils;

/**
 * Cools down by stopping the running apps.
 */
public class CoolerDownActivity extends BaseActivity {
    private int cpuTemp;
    private int reducedTemp;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cooler_down;
    }

    @Override
    protected String getEventName() {
        return "open_cooler_down";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras default to 0 when missing, and the screen then shows 0 and a drop of 0.
        cpuTemp = getIntent().getIntExtra("CpuTemp", 0);
        reducedTemp = getIntent().getIntExtra("reducedTemp", 0);
        ((TextView) findViewById(R.id.tv_temp)).setText(getString(R.string.temp_num_symbol, cpuTemp));
        ((TextView) findViewById(R.id.tv_drop)).setText(getString(R.string.temp_drop, reducedTemp));

        findViewById(R.id.btn_cool).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The app list is read fresh at tap time and passed straight to killCheckedApps;
                // this screen shows no list to change.
                MemoryUtils.killCheckedApps(CoolerDownActivity.this, MemoryUtils.getRunningApps(CoolerDownActivity.this));
                // For example, 38 with a drop of 5 shows 33 on the result screen.
                String newTemp = getString(R.string.temp_num_symbol, cpuTemp - reducedTemp);
                showResult(4, getString(R.string.exit_cooler_title, newTemp));
            }
        });
    }
}
