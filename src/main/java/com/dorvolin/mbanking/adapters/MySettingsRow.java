package com.dorvolin.mbanking.adapters;

/**
 * One row of the settings and services lists: the icon key resolved through ImageHelper and the
 * text shown.
 */
public class MySettingsRow {

	/**
	 * Fixed at construction. Service matches this key to choose the screen a row opens.
	 */
	private String mStrIcon;
	private String mStrName;

	public MySettingsRow(String icon, String name) {
		mStrIcon = icon;
		mStrName = name;
	}

	public String getIcon() {
		return mStrIcon;
	}

	public String getName() {
		return mStrName;
	}
}
