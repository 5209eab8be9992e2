/*
 * Rebuilds a BookingData from a Parcel by reading its fields one after another. Parcel reads are
 * positional, so this sequence must match the order the booking was written in exactly. Adding or
 * moving a field here without the same change on the writing side shifts every later value.
 * newArray supplies typed arrays to the Parcelable framework.
 */
package com.dalvovex.limopsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

final class BookingDataCreator implements Parcelable.Creator<BookingData> {

	public BookingData createFromParcel(Parcel in) {
		BookingData booking = new BookingData();
		
		booking.bookingId = in.readLong();
		booking.message = in.readString();
		// The LocationData class loader is passed so the nested pickup and dropoff Parcelables can
		// be resolved.
		booking.pickup = in.readParcelable(LocationData.class.getClassLoader());
		booking.dropoff = in.readParcelable(LocationData.class.getClassLoader());
		booking.couponCode = in.readString();
		booking.category = in.readInt();
		booking.notes = in.readString();
		booking.statusCode = in.readInt();
		booking.progressCode = in.readInt();
		booking.extraInfo = in.readString();
		booking.reference = in.readString();
		booking.trackingUrl = in.readString();
		
		booking.driverPhone = in.readString();
		
		booking.nameAr = in.readString();
		booking.nameEn = in.readString();
		booking.street = in.readString();
		booking.city = in.readString();

		booking.titleAr = in.readString();
		booking.titleEn = in.readString();
		booking.remarks = in.readString();

		return booking;
	}

	public BookingData[] newArray(int size) {
		return new BookingData[size];
	}

}
