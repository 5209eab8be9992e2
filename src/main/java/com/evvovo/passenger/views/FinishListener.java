/*
 * Called by the countdown view's timer when it reaches zero.
 */
package com.evvovo.passenger.views;

public interface FinishListener {

    void onCountdownFinished();
}
