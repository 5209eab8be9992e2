/*
 * Recreates VehicleData by passing the Parcel to VehicleData's Parcel constructor.
 */
package com.dalvovex.limopsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

final class VehicleDataCreator implements Parcelable.Creator<VehicleData> {

	public VehicleData createFromParcel(Parcel in) {
		return new VehicleData(in);
	}

	public VehicleData[] newArray(int size) {
		return new VehicleData[size];
	}

}
