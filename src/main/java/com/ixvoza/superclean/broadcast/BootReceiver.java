/*
 * Receives broadcasts and only logs each intent's action under the "Super Clean" tag. It starts no
 * other work.
 */
package com.ixvoza.superclean.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("Super Clean", "BootReceiver onReceive: " + intent.getAction());
    }
}
