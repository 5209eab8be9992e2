/*
 * Stand-in for Google Play services' com.google.android.gms.maps.model.Marker: a marker kept by the
 * stand-in GoogleMap, with its position, icon and visibility.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    private LatLng position;
    private final BitmapDescriptor icon;
    private boolean visible = true;

    public Marker(MarkerOptions options) {
        position = options.position;
        icon = options.icon;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
