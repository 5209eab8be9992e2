/*
 * Callback receiving the user's cancel choice and the reason text entered.
 */
package com.evvovo.passenger.dialogs;

public interface CancelBookingListener {
    void onBookingCancelled(CancelChoice choice, String reason);
}
