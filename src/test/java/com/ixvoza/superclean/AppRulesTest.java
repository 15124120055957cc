/*
 * Checks the interstitial rules through their visible effects: the callback counter, the stored
 * show count and the analytics log. The second test counts foreground changes as screens start and
 * stop. It also checks that only the first screen after the result screen tries an interstitial.
 */
package com.ixvoza.superclean;

import com.ixvoza.superclean.activity.*;
import com.ixvoza.superclean.app.SuperCleanApplication;
import com.ixvoza.superclean.utils.AdManager;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import cn.instreet.business.advertise.InterstitialAdManager;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;

/** AdManager's interstitial rules and the application's foreground counting. */
public class AppRulesTest extends AppCase {

    @Test
    public void interstitialShowsLoadedUnitsByPriorityUnderHalfTheMaximum() {
        final int[] runs = {0};
        Runnable callback = () -> runs[0]++;
        InterstitialAdManager ads = InterstitialAdManager.getInstance();
        // Nothing is loaded yet, so the callback still runs once and the log records why no ad
        // showed.
        AdManager.showInterstitialAd(callback, app);
        assertEquals(1, runs[0]);
        assertTrue(events().contains("cause=not_loaded"));
        AdManager.loadInterstitials(app);
        // Loaded units are shown highest priority first, one per call.
        String[] order = {"YOUR_AD_UNIT_ID_5", "YOUR_AD_UNIT_ID_4", "YOUR_AD_UNIT_ID_2"};
        for (int i = 0; i < 3; i++) {
            assertTrue(ads.isLoaded(order[i]));
            AdManager.showInterstitialAd(callback, app);
            assertFalse(ads.isLoaded(order[i])); // shown, so used up
            // The callback has run once more than the show count because of the first, unloaded
            // call: after i = 0 this reads "1 2".
            assertEquals((i + 1) + " " + (i + 2), settings().getInterstitialShowCount() + " " + runs[0]);
        }
        assertEquals(3, count(events(), "interstitial_closed"));
        AdManager.preloadAds();
        settings().setInterstitialShowCount(5); // 5 of at most 10: the limit
        AdManager.showInterstitialAd(callback, app);
        assertTrue(events().contains("cause=exceed_limit"));
        assertTrue(ads.isLoaded("YOUR_AD_UNIT_ID_2"));
        settings().setInterstitialShowCount(4);
        // At 4, below half the maximum, unit 2 is shown and the count reaches 5.
        AdManager.showInterstitialAd(callback, app);
        assertEquals("5 6", settings().getInterstitialShowCount() + " " + runs[0]);
        AdManager.showInterstitialAd(callback, null); // no context: the callback is not run
        assertEquals(6, runs[0]);
    }

    @Test
    public void applicationCountsStartedScreensAndTriesAnInterstitialAfterTheResultScreen() {
        SuperCleanApplication application = (SuperCleanApplication) app;
        ActivityController<ChargingActivity> charging = buildActivity(ChargingActivity.class).setup();
        assertFalse(application.isInForeground()); // not counted
        ActivityController<ToolsActivity> tools = buildActivity(ToolsActivity.class).setup();
        assertTrue(application.isInForeground());
        charging.pause().stop();
        assertTrue(application.isInForeground());
        tools.pause().stop();
        assertFalse(application.isInForeground());
        tools.start();
        // The first setup and the restart each bring the app to the front, and stopping the tools
        // screen sent it back once.
        assertEquals("2 1", count(events(), "change_front") + " " + count(events(), "change_back"));

        AdManager.loadInterstitials(app);
        buildActivity(OptimizeActivity.class).setup();
        int tries = count(events(), "try_show_interstitial");
        // Of the two tools screens after the result screen, only the first tries an interstitial.
        buildActivity(ToolsActivity.class).setup();
        buildActivity(ToolsActivity.class).setup();
        assertEquals(tries + 1, count(events(), "try_show_interstitial"));
        assertEquals(1, settings().getInterstitialShowCount());
    }
}
