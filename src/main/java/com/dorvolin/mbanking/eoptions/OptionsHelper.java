/*
 * Validates and parses option strings shaped like "title: v1, v2;title2: v3;", where a colon ends
 * each title, commas separate values and a semicolon ends each set. The two patterns only check
 * the shape. isSelectedOptionSetValid does the parsing: it counts colons to get the number of
 * sets, then asks getOptionsSet for each set by position. getOptionsSet cuts out that set and
 * passes it to splitOptionsSet, which returns an array with the title first. removeExtraOption
 * rebuilds the string without the sets whose title equals a given key.
 */
package com.dorvolin.mbanking.eoptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OptionsHelper implements Serializable
{
	private static final long serialVersionUID = -2669544440823520013L;
	public static String spanishCharacters = "áéíóúüñÉÁÍÓÚÜÑ";
	public static String alphaNumeric = "a-zA-Z0-9";
	/**
	 * Contents of a character class rather than a full pattern: letters, digits, underscore, these
	 * accented letters and hyphen.
	 */
	public static String word = alphaNumeric + "_" + spanishCharacters + "\\-";
	/**
	 * Any number of sets; titles may also hold brackets, dots and spaces, values may also hold
	 * "/", a set may have no value (e.g. "a:;"), and the empty string matches.
	 */
	public static String optionsExpression = "(([()\\. " + word + "])+:( ?([() ./" + word + "])+,)* ?([() ./" + word + "])*;)*";
	/**
	 * Exactly one space after the colon and one non-empty value with no commas, e.g. "bank: B1;".
	 */
	public static String selectedOptionsExpression = "(([()\\. " + word + "])+: ([() ./" + word + "])+;)*";

	/**
	 * Compiles the pattern on every call and requires the whole string to match.
	 */
	public boolean isValidOptions(String value)
	{
		String expression = optionsExpression;
		CharSequence inputStr = value;

		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(inputStr);
		return matcher.matches();
	}

	public boolean isValidSelectedOptions(String value)
	{
		String expression = selectedOptionsExpression;
		CharSequence inputStr = value;

		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(inputStr);
		return matcher.matches();
	}

	public List isSelectedOptionSetValid(String selectedOptions)
	{
		// No pattern check is made here; the set count is the colon count, and null gives 0 sets
		// and an empty list.
		int numSets = getNumberOfOptions(selectedOptions);
		List toCheck = new ArrayList();

		for (int i = 0; i < numSets; i++)
		{
			String[] controls = getOptionsSet(selectedOptions, i);
			toCheck.add(i, controls);
		}

		return toCheck;
	}

	public List isSelectedOptionSetValid1(String selectedOptions)
	{
		// Splits on the Arabic semicolon only, with no title or value parsing; the list is
		// fixed-size and backed by the array.
		String mArrOptions[] = selectedOptions.split("؛");
		List mListOptions = Arrays.asList(mArrOptions);
		return mListOptions;
	}

	public static int getNumberOfOptions(String extraOptions)
	{
		int count;
		if (extraOptions == null)
			count = 0;
		else
		{
			count = 0;
			for (int i = 0, len = extraOptions.length(); i < len; i++)
			{
				if (extraOptions.charAt(i) == ':')
					count++;
			}
		}

		return count;
	}

	public static String[] getOptionsSet(String extraOptions, int index)
	{
		int startIndex, endIndex;
		startIndex = -1;
		String[] rtn;
		int count = 0;

		// For index 0 the start stays -1, so the set begins at offset 0; in "a: 1, 2;b: 3;", index
		// 1 stops on the semicolon at 7, the next one is at 12, giving "b: 3;".
		if (index != 0)
		{
			for (int offset = 0, len = extraOptions.length(); offset < len; offset++)
			{
				if (extraOptions.charAt(offset) == ';')
				{
					startIndex = offset;
					if (++count == index)
						break;
				}
			}

		}

		endIndex = extraOptions.indexOf(";", startIndex + 1);
		// endIndex + 1 keeps the closing semicolon, which splitOptionsSet strips as the last
		// character.
		String thisSet = extraOptions.substring(startIndex + 1, endIndex + 1).trim();
		rtn = splitOptionsSet(thisSet);

		return rtn;
	}

	public static String[] splitOptionsSet(String optionSet)
	{
		Vector words = new Vector();
		String[] rtn;
		String last;

		int startIndex = optionSet.indexOf(":");
		words.addElement(optionSet.substring(0, startIndex).trim());
		startIndex++;
		int endIndex;
		do
		{
			endIndex = optionSet.indexOf(",", startIndex);
			if (endIndex != -1)
			{
				words.addElement(optionSet.substring(startIndex, endIndex).trim());
				startIndex = endIndex + 1;
			}
		}
		while (endIndex != -1);
		// The last character is dropped as the terminator, so "a: 1, 2;" gives [a, 1, 2]; an empty
		// last value is not added, so "a:;" gives [a].
		last = optionSet.substring(startIndex, optionSet.length() - 1).trim();
		if (last.length() > 0)
			words.addElement(last);

		rtn = new String[words.size()];
		words.copyInto(rtn);

		return rtn;
	}

	public static String removeExtraOption(String extraOptions, String optionToRemove)
	{
		String[] splitOptionSet;

		// Returns the string unchanged, null included, when the key does not occur anywhere.
		if (extraOptions != null && extraOptions.contains(optionToRemove))
		{
			StringBuilder sb = new StringBuilder();
			StringTokenizer st = new StringTokenizer(extraOptions, ";");
			while (st.hasMoreTokens())
			{
				String optionSet = st.nextToken();
				// startsWith only preselects; the exact title check keeps "maxFee: 5" when
				// removing "max"; the token lacks its semicolon, which affects only the last
				// value, not the title.
				if (optionSet.trim().startsWith(optionToRemove))
				{
					splitOptionSet = splitOptionsSet(optionSet);
					if ((splitOptionSet != null && splitOptionSet.length > 0) && (splitOptionSet[0].trim().equals(optionToRemove)))
					{
						continue;
					}
				}
				// Each kept set gets its semicolon back, so removing "max" from "max: 100;maxFee:
				// 5;" gives "maxFee: 5;".
				sb.append(optionSet).append(";");
			}

			extraOptions = sb.toString();
		}
		return extraOptions;
	}
}
