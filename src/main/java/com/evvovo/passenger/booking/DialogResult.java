/*
 * The two outcomes the confirmation dialog reports: OK and Cancel.
 */
package com.evvovo.passenger.booking;

	public enum DialogResult{
		OK, Cancel
	}
