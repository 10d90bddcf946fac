/*
 * Routes taps on a grid of home tiles to screens: the tapped item's code picks an activity, and
 * its code and title travel along as intent extras. The login tile reads a stored pair-table flag
 * to choose between the login and authentication screens. On newer Android versions the location
 * tile first checks location permission and opens a permission screen when it is missing. Extra
 * settings for the location and open-account screens come from the shared AppConstants tile
 * configuration list through functionReadParameter.
 */
package com.dorvolin.mbanking.listener;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.activities.SplashScreenActivity;
import com.dorvolin.mbanking.activities.TilesAuthunticationActivity;
import com.dorvolin.mbanking.activities.TilesExchaneRatesActivity;
import com.dorvolin.mbanking.activities.TilesHelpActivity;
import com.dorvolin.mbanking.activities.TilesLbsActivity;
import com.dorvolin.mbanking.activities.TilesLoginActivity;
import com.dorvolin.mbanking.activities.TilesOpenAccountActivity;
import com.dorvolin.mbanking.locale.LocaleChanger;
import com.dorvolin.mbanking.model.Parameter;
import com.dorvolin.mbanking.model.TileConfiguration;
import com.dorvolin.mbanking.model.TilesHome;
import com.dorvolin.mbanking.provider.PermissionProvider;

import java.util.List;

public class TilesHomeListener implements OnItemClickListener {
	private Context mContext = null;
	int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
	String[] perms  = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
	int permsRequestCode = 200;
	public TilesHomeListener(Context context, LocaleChanger localeChanger) {
		mContext = context;
	}

	/**
	 * Codes are matched case-insensitively; a code that matches no branch, such as "SETTINGS",
	 * returns without starting any screen.
	 */
	public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
		// The adapter behind the grid must return TilesHome items, or this cast throws
		// ClassCastException.
		TilesHome mTilesHome = (TilesHome) parent.getAdapter().getItem(position);
		String mStrCode = mTilesHome.getCode();
		String mStrTitle = mTilesHome.getTitle();

