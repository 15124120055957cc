/*
 * Reads the battery temperature once. On tap it opens CoolerDownActivity with that temperature and
 * the drop ExitDialog.calcReducedTemp gives for it, then closes.
 */
package com.ixvoza.superclean.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.base.BaseActivity;
import com.ixvoza.superclean.dialog.ExitDialog;

/**
 * Shows the battery temperature and offers to cool it down.
 */
public class CoolerScanActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_cooler_scan;
    }

    @Override
    protected String getEventName() {
        return "open_cooler";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The battery broadcast is sticky, so registering no receiver returns its last value,
        // in tenths of a degree.
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Integer division truncates, so 356 tenths become 35 degrees; the result is 0 if the
        // extra is missing.
        final int temp = battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
        ((TextView) findViewById(R.id.tv_temp)).setText(getString(R.string.temp_num_symbol, temp));

        findViewById(R.id.btn_cool).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CoolerScanActivity.this, CoolerDownActivity.class);
                intent.putExtra("CpuTemp", temp);
                // The drop is fixed here, so the next screen shows and subtracts the same value.
                intent.putExtra("reducedTemp", ExitDialog.calcReducedTemp(temp));
                startActivity(intent);
                // Closed so Back from the cooling screen skips this one.
                finish();
            }
        });
    }
}
