/*
 * Fills a new VehicleData from the JSON keys id, name and name_en, or returns null for null input.
 * uid and enabled are left untouched.
 */
package com.dalvovex.limopsdk.model;

import org.json.JSONObject;

import com.dalvovex.api.core.RequestOptions;
import com.dalvovex.limopsdk.util.JsonUtils;

final class VehicleDataParser extends RequestOptions<VehicleData> {
	@Override
	public VehicleData parse(JSONObject json) {
		return parseVehicleData(json);
	}

	public VehicleData parseVehicleData(JSONObject json) {
		VehicleData vehicle = null;

		if (json != null) {
			vehicle = new VehicleData();

			// -1 is passed as the fallback for the id.
			vehicle.setVehicleId(JsonUtils.optInteger(json, "id", -1));
			vehicle.setName(JsonUtils.optString(json, "name"));
			vehicle.setNameEn(JsonUtils.optString(json, "name_en"));
		}

		return vehicle;
	}
}
