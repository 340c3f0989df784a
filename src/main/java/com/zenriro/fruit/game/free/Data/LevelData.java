package com.zenriro.fruit.game.free.Data;

/**
 * Moves and score goal of one level, and the chapter arithmetic: 8 chapters of 18 levels.
 */
public class LevelData {

    public static final int LEVELS_IN_CHAPTER = 18;
    static final int LAST_CHAPTER = 8;

    int levelId;

    public LevelData(int levelId) {
        this.levelId = levelId;
    }

    public int getMoves() {
        return levelId == 12 ? 6 : 20;
    }

    public int getScoreGoal() {
        return 800 + 20 * levelId;
    }

    /**
     * Starting board of the tutorials that guide a drag: rows from the top, one digit (block type)
     * a cell; each finger path is one type. Null: a random board.
     */
    public String getBoard() {
        if (levelId == 1) {
            return "3421342" + "2100034" + "4132422" + "3240110" + "0411203" + "2303423" + "4023043";
        }
        if (levelId == 6) {
            return "3402134" + "1324201" + "2243120" + "0314041" + "4130213" + "1402343" + "3210403";
        }
        return null;
    }

    public int getChapterOfLevel(int level) {
        return (level - 1) / LEVELS_IN_CHAPTER + 1;
    }

    public int getFirstLevelIdInWorld(int chapter) {
        return (chapter - 1) * LEVELS_IN_CHAPTER + 1;
    }

    public int getNumberOfLevelsInChapter(int chapter) {
        return LEVELS_IN_CHAPTER;
    }

    public int getLastChapterID() {
        return LAST_CHAPTER;
    }
}
