/*
 * Both checks reject null or empty input; isValidPassword is isLengthAtLeast with a minimum of six
 * characters.
 */
package com.belbelia.util;

import android.text.TextUtils;

public class PasswordValidator {
	public static boolean isValidPassword(String pwd) {
		return ! TextUtils.isEmpty(pwd) && pwd.length() >= 6;
	}
	
	public static boolean isLengthAtLeast(String pwd, int length) {
		return ! TextUtils.isEmpty(pwd) && pwd.length() >= length;
	}

}
