/*
 * Stand-in for Google Play services' com.google.android.gms.maps.model.Marker (no registry serves
 * Play services). Written from this app's callers: a marker on the stand-in GoogleMap, readable
 * back by a run.
 */
package com.google.android.gms.maps.model;

/** A marker placed on a map, with the id the map gave it. */
public final class Marker {

	private final String mStrId;
	private final MarkerOptions mOptions;

	/** Made by GoogleMap.addMarker. */
	public Marker(String id, MarkerOptions options) {
		mStrId = id;
		mOptions = options;
	}

	public String getId() {
		return mStrId;
	}

	public LatLng getPosition() {
		return mOptions.mPosition;
	}

	public String getTitle() {
		return mOptions.mTitle;
	}

	public String getSnippet() {
		return mOptions.mSnippet;
	}

	public BitmapDescriptor getIcon() {
		return mOptions.mIcon;
	}
}
