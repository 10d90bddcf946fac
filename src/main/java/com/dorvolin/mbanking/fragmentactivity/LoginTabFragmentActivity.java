/*
 * Runs the main signed-in screen, a ViewPager whose pages mirror action bar tabs, with each side
 * updating the other through a page-change listener and the tab listener. When the recipient table
 * has rows, the first recipient heads the screen, a navigation drawer lists its id and mobile
 * number, and the session timer starts. The options menu leads to logout, sync, a language context
 * menu and other screens. Shake and face-down gestures can lock the app, and two broadcast
 * receivers registered in onCreate and unregistered in onDestroy close the screen or force a PIN
 * change.
 */
package com.dorvolin.mbanking.fragmentactivity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.dorvolin.mbanking.App;
import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.Manifest;
import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.activities.TilesLoginActivity;
import com.dorvolin.mbanking.db.DaoTables;
import com.dorvolin.mbanking.db.SqliteAdapter;
import com.dorvolin.mbanking.db.dao.PairDao;
import com.dorvolin.mbanking.db.dao.RecipientDao;
import com.dorvolin.mbanking.fragment.MyFaouritesFragment;
import com.dorvolin.mbanking.fragmentpageradapter.LoginFragmentPagerAdapter;
import com.dorvolin.mbanking.locale.LocaleChanger;
import com.dorvolin.mbanking.locale.LocaleHelper;
import com.dorvolin.mbanking.lock.FacedownDetector;
import com.dorvolin.mbanking.lock.ShakeListener;
import com.dorvolin.mbanking.model.Recipient;
import com.dorvolin.mbanking.rest.RestServiceHelper;
import com.dorvolin.mbanking.timeout.TimeOutManager;
import com.dorvolin.mbanking.utils.LanguageUtils;

import java.util.List;
import java.util.Properties;

@SuppressWarnings("deprecation")
public class LoginTabFragmentActivity extends CommonFragmentActivity implements ActionBar.TabListener {
	
	/**
	 * Static, so every instance shares them: lastLaunchedWasFromThisPackage is cleared in onCreate
	 * and onPause, and clickedDeSubscribe is set when the desubscribe item is chosen.
	 */
	public static boolean lastLaunchedWasFromThisPackage = false, clickedDeSubscribe=false;
	
	/**
	 * mLaunchedLogin makes onResume lock at most once in a row: the resume after a lock clears it
	 * instead of locking again.
	 */
	private boolean mWasInBackground = false, mLaunchedLogin = false;
	private String mStrLanguage = "";
	ViewPager mViewPager;
	DrawerLayout mDrawerLayout;
	ActionBarDrawerToggle mActionBarDrawerToggle;
	LinearLayout mLinearDrawer;
	ListView mListViewDrawer;
	/**
	 * Backs the drawer list with two entries, index 0 the recipient's cut id and index 1 its
	 * mobile number; stays null when there are no recipients.
	 */
	private String[] mArrRecipientsDetails;
	private RecipientDao mRecipientDao;
	private PairDao mPairDao;
	private ShakeListener mShakeListener;
	private FacedownDetector mFacedownDetector;
	private ForceChangePinReceiver mForceChangePinReceiver;
	private KillReceiver mKillReceiver;
	private ContextMenu menu;
	private MenuItem menuItem;

	/**
	 * Injected DAOs; mPairDao is the one ForceChangePinReceiver writes through.
	 */
	@Inject
	public void setPairDao(final PairDao pairDao) {
	    this.mPairDao = pairDao;
	}
	
