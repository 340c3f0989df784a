/*
 * Builds the chapter map's on-screen layer on the map's stage: title and level-range labels, a
 * lives countdown and a star total with icons, and a settings button. The settings, credits and
 * more-lives popups are built only when asked for, through the shared popup helper. Opening each
 * one sets a window flag on ChapterMap, and its close method clears that flag. The sound setting
 * is read from the player once, then kept in step by the sounds button, which also starts and
 * stops the looping music.
 */
package com.zenriro.fruit.game.free.View;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.ui.Window.WindowStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.zenriro.fruit.game.free.Data.LevelData;
import com.zenriro.fruit.game.free.Data.Player;
import com.zenriro.fruit.game.free.Device.AdsAdmobInterface;
import com.zenriro.fruit.game.free.Model.ShaderLabel;
import com.zenriro.fruit.game.free.PPPA;
import com.zenriro.fruit.game.free.Screens.ChapterMap;
import com.zenriro.fruit.game.free.Tools.Assets;
import com.zenriro.fruit.game.free.Tools.TimerSession;

/**
 * Chapter map HUD: chapter title, stars, lives, the settings button, the map music and the
 * settings, credits and lives popups.
 */
public class ChapterMapHud {

    public ShaderLabel chapterLabel, chapterSubtitleLabel, totalstarslabel, delaynextlife;
    /**
     * Copy of the player's sound setting, read once in the constructor. Only the sounds button
     * changes it, and it writes each change back to the player.
     */
    public Boolean isSoundsEnabled;
    public TimerSession timersession;

    ChapterMap map;
    Stage stage;
    Player player;
    /**
     * Shared music from Assets, so every map HUD plays and stops the same instance.
     */
    Music music = Assets.i.sfx.music;
    /**
     * Each stays null until its pop method runs. Each pop call replaces the field with a new
     * window, and the close methods remove whatever window the field holds.
     */
    Window popSettings, popCredits, popWatch;

