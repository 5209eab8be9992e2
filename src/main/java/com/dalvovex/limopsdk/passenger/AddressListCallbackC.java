package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.model.LocationData;

import java.util.ArrayList;

/**
 * Callback type used by AddressListRequestB.
 */
public interface AddressListCallbackC {

    void onDestinationList(ArrayList<LocationData> list, ApiResponse<LocationData> response);

}
