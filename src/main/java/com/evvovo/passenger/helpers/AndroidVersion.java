package com.evvovo.passenger.helpers;

import android.os.Build;

/**
 * True on Honeycomb or any later API level.
 */
public class AndroidVersion {
    public static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
