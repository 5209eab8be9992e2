/*
 * log forwards to logTagged with an empty tag; logTagged and logWarning do nothing.
 */
package com.dalvovex.limopsdk.util;

public class Logger {

    public static final void log(String msg) {
        logTagged("", msg);
    }

    public static final void logTagged(String tag, String msg) {
    }

    public static final void logWarning(String tag, String msg) {
    }
}
