package com.evvovo.passenger.shake;

/**
 * Called by ShakeDetector when the device is shaken.
 */
public interface ShakeCallback {

    /**
     * Called at most once every 500 ms, only between start and stop.
     */
    void onShake();
}
