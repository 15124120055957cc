/*
 * Writes debug messages to Logcat under the SuperClean tag.
 */
package com.ixvoza.superclean.utils;

import android.util.Log;

public class Logger {
    public static void log(String message) {
        Log.d("SuperClean", message);
    }
}