    public ChapterMapHud(ChapterMap map) {
        this.map = map;
        this.stage = map.getStage();
        this.player = map.getPlayer();
        timersession = PPPA.getTimerSession();
        isSoundsEnabled = player.getSoundsAreEnabled();

        float w = stage.getWidth(), h = stage.getHeight();
        LevelData levelData = map.getLevelData();
        // The first level id of this chapter gives the printed range: a first id of 13 and 12
        // levels in the chapter give "Levels 13 - 24".
        int first = levelData.getFirstLevelIdInWorld(map.chapterID);
        chapterLabel = label("Chapter " + map.chapterID, "yellow", 1.25f, w / 2, h - 50, Align.center);
        chapterSubtitleLabel = label("Levels " + first + " - " + (first + levelData.getNumberOfLevelsInChapter(map.chapterID) - 1), "white", 0.85f, w / 2, h - 95, Align.center);
        // Both status labels sit left-aligned from x 60, at the same heights as the heart and star
        // icons centred at x 35 beside them.
        delaynextlife = label("", "white", 0.85f, 60, h - 50, Align.left);
        totalstarslabel = label("", "yellow", 0.85f, 60, h - 95, Align.left);
        icon(Assets.i.assetUi.heart, 35, h - 50);
        icon(Assets.i.assetUi.star, 35, h - 95);

        ButtonStyle bs = new ButtonStyle();
        bs.up = new TextureRegionDrawable(Assets.i.assetUi.bsettingsup);
        bs.down = new TextureRegionDrawable(Assets.i.assetUi.bsettingsdown);
        Button bsettings = new Button(bs);
        bsettings.setSize(bsettings.getPrefWidth(), bsettings.getPrefHeight());
        bsettings.setPosition(w - 20, h - 20, Align.topRight);
        bsettings.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                click();
                popSettings();
            }
        });
        stage.addActor(bsettings);

        // Stars only change in a level, so the total is read once per map, not every frame.
        totalstarslabel.label.setText(String.valueOf(player.getTotalStars()));
        // Looping is set even when sounds are off, so a later play() from the sounds button loops
        // as well.
        music.setLooping(true);
        if (isSoundsEnabled) {
            music.play();
        }
        // Fills the lives label right away; it does not change again until update() is called.
        update();
    }

    /**
     * With an align, the x and y given are the point that align names, not the lower-left corner.
     * Centred labels get a box 300 wide, others 160.
     */
    private ShaderLabel label(String text, String color, float scale, float x, float y, int align) {
        ShaderLabel l = new ShaderLabel(text, Assets.i.fonts.walibi, color, ShaderLabel.FONTTYPE.outline);
        l.label.setScale(scale);
        l.label.setAlignment(align);
        l.setSize(align == Align.center ? 300f : 160f, l.getPrefHeight());
        l.setPosition(x, y, align);
        stage.addActor(l);
        return l;
    }

    private void icon(TextureRegion region, float x, float y) {
        Image image = new Image(region);
        image.setSize(40, 40);
        image.setPosition(x, y, Align.center);
        // Icons take no touches, so taps on them reach the actors beneath.
        image.setTouchable(Touchable.disabled);
        stage.addActor(image);
    }

    /**
     * Static, so it has no HUD state to read; it asks a new Player whether sounds are enabled
     * before playing the button sound.
     */
    static void click() {
        if (new Player().getSoundsAreEnabled()) {
            Assets.i.sfx.button.play();
        }
    }

    /**
     * A popup centred on the stage with a title row and a close button in its corner. It is not
     * modal, because a modal window takes the keys and the map's back key must reach ChapterMap;
     * an empty actor behind it over the whole stage stops taps on what lies under it.
     */
    public static Window popup(Stage stage, String title, final Runnable onClose) {
        Window pop = new Window("", Assets.i.uiSkin.uiskin.get("worldpop", WindowStyle.class));
        pop.setBackground(Assets.i.uiSkin.uiskin.getDrawable("popsettings"));
        pop.setMovable(false);
        float ww = Assets.i.assetUi.popsettings.getRegionWidth(), wh = Assets.i.assetUi.popsettings.getRegionHeight();
        // Every popup takes the size of the popsettings region and is centred on the stage: a 400
        // by 500 region on a 480 by 800 stage lands at (40, 150).
        pop.setBounds((stage.getWidth() - ww) / 2, (stage.getHeight() - wh) / 2, ww, wh);
        Actor blocker = new Actor();
        // Bounds are in window coordinates, so (-x, -y) is the stage origin. With the window at
        // (40, 150), the blocker runs from (-40, -150) across the whole stage.
        blocker.setBounds(-pop.getX(), -pop.getY(), stage.getWidth(), stage.getHeight());
        // Index 0 puts the blocker behind the window's other children, so those children still get
        // their taps first.
        pop.addActorAt(0, blocker);
        ShaderLabel t = new ShaderLabel(title, Assets.i.fonts.walibi, "green", ShaderLabel.FONTTYPE.outline);
        t.label.setScale(1.4f);
        pop.add(t).expandY().row();

        ButtonStyle bs = new ButtonStyle();
        bs.up = Assets.i.uiSkin.uiskin.getDrawable("bcloseup");
        bs.down = Assets.i.uiSkin.uiskin.getDrawable("bclosedown");
        Button bclose = new Button(bs);
        bclose.setSize(bclose.getPrefWidth(), bclose.getPrefHeight());
        // Placed by hand in window coordinates, 10 units in from the top-right corner, outside the
        // table rows that later add() calls stack under the title.
        bclose.setPosition(ww - 10, wh - 10, Align.topRight);
        bclose.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                click();
                onClose.run();
            }
        });
        pop.addActor(bclose);
        stage.addActor(pop);
        return pop;
    }

    public static ShaderLabel text(String text) {
        ShaderLabel l = new ShaderLabel(text, Assets.i.fonts.walibi, "brown", ShaderLabel.FONTTYPE.outline);
        l.label.setScale(0.9f);
        return l;
    }

    private TextButton textButton(String text, ChangeListener listener) {
        TextButton b = new TextButton(text, Assets.i.uiSkin.uiskin.get("greenb", TextButtonStyle.class));
        b.addListener(listener);
        return b;
    }

    private String soundsText() {
        return isSoundsEnabled ? "Sounds: on" : "Sounds: off";
    }

    void popSettings() {
        // The flag is set before the window is built and is cleared only by closePopSettings,
        // which the close button calls through its Runnable.
        map.windowSettings = true;
        popSettings = popup(stage, "Settings", new Runnable() {
            @Override
            public void run() {
                closePopSettings();
            }
        });
        // The listener's actor is this button, so setText relabels it after each toggle.
        TextButton bsounds = textButton(soundsText(), new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                isSoundsEnabled = !isSoundsEnabled;
                player.setSoundsAreEnabled(isSoundsEnabled);
                // The click sound plays only after sounds are turned on, so turning them off makes
                // no sound.
                if (isSoundsEnabled) {
                    click();
                    music.play();
                } else {
                    music.stop();
                }
                ((TextButton) actor).setText(soundsText());
            }
        });
        popSettings.add(bsounds).expandY().row();
        // Credits opens on top of the settings window, which stays open beneath it with its flag
        // still set.
        popSettings.add(textButton("Credits", new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                click();
                popCredits();
            }
        })).expandY().row();
    }

    void popCredits() {
        map.windowCredits = true;
        popCredits = popup(stage, "Credits", new Runnable() {
            @Override
            public void run() {
                closePopCredits();
            }
        });
        popCredits.add(text("Game design and code:\nthe team\n\nMade with libGDX\nFont: DejaVu Sans")).expandY().row();
    }

    public void popWatchVideoToGetLivesFromChapters() {
        map.windowGetMoreLives = true;
        popWatch = popup(stage, "More lives", new Runnable() {
            @Override
            public void run() {
                closePopWatch();
            }
        });
        popWatch.add(new Image(Assets.i.assetUi.heart)).size(100).expandY().row();
        popWatch.add(text("Watch a video\nto refill your lives")).expandY().row();
        popWatch.add(textButton("Watch video", new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                AdsAdmobInterface ads = map.getAds_am();
                // Without an ads hook the button does nothing and the popup stays open.
                if (ads != null) {
                    click();
                    map.initVideo();
                    ads.showVideo();
                    // Lives are refilled as soon as showVideo returns, in the same click handler.
                    player.refilllives();
                    closePopWatch();
                }
            }
        })).expandY().row();
    }

    /**
     * Must only follow popSettings(); before any window is opened the field is null.
     */
    public void closePopSettings() {
        popSettings.remove();
        map.windowSettings = false;
    }

    public void closePopCredits() {
        popCredits.remove();
        map.windowCredits = false;
    }

    public void closePopWatch() {
        popWatch.remove();
        map.windowGetMoreLives = false;
    }

    public void update() {
        long ms = player.getMillisToNextLife();
        // Shows the lives count, then the wait as minutes and seconds, or "full" once the wait is
        // zero or less. For example, 3 lives and 125000 ms give "3  02:05".
        delaynextlife.label.setText(player.getRemainingLives() + (ms > 0 ? String.format("  %02d:%02d", ms / 60000, ms / 1000 % 60) : "  full"));
    }

    public void stopMusic() {
        music.stop();
    }

    /**
     * Leaves the music playing: a map switching chapters creates the next map, which keeps the
     * music going, before disposing of itself.
     */
    public void dispose() {
    }
}
