/*
 * Stand-in for the GPKI API's Base64 helper, handed on to java.util.Base64.
 */
package com.gpki.gpkiapi.util;

public class Base64 {

	public String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	public byte[] decode(String text) {
		return java.util.Base64.getMimeDecoder().decode(text);
	}
}
