package com.dorvolin.mbanking.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies the language chosen in the app (stored as "language_code") to the app's locale.
 */
public class LanguageUtils {

	private LanguageUtils() {
	}

	/**
	 * Makes the language code (e.g. "en", "ar", "en_GB" or "en-GB") the default Locale and the
	 * locale of the context's resources, so texts and layout direction follow it.
	 */
	@SuppressWarnings("deprecation")
	public static void setConfiguredLanguage(String strLanguageCode, Context context) {
		// forLanguageTag expects hyphens, so "en_GB" becomes "en-GB". A null code throws
		// NullPointerException.
		Locale mLocale = Locale.forLanguageTag(strLanguageCode.replace('_', '-'));
		Locale.setDefault(mLocale);

		Resources mResources = context.getResources();
		// Works on a copy rather than changing the live configuration in place.
		Configuration mConfiguration = new Configuration(mResources.getConfiguration());
		mConfiguration.setLocale(mLocale);
		// Activities already created keep the texts they inflated until they are recreated.
		mResources.updateConfiguration(mConfiguration, mResources.getDisplayMetrics());
	}

}
