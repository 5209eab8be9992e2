/*
 * Holds one geofence area with read-only getters. GeoFenceParser in the same package fills its
 * package-private fields.
 */
package com.dalvovex.limopsdk.passenger;

import com.google.android.gms.maps.model.LatLng;

@SuppressWarnings("unused")
public class GeoFence {
    
    LatLng location;
    String title;
    int radius;
    /**
     * identifier has no getter; the parser gives title the same value.
     */
    String identifier;
    String message;
    String name;
    String address;

    public String getTitle() {
        return title;
    }

    public LatLng getLocation() {
        return location;
    }

    public int getRadius() {
        return radius;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
    
    /**
     * A single shared parser instance, used wherever GeoFence lists are parsed.
     */
    public static final com.dalvovex.api.core.RequestOptions<GeoFence> parser = new GeoFenceParser();
    
}
