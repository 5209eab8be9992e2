/*
 * Lets the user pick a vehicle type from a list passed in its arguments or, when none is given,
 * one loaded through VehicleService. onCreate reads the arguments. onLayoutReady either binds the
 * list straight away or starts the load, and onVehicles binds it once the answer arrives. The pick
 * goes to a listener set through setListener.
 */
package com.evvovo.passenger.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ListView;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.passenger.VehicleService;
import com.dalvovex.limopsdk.passenger.VehiclesCallback;
import com.dalvovex.limopsdk.model.VehicleData;
import com.jaaeek.passenger.R;
import com.evvovo.passenger.core.BaseDialogFragment;

import java.util.ArrayList;

public class VehiclesDialog extends BaseDialogFragment implements VehiclesCallback {
    private ListView listView;
    ArrayList<VehicleData> vehicles = new ArrayList<>();
    /**
     * Cleared in onDetach, so it must be set again after a reattach.
     */
    VehicleSelectListener listener;

    private void setupList() {
        listView.setAdapter(new VehicleAdapter(this, getActivity(), vehicles));
        listView.setOnItemClickListener(new VehicleItemClickListener(this));
    }

    public static VehiclesDialog newInstance(ArrayList<VehicleData> vehicles) {
        VehiclesDialog result = new VehiclesDialog();
        Bundle args = new Bundle();
        args.putParcelableArrayList("vehicles", vehicles);
        result.setArguments(args);
        return result;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_vehicles;
    }

    @Override
    protected void onLayoutReady() {
        listView = (ListView) rootView.findViewById(R.id.lstVehicles);

        // The service is created on every layout pass, though it is only used when nothing was
        // passed in.
        VehicleService vehicleService = VehicleService.create(getActivity());
        // getParcelableArrayList gives null without the key, so both null and empty trigger the
        // load.
        if (vehicles == null || vehicles.size() == 0)
            vehicleService.loadVehicles(this);
        else
            setupList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null)
            vehicles = arguments.getParcelableArrayList("vehicles");
    }

    public void setListener(VehicleSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onVehicles(ArrayList<VehicleData> vehicles, ApiResponse<VehicleData> result) {
        // On failure the list stays unset and the dialog shows no rows; a dialog closed before
        // the answer has no screen to list them on.
        if (result.isSuccess() && getActivity() != null) {
            // The loaded list replaces the field before binding, so the click listener's position
            // lookups read the same list the adapter shows.
            this.vehicles = vehicles;
            setupList();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
