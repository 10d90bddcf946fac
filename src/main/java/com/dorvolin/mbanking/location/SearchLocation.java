/*
 * Static helpers for position lookups. One reads the last fix cached by the best enabled location
 * provider. Two overloads use the platform Geocoder to turn a place name into coordinates, or
 * coordinates into address text. No state is kept between calls, and an IOException from the
 * geocoder ends in an empty result rather than an exception.
 */
package com.dorvolin.mbanking.location;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

public class SearchLocation {

	/**
	 * Returns null when no enabled provider fits the default criteria or when that provider has no
	 * cached fix; it never requests a fresh fix.
	 */
	public static Location searchLocation(Context context) {
		Criteria mCriteria = new Criteria();
		LocationManager mLocationManager = (LocationManager) context
				.getSystemService(context.LOCATION_SERVICE);
		String mStrProvider = mLocationManager.getBestProvider(mCriteria, true);
		Location mLocation = null;
		if (mStrProvider != null) {
			mLocation = mLocationManager
					.getLastKnownLocation(mStrProvider);

		}
		return mLocation;
	}

	public static LatLng searchFromLocationName(Context context, String strLocationName) {
		Geocoder mGeocoder = new Geocoder(context);
		LatLng mlLatLng = null;
		List<Address> mListAddress;

		try {
			// Takes up to five matches, but each pass of the loop overwrites the result, so the
			// last match is returned; null comes back on no match or on an IOException.
			mListAddress = mGeocoder.getFromLocationName(strLocationName, 5);
			if (mListAddress != null && !mListAddress.isEmpty()) {
				for (Address address : mListAddress) {
					mlLatLng = new LatLng(address.getLatitude(),address.getLongitude());	
				}

			} 
		} catch (IOException e) {
			e.printStackTrace();
		}

		return mlLatLng;
	}

	public static String searchFromLocationName(Context context, Double latitude, Double longitude) {
		Geocoder mGeocoder = new Geocoder(context);
		List<Address> mListAddress;
		StringBuffer mStringBuffer = new StringBuffer();
		// Stays empty, not null, when nothing matched or the lookup threw an IOException.
		String mStrAddress = "";
		try {
			// Every address line of up to five results is appended with a trailing newline, so two
			// results of two lines each give four lines.
			mListAddress = mGeocoder.getFromLocation(latitude, longitude, 5);
			if (mListAddress != null && !mListAddress.isEmpty()) {
				for (Address address : mListAddress) {
					// A max index of -1 marks an address with no lines, which adds nothing.
					if(address.getMaxAddressLineIndex() != -1){
						for (int j = 0; j <= address.getMaxAddressLineIndex(); j++) {
							mStringBuffer.append( address.getAddressLine(j)+"\n"); 
						}
					}

				}

				mStrAddress=mStringBuffer.toString();
			} 
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		return mStrAddress;

	}


}
