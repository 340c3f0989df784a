/*
 * Keeps the player's progress and counters as libGDX preferences: unlocked levels, best stars per
 * level, lives that come back over time, the session count, flags and message counters. Every
 * setter flushes right after it writes, so each change is saved at once. Lives are worked out
 * lazily: each read first adds the lives earned since the stored clock. Only currentPoints and the
 * once-a-run offer flag are held in memory.
 */
package com.zenriro.fruit.game.free.Data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.UUID;

/**
 * The player's saved progress, kept in the "fruit" preferences. Every screen makes its own
 * instance; they all read and write the same file.
 */
public class Player {

    public static final String PREFS = "fruit";
    public static final int MAX_LIVES = 5;
    /**
     * Thirty minutes in milliseconds, the time it takes one life to come back.
     */
    static final long LIFE_DELAY = 30 * 60 * 1000L;
    /**
     * One day in milliseconds, used to turn the clock into a day count.
     */
    static final long DAY = 24 * 60 * 60 * 1000L;

    // The please-help offer comes at most once in a run of the program.
    static boolean pleaseHelpUsOffered = false;

    Preferences prefs;
    int currentPoints = 0;

    public Player() {
        prefs = Gdx.app.getPreferences(PREFS);
    }

    /**
     * Makes a random id on the first call and saves it, so later calls and later runs get the same
     * id.
     */
    public static String getJoueur() {
        Preferences p = Gdx.app.getPreferences(PREFS);
        String id = p.getString("joueur", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            p.putString("joueur", id);
            p.flush();
        }
        return id;
    }

    private int get(String key, int defValue) {
        return prefs.getInteger(key, defValue);
    }

    /**
     * Flushes on every write; regenerateLives relies on this to save the lifeclock it puts just
     * before.
     */
    private void put(String key, int value) {
        prefs.putInteger(key, value);
        prefs.flush();
    }

    public int getLastUnlockedLevel() {
        return get("lastunlockedlevel", 1);
    }

    public void setLastUnlockedLevel(int level) {
        put("lastunlockedlevel", level);
    }

    public int getLastUnlockedChapter() {
        return new LevelData(1).getChapterOfLevel(getLastUnlockedLevel());
    }

    public int getLastUnlockedLevelSeen() {
        return get("lastunlockedlevelseen", 1);
    }

    public void setLastUnlockedLevelSeen(int level) {
        put("lastunlockedlevelseen", level);
    }

    public int getStars(int levelId) {
        return get("stars" + levelId, 0);
    }

    public void setStars(int levelId, int stars) {
        // Keeps the best result: a lower or equal count leaves the saved stars as they are.
        if (stars > getStars(levelId)) {
            put("stars" + levelId, stars);
        }
    }

    public int getTotalStars() {
        int total = 0;
        // Sums levels 1 to 144 (8 chapters of 18 levels each); unplayed levels count as 0.
        for (int id = 1; id <= LevelData.LAST_CHAPTER * LevelData.LEVELS_IN_CHAPTER; id++) {
            total += getStars(id);
        }
        return total;
    }

    // ------------------------------------ LIVES: one comes back every LIFE_DELAY, counted from "lifeclock"
    private void regenerateLives() {
        // Example: 3 lives with the clock 70 minutes ago gives gained 2. The clock moves 60
        // minutes forward, so the 10 minutes already run count toward the next life, and lives
        // become 5. With full lives the clock is not touched.
        int lives = get("lives", MAX_LIVES);
        if (lives >= MAX_LIVES) {
            return;
        }
        // If no clock was saved, the default is now, so nothing is gained.
        long since = prefs.getLong("lifeclock", TimeUtils.millis());
        long gained = (TimeUtils.millis() - since) / LIFE_DELAY;
        if (gained > 0) {
            prefs.putLong("lifeclock", since + gained * LIFE_DELAY);
            put("lives", (int) Math.min(MAX_LIVES, lives + gained));
        }
    }

    public int getRemainingLives() {
        regenerateLives();
        return get("lives", MAX_LIVES);
    }

    public void loseLife() {
        int lives = getRemainingLives();
        // Starts the clock only when a life is lost from a full count; if lives are already
        // missing, the running clock keeps counting.
        if (lives == MAX_LIVES) {
            prefs.putLong("lifeclock", TimeUtils.millis());
        }
        // Never goes below 0.
        put("lives", Math.max(0, lives - 1));
    }

    /**
     * Fills the lives without touching the clock; the next loss from full restarts it.
     */
    public void refilllives() {
        put("lives", MAX_LIVES);
    }

    public long getMillisToNextLife() {
        if (getRemainingLives() >= MAX_LIVES) {
            return 0;
        }
        // After regeneration the clock is less than one delay behind now, so the result is
        // positive and at most LIFE_DELAY.
        return prefs.getLong("lifeclock") + LIFE_DELAY - TimeUtils.millis();
    }

    public int getTotalSessions() {
        return get("totalsessions", 0);
    }

    public void addSession() {
        put("totalsessions", getTotalSessions() + 1);
    }

    public boolean getSoundsAreEnabled() {
        return prefs.getBoolean("sounds", true);
    }

    public void setSoundsAreEnabled(boolean enabled) {
        prefs.putBoolean("sounds", enabled);
        prefs.flush();
    }

    public boolean getFirstInterstitial() {
        return prefs.getBoolean("firstinterstitial", true);
    }

    public void setFirstInterstitial(boolean first) {
        prefs.putBoolean("firstinterstitial", first);
        prefs.flush();
    }

    public int getLastDayOfInfiniteLives() {
        // Returns -1 when no day was ever stored; no real day number equals it.
        return get("lastdayofinfinitelives", -1);
    }

    public void setLastDayOfInfiniteLives(int day) {
        put("lastdayofinfinitelives", day);
    }

    public int getCurrentDay() {
        // Counts whole days since 1970 in UTC, so the number changes at midnight UTC, not at local
        // midnight.
        return (int) (TimeUtils.millis() / DAY);
    }

    public int getNearlyThereMssgeTimesShown() {
        return get("nearlytheremessage", 0);
    }

    public void setNearlyThereMssgeTimesShown(int times) {
        put("nearlytheremessage", times);
    }

    public int getWinStreakMssgeTimesShown() {
        return get("winstreakmessage", 0);
    }

    public void setWinStreakMssgeTimesShown(int times) {
        put("winstreakmessage", times);
    }

    public int getWinStreak() {
        return get("winstreak", 0);
    }

    public void setWinStreak(int streak) {
        put("winstreak", streak);
    }

    /**
     * Levels to win in a row for the win-streak message: two more than the chapter's number.
     */
    public int getNumberOfLevelsWonStreakForChapter(int chapter) {
        return chapter + 2;
    }

    /**
     * True on every fifth session, the first time it is asked in that session.
     */
    public boolean opportunityForPleaseHelpUs() {
        // Sessions are counted once per start in PPPA.create, so this is true in sessions 5, 10,
        // 15 and so on. The static flag makes later calls in the same run return false, across all
        // Player instances.
        if (!pleaseHelpUsOffered && getTotalSessions() > 0 && getTotalSessions() % 5 == 0) {
            pleaseHelpUsOffered = true;
            return true;
        }
        return false;
    }

    public int getCurrentPoints() {
        // Points are held only in this instance and never saved; a new Player starts at 0.
        return currentPoints;
    }

    public void setCurrentPoints(int points) {
        currentPoints = points;
    }
}
