/*
 * Maps one user JSON object onto a new UserProfile, or returns null for null input.
 */
package com.dalvovex.limopsdk.model;

import org.json.JSONObject;

import com.dalvovex.api.core.RequestOptions;

final class UserProfileParser extends RequestOptions<UserProfile> {
	@Override
	public UserProfile parse(JSONObject json) {
		return parseUserProfile(json);
	}

	public UserProfile parseUserProfile(JSONObject json) {
		UserProfile profile = null;

		if (json != null) {
			profile = new UserProfile();

			// A missing id becomes "", and all profiles with an empty id compare equal.
			profile.setUserId(json.optString("id"));
			profile.setFirstName(json.optString("firstname"));
			profile.setLastName(json.optString("lastname"));
			profile.setEmail(json.optString("email"));
			profile.setMobile(json.optString("mobile"));
			// Going through setLang means a missing or "null" lang ends up as "ar".
			profile.setLang(json.optString("lang"));
			profile.setReferralLink(json.optString("referral_link"));
			profile.setGender(json.optString("gender", ""));
			profile.setBirthDate(json.optString("birthday"));
			// optInt also accepts the string "1" that toJson writes. Any other value, or a missing
			// key, gives false.
			profile.setUseCredits(json.optInt("use_credits", 0) == 1);
			profile.setCredits(json.optInt("credits", 0));
		}

		return profile;
	}
}
