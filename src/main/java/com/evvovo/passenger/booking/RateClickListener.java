/*
 * Submit handler for the rating dialog. It reads the notes text and the star rating, then passes
 * them with the booking pk to the host activity through RatingCallback.
 */
package com.evvovo.passenger.booking;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.dalvovex.limopsdk.model.BookingData;

class RateClickListener implements View.OnClickListener
{
    final RateDriverDialog fragment;
    final EditText notes;
    final RatingBar rating;
    final BookingData booking;

    RateClickListener(RateDriverDialog fragment, EditText notes, RatingBar rating, BookingData booking)
    {
        this.fragment = fragment;
        this.notes = notes;
        this.rating = rating;
        this.booking = booking;

    }

    public void onClick(View v)
    {

        String driverNotes = notes.getText().toString();


        // The cast truncates half stars: 3.5 becomes 3.
        int ratingScore = (int) rating.getRating();


        // The host activity must implement RatingCallback, or this cast throws a
        // ClassCastException.
        if(fragment.getActivity() != null)
        {
            ((RatingCallback) fragment.getActivity()).onRatingSubmitted(booking.getPk(), ratingScore, driverNotes);

        }
    }
}
