/*
 * Stand-in for Google Play services' com.google.android.gms.analytics.GoogleAnalytics (the real one
 * sends hits through the Play services app). It hands out trackers that keep their hits locally.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    /** configResId names the tracker's XML configuration, which the stand-in does not need. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
