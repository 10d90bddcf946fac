package com.dorvolin.mbanking.utils;

/**
 * Base64 text of binary data (images sent to the back-end).
 */
public class Base64 {

	private Base64() {
	}

	/**
	 * Encodes the bytes as Base64 on one line, without line breaks.
	 */
	public static String encode(byte[] byteData) {
		// With the default flags Android breaks the text every 76 characters; NO_WRAP keeps it on
		// one line.
		return android.util.Base64.encodeToString(byteData, android.util.Base64.NO_WRAP);
	}

}
