/*
 * Receives a loaded list of locations through DestinationListCallback and hands it directly to the
 * owning PlacesActivity's showPlaces; the response object is not read.
 */
package com.evvovo.passenger;

import com.dalvovex.limopsdk.model.LocationData;
import com.dalvovex.limopsdk.passenger.DestinationListCallback;

import java.util.ArrayList;

import com.dalvovex.api.core.ApiResponse;

class ShoppingPlacesListener implements DestinationListCallback
{
	final PlacesActivity activity;
	
	ShoppingPlacesListener(PlacesActivity activity)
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
