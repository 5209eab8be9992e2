/*
 * Static logging helper whose switch and listener list are set by AppCore.configureLogging; log
 * sends messages to the listeners and to logcat, while debug sends them only to logcat.
 */
package com.dalvovex.core;

import android.util.Log;

import java.util.ArrayList;

public final class DebugLog {

    static boolean enabled = false;
    static ArrayList<LogListener> listeners = new ArrayList<LogListener>();

    /**
     * Joins the args with String.valueOf, each followed by two spaces, so format("a", null) gives
     * "a  null  ".
     */
    public static String format(Object ... args){
        final StringBuilder sb = new StringBuilder();
        for(Object o: args){
            sb.append(String.valueOf(o));
            sb.append("  ");
        }
        return sb.toString();
    }

    public static void log(String where, Object ... what){
        // Listeners receive messages even when logging is disabled; logcat output needs enabled.
        if(enabled || listeners.size() > 0){
            final String message = format(what);
            for (LogListener listener : listeners) {
                listener.onMessage(where, message);
            }
            if(enabled){
                Log.d(where, message);
            }
        }
    }

    public static void debug(String where, Object ... what){
        if(enabled){
            final String message = format(what);
            Log.d(where, message);
        }
    }
}
