/*
 * Callback that receives two int values in a single call.
 */
package com.evvovo.passenger.callbacks;

public interface IntPairListener {
	void onValues(int first, int second);
	
}
