/*
 * Reads memory through ActivityManager: getMemoryPercent gives the level, getRunningApps builds a
 * list of checked AppItem entries, and killCheckedApps stops those still checked. The list passes
 * between the last two through the caller, who may uncheck items in between.
 */
package com.ixvoza.superclean.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ixvoza.superclean.bean.AppItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Memory use and the running apps that boost, cooler and power saving stop.
 */
public class MemoryUtils {

    /**
     * Used memory as a fraction of the total, 0 to 1.
     */
    public static float getMemoryPercent(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // Guards the division below; a zero total reports 0.
        if (info.totalMem <= 0) {
            return 0;
        }
        // With 4 GB total and 1 GB available this gives 1 - 0.25 = 0.75.
        return 1f - (float) info.availMem / info.totalMem;
    }

    /**
     * Running apps other than this one, each once and checked.
     */
    public static List<AppItem> getRunningApps(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = context.getPackageManager();
        List<AppItem> apps = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        // Seeded with this app's package so it never appears in the list.
        seen.add(context.getPackageName());
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            // No process list gives an empty result.
            return apps;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pkgList == null) {
                continue;
            }
            for (String pkg : process.pkgList) {
                // A package shared by several processes is added once, the first time it is met.
                if (!seen.add(pkg)) {
                    continue;
                }
                try {
                    ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
                    apps.add(new AppItem(pkg, String.valueOf(pm.getApplicationLabel(info)),
                            pm.getApplicationIcon(info), true));
                } catch (PackageManager.NameNotFoundException e) {
                    // the package went away since the process list was read
                }
            }
        }
        return apps;
    }

    /**
     * Stops the checked apps and returns how many were stopped.
     */
    public static int killCheckedApps(Context context, List<AppItem> apps) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int count = 0;
        for (AppItem app : apps) {
            if (app.isChecked()) {
                // Needs the KILL_BACKGROUND_PROCESSES permission. The call reports nothing back,
                // so count is the number of checked apps that were asked to stop.
                am.killBackgroundProcesses(app.getPackageName());
                count++;
            }
        }
        return count;
    }
}
