/*
 * Checks the static SdkInitializer on Robolectric activities. It covers when exiting asks for a
 * rating, what the rate dialog's buttons do, which store pages open, which ad calls reach the
 * controller as log lines, and when videos show or a toast appears. Its settings are static, so
 * setUp fixes a baseline and later calls in a test see earlier changes.
 */
package com.sdk.manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.google.android.gms.analytics.Tracker;
import com.sdk.manager.controller.SdkInitializer;
import com.sdk.manager.utilities.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SdkInitializerTest {

    private Activity activity;

    @Before
    public void setUp() {
        // Baseline for every test: threshold 0 and the exit dialog switched on.
        SdkInitializer.setRateDialogFrequency(0);
        SdkInitializer.enableExitRateDialog(true);
        activity = start();
    }

    /**
     * Builds an activity through setup() and passes it to init. quits() checks whether exitGame
     * finished the activity started last.
     */
    private static Activity start() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        SdkInitializer.init(a);
        return a;
    }

    private void assertOpened(String uri) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    /**
     * Presses a button on the newest dialog, then idles the main looper so any work the click
     * posted runs before the asserts.
     */
    private static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void exitAsksForARatingOnceTheCountReachesTheFrequency() {
        SdkInitializer.setRateDialogFrequency(3);
        for (int count = 0; count < 3; count++) {
            assertEquals(count, PrefUtils.getRateDialogFrequency());
            assertTrue(quits());
        }
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(quits());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(0, PrefUtils.getRateDialogFrequency());

        // a count past the threshold asks too; threshold 0 asks on every other exit, and only
        // while the switch is on and the game unrated
        PrefUtils.setRateDialogFrequency(5);
        assertFalse(quits());
        SdkInitializer.setRateDialogFrequency(0);
        assertTrue(quits());
        SdkInitializer.enableExitRateDialog(false);
        assertTrue(quits());
        SdkInitializer.enableExitRateDialog(true);
        PrefUtils.setGameRated(true);
        assertTrue(quits());
        PrefUtils.setGameRated(false);
        assertFalse(quits());
        assertTrue(quits());
        // The dialog on the exit before this one reset the count to 0, and the last quit raised it
        // to 1.
        assertEquals(1, PrefUtils.getRateDialogFrequency());
    }

    /**
     * Returns true when the exit finished the activity (the game quit) and false when the rate
     * dialog stopped it.
     */
    private static boolean quits() {
        Activity a = start();
        SdkInitializer.exitGame();
        return a.isFinishing();
    }

    @Test
    public void rateDialogRatesOrCloses() {
        SdkInitializer.showRateDialog();
        AlertDialog later = ShadowAlertDialog.getLatestAlertDialog();
        click(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(later.isShowing());
        assertFalse(PrefUtils.isGameRated());
        assertNull(shadowOf(activity).getNextStartedActivity());

        SdkInitializer.showRateDialog();
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(PrefUtils.isGameRated());
        assertOpened("market://details?id=" + activity.getPackageName());
    }

    @Test
    public void rateAppAndMoreAppsOpenStorePages() {
        SdkInitializer.rateApp();
        assertOpened("market://details?id=" + activity.getPackageName());
        SdkInitializer.moreApps();
        assertOpened("market://search?q=pub:Zenriro");
    }

    /**
     * Returns the messages logged under the AdsController tag and then clears the log, so each
     * call sees only what came after the previous one.
     */
    private static List<String> adCalls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdsController")) {
            calls.add(item.msg);
        }
        ShadowLog.clear();
        return calls;
    }

    @Test
    public void adCallsReachTheController() {
        SdkInitializer.initAdsEngine();
        SdkInitializer.enableStartAppAds(false);
        SdkInitializer.enableAdmobInterstitialAds(true);
        SdkInitializer.enableChartBoostAds(false);
        SdkInitializer.enableUnityAds(false);
        SdkInitializer.enableBannerAds(false);
        SdkInitializer.enableStartAppBannerAds(true);
        SdkInitializer.enableUnityDebug(true);
        SdkInitializer.setInitialAdsFrequency(2);
        SdkInitializer.setAdsFrequency(4);
        SdkInitializer.showBannerAd();
        // showBannerAd before onStart adds no line, so the list ends with the frequency.
        assertEquals(List.of("initAdsEngine", "startapp false", "admob true", "chartboost false", "unity false",
                "banner false", "startappBanner true", "unityDebug true", "initialFrequency 2", "adsFrequency 4"),
                adCalls());

        SdkInitializer.onStart();
        SdkInitializer.showFullScreenAd();
        SdkInitializer.showFullScreenAd();
        SdkInitializer.showTimedAd();
        SdkInitializer.showTimedAd();
        SdkInitializer.showBannerAd();
        SdkInitializer.hideBannerAd();
        // Two calls to each show method yield one show line each. The list fixes the exact order
        // and count of forwarded calls, so one line more or less fails the test.
        assertEquals(List.of("onStart", "loadFullScreenAd true", "loadBannerAd true", "showFullScreenAd admob",
                "loadForceFully true", "loadFullScreenAd true", "showTimedFullscreenAd 90000 admob",
                "loadFullScreenAd true", "showBannerAd", "hideBannerAd"), adCalls());

        // onBackPressed returns false, and each lifecycle call forwards one line.
        assertFalse(SdkInitializer.onBackPressed());
        SdkInitializer.onPause();
        SdkInitializer.onResume();
        SdkInitializer.onStop();
        assertEquals(List.of("onPause", "onResume", "onStop"), adCalls());
    }

    @Test
    public void videoShowsWhenLoadedElseToasts() {
        SdkInitializer.initAdsEngine();
        SdkInitializer.showVideoAd();
        SdkInitializer.initAdsEngine();
        SdkInitializer.showRewardedVideoAd();
        // Each of these two shows has its own initAdsEngine just before it, and neither one
        // toasts.
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(adCalls().containsAll(List.of("showVideoAd", "showRewardedVideoAd")));

        SdkInitializer.showVideoAd();
        SdkInitializer.showRewardedVideoAd();
        // The next two shows, with no initAdsEngine between them, each toast and log nothing.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Video ads not available", ShadowToast.getTextOfLatestToast());
        assertTrue(adCalls().isEmpty());
    }

    @Test
    public void analyticsGivesOneTracker() {
        Tracker tracker = SdkInitializer.initGoogleAnalytics(activity.getApplication());
        assertNotNull(tracker);
        // The second call returns the same instance as the first.
        assertSame(tracker, SdkInitializer.initGoogleAnalytics(activity.getApplication()));
    }
}
