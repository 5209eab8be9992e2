package com.evvovo.passenger;

/**
 * Final class with no members.
 */
public final class Utils {

}
