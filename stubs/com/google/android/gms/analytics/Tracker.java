// Stands in for Google Play services' analytics Tracker (not on this build's class path).
package com.google.android.gms.analytics;

public class Tracker {
}
