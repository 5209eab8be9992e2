/*
 * Callback receiving the vehicle the user tapped in the vehicles dialog.
 */
package com.evvovo.passenger.dialogs;

import com.dalvovex.limopsdk.model.VehicleData;

public interface VehicleSelectListener {
    void onVehicleSelected(VehicleData value);
}
