/*
 * Receives the addresses parsed by AddressListRequest along with the response they came from; on
 * failure the list is empty rather than null.
 */
package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.model.LocationData;

import java.util.ArrayList;

public interface AddressListCallback {

    void onAddressList(ArrayList<LocationData> list, ApiResponse<LocationData> response);

}
