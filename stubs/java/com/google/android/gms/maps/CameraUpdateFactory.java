/*
 * Stand-in for Google Play services' com.google.android.gms.maps.CameraUpdateFactory (no registry
 * serves Play services). Written from this app's callers.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** Makes camera moves. */
public class CameraUpdateFactory {

	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
		return new CameraUpdate(latLng, zoom);
	}
}
