/*
 * Formats amounts held in minor units into localized money strings through LocaleChanger
 * templates. getMoneyNoSign splits the absolute amount into billions, millions, thousands, units
 * and fraction, and chooses a template by the largest nonzero group. getMoney wraps that result in
 * a positive or negative template and pads it on the left. The number of fraction digits depends
 * on the currency code: 0, 2 or 3.
 */
package com.dorvolin.mbanking.utils;

import com.dorvolin.mbanking.locale.LocaleChanger;

import java.util.Arrays;
import java.util.List;

public class CurrencyUtil
{
	private CurrencyUtil() { } // Utility class
	
	/**
	 * Currencies with no fraction digits use a divisor of 1.
	 */
	private final static List<String> ZERO_DIGITS = Arrays.asList("BIF", "BYR", "CLP", "DJF", "GNF", 
			"JPY", "KMF", "PYG", "RWF", "VUV", "XAF", "XOF", "XPF");

	/**
	 * Currencies with three fraction digits use a divisor of 1000.
	 */
	private final static List<String> THREE_DIGITS = Arrays.asList("BHD", "JOD", "IQD", "KWD", "LYD", "OMR", "TND");
		
	public static boolean isCurrencyZeroDigitsAfter(String currencyName)
	{
		// Matching ignores case, and null gives false.
		return currencyName != null && ZERO_DIGITS.contains(currencyName.toUpperCase());
	}
	
	public static boolean isCurrencyThreeDigitsAfter(String currencyName)
	{
		return currencyName != null && THREE_DIGITS.contains(currencyName.toUpperCase());
	}
	
	/**
	 * Zero counts as positive; with withSign the template key also carries the currency suffix.
	 */
	public static String getMoney(LocaleChanger locale, int toWidth, long pence, boolean withSign, String currency)
    {
    	String val = getMoneyNoSign(locale, pence, currency);
    	StringBuffer buffer = new StringBuffer();

    	String penceString = String.valueOf(pence);
    	if (withSign)
    	{
    		if (pence < 0)
    			buffer.append(locale.translate(penceString, "money.negativewith" + currency, val));
    		else
    			buffer.append(locale.translate(penceString, "money.positivewith" + currency, val));
    	}
    	else
    	{
    		if (pence < 0)
    			buffer.append(locale.translate(penceString, "money.negative", val));
    		else
    			buffer.append(locale.translate(penceString, "money.positive", val));
    	}

    	// Each missing character inserts two spaces, so the result can exceed toWidth: width 10
    	// and length 7 give 3 inserts and length 13.
    	int toFill = toWidth - buffer.length();
    	for (int i = 0; i < toFill; ++i)
    	{
    		buffer.insert(0, "  ");
    	}

    	return buffer.toString();
    }
    
    public static String getMoneyNoSign(LocaleChanger locale, long pence, String currency)
    {
    	// The signed original is kept for translate before the amount is made positive.
    	String penceString = String.valueOf(pence);

    	if (pence < 0)
    		pence = -pence;

    	long divisor = 100;
    	if (isCurrencyThreeDigitsAfter(currency))
    		divisor = 1000;
    	else if (isCurrencyZeroDigitsAfter(currency))
    		divisor = 1;
    	
    	// Example in USD: 123456789 gives units 1234567 and fraction 89, then thousands 1234 and
    	// units 567, then millions 1 and thousands 234, so vals is 0, 1, 234, 567, 89 with key
    	// money.millionsUSD.
    	long pounds = pence / divisor;
    	pence -= pounds * divisor;

    	long thousands = 0;
    	if (pounds > 999)
    	{
    		thousands = pounds / 1000;
    	}

    	pounds -= thousands * 1000;

    	long millions = 0;
    	if (thousands > 999)
    	{
    		millions = thousands / 1000;
    	}

    	thousands -= millions * 1000;

    	long billions = 0;
    	if (millions > 999)
    	{
    		billions = millions / 1000;
    	}

    	millions -= billions * 1000;

    	String[] vals = new String[5];
    	vals[0] = String.valueOf(billions);
    	// The leading group is left unpadded, and every lower group is zero-padded to three
    	// digits.
    	if (billions != 0)
    		vals[1] = getThreePlacesValue(millions);
    	else
    		vals[1] = String.valueOf(millions);
    	
    	if (billions == 0 && millions == 0)
    		vals[2] = String.valueOf(thousands);
    	else
    		vals[2] = getThreePlacesValue(thousands);
    	
    	if (billions == 0  && millions == 0 && thousands == 0)
    		vals[3] = String.valueOf(pounds);
    	else
    		vals[3] = getThreePlacesValue(pounds);
    	
    	vals[4] = getTwoPlacesValue(pence);
    	
    	// The fraction field becomes three digits, or empty, to match the divisor chosen above.
    	if (isCurrencyThreeDigitsAfter(currency))
    		vals[4] = getThreePlacesValue(pence);
    	else if (isCurrencyZeroDigitsAfter(currency))
    		vals[4] = "";
    	
    	// Amounts under one whole unit use the money.pennies key.
    	return billions != 0 ? locale.translate(penceString, "money.billions" + currency, vals)
    				: millions != 0 ? locale.translate(penceString, "money.millions" + currency, vals)
    				: thousands != 0 ? locale.translate(penceString, "money.thousands" + currency, vals)
    				: pounds != 0 ? locale.translate(penceString, "money.pounds" + currency, vals)
    				: locale.translate(penceString, "money.pennies" + currency, vals);
    }
    
    private static String getThreePlacesValue(long val)
    {
    	// Example: 7 gives "007" and 42 gives "042".
    	return val < 100 ? val < 10 ? "00" + String.valueOf(val) : "0" + String.valueOf(val) : String.valueOf(val);
    }
    
    private static String getTwoPlacesValue(long val)
    {
    	return val < 10 ? "0" + String.valueOf(val) : String.valueOf(val);
    }
}
