/*
 * Provides a BaseApiService subclass that holds two fixed arrays of Google Maps LatLng points,
 * eight in pickupPoints and twenty-two in routePoints, plus a class-wide counter. Construction
 * runs the shared BaseApiService setup.
 */
package com.dalvovex.limopsdk.passenger;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

public class GeofenceService extends BaseApiService {
    /**
     * Static, so one value is shared by all instances; it starts at 0 when the class loads.
     */
    static int counter = 0;

    /**
     * Each LatLng takes latitude first and then longitude; the array is built anew for every
     * service instance.
     */
    LatLng[] pickupPoints = new LatLng[]{new LatLng(25.088956, 55.147894),
            new LatLng(25.0888807, 55.1478135),
            new LatLng(25.088956, 55.147894),
            new LatLng(25.0889402, 55.1475239),
            new LatLng(25.0890513, 55.1472677),
            new LatLng(25.0892454, 55.1468942),
            new LatLng(25.0893419, 55.1469358),
            new LatLng(25.089453, 55.146852)};

    /**
     * The points are in order, with latitude falling steadily from the first entry to the last.
     */
    LatLng[] routePoints = new LatLng[]{new LatLng(25.111054, 55.191536),
            new LatLng(25.110992, 55.191378),
            new LatLng(25.110952, 55.191232),
            new LatLng(25.110917, 55.191108),
            new LatLng(25.110907, 55.191022),
            new LatLng(25.110892, 55.190942),
            new LatLng(25.110878, 55.190886),
            new LatLng(25.110838, 55.190883),
            new LatLng(25.110787, 55.190891),
            new LatLng(25.11073, 55.190892) ,
            new LatLng(25.11068, 55.190899) ,
            new LatLng(25.110633, 55.19091  ),
            new LatLng(25.110525, 55.19093  ),
            new LatLng(25.110418, 55.190954 ),
            new LatLng(25.11041, 55.190954 ),
            new LatLng(25.110357, 55.190965 ),
            new LatLng(25.110301, 55.190986 ),
            new LatLng(25.11024, 55.191034 ),
            new LatLng(25.110168, 55.191057 ),
            new LatLng(25.110116, 55.1911   ),
            new LatLng(25.110059, 55.191148 ),
            new LatLng(25.110012, 55.191203 )};

    /**
     * Package-private, so code outside this package has to go through create.
     */
    GeofenceService(Context context) {
        super(context);
    }

    public static GeofenceService create(Context context) {
        return new GeofenceService(context);
    }

}