		if (mStrCode.equalsIgnoreCase("LOGIN")) {

			// Because the comparison is written as "yes".equals(...), a missing flag (null) or any
			// other value such as "YES" leads to the authentication screen.
			if("yes".equals(SplashScreenActivity.mPairDao.get("authorized_completed"))){
				Intent mIntent = new Intent(mContext, TilesLoginActivity.class);
				mIntent.putExtra(mContext.getString(R.string.final_tiles_code), mStrCode);
				mIntent.putExtra(mContext.getString(R.string.final_tiles_title), mStrTitle);
				mIntent.putExtra("lock", false);
				mContext.startActivity(mIntent);
			}else{
				Intent mIntent = new Intent(mContext, TilesAuthunticationActivity.class);
				mIntent.putExtra(mContext.getString(R.string.final_tiles_code), mStrCode);
				mIntent.putExtra(mContext.getString(R.string.final_tiles_title), mStrTitle);
				mContext.startActivity(mIntent);
			}
		} else if (mStrCode.equalsIgnoreCase("LBS")) {
			// SDK_INT above 22 means API 23 or later, where location permission is granted at run
			// time, so it is checked first; older versions open the location screen directly.
			if (Build.VERSION.SDK_INT > 22) {
				if (!checkLocationPermission()) {
					// The tile code and title go under the plain keys "strCode" and "strTitle",
					// not the resource-string keys used for the other screens.
					Intent mIntent=	new Intent(mContext,PermissionProvider.class);
					mIntent.putExtra("permissionType","locationPermission");
					mIntent.putExtra("strCode",mStrCode);
					mIntent.putExtra("strTitle",mStrTitle);

					mContext.startActivity(mIntent);
				}else{
					Intent mIntent = new Intent(mContext, TilesLbsActivity.class);
					mIntent.putExtra(mContext.getString(R.string.final_tiles_code), mStrCode);
					mIntent.putExtra(mContext.getString(R.string.final_tiles_title), mStrTitle);
					// Radius, radius unit and welcome text come from the LBS tile configuration;
					// any value that is absent is sent as an empty string.
					mIntent.putExtra(mContext.getString(R.string.final_lbs_key_radius), functionReadParameter(mStrCode, mContext.getString(R.string.final_lbs_value_radius)));
					mIntent.putExtra(mContext.getString(R.string.final_lbs_key_radius_unit), functionReadParameter(mStrCode, mContext.getString(R.string.final_lbs_value_radius_unit)));
					mIntent.putExtra(mContext.getString(R.string.final_lbs_key_welcome_text), functionReadParameter(mStrCode, mContext.getString(R.string.final_lbs_value_welcome_text)));
					mContext.startActivity(mIntent);
				}
			}else{
				Intent mIntent = new Intent(mContext, TilesLbsActivity.class);
				mIntent.putExtra(mContext.getString(R.string.final_tiles_code), mStrCode);
				mIntent.putExtra(mContext.getString(R.string.final_tiles_title), mStrTitle);
				mIntent.putExtra(mContext.getString(R.string.final_lbs_key_radius), functionReadParameter(mStrCode, mContext.getString(R.string.final_lbs_value_radius)));
				mIntent.putExtra(mContext.getString(R.string.final_lbs_key_radius_unit), functionReadParameter(mStrCode, mContext.getString(R.string.final_lbs_value_radius_unit)));
				mIntent.putExtra(mContext.getString(R.string.final_lbs_key_welcome_text), functionReadParameter(mStrCode, mContext.getString(R.string.final_lbs_value_welcome_text)));
				mContext.startActivity(mIntent);
			}
		} else if (mStrCode.equalsIgnoreCase("OPEN_ACCOUNT")) {
			Intent mIntent = new Intent(mContext, TilesOpenAccountActivity.class);
			mIntent.putExtra(mContext.getString(R.string.final_tiles_code), mStrCode);
			mIntent.putExtra(mContext.getString(R.string.final_tiles_title), mStrTitle);
			mIntent.putExtra(mContext.getString(R.string.final_kyc_key_customer_care), functionReadParameter(mStrCode, mContext.getString(R.string.final_kyc_value_customer_care)));
			mContext.startActivity(mIntent);
		} else if (mStrCode.equalsIgnoreCase("EXCHANGE_RATES")) {
			Intent mIntent = new Intent(mContext, TilesExchaneRatesActivity.class);
			mIntent.putExtra(mContext.getString(R.string.final_tiles_code), mStrCode);
			mIntent.putExtra(mContext.getString(R.string.final_tiles_title), mStrTitle);
			mContext.startActivity(mIntent);
		} else if(mStrCode.equalsIgnoreCase("HELP") || mStrCode.equalsIgnoreCase("PRODUCTS") || mStrCode.equalsIgnoreCase("SIGN_UP")){         
			Intent mIntent = new Intent(mContext, TilesHelpActivity.class);
			mIntent.putExtra(mContext.getString(R.string.final_tiles_code), mStrCode);
			mIntent.putExtra(mContext.getString(R.string.final_tiles_title), mStrTitle);
			mContext.startActivity(mIntent);
		}
	}

	/**
	 * Returns the value of the parameter named strKey in the configuration whose code equals
	 * strCode, or "" when there is none. Codes are matched case-sensitively while parameter names
	 * are not. So a tile coded "lbs" reaches the LBS branch above but finds no configuration coded
	 * "LBS" here, and gets "". The outer loop keeps going after a match: if two configurations
	 * share a code and both define the key, the later one's value is returned.
	 */
	private String functionReadParameter(String strCode, String strKey) {
		String mStrValue = "";
		for (TileConfiguration tileConfiguration : AppConstants.mListTileConfigurationSet) {
			if (strCode.equals(tileConfiguration.getCode())) {
				List<Parameter> mListParameter = tileConfiguration.getParameters().getParameter();
				// A configuration with a null parameter list is skipped, which leaves any earlier
				// match in place.
				if (mListParameter != null) {
					for (Parameter parameter : mListParameter) {
						if (parameter.getName().equalsIgnoreCase(strKey)) {
							mStrValue = parameter.getValue();
							break;
						}
					}
				}
			}
		}
		return mStrValue;
	}

	/**
	 * Only coarse location is checked; any result other than PERMISSION_GRANTED, such as
	 * PERMISSION_DENIED, returns false.
	 */
	private boolean checkLocationPermission() {
		String permission = "android.permission.ACCESS_COARSE_LOCATION";
		int res = mContext.checkCallingOrSelfPermission(permission);
		return (res == PackageManager.PERMISSION_GRANTED);
	}
}
