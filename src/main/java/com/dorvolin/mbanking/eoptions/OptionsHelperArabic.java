/*
 * Validates and parses option strings in which the Arabic comma separates values and the Arabic
 * semicolon ends each set, while titles still end with the plain colon. Apart from those
 * separators it works like OptionsHelper. Here the static isSelectedOptionSetValid counts colons
 * to get the number of sets. getOptionsSet then cuts out each set by its position among the Arabic
 * semicolons, and splitOptionsSet returns it as an array with the title first. removeExtraOption
 * drops the sets whose title equals a key and rejoins the rest with Arabic semicolons.
 */
package com.dorvolin.mbanking.eoptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OptionsHelperArabic implements Serializable 
{
	private static final long serialVersionUID = -2669544440823520013L;
	/**
	 * The same colon that splitOptionsSet searches for as ':', so titles end the same way as in
	 * OptionsHelper.
	 */
	private static final char unicodeColon = '\u003A';
	/**
	 * splitOptionsSet searches for this code point as the int 0x60c.
	 */
	private static final char unicodeComma = '\u060C';
	/**
	 * getOptionsSet searches for this code point as the int 0x61b.
	 */
	private static final char unicodeSemiColon = '\u061B';
	public static String spanishCharacters = "áéíóúüñÉÁÍÓÚÜÑ";
	public static String alphaNumeric = "a-zA-Z0-9";
	public static String word = alphaNumeric + "_" + spanishCharacters + "\\-";
	/**
	 * These patterns use the Arabic comma and semicolon, matching the separators this class
	 * parses.
	 */
	public static String optionsExpression = "(([()\\. " + word + "])+:( ?([() ./" + word + "])+" + unicodeComma + ")* ?([() ./" + word + "])*" + unicodeSemiColon + ")*";
	/**
	 * Plain commas and semicolons are not allowed characters, so strings written for OptionsHelper
	 * do not match, while the empty string does.
	 */
	public static String selectedOptionsExpression = "(([()\\. " + word + "])+: ([() ./" + word + "])+" + unicodeSemiColon + ")*";

	/**
	 * Compiles the pattern on every call and needs a whole-string match.
	 */
	public boolean isValidOptions(String value) {
		String expression = optionsExpression;
		CharSequence inputStr = value;

		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(inputStr);
		return matcher.matches();
	}

	public boolean isValidSelectedOptions(String value) {
		String expression = selectedOptionsExpression;
		CharSequence inputStr = value;

		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(inputStr);
		return matcher.matches();
	}

	/**
	 * No pattern check is made; null gives an empty list, and every colon in the string adds a
	 * set.
	 */
	public static List isSelectedOptionSetValid(String selectedOptions) {
		int numSets = getNumberOfOptions(selectedOptions);
		List toCheck = new ArrayList();
		for (int i = 0; i < numSets; i++) {
			String[] controls = getOptionsSet(selectedOptions, i);
			toCheck.add(i, controls);
		}

		return toCheck;
	}

	public static int getNumberOfOptions(String extraOptions)
	{
		int 	count;
		if (extraOptions == null) {
			count = 0;
		} else {
			count = 0;
			for (int i = 0, len = extraOptions.length(); i < len; 
			i++) {
				if (extraOptions.charAt(i) == unicodeColon) {
					count++;
				}
			}
		}

		return  count;
	}

	public static String[] getOptionsSet(String extraOptions, int index) {
		int startIndex, endIndex;
		startIndex = -1;
		String[] rtn;
		String thisSet;

		int count = 0;
		// For index 0 the set starts at offset 0; otherwise it starts after the index-th Arabic
		// semicolon and runs through the next one.
		if (index != 0) {
			for (int offset = 0, len = extraOptions.length(); offset < len; offset++) {
				if (extraOptions.charAt(offset) == unicodeSemiColon) {
					startIndex = offset;
					if (++count == index) {
						// we have arrived
						break;
					}
				}
			}
		}

		endIndex = extraOptions.indexOf(0x61b,startIndex + 1);
		// The closing Arabic semicolon stays in the substring because splitOptionsSet removes the
		// last character as the terminator.
		thisSet = extraOptions.substring(startIndex + 1, endIndex + 1).trim();
		rtn = splitOptionsSet(thisSet);
		return rtn;
	}

	public static String[] splitOptionsSet(String optionSet) {
		Vector words = new Vector();
		String[] rtn;
		String last;
		// fetch the header element
		int startIndex = optionSet.indexOf(':');
		words.addElement(optionSet.substring(0, startIndex).trim());
		// skip the colon
		startIndex++;
		int endIndex;
		do {
			// Only the Arabic comma splits values; a plain comma stays inside a value.
			endIndex = optionSet.indexOf(0x60c,startIndex);
			if (endIndex != -1) {
				words.addElement(optionSet.substring(startIndex, endIndex)
						.trim());
				startIndex = endIndex + 1;
			}
		} while (endIndex != -1);

		// Drops the final character as the terminator; an empty last value is not added, so a set
		// with nothing after the colon gives just its title.
		last = optionSet.substring(startIndex, optionSet.length() - 1).trim();
		if (last.length() > 0) {
			words.addElement(last);
		}

		rtn = new String[words.size()];
		words.copyInto(rtn);
		return rtn;
	}

	public static String removeExtraOption(String extraOptions, String optionToRemove) 
	{
		String[] splitOptionSet;
		
		// Returns the string unchanged, null included, when the key does not occur.
		if (extraOptions != null && extraOptions.contains(optionToRemove)) {
			StringBuilder sb = new StringBuilder();
			// get each optionSet
			StringTokenizer st = new StringTokenizer(extraOptions, String.valueOf(unicodeSemiColon));
			while (st.hasMoreTokens()) {
				String optionSet = st.nextToken();
				// we need to skip just the optionSet starting with this specified keyword
				// for ex. maxCfeeAmount: 100;
				if (optionSet.trim().startsWith(optionToRemove)) {
					// The token has lost its Arabic semicolon, so the last value loses a real
					// character, but only the title at index 0 is compared.
					splitOptionSet = splitOptionsSet(optionSet);
					// Exact match, so removing "max" keeps a set titled "maxFee" that passed the
					// startsWith test.
					if ((splitOptionSet != null && splitOptionSet.length > 0) && (splitOptionSet[0].trim().equals(optionToRemove))) {
						continue;
					} 
				}
				// otherwise we are safe to include this optionSet
				sb.append(optionSet).append(unicodeSemiColon);
			}

			// StringTokenizer skips empty tokens between adjacent Arabic semicolons, and each kept
			// set ends with exactly one.
			extraOptions = sb.toString();
		}
		return extraOptions;
	}
}
