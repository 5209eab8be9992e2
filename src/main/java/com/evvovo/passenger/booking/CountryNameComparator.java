/*
 * Orders Country objects alphabetically by name to sort the phone fragment's country list;
 * String.compareTo is case-sensitive, so uppercase names sort before lowercase ones.
 */
package com.evvovo.passenger.booking;

import java.util.Comparator;

class CountryNameComparator implements Comparator {
	final PhoneFragment fragment;

	CountryNameComparator(PhoneFragment fragment) {
		this.fragment = fragment;
	}

	public int compareByName(Country country1, Country country2) {
		return country1.name.compareTo(country2.name);
	}

	@Override
	public int compare(Object firstCountry, Object secondCountry) {
		return compareByName((Country) firstCountry, (Country) secondCountry);
	}
}
