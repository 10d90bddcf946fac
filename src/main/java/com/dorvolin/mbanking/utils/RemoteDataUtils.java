/*
 * String helpers for remote form data. They strip param. prefixes, join titles and values, swap
 * delimiters, flag mandatory fields and encode a Bitmap as text. Only BitMapToString is static;
 * the others need an instance.
 */
package com.dorvolin.mbanking.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class RemoteDataUtils {

	// Upper case the first letter, lower case the rest
	public String createCapitalize(String text) {
		if (text.length() == 0)
			return text;
		return text.substring(0, 1).toUpperCase() + text.substring(1).toLowerCase();

	}

	// Return result append :
	public String getContentAppendConfirmation(String mStrTitleWithOutValue, String mStrValue) {
		// Trimming drops the space left by an empty value, so (Amount, empty) gives Amount: with
		// no trailing space.
		String mStrResult = mStrTitleWithOutValue + ": " + mStrValue;
		return mStrResult.trim();
	}

	// Return result append : and ;
	public String getContentAppend(String mStrTitleWithOutValue, String mStrValue) {
		// Keeps the trailing semicolon and space so consecutive results join directly, e.g.
		// Amount: 10; Fee: 2; .
		String mStrResult = mStrTitleWithOutValue + ": " + mStrValue + "; ";
		return mStrResult;
	}

	// Returns only title
	public String getTitle(String mStrTitle) {
		// Keeps the text after the last dot, so param.amount gives amount and param.url.home gives
		// home.
		if (mStrTitle.contains("param.")) {
			int index = mStrTitle.lastIndexOf(".");
			mStrTitle = mStrTitle.substring(index + 1, mStrTitle.length());
		}
		return mStrTitle;
	}

	// Returns only Url
	public String getUrl(String mStrUrl) {
		if (mStrUrl.contains("param.url.")) {
			// Cuts the first ten characters, the length of param.url., so param.url.https__host
			// gives https__host.
			int index = "param.url.".length();
			mStrUrl = mStrUrl.substring(index, mStrUrl.length());
		}
		return mStrUrl;
	}

	// Replace comma to semicolon
	public String replaceCommaToSemicolon(String mStrTemp) {
		if (mStrTemp.contains(","))
			mStrTemp = mStrTemp.replaceAll(",", ";");
		return mStrTemp;
	}

	// Replace delimitor \\n to \n
	public String replaceDelimitor(String mStrTemp) {
		// The regex matches a backslash followed by n, and the replacement becomes a real newline,
		// so those two characters turn into one line break.
		if (mStrTemp.contains("\\n"))
			mStrTemp = mStrTemp.replaceAll("\\\\n", "\\\n");
		return mStrTemp;
	}

	// Convert bit map to string
	public static String BitMapToString(Bitmap bitmap) {
		ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, mByteArrayOutputStream);
		byte[] mByteBitmap = mByteArrayOutputStream.toByteArray();
		System.gc();
		String mStrBitmap = Base64.encode(mByteBitmap);
		return mStrBitmap;
	}

	// Check mandatory field
	public boolean checkMandatory(String[] arrElement, List<?> listMandatory) {
		boolean mFlagMandatory = false;

		String mStrElementTitle = arrElement[0];

		for (int i = 0; i < listMandatory.size(); i++) {
			String[] mArrMandatory = (String[]) listMandatory.get(i);
			String mStrMandatoryTitle = mArrMandatory[0];

			if (mStrMandatoryTitle.equals(mStrElementTitle)) {
				mFlagMandatory = true;
				break;
			}
		}

		return mFlagMandatory;
	}
}
