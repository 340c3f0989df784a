/*
 * Static entry point the app calls to set up utilities, ads, analytics and the exit-time rate
 * prompt. init must run first, because it stores the Activity that almost every later call hands
 * to AdsController.getInstance, RateDialog or Toast; before init that field is null. onStart,
 * onStop, onPause and onResume forward lifecycle events, and onStart also asks for a full-screen
 * ad and a banner to load so the show methods can find them ready. The rate-dialog switch and
 * threshold live here as static state and are read only by exitGame, together with a counter kept
 * in PrefUtils.
 */
package com.sdk.manager.controller;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.analytics.Tracker;
import com.sdk.manager.utilities.AppLog;
import com.sdk.manager.utilities.PrefUtils;
import com.sdk.manager.utilities.RateDialog;
import com.sdk.manager.utilities.Utils;

public class SdkInitializer {

    /**
     * Set only by init and never cleared; every method except initGoogleAnalytics and
     * reloadBannerAds reads it, so calling them before init passes null on.
     */
    private static Activity activityContext;
    /**
     * When false, exitGame neither shows the dialog nor bumps the stored counter; showRateDialog
     * ignores this flag.
     */
    private static boolean enableRateDialog = true;
    /**
     * Threshold that exitGame compares with the stored counter. The default 0 acts as 1, so the
     * exit after the dialog quits.
     */
    private static int rateDialogFrequency = 0;


    public static void init(Activity actContext) {
        // The activity is stored before the utilities are set up, so both utility classes receive
        // the same instance that later ad calls use.
        activityContext = actContext;

        // utils init
        Utils.initUtils(activityContext);
        PrefUtils.initPrefUtils(activityContext);
    }

    public static void initAdsEngine() {
        Log.i("TAG","init ads engine from sdk initializer");
        AdsController.getInstance(activityContext).initAdsEngine();
    }

    public static void onStart() {
        AdsController.getInstance(activityContext).onStart();

        // The loads come after AdsController.onStart, and they request ads but do not show them.
        loadFullScreenAd();
        loadBannerAd();
    }

    public static void reloadBannerAds(Activity activityContext) {
        // The parameter hides the static field, so banners are rebuilt against the activity passed
        // in, while the stored activity stays unchanged.
        AdsController.getInstance(activityContext).initBannerAds(activityContext);
    }

    public static void onStop() {
        AdsController.getInstance(activityContext).onStop();
    }

    public static void onPause() {
        AdsController.getInstance(activityContext).onPause();
    }

    public static void onResume() {
        AdsController.getInstance(activityContext).onResume();
    }

    /**
     * Needs only the Application passed in, so it works whether or not init has run.
     */
    public static Tracker initGoogleAnalytics(Application applicationContext) {
        GoogleAnalyticsController gaController = GoogleAnalyticsController.getInstance(applicationContext);
        return gaController.getDefaultTracker();
    }

    public static void enableStartAppAds(boolean shouldEnable) {
        AdsController.getInstance(activityContext).setEnableStartappAds(shouldEnable);
    }

    public static void enableAdmobInterstitialAds(boolean shouldEnable) {
        AdsController.getInstance(activityContext).setEnableAdmobInterstitialAds(shouldEnable);
    }

    public static void enableChartBoostAds(boolean shouldEnable) {
        AdsController.getInstance(activityContext).setEnableChartBoostAds(shouldEnable);
    }

    public static void enableUnityAds(boolean shouldEnable) {
        AdsController.getInstance(activityContext).setEnableUnityAds(shouldEnable);
    }

    public static void enableBannerAds(boolean shouldEnable) {
        AdsController.getInstance(activityContext).setEnableBannerAds(shouldEnable);
    }


    public static void enableStartAppBannerAds(boolean shouldEnable) {
        AdsController.getInstance(activityContext).setEnableStartappBannerAds(shouldEnable);
    }

    public static void setInitialAdsFrequency(int frequency) {
        AdsController.getInstance(activityContext).setInitialFrequency(frequency);
    }

    public static void setAdsFrequency(int frequency) {
        AdsController.getInstance(activityContext).setAdsFrequency(frequency);
    }

    public static void setRateDialogFrequency(int frequency) {
        rateDialogFrequency = frequency;
    }

    public static void loadFullScreenAd() {
        AdsController.getInstance(activityContext).loadFullScreenAd(0);
    }

