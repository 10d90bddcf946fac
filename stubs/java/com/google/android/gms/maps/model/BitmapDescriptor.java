/*
 * Stand-in for Google Play services' com.google.android.gms.maps.model.BitmapDescriptor (no
 * registry serves Play services). Written from this app's callers: the image of a marker.
 */
package com.google.android.gms.maps.model;

/** A marker image, named by its drawable resource id. */
public final class BitmapDescriptor {

	private final int mIntResourceId;

	BitmapDescriptor(int resourceId) {
		mIntResourceId = resourceId;
	}

	public int getResourceId() {
		return mIntResourceId;
	}
}
