/*
 * The game object: it stores the ten device service references from the launcher. On create it
 * starts the session timer, loads assets, counts a session and opens the splash screen, passing on
 * the same services. Static helpers return the shared session timer and the screen's
 * height-to-width ratio.
 */
package com.zenriro.fruit.game.free;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.zenriro.fruit.game.free.Data.Player;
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
import com.zenriro.fruit.game.free.Screens.Splash;
import com.zenriro.fruit.game.free.Tools.Assets;
import com.zenriro.fruit.game.free.Tools.TimerSession;

/**
 * The game: holds the device services the platform hands in (any may be null) and opens the
 * splash screen.
 */
public class PPPA extends Game {

    /**
     * Milliseconds of a session during which leaving the map shows no interstitial.
     */
    public static long interstitialDelay = 3 * 60 * 1000L;

    /**
     * Shared across the process and started once, in create.
     */
    static TimerSession timerSession = new TimerSession();

    ActionResolverInterface ar;
    AnalyticsInterface analytics;
    AdsStartappInterface ads_sa;
    AdsAdcolonyInterface ads_ac;
    AdsAdmobInterface ads_am;
    AdsVungleInterface ads_vu;
    IAPInterface iap;
    GPlayServicesInterface gps;
    DeltaDNAInterface deltadna;
    NinjaInterface ninja;

    public PPPA(ActionResolverInterface ar, AnalyticsInterface analytics, AdsStartappInterface ads_sa, AdsAdcolonyInterface ads_ac, AdsAdmobInterface ads_am, AdsVungleInterface ads_vu, IAPInterface iap, GPlayServicesInterface gps, DeltaDNAInterface deltadna, NinjaInterface ninja) {
        this.ar = ar;
        this.analytics = analytics;
        this.ads_sa = ads_sa;
        this.ads_ac = ads_ac;
        this.ads_am = ads_am;
        this.ads_vu = ads_vu;
        this.iap = iap;
        this.gps = gps;
        this.deltadna = deltadna;
        this.ninja = ninja;
    }

    @Override
    public void create() {
        // Assets.i is set, and the session counted, before the first screen is built, so screens
        // created afterwards see both.
        timerSession.start();
        Assets.i = new Assets();
        new Player().addSession();
        setScreen(new Splash(this, ar, analytics, ads_sa, ads_ac, ads_am, ads_vu, iap, gps, deltadna, ninja));
    }

    public static TimerSession getTimerSession() {
        return timerSession;
    }

    public static float getScreenRatio() {
        // Both sizes are cast before dividing, so the fraction is kept: a 480 by 800 window gives
        // about 1.667.
        return (float) Gdx.graphics.getHeight() / Gdx.graphics.getWidth();
    }

    public String getAppURL() {
        // Fixed store page of the game's package; it does not depend on the running package name.
        return "https://play.google.com/store/apps/details?id=com.zenriro.fruit.game.free";
    }
}
