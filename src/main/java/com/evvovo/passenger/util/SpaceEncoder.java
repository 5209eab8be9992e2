/*
 * Replaces each space with %20 and returns null for null. Other characters are left as they are.
 */
package com.evvovo.passenger.util;

public class SpaceEncoder {

	public static String encodeSpaces(String text){
		return text == null ? null : text.replace(" ", "%20");
	}
}
