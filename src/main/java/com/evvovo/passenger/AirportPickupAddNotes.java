package com.evvovo.passenger;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaaeek.passenger.R;
import com.evvovo.passenger.core.BaseActivity;
import com.evvovo.passenger.helpers.BookingDataLite;

/**
 * Flight number and notes for the driver of an airport pickup. The flight number goes into the
 * booking's reference and the notes into its location text; the booking passed in "state" is
 * returned with them as the result.
 */
public class AirportPickupAddNotes extends BaseActivity implements View.OnClickListener {

    BookingDataLite state;
    EditText flightField;
    EditText notesField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airport_pickup_add_notes);

        // The caller must pass a "state" booking with a pickup set; both are used without null
        // checks.
        state = getIntent().getParcelableExtra("state");
        ((TextView) findViewById(R.id.tvAirport)).setText(state.pickup.getDisplayText());

        flightField = (EditText) findViewById(R.id.txtFlightNumber);
        notesField = (EditText) findViewById(R.id.txtNotes);
        // Prefilled from the booking so that coming back here to edit keeps the earlier input.
        flightField.setText(state.getReference());
        notesField.setText(state.getLocationText());

        setClickListeners(this, R.id.btnNext, R.id.imgBack);

        // The keyboard is asked for once the field has focus and is attached to the window.
        notesField.requestFocus();
        notesField.postDelayed(new ShowKeyboardRunnable(this), 200);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnNext:
                // The flight number is trimmed but the notes are kept as typed.
                state.setReference(flightField.getText().toString().trim());
                state.setLocationText(notesField.getText().toString());

                Intent result = new Intent();
                // The cast makes putExtra store the booking as a Parcelable, which matches
                // getParcelableExtra on the receiving side.
                result.putExtra("state", (Parcelable) state);
                setResult(RESULT_OK, result);
                finish();
                break;
            case R.id.imgBack:
                // Back returns no result, so the caller keeps its booking unchanged.
                finish();
                break;
        }
    }
}
