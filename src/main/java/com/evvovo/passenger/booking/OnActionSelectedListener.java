/*
 * Callback that reports which BookingAction, Book or Search, was chosen.
 */
package com.evvovo.passenger.booking;

public interface OnActionSelectedListener
{
    public void onActionSelected( BookingAction action );
}
