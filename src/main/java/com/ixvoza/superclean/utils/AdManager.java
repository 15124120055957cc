/*
 * Queues ad loads on the AdPreloader and InterstitialAdManager singletons for several screens, and
 * decides whether an interstitial may be shown. showInterstitialAd runs its checks in a fixed
 * order: the config permission flag, the "boost_interstitial" switch, whether unit 5, 4 or 2 is
 * loaded, and the stored ratio of shown count to maximum. The first check that fails logs its
 * cause and runs the callback right away. When all checks pass, showInterstitial stores the show
 * time, and its listener raises the stored show count on display and runs the callback on close.
 */
package com.ixvoza.superclean.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.instreet.business.advertise.AdPreloader;
import cn.instreet.business.advertise.InterstitialAdManager;
import cn.instreet.business.config.AdConfig;

import com.google.common.base.Preconditions;

public class AdManager {
    /**
     * Loads preloader unit 1 and interstitial unit 2 with no load listener, so their results are
     * not logged.
     */
    public static void preloadAds() {
        AdPreloader.getInstance().load("YOUR_AD_UNIT_ID_1");
        InterstitialAdManager.getInstance().load("YOUR_AD_UNIT_ID_2");
    }

    /**
     * Does nothing on a null context; this check also keeps the null check in
     * InterstitialLoadListener from throwing.
     */
    public static void loadInterstitials(Context context) {
        if (context == null) {
            return;
        }
        AdPreloader.getInstance().load("YOUR_AD_UNIT_ID_1");
        AdPreloader.getInstance().load("YOUR_AD_UNIT_ID_3");
        // One listener is shared by the three loads, so its logged events do not say which unit
        // they came from.
        InterstitialAdManager.LoadListener loadListener = new InterstitialLoadListener(context);
        InterstitialAdManager.getInstance().load("YOUR_AD_UNIT_ID_2", loadListener);
        InterstitialAdManager.getInstance().load("YOUR_AD_UNIT_ID_4", loadListener);
        InterstitialAdManager.getInstance().load("YOUR_AD_UNIT_ID_5", loadListener);
    }

