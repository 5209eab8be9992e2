/*
 * Stand-in for Google Play services' com.google.android.gms.maps.CameraUpdate: where a camera move
 * goes (made by CameraUpdateFactory, applied by GoogleMap).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