	@Inject
	public void setRecipientDao(final RecipientDao recipientDao) {
	    this.mRecipientDao = recipientDao;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// mContext must be set before buildLanguageCode reads it on the next lines.
		LoginTabFragmentActivity.this.mContext = this;
		
		Properties mProperties = LocaleHelper.getProperties(this);
		LocaleChanger mLocaleChanger = LocaleChanger.getInstance(mProperties);
		
		mStrLanguage = RestServiceHelper.buildLanguageCode(this.mContext);
		
		// Only the Arabic language code selects the right-to-left layout; every other code,
		// including an empty one, gets the left-to-right layout.
		if(mStrLanguage.equalsIgnoreCase(getString(R.string.action_language_code_arabic))){
			//get layout rtl
			setContentView(R.layout.activity_login_fragment_ar);
		}else{
			//get layout ltr
			setContentView(R.layout.activity_login_fragment);
		}
		
		LoginTabFragmentActivity.this.mContext = this;
		// The action bar is fetched once and cached; the drawer and page callbacks repeat this
		// null check before use.
		mActionBar = mActionBar != null ? mActionBar : getActionBar();
		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		mActionBar.setTitle(mLocaleChanger.translate(getString(R.string.app_title),"app.title"));
        // The subtitle reads as the translated label, then ": ", then the last sync date.
        mActionBar.setSubtitle(mLocaleChanger.translate(getString(R.string.info_current_as_of),"msg.lastupdate")+": "+functionGetSyncDate());
        
		
        LoginFragmentPagerAdapter mLoginFragmentPagerAdapter = new LoginFragmentPagerAdapter(getSupportFragmentManager(), LoginTabFragmentActivity.this.mContext, mLocaleChanger);
        mViewPager = (ViewPager) findViewById(R.id.pager_drawer);
        mViewPager.setAdapter(mLoginFragmentPagerAdapter);
        mViewPager.setOnPageChangeListener(mOnPageChangeListener);
        
        // One tab per adapter page in the same order, so a tab's position equals its page index,
        // which onTabSelected and onPageSelected rely on.
        for(int i=0;i<mLoginFragmentPagerAdapter.getCount();i++){
        	mActionBar.addTab(mActionBar.newTab().setText(mLoginFragmentPagerAdapter.getPageTitle(i)).setTabListener(this));
        }
        
        // The drawer, its toggle and the timeout timer exist only in this branch; with no
        // recipients mActionBarDrawerToggle stays null, which is why later methods check it.
        List<Recipient> mListRecipients=DaoTables.getListRecipientDao(mRecipientDao);
        if(mListRecipients!=null&&!mListRecipients.isEmpty()){
        	
        	TextView mTextViewRecipients=(TextView)findViewById(R.id.textview_anonymous_bar_header_recipient);
        	String mStrRecipientName=mListRecipients.get(0).getName();
        	mTextViewRecipients.setText(mStrRecipientName);
        	
        	// Only the first recipient in the list is shown, even when there are several.
        	mArrRecipientsDetails=new String[]{mListRecipients.get(0).getMcomSysCutcId(),mListRecipients.get(0).getMobileNumber()};
        	mDrawerLayout=(DrawerLayout)findViewById(R.id.drawer_layout);
        	mLinearDrawer=(LinearLayout)findViewById(R.id.linear_drawer);
        	mListViewDrawer=(ListView)findViewById(R.id.listview_drawer_left);
        	mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        	mListViewDrawer.setAdapter(new ArrayAdapter<String>(this, R.layout.drawer_list_item,mArrRecipientsDetails));
            mListViewDrawer.setOnItemClickListener(new DrawerItemClickListener());
        	mActionBar.setDisplayHomeAsUpEnabled(true);
	
        	mActionBar.setHomeButtonEnabled(true);
        	
        	// Opening the drawer switches to standard navigation, which hides the tabs, and hides
        	// the overflow item; closing restores both. The callbacks use mMenuItemOverflow, which
        	// is only set once onCreateOptionsMenu has run.
        	mActionBarDrawerToggle=new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_navigation_drawer, R.string.drawer_open, R.string.drawer_close){
        		public void onDrawerClosed(View view){
        			
        			mActionBar=mActionBar!=null?mActionBar:getActionBar();
        			mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        			invalidateOptionsMenu();
        			mMenuItemOverflow.setVisible(true);
        		}
        		public void onDrawerOpened(View drawerView){
        			
        			mActionBar=mActionBar!=null?mActionBar:getActionBar();
        			mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        			invalidateOptionsMenu();
        			mMenuItemOverflow.setVisible(false);
        		}
        	};
        	
        	mTimeOutManager=TimeOutManager.getInstance(LoginTabFragmentActivity.this);
    		mTimeOutManager.startTimer();
        	
        	mDrawerLayout.setDrawerListener(mActionBarDrawerToggle);
        	// On a fresh start the drawer begins closed; after a restore its saved state is kept.
        	if(savedInstanceState==null){
        		functionDrawerSelectedItem(0);
        	}
        }
        
