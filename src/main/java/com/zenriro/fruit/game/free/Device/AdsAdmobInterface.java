/*
 * Covers two ad kinds, interstitial and video. Each kind has an init that takes a close callback,
 * a request, a show and an initiated check.
 */
package com.zenriro.fruit.game.free.Device;

public interface AdsAdmobInterface {

    interface AdmobInterCallback {
        void onAdClosed();
    }

    interface AdmobVideoCallback {
        void onAdClosed();
    }

    boolean isInterInitiated();

    void initInter(AdmobInterCallback callback);

    void requestNewInterstitial();

    void showInterstitial();

    boolean isVideoInitiated();

    void initVideo(AdmobVideoCallback callback);

    void requestNewVideo();

    void showVideo();
}
