/*
 * Stand-in for Google Play services' com.google.android.gms.location.places.Places. The SDK builds
 * a client for GEO_DATA_API and never calls it (place look-ups go through the Places web API), so
 * only the Api name is needed.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;

public final class Places {

    public static final Api<?> GEO_DATA_API = new Api<Void>("Places.GEO_DATA_API");

    private Places() {
    }
}