    /**
     * Returns without showing on a null context or an empty id, and in that case the callback is
     * not run.
     */
    private static void showInterstitial(final Context context, String id, final Runnable callback) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // The time is stored before show is called, so it is recorded even if the ad never
        // displays.
        AppSettings.getInstance(context).setLastInterstitialShowTime(System.currentTimeMillis());
        // show interstitial
        InterstitialAdManager.getInstance().show(id, new InterstitialAdManager.ShowListener() {
            @Override
            public void onDisplayed() {
                Analytics.logEvent(context, "interstitial_display", null);
                // Read-then-write of the count that getShowRatio divides; each display adds one.
                int showTimes = AppSettings.getInstance(context).getInterstitialShowCount();
                AppSettings.getInstance(context).setInterstitialShowCount(showTimes + 1);
            }

            @Override
            public void onClicked() {
                Analytics.logEvent(context, "interstitial_clicked", null);
            }

            @Override
            public void onClosed() {
                Analytics.logEvent(context, "interstitial_closed", null);
                // On a successful show the callback runs only here, so the caller continues once
                // the ad is dismissed.
                if (callback != null) {
                    callback.run();
                }
            }
        });
    }

    /**
     * Takes the callback first and the context second, the reverse of the private helpers.
     */
    public static void showInterstitialAd(Runnable callback, Context context) {
        Analytics.logEvent(context, "try_show_interstitial", null);
        String failedReason;
        if (!AdConfig.isInterstitialAllowed()) {
            failedReason = "user_no_inter_ads";
            reportShowFailure(callback, context, failedReason);
            return;
        }
        if (!AdConfig.isEnabled("boost_interstitial")) {
            failedReason = "disable";
            reportShowFailure(callback, context, failedReason);
            return;
        }
        String id = pickLoadedInterstitialId();
        if (TextUtils.isEmpty(id)) {
            failedReason = "not_loaded";
            reportShowFailure(callback, context, failedReason);
            return;
        }
        // a NaN ratio still counts as under the limit
        if (!(getShowRatio(context) >= 0.5)) {
            // Shows only while the ratio is below one half. With a maximum of 4, counts 0 and 1
            // give 0 and 0.25 and the ad shows, while count 2 gives 0.5 and fails as exceed_limit.
            showInterstitial(context, id, callback);
        } else {
            failedReason = "exceed_limit";
            reportShowFailure(callback, context, failedReason);
        }
    }

    /**
     * A null context or reason skips both the failure event and the callback.
     */
    private static void reportShowFailure(Runnable run, Context context, String reason) {
        if (context == null) {
            return;
        }
        if (reason == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("cause", reason);
        Analytics.logEvent(context, "failed_show_interstitial", params);
        if (run == null) {
            return;
        }
        run.run();
    }

    /**
     * Divides in float, so a maximum of 0 gives NaN for a count of 0, which passes the limit
     * check, and Infinity for any higher count, which blocks. A null context gives 0, which also
     * passes.
     */
    private static float getShowRatio(Context context) {
        if (context == null) {
            return 0;
        }

        return (float) AppSettings.getInstance(context).getInterstitialShowCount()
                / AppSettings.getInstance(context).getMaxInterstitialShowCount();
    }

    /**
     * Loads preloader unit 3 and interstitial unit 6; unit 6 is not one of the units
     * pickLoadedInterstitialId checks.
     */
    public static void preloadResultAds() {
        AdPreloader.getInstance().load("YOUR_AD_UNIT_ID_3");
        InterstitialAdManager.getInstance().load("YOUR_AD_UNIT_ID_6");
    }

    /**
     * Loads preloader unit 7 and interstitial unit 4, which pickLoadedInterstitialId takes as its
     * second choice.
     */
    public static void preloadExitAds() {
        AdPreloader.getInstance().load("YOUR_AD_UNIT_ID_7");
        InterstitialAdManager.getInstance().load("YOUR_AD_UNIT_ID_4");
    }

    public static void preloadSplashAds() {
        AdPreloader.getInstance().load("YOUR_AD_UNIT_ID_8");
        InterstitialAdManager.getInstance().load("YOUR_AD_UNIT_ID_9");
    }

    /**
     * Checks units in the fixed order 5, 4, 2 and returns the first loaded one. When none is
     * loaded it returns an empty string, which the caller reports as not_loaded.
     */
    private static String pickLoadedInterstitialId() {
        String id = "";
        InterstitialAdManager ins = InterstitialAdManager.getInstance();
        if (ins.isLoaded("YOUR_AD_UNIT_ID_5")) {
            id = "YOUR_AD_UNIT_ID_5";
        } else if (ins.isLoaded("YOUR_AD_UNIT_ID_4")) {
            id = "YOUR_AD_UNIT_ID_4";
        } else if (ins.isLoaded("YOUR_AD_UNIT_ID_2")) {
            id = "YOUR_AD_UNIT_ID_2";
        }

        return id;
    }

    /**
     * Logs each load result under fixed event names; the failure event carries the error code as a
     * string under "errorCode".
     */
    private static class InterstitialLoadListener implements InterstitialAdManager.LoadListener {

        private Context context;

        InterstitialLoadListener(Context context) {
            // Guava throws NullPointerException here on a null context.
            Preconditions.checkNotNull(context);
            this.context = context;
        }

        @Override
        public void onLoaded() {
            Analytics.logEvent(context, "InterstitialLoaded", null);
        }

        @Override
        public void onLoadFailed(int errorCode) {
            Bundle bundle = new Bundle();
            bundle.putString("errorCode", String.valueOf(errorCode));
            Analytics.logEvent(context, "InterstitialLoadFailed", bundle);
        }
    }
}
