/*
 * Receives autocomplete predictions from PlacesApi.getPredictions, together with the response that
 * holds the status or error details.
 */
package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.model.LocationData;

import java.util.ArrayList;

public interface AutocompleteListener {
    void onPredictions(ArrayList<LocationData> predictions, ApiResponse<LocationData> response);
}
