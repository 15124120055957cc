/*
 * Thin wrappers that send events to Firebase Analytics; logForeground sends app_foreground with no
 * parameters.
 */
package com.ixvoza.superclean.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Analytics {
    public static void logEvent(Context context, String event, Bundle params) {
        FirebaseAnalytics.getInstance(context).logEvent(event, params);
    }

    public static void logForeground(Context context) {
        logEvent(context, "app_foreground", null);
    }
}
