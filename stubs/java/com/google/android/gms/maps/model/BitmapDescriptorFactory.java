/*
 * Stand-in for Google Play services' com.google.android.gms.maps.model.BitmapDescriptorFactory (no
 * registry serves Play services). Written from this app's callers.
 */
package com.google.android.gms.maps.model;

/** Makes marker images. */
public final class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}

	/** The map's own marker image, which no resource names. */
	public static BitmapDescriptor defaultMarker() {
		return new BitmapDescriptor(0);
	}
}
