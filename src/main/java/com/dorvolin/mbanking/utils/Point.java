package com.dorvolin.mbanking.utils;

// Point structure to hold information about a node

public class Point {
	/**
	 * Plain data holder with public fields and no checks.
	 */
	public double mLatitude;
	public double mLongitude;
	public String mName;
	public String mDescription;
	public String mIconUrl;
}
