/*
 * Stand-in for Google Play services' com.google.android.gms.maps.UiSettings (no registry serves
 * Play services). Written from this app's callers: the map controls switched on, kept as set.
 */
package com.google.android.gms.maps;

/** Which map controls are enabled. */
public class UiSettings {

	/**
	 * All start false; Play services enables them by default.
	 */
	private boolean mCompassEnabled;
	private boolean mZoomControlsEnabled;
	private boolean mMyLocationButtonEnabled;

	public void setCompassEnabled(boolean enabled) {
		mCompassEnabled = enabled;
	}

	public boolean isCompassEnabled() {
		return mCompassEnabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		mZoomControlsEnabled = enabled;
	}

	public boolean isZoomControlsEnabled() {
		return mZoomControlsEnabled;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		mMyLocationButtonEnabled = enabled;
	}

	public boolean isMyLocationButtonEnabled() {
		return mMyLocationButtonEnabled;
	}
}
