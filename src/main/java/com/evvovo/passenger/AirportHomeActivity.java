package com.evvovo.passenger;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaaeek.passenger.R;
import com.evvovo.passenger.core.AppState;
import com.evvovo.passenger.core.BaseActivity;

/**
 * Opened from the home screen when the passenger was last seen at an airport (saved AppState
 * "airport"). It names the airport, passed as the "address" extra, and offers an airport booking.
 */
public class AirportHomeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved state is restored once; clearing it keeps the home screen from opening this
        // screen again each time it resumes.
        AppState.clear();
        setContentView(R.layout.activity_airport_home);

        ((TextView) findViewById(R.id.tvAirportName)).setText(getIntent().getStringExtra("address"));

        setClickListeners(this, R.id.imgBookAirport, R.id.imgHome);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBookAirport:
                // The booking flow replaces this screen, so Back from it does not return here.
                startActivity(new Intent(this, ChooseAirportBookingType.class));
                finish();
                break;
            case R.id.imgHome:
                // Returns to the home screen, which does not reopen this one because AppState was
                // cleared.
                finish();
                break;
        }
    }
}
