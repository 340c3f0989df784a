package com.zenriro.fruit.game.free;

import com.badlogic.gdx.Gdx;
import com.zenriro.fruit.game.free.Device.ActionResolverInterface;
import com.zenriro.fruit.game.free.Device.AdsAdcolonyInterface;
import com.zenriro.fruit.game.free.Device.AdsAdmobInterface;
import com.zenriro.fruit.game.free.Device.AdsStartappInterface;
import com.zenriro.fruit.game.free.Device.AdsVungleInterface;
import com.zenriro.fruit.game.free.Device.AnalyticsInterface;
import com.zenriro.fruit.game.free.Device.DeltaDNAInterface;
import com.zenriro.fruit.game.free.Device.GPlayServicesInterface;
import com.zenriro.fruit.game.free.Device.IAPInterface;
import com.zenriro.fruit.game.free.Device.NinjaInterface;

/**
 * Stand-in for the phone's device services (connection check, sharing, analytics, the ad
 * networks, DeltaDNA, Ninja): no such service exists on a desktop, so each call is logged and
 * an ad "shown" closes at once.
 */
public class DesktopDevices implements ActionResolverInterface, AnalyticsInterface, AdsStartappInterface,
        AdsAdcolonyInterface, AdsAdmobInterface, AdsVungleInterface, IAPInterface, GPlayServicesInterface,
        DeltaDNAInterface, NinjaInterface {

    AdmobInterCallback interCallback;
    AdmobVideoCallback videoCallback;

    void log(String message) {
        Gdx.app.log("DesktopDevices", message);
    }

    @Override
    public void checkConnection(Callback callback) {
        callback.onSuccess();
    }

    @Override
    public void shareOnAnything(String subject, String body) {
        log("share: " + subject + " | " + body);
    }

    @Override
    public void track(String event, String value) {
        log("track: " + event + " " + value);
    }

    @Override
    public void pause() {
        log("adcolony pause");
    }

    @Override
    public void resume() {
        log("adcolony resume");
    }

    @Override
    public boolean isInterInitiated() {
        return interCallback != null;
    }

    @Override
    public void initInter(AdmobInterCallback callback) {
        interCallback = callback;
    }

    @Override
    public void requestNewInterstitial() {
        log("admob interstitial requested");
    }

    @Override
    public void showInterstitial() {
        log("admob interstitial shown");
        if (interCallback != null) {
            interCallback.onAdClosed();
        }
    }

    @Override
    public boolean isVideoInitiated() {
        return videoCallback != null;
    }

    @Override
    public void initVideo(AdmobVideoCallback callback) {
        videoCallback = callback;
    }

    @Override
    public void requestNewVideo() {
        log("admob video requested");
    }

    @Override
    public void showVideo() {
        log("admob video shown");
        if (videoCallback != null) {
            videoCallback.onAdClosed();
        }
    }

    @Override
    public void adShow(String network, String adUnit, String placement, String status, String adType, int levelId, int lastLevel) {
        log("deltadna adShow: " + network + " " + adUnit + " " + placement + " " + status + " " + adType + " " + levelId + " " + lastLevel);
    }

    @Override
    public void logAdClick(String network) {
        log("ninja logAdClick: " + network);
    }
}
