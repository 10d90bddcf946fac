/*
 * Stand-in for Google Play services' com.google.android.gms.common.GooglePlayServicesUtil (no
 * registry serves Play services). Written from this app's callers. The stand-in maps are always
 * there, so the check reports SUCCESS.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/** Availability check of Play services and its error dialog. */
public class GooglePlayServicesUtil {

	public static int isGooglePlayServicesAvailable(Context context) {
		// Always SUCCESS here; Play services checks the device's install.
		return ConnectionResult.SUCCESS;
	}

	/** A plain dialog naming the status; the request code is not used by the stand-in. */
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity).setMessage("Google Play services unavailable (" + errorCode + ")")
				.setPositiveButton(android.R.string.ok, null).create();
	}
}
