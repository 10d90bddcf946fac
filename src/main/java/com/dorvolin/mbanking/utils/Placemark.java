package com.dorvolin.mbanking.utils;

/**
 * Plain holder for one KML Placemark: its name and description, null until set.
 */
public class Placemark {

	/**
	 * Package-private, so classes in utils can set these without the setters.
	 */
	String mName = null;
	String mDescription = null;

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String description) {
		this.mDescription = description;
	}
}
