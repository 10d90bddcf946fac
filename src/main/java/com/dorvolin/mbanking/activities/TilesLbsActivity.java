/*
 * Runs a screen that checks several things before it looks up nearby ATM and branch locations:
 * stored privacy consent, then the device location service, then network availability. Whenever a
 * check fails, it opens a dialog or a system settings screen. functionCallDynamically runs that
 * chain, and onActivityResult and the dialog buttons run it again after the user acts. When every
 * check passes, showFindAtm gets coordinates and sends them, with the radius and unit, to
 * RestServiceHelper; the answer comes back through a ResultReceiverDelegable kept in a State
 * object that survives configuration changes. onReceiveResult then either opens TilesLbsV2Activity
 * or shows an error dialog that closes the screen, and the static mFlagCallDynamically, shared by
 * every instance, decides whether onCreate starts the chain at once.
 */
package com.dorvolin.mbanking.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.ResultReceiverDelegable;
import com.dorvolin.mbanking.ResultReceiverDelegate;
import com.dorvolin.mbanking.fragmentactivity.TilesHomeActivity;
import com.dorvolin.mbanking.location.SearchLocation;
import com.dorvolin.mbanking.prefs.PrefsManager;
import com.dorvolin.mbanking.rest.RestServiceHelper;
import com.dorvolin.mbanking.service.LbsService;
import com.dorvolin.mbanking.utils.NetworkReachability;
import com.dorvolin.mbanking.utils.Validation;

import org.apache.http.HttpStatus;

/**
 * Location based service screen: checks the privacy consent, the location
 * service and the network provider settings, then looks up nearby
 * atm/branch locations for the current position.
 */
