package com.evvovo.passenger.location;

import com.google.android.gms.maps.model.LatLng;

/**
 * Fixed map positions for three cities, and how many days ahead a booking may be made.
 */
public class CityCoordinates {
	
	public static int getMaxDaysAhead(){
		return 7;
	}
	
	/**
	 * The map centre used when no position is known: Jeddah.
	 */
	public static LatLng getDefaultCenter(){
		return getJeddahLocation();
	}

	public static LatLng getJeddahLocation(){
		return new LatLng(21.543416, 39.172830);
	}
	
	public static LatLng getMadinahLocation(){
		return new LatLng(24.461330, 39.620211);
	}
	
	public static LatLng getMakkahLocation(){
		return new LatLng(21.428682, 39.814192);
	}

}
