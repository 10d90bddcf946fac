/*
 * Stand-in for Google Play services' com.google.android.gms.maps.model.LatLng (no registry serves
 * Play services). Written from this app's callers: a latitude/longitude pair in degrees.
 */
package com.google.android.gms.maps.model;

/** A point on the earth, in degrees. */
public final class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		// Unclamped, unlike Play services.
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public String toString() {
		return "lat/lng: (" + latitude + "," + longitude + ")";
	}
}
