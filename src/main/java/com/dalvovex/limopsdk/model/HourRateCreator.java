/*
 * Recreates HourRate objects by passing the Parcel to HourRate's own Parcel constructor.
 */
package com.dalvovex.limopsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

final class HourRateCreator implements Parcelable.Creator<HourRate> {

    public HourRate createFromParcel(Parcel in) {
        return new HourRate(in);
    }

    public HourRate[] newArray(int size) {
        return new HourRate[size];
    }

}
