/*
 * Answers whether location providers are enabled and whether the device has an active, Wi-Fi or
 * mobile connection. The constructor fetches the location and connectivity system services once,
 * and each query returns false when its service is missing instead of failing. The connection
 * queries share one NetworkInfo field, overwriting it on each call, and they count a connection
 * that is still being set up as available.
 */
package com.dorvolin.mbanking.utils;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkReachability {

	private LocationManager mLocationManager = null;
	private ConnectivityManager mConnectivityManager = null;
	private NetworkInfo mNetworkInfo = null;

	public NetworkReachability(Context context) {
		mLocationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * Reports only the network location provider, so a device with GPS alone switched on still
	 * gives false here; isProviderGps covers that case.
	 */
	public boolean isEnabledLocationService() {

		return mLocationManager == null ? false : isProviderNetwork();
	}

	/**
	 * Provider status for GPS
	 */
	public boolean isProviderGps() {
		return mLocationManager == null ? false : mLocationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * Provider status for Network
	 */
	public boolean isProviderNetwork() {
		return mLocationManager == null ? false : mLocationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	/**
	 * Return 'true' if there is an active connection
	 */
	public boolean isAvailable() {
		boolean mBoolIsAvailable = false;
		if (mConnectivityManager != null) {
			mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			// isConnectedOrConnecting makes a link that is still being set up count as available,
			// so a request may still fail right after this returns true.
			if (mNetworkInfo != null && mNetworkInfo.isConnectedOrConnecting())
				mBoolIsAvailable = true;
		}
		return mBoolIsAvailable;
	}

	/**
	 * Return 'true' if there is an active Wifi connection
	 */
	public boolean isConnectedWifi() {
		boolean mBoolIsWifi = false;
		if (mConnectivityManager != null) {
			mNetworkInfo = mConnectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mNetworkInfo != null && mNetworkInfo.isConnectedOrConnecting())
				mBoolIsWifi = true;
		}
		return mBoolIsWifi;
	}

	/**
	 * Return 'true' if there is an active mobile connection
	 */
	public boolean isConnectedMobile() {
		boolean mIsConnectedMobile = false;
		if (mConnectivityManager != null) {
			mNetworkInfo = mConnectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mNetworkInfo != null && mNetworkInfo.isConnectedOrConnecting())
				mIsConnectedMobile = true;
		}
		return mIsConnectedMobile;
	}

}
