/*
 * Receives a loaded list of locations through DestinationListCallback and passes it straight to
 * the owning PlacesActivity's showPlaces for display; the response object is not read.
 */
package com.evvovo.passenger;

import com.dalvovex.limopsdk.model.LocationData;
import com.dalvovex.limopsdk.passenger.DestinationListCallback;

import java.util.ArrayList;

import com.dalvovex.api.core.ApiResponse;

class AirportPlacesListener implements DestinationListCallback
{
	final PlacesActivity activity;
	
	AirportPlacesListener(PlacesActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void onAddressListLoaded (ArrayList<LocationData> locations, ApiResponse<LocationData> response)
	{
		activity.showPlaces(locations);
	}
}
