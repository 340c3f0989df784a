package com.zenriro.fruit.game.free.Tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.TimeUtils;
import com.zenriro.fruit.game.free.Data.Player;

/**
 * Infinite-lives bonus: its end time is kept in the preferences, so it survives a restart.
 */
public class TimerInfiniteLives {

    Preferences prefs = Gdx.app.getPreferences(Player.PREFS);

    public boolean isCurrentlyActive() {
        return TimeUtils.millis() < prefs.getLong("infiniteLivesEnd", 0);
    }

    public void setStart(int minutes) {
        prefs.putLong("infiniteLivesEnd", TimeUtils.millis() + minutes * 60000L);
        prefs.flush();
    }
}
