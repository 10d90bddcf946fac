/*
 * Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult (no registry
 * serves Play services). Written from this app's callers: the status code they compare with.
 */
package com.google.android.gms.common;

/** Play-services status codes. */
public class ConnectionResult {

	public static final int SUCCESS = 0;
}
