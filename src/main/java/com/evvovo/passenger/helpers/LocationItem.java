/*
 * Pairs a location with a row type for location lists. fromLocations wraps each location with one
 * shared type; the type-only constructor leaves location null.
 */
package com.evvovo.passenger.helpers;

import com.dalvovex.limopsdk.model.LocationData;

import java.util.ArrayList;

public class LocationItem {
    public LocationData location;
    public LocationItemType type;

    public LocationItem(LocationData location, LocationItemType type) {
        this.location = location;
        this.type = type;
    }

    public LocationItem(LocationItemType type) {
        this.type = type;
    }

    /**
     * Keeps the input order; an empty list gives an empty list, and a null list throws
     * NullPointerException in the for-each loop.
     */
    static public ArrayList<LocationItem> fromLocations(ArrayList<LocationData> locations, LocationItemType type) {
        ArrayList<LocationItem> list = new ArrayList<LocationItem>();
        for (LocationData location : locations)
            list.add(new LocationItem(location, type));
        return list;
    }
}
