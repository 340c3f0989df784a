/*
 * Opens store pages with a view intent on the activity stored by initUtils, which must run first.
 * It opens either this package's details page or a search for the publisher's apps.
 */
package com.sdk.manager.utilities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class Utils {

    private static final String PUBLISHER = "Zenriro";
    private static Activity activity;

    public static void initUtils(Activity act) {
        activity = act;
    }

    public static void rateMyApp() {
        openStore("market://details?id=" + activity.getPackageName());
    }

    public static void showMoreApps() {
        openStore("market://search?q=pub:" + PUBLISHER);
    }

    private static void openStore(String uri) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }
}
