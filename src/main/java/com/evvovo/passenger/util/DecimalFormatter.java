/*
 * Formats numbers with at most two decimals and no trailing zeros: 3.14159 gives "3.14" and 2.50
 * gives "2.5".
 */
package com.evvovo.passenger.util;

import java.text.DecimalFormat;

public class DecimalFormatter {
	
	private static DecimalFormat formatter = new DecimalFormat("#.##");
	
	
	public static String format(double value){
		String result = "";
		// Any exception from formatting yields an empty string.
		try{
			result = formatter.format(value);
		} catch(Exception e) {
		};
		return result;
	}

	/**
	 * A null Double gives an empty string instead of failing on unboxing.
	 */
	public static String format(Double value){
		return value == null ? "" : format(value.doubleValue());
	}

}
