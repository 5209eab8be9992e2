/*
 * Receiver for every message passed to DebugLog.log.
 */
package com.dalvovex.core;

public interface LogListener {
    void onMessage(String who, String what);
}
