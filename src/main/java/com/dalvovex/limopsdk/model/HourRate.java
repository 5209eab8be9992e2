package com.dalvovex.limopsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalvovex.api.core.RequestOptions;

/**
 * One hourly rate of a vehicle type: the hours it books, the text shown for them and the fee.
 */
public class HourRate implements Parcelable {

    /**
     * CREATOR must be public and static so the Parcelable machinery can rebuild instances.
     */
    public static final Parcelable.Creator<HourRate> CREATOR = new HourRateCreator();

    public static final RequestOptions<HourRate> PARSER = new HourRateParser();

    public String time;
    public String label;
    public int hours;
    public int fee;

    public HourRate() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    HourRate(Parcel in) {
        // The strings may be null; readString gives back null where writeString wrote null.
        time = in.readString();
        label = in.readString();
        hours = in.readInt();
        fee = in.readInt();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(time);
        dest.writeString(label);
        dest.writeInt(hours);
        dest.writeInt(fee);
    }
}
