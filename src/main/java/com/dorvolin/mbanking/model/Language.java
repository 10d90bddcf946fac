package com.dorvolin.mbanking.model;

/**
 * The language code chosen on the tile home.
 */
public class Language {

	/**
	 * Null until setStrLanguage is called.
	 */
	private String mStrLanguage;

	public void setStrLanguage(String strLanguage) {
		mStrLanguage = strLanguage;
	}
}
