/*
 * Shows the home screen as a grid of tiles and starts the activity that belongs to whichever tile
 * is tapped. onCreate builds two lookups keyed by tile code, one for icons and one for label
 * resources, then copies only the enabled entries of the shared tile configuration list into two
 * maps keyed by grid position. TilesAdapter and the click listener both read those position maps,
 * so a grid position always resolves to the same code and title. getParameter reads per-tile
 * settings from the same configuration list and passes them to the started activity as extras. In
 * non-production builds, tapping the logo offers to reset the application data.
 */
package com.dorvolin.mbanking.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.dorvolin.mbanking.App;
import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.db.dao.PairDao;
import com.dorvolin.mbanking.fragmentactivity.BaseFragmentActivity;
import com.dorvolin.mbanking.model.Parameter;
import com.dorvolin.mbanking.model.PinHolder;
import com.dorvolin.mbanking.model.TileConfiguration;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class Temenos extends BaseFragmentActivity 
{
	/**
	 * Intent extra keys under which tile parameters are handed to the started tile activities.
	 */
	public static final String LBS_BUNDLE = "lbs_bundle";
	public static final String LBS_RADIUS = "lbs_radius";
	public static final String LBS_RADIUS_UNIT = "lbs_radius_unit";
	public static final String LBS_WELCOME_TEXT = "lbs_welcome_text"; 
	public static final String CUSTOMER_CARE_PHONE_NO = "customer_care_phone_no"; 
	
	private Hashtable<String, Integer> mTableIcons = null;
	private Hashtable<String, Integer> mTableTiles = null;
	/**
	 * Maps a grid position to a tile code; mMapTiles maps the same position to its title, and both
	 * are filled together so their keys always match.
	 */
	private HashMap<Integer, String> mMapCode = null;
	private HashMap<Integer, String> mMapTiles = null;	
	private PinHolder mPinHolder = null;
	private GridView mGridTiles = null;
	private PairDao mPairDao;


	/**
	 * Apart from the tile grid, clears the held PIN so no PIN survives a return to this screen.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.temenos);
		
		ImageView mImgLogo = (ImageView)this.findViewById(R.id.imgvw_logo);
		mImgLogo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reset dialog is offered only when the production flag is off; in production,
				// logo taps do nothing.
				if (!AppConstants.FLAG_PRODUCTION_MODE) {
					final Dialog mDialog = new Dialog(Temenos.this);
					mDialog.setContentView(R.layout.privacy_msg);
						
					TextView txtDesc = (TextView)mDialog.findViewById(R.id.txt_privacy_msg_desc);
					txtDesc.setText("Reset Application");

					Button mBtnOk = (Button)mDialog.findViewById(R.id.btn_accept);
					mBtnOk.setText(Temenos.this.getResources().getString(R.string.common_btn_ok));
					mBtnOk.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Clears the application data first, then closes the dialog.
							App.getInstance().clearApplicationData();
							mDialog.cancel();
						}
					});

					Button mBtnCancel = (Button)mDialog.findViewById(R.id.btn_decline);
					mBtnCancel.setText(Temenos.this.getResources().getString(R.string.common_btn_cancel));
					mBtnCancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mDialog.cancel();
						}});

					mDialog.setTitle(mLocaleChanger.translate(getString(R.string.common_msg_information), "app.information"));
					// The dialog cannot be dismissed with back or an outside tap, only with one of
					// its two buttons.
					mDialog.setCancelable(false);
					mDialog.show();
				}
			}});

		// Icon lookup by tile code; the keys match the codes tested in the click listener.
		mTableIcons = new Hashtable<String, Integer>();
		mTableIcons.put("LOGIN", R.drawable.login);
		mTableIcons.put("LBS", R.drawable.ic_tiles_lbs);
		mTableIcons.put("OPEN_ACCOUNT", R.drawable.bankacc);
		mTableIcons.put("SIGN_UP", R.drawable.signup);
		mTableIcons.put("EXCHANGE_RATES", R.drawable.exchange);
		mTableIcons.put("PRODUCTS", R.drawable.prodservice);
		mTableIcons.put("HELP", R.drawable.about);
		
		mTableTiles = new Hashtable<String, Integer>();		
		mTableTiles.put("LOGIN", R.string.tiles_btn_login);
		mTableTiles.put("LBS", R.string.tiles_btn_lbs);
		mTableTiles.put("OPEN_ACCOUNT", R.string.tiles_btn_open_account);
		mTableTiles.put("SIGN_UP", R.string.tiles_btn_sign_up);
		mTableTiles.put("EXCHANGE_RATES", R.string.tiles_btn_exchange_rates);
		mTableTiles.put("PRODUCTS", R.string.tiles_btn_products);
		mTableTiles.put("HELP", R.string.tiles_btn_help);
		
		mMapCode = new HashMap<Integer, String>();		
		mMapTiles = new HashMap<Integer, String>();
		
		// Disabled tiles are skipped without using up a position, so positions stay 0..n-1 with no
		// gaps. Example: configurations [LOGIN enabled, LBS disabled, HELP enabled] give 0 → LOGIN
		// and 1 → HELP.
		for (int i = 0, count = 0; i < AppConstants.mListTileConfigurationSet.size(); i++) {
			if (AppConstants.mListTileConfigurationSet.get(i).isEnabled()) {
				String mStrCode = AppConstants.mListTileConfigurationSet.get(i).getCode();
				String mStrTile = AppConstants.mListTileConfigurationSet.get(i).getTitle();
				mMapCode.put(count, mStrCode);
				mMapTiles.put(count, mStrTile);
				count++;
			}
		}
		
		// The position maps must be filled before the adapter is attached, because getCount and
		// getView read them.
		mGridTiles = (GridView)findViewById(R.id.grid_tiles);
		mGridTiles.setAdapter(new TilesAdapter(Temenos.this));
		mGridTiles.setOnItemClickListener(mTilesListListener);
		
		// Clear the stored pin
		mPinHolder.setPin(null);
	}

	// Handle onClick events on the tiles
	private AdapterView.OnItemClickListener mTilesListListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// The code is found by position, so it depends on the order built in onCreate; the
			// title goes into a shared static before the next activity is started.
			String mStrCode = mMapCode.get(position);
			AppConstants.TILE_TITLE = mMapTiles.get(position);
			if (mStrCode.equalsIgnoreCase("LOGIN")) {
				// Writing the literal first makes a missing "authorized_completed" value compare
				// false rather than throw, so devices not yet authorised go to the authentication
				// screen.
				if ("yes".equals(mPairDao.get("authorized_completed")))
				{
					Intent loginIntent = new Intent(Temenos.this, TilesLoginActivity.class);
					// Starts the login activity with the "lock" extra set to false.
					loginIntent.putExtra("lock", false);
					startActivity(loginIntent);
				} else {
					Intent loginIntent = new Intent(Temenos.this, TilesAuthunticationActivity.class);
					startActivity(loginIntent);
				}
			} else if (mStrCode.equalsIgnoreCase("LBS")) {
				Intent loginIntent = new Intent(Temenos.this, TilesLbsActivity.class);
				// Each missing parameter arrives as an empty string, not null, because
				// getParameter falls back to "".
				loginIntent.putExtra(LBS_RADIUS, getParameter(mStrCode, "radius"));
				loginIntent.putExtra(LBS_RADIUS_UNIT, getParameter(mStrCode, "radius_unit"));
				loginIntent.putExtra(LBS_WELCOME_TEXT, getParameter(mStrCode, "welcome_text"));
				startActivity(loginIntent);
			} else if (mStrCode.equalsIgnoreCase("OPEN_ACCOUNT")) {				
				Intent loginIntent = new Intent(Temenos.this, TilesOpenAccountActivity.class);
				loginIntent.putExtra(CUSTOMER_CARE_PHONE_NO, getParameter(mStrCode, "phone"));
				startActivity(loginIntent);
			} else if (mStrCode.equalsIgnoreCase("SIGN_UP")) {
				Intent loginIntent = new Intent(Temenos.this, TilesSignUpActivity.class);
				loginIntent.putExtra(CUSTOMER_CARE_PHONE_NO, getParameter(mStrCode, "phone"));
				startActivity(loginIntent); 
			} else if (mStrCode.equalsIgnoreCase("EXCHANGE_RATES")) {
				Intent loginIntent = new Intent(Temenos.this, TilesExchaneRatesActivity.class);
				startActivity(loginIntent);
			} else if (mStrCode.equalsIgnoreCase("PRODUCTS")) {
				Intent loginIntent = new Intent(Temenos.this, TilesProductServiceActivity.class);
				startActivity(loginIntent);
			} else if (mStrCode.equalsIgnoreCase("HELP")) {				
				Intent loginIntent = new Intent(Temenos.this, TilesHelpActivity.class);
				// The help screen gets the tile code itself under a key taken from a string
				// resource.
				loginIntent.putExtra(getString(R.string.final_tiles_code), mStrCode);
				startActivity(loginIntent);
			}
		}
	};

	
	// Set the pin holder
	@Inject
	public void setPinHolder(PinHolder mPinHolder) {
		this.mPinHolder = mPinHolder;
	}

	@Inject
	public void setPairDao(PairDao pairDao) {
		this.mPairDao = pairDao;
	}
		
	/**
	 * Adapter for the tile grid, with one cell per enabled tile; item and id lookups are not used,
	 * which is why they return null and 0.
	 */
	public class TilesAdapter extends BaseAdapter
	{
		private Context mContextGrid = null;

		public TilesAdapter(Context mContextLocal) {
			mContextGrid = mContextLocal;
		}

		public int getCount() {
			// The number of enabled tiles, since only those were put in the position maps.
			return mMapTiles.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View grid = getLayoutInflater().inflate(R.layout.temenos_tiles, null);

			ImageView iv = (ImageView) grid.findViewById(R.id.imgview_tiles);
			// The icon is found through the code at this position, and the label comes straight
			// from the configured title.
			iv.setImageResource(mTableIcons.get(mMapCode.get(position)));

			TextView tv = (TextView) grid.findViewById(R.id.txt_tiles);
			tv.setText(mMapTiles.get(position));

			return grid;
		}
	}

	/**
	 * Returns the value of a named parameter for a tile code, or "" if there is none. The code is
	 * compared case-sensitively and the parameter name case-insensitively. The inner break keeps
	 * the first matching parameter within a tile, but the outer loop goes on, so a later
	 * configuration with the same code overrides an earlier one.
	 */
	private String getParameter(String strCode, String strKey) {
		String mStrValue = "";
		
		for (TileConfiguration tileConfiguration : AppConstants.mListTileConfigurationSet) {
			if (strCode.equals(tileConfiguration.getCode())) {
				List<Parameter> mListParameter = tileConfiguration.getParameters().getParameter();
				// A configuration with a null parameter list adds nothing, and the value stays "".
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

}
