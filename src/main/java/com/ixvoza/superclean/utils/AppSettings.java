/*
 * Every read and write goes to one private SharedPreferences file through the single instance from
 * getInstance. Writes use apply(), except addCoins with commitNow. Each getter falls back to 0,
 * false or null when its key was never written, and a few values are fixed in code instead of
 * stored.
 */
package com.ixvoza.superclean.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * App state kept in SharedPreferences; one instance bound to the application context.
 */
public class AppSettings {
    private static AppSettings instance;

    private final SharedPreferences prefs;

    private AppSettings(Context context) {
        prefs = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    /**
     * synchronized so two threads can't build two instances. Only the first caller's context is
     * used, and taking its application context keeps no activity alive.
     */
    public static synchronized AppSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AppSettings(context.getApplicationContext());
        }
        return instance;
    }

    private void putLong(String key, long value) {
        // apply() updates memory at once and writes the file later, so a read right after already
        // sees the value.
        prefs.edit().putLong(key, value).apply();
    }

    private void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    private void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * The first call stores the current time as the install time.
     */
    public long getInstallTime() {
        long time = prefs.getLong("install_time", 0);
        // 0 marks "never stored", so the first call fixes the time and every later call returns
        // that same value.
        if (time == 0) {
            time = System.currentTimeMillis();
            putLong("install_time", time);
        }
        return time;
    }

    public void setLastBackgroundTime(long time) {
        putLong("last_background_time", time);
    }

    public void setLastExitTime(long time) {
        putLong("last_exit_time", time);
    }

    public void setLastInterstitialShowTime(long time) {
        putLong("last_interstitial_show_time", time);
    }

    public int getInterstitialShowCount() {
        return prefs.getInt("interstitial_show_count", 0);
    }

    public void setInterstitialShowCount(int count) {
        putInt("interstitial_show_count", count);
    }

    public int getMaxInterstitialShowCount() {
        // Fixed in code, not stored.
        return 10;
    }

    public int getOptimizeType() {
        return prefs.getInt("optimize_type", 0);
    }

    public void setOptimizeType(int type) {
        putInt("optimize_type", type);
    }

    public String getPassword() {
        // null until setPassword is called.
        return prefs.getString("password", null);
    }

    public void setPassword(String password) {
        prefs.edit().putString("password", password).apply();
    }

    public boolean isAppLockerOpened() {
        // False until setAppLockerOpened(true); MonitorService reads this every second before
        // checking locked apps.
        return prefs.getBoolean("app_locker_opened", false);
    }

    public void setAppLockerOpened(boolean opened) {
        putBoolean("app_locker_opened", opened);
    }

    public Set<String> getLockedApps() {
        // Returns a new copy each time, since the set that getStringSet returns must not be
        // changed. Callers may edit this copy and pass it to setLockedApps.
        return new HashSet<>(prefs.getStringSet("locked_apps", new HashSet<String>()));
    }

    public void setLockedApps(Set<String> packages) {
        // Replaces the whole stored set.
        prefs.edit().putStringSet("locked_apps", packages).apply();
    }

    public boolean isShakeUnlocked() {
        return prefs.getBoolean("shake_unlocked", false);
    }

    public void setShakeUnlocked(boolean unlocked) {
        putBoolean("shake_unlocked", unlocked);
    }

    public long getShakeTrialTime() {
        return prefs.getLong("shake_trial_time", 0);
    }

    public void setShakeTrialTime(long time) {
        putLong("shake_trial_time", time);
    }

    public boolean isGreenMark1On() {
        return prefs.getBoolean("green_mark1_on", false);
    }

    public void setGreenMark1On(boolean on) {
        putBoolean("green_mark1_on", on);
    }

    public long getGreenMark2Time() {
        return prefs.getLong("green_mark2_time", 0);
    }

    public void setGreenMark2Time(long time) {
        putLong("green_mark2_time", time);
    }

    public long getGreenMark3Time() {
        return prefs.getLong("green_mark3_time", 0);
    }

    public void setGreenMark3Time(long time) {
        putLong("green_mark3_time", time);
    }

    public long getGreenMark4Time() {
        return prefs.getLong("green_mark4_time", 0);
    }

    public void setGreenMark4Time(long time) {
        putLong("green_mark4_time", time);
    }

    /**
     * The price of one lottery draw.
     */
    public int getLotteryCoins() {
        // Fixed in code, not stored.
        return 50;
    }

    public int getTotalCoins() {
        return prefs.getInt("total_coins", 0);
    }

    /**
     * commitNow writes at once with commit(); otherwise apply() writes in the background.
     */
    public void addCoins(int coins, boolean commitNow) {
        // Reads the current total and writes the sum: with 120 stored, coins -50 leaves 70.
        SharedPreferences.Editor editor = prefs.edit().putInt("total_coins", getTotalCoins() + coins);
        if (commitNow) {
            // commit() blocks until the file is written, for callers that need the value on disk
            // before going on.
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
