package com.dorvolin.mbanking.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import com.dorvolin.mbanking.utils.NetworkReachability;

/**
 * Resolves a location for callers; it is constructed with a context directly and uses that context
 * for all system lookups, rather than running as a bound service.
 */
public class LbsService extends Service implements LocationListener{
	
	private final Context mContext;
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 1; 
    private static final long MIN_TIME_BW_UPDATES = 1000 * 1 * 1; 

	
	public LbsService(Context context) {
        mContext = context;
    }
	
	public Location getLocation() {
		
		// Stays empty when there is neither a data connection nor location service enabled, and
		// then no location is looked up.
		String mServiceProvider = "";
		NetworkReachability mNetworkReachability = new NetworkReachability(mContext);
		// Any Wifi or mobile connection selects the network provider; GPS is chosen only without a
		// connection.
		if(mNetworkReachability.isConnectedWifi() || mNetworkReachability.isConnectedMobile()){
			mServiceProvider = LocationManager.NETWORK_PROVIDER; // Network
		}else if (mNetworkReachability.isEnabledLocationService()){
			mServiceProvider = LocationManager.GPS_PROVIDER; // GPS
		}else{
			return null;
		}
		Location mLocation = null;
		
		LocationManager mLocationManager = (LocationManager) mContext.getSystemService(LOCATION_SERVICE);
		// Clears earlier registrations of this listener so repeated calls do not pile up update
		// requests.
		mLocationManager.removeUpdates(this);
		// Asks for updates at most every 1000 ms and after at least 1 metre of movement.
		mLocationManager.requestLocationUpdates(mServiceProvider, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
		if (mLocationManager != null) {
			mLocation = mLocationManager.getLastKnownLocation(mServiceProvider);
            if (mLocation == null) {
            	// No last known GPS fix, fall back to the network provider
            	if(mServiceProvider.equals(LocationManager.GPS_PROVIDER)){
	                // With no cached GPS fix, a second request for network updates is added
	                // alongside the GPS one.
	                mServiceProvider = LocationManager.NETWORK_PROVIDER;
					mLocationManager.requestLocationUpdates(mServiceProvider, MIN_TIME_BW_UPDATES, 
						MIN_DISTANCE_CHANGE_FOR_UPDATES , this);
	                mLocation = mLocationManager.getLastKnownLocation(mServiceProvider);
            	}
            }
		}
		// A cached fix ends the updates asked for above. May be null when no provider has a cached
		// fix; callers must handle that.
		if (mLocation != null) {
			mLocationManager.removeUpdates(this);
		}
		return mLocation;
	}
	

	@Override
	public void onLocationChanged(Location location) {
		
	}


	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		Toast.makeText(mContext, "Provider status changed",
		 Toast.LENGTH_LONG).show();
		
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

}
