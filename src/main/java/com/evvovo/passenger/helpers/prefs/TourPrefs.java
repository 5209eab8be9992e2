/*
 * Stores whether the app tour should show; it reads as true until false is saved.
 */
package com.evvovo.passenger.helpers.prefs;

/**
 * Saves and reads tour showing values
 */
public class TourPrefs extends PrefsBase {

    public static void saveShowTour(boolean show) {
        saveBoolean("show_tour", show);
    }

    public static boolean getShowTour() {
        return preferences().getBoolean("show_tour", true);
    }
}
