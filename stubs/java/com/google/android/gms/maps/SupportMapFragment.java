/*
 * Stand-in for Google Play services' com.google.android.gms.maps.SupportMapFragment (no registry
 * serves Play services). Written from this app's callers: a support-library Fragment, placed in a
 * layout, whose getMap() gives its GoogleMap stand-in. Its view shows the map's markers as plain
 * labels; no map is rendered.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A fragment showing one map. */
public class SupportMapFragment extends Fragment {

	private final GoogleMap mGoogleMap = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return mGoogleMap.makeView(inflater.getContext());
	}

	/**
	 * Never null here; Play services returns null until its view is ready.
	 */
	public GoogleMap getMap() {
		return mGoogleMap;
	}
}
