/*
 * Builds the chapter-map button for one level. getStatus picks the texture and label colour, and
 * completed levels show their saved stars under the number. The button is wrapped in a
 * transformable container placed on the map. Progress is read from a new Player at construction;
 * setStars can be called again later to refresh the stars.
 */
package com.zenriro.fruit.game.free.Model;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zenriro.fruit.game.free.Data.LevelData;
import com.zenriro.fruit.game.free.Data.Player;
import com.zenriro.fruit.game.free.Screens.ChapterMap.LEVELSTATUS;
import com.zenriro.fruit.game.free.Tools.Assets;

/**
 * One level button of the chapter map, placed by its index in the chapter on a path that winds
 * up the map three buttons a row.
 */
public class ChapterLevel {

    public Button bLevel;
    public ShaderLabel buttonLabel;
    public Container<Button> container;
    public float buttonScale = 0.9f;
    public float buttonLabelScale = 1.6f;

    int levelId;
    Table stars = new Table();

    public ChapterLevel(int levelId, float stageWidth, float stageHeight) {
        this.levelId = levelId;
        Player player = new Player();
        LevelData levelData = new LevelData(levelId);
        LEVELSTATUS status = getStatus(levelId, player.getLastUnlockedLevel(), player.getLastUnlockedLevelSeen(), levelData);

        TextureRegion up = Assets.i.assetUi.bsquareblackup, down = Assets.i.assetUi.bsquareblackdown;
        String color = "white";
        if (status == LEVELSTATUS.COMPLETED) {
            up = Assets.i.assetUi.bsquareyellowup;
            down = Assets.i.assetUi.bsquareyellowdown;
            // Completed levels get a yellow button with a brown number, the current level a red
            // one, and locked levels a black one; the last two keep white text.
            color = "brown";
        } else if (status == LEVELSTATUS.CURRENT) {
            up = Assets.i.assetUi.bsquareredup;
            down = Assets.i.assetUi.bsquarereddown;
        }
        ButtonStyle bs = new ButtonStyle();
        bs.up = new TextureRegionDrawable(up);
        bs.down = new TextureRegionDrawable(down);
        bLevel = new Button(bs);

        buttonLabel = new ShaderLabel(String.valueOf(levelId), Assets.i.fonts.walibi, color, ShaderLabel.FONTTYPE.outline);
        buttonLabel.label.setScale(buttonLabelScale);
        bLevel.add(buttonLabel).row();
        stars.setTouchable(Touchable.disabled);
        // The star row is a quarter of the texture's height and takes no touches, so presses reach
        // the button.
        bLevel.add(stars).height(up.getRegionHeight() / 4f);
        if (status == LEVELSTATUS.COMPLETED) {
            setStars();
        }

        container = new Container<>(bLevel);
        // Transform lets the container be scaled or rotated about the centre origin set just
        // below.
        container.setTransform(true);
        container.setSize(up.getRegionWidth(), up.getRegionHeight());
        container.setOrigin(container.getWidth() / 2, container.getHeight() / 2);

        // Example: level 23 gives index 4 and row 1. Odd rows run right to left, so col is 1. cx
        // is half the width, and cy is 0.25 of the height plus 0.03 for the middle column, 0.28 in
        // all.
        int index = (levelId - 1) % levelData.getNumberOfLevelsInChapter(levelData.getChapterOfLevel(levelId));
        int row = index / 3;
        // Snake order: even rows go left to right and odd rows back, so consecutive levels stay
        // next to each other.
        int col = row % 2 == 0 ? index % 3 : 2 - index % 3;
        float cx = stageWidth * (0.2f + 0.3f * col);
        float cy = stageHeight * (0.12f + 0.13f * row) + (col == 1 ? stageHeight * 0.03f : 0f);
        container.setPosition(cx - container.getWidth() / 2, cy - container.getHeight() / 2);
    }

    /**
     * Completed below the last unlocked level, current at it, locked above. While the unlock
     * animation of the last unlocked level is still to play in its chapter, the buttons show the
     * state before it, which the animation then changes.
     */
    public static LEVELSTATUS getStatus(int levelId, int lastUnlocked, int lastSeen, LevelData levelData) {
        // Example: with lastUnlocked 5 and lastSeen 4, both in chapter 1, level 5 shows locked and
        // level 4 current. With lastUnlocked 19, in chapter 2, chapter 1 is unaffected, so level
        // 18 shows completed.
        if (lastUnlocked > lastSeen && levelData.getChapterOfLevel(lastUnlocked) == levelData.getChapterOfLevel(levelId)) {
            lastUnlocked--;
        }
        if (levelId < lastUnlocked) return LEVELSTATUS.COMPLETED;
        return levelId == lastUnlocked ? LEVELSTATUS.CURRENT : LEVELSTATUS.LOCKED;
    }

    public void setStars() {
        // Clearing first stops repeated calls from adding a second row of stars.
        stars.clear();
        float side = Assets.i.assetUi.bsquareyellowup.getRegionWidth() / 4f;
        for (int i = 0; i < new Player().getStars(levelId); i++) {
            stars.add(new Image(Assets.i.assetUi.star)).size(side);
        }
    }

    public Button getButton() {
        return bLevel;
    }

    public Container<Button> getContainer() {
        return container;
    }

    public int getZIndex() {
        return container.getZIndex();
    }
}
