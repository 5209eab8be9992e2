/*
 * The three answers RateClickListener can report for the rate buttons.
 */
package com.evvovo.passenger.dialogs;

public enum RateChoice {
	Rate,
	Later,
	No
}
