/*
 * Listens to the accelerometer between onResume and onPause and treats a reading whose total
 * acceleration is above 2.5 g as a shake. Each counted shake stops the running apps through
 * MemoryUtils, shows how many in the status text and opens a RocketDialog. lastShakeTime keeps
 * readings less than a second apart from counting twice.
 */
package com.ixvoza.superclean.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.TextView;

import com.ixvoza.superclean.R;
import com.ixvoza.superclean.base.BaseActivity;
import com.ixvoza.superclean.dialog.RocketDialog;
import com.ixvoza.superclean.utils.MemoryUtils;

/**
 * Stops the running apps when the phone is shaken, while the screen is shown.
 */
public class ShakeBoostActivity extends BaseActivity implements SensorEventListener {
    /** Acceleration, in g, above which a movement counts as a shake. */
    private static final float SHAKE_G = 2.5f;
    /** Shakes closer together than this (ms) count once. */
    private static final long DEBOUNCE_MS = 1000;

    private SensorManager sensorManager;
    private TextView tvStatus;
    /**
     * Time of the last counted shake; it starts at 0, so the first shake always passes the
     * debounce.
     */
    private long lastShakeTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shake_boost;
    }

    @Override
    protected String getEventName() {
        return "open_shake";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        tvStatus = (TextView) findViewById(R.id.tv_shake_status);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // A device without an accelerometer registers nothing, and the screen never reacts to
        // shaking.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here matches the registration in onResume and stops readings while the
        // screen is hidden.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Size of the acceleration vector in units of g; gravity alone gives about 1. For example,
        // x=0, y=0, z=29.4 gives 29.4 / 9.81 ≈ 3.0, which is above 2.5.
        double g = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
        long now = System.currentTimeMillis();
        // Readings within DEBOUNCE_MS of the last counted shake are ignored, so one shake, which
        // produces many readings, stops apps only once.
        if (g > SHAKE_G && now - lastShakeTime > DEBOUNCE_MS) {
            lastShakeTime = now;
            // The running apps are listed again on each shake and passed straight on; the returned
            // count fills the status text.
            int count = MemoryUtils.killCheckedApps(this, MemoryUtils.getRunningApps(this));
            tvStatus.setText(getString(R.string.shake_stopped, count));
            new RocketDialog(this, 0).show();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
