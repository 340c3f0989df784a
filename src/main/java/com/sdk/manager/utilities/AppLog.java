/*
 * Writes info-level messages to the Android log under one fixed tag.
 */
package com.sdk.manager.utilities;

import android.util.Log;

public class AppLog {

    private static final String TAG = "SdkManager";

    public static void i(String message) {
        Log.i(TAG, message);
    }
}
