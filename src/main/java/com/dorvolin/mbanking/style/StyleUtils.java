/*
 * Caches the style params read through PrefsManager in a static field, reloading them on the first
 * call or when reset is true.
 */
package com.dorvolin.mbanking.style;

import android.content.Context;

import com.dorvolin.mbanking.model.StyleParams;
import com.dorvolin.mbanking.prefs.PrefsManager;

/**
 * Utility class to fetch the style params
 */
public class StyleUtils {
	
	/**
	 * If the prefs yield null, each later call loads again.
	 */
	private static StyleParams mStyleParams;
	
	private StyleUtils(){}
	
	public static StyleParams getStyleParams(Context context, boolean reset){
		if(reset || mStyleParams == null){
			PrefsManager mPrefsManager = PrefsManager.getInstance(context);
			mStyleParams = mPrefsManager.getStyleParams();
		}
		return mStyleParams;
	}

}
