/*
 * Checks a string for null or empty, and masks a phone number by putting four asterisks over
 * characters 3 through 6.
 */
package com.belvavia.ijb.common.util;

public class S {

	public static boolean isEmpty(String str) {
		if (str == null || "".equals(str)) {
			return true;
		}
		return false;
	}
	
	public static String getEncodeTel(String tel) {
		StringBuffer sb = new StringBuffer(tel);
		sb.replace(3, 7, "****");
		return sb.toString();
	}
}
