/*
 * Trip direction sent as trip_dir; unspecified leaves the key out.
 */
package com.evvovo.passenger.helpers;

public enum TripDirection {one_way, round_trip, unspecified}
