/*
 * Static helpers for pixel sizes, day boundaries, screen facts, installing an apk and showing byte
 * sizes. They keep no state and read everything from the given Context or arguments;
 * formatSizeText builds on formatSize.
 */
package com.ixvoza.superclean.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DisplayUtils {
    private static final String[] SIZE_UNITS = {"B", "KB", "MB", "GB", "TB"};

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
        // 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float spToPx(Context context, float sp) {
        // Uses scaledDensity, so the user's font size setting scales the result; the value is not
        // rounded.
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Local midnight at the start of the day holding timeMillis.
     */
    public static long getDayStartMillis(long timeMillis) {
        // Works in the default time zone, so the same instant can start a different day in another
        // zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the system has no such dimension.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isNightMode(Context context) {
        // Masks uiMode down to its night bits before comparing.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Opens the package installer on apk through the app's FileProvider.
     */
    public static void installApk(Context context, File apk) {
        // The authority must match the FileProvider declared in the manifest, or getUriForFile
        // throws.
        Uri uri = FileProvider.getUriForFile(context, "com.ixvoza.superclean.fileProvider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Grants the installer read access to the content URI; NEW_TASK lets a context that isn't
        // an activity start it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Number at index 0 and unit at index 1, with 1 KB = 1000 B: 1500000 gives "1.5" and "MB".
     */
    public static List<String> formatSize(long bytes) {
        double size = bytes;
        int unit = 0;
        // Stops at TB, so 2e15 bytes stays "2000" TB. Values under 1000, negative ones included,
        // stay in B.
        while (size >= 1000 && unit < SIZE_UNITS.length - 1) {
            size /= 1000;
            unit++;
        }
        // "#.#" keeps at most one decimal and drops a trailing zero: 1234 gives "1.2" KB and 1000
        // gives "1" KB.
        return Arrays.asList(new DecimalFormat("#.#").format(size), SIZE_UNITS[unit]);
    }

    /**
     * formatSize as one text, such as "1.5 MB".
     */
    public static String formatSizeText(long bytes) {
        List<String> parts = formatSize(bytes);
        return parts.get(0) + " " + parts.get(1);
    }
}
