/*
 * An Activity that asks for coarse and fine location permissions when it is launched with the
 * permissionType extra set to locationPermission. When both are granted, it starts
 * TilesLbsActivity and finishes itself. The new intent carries the tile code and title extras
 * along with the radius, radius unit and welcome text, which are looked up in the tile
 * configuration held in AppConstants.
 */
package com.dorvolin.mbanking.provider;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.activities.TilesLbsActivity;
import com.dorvolin.mbanking.model.Parameter;
import com.dorvolin.mbanking.model.TileConfiguration;

import java.util.List;

public class PermissionProvider extends Activity{
	/**
	 * Set only in the location branch of onCreate; any other permissionType leaves it null and no
	 * request is made.
	 */
	String[] perms ;
	/**
	 * Passed to requestPermissions and matched as case 200 in onRequestPermissionsResult, so the
	 * two values must change together.
	 */
	int permsRequestCode=200;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The null test runs first so that a missing extra skips the request instead of throwing
		// on equals.
		if(getIntent().getStringExtra("permissionType")!=null
				&& getIntent().getStringExtra("permissionType").equals("locationPermission")){

			perms = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION};
			requestPermissions(perms, permsRequestCode);
		}
	}

	@Override
	public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
		switch(permsRequestCode){
			case 200:
				// With an empty result array nothing is started and finish is not called, so the
				// activity stays on screen.
				if(grantResults.length>0){
					// The indexes follow the order of perms: index 0 is the coarse permission and
					// index 1 the fine one.
					boolean accessCoreLocation = grantResults[0]==PackageManager.PERMISSION_GRANTED;
					boolean accessFineLocation = grantResults[1]==PackageManager.PERMISSION_GRANTED;

					if(accessCoreLocation&&accessFineLocation){
							Intent mIntent = new Intent(PermissionProvider.this, TilesLbsActivity.class);
							mIntent.putExtra(getString(R.string.final_tiles_code), getIntent().getStringExtra("strCode"));
							mIntent.putExtra(getString(R.string.final_tiles_title), getIntent().getStringExtra("strTitle"));
							// Each of the three lookups scans the configuration for the same
							// strCode; a parameter that is not found gives an empty string, not
							// null.
							mIntent.putExtra(getString(R.string.final_lbs_key_radius), functionReadParameter(getIntent().getStringExtra("strCode"), getString(R.string.final_lbs_value_radius)));
							mIntent.putExtra(getString(R.string.final_lbs_key_radius_unit), functionReadParameter(getIntent().getStringExtra("strCode"), getString(R.string.final_lbs_value_radius_unit)));
							mIntent.putExtra(getString(R.string.final_lbs_key_welcome_text), functionReadParameter(getIntent().getStringExtra("strCode"), getString(R.string.final_lbs_value_welcome_text)));

							startActivity(mIntent);
							// Finishing takes this screen off the back stack, so pressing Back in
							// the tiles screen does not return here.
							finish();

					}else{
						// Denial of either permission closes this activity without asking again.
						finish();
					}
				}
				break;
			default:break;
		}
	}

	/**
	 * To read parameter's value
	 * @param strCode Tile code
	 * @param mString Parameter Name
	 * @return return a string
	 */
	private String functionReadParameter(String strCode, String mString) {
		// Visits every TileConfiguration, and the break leaves only the parameter loop, so when
		// several configurations share a code the last match wins. Parameter names are compared
		// without regard to case, and strCode must be non-null because equals is called on it.
		String mStrValue = "";
		for (TileConfiguration mTileConfiguration7 : AppConstants.mListTileConfigurationSet) {
			if(strCode.equals(mTileConfiguration7.getCode())){
				List<Parameter> mListParameter = mTileConfiguration7.getParameters().getParameter();
				if(mListParameter!=null){
					for (Parameter mParameter : mListParameter) {
						if(mParameter.getName().equalsIgnoreCase(mString)){
							mStrValue = mParameter.getValue();
							break;
						}
					}
				}
			}
		}

		return mStrValue;
	}
}
