/*
 * Decides whether the vehicle fetch loop goes on. After a failed fetch it reposts the SDK's
 * refresh task one second later, up to five fetches in all. A successful fetch ends the loop.
 */
package com.dalvovex.limopsdk.passenger;

import android.os.Handler;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.model.VehicleData;

import java.util.ArrayList;

class VehicleRefreshCallback implements VehiclesCallback {
    final VehicleRefreshTask task;

    VehicleRefreshCallback(VehicleRefreshTask task) {
        this.task = task;
    }

    @Override
    public void onVehicles(ArrayList<VehicleData> vehicles, ApiResponse<VehicleData> response) {
        if (!response.isSuccess()) {
            if (task.sdk.refreshCount < 5) {
                new Handler().postDelayed(task.sdk.refreshTask, 1000);
            }
        }
    }
}
