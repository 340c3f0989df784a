/*
 * Builds a speech bubble, with the speaker image and wrapped text, across the bottom of a level's
 * stage, and adds itself there on construction. The type picks the tutorial or bonus background,
 * and animeWindowOut() slides the bubble to the left and then removes it.
 */
package com.zenriro.fruit.game.free.Tools;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zenriro.fruit.game.free.Screens.Level;

/**
 * The speaker's bubble under the board. It is shown as soon as it is made and never takes input,
 * so the board stays playable under it.
 */
public class Message extends Table {

    public enum MESSAGETYPE { TUTO, BONUS }

    public Message(MESSAGETYPE type, String text, Level lvl) {
        setBackground(new TextureRegionDrawable(type == MESSAGETYPE.TUTO ? Assets.i.assetUi.poptuto : Assets.i.assetUi.popbonus));
        setTouchable(Touchable.disabled);

        // The text wraps within the space beside the speaker and is scaled down from the 30-pixel
        // font.
        Label label = new Label(text, new Label.LabelStyle(Assets.i.fonts.walibi, Color.valueOf("5a3a1a")));
        label.setFontScale(0.75f);
        label.setWrap(true);

        add(new Image(Assets.i.worldmisc.speaker)).size(100f).pad(0f, 15f, 0f, 15f);
        add(label).expand().fillX().padRight(15f);

        // 560 wide and centred: on a 600-wide stage, x is 300 - 280 = 20. It is 190 tall from y =
        // 5, so its top is at 195, just below the board's bottom edge at 200.
        setBounds(lvl.getStage().getWidth() / 2 - 280f, 5f, 560f, 190f);
        lvl.getStage().addActor(this);
    }

    public void animeWindowOut() {
        // Moves 700 units to the left over 0.4 s, then removes itself from the stage.
        addAction(Actions.sequence(Actions.moveBy(-700f, 0f, 0.4f, Interpolation.pow2In), Actions.removeActor()));
    }
}
