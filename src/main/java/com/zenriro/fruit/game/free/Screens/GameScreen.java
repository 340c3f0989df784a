/*
 * Runs one level. It builds the Level and its WorldRenderer, sends input first to the level's
 * stage and then to a key handler, and draws each frame through the renderer. Leaving goes through
 * backToMap, which swaps in a new ChapterMap and then disposes the level's stage. The ten device
 * services are kept only to hand on to that map.
 */
package com.zenriro.fruit.game.free.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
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
import com.zenriro.fruit.game.free.PPPA;
import com.zenriro.fruit.game.free.View.WorldRenderer;

/**
 * One level: the Level drawn by WorldRenderer. Escape/Back and the end of the level go back to
 * the map of the level's chapter.
 */
public class GameScreen implements Screen {

    PPPA game;
    Level level;
    WorldRenderer renderer;

    ActionResolverInterface actionResolver;
    AnalyticsInterface analytics;
    AdsStartappInterface ads_sa;
    AdsAdcolonyInterface ads_ac;
    AdsAdmobInterface ads_am;
    AdsVungleInterface ads_vu;
    IAPInterface iap;
    GPlayServicesInterface gps;
    DeltaDNAInterface deltadna;
    NinjaInterface ninja;

    public GameScreen(PPPA game, int levelId, ActionResolverInterface ar, AnalyticsInterface analytics, AdsStartappInterface ads_sa, AdsAdcolonyInterface ads_ac, AdsAdmobInterface ads_am, AdsVungleInterface ads_vu, IAPInterface iap, GPlayServicesInterface gps, DeltaDNAInterface deltadna, NinjaInterface ninja) {
        this.game = game;
        this.actionResolver = ar;
        this.analytics = analytics;
        this.ads_sa = ads_sa;
        this.ads_ac = ads_ac;
        this.ads_am = ads_am;
        this.ads_vu = ads_vu;
        this.iap = iap;
        this.gps = gps;
        this.deltadna = deltadna;
        this.ninja = ninja;

        level = new Level(this, levelId);
        renderer = new WorldRenderer(level);

        // The stage comes first, so the level's actors get touches and keys before the key
        // handler. The handler returns false and never consumes a key.
        Gdx.input.setInputProcessor(new InputMultiplexer(level.getStage(), new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
                    backToMap();
                }
                return false;
            }
        }));
        // Stops Android's Back key from closing the app, so keyDown receives it.
        Gdx.input.setCatchBackKey(true);
    }

    /**
     * Not called from inside the stage's act (the level posts it), because dispose tears the
     * stage down.
     */
    public void backToMap() {
        // Guards against a second call, for example Back pressed as the level ends: only the first
        // call switches screens and disposes.
        if (game.getScreen() != this) {
            return;
        }
        // The map opened is the chapter of this level, not the last unlocked one.
        int chapter = level.getLevelData().getChapterOfLevel(level.getLvlID());
        game.setScreen(new ChapterMap(game, chapter, actionResolver, analytics, ads_sa, ads_ac, ads_am, ads_vu, iap, gps, deltadna, ninja));
        // Disposes only after setScreen has hidden this screen and made the map current, so the
        // stage is never freed while it is still shown.
        dispose();
    }

    @Override
    public void show() {
    }

    @Override
    public void render(float delta) {
        renderer.render();
    }

    @Override
    public void resize(int width, int height) {
        // Centres the camera so the stage fits the new window size.
        level.getStage().getViewport().update(width, height, true);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
        level.getStage().dispose();
    }
}
