/*
 * Hosts the logged-in area as a tab host with three tabs: accounts, an icon-only "more" tab and
 * service. Layout and tab order follow a left-to-right preference, and the current tab and
 * progress bar state are kept across configuration changes in a retained State object. While it is
 * alive, the activity listens for two permission-protected broadcasts, one forcing a PIN change
 * and one closing it. It also runs the inactivity timer, which every touch and key release resets,
 * and the shake and face-down detectors that lock the app. When destroyed outside a configuration
 * change, it unregisters everything and kills the process.
 */
package com.dorvolin.mbanking.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.dorvolin.mbanking.App;
import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.Manifest;
import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.db.dao.PairDao;
import com.dorvolin.mbanking.fragmentactivity.ActionChangePinFragmentActivity;
import com.dorvolin.mbanking.fragmentactivity.BaseFragmentActivity;
import com.dorvolin.mbanking.img.ImageHelper;
import com.dorvolin.mbanking.locale.LocaleChanger;
import com.dorvolin.mbanking.locale.LocaleHelper;
import com.dorvolin.mbanking.lock.FacedownDetector;
import com.dorvolin.mbanking.lock.ShakeListener;
import com.dorvolin.mbanking.prefs.PrefsManager;
import com.dorvolin.mbanking.style.StyleHelper;
import com.dorvolin.mbanking.timeout.TimeOutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import roboguice.activity.RoboTabActivity;
import roboguice.inject.InjectView;

public class TemenosTabs extends RoboTabActivity {

	/**
	 * Tab tags, used to build the tabs, to look up titles and to restore the selected tab.
	 */
	private static final String ACCOUNTS_TAB = "accounts";
	private static final String MORE_TABS = "moretabs";
	private static final String SERVICE_TAB = "service";
	
	private FacedownDetector mFacedownDetector;
	private ShakeListener mShakeListener;
	
	
	private ForceChangePinReceiver mChangePinReceiver;
	private PairDao mPairDao;
	
	private KillReceiver mKillReceiver;
	private boolean mWasInBackground = false;
	private boolean mLaunchedLogin = false;
	/**
	 * Public static flag cleared in onCreate and onPause.
	 */
	public static boolean lastLaunchedWasFromThisPackage = false;
	
	private TabHost tabHost;
	
	@InjectView(R.id.progressbar)
	private ProgressBar mProgressBar;
	@InjectView(R.id.txt_tiltle)
	private TextView mTitle;	
	
	private State mState;
	private Map<String, String> mTitles;
	protected PrefsManager mPrefsManager;
	/**
	 * Static, so one translator is shared by all instances and by the force-PIN receiver.
	 */
	private static LocaleChanger mLocaleChanger;

	private TimeOutManager mTimeOutManager;

	private boolean mLeftToRight = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the direction preference, defaulting to left-to-right, before the content view is
		// chosen from it.
		setLeftToRight(mPrefsManager.is("left_to_right_view", true));
		
		if (this.isLeftToRight()) {
			setContentView(R.layout.tabs);
		} else {
			setContentView(R.layout.tabs_rtl);
		}
		
		// mTitle is filled by view injection once the content view is set, so styling the title
		// must come after setContentView.
		this.styleTitle();
		
		App.activityflag = false;
		
		// Not null only when this instance replaces one torn down by a configuration change. On a
		// fresh start, the accounts tab is selected and the progress bar is hidden.
		mState = (State) getLastNonConfigurationInstance();
		if (mState == null) {
			mState = new State();
			mState.showingProgressBar = false;
			mState.currentTab = ACCOUNTS_TAB;
		} else {
			showProgressBar(mState.showingProgressBar);
		}
		
		Bundle extras = getIntent().getExtras();
		// An optional "message" extra from the launching intent is shown once as a short toast.
		if (extras != null) {
			String message = extras.getString("message");
			if (message != null) {
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			}
		}

