/*
 * Stores whether the game was rated, and a rate-dialog frequency, in a private shared-preferences
 * file. initPrefUtils must run before any other method, because prefs stays null until then.
 * Setters write with apply, which saves in the background; a read made right after still sees the
 * new value.
 */
package com.sdk.manager.utilities;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {

    private static final String GAME_RATED = "game_rated";
    private static final String RATE_DIALOG_FREQUENCY = "rate_dialog_frequency";
    private static SharedPreferences prefs;

    public static void initPrefUtils(Context context) {
        prefs = context.getSharedPreferences("sdk_manager", Context.MODE_PRIVATE);
    }

    public static boolean isGameRated() {
        return prefs.getBoolean(GAME_RATED, false);
    }

    public static void setGameRated(boolean rated) {
        prefs.edit().putBoolean(GAME_RATED, rated).apply();
    }

    public static int getRateDialogFrequency() {
        return prefs.getInt(RATE_DIALOG_FREQUENCY, 0);
    }

    public static void setRateDialogFrequency(int frequency) {
        prefs.edit().putInt(RATE_DIALOG_FREQUENCY, frequency).apply();
    }
}
