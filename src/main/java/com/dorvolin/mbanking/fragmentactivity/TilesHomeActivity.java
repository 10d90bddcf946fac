/*
 * Home screen that shows the tile grid and manages its language and server URL on top of
 * TilesAnonymousActivity's request handling. onCreate fills the grid with built-in tiles from
 * resources. It then goes straight to the stored configuration, or, outside production mode, first
 * makes sure a server URL is known. functionCreateTiles chooses between the cached XML
 * configuration and a new request by the age of the config_update timestamp. functionUpdateTiles
 * turns the enabled entries of AppConstants.mListTileConfigurationSet into grid tiles. Picking a
 * language from the context menu stores it and requests the configuration again, while onResume
 * reapplies a changed language and restarts the screen after unsubscribing.
 */
package com.dorvolin.mbanking.fragmentactivity;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.activities.SplashScreenActivity;
import com.dorvolin.mbanking.adaptersV1.TilesHomeAdapter;
import com.dorvolin.mbanking.db.SqliteAdapter;
import com.dorvolin.mbanking.db.dao.PairDao;
import com.dorvolin.mbanking.listener.TilesHomeListener;
import com.dorvolin.mbanking.locale.LocaleChanger;
import com.dorvolin.mbanking.locale.LocaleHelper;
import com.dorvolin.mbanking.model.ConfigTilesResponse;
import com.dorvolin.mbanking.model.TileConfiguration;
import com.dorvolin.mbanking.model.TilesHome;
import com.dorvolin.mbanking.rest.RestServiceHelper;
import com.dorvolin.mbanking.utils.LanguageUtils;
import com.dorvolin.mbanking.utils.Validation;
import com.dorvolin.mbanking.xml.XmlHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

public class TilesHomeActivity extends TilesAnonymousActivity {
	
	/**
	 * Static like the base-class fields, so functionUpdateTiles and the context-menu code work
	 * from any instance; onResume points the grid back at this screen's view.
	 */
	protected static GridView mGridViewTiles = null;
	/**
	 * The two arrays are parallel: index i of the names matches index i of the codes.
	 */
	protected static TypedArray mTypedArrayLanguages;
	protected static TypedArray mTypedArrayLanguagesCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/****************** Set & Change Language to or from xml *********************/
		
		String mStrLanguage = RestServiceHelper.buildLanguageCode(mContextAnonymous);
		// When no language code is available, the title stays untranslated; appUpdatedOrNot later
		// picks the first listed language on a new install or update.
		if (Validation.isAvailable(mStrLanguage)) {
			LanguageUtils.setConfiguredLanguage(mStrLanguage, mContextAnonymous);
			String mStrTitle = mLocaleChanger.translate(getString(R.string.app_title),"app.title");
			setTitle(mStrTitle);
		}

		/****************** Set & Change Language to or from xml *********************/

		setContentView(R.layout.activity_tiles_home); 

		// The three initial arrays are parallel and are read up to the code array's length, so the
		// title and drawable arrays must be at least as long.
		TypedArray mTypedArrayCodeInitial = mResourceAnonymous.obtainTypedArray(R.array.tiles_initial_code);
		TypedArray mTypedArrayTitleInitial = mResourceAnonymous.obtainTypedArray(R.array.tiles_initial_title);
		TypedArray mTypedArrayDrawableInitial = mResourceAnonymous.obtainTypedArray(R.array.tiles_initial_drawable);
		
		mTypedArrayLanguages = mResourceAnonymous.obtainTypedArray(R.array.action_languages);
		mTypedArrayLanguagesCode = mResourceAnonymous.obtainTypedArray(R.array.action_languages_code);

		List<TilesHome> mListTilesHomes = new ArrayList<TilesHome>();
		for (int i = 0; i < mTypedArrayCodeInitial.length(); i++) {
			TilesHome mTilesHome = new TilesHome();
			mTilesHome.setCode(mTypedArrayCodeInitial.getString(i));
			mTilesHome.setTitle(mTypedArrayTitleInitial.getString(i));
			mTilesHome.setDrawable(mTypedArrayDrawableInitial.getDrawable(i));
			mListTilesHomes.add(mTilesHome);
		}

