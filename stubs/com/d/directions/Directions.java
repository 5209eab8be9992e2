/*
 * Stand-in for the route model of a directions helper that is not served (the sources also named it
 * com.dev.utils.Route; one thing, so its callers use this class). A plain data holder for a route:
 * its points, drawn as a line on the tracking map, and its distance as text and in metres
 * (distanceValue -1 when there is no numeric distance).
 */
package com.d.directions;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class Directions {

    public List<LatLng> points;
    public String distanceText;
    public int distanceValue = -1;
}
