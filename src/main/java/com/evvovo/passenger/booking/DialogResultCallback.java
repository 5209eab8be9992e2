package com.evvovo.passenger.booking;

/**
 * Receives the choice from ConfirmationDialog; called just before that dialog's dismiss().
 */
public interface DialogResultCallback {
	public void onResult(DialogResult result);
}
