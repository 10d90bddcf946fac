package com.dorvolin.mbanking.utils;

// Road structure to hold information about a road
public class Road {
	/**
	 * Starts as empty arrays rather than null, so lengths can be read before anything is assigned.
	 */
	public double[][] mRoute = new double[0][0];
	public Point[] mPoints = new Point[0];
	public int mColor;
	public String mDescription;
	public String mName;
	public int mWidth;
}
