/*
 * Receives the RateChoice from a RateFragment button click, which can be null.
 */
package com.evvovo.passenger.dialogs;

public interface RateListener {
	public void onRateChoice(RateChoice choice);
}
