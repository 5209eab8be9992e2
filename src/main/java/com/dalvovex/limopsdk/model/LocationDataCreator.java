/*
 * Rebuilds a LocationData from a Parcel field by field, in an order that must match the writer
 * exactly.
 */
package com.dalvovex.limopsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

final class LocationDataCreator implements Parcelable.Creator<LocationData> {

    public LocationData createFromParcel(Parcel in) {
        LocationData location = new LocationData();

        location.name = in.readString();
        location.placeId = in.readString();
        location.address = in.readString();
        location.postcode = in.readString();
        location.category = in.readInt();
        location.id = in.readInt();
        // The coordinates travel as Serializable objects, so a null Double survives the round
        // trip. A non-Double value would throw ClassCastException here.
        location.latitude = (Double) in.readSerializable();
        location.longitude = (Double) in.readSerializable();

        return location;
    }

    public LocationData[] newArray(int size) {
        return new LocationData[size];
    }

}