        // Both gesture detectors are enabled here and disabled in onDestroy.
        functionConfigureGesturesLocking();
        
        this.mKillReceiver = new KillReceiver();
		// Matches action "kill" with this MIME type, and only senders holding APP_BROADCAST can
		// deliver it.
		IntentFilter mIntentFilter = IntentFilter.create("kill", "vnd.android/assassin");
		registerReceiver(this.mKillReceiver, mIntentFilter, Manifest.permission.APP_BROADCAST, null);
		
		lastLaunchedWasFromThisPackage = false;
		
		this.mForceChangePinReceiver = new ForceChangePinReceiver();
		IntentFilter mChangePinIntentFilter = IntentFilter.create("force_change_pin", "vnd.android/force.pin.change");
		registerReceiver(this.mForceChangePinReceiver, mChangePinIntentFilter, Manifest.permission.APP_BROADCAST, null);
        
	}
	
	/**
	 * Always returns true without changing items, so the menu shows exactly as built in
	 * onCreateOptionsMenu.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu mMenu) {
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_action_login_tab, menu);
		// Kept so the drawer callbacks can toggle the overflow item.
		this.mMenuSettings = menu;
		
		this.mMenuItemOverflow=menu.findItem(R.id.action_overflow);
		
		menu.findItem(R.id.action_logout).setTitle(this.mLocaleChanger.translate(getString(R.string.action_logout),"cmd.logout"));
		menu.findItem(R.id.action_refresh).setTitle(this.mLocaleChanger.translate(getString(R.string.action_refresh),"cmd.sync"));
		menu.findItem(R.id.action_reset_language).setTitle(this.mLocaleChanger.translate(getString(R.string.action_reset_language),"cmd.resetlanguage"));
		menu.findItem(R.id.action_about).setTitle(this.mLocaleChanger.translate(getString(R.string.action_about),"cmd.about"));
		menu.findItem(R.id.action_changepin).setTitle(this.mLocaleChanger.translate(getString(R.string.action_changepin),"cmd.changepin"));
		menu.findItem(R.id.action_desubscribe).setTitle(this.mLocaleChanger.translate(getString(R.string.action_desubscribe),"cmd.desubscribe"));
		menu.findItem(R.id.action_settings).setTitle(this.mLocaleChanger.translate(getString(R.string.action_settings),"cmd.settings"));
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle consumes the home/up press first; when it is null, every item goes through
		// the switch.
		if(mActionBarDrawerToggle!=null&&mActionBarDrawerToggle.onOptionsItemSelected(item))
			return true;
		int mId=item.getItemId();
		switch(mId){
			case R.id.action_logout:
				functionDialogLogout();
				break;
			case R.id.action_refresh:
				// Cleared before the sync dialog so this refresh is treated as user-initiated, not
				// automatic.
				TilesLoginActivity.automaticUpdateDialog=false;
				functionDialogSync();
				break;
			case R.id.action_reset_language:
				// The context menu is anchored on the content view; setting shortcutLimit to 7
				// marks it as the language menu for onContextItemSelected.
				View mView = findViewById(android.R.id.content);
				
				MyFaouritesFragment.shortcutLimit = 7;
				registerForContextMenu(mView);
				openContextMenu(mView);
				unregisterForContextMenu(mView); // else every later context menu below it (favourites) gets the languages too
				
				break;
			case R.id.action_about:
				startActivity(new Intent(this.mContext, ActionAboutFragmentActivity.class));
				break;
			case R.id.action_changepin:
				startActivity(new Intent(this.mContext, ActionChangePinFragmentActivity.class));
				break;
			case R.id.action_desubscribe:
				clickedDeSubscribe = true;
				// Request code 10; onActivityResult finishes this screen on RESULT_OK without
				// checking the code.
				startActivityForResult(new Intent(this.mContext, ActionDesubscribeFragmentActivity.class), 10);
				break;
			case R.id.action_settings:
				startActivity(new Intent(mContext, ActionSettingsFragmentActivity.class));
			default:
				break;
		}
		// Handled items still reach the superclass handler.
		return super.onOptionsItemSelected(item);
		
	}
	
	
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		
		
		menu.setHeaderIcon(R.drawable.ic_action_translate);
		menu.setHeaderTitle(this.mLocaleChanger.translate(getString(R.string.common_lbl_select_language),"msg.chooselanguage"));
		
			// Each language's index is stored as the item's order, so a selection can be mapped
			// back to both language arrays.
			for (int i = 0; i < mTypedArrayLanguages.length(); i++) {
				menu.add(Menu.NONE, Menu.NONE, i, mTypedArrayLanguages.getString(i));
			}
		
		
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean mBoolean;
		// The order is the array index; picking the third entry gives order 2, so getString(2)
		// from both the name and code arrays.
		int mId=item.getOrder();

		// A limit of exactly 5 means the menu is not the language menu, so the item goes to the
		// superclass and false is returned.
		if (MyFaouritesFragment.shortcutLimit != 5){

			functionSetLocale(mTypedArrayLanguages.getString(mId), mTypedArrayLanguagesCode.getString(mId));
			mBoolean=true;
		}
		else{
			mBoolean = false;
			super.onContextItemSelected(item);

		}

		return mBoolean;
	}
	
	/**
	 * Persists the code under "language_code" through a fresh adapter opened and closed around
	 * this single write, applies it as the configured language, flags the reset, then shows a
	 * non-cancelable progress dialog while the language reset request runs with the sync receiver.
	 */
	public void functionSetLocale(String strLocaleTitle,String strLocaleCode){
		SqliteAdapter mSqliteAdapter=new SqliteAdapter(this.mContext);
		mSqliteAdapter.open();
		PairDao mPairDao=new PairDao(mSqliteAdapter);
		mPairDao.persistPair("language_code", strLocaleCode);
		mSqliteAdapter.close();
		LanguageUtils.setConfiguredLanguage(strLocaleCode, this.mContext);
		AppConstants.FLAG_RESET_LANGUAGE_UPDATED=true;
		
		//Show progress dialog
		
        mProgressDialog=new ProgressDialog(this);
        mProgressDialog.setTitle(mLocaleChanger.translate(getString(R.string.processing),"app.processing"));
        mProgressDialog.setMessage(mLocaleChanger.translate(getString(R.string.common_msg_pleasewait),"app.pleasewaitloading"));
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
		
        RestServiceHelper.resetLanguageRequest(this.mContext,getSyncReceiver());
	}
	
	@Override
	protected void onResume() {
		
		// Without a session the screen finishes, but the rest of onResume still runs.
		if(!AppConstants.FLAG_SESSION){
			this.finish();
		}
		
		super.onResume();
		
		// When a sync prompt is due, the title and subtitle are refreshed first so they show the
		// current sync date.
		if(functionGetSyncPrompt()){
			mActionBar=mActionBar!=null?mActionBar:getActionBar();
			mActionBar.setTitle(this.mLocaleChanger.translate(getString(R.string.app_title),"app.title"));
	        mActionBar.setSubtitle(this.mLocaleChanger.translate(getString(R.string.info_current_as_of),"msg.lastupdate")+": "+functionGetSyncDate());
	        functionDialogResync();
		}
		
		// Locks only if coming back from background and no lock was just launched;
		// mWasInBackground is always cleared afterwards.
		if(this.mWasInBackground&&!this.mLaunchedLogin){
			App.lockApp(this);
			this.mLaunchedLogin = true;
        }else if(this.mLaunchedLogin){
        	this.mLaunchedLogin = false;
        }
		this.mWasInBackground = false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Consumes the static flag so it applies to one pause only.
		if(lastLaunchedWasFromThisPackage){
			lastLaunchedWasFromThisPackage=false;
			this.mWasInBackground = false;
		}else{
			this.mWasInBackground = false;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		this.finish();
		
		// Pairs with the two registerReceiver calls in onCreate.
		unregisterReceiver(this.mForceChangePinReceiver);
		
		unregisterReceiver(this.mKillReceiver);
		
		
		BaseFragmentActivity.cleanAllDaos(this);
		
		// Stops the shake and face-down detectors started in functionConfigureGesturesLocking.
		mShakeListener.disable();
		mFacedownDetector.disable();
        FLAG_SYNCDIALOG_ASKED=true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any child returning RESULT_OK closes this screen; other results are ignored.
		if(resultCode==Activity.RESULT_OK){
			this.finish();
		}
		
	}
	
	/**
	 * Swiping a page selects the matching tab, and selecting a tab sets the page, keeping both at
	 * the same index.
	 */
	private ViewPager.OnPageChangeListener mOnPageChangeListener=new ViewPager.OnPageChangeListener(){
		@Override
		public void onPageSelected(int position) {
			mActionBar=mActionBar!=null?mActionBar:getActionBar();
			mActionBar.setSelectedNavigationItem(position);
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		
	};

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		mViewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}
	
	/**
	 * Both callbacks lock only if their preference is on, the app is not stopped, login is not
	 * already launched and no gesture lock is pending. FLAG_SHAKE_OR_FACEDOWN is set before
	 * locking, so further shakes or face-downs are ignored while it stays true.
	 */
	private void functionConfigureGesturesLocking(){
		 mShakeListener=new ShakeListener(LoginTabFragmentActivity.this, new ShakeListener.Callback() { 
		      public void shaked() { 
		    	  if (mPrefsManager.is("pin_entry_on_face_shake_gesture")&&!AppConstants.FLAG_ON_STOPED) {
		    		  if (!AppConstants.FLAG_LOGIN_LAUNCHED&&!AppConstants.FLAG_SHAKE_OR_FACEDOWN) {
		    			  
		    			  /*Lock App*/
		    			  AppConstants.FLAG_SHAKE_OR_FACEDOWN = true;
		    			  App.lockApp(mContext);
		    		  }
		    	  }
		      }  
		    });
		 
		 mFacedownDetector=new FacedownDetector(LoginTabFragmentActivity.this, new FacedownDetector.FacedownCallback() {
			 @Override
			public void onFacedown() {
				 if (mPrefsManager.is("pin_entry_on_face_down_gesture")&&!AppConstants.FLAG_ON_STOPED) {
					  if (!AppConstants.FLAG_LOGIN_LAUNCHED&&!AppConstants.FLAG_SHAKE_OR_FACEDOWN) {
						  AppConstants.FLAG_SHAKE_OR_FACEDOWN = true;
						  
						  //Lock App
						  App.lockApp(mContext);
					  								
					  }
			    	  }
			}
		});
		 
		 mShakeListener.enable();
		 mFacedownDetector.enable();
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if(mActionBarDrawerToggle!=null) // only made when the customer has recipients
			mActionBarDrawerToggle.syncState();
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The toggle must see configuration changes to redraw its indicator.
		if(mActionBarDrawerToggle!=null)
			mActionBarDrawerToggle.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Every row, whatever its position, just closes the drawer.
	 */
	private class DrawerItemClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			functionDrawerSelectedItem(position);
			
		}
    }
	
	/**
	 * The position is not used; the drawer closes in all cases.
	 */
	private void functionDrawerSelectedItem(int mPosition){
		mDrawerLayout.closeDrawer(mLinearDrawer);
	}
	
	/**
	 * Records that a PIN change is required, opens the change-PIN screen with this class's name as
	 * the screen to launch afterwards, shows a translated toast, then finishes.
	 */
	private class ForceChangePinReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			mPairDao.persistPair("force_change_pin", "yes");
			
			Intent mIntentChangePin = new Intent(getApplicationContext(),ActionChangePinFragmentActivity.class);
			mIntentChangePin.putExtra("launch_after_change_pin", LoginTabFragmentActivity.this.getClass().getName());
			startActivity(mIntentChangePin);
			
			String mStrMustChangePin = getString(R.string.you_must_change_your_pin);
			mStrMustChangePin = mLocaleChanger.translate(mStrMustChangePin,"app.mustchangepin");
			Toast.makeText(getApplicationContext(), mStrMustChangePin, Toast.LENGTH_LONG).show();
			
			finish();
		}
	}
	
	/**
	 * Finishes this screen on any matching "kill" broadcast.
	 */
	private final class KillReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	}
}
