package com.evvovo.passenger;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.jaaeek.passenger.R;
import com.evvovo.passenger.core.BaseActivity;
import com.evvovo.passenger.helpers.ArrivalArea;
import com.evvovo.passenger.helpers.BookingDataLite;
import com.evvovo.passenger.views.AddressView;

/**
 * Starts an airport booking: a pickup at the airport, arriving on a local or an overseas flight,
 * or a ride to the airport. The airport is chosen in AirportsActivity. A pickup then gets its
 * flight details and notes (AirportPickupAddNotes) and its dropoff (DropoffActivity); a ride to
 * the airport gets its pickup on the map (NewBookingActivity). Both end in ConfirmBookingActivity.
 * An airport booking saved on the confirmation screen is reopened there. With "for_result" only
 * the airport of the booking passed in "state" is chosen again, and the updated state is
 * returned.
 */
public class ChooseAirportBookingType extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for the screens started for a result; REQUEST_BOOKING covers both reopening
     * the draft and the last booking step.
     */
    static final int REQUEST_AIRPORT = 1;
    static final int REQUEST_NOTES = 2;
    static final int REQUEST_BOOKING = 3;

    BookingDataLite state;
    LatLng location;
    boolean forResult = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_airport_booking_type);

        forResult = getIntent().getBooleanExtra("for_result", false);
        location = getIntent().getParcelableExtra("location");
        state = getIntent().getParcelableExtra("state");
        // A new booking when none is passed, as when this screen is started from the airport home
        // screen.
        if (state == null) {
            state = new BookingDataLite();
        }

        AddressView pickupView = (AddressView) findViewById(R.id.vAirportPickup);
        pickupView.setAddressAndLocation(getString(R.string.airport_pickup_option), null);
        AddressView dropoffView = (AddressView) findViewById(R.id.vAirportDropoff);
        dropoffView.setAddressAndLocation(getString(R.string.airport_dropoff_option), null);

        // Choosing the airport again for a booking offers only that booking's kind;
        // "airport_pickup" is true for a pickup at the airport.
        if (forResult) {
            // Defaults to true, so a caller that leaves it out gets the pickup choice.
            boolean airportPickup = getIntent().getBooleanExtra("airport_pickup", true);
            if (airportPickup) {
                dropoffView.setVisibility(View.GONE);
                findViewById(R.id.linArrival).setVisibility(View.VISIBLE);
            } else {
                pickupView.setVisibility(View.GONE);
            }
        }

        setClickListeners(this, R.id.vAirportPickup, R.id.vAirportDropoff, R.id.tvLocalArrival,
                R.id.tvOverseasArrival, R.id.imgBack);

        // An airport booking kept by "save and close" on the confirmation screen is taken up
        // again.
        BookingDataLite draft = forResult ? null : ConfirmBookingActivity.loadDraft(this, true);
        if (draft != null) {
            Intent confirm = new Intent(this, ConfirmBookingActivity.class);
            confirm.putExtra("state", (Parcelable) draft);
            // The draft's pickup is used without a null check, so a saved draft must have one.
            confirm.putExtra("location", draft.pickup.toLatLng());
            startActivityForResult(confirm, REQUEST_BOOKING);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vAirportPickup:
                // Tapping the pickup only reveals the local and overseas choices; the airport is
                // chosen after one of them.
                findViewById(R.id.linArrival).setVisibility(View.VISIBLE);
                break;
            case R.id.tvLocalArrival:
                chooseAirport(true, ArrivalArea.local);
                break;
            case R.id.tvOverseasArrival:
                chooseAirport(true, ArrivalArea.overseas);
                break;
            case R.id.vAirportDropoff:
                chooseAirport(false, ArrivalArea.undefined);
                break;
            case R.id.imgBack:
                finish();
                break;
        }
    }

    /**
     * Every airport booking has isOverseasFlight set; isIntlFlight marks a ride to the airport.
     */
    private void chooseAirport(boolean fromAirport, ArrivalArea arrival) {
        // Written into state before the airport screen, which sends the same booking back with the
        // airport filled in.
        state.isOverseasFlight = true;
        state.isIntlFlight = !fromAirport;
        state.arrivalArea = arrival;

        Intent intent = new Intent(this, AirportsActivity.class);
        intent.putExtra("state", (Parcelable) state);
        intent.putExtra("from_airport", fromAirport);
        startActivityForResult(intent, REQUEST_AIRPORT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled step leaves this screen open with its booking as it was.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_BOOKING) {
            // The booking was confirmed further on, so this screen closes as well.
            setResult(RESULT_OK);
            finish();
            return;
        }

        // Every other result carries the updated booking, which replaces this screen's copy.
        state = data.getParcelableExtra("state");
        if (forResult) {
            Intent result = new Intent();
            result.putExtra("state", (Parcelable) state);
            setResult(RESULT_OK, result);
            finish();
        } else if (requestCode == REQUEST_AIRPORT && !state.isIntlFlight) {
            // A pickup at the airport (isIntlFlight false) goes to the notes first, and only right
            // after the airport is chosen.
            Intent notes = new Intent(this, AirportPickupAddNotes.class);
            notes.putExtra("state", (Parcelable) state);
            startActivityForResult(notes, REQUEST_NOTES);
        } else {
            // A ride to the airport takes its pickup from the map; a pickup at the airport goes
            // on to its dropoff once the notes are in.
            Intent next = new Intent(this, state.isIntlFlight ? NewBookingActivity.class : DropoffActivity.class);
            next.putExtra("state", (Parcelable) state);
            // After the notes the pickup is the airport; the launch location is only a fallback
            // when no pickup is set.
            next.putExtra("location", state.pickup != null ? state.pickup.toLatLng() : location);
            startActivityForResult(next, REQUEST_BOOKING);
        }
    }
}
