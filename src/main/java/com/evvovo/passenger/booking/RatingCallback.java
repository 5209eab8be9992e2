/*
 * Contract the host activity implements to receive a submitted rating with its notes and the
 * rating dialog's dismissal.
 */
package com.evvovo.passenger.booking;

public interface RatingCallback
{

    void onRatingSubmitted(long pk, int rating, String notes);

    void onDialogDismissed();
}