    public static void showFullScreenAd() {
        // On a miss nothing is shown; the force flag is set before the load request, so only a
        // later call can show an ad.
        if (AdsController.getInstance(activityContext).isAdLoaded()) {
            AdsController.getInstance(activityContext).showFullScreenAd(AdsController.getInstance(activityContext).getAdType());
        } else {
            Log.i("TAG", "ad not loaded, loading automatically");
            AdsController.getInstance(activityContext).loadForceFully(true);
            AdsController.getInstance(activityContext).loadFullScreenAd(0);
        }


    }

    public static void showTimedAd() {
        if (AdsController.getInstance(activityContext).isAdLoaded()) {
            // Unlike showFullScreenAd, a miss here requests a load without setting the force flag
            // first.
            AdsController.getInstance(activityContext).showTimedFullscreenAd(90000, AdsController.getInstance(activityContext).getAdType());
        } else {
            AppLog.i("fullscreen not loaded for timed ad");
            AdsController.getInstance(activityContext).loadFullScreenAd(0);
        }
    }

    public static void loadBannerAd() {
        AdsController.getInstance(activityContext).loadBannerAd();
    }

    public static void showBannerAd() {
        // When no banner is loaded, the call does nothing and requests no load, so loadBannerAd or
        // onStart must run first.
        if (AdsController.getInstance(activityContext).isBannerLoaded()) {
            AdsController.getInstance(activityContext).showBannerAd();
        }
    }

    public static void hideBannerAd() {

        AdsController.getInstance(activityContext).hideBannerAd();
    }

    public static void rateApp() {
        Utils.rateMyApp();
    }

    public static void moreApps() {
        Utils.showMoreApps();
    }

    public static void showRateDialog() {
        RateDialog.showRateDialog(activityContext);
    }


    /**
     * Rate dialog check on exit. When rating is enabled, the game is unrated and the stored
     * counter has reached the threshold (at least 1), the counter resets to 0, the dialog opens
     * and the app stays open. With threshold 3, exits at counts 0, 1 and 2 bump the counter and
     * quit, and the exit at 3 shows the dialog instead.
     */
    public static void exitGame() {

        if (isEnableRateDialog() && !PrefUtils.isGameRated()) {
            if (PrefUtils.getRateDialogFrequency() >= Math.max(rateDialogFrequency, 1)) {
                PrefUtils.setRateDialogFrequency(0);
                RateDialog.showRateDialog(activityContext);
                return;
            }
        }
        Log.i("TAG", "exit game called");


        // Reached only when the dialog was not shown, because that branch returns early, so an
        // exit that opens the dialog never raises the counter.
        if (!PrefUtils.isGameRated() && isEnableRateDialog()) {
            AppLog.i("rate dialog frequency:" + PrefUtils.getRateDialogFrequency());
            PrefUtils.setRateDialogFrequency(PrefUtils.getRateDialogFrequency() + 1);
        }

        // The null check lets an exitGame call made before init still end the process.
        if (activityContext != null) {
            activityContext.finish();
        }

        // The process is killed right after finish is requested, so no code after this line runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static boolean onBackPressed() {
         return  AdsController.getInstance(activityContext).onBackPressed();
    }

    public static void enableUnityDebug(boolean isEnableDebug) {
        AdsController.getInstance(activityContext).enableUnityDebugMode(isEnableDebug);
    }


    public static void showVideoAd() {

        // A miss shows a short toast on the stored activity and requests no load;
        // showRewardedVideoAd follows the same check.
        if (AdsController.getInstance(activityContext).isUnityAdLoaded()) {
            AdsController.getInstance(activityContext).showVideoAd();
        } else {
            Toast.makeText(activityContext, "Video ads not available", Toast.LENGTH_SHORT).show();
        }
    }

    public static void showRewardedVideoAd() {

        if (AdsController.getInstance(activityContext).isUnityAdLoaded()) {
            AdsController.getInstance(activityContext).showRewardedVideoAd();
        } else {
            Toast.makeText(activityContext, "Video ads not available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Changes only the exit-time prompt; rateApp and showRateDialog are not affected.
     */
    public static void enableExitRateDialog(boolean enableRateDialog) {
        SdkInitializer.enableRateDialog = enableRateDialog;
    }

    public static boolean isEnableRateDialog() {
        return enableRateDialog;
    }
}