		Properties properties = LocaleHelper.getProperties(getApplicationContext());
		mLocaleChanger = LocaleChanger.getInstance(properties);
		
		// Each tab label comes from the translator, using the string resource as the fallback
		// text.
		final String mStrAccounts = mLocaleChanger.translate(getString(R.string.accounts_tab), "cmd.accounts");
		final String mStrService = mLocaleChanger.translate(getString(R.string.service_tab), "cmd.service");
		
		mTitles = new HashMap<String, String>();
		mTitles.put(ACCOUNTS_TAB, mStrAccounts);
		mTitles.put(MORE_TABS, "More Tabs");
		mTitles.put(SERVICE_TAB, mStrService);
		// On every tab change, all tabs are first reset to the unselected colour and then the
		// current one is highlighted. The header title changes only for tags in mTitles. The
		// tabHost field this reads is assigned below, before any tab is added.
		getTabHost().setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Set the off focused tab color	
				for (int i=0;i<tabHost.getTabWidget().getChildCount();i++)
				{
					tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#2e75b0"));	
				}
				
				// Change the on focused tab color		
			   tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(Color.parseColor("#004a87")); // selected
				if (mTitles.containsKey(tabId)) {
					mTitle.setText(mTitles.get(tabId));
				}
			}
		});
		
		Resources res = getResources();
		Drawable mAccountsDrawable = getTabDrawable(res, "accountsTab", R.drawable.accounts);
		// The "more" tab passes no icon name, so it always uses the bundled menu drawable.
		Drawable mMoreTabDrawable = getTabDrawable(res, null, R.drawable.menu);
		Drawable mServiceDrawable = getTabDrawable(res, "servicesTab", R.drawable.service);
		
	    tabHost = getTabHost();  

		// Build the tabs
		List<TabHost.TabSpec> specs = new ArrayList<TabHost.TabSpec>();
		
		Intent intent = new Intent().setClass(this, PaymentMethods.class);
		specs.add(tabHost.newTabSpec(ACCOUNTS_TAB)
				.setIndicator(mStrAccounts, mAccountsDrawable)
				.setContent(intent));

		intent = new Intent().setClass(this, MoreTabs.class);
		specs.add(tabHost.newTabSpec(MORE_TABS)
				.setIndicator(null, mMoreTabDrawable)
				.setContent(intent));

		intent = new Intent().setClass(this, Service.class);
		specs.add(tabHost.newTabSpec(SERVICE_TAB)
				.setIndicator(mStrService, mServiceDrawable)
				.setContent(intent));
		
		// Right-to-left layouts add the tabs in reverse order
		if (this.isLeftToRight()) {
			addTabs(specs);
		} else {
			addTabsRightToLeft(specs);
		}
				
		// Selection is by tag, not index, so the restored tab is correct in either tab order.
		getTabHost().setCurrentTabByTag(mState.currentTab);
		// The stored PIN attempt counter is reset to "0" each time this activity is created.
		mPairDao.persistPair("pin_attempts", "0");
	

		mChangePinReceiver = new ForceChangePinReceiver();
		// Only intents with the action "force_change_pin" and this exact MIME type, from a sender
		// holding the app's broadcast permission, reach the receiver.
		this.registerReceiver(mChangePinReceiver, IntentFilter.create("force_change_pin", "vnd.android/force.pin.change"),
				Manifest.permission.APP_BROADCAST, null);
		
		this.mTimeOutManager = TimeOutManager.getInstance(this);
		// The timer starts here; dispatchTouchEvent and onKeyUp reset it on user input.
		mTimeOutManager.startTimer();
		
		configureGesturesLocking();
		
		tabStyling();
		
		mKillReceiver = new KillReceiver();
		// Like the PIN receiver, this accepts only the "kill" action with its own MIME type, sent
		// with the app broadcast permission.
		this.registerReceiver(mKillReceiver, IntentFilter.create("kill", "vnd.android/assassin"), Manifest.permission.APP_BROADCAST, null);
		
		lastLaunchedWasFromThisPackage = false;
		
	}
	
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clears the static launch flag if it was set.
		if (lastLaunchedWasFromThisPackage) {
			lastLaunchedWasFromThisPackage = false;
			mWasInBackground = false;
		} else {
			mWasInBackground = false;
		}
	}

	@Override
	protected void onResume() {
		
		// With no active session the activity is finished, although the rest of onResume still
		// runs.
		if (!AppConstants.FLAG_SESSION)
			this.finish();
		
		super.onResume();
		// mLaunchedLogin makes locking alternate: one resume locks the app and sets it, and the
		// next resume, on return from the lock screen, clears it instead of locking again.
		if (mWasInBackground && !mLaunchedLogin) {
			App.lockApp(this);
			mLaunchedLogin = true;
		} else if (mLaunchedLogin) {
			mLaunchedLogin = false;
		}
		mWasInBackground = false;
	}
	
	@Override
	protected void onDestroy() { 

		super.onDestroy();

		// A configuration change rebuilds the activity in the same process, so finishing and
		// killing the process happen only on a real destroy.
		if (!isChangingConfigurations())
			this.finish();
		
		// Both receivers are unregistered and both detectors disabled here, undoing the
		// registrations made in onCreate.
		this.unregisterReceiver(mChangePinReceiver);
		this.unregisterReceiver(mKillReceiver);
		BaseFragmentActivity.cleanAllDaos(this);
		this.mShakeListener.disable();
		mFacedownDetector.disable();
		if (!isChangingConfigurations())
			android.os.Process.killProcess(android.os.Process.myPid());
	
	}
	

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Stores the live progress bar visibility and tab tag in State so the new instance can
		// restore them in onCreate.
		mState.showingProgressBar = isShowingProgressBar();
		mState.currentTab = getTabHost().getCurrentTabTag();
		return mState;
	}
	
	public boolean dispatchTouchEvent(MotionEvent ev){
		// Any touch anywhere in the activity resets the inactivity timer before normal dispatch.
		this.mTimeOutManager.resetTimer();
	    return super.dispatchTouchEvent(ev);
	}
	
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes every key-down event, so the default Activity handling for it does not run;
		// only key-up events reach the base class.
		return true;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		this.mTimeOutManager.resetTimer();
		return super.onKeyUp(keyCode, event);
	}

	@Inject
	public void setPrefsManager(PrefsManager prefsManager) {
		this.mPrefsManager = prefsManager;
	}
	
	@Inject
	public void setPairDao(PairDao pairDao) {
		this.mPairDao = pairDao;
	}
	
	/**
	 * Snapshot handed from one instance to the next across a configuration change.
	 */
	private static class State {
		boolean showingProgressBar;
		String currentTab;
	}
	
	private class ForceChangePinReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Persists the force flag before starting the change-PIN screen and names this class
			// in an extra for the screen to launch afterwards. It then shows a translated notice
			// and finishes this activity.
			mPairDao.persistPair("force_change_pin", "yes");
			Intent changePin = new Intent(getApplicationContext(), ActionChangePinFragmentActivity.class);
			changePin.putExtra("launch_after_change_pin", TemenosTabs.this.getClass().getName());
			TemenosTabs.this.startActivity(changePin);
			
			String mustChangePin = TemenosTabs.this.getString(R.string.you_must_change_your_pin);
			mustChangePin = mLocaleChanger.translate(mustChangePin, "app.mustchangepin");
			Toast.makeText(getApplicationContext(), mustChangePin , Toast.LENGTH_LONG).show();
			TemenosTabs.this.finish();
		}
	}
	
	
	private final class KillReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			TemenosTabs.this.finish();		
		}
	}
	
	/**
	 * Both gestures lock the app only when their preference is on and the three global flags are
	 * clear. FLAG_SHAKE_OR_FACEDOWN is set before locking, so further gestures do nothing until it
	 * is cleared.
	 */
	private void configureGesturesLocking() {
		mShakeListener = new ShakeListener(this, new ShakeListener.Callback() {
			@Override
			public void shaked() {
				if(mPrefsManager.is("pin_entry_on_face_shake_gesture")
						&& !AppConstants.FLAG_ON_STOPED
						&& !AppConstants.FLAG_LOGIN_LAUNCHED
						&& !AppConstants.FLAG_SHAKE_OR_FACEDOWN) {		
					AppConstants.FLAG_SHAKE_OR_FACEDOWN = true;
					App.lockApp(TemenosTabs.this);
				}
			}
		});

		mFacedownDetector = new FacedownDetector(this, new FacedownDetector.FacedownCallback() {
			@Override
			public void onFacedown() {
				if (mPrefsManager.is("pin_entry_on_face_down_gesture")
						&& !AppConstants.FLAG_ON_STOPED
						&& !AppConstants.FLAG_LOGIN_LAUNCHED
						&& !AppConstants.FLAG_SHAKE_OR_FACEDOWN) {
					AppConstants.FLAG_SHAKE_OR_FACEDOWN = true;
					App.lockApp(TemenosTabs.this);
				}
			}

		});
		
		// The detectors are enabled here and disabled in onDestroy.
		this.mShakeListener.enable();
		mFacedownDetector.enable();
	}
	
	private void addTabs(List<TabHost.TabSpec> specs) {
		for (TabHost.TabSpec spec : specs) {
			getTabHost().addTab(spec);
		}		
	}
	
	private void addTabsRightToLeft(List<TabHost.TabSpec> specs) {
		for (int i = specs.size() - 1; i >= 0; i--) {
			getTabHost().addTab(specs.get(i));			
		}		
	}
	
	/**
	 * Uses a downloaded icon by name if the image helper has one, and otherwise falls back to the
	 * bundled drawable.
	 */
	private Drawable getTabDrawable(Resources res, String name, int defaultIcon) {
		ImageHelper imageHelper = ImageHelper.getInstance(getApplicationContext());		
		Bitmap serviceIcon = imageHelper.getIcon(name);
		Drawable serviceDrawable;
		if (serviceIcon == null) {
			serviceDrawable = res.getDrawable(defaultIcon);						
		}	else {			
			serviceDrawable = new BitmapDrawable(serviceIcon);
		}
		return serviceDrawable;
	}
	
	private void styleTitle() {
		this.alignTextView(this.mTitle);
		StyleHelper styleHelper = new StyleHelper(this, true);
		// Registers the title with the style helper under a fixed flag value; nothing is applied
		// until commit.
		styleHelper.register(this.mTitle, 0x00000808);
		styleHelper.commit();
	}
	
	
	private void setLeftToRight(boolean leftToRightView) {
		mLeftToRight = leftToRightView;
	}

	private boolean isLeftToRight() {
		return mLeftToRight;
	}
	
	private void alignTextView(TextView textView) {
		// Title alignment follows the same direction preference as the layout.
		if (isLeftToRight()) {
			textView.setGravity(Gravity.LEFT);									
		} else {
			textView.setGravity(Gravity.RIGHT);
		}
	}

	public void showProgressBar(boolean show) {
		if (show) {
			mProgressBar.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the bar's layout space, so the header does not shift when it is
			// shown or hidden.
			mProgressBar.setVisibility(View.INVISIBLE);
		}
	}
	
	public boolean isShowingProgressBar() {
		return mProgressBar.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * Sets the same unselected and selected colours as the tab-change listener, for the tab shown
	 * at creation.
	 */
	private void tabStyling() {
		for (int i=0;i<tabHost.getTabWidget().getChildCount();i++)
		{
			tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#2e75b0"));  
			tabHost.getTabWidget().getChildAt(i);
		}  
	  tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(Color.parseColor("#004a87")); // selected
	}
	
	
}
