package com.evvovo.passenger.helpers;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a BookingDataLite from a parcel through its parcel constructor.
 */
class BookingDataLiteCreator implements Parcelable.Creator<BookingDataLite> {

    @Override
    public BookingDataLite createFromParcel(Parcel source) {
        return new BookingDataLite(source);
    }

    @Override
    public BookingDataLite[] newArray(int size) {
        // An array of nulls of the given size, as Parcelable.Creator requires.
        return new BookingDataLite[size];
    }
}
