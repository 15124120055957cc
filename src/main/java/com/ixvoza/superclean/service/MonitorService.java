package com.ixvoza.superclean.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Runs while the app is bound to it.
 */
public class MonitorService extends Service {
    /**
     * The locked app whose password was just entered; it is let through until it leaves the
     * front.
     */
    public static String unlockedPackage;

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }
}
