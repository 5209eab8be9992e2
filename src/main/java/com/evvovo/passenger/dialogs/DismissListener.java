/*
 * Callback a OneButtonDialog runs when it is dismissed or cancelled.
 */
package com.evvovo.passenger.dialogs;

public interface DismissListener {
	public void onDismiss();
}
