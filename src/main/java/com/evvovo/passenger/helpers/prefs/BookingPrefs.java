/*
 * Persists and reads the booking start time under one preferences key, returning 0 when none was
 * saved.
 */
package com.evvovo.passenger.helpers.prefs;

/**
 * Stores and retrieves the booking time
 */
public class BookingPrefs extends PrefsBase {

    public final static void saveBookTime(long time) {
        saveLong("bookTime", time);
    }

    public final static long getBookTime() {
        return preferences().getLong("bookTime", 0);
    }
}
