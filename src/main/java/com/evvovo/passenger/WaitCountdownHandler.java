/*
 * Runs a two-minute window in which the passenger may cancel, refreshing the remaining time each
 * second.
 */
package com.evvovo.passenger;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;

import com.dalvovex.limopsdk.model.BookingData;
import com.jaaeek.passenger.R;
import com.evvovo.passenger.services.BookingTrackingService;

class WaitCountdownHandler extends Handler {

    final WaitActivityWithService activity;

    WaitCountdownHandler(WaitActivityWithService activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        // Booking is not active anymore - hide the countdown timer
        BookingData currentBooking = BookingTrackingService.currentBooking;
        // A null current booking is treated like one in progress and goes on to the timer branch.
        if (currentBooking != null && !currentBooking.isInProgress()) {
            activity.cancelFrame.setVisibility(View.GONE);
            activity.dismissFragment("cancel_booking_dlg");
        } else {
            long bookStartTime = BookingTrackingService.bookStartTime;
            // If no start time is recorded, nothing changes and no further tick is scheduled.
            if (bookStartTime != 0) {
                long diff = System.currentTimeMillis() - bookStartTime;
                if (diff > 120_000) {
                    activity.cancelFrame.setVisibility(View.GONE);
                    activity.dismissFragment("cancel_booking_dlg");
                } else {
                    // For a booking started 45,500 ms ago, diff becomes 74,500, which gives 74
                    // seconds, 14 after mod 60, and 1 minute, shown as "01:14".
                    diff = 120_000 - diff;
                    int seconds = (int) (diff / 1000) % 60;
                    int minutes = (int) ((diff / (60 * 1000)) % 60);
                    String remaining = "" + (minutes <= 9 ? "0" : "") + minutes + ":" + (seconds <= 9 ? "0" : "") + seconds;
                    String html = activity.getString(R.string.you_can_cancel_in_fmt, remaining);
                    activity.cancelTimerText.setText(Html.fromHtml(html));
                    activity.cancelFrame.setVisibility(View.VISIBLE);
                    // The next refresh is posted one second later; once the window has passed, no
                    // message is sent and the refresh stops.
                    activity.timerHandler.sendEmptyMessageDelayed(0, 1_000);
                }
            }
        }
    }

}
