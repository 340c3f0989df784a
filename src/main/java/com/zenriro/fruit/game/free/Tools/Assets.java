/*
 * Loads every texture, sound, font and string bundle the game uses, grouped into holder objects
 * whose field initializers do the loading when each holder is built. The static field i holds the
 * instance the screens read, for example Assets.i.blocks.block0, so it must be set before any
 * screen is made. The skin is built last, in the constructor, because it needs the font created by
 * the Fonts holder. Textures come from img/<name>.png through region(), sounds from sfx/, the font
 * from fonts/ and the strings from strings/.
 */
package com.zenriro.fruit.game.free.Tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Window.WindowStyle;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.I18NBundle;

/**
 * Every image, sound, font and string the game shows, loaded once from the class path.
 */
public class Assets {

    /**
     * The shared instance; every use in the screens and in Message goes through it.
     */
    public static Assets i;

    // Half-way between the 4:3 and 16:9 portrait ratios (height / width).
    public float screenRatioMiddle = (4f / 3f + 16f / 9f) / 2f;

    public UiSkin uiSkin;
    public AssetUi assetUi = new AssetUi();
    public Blocks blocks = new Blocks();
    public Sfx sfx = new Sfx();
    public Fonts fonts = new Fonts();
    public Strings strings = new Strings();
    public ChapterMaps chaptermaps169 = new ChapterMaps("map169_");
    public ChapterMaps chaptermaps43 = new ChapterMaps("map43_");
    public WorldMisc worldmisc = new WorldMisc();

    public Assets() {
        // Built here rather than in a field initializer: field initializers run before the
        // constructor body, so fonts already exists when UiSkin reads fonts.walibi.
        uiSkin = new UiSkin();
    }

    /**
     * Each call creates its own Texture for the named file, with linear filtering so that scaled
     * images stay smooth; the region covers the whole texture.
     */
    static TextureRegion region(String name) {
        Texture texture = new Texture(Gdx.files.internal("img/" + name + ".png"));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return new TextureRegion(texture);
    }

    /**
     * An inner class, so it can read the enclosing instance's fonts.
     */
    public class UiSkin {
        public Skin uiskin = new Skin();

        UiSkin() {
            for (String name : new String[]{"finger", "popsettings", "bcloseup", "bclosedown", "white"}) {
                // Registered as TextureRegion so the skin can hand them out as drawables, as the
                // worldpop style does with popsettings.
                uiskin.add(name, region(name), TextureRegion.class);
            }
            uiskin.add("default", new LabelStyle(fonts.walibi, Color.WHITE));
            uiskin.add("worldpop", new WindowStyle(fonts.walibi, Color.WHITE, uiskin.getDrawable("popsettings")));
            // The up and down images of the green button; the checked state is null.
            TextButtonStyle greenb = new TextButtonStyle(new TextureRegionDrawable(region("greenbup")),
                    new TextureRegionDrawable(region("greenbdown")), null, fonts.walibi);
            uiskin.add("greenb", greenb);
        }
    }

    public static class AssetUi {
        public TextureRegion greenarrow = region("greenarrow");
        public TextureRegion bsquareblackup = region("bsquareblackup");
        public TextureRegion bsquareblackdown = region("bsquareblackdown");
        public TextureRegion bsquareredup = region("bsquareredup");
        public TextureRegion bsquarereddown = region("bsquarereddown");
        public TextureRegion bsquareyellowup = region("bsquareyellowup");
        public TextureRegion bsquareyellowdown = region("bsquareyellowdown");
        public TextureRegion popsettings = region("popsettings");
        public TextureRegion popwinstar = region("popwinstar");
        public TextureRegion star = region("star");
        public TextureRegion heart = region("heart");
        public TextureRegion bsettingsup = region("bsettingsup");
        public TextureRegion bsettingsdown = region("bsettingsdown");
        public TextureRegion poptuto = region("poptuto");
        public TextureRegion popbonus = region("popbonus");
    }

    public static class Blocks {
        public TextureRegion block0 = region("block0");
        public TextureRegion block1 = region("block1");
        public TextureRegion block2 = region("block2");
        public TextureRegion block3 = region("block3");
        public TextureRegion block4 = region("block4");
        public TextureRegion flower = region("flower");
        public TextureRegion bombh = region("bombh");
        public TextureRegion bombv = region("bombv");
        public TextureRegion bubble = region("bubble");
    }

    public static class Sfx {
        /**
         * Short effects are Sound objects, loaded whole; the music is a Music object, which libGDX
         * streams.
         */
        public Sound button = Gdx.audio.newSound(Gdx.files.internal("sfx/button.wav"));
        public Sound open = Gdx.audio.newSound(Gdx.files.internal("sfx/open.wav"));
        public Sound flower = Gdx.audio.newSound(Gdx.files.internal("sfx/flower.wav"));
        public Music music = Gdx.audio.newMusic(Gdx.files.internal("sfx/music.wav"));
    }

    public static class Fonts {
        public BitmapFont walibi;

        Fonts() {
            FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/walibi.ttf"));
            FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
            // Glyphs are rendered at 30 pixels and labels scale from there; Message, for example,
            // draws at 0.75.
            parameter.size = 30;
            parameter.minFilter = Texture.TextureFilter.Linear;
            parameter.magFilter = Texture.TextureFilter.Linear;
            walibi = generator.generateFont(parameter);
            // The generator is no longer needed once the font exists; the BitmapFont keeps its own
            // textures.
            generator.dispose();
        }
    }

    public static class Strings {
        /**
         * Picks the MyBundle file that matches the default locale.
         */
        public I18NBundle myBundle = I18NBundle.createBundle(Gdx.files.internal("strings/MyBundle"));
    }

    public static class ChapterMaps {
        /**
         * Eight chapters per set, with one set for each screen-ratio prefix.
         */
        TextureRegion[] maps = new TextureRegion[8];

        ChapterMaps(String prefix) {
            for (int chapter = 1; chapter <= maps.length; chapter++) {
                maps[chapter - 1] = region(prefix + chapter);
            }
        }

        public TextureRegion getMap(int chapter) {
            // Chapters are 1-based: chapter 1 reads maps[0], loaded from prefix + "1". A chapter
            // outside 1 to 8 throws.
            return maps[chapter - 1];
        }
    }

    public static class WorldMisc {
        public TextureRegion cloud = region("cloud");
        public TextureRegion speakersad = region("speakersad");
        public TextureRegion happypig = region("happypig");
        public TextureRegion speaker = region("speaker");
        public TextureRegion levelbg = region("levelbg");
    }
}
