/*
 * Loads the vehicle types on start, then the hourly rates of one type into the list. onVehicles
 * keeps the list and selects the first type; onVehicleSelected, also reached from VehiclesDialog,
 * sets the label and asks FareApi for rates; onHourRates fills the list. Each request shows the
 * busy indicator and its callback hides it.
 */
package com.evvovo.passenger;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.model.HourRate;
import com.dalvovex.limopsdk.model.VehicleData;
import com.dalvovex.limopsdk.passenger.FareApi;
import com.dalvovex.limopsdk.passenger.HourRatesCallback;
import com.dalvovex.limopsdk.passenger.VehicleService;
import com.dalvovex.limopsdk.passenger.VehiclesCallback;
import com.jaaeek.passenger.R;
import com.evvovo.passenger.core.BaseActivity;
import com.evvovo.passenger.dialogs.HourRateAdapter;
import com.evvovo.passenger.dialogs.VehicleSelectListener;
import com.evvovo.passenger.dialogs.VehiclesDialog;

import java.util.ArrayList;

/**
 * Fare rates: the hourly rates of a vehicle type (FareApi), the first type shown at start and
 * another one picked from the vehicle list.
 */
public class RatesActivity extends BaseActivity implements VehiclesCallback, VehicleSelectListener, HourRatesCallback, View.OnClickListener {

    /**
     * Created once in onCreate and reused for every rate request.
     */
    FareApi fareApi;
    /**
     * Starts empty, not null, so onClick sees size zero before the list has loaded.
     */
    ArrayList<VehicleData> vehicles = new ArrayList<VehicleData>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rates);

        findViewById(R.id.imgBack).setOnClickListener(new RatesBackClickListener(this));
        findViewById(R.id.tvVehicle).setOnClickListener(this);

        fareApi = FareApi.create(this);
        showBusy();
        VehicleService.create(this).loadVehicles(this);
    }

    @Override
    public void onVehicles(ArrayList<VehicleData> vehicles, ApiResponse<VehicleData> response) {
        hideBusy();
        // A successful but empty list also ends here, so vehicles stays empty and vehicles.get(0)
        // below always has an element.
        if (!response.isSuccess() || vehicles.size() == 0) {
            showErrorMessage(response.getErrorMessage());
            return;
        }

        this.vehicles = vehicles;
        // Shows the first type's rates at once, by the same path a pick in the dialog takes.
        onVehicleSelected(vehicles.get(0));
    }

    @Override
    public void onVehicleSelected(VehicleData vehicle) {
        ((TextView) findViewById(R.id.tvVehicle)).setText(vehicle.getLocalizedName());
        showBusy();
        fareApi.getHourRates(vehicle.getVehicleId(), this);
    }

    @Override
    public void onHourRates(ArrayList<HourRate> rates, ApiResponse<HourRate> response) {
        hideBusy();
        if (!response.isSuccess()) {
            // The list is still set below after an error, with whatever rates the callback passed.
            showErrorMessage(response.getErrorMessage());
        }
        ((ListView) findViewById(R.id.lstRates)).setAdapter(new HourRateAdapter(null, this, rates));
    }

    /**
     * The vehicle name opens the vehicle list, once it has loaded.
     */
    @Override
    public void onClick(View view) {
        if (vehicles.size() > 0) {
            // The dialog reports a pick through onVehicleSelected, since this activity is set as
            // its listener.
            VehiclesDialog dialog = VehiclesDialog.newInstance(vehicles);
            dialog.setListener(this);
            dialog.show(getSupportFragmentManager(), "vehicles");
        }
    }
}
