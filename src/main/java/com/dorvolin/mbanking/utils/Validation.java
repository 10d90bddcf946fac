/*
 * String checks used before accepting input.
 */
package com.dorvolin.mbanking.utils;

public class Validation {

	// Check empty or length >0
	public static boolean isAvailable(String strValid) {
		boolean mFlagValid = false;
		// False for null or empty text, true for anything else, even text of spaces only.
		if (strValid != null && !strValid.equalsIgnoreCase("")
				&& strValid.length() > 0)
			mFlagValid = true;

		return mFlagValid;
	}

	public static boolean getStringValidation(String strValid) {
		boolean mFlagValid = false;
		mFlagValid = true;
		return mFlagValid;
	}

}
