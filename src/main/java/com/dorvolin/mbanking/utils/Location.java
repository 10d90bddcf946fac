/*
 * A plain mutable record for a place: name, two address lines, zip code, email, phone, type,
 * opening hours, facility, an integer distance, and latitude and longitude. Strings start null and
 * numbers start at zero until set. The class does no validation or calculation of its own.
 */
package com.dorvolin.mbanking.utils;

public class Location {
	
	String mName = null;
	String mAddr1stLine = null;
	String mAddr2ndLine = null;
	String mZipCode = null;
	String mEmail = null;
	String mPhNo = null;
	String mType = null;
	String mOpenHrs = null;
	String mFacility = null;
	int mDistance = 0;

	/**
	 * Coordinates default to 0 and 0, so by value alone an unset location cannot be told from a
	 * real point at that position.
	 */
	double mLatitude = 0;
	double mLongitude = 0;
	
	public String getName() {
		return mName;
	}
	public void setName(String name) {
		this.mName = name;
	}
	public String getAddr1stLine() {
		return mAddr1stLine;
	}
	public void setAddr1stLine(String addr1stLine) {
		this.mAddr1stLine = addr1stLine;
	}
	public String getAddr2ndLine() {
		return mAddr2ndLine;
	}
	public void setAddr2ndLine(String addr2ndLine) {
		this.mAddr2ndLine = addr2ndLine;
	}
	public String getZipCode() {
		return mZipCode;
	}
	public void setZipCode(String zipCode) {
		this.mZipCode = zipCode;
	}
	public String getEmail() {
		return mEmail;
	}
	public void setEmail(String email) {
		this.mEmail = email;
	}
	public String getPhNo() {
		return mPhNo;
	}
	public void setPhNo(String phNo) {
		this.mPhNo = phNo;
	}
	public String getType() {
		return mType;
	}
	public void setType(String type) {
		this.mType = type;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public void setLatitude(double latitude) {
		this.mLatitude = latitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public void setLongitude(double longitude) {
		this.mLongitude = longitude;
	}

	public int getDistance() {
		return mDistance;
	}

	public void setDistance(int distance) {
		this.mDistance = distance;
	}

	public String getOpenHrs() {
		return mOpenHrs;
	}

	public void setOpenHrs(String openHrs) {
		this.mOpenHrs = openHrs;
	}

	public String getFacility() {
		return mFacility;
	}

	public void setFacility(String facility) {
		this.mFacility = facility;
	}
}
