/*
 * Shows moves left and the score against the goal in a translucent band across the top of the
 * level's stage. The labels start empty and change only when update() is called.
 */
package com.zenriro.fruit.game.free.View;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.zenriro.fruit.game.free.Screens.Level;
import com.zenriro.fruit.game.free.Tools.Assets;

/**
 * Moves left and score / goal at the top of the level.
 */
public class Hud {

    public Table tableHud;
    Label movesLabel, scoreLabel;
    Level lvl;

    public Hud(Level lvl) {
        this.lvl = lvl;
        Skin skin = Assets.i.uiSkin.uiskin;
        Stage stage = lvl.getStage();

        movesLabel = new Label("", skin);
        scoreLabel = new Label("", skin);

        tableHud = new Table();
        // The band takes no touches, so taps reach the board under it.
        tableHud.setTouchable(Touchable.disabled);
        tableHud.setBackground(skin.newDrawable("white", 0f, 0f, 0f, 0.45f));
        tableHud.setBounds(0f, stage.getHeight() - 130f, stage.getWidth(), 110f);
        tableHud.add(movesLabel).expandX();
        tableHud.add(scoreLabel).expandX();
        stage.addActor(tableHud);
    }

    public void update() {
        // Moves left is the level's allowance minus the moves made: 20 allowed and 7 made show
        // "Moves\n13".
        movesLabel.setText("Moves\n" + (lvl.getLevelData().getMoves() - lvl.getCurrentMoves()));
        scoreLabel.setText("Score\n" + lvl.getPlayer().getCurrentPoints() + " / " + lvl.getScoreGoal());
    }
}
