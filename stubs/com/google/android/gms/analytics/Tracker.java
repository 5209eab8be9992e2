/*
 * Stand-in for Google Play services' com.google.android.gms.analytics.Tracker: keeps each hit it is
 * sent locally, in order (nothing is dispatched: there is no analytics service to reach).
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Tracker {

    private final List<Map<String, String>> hits = new ArrayList<>();

    Tracker() {
    }

    public synchronized void send(Map<String, String> hit) {
        hits.add(new HashMap<>(hit));
    }

    /** The hits sent so far. */
    public synchronized List<Map<String, String>> getHits() {
        // The real Tracker has no way to read sent hits back.
        return new ArrayList<>(hits);
    }
}
