/*
 * Builds the title screen on its own stage: a background, a title and a Play button, with Escape
 * and Android Back quitting the app. Play opens the map of the player's last unlocked chapter. It
 * hands that map the device and service interfaces given to this screen, which uses none of them
 * itself. The input processor is installed as soon as the screen is built, and dispose() frees
 * only the stage.
 */
package com.zenriro.fruit.game.free.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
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
import com.zenriro.fruit.game.free.PPPA;
import com.zenriro.fruit.game.free.Tools.Assets;

/**
 * Title screen: Play opens the map of the last unlocked chapter, Escape/Back quits.
 */
public class Splash implements Screen {

    PPPA game;
    Stage stage;
    Player player;

    /**
     * Held only so they can be passed on unchanged to ChapterMap when Play is pressed.
     */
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

    public Splash(PPPA game, ActionResolverInterface ar, AnalyticsInterface analytics, AdsStartappInterface ads_sa, AdsAdcolonyInterface ads_ac, AdsAdmobInterface ads_am, AdsVungleInterface ads_vu, IAPInterface iap, GPlayServicesInterface gps, DeltaDNAInterface deltadna, NinjaInterface ninja) {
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

        // Read for the sound setting and for the last unlocked chapter.
        player = new Player();
        // The same 600x1000 world as the level screen, widened by ExtendViewport to the device's
        // ratio.
        stage = new Stage(new ExtendViewport(600f, 1000f));

        Image background = new Image(Assets.i.worldmisc.levelbg);
        background.setFillParent(true);
        stage.addActor(background);

        // The text comes from the string bundle by key, so it follows the device locale.
        Label title = new Label(Assets.i.strings.myBundle.format("splashtitle"), Assets.i.uiSkin.uiskin);
        title.setFontScale(2f);
        title.setColor(Color.BROWN);
        // greenb is the button style that Assets registers in the skin.
        TextButton bplay = new TextButton(Assets.i.strings.myBundle.format("buttonplay"), Assets.i.uiSkin.uiskin.get("greenb", TextButtonStyle.class));
        // ChangeListener fires on a full click, that is, a press and a release on the button.
        bplay.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (player.getSoundsAreEnabled()) {
                    Assets.i.sfx.button.play();
                }
                play();
            }
        });

        Table table = new Table();
        table.setFillParent(true);
        // Places the title above the button, with 120 units between them.
        table.add(title).padBottom(120f).row();
        table.add(bplay);
        stage.addActor(table);

        // Quits on Escape on desktop and Back on Android; other keys return false, so they are
        // left unhandled.
        InputAdapter backProcessor = new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
                    Gdx.app.exit();
                    return true;
                }
                return false;
            }
        };
        // The stage comes first in the multiplexer, so it sees touches before the key handler
        // does.
        Gdx.input.setInputProcessor(new InputMultiplexer(stage, backProcessor));
        // Without this, Android would handle the Back key itself instead of passing it to the
        // processor above.
        Gdx.input.setCatchBackKey(true);
    }

    void play() {
        // The map opens on the chapter of the last unlocked level, and this screen disposes its
        // stage right after the switch.
        game.setScreen(new ChapterMap(game, player.getLastUnlockedChapter(), actionResolver, analytics, ads_sa, ads_ac, ads_am, ads_vu, iap, gps, deltadna, ninja));
        dispose();
    }

    @Override
    public void show() {
    }

    @Override
    public void render(float delta) {
        // Clears to black each frame before the stage is drawn.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // true recentres the camera, so the 600x1000 world stays centred after a size change.
        stage.getViewport().update(width, height, true);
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
        stage.dispose();
    }
}
