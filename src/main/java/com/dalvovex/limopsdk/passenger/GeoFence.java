package com.dalvovex.limopsdk.passenger;

import com.google.android.gms.maps.model.LatLng;

@SuppressWarnings("unused")
public class GeoFence {
    
    LatLng location;
    String title;
    int radius;
    String identifier;
    String message;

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
    
    public static final com.dalvovex.api.core.RequestOptions<GeoFence> parser = new GeoFenceParser();
    
}