		mGridViewTiles = (GridView) findViewById(R.id.gridview_tiles_home);
		TilesHomeAdapter mTilesHomeAdapter = new TilesHomeAdapter(mContextAnonymous, mListTilesHomes);
		mGridViewTiles.setAdapter(mTilesHomeAdapter);
		// The listener gets the current LocaleChanger; functionUpdateTiles installs a new
		// listener, so a later language change reaches it.
		mGridViewTiles.setOnItemClickListener(new TilesHomeListener(mContextAnonymous, mLocaleChanger));

		registerForContextMenu(mGridViewTiles); //Language Context Menu
		
		// Production mode goes straight to the stored configuration; otherwise a server URL must
		// be known first.
		if(AppConstants.FLAG_PRODUCTION_MODE) {
			functionCreateTiles();
		} else {
			functionNonProduction();
		}
	
	}

	@Override
	protected void onStart() {
		// The subtitle is set only when a title extra is present and the tile code is not LBS,
		// ignoring case. The header title is filled in but then hidden.
		if (getIntent().getExtras() != null) {
			String mStrCode = getIntent().getStringExtra(getString(R.string.final_tiles_code));
			String mStrPageTitle = getIntent().getStringExtra(getString(R.string.final_tiles_title));
			if (Validation.isAvailable(mStrPageTitle)) { //has intent title
				if(!"LBS".equalsIgnoreCase(mStrCode)) { //Not startLBS Activity
					mActionBarAnonymous.setSubtitle(mStrPageTitle);

					View mViewBarHeader = findViewById(R.id.include_anonymous_bar_header);
					TextView mTextViewTitle = (TextView) mViewBarHeader.findViewById(R.id.textview_anonymous_bar_header_title);
					mTextViewTitle.setText(mStrPageTitle);
					mTextViewTitle.setVisibility(View.GONE);
				}
			}
		}
		
		// Runs on every start but acts only when the version code is higher than the stored one.
		appUpdatedOrNot(); //Check whether the app was updated or newly installed
		super.onStart();
	}

	@Override
	protected void onResume() {
		// the shared grid is this screen's again (each tile screen's onCreate points it at its own)
		if (findViewById(R.id.gridview_tiles_home) != null)
			mGridViewTiles = (GridView) findViewById(R.id.gridview_tiles_home);
		// When the flag is set, the language code is read through LoginTabFragmentActivity's
		// context, the translator is rebuilt and the tiles are redrawn. Clearing the flag
		// afterwards, whether or not a code was found, makes this happen once per setting.
		if (AppConstants.FLAG_RESET_LANGUAGE_UPDATED) {
			String mStrLanguage = RestServiceHelper.buildLanguageCode(LoginTabFragmentActivity.mContext);
			if (Validation.isAvailable(mStrLanguage)) {
				LanguageUtils.setConfiguredLanguage(mStrLanguage, mContextAnonymous);
				Properties properties = LocaleHelper.getProperties(mContextAnonymous);
				mLocaleChanger = LocaleChanger.getInstance(properties);
				String mStrTitle = mLocaleChanger.translate(getString(R.string.app_title),"app.title");
				mActionBarAnonymous.setTitle(mStrTitle);
			}
			functionUpdateTiles();
		}
		AppConstants.FLAG_RESET_LANGUAGE_UPDATED = false;
		//Restart the activity after unsubscribing
		if (LoginTabFragmentActivity.clickedDeSubscribe) {
			// The flag is cleared before restarting, so the relaunched screen does not restart
			// again.
			LoginTabFragmentActivity.clickedDeSubscribe = false;
			restartThisActivity();
		}
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.tiles_home, menu);

		MenuItem mMenuItemResetApp = menu.findItem(R.id.action_reset_app);
		MenuItem mMenuItemTranslate = menu.findItem(R.id.action_language);

		// Reset is offered only outside production mode, and the translate item is always hidden.
		mMenuItemResetApp.setVisible(!AppConstants.FLAG_PRODUCTION_MODE);
		mMenuItemTranslate.setVisible(false);

		return true;
	}

	@Override
	protected boolean onPrepareOptionsPanel(View view, Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean backFlag = true;
		switch (item.getItemId()) {
		case R.id.action_reset_app:
			functionResetApp();
			break;
		case R.id.action_language:
			// The grid was registered for a context menu in onCreate, so this opens the language
			// list.
			openContextMenu(mGridViewTiles); //ContextMenu
			break;
		default:
			backFlag = super.onOptionsItemSelected(item);
		}
		return backFlag;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderIcon(R.drawable.ic_action_translate);
		menu.setHeaderTitle(R.string.common_lbl_select_language);
		// Each item's order is its index in the language arrays, and onContextItemSelected uses
		// that order to look the code back up.
		for (int i = 0; i < mTypedArrayLanguages.length(); i++) {
			menu.add(Menu.NONE, Menu.NONE, i, mTypedArrayLanguages.getString(i));
		}
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// For example, the third listed language has order 2, so its title and code both come from
		// index 2.
		int mOrder = item.getOrder();
		functionSetLocale(mTypedArrayLanguages.getString(mOrder), mTypedArrayLanguagesCode.getString(mOrder));
		return true;
	}

	public void functionSetLocale(String strLocaleTitle, String strLocaleCode) {
		
		// The code is saved under language_code before it is applied. functionRequestTiles then
		// fetches the configuration again, and a 200 result redraws the tiles through
		// functionUpdateTiles.
		SqliteAdapter mSqliteAdapter = new SqliteAdapter(mContextAnonymous);
		mSqliteAdapter.open();
		PairDao pairDao = new PairDao(mSqliteAdapter);
		pairDao.persistPair( "language_code", strLocaleCode);
		mSqliteAdapter.close();
		
		LanguageUtils.setConfiguredLanguage(strLocaleCode,mContextAnonymous);
		mLanguage.setStrLanguage(strLocaleCode);
		
		functionRequestTiles();
	}
	
	public void functionSetURL(String strUrl) {
		// mDialogFragment must be non-null here. The URL becomes active in AppConstants and is
		// stored under config_url, so functionNonProduction finds it on later launches.
		mDialogFragment.dismiss();
		AppConstants.URL = strUrl;
		
		SqliteAdapter mSqliteAdapter = new SqliteAdapter(mContextAnonymous);
		mSqliteAdapter.open();
		PairDao pairDao = new PairDao(mSqliteAdapter);
		pairDao.persistPair( "config_url", AppConstants.URL);
		mSqliteAdapter.close();
		
		functionCreateTiles();
	}
	
	private void functionNonProduction() {
		// A missing config_url opens dialog 6, which shows the current URL. Its view click returns
		// through onClickDialogView to functionSetURL. A stored URL instead replaces
		// AppConstants.URL before the tiles are created.
		String mStrUrl = SplashScreenActivity.mPairDao.get("config_url");
		if (mStrUrl == null) {
			Bundle mBundle = new Bundle();
			mBundle.putInt("bundle_dialog_id",6);
			mBundle.putString("bundle_dialog_title",getString(R.string.common_lbl_non_production));
			mBundle.putString("bundle_dialog_message",AppConstants.URL);
			mBundle.putString("bundle_dialog_button_1",getString(R.string.common_btn_ok));
			showDialogFragment(mBundle, getString(R.string.final_dialog_non_production));
		}
		else {
			AppConstants.URL = SplashScreenActivity.mPairDao.get("config_url");
			functionCreateTiles();
		}
	}
	
	private void functionCreateTiles() {
		// config_update holds the time of the last update as milliseconds in a decimal string, the
		// same unit as Date.getTime.
		String mStrUpdate = SplashScreenActivity.mPairDao.get("config_update");
		if (mStrUpdate == null) {
			// no stored configuration yet: open the language menu after 1000 milliseconds
			Handler handler = new Handler();
			// The Runnable runs on this thread's looper after onCreate has returned. Picking a
			// language calls functionSetLocale, which sends the first request.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					openContextMenu(mGridViewTiles); // here for changing Language
				}
			}, 1000);
		} else {
			long mDateCurrent = new Date().getTime();
			long mDateUpdate = Long.parseLong(mStrUpdate);
			long diff = mDateCurrent - mDateUpdate;
			// Integer division truncates at each step. An age of 86,399,999 ms gives 0 days and
			// uses the cache, while 86,400,000 ms gives 1 day and refetches. A timestamp in the
			// future gives a negative age and also uses the cache.
			long seconds = diff / 1000;
			long minutes = seconds / 60;
			long hours = minutes / 60;
			long days = hours / 24;
			if (days >= 1) {
				functionRequestTiles();
			} else {
				Class<ConfigTilesResponse> configClass = ConfigTilesResponse.class;
				// The cached XML stored under config_xml is parsed into the global tile list that
				// functionUpdateTiles reads.
				String mStrDecoded = SplashScreenActivity.mPairDao.get("config_xml");
				ConfigTilesResponse mConfigTilesResponce = XmlHelper.fromXml(configClass,mStrDecoded);
				AppConstants.mListTileConfigurationSet = mConfigTilesResponce.getTilesData().getTileConfiguration();

				functionUpdateTiles(); //Call for populating Tiles
				if (mDialogFragment != null) {
					mDialogFragment.dismiss();
				}
			}
		}
	}

	public void functionUpdateTiles() {
		// tiles_code and tiles_drawable are parallel; if a code repeats, the last drawable put
		// into the map wins.
		TypedArray mTypedArrayCode = mResourceAnonymous.obtainTypedArray(R.array.tiles_code);
		TypedArray mTypedArrayDrawable = mResourceAnonymous.obtainTypedArray(R.array.tiles_drawable);

		HashMap<String, Drawable> mHashMapTiles = new HashMap<String, Drawable>();
		for (int i = 0; i < mTypedArrayCode.length(); i++) {
			mHashMapTiles.put(mTypedArrayCode.getString(i),mTypedArrayDrawable.getDrawable(i));		
		}

		List<TilesHome> mListTilesHomes = new ArrayList<TilesHome>();
		// Only enabled entries are shown, in configuration order, and a code missing from the map
		// gets a null drawable. AppConstants.mListTileConfigurationSet must be non-null before
		// this runs.
		for (TileConfiguration tileConfiguration : AppConstants.mListTileConfigurationSet) {
			if (tileConfiguration.isEnabled()) {
				TilesHome mTilesHome = new TilesHome();
				mTilesHome.setCode(tileConfiguration.getCode());
				mTilesHome.setTitle(tileConfiguration.getTitle());
				mTilesHome.setDrawable(mHashMapTiles.get(tileConfiguration.getCode()));
				mListTilesHomes.add(mTilesHome);
			}
		}

		// Everything used here is static or global, so whichever instance calls this, the grid
		// last assigned is rebuilt. The new listener carries the current LocaleChanger, and long
		// clicks are turned off.
		TilesHomeAdapter mTilesHomeAdapter = new TilesHomeAdapter(mContextAnonymous, mListTilesHomes);
		mGridViewTiles.setAdapter(mTilesHomeAdapter);
		mGridViewTiles.setOnItemClickListener(new TilesHomeListener(mContextAnonymous, mLocaleChanger));
		mGridViewTiles.setLongClickable(false);
	}
	
	private void restartThisActivity() {
		// Relaunches with the same intent, so the extras read in onStart are kept.
		finish();
		startActivity(getIntent());
	}
	
	/**
	 * Called from onStart(); sets a default language when the app is updated or newly installed.
	 */
	private void appUpdatedOrNot() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The default of 0 makes a first install count as an update. The new version code is
		// stored first, so this branch runs once per higher version and never on a downgrade.
		int lastKnownVersion = prefs.getInt("lastKnownAppVersion", 0);

//		the current version code is checked against the stored value (or default 0, if this is the first time the application has been launched)
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			int verCode = pInfo.versionCode;
			if (lastKnownVersion < verCode) { //App updated or newly installed
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("lastKnownAppVersion", verCode);
				editor.apply();
				
				// The first listed language (index 0) is chosen only when no language code exists,
				// and choosing it also requests the configuration.
				String mStrLanguage = RestServiceHelper.buildLanguageCode(mContextAnonymous);
				if(mStrLanguage==null || mStrLanguage.equals(null)) {
					functionSetLocale(mTypedArrayLanguages.getString(0),mTypedArrayLanguagesCode.getString(0));
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the stack trace is printed and no version or language
			// is stored.
			e.printStackTrace();
		}
	}
}
