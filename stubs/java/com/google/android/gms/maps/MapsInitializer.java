/*
 * Stand-in for Google Play services' com.google.android.gms.maps.MapsInitializer (no registry
 * serves Play services). Written from this app's callers; the stand-in maps need no set-up.
 */
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

/** Prepares the maps for use. */
public class MapsInitializer {

	public static int initialize(Context context) {
		return ConnectionResult.SUCCESS;
	}
}
