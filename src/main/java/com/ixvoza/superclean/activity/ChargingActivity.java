/*
 * Reads the last battery broadcast once in onCreate and shows the level as a percent and whether
 * the battery is charging; it does not update afterwards.
 */
package com.ixvoza.superclean.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.widget.TextView;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.base.BaseActivity;

/**
 * A dialog with the battery level while charging.
 */
public class ChargingActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_charging;
    }

    @Override
    protected String getEventName() {
        return "open_charging";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a null receiver, registerReceiver only returns the sticky battery intent.
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        // A full battery counts as charging. The level below uses integer division: level 45 of
        // scale 50 shows 90.
        boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL;
        ((TextView) findViewById(R.id.tv_battery_level))
                .setText(getString(R.string.battery_level, level * 100 / scale));
        ((TextView) findViewById(R.id.tv_charging_state))
                .setText(charging ? R.string.charging : R.string.not_charging);
    }
}
