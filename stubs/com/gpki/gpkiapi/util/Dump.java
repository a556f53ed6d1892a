/*
 * Stand-in for the GPKI API's dump helper: a byte as two hex digits.
 */
package com.gpki.gpkiapi.util;

public class Dump {

	public static String getHexString(byte b) {
		return String.format("%02X", b & 0xff);
	}
}
