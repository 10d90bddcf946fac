/*
 * Loads a localized list of exchange rates from a raw XML resource and supplies lookup, display
 * symbols and screen-scaled flag images for single rates. getExchangeRates builds a language code
 * from the context, applies it, and picks the matching raw file. It reads that file through
 * LocalFileReader and parses it with XmlHelper. The resulting list feeds getExchangeRate, while
 * getExchangeRateSymbol and getExchangeRateFlag work on one rate. Flag images come from
 * IconResolver asset lookup, with a generic fallback image, and then pass through resizedFlag.
 */
package com.dorvolin.mbanking.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.img.IconResolver;
import com.dorvolin.mbanking.model.ExchangeRates;
import com.dorvolin.mbanking.rest.RestServiceHelper;
import com.dorvolin.mbanking.xml.XmlHelper;

import java.util.Iterator;
import java.util.List;

public class ExchangeRatesUtils {
	
	public static List<ExchangeRates.ExchangeRate> getExchangeRates(Context mContext){
		
		List<ExchangeRates.ExchangeRate>mListExchangeRate = null;
		String mStrDecoded;
		
		String mStrLang = RestServiceHelper.buildLanguageCode(mContext);

		if(Validation.isAvailable(mStrLang)){
			LanguageUtils.setConfiguredLanguage(mStrLang, mContext);
		}

		// English and Arabic codes each select their own raw XML file; any other code leaves an
		// empty string, which is still handed to XmlHelper below.
		if(mStrLang.equalsIgnoreCase(mContext.getResources()
				.getString(R.string.action_language_code_english))){
			mStrDecoded = new LocalFileReader(mContext).readRawFile(R.raw.exchange_rates);
		}else if(mStrLang.equalsIgnoreCase(mContext.getResources()
				.getString(R.string.action_language_code_arabic))){
			mStrDecoded = new LocalFileReader(mContext).readRawFile(R.raw.exchange_rates_ar);
		}else{
			mStrDecoded = "";
		}

		if (mStrDecoded != null) {
			ExchangeRates mExchangeRates = XmlHelper.fromXml(
					ExchangeRates.class,mStrDecoded);
			if(mExchangeRates != null){
				mListExchangeRate 
					= mExchangeRates.getExchangeRate();
			}
		}
		// Null comes back when XmlHelper yields no object, and getExchangeRate iterates its list
		// directly, so callers check this result first.
		return mListExchangeRate;
	}
	
	public static ExchangeRates.ExchangeRate getExchangeRate(
			List<ExchangeRates.ExchangeRate> mListExchangeRate, String strCode) {
		ExchangeRates.ExchangeRate mExchangeRate;
		for (Iterator iterator = mListExchangeRate
				.iterator(); iterator.hasNext();){
			mExchangeRate = (ExchangeRates.ExchangeRate) iterator.next();
			// Matching ignores case, so "usd" finds a rate whose code is "USD"; the first match
			// wins and null is returned when no code matches.
			if(strCode.equalsIgnoreCase(mExchangeRate.getCode())){
				return mExchangeRate;
			}
		}
		return null;
	}

	public static String getExchangeRateSymbol(
			ExchangeRates.ExchangeRate mExchangeRate) {
		String mStrSymbol = mExchangeRate.getSymbol();
		// Falls back to the currency code when no symbol is available; either way a trailing space
		// is appended so an amount can follow directly, as in "USD 3.75".
		if(Validation.isAvailable(mStrSymbol)){
			return mStrSymbol + " ";
		}else{
			return mExchangeRate.getCode() + " ";
		}
	}

	public static Bitmap getExchangeRateFlag(Context mContext,
			ExchangeRates.ExchangeRate mExchangeRate) {
		String mStrFlagName = mExchangeRate.getFlagName();
		Bitmap mBitmapFlag = IconResolver.getBitmapFromAsset(
												mContext, mStrFlagName + ".png");
    	// The flag name plus ".png" is looked up in assets first; when that yields null,
    	// Olympics.png is loaded instead.
    	if(mBitmapFlag == null){
    		mBitmapFlag = IconResolver.getBitmapFromAsset(
															mContext, "Olympics.png");
    	}
	    return resizedFlag(mContext, mBitmapFlag);
	}
	
	public static Bitmap getExchangeRateFlag(
			Context mContext) {
		Bitmap mBitmapFlag = IconResolver.getBitmapFromAsset(
												mContext, "Olympics.png");
	    return resizedFlag(mContext, mBitmapFlag);
	}

	@SuppressWarnings("deprecation")
	private static Bitmap resizedFlag(Context mContext, Bitmap bitmap) {
		Display mDisplay = ((WindowManager) mContext
		  .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		mDisplay.getMetrics(mDisplayMetrics);
		// Only medium and low densities are rescaled, to 48 and 36 pixels square; on any other
		// density the bitmap keeps its asset size.
		switch (mDisplayMetrics.densityDpi) {
		case DisplayMetrics.DENSITY_MEDIUM:
			bitmap = Bitmap.createScaledBitmap(bitmap, 48, 48, true);
			break;
		case DisplayMetrics.DENSITY_LOW:
			bitmap = Bitmap.createScaledBitmap(bitmap, 36, 36, true);
			break;
	    }
		return bitmap;
	}
}
