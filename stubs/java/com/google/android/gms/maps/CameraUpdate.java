/*
 * Stand-in for Google Play services' com.google.android.gms.maps.CameraUpdate (no registry serves
 * Play services). Written from this app's callers: where the camera is moved to.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** A camera target and zoom level, applied by GoogleMap.moveCamera. */
public final class CameraUpdate {

	final LatLng mTarget;
	final float mZoom;

	CameraUpdate(LatLng target, float zoom) {
		mTarget = target;
		mZoom = zoom;
	}
}
