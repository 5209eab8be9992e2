/*
 * Turns one booking JSON object into a BookingData, or returns null for null input. Top-level keys
 * are read first. Then the optional nested "driver" and "vehicle" objects fill the driver and
 * vehicle fields, each section through its own JsonFieldReader, so the literal text "null" falls
 * back to the given default. The raw JSON object is also stored on the booking.
 */
package com.dalvovex.limopsdk.model;

import org.json.JSONObject;

import com.dalvovex.api.core.RequestOptions;
import com.dalvovex.limopsdk.util.JsonUtils;

final class BookingDataParser extends RequestOptions<BookingData> {
	@Override
	public BookingData parse(JSONObject json) {
		return parseBookingData(json);
	}

	public BookingData parseBookingData(JSONObject json) {
		BookingData booking = null;

		if (json != null) {
			booking = new BookingData();
			booking.withRawJson(json);

			JsonFieldReader reader = new JsonFieldReader(json);
			
			booking.withScheduledDate(JsonUtils.optStringOr(json, "pickup_time", null));
			
			String name				= reader.getStringOrDefault("pickup_address", "");
			Double pickupLat		= JsonUtils.optDouble(json, "pickup_position_lat", null);
			Double pickupLng		= JsonUtils.optDouble(json, "pickup_position_lng", null);
			// Pickup is always set, even when both coordinates come back null, while dropoff below
			// is set only when both its coordinates are present.
			booking.withPickup(new LocationData(name, pickupLat, pickupLng));
			
			name					= reader.getStringOrDefault("dropoff_address", "");
			Double dropoffLat		= JsonUtils.optDouble(json, "dropoff_position_lat", null);
			Double dropoffLng		= JsonUtils.optDouble(json, "dropoff_position_lng", null);
			if (dropoffLat != null && dropoffLng != null) {
				booking.withDropoff(new LocationData(name, dropoffLat, dropoffLng));
			} else {
				booking.withDropoff(null);
			}

			booking.withPassengers(JsonUtils.optInteger(json, "vehicle_category", null));
			booking.withCouponCode(reader.getStringOrDefault("extra_instructions", ""));
			booking.withAmount(json.optDouble("allocated_hours", 0));
			booking.withStatus(json.optInt("status", -1));
			
			String paymentMethod = reader.getString("payment_method");
			// 1 cash, 2 any other method, 0 none given
			if (paymentMethod != null) {
				// A key that is absent reads as "" rather than null, so it takes the branch that
				// gives 2. Category 0 comes only from the text "null". For example, "card" gives 2
				// and "cash" gives 1.
				booking.withCategory(paymentMethod.equals("cash") ? 1 : 2);
			} else {
				booking.withCategory(0);
			}
			
			booking.withId(json.optLong("id", -1));
			// The "----" fallback applies only when "pk" holds the text "null". A missing key
			// yields "".
			booking.withMessage(reader.getStringOrDefault("pk", "----"));	
			
			// A missing or "null" total_cost gives 0. Any other non-numeric text throws
			// NumberFormatException out of this method.
			booking.withFare(reader.getDoubleOrDefault("total_cost", 0d));
			booking.withProgressCode(json.optInt("type", -1));
			
			// trip_dir is read only when the type is 4. For every other type, extraInfo is left
			// unset.
			if (booking.getProgressCode() == 4) {
				booking.setExtraInfo(json.optString("trip_dir"));
			}
			
			booking.setReference(reader.getStringOrDefault("pickup_type", "now"));

			// The null default means a literal "null" discount leaves the tracking URL null.
			String discount = reader.getStringOrDefault("discount", null);
			booking.setTrackingUrl(discount);

			JSONObject driver = json.optJSONObject("driver");		
			if (driver != null) {
				
				// The driver's id is stored through setScheduledTime.
				booking.setScheduledTime(JsonUtils.optLong(driver, "id", null));
				
				// reader is reassigned here and again for the vehicle, which is why the later
				// top-level read of flight_number builds a fresh reader on the booking JSON.
				reader = new JsonFieldReader(driver);
				booking.setNameAr(reader.getString("firstname"));
				booking.setNameEn(reader.getString("firstname_en"));
				booking.setCity(reader.getString("photo"));
				booking.setStreet(reader.getString("mobile"));
				String rateTotal = reader.getString("rate_total");
				// An absent or empty rate_total gives 0. Text such as "4.5" gives 4.5f, and
				// non-numeric text throws NumberFormatException.
				if (rateTotal != null && rateTotal.length() > 0) {
					booking.setDistance(Float.parseFloat(rateTotal));
				} else {
					booking.setDistance(0f);
				}
			}

			JSONObject vehicleModel = json.optJSONObject("vehicle");		
			if (vehicleModel != null) {
				reader = new JsonFieldReader(vehicleModel);
				booking.setTitleAr(reader.getString("shortname"));
				booking.setTitleEn(reader.getString("shortname_en"));
				booking.setRemarks(reader.getString("plate_photo"));
				// Vehicle coordinates default to -1 when missing.
				booking.setLatitude(vehicleModel.optDouble("position_lat", -1));
				booking.setLongitude(vehicleModel.optDouble("position_lng", -1));
			}
			
			// flight_number is a booking field, read from the booking object itself
			booking.driverPhone = new JsonFieldReader(json).getString("flight_number");
			
		}
		
		return booking;
	}
}
