/*
 * Shows one of three popups on the chapter map, each with its own title, text and image. The
 * public constructors only build the text and pass it to the shared constructor. That constructor
 * opens a popup through ChapterMapHud and adds the image above the text. The popup's close action
 * removes it.
 */
package com.zenriro.fruit.game.free.Tools;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.zenriro.fruit.game.free.Screens.ChapterMap;
import com.zenriro.fruit.game.free.View.ChapterMapHud;

/**
 * Retention popups on the chapter map: infinite lives, nearly there, win streak.
 */
public class MessageRetention {

    Window pop;

    public MessageRetention(ChapterMap map, int minutes, boolean refilled) {
        // The refill line is added only when lives were refilled; minutes = 30 gives "for 30
        // minutes".
        this(map, "Infinite lives!", "Play as much as you like\nfor " + minutes + " minutes" + (refilled ? "\nLives refilled!" : ""), Assets.i.assetUi.heart);
    }

    public MessageRetention(ChapterMap map, int levelsLeft) {
        // Singular for exactly one level: 1 gives "Only 1 level left" and 3 gives "Only 3 levels
        // left".
        this(map, "Nearly there!", "Only " + levelsLeft + (levelsLeft == 1 ? " level" : " levels") + " left\nin this chapter", Assets.i.assetUi.popwinstar);
    }

    public MessageRetention(ChapterMap map) {
        this(map, "Win streak!", map.getPlayer().getWinStreak() + " wins in a row!\nKeep going!", Assets.i.worldmisc.happypig);
    }

    MessageRetention(ChapterMap map, String title, String text, TextureRegion image) {
        pop = ChapterMapHud.popup(map.getStage(), title, new Runnable() {
            @Override
            public void run() {
                // pop is read only when the close action runs, by which time the assignment has
                // finished.
                pop.remove();
            }
        });
        // The image row comes first, then the text row; expandY shares the spare height between
        // the two.
        pop.add(new Image(image)).size(120).expandY().row();
        pop.add(ChapterMapHud.text(text)).expandY().row();
    }
}
