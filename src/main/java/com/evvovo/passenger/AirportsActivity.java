package com.evvovo.passenger;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.model.LocationData;
import com.dalvovex.limopsdk.passenger.DestinationListCallback;
import com.dalvovex.limopsdk.passenger.LocationService;
import com.jaaeek.passenger.R;
import com.evvovo.passenger.core.BaseActivity;
import com.evvovo.passenger.helpers.BookingDataLite;

import java.util.ArrayList;

/**
 * Lists the airports. A tapped airport is confirmed in a dialog and then becomes the pickup
 * ("from_airport") or the dropoff of the booking passed in "state", which is returned as the
 * result.
 */
public class AirportsActivity extends BaseActivity implements DestinationListCallback, View.OnClickListener {

    /**
     * True when the passenger is picked up at the airport, false for a ride to it.
     */
    boolean fromAirport = false;
    BookingDataLite state;
    /**
     * Kept so the confirm step can dismiss the dialog the row tap opened.
     */
    AlertDialog confirmDialog;

    /**
     * A row tap (confirmed false) asks for confirmation; the dialog's confirm button calls this
     * again with true, which puts the airport into the booking and returns it.
     */
    static void selectAirport(AirportsActivity activity, LocationData airport, boolean confirmed) {
        if (!confirmed) {
            View view = activity.getLayoutInflater().inflate(R.layout.dlg_confirmation, null);
            ((TextView) view.findViewById(R.id.dialog_title)).setText(R.string.title_confirm_choice);
            ((TextView) view.findViewById(R.id.message)).setText(activity.getString(activity.fromAirport
                    ? R.string.will_select_x_as_pickup : R.string.will_select_x_as_destination, airport.getName()));

            AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
            view.findViewById(R.id.button_ok).setOnClickListener(new AirportClickListener(activity, airport));
            view.findViewById(R.id.button_cancel).setOnClickListener(new DialogDismissListener(activity, dialog));
            // Must be set before the confirm path runs, since that path dismisses it.
            activity.confirmDialog = dialog;
            dialog.show();
        } else {
            // Dismissed before finishing so the dialog is not left attached to a finishing
            // activity.
            activity.confirmDialog.dismiss();
            // Only one end of the booking changes; the other keeps what the caller passed in.
            if (activity.fromAirport) {
                activity.state.pickup = airport;
            } else {
                activity.state.dropoff = airport;
            }

            Intent result = new Intent();
            result.putExtra("state", (Parcelable) activity.state);
            activity.setResult(RESULT_OK, result);
            activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airports);

        // The caller must pass a "state" booking; the confirm step writes into it without a null
        // check.
        state = getIntent().getParcelableExtra("state");
        fromAirport = getIntent().getBooleanExtra("from_airport", false);
        findViewById(R.id.imgBack).setOnClickListener(this);

        // Cleared in onAddressListLoaded, which also runs on failure.
        showBusy();
        LocationService.create(this).getAirports(this);
    }

    @Override
    public void onAddressListLoaded(ArrayList<LocationData> airports, ApiResponse<LocationData> response) {
        hideBusy();
        // On failure the error is shown, but the list is still set with whatever came back.
        if (!response.isSuccess()) {
            showErrorMessage(response.getErrorMessage());
        }

        ListView listView = (ListView) findViewById(R.id.lstAirports);
        listView.setAdapter(new AirportListAdapter(this, this, R.layout.choose_airport_booking_airlines, airports));
    }

    @Override
    public void onClick(View view) {
        // Only the back image uses this listener, so any click closes the screen.
        finish();
    }
}
