/*
 * Sends a lightweight booking to the server as a potential booking, on the intent service's worker
 * thread.
 */
package com.evvovo.passenger.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.dalvovex.limopsdk.passenger.BookingService;
import com.evvovo.passenger.helpers.BookingDataLite;

import org.json.JSONObject;

public class PotentialBookingService extends IntentService {

    public PotentialBookingService() {
        super("potential_booking_service");
    }

    /**
     * Returns the started intent, or null if building or starting it throws, for example when the
     * booking cannot be cast to Parcelable.
     */
    public static Intent start(final Context context, final BookingDataLite booking) {
        Intent intent = null;
        try {
            intent = new Intent(context, PotentialBookingService.class);
            intent.putExtra("booking", (Parcelable) booking);
            context.startService(intent);
        } catch (Exception e) {
            intent = null;
        }
        return intent;
    }
    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // Any failure, such as a missing extra or a JSON conversion error, skips the server
            // call; the service stops either way.
            JSONObject json = ((BookingDataLite) intent.getParcelableExtra("booking")).toJson(this);
            BookingService.create(this).getPotentialBooking(json);
            stopSelf();
        } catch (Exception e) {
            stopSelf();
        }
    }
}
