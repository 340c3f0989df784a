package com.zenriro.fruit.game.free.Effects;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zenriro.fruit.game.free.Tools.Assets;

/**
 * Stars flying out from (x, y): bursts of 12 stars 0.2 s apart, each star 60 to 120 units times
 * power far, its side scale times half the stage width. The group removes itself once they are gone.
 */
public class StarsShower extends Group {

    public StarsShower(float x, float y, int bursts, int power, Stage stage, float scale) {
        setPosition(x, y);
        setTouchable(Touchable.disabled);
        float side = scale * stage.getWidth() / 2;
        for (int i = 0; i < bursts * 12; i++) {
            Image star = new Image(Assets.i.assetUi.star);
            star.setBounds(-side / 2, -side / 2, side, side);
            star.setOrigin(side / 2, side / 2);
            float angle = MathUtils.random(360f), distance = power * MathUtils.random(60f, 120f);
            star.addAction(Actions.delay(i / 12 * 0.2f, Actions.parallel(
                    Actions.moveBy(MathUtils.cosDeg(angle) * distance, MathUtils.sinDeg(angle) * distance, 0.8f, Interpolation.pow2Out),
                    Actions.rotateBy(MathUtils.random(-360f, 360f), 0.8f),
                    Actions.sequence(Actions.delay(0.5f), Actions.fadeOut(0.4f)))));
            addActor(star);
        }
        addAction(Actions.delay(1f + bursts * 0.2f, Actions.removeActor()));
    }
}
