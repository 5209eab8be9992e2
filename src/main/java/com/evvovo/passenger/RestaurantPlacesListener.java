/*
 * Receives a loaded list of locations and passes it to the owning PlacesActivity's showPlaces, but
 * only when the response reports success; after a failure the screen is left unchanged.
 */
package com.evvovo.passenger;

import com.dalvovex.limopsdk.model.LocationData;
import com.dalvovex.limopsdk.passenger.DestinationListCallback;

import java.util.ArrayList;

import com.dalvovex.api.core.ApiResponse;

class RestaurantPlacesListener implements DestinationListCallback
{
	final PlacesActivity activity;
	
	RestaurantPlacesListener(PlacesActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void onAddressListLoaded (ArrayList<LocationData> locations, ApiResponse<LocationData> response)
	{
		if (response.isSuccess())
			activity.showPlaces(locations);
	}
}
