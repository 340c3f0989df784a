/*
 * Shows a two-button dialog asking the player to rate the game. Later only closes it.
 */
package com.sdk.manager.utilities;

import android.app.Activity;
import android.app.AlertDialog;

public class RateDialog {

    public static void showRateDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Enjoying the game?")
                .setMessage("Please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate now", (dialog, which) -> {
                    PrefUtils.setGameRated(true);
                    // Needs Utils.initUtils to have run first, because rateMyApp uses the activity
                    // it stored.
                    Utils.rateMyApp();
                })
                .setNegativeButton("Later", null)
                .show();
    }
}