public class TilesLbsActivity extends TilesHomeActivity implements
			ResultReceiverDelegate {

	/**
	 * Dialog ids for showDialog and request codes for startActivityForResult share this numbering;
	 * SETTINGS_GPS_ENABLED serves both as the welcome dialog id and as the GPS settings request
	 * code.
	 */
	private static final int PROGRESS_DIALOG_ID = 0;
	private static final int SETTINGS_PROVIDER_WIFI = 1;
	private static final int SETTINGS_PROVIDER_MOBILE = 2;
	private static final int SETTINGS_GPS_ENABLED = 3;
	private static final int SETTINGS_LOCATION_SERVICE_ENABLED = 4;

	/**
	 * Title and message read by the SETTINGS_GPS_ENABLED case of onCreateDialog; onCreate fills
	 * them from the welcome extra before calling showDialog.
	 */
	private String mStrDialogTitle = "";
	private String mStrDialogMessage = "";
	private String mStrRadiusUnit = "";
	/**
	 * Radius sent with every search; it stays "0" only when the intent carries no extras at all,
	 * and becomes null when extras exist without the radius key, since Bundle.getString returns
	 * null for a missing key.
	 */
	private String mStrRadius = "0";
	private Context mContext = null;
	private Button mBtnByLocation = null;
	private Button mBtnByZipCode = null;
	private Button mBtnAccept = null;
	private Button mBtnDecline = null;
	private Dialog mDialog = null;
	private Bundle mBundle = null;

	private LbsService mLbsService;
	private Location mLocationCurrent;
	protected PrefsManager mPrefsManager;
	/**
	 * Static, so its value is shared by all instances; onResume and onStop reset it, and onCreate
	 * reads it only to decide whether to start the check chain right away.
	 */
	protected static boolean mFlagCallDynamically = false;
	protected static NetworkReachability mNetworkReachability;
	protected ProgressDialog mProgressDialog = null;
	/**
	 * Holds the receiver that outlives recreation; mReceiver is the one handed to
	 * RestServiceHelper, while mResultReceiver is only stored and returned through the
	 * ResultReceiverDelegate accessors.
	 */
	protected State mState;
	protected ResultReceiver mReceiver;
	protected ResultReceiverDelegable mResultReceiver;
	
	/**
	 * Overriding parent onCreate() and initializes local/member objects and
	 * variables.
	 * 
	 * @param savedInstanceState
	 *            the object contains application state data
	 * */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tiles_lbs);
		mContext = this;
		mBundle = this.getIntent().getExtras();
		if (mBundle != null) {
			mStrRadius = mBundle.getString(getString(R.string.final_lbs_key_radius));
			mStrRadiusUnit = mBundle
					.getString(getString(R.string.final_lbs_key_radius_unit));
			// A unit that equals the mile string, ignoring case, is kept exactly as supplied; any
			// other unit, and a missing one, becomes the upper-cased km string. Example: "Mile"
			// stays "Mile", while "meters" is replaced by the km string in upper case.
			if (Validation.isAvailable(mStrRadiusUnit)) {
				if (!mStrRadiusUnit
						.equalsIgnoreCase(getString(R.string.lbs_msg_radius_unit_mile))) {
					mStrRadiusUnit = getString(R.string.lbs_msg_radius_unit_km)
							.toUpperCase();
				}
			} else {
				mStrRadiusUnit = getString(R.string.lbs_msg_radius_unit_km)
						.toUpperCase();
			}
		} else {
			mStrRadiusUnit = getString(R.string.lbs_msg_radius_unit_km)
					.toUpperCase();
		}

		// The location button is also registered for a context menu, which openNetworkProvider
		// later opens from code to offer the Wi-Fi and mobile settings.
		mBtnByLocation = (Button) findViewById(R.id.currntloc);
		mBtnByZipCode = (Button) findViewById(R.id.list_atm);

		mBtnByLocation.setOnClickListener(mObjBtnClickListener);
		mBtnByZipCode.setOnClickListener(mObjBtnClickListener);
		registerForContextMenu(mBtnByLocation);

		mPrefsManager = PrefsManager.getInstance(this);
		// Created once per instance and asked for the current position each time showFindAtm runs.
		mLbsService = new LbsService(this);
		mNetworkReachability = new NetworkReachability(this);
		// This restores the State passed through a configuration change, which holds the live
		// ResultReceiver. When the activity starts fresh, the value is null and callState() builds
		// a new State. It runs before the check chain below, so a search started from the chain
		// is sent through this instance's receiver.
		mState = (State) getLastCustomNonConfigurationInstance();
		callState();

		// A non-empty welcome text delays the check chain: the flag is set so the call below is
		// skipped, and the welcome dialog's OK button starts the chain instead.
		if (mBundle != null) {
			mStrDialogMessage = mBundle
					.getString(getString(R.string.final_lbs_key_welcome_text));
			if ((mStrDialogMessage != null)
					&& (Validation.isAvailable(mStrDialogMessage))) {
				mStrDialogTitle = "Welcome";
				mFlagCallDynamically = true;
				showDialog(SETTINGS_GPS_ENABLED);
			}
		}

		// With no welcome dialog shown, the chain runs straight from onCreate.
		if (!mFlagCallDynamically) {
			functionCallDynamically();
		}
	}

	/**
	 * Returns false, since there is no menu item.
	 * */
	@Override
	protected boolean onPrepareOptionsPanel(View view, Menu menu) {
		return false;
	}

	/**
	 * For resume, set the static variable flag with false.
	 * */
	@Override
	protected void onResume() {
		// Resetting here, after onCreate has read the flag, means the flag only guards the
		// decision made during creation.
		mFlagCallDynamically = false;
		super.onResume();
	}

	/**
	 * On stop, set the static variable flag with false.
	 * */
	@Override
	protected void onStop() {
		mFlagCallDynamically = false;
		super.onStop();
	}

	/**
	 * Called when a launched settings screen returns. Searches the location
	 * details if the requested provider is now usable, otherwise checks the
	 * settings again.
	 * 
	 * @param requestCode
	 *            used to launch the original requested network provider setting
	 * @param resultCode
	 *            returned by the launched network provider setting
	 * @param data
	 *            can be empty
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each settings screen has its own test: the Wi-Fi and mobile returns need that connection
		// plus the location service, and GPS needs the GPS provider plus a network. Example:
		// returning from Wi-Fi settings (code 1) with Wi-Fi connected and location on goes
		// straight to the search; with Wi-Fi still off, or after the location source screen (code
		// 4, which has no test here), the whole chain runs again and reopens whichever dialog
		// still applies.
		if ((requestCode == SETTINGS_PROVIDER_WIFI
				&& mNetworkReachability.isConnectedWifi() && mNetworkReachability
				.isEnabledLocationService())
				|| (requestCode == SETTINGS_PROVIDER_MOBILE
						&& mNetworkReachability.isConnectedMobile() && mNetworkReachability
						.isEnabledLocationService())
				|| (requestCode == SETTINGS_GPS_ENABLED
						&& mNetworkReachability.isProviderGps() && mNetworkReachability
						.isAvailable())) {
			showFindAtm();
		} else {
			functionCallDynamically();
		}
	}

	/**
	 * prepare dialog screens through the dialog identifier.
	 * 
	 * @param id
	 *            id value that helps to load the respective layout screen
	 * */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Android keeps the dialog built for an id and reuses it on later showDialog calls, so
		// removeDialog(PROGRESS_DIALOG_ID) elsewhere makes this method build a fresh progress
		// dialog next time.
		Dialog dialog;
		switch (id) {
		case PROGRESS_DIALOG_ID:
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog
					.setMessage(mLocaleChanger.translate(getResources()
							.getString(R.string.common_msg_searching),
							"app.searching"));
			mProgressDialog.setIndeterminate(true);
			// Not cancelable, so it goes away only through removeDialog in a result or failure
			// path, or when the activity finishes.
			mProgressDialog.setCancelable(false);
			dialog = mProgressDialog;
			break;
		case SETTINGS_GPS_ENABLED:
			// The welcome dialog is built and shown here with the title and message onCreate
			// stored.
			mDialog = new Dialog(mContext);
			mDialog.setContentView(R.layout.future_msg);
			final TextView mTxtMessage = (TextView) mDialog
					.findViewById(R.id.txt_future_msg_desc);
			mTxtMessage.setText(mStrDialogMessage);
			Button mBtnOk = (Button) mDialog.findViewById(R.id.btn_ok);
			mBtnOk.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.cancel();
					// The welcome dialog's OK is where the deferred check chain begins.
					functionCallDynamically();
				}
			});
			mDialog.setTitle(mStrDialogTitle);
			mDialog.setCancelable(false);
			mDialog.show();
			dialog = mDialog;
			break;
		default:
			dialog = null;
		}
		return dialog;
	}

	/**
	 * Overriding this to add items on the context menu.
	 * */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		final MenuInflater inflater = getMenuInflater();
		menu.setHeaderTitle("Switch ON");
		inflater.inflate(R.menu.context_menu_lbs_network_provider, menu);
	}

	/**
	 * Called upon action menu item selected on context menu. Provides user
	 * options hanging functionalities.
	 * 
	 * @param item
	 *            Item object selected from menu
	 * */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Returns true for the three handled items; any other id is passed to the superclass.
		boolean mBoolReturn = true;
		switch (item.getItemId()) {
		case R.id.menu_item_wifi:
			// Request codes 1 and 2 let onActivityResult test the matching connection type when
			// the user comes back.
			startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS),
					SETTINGS_PROVIDER_WIFI);
			break;
		case R.id.menu_item_mobile:
			startActivityForResult(
					new Intent(Settings.ACTION_WIRELESS_SETTINGS),
					SETTINGS_PROVIDER_MOBILE);
			break;
		case R.id.menu_item_cancel:
			closeContextMenu();
			// Cancel leaves the screen entirely, not just the menu.
			finish();
			break;
		default:
			mBoolReturn = super.onContextItemSelected(item);
			break;
		}
		return (mBoolReturn);
	}

	/**
	 * Redirects to show details of atm/branch locations
	 * */
	private void functionCallDynamically() {
		// Order matters: consent first, then location service, then network. Each failure shows
		// one dialog and stops, and that dialog's buttons or the returning settings screen call
		// back into this method.
		mFlagCallDynamically = true;
		// The same preference key is written by the privacy dialog's Accept and Decline buttons in
		// mObjBtnClickListener.
		if (mPrefsManager.is("privacy_msg_accept")) {

			if (mNetworkReachability.isEnabledLocationService()) {
				if (mNetworkReachability.isAvailable()) {
					showFindAtm();
				} else {
					openNetworkProvider();
				}
			} else {
				openLocationService();
			}
		} else {
			showPrivacyMsg();
		}
	}

	/**
	 * Gets the location coordinates and requests the nearby atm/branch
	 * locations for them.
	 * */
	private void showFindAtm() {
		// The progress dialog appears before any location is read; each path below either sends a
		// request or calls showUnableGetLocation, which removes it.
		showDialog(PROGRESS_DIALOG_ID);
		mLocationCurrent = mLbsService.getLocation();

		if (mLocationCurrent != null) {
			// Because callState in onCreate always leaves mState set, this normally takes the else
			// branch, which gives the retained receiver the current instance before the request.
			if (mState == null) {
				mState = new State();
				mState.showingDialog = false;
				mState.receiver = new ResultReceiverDelegable(new Handler(),
						this);
				setReceiver(mState.receiver);
			} else {
				setReceiver(mState.receiver);
				mState.receiver.delegate(this);
			}
			// The tile's radius is passed as the first argument of every location request. The
			// radius unit is always MILE or the upper-cased km string chosen in onCreate.
			RestServiceHelper.currentLocation(getApplicationContext(),
					this.getReceiver(), mStrRadius,
					String.valueOf(mLocationCurrent.getLatitude()),
					String.valueOf(mLocationCurrent.getLongitude()),
					mStrRadiusUnit);

		} else {
			// Fallback when LbsService has no location: SearchLocation is tried only if Google
			// Play services reports SUCCESS. Any other status, or a null result, ends in the
			// unable-to-get-location dialog, and this path reuses whatever receiver callState set
			// up.
			int mStatus = GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(getBaseContext());
			if (mStatus == ConnectionResult.SUCCESS) {
				mLocationCurrent = SearchLocation.searchLocation(mContext);
				if (mLocationCurrent != null) {
					RestServiceHelper.currentLocation(getApplicationContext(),
							this.getReceiver(), mStrRadius,
							String.valueOf(mLocationCurrent.getLatitude()),
							String.valueOf(mLocationCurrent.getLongitude()),
							mStrRadiusUnit);
				} else {
					showUnableGetLocation();
				}
			} else {
				showUnableGetLocation();
			}
		}
	}

	/**
	 * Dialog message to open the access location services.
	 * */
	protected void openLocationService() {
		mDialog = new Dialog(this);
		mDialog.setContentView(R.layout.privacy_msg);
		final TextView mTxtMsg = (TextView) mDialog
				.findViewById(R.id.txt_privacy_msg_desc);
		mTxtMsg.setText(mLocaleChanger
				.translate(
						getResources()
								.getString(
										R.string.common_err_unable_to_connect_location_service),
						"msg.locationservice"));

		final Button mBtnEnable = (Button) mDialog
				.findViewById(R.id.btn_accept);
		mBtnEnable.setText(mLocaleChanger.translate(getResources().getString(
				R.string.common_btn_ok), "cmd.ok"));

		mBtnEnable.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 4 has no test in onActivityResult, so returning from this screen
				// always reruns functionCallDynamically.
				startActivityForResult(new Intent(
						Settings.ACTION_LOCATION_SOURCE_SETTINGS),
						SETTINGS_LOCATION_SERVICE_ENABLED);
				mDialog.cancel();
			}
		});
		final Button mBtnDisable = (Button) mDialog
				.findViewById(R.id.btn_decline);
		mBtnDisable.setText(mLocaleChanger.translate(getResources().getString(
				R.string.common_btn_close), "cmd.close"));
		mBtnDisable.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Refusing to open the location settings ends the screen.
				mDialog.cancel();
				finish();
			}
		});
		mDialog.setTitle(getResources().getString(
				R.string.common_lbl_location_service_off));
		mDialog.setCancelable(false);
		mDialog.show();
	}

	/**
	 * Dialog message to open the access gps services.
	 * */
	protected void openGpsService() {
		mDialog = new Dialog(this);
		mDialog.setContentView(R.layout.privacy_msg);
		
		final TextView mTxtMsg = (TextView) mDialog.findViewById(R.id.txt_privacy_msg_desc);
		mTxtMsg.setText(mLocaleChanger.translate(getResources().getString(R.string.common_msg_enable_gps), "msg.enablelocationservice"));
		
		final Button mBtnEnable = (Button) mDialog.findViewById(R.id.btn_accept);
		mBtnEnable.setText("Enable GPS");
		mBtnEnable.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 3 makes onActivityResult require the GPS provider and a network
				// before searching.
				startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
						SETTINGS_GPS_ENABLED);
				mDialog.cancel();
			}
		});
		
		final Button mBtnDisable = (Button) mDialog.findViewById(R.id.btn_decline);
		mBtnDisable.setText("Do Nothing");
		mBtnDisable.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.cancel();
				finish();
			}
		});
		mDialog.setTitle(mLocaleChanger.translate(getResources().getString(R.string.common_msg_information), "app.information"));
		mDialog.setCancelable(false);
		mDialog.show();
	}

	/**
	 * Dialog message for private terms and condition details.
	 * */
	protected void showPrivacyMsg() {
		mDialog = new Dialog(this);
		mDialog.setContentView(R.layout.privacy_msg);
		final TextView mTextViewMessage = (TextView) mDialog
				.findViewById(R.id.txt_privacy_msg_desc);
		mTextViewMessage.setText(mLocaleChanger.translate(getResources()
				.getString(R.string.lbs_msg_privacy_text), "msg.privacytext"));

		// Kept in fields because mObjBtnClickListener compares the clicked view's id against these
		// buttons.
		mBtnAccept = (Button) mDialog.findViewById(R.id.btn_accept);
		mBtnDecline = (Button) mDialog.findViewById(R.id.btn_decline);

		mBtnAccept.setText(mLocaleChanger.translate(getResources().getString(
				R.string.lbs_btn_accept), "cmd.accept"));
		mBtnDecline.setText(mLocaleChanger.translate(getResources().getString(
				R.string.lbs_btn_decline), "cmd.decline"));

		mBtnAccept.setOnClickListener(mObjBtnClickListener);
		mBtnDecline.setOnClickListener(mObjBtnClickListener);
		mDialog.setTitle(mLocaleChanger.translate(getResources().getString(
				R.string.lbs_msg_privacy_title), "msg.privacymessage"));
		mDialog.setCancelable(false);
		mDialog.show();
	}

	/**
	 * Dialog message to open the access network services when no network
	 * is available.
	 * */
	private void openNetworkProvider() {
		mDialog = new Dialog(this);
		mDialog.setContentView(R.layout.privacy_msg);
		final TextView mTxtMsg = (TextView) mDialog
				.findViewById(R.id.txt_privacy_msg_desc);
		mTxtMsg.setText(mLocaleChanger.translate(getResources().getString(
				R.string.common_err_internet_unavailable), "app.errornetwork"));
		final Button mBtnOk = (Button) mDialog.findViewById(R.id.btn_accept);
		mBtnOk.setText(R.string.common_btn_ok);
		mBtnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the context menu registered on the location button in onCreate, offering
				// Wi-Fi, mobile settings or cancel.
				openContextMenu(mBtnByLocation);
				mDialog.cancel();
			}
		});
		final Button mBtnCancel = (Button) mDialog
				.findViewById(R.id.btn_decline);
		mBtnCancel.setText(R.string.common_btn_cancel);
		mBtnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.cancel();
				finish();
			}
		});
		mDialog.setTitle(mLocaleChanger.translate(
				getString(R.string.common_msg_information),
				"app.information"));
		mDialog.setCancelable(false);
		mDialog.show();
	}

	/**
	 * Alert message invoked if unable to get the location service details.
	 * */
	private void showUnableGetLocation() {
		// Removes the progress dialog shown by showFindAtm before reporting the failure.
		removeDialog(PROGRESS_DIALOG_ID);
		mDialog = new Dialog(this);
		mDialog.setContentView(R.layout.future_msg);
		final TextView mTxtMsg = (TextView) mDialog
				.findViewById(R.id.txt_future_msg_desc);
		mTxtMsg.setText(mLocaleChanger.translate(
				getString(R.string.common_err_unable_to_get_location),
				"msg.locationunavailable"));

		final Button mBtnOk = (Button) mDialog.findViewById(R.id.btn_ok);
		mBtnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.cancel();
				finish();
			}
		});
		mDialog.setTitle(mLocaleChanger.translate(
				getString(R.string.common_msg_information),
				"app.information"));
		mDialog.setCancelable(false);
		mDialog.show();
	}

	/**
	 * Zip code information not available. So that invokes alert message to the
	 * user for connection.
	 * */
	private void showZipCodeMsg() {
		// The zip-code button leads only to this dialog, whose OK closes the screen.
		mDialog = new Dialog(this);
		mDialog.setContentView(R.layout.future_msg);
		final TextView mTxtMsg = (TextView) mDialog
				.findViewById(R.id.txt_future_msg_desc);
		mTxtMsg.setText(mLocaleChanger.translate(
				getString(R.string.common_err_unable_to_connect),
				"app.unabletoconnect"));
		final Button mBtnOk = (Button) mDialog.findViewById(R.id.btn_ok);
		mBtnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.cancel();
				finish();
			}
		});
		mDialog.setTitle(mLocaleChanger.translate(
				getString(R.string.common_msg_information),
				"app.information"));
		mDialog.setCancelable(false);
		mDialog.show();
	}

	/**
	 * Listener reacting to the screen and privacy dialog button clicks.
	 * */
	private OnClickListener mObjBtnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The first two ids belong to the screen buttons; Accept and Decline exist only after
			// showPrivacyMsg assigns them, and that is the only place this listener is attached to
			// them. Example: Accept stores true, so the rerun chain passes the consent check and
			// moves on to the location service.
			if (v.getId() == mBtnByLocation.getId()) {
				functionCallDynamically();
			} else if (v.getId() == mBtnByZipCode.getId()) {
				showZipCodeMsg();
			} else if (v.getId() == mBtnAccept.getId()) {
				mPrefsManager.putPrivacyMsg("privacy_msg_accept", true);
				mDialog.cancel();
				functionCallDynamically();
			} else if (v.getId() == mBtnDecline.getId()) {
				mPrefsManager.putPrivacyMsg("privacy_msg_accept", false);
				mDialog.cancel();
				finish();
			}
		}
	};
	
	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		// The returned State reaches the next instance through
		// getLastCustomNonConfigurationInstance in onCreate, so a request already in flight keeps
		// the same receiver after recreation.
		return mState;
	}

	/**
	 * Carries the receiver across recreation; showingDialog tells callState to show the progress
	 * dialog again, and it is set to false wherever a State is built here.
	 */
	public static class State {
		ResultReceiverDelegable receiver;
		boolean showingDialog;
	}
	
	/**
	 * For a new instance, builds a receiver bound to this activity. For a restored one, reuses the
	 * retained receiver and passes this activity to its delegate method, so the new instance
	 * replaces the destroyed one.
	 */
	private void callState() {
		if (mState == null) {
			mState = new State();
			mState.showingDialog = false;
			mState.receiver = new ResultReceiverDelegable(new Handler(), this);
			setReceiver(mState.receiver);
		} else {
			setReceiver(mState.receiver);
			mState.receiver.delegate(this);
			// Shows the progress dialog again when the retained state records it as showing.
			if (mState.showingDialog) {
				mProgressDialog.show();
			}
		}
	}

	@Override
	public void setResultReceiver(ResultReceiverDelegable resultReceiver) {
		mResultReceiver = resultReceiver;

	}

	@Override
	public ResultReceiverDelegable getResultReceiver() {
		return mResultReceiver;
	}
	
	@Override
	public void setReceiver(ResultReceiver mReceiver) {
		this.mReceiver = mReceiver;
		
	}

	@Override
	public ResultReceiver getReceiver() {
		return mReceiver;
	}
	
	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		// The result code is treated as an HTTP status: 200 opens the results screen, and 405, 406
		// and 404 show a dialog that closes this screen. Any other code matches no branch and
		// leaves the screen as it is.
		int mHttpStatus = resultCode;
		
		if (mHttpStatus == HttpStatus.SC_OK) {
			// The coordinates used for the search are published in static AppConstants fields, and
			// the original extras are forwarded as "lbs_bundle" for TilesLbsV2Activity.
			AppConstants.LATI_FROM = mLocationCurrent.getLatitude();
			AppConstants.LNGI_FROM = mLocationCurrent.getLongitude();
			Intent mIntent = new Intent(this, TilesLbsV2Activity.class);
			mIntent.putExtra("lbs_bundle", mBundle);
			startActivity(mIntent);
			finish();
			removeDialog(PROGRESS_DIALOG_ID);
		} else if (mHttpStatus == 405) {
			// Each failure branch clears the shared flag and removes the progress dialog before
			// showing its own dialog.
			mFlagCallDynamically = false;
			removeDialog(PROGRESS_DIALOG_ID);
			mDialog = new Dialog(this);
			mDialog.setContentView(R.layout.future_msg);
			final TextView mTxtMsg = (TextView) mDialog
					.findViewById(R.id.txt_future_msg_desc);
			mTxtMsg.setText(mLocaleChanger.translate(
					getString(R.string.common_err_unable_to_get_location),
					"msg.locationunavailable"));
			final Button mBtnOk = (Button) mDialog.findViewById(R.id.btn_ok);
			mBtnOk.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mDialog.cancel();
					finish();
				}
			});
			mDialog.setTitle(mLocaleChanger.translate(
					getString(R.string.common_msg_information),
					"app.information"));
			mDialog.setCancelable(false);
			mDialog.show();
		} else if (mHttpStatus == 406) {
			mFlagCallDynamically = false;
			removeDialog(PROGRESS_DIALOG_ID);
			mDialog = new Dialog(this);
			mDialog.setContentView(R.layout.future_msg);
			final TextView mTxtMsg = (TextView) mDialog
					.findViewById(R.id.txt_future_msg_desc);
			// Unlike the other messages, the timeout text comes straight from resources without
			// going through mLocaleChanger.
			mTxtMsg.setText(getResources().getString(
					R.string.common_err_connection_timeout));
			final Button mBtnOk = (Button) mDialog.findViewById(R.id.btn_ok);
			mBtnOk.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.cancel();
					finish();
				}
			});
			mDialog.setTitle(mLocaleChanger.translate(
					getString(R.string.common_msg_information),
					"app.information"));
			mDialog.setCancelable(false);
			mDialog.show();
		} else if (mHttpStatus == HttpStatus.SC_NOT_FOUND) {
			mFlagCallDynamically = false;
			String mStrMsgReason = null;
			// The payload may be a String or an Exception, and either yields a reason; the dialog
			// still shows the fixed no-ATM text, not the reason. When the payload is neither, or
			// the exception has no message, no dialog is built and the progress dialog is left in
			// place.
			Object obj = resultData.get("com.alwaysonmessage.temenos.rest.RESULT");
			
			if (obj instanceof String) {
				mStrMsgReason = (String) obj;
			} else if (obj instanceof Exception) {
				Exception mException = (Exception) obj;
				mStrMsgReason = mException.getMessage();
			}
			
			if (mStrMsgReason != null) {
				removeDialog(PROGRESS_DIALOG_ID);
				mDialog = new Dialog(this);
				mDialog.setContentView(R.layout.future_msg);
				final TextView mTxtMsg = (TextView) mDialog
						.findViewById(R.id.txt_future_msg_desc);
				mTxtMsg.setText(mLocaleChanger.translate(
						getString(R.string.common_err_unable_to_get_atmbranch),
						"msg.noatm"));
				final Button mBtnOk = (Button) mDialog
						.findViewById(R.id.btn_ok);
				mBtnOk.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.cancel();
						finish();
					}
				});
				mDialog.setTitle(mLocaleChanger.translate(
						getString(R.string.common_msg_information),
						"app.information"));
				mDialog.setCancelable(false);
				mDialog.show();
			}
		}
		
	}

}
