/*
 * Sets up app-wide services when the process starts: crash reporting, the business and ad SDKs,
 * native ads, image loading and Paper storage. It also binds to MonitorService and keeps the
 * service binder in a static field. Foreground state is tracked by counting started activities
 * minus stopped ones, skipping lock-screen, charging and dialog activities. Front and back
 * transitions are logged, together with a used-day user property. The last started activity is
 * kept so an interstitial ad can be shown when the user leaves OptimizeActivity, and the resumed
 * activity's name is added to native-ad events. Screens share scan results through the list
 * fields, reached by getters and setters on the single instance.
 */
package com.ixvoza.superclean.app;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import cn.instreet.business.BusinessSdk;
import cn.instreet.business.EventLogger;
import cn.instreet.business.advertise.AdvertiseManager;
import cn.instreet.business.advertise.NativeAdManager;
import cn.instreet.business.lockscreen.AmoledLockScreenActivity;
import cn.instreet.business.lockscreen.LockScreenActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvoza.superclean.activity.ChargingActivity;
import com.ixvoza.superclean.activity.CleanDialogActivity;
import com.ixvoza.superclean.activity.OptimizeActivity;
import com.ixvoza.superclean.activity.PermissionDialogActivity;
import com.ixvoza.superclean.bean.BatteryItem;
import com.ixvoza.superclean.bean.FileItem;
import com.ixvoza.superclean.bean.JunkItem;
import com.ixvoza.superclean.bean.MemoryItem;
import com.ixvoza.superclean.service.MonitorService;
import com.ixvoza.superclean.utils.AdManager;
import com.ixvoza.superclean.utils.Analytics;
import com.ixvoza.superclean.utils.AppSettings;
import com.ixvoza.superclean.utils.Logger;

