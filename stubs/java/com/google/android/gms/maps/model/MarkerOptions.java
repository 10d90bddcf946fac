/*
 * Stand-in for Google Play services' com.google.android.gms.maps.model.MarkerOptions (no registry
 * serves Play services). Written from this app's callers: what a new marker looks like.
 */
package com.google.android.gms.maps.model;

/** Position, title, snippet and icon of a marker to add. */
public final class MarkerOptions {

	LatLng mPosition;
	String mTitle;
	String mSnippet;
	BitmapDescriptor mIcon;

	public MarkerOptions position(LatLng position) {
		mPosition = position;
		return this;
	}

	public MarkerOptions title(String title) {
		mTitle = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		mSnippet = snippet;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		mIcon = icon;
		return this;
	}
}
