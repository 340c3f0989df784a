// Stand-in for the ad networks' controller (StartApp, AdMob, Chartboost, Unity Ads; none is reachable here):
// keeps the switches, frequencies and load states, and logs each call.
package com.sdk.manager.controller;

import android.app.Activity;
import android.util.Log;

public class AdsController {

    private static AdsController instance;
    private final Activity activity;
    private boolean startapp = true, admob = true, chartboost = true, unity = true, banner = true, startappBanner = true;
    private boolean adLoaded, bannerLoaded, videoLoaded;
    private int initialFrequency, adsFrequency;

    private AdsController(Activity activity) {
        this.activity = activity;
    }

    /** One controller per activity, as the networks bind their ads to it. */
    public static AdsController getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new AdsController(activity);
        }
        return instance;
    }

    private static void log(String call) {
        Log.i("AdsController", call);
    }

    public void initAdsEngine() {
        log("initAdsEngine");
        // In the same way, a video counts as ready here as soon as Unity Ads is enabled, with
        // nothing fetched.
        videoLoaded = unity;
    }

    public void onStart() {
        log("onStart");
    }

    public void onStop() {
        log("onStop");
    }

    public void onPause() {
        log("onPause");
    }

    public void onResume() {
        log("onResume");
    }

    public void initBannerAds(Activity activity) {
        log("initBannerAds");
        loadBannerAd();
    }

    public void setEnableStartappAds(boolean enable) {
        startapp = enable;
        log("startapp " + enable);
    }

    public void setEnableAdmobInterstitialAds(boolean enable) {
        admob = enable;
        log("admob " + enable);
    }

    public void setEnableChartBoostAds(boolean enable) {
        chartboost = enable;
        log("chartboost " + enable);
    }

    public void setEnableUnityAds(boolean enable) {
        unity = enable;
        log("unity " + enable);
    }

    public void setEnableBannerAds(boolean enable) {
        banner = enable;
        log("banner " + enable);
    }

    public void setEnableStartappBannerAds(boolean enable) {
        startappBanner = enable;
        log("startappBanner " + enable);
    }

    public void setInitialFrequency(int frequency) {
        initialFrequency = frequency;
        log("initialFrequency " + frequency);
    }

    public void setAdsFrequency(int frequency) {
        adsFrequency = frequency;
        log("adsFrequency " + frequency);
    }

    public void enableUnityDebugMode(boolean debug) {
        log("unityDebug " + debug);
    }

    public void loadForceFully(boolean force) {
        log("loadForceFully " + force);
    }

    public void loadFullScreenAd(int retry) {
        // In this stub a full-screen ad counts as loaded as soon as any of the three networks is
        // switched on, and showing one only clears the flag; real ad networks fetch their ads over
        // the network, so there a load can fail or finish later.
        adLoaded = startapp || admob || chartboost;
        log("loadFullScreenAd " + adLoaded);
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    public String getAdType() {
        return startapp ? "startapp" : admob ? "admob" : "chartboost";
    }

    public void showFullScreenAd(String type) {
        log("showFullScreenAd " + type);
        adLoaded = false;
    }

    public void showTimedFullscreenAd(int millis, String type) {
        log("showTimedFullscreenAd " + millis + " " + type);
        adLoaded = false;
    }

    public void loadBannerAd() {
        bannerLoaded = banner || startappBanner;
        log("loadBannerAd " + bannerLoaded);
    }

    public boolean isBannerLoaded() {
        return bannerLoaded;
    }

    public void showBannerAd() {
        log("showBannerAd");
    }

    public void hideBannerAd() {
        log("hideBannerAd");
    }

    public boolean onBackPressed() {
        return false;
    }

    public boolean isUnityAdLoaded() {
        return videoLoaded;
    }

    public void showVideoAd() {
        log("showVideoAd");
        videoLoaded = false;
    }

    public void showRewardedVideoAd() {
        log("showRewardedVideoAd");
        videoLoaded = false;
    }
}
