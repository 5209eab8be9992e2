/*
 * Requests the list of geofences from the geofenceUrl in the SDK config, under the fences path.
 * The reply is parsed by GeoFence.parser, and GeofenceFencesHandler passes it to the caller's
 * listener.
 */
package com.dalvovex.limopsdk.passenger;

import android.content.Context;

@SuppressWarnings("unused")
public class GeofenceApi extends BaseApiService {
    private GeofenceApi(Context context) {
        super(context);
    }

    public static GeofenceApi create(Context context) {
        return new GeofenceApi(context);
    }

    public void getFences(final GeofenceFencesListener listener) {
        // getConfig throws when LimoTaxiSdk.init has not run, so the SDK must be initialized
        // before this call.
        rawRequest("GET", LimoTaxiSdk.getConfig().geofenceUrl)
                .path("fences")
                .parser(GeoFence.parser)
                .execute(new GeofenceFencesHandler(this, listener));
    }
}