import io.fabric.sdk.android.Fabric;
import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class SuperCleanApplication extends Application {
    /**
     * These four junk lists start empty and their setters ignore null, so their getters never
     * return null. Getters return the stored list itself, so all callers share one list.
     */
    private List<JunkItem> cleanItems = new ArrayList<>();
    private List<JunkItem> cacheItems = new ArrayList<>();
    private List<JunkItem> residualItems = new ArrayList<>();
    private List<JunkItem> duplicateItems = new ArrayList<>();
    /**
     * Unlike the junk lists, these three stay null until set, and their setters accept null.
     */
    private List<FileItem> mediaItems;
    private List<MemoryItem> memoryItems;
    private List<BatteryItem> batteryItems;
    /**
     * adShown and adReady are plain flags that other classes set and read; nothing in this class
     * changes them.
     */
    private boolean adShown = false;
    private boolean adReady = false;

    private int foregroundCount = 0;
    // activities that are not counted in foregroundCount
    private HashSet<String> excludedActivities;
    /**
     * Set in onActivityResumed from getLocalClassName; added to native ad event bundles when
     * non-empty.
     */
    private String currentActivityName;
    /**
     * Assigned first in onCreate, before the rest of setup runs.
     */
    public static SuperCleanApplication instance;
    /**
     * The last started activity, including excluded ones. It is compared with the next started
     * activity to detect leaving OptimizeActivity.
     */
    private Activity currentActivity;

    /**
     * Depends on registerLifecycleCallbacks having built excludedActivities; entries are canonical
     * class names.
     */
    private boolean isExcludedActivity(String activityName) {
        return excludedActivities.contains(activityName);
    }

    /**
     * Initializes the ad managers and routes their events to Analytics. Each native ad callback
     * builds a bundle with the current optimize type and, when known, the current activity name,
     * so failures, displays and clicks can be grouped by screen.
     */
    private void initAds() {
        AdvertiseManager.getInstance().init(this, "YOUR_ADMOB_APP_ID");
        AdvertiseManager.getInstance().setEventLogger(new EventLogger() {
            @Override
            public void logEvent(Context context, String eventId, Bundle bundle) {
                Analytics.logEvent(context, eventId, bundle);
            }
        });
        NativeAdManager.getInstance().init(SuperCleanApplication.this,
                "YOUR_ADMOB_APP_ID",
                new String[]{"YOUR_NATIVE_AD_UNIT_ID_1", "YOUR_NATIVE_AD_UNIT_ID_2"},
                new boolean[]{true, true});
        NativeAdManager.getInstance().setAdListener(new NativeAdManager.NativeAdListener() {
            @Override
            public void onAdFailed(String adId, int errorCode) {
                Bundle bundle = new Bundle();
                bundle.putInt("errorCode", errorCode);
                bundle.putString("opt_type", String.valueOf(AppSettings.getInstance(SuperCleanApplication.this).getOptimizeType()));
                if (!TextUtils.isEmpty(currentActivityName)) {
                    bundle.putString("activity_name", currentActivityName);
                }
                Analytics.logEvent(SuperCleanApplication.this, "nativeAd_failed", bundle);
            }

            @Override
            public void onAdDisplayed(String adId, String ad_body) {
                Bundle bundle = new Bundle();
                bundle.putString("ad_body", ad_body);
                bundle.putString("opt_type", String.valueOf(AppSettings.getInstance(SuperCleanApplication.this).getOptimizeType()));
                if (!TextUtils.isEmpty(currentActivityName)) {
                    bundle.putString("activity_name", currentActivityName);
                }
                Analytics.logEvent(SuperCleanApplication.this, "nativeAd_displayed", bundle);
            }

            @Override
            public void onAdClicked(String adId, String ad_body) {
                Bundle bundle = new Bundle();
                bundle.putString("ad_body", ad_body);
                bundle.putString("opt_type", String.valueOf(AppSettings.getInstance(SuperCleanApplication.this).getOptimizeType()));
                if (!TextUtils.isEmpty(currentActivityName)) {
                    bundle.putString("activity_name", currentActivityName);
                }
                Analytics.logEvent(SuperCleanApplication.this, "nativeAd_clicked", bundle);
            }
        });
    }

    private void registerLifecycleCallbacks() {
        // The set is built before the callbacks are registered, so isExcludedActivity never sees
        // it as null.
        excludedActivities = new HashSet<>(Arrays.asList(
                AmoledLockScreenActivity.class.getCanonicalName(),
                LockScreenActivity.class.getCanonicalName(),
                ChargingActivity.class.getCanonicalName(),
                CleanDialogActivity.class.getCanonicalName(),
                PermissionDialogActivity.class.getCanonicalName()));

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Checked before currentActivity is updated. When the previous started activity
                // was OptimizeActivity and the new one is not, an interstitial is shown on the new
                // one. This check also runs for excluded activities.
                if (currentActivity instanceof OptimizeActivity && !(activity instanceof OptimizeActivity)) {
                    AdManager.showInterstitialAd(null, activity);
                }
                currentActivity = activity;

                // Excluded activities neither increment the count here nor decrement it in
                // onActivityStopped, which keeps the count balanced.
                if (isExcludedActivity(activity.getClass().getCanonicalName())) {
                    return;
                }

                foregroundCount++;
                // The count moves from 0 to 1 only when the app returns to the front, so these
                // events fire once per return.
                if (foregroundCount == 1) {
                    Logger.log("app change to front");
                    Analytics.logForeground(getApplicationContext());
                    Analytics.logEvent(getApplicationContext(), "change_front", null);

                    // Whole days since install, by integer division. For example, an install 3.5
                    // days ago gives 302,400,000 ms / 86,400,000 = 3.
                    long usedDay = (System.currentTimeMillis() - AppSettings.getInstance(activity).getInstallTime()) / (1000L * 60 * 60 * 24);
                    FirebaseAnalytics.getInstance(activity)
                            .setUserProperty("used_day", String.valueOf(usedDay));
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (activity != null) {
                    currentActivityName = activity.getLocalClassName();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (isExcludedActivity(activity.getClass().getCanonicalName())) {
                    return;
                }
                foregroundCount--;
                // Reaching 0 means no counted activity is started. The time is saved for code that
                // reads getLastBackgroundTime.
                if (foregroundCount == 0) {
                    Logger.log("app change to back");
                    Analytics.logEvent(getApplicationContext(), "change_back", null);

                    AppSettings.getInstance(SuperCleanApplication.this).setLastBackgroundTime(System.currentTimeMillis());
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Uses a pool of five loader threads at priority 3; Java thread priorities run from 1 to 10,
     * with 5 as normal.
     */
    private void initImageLoader() {
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
                .threadPoolSize(5)
                .threadPriority(3)
                .build();
        ImageLoader.getInstance().init(configuration);
    }

    /**
     * A null argument keeps the previous list.
     */
    public void setCleanItems(List<JunkItem> items) {
        if (items != null) {
            cleanItems = items;
        }
    }

    public void setAdShown(boolean isShown) {
        adShown = isShown;
    }

    /**
     * True while at least one non-excluded activity is between onStart and onStop.
     */
    public boolean isInForeground() {
        return foregroundCount > 0;
    }

    public List<JunkItem> getCleanItems() {
        return cleanItems;
    }

    public void setCacheItems(List<JunkItem> items) {
        if (items != null) {
            cacheItems = items;
        }
    }

    public void setAdReady(boolean adReady) {
        this.adReady = adReady;
    }

    public List<JunkItem> getCacheItems() {
        return cacheItems;
    }

    public void setResidualItems(List<JunkItem> items) {
        if (items != null) {
            residualItems = items;
        }
    }

    public List<JunkItem> getResidualItems() {
        return residualItems;
    }

    public void setDuplicateItems(List<JunkItem> items) {
        if (items != null) {
            duplicateItems = items;
        }
    }

    public List<JunkItem> getDuplicateItems() {
        return duplicateItems;
    }

    public void setMediaItems(List<FileItem> mediaItems) {
        this.mediaItems = mediaItems;
    }

    public void setMemoryItems(List<MemoryItem> memoryItems) {
        this.memoryItems = memoryItems;
    }

    public boolean isAdShown() {
        return adShown;
    }

    public void setBatteryItems(List<BatteryItem> batteryItems) {
        this.batteryItems = batteryItems;
    }

    public boolean isAdReady() {
        return adReady;
    }

    public List<FileItem> getMediaItems() {
        return mediaItems;
    }

    public List<MemoryItem> getMemoryItems() {
        return memoryItems;
    }

    public List<BatteryItem> getBatteryItems() {
        return batteryItems;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        Fabric.with(this, new Crashlytics());
        // BusinessSdk starts 500 ms after launch through a handler on the main thread.
        // Interstitials are requested only once its init callback fires.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BusinessSdk.init(SuperCleanApplication.this, new BusinessSdk.InitCallback() {
                    @Override
                    public void onInit(BusinessSdk sdk) {
                        AdManager.loadInterstitials(SuperCleanApplication.this);
                    }
                });
            }
        }, 500);


        BoostServiceConnection connection = new BoostServiceConnection();
        Intent service = new Intent(this, MonitorService.class);
        // BIND_AUTO_CREATE creates MonitorService if it is not already running. The binder arrives
        // later through BoostServiceConnection, so serviceBinder is still null when onCreate
        // returns.
        bindService(service, connection, BIND_AUTO_CREATE);

        // Registered during onCreate, so the callbacks already cover the first activity.
        registerLifecycleCallbacks();
        Paper.init(this);

        initAds();
        initImageLoader();
    }

    /**
     * Static so any component can reach the service binder. It is null until the service connects
     * and becomes null again after a disconnect.
     */
    public static IBinder serviceBinder;

    private class BoostServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            serviceBinder = iBinder;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            serviceBinder = null;
        }
    }
}
