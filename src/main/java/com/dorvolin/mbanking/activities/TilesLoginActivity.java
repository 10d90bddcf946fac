/*
 * Runs the PIN login and first-time activation screen, and routes each outcome to the next screen
 * or to an error. onCreate loads the stored flags from the injected PairDao: whether the device is
 * already authenticated, its activation code, and the failed-PIN count. It also starts the
 * inactivity timer and blocks input when the count has reached the configured maximum. Tapping OK
 * or pressing Enter runs functionLogin, which checks the PIN offline through CryptoUtils or sends
 * it to the server through RestServiceHelper. If the device is not yet authenticated, it reveals
 * the activation fields, whose button runs functionActivation. Server replies arrive in
 * onReceiveResult, which dismisses the progress dialog and calls functionIfLoginSuccess or
 * functionIfLoginWrong; these keep the "pin_attempts" pair in step.
 */
package com.dorvolin.mbanking.activities;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.ResultReceiverDelegable;
import com.dorvolin.mbanking.ResultReceiverDelegate;
import com.dorvolin.mbanking.db.SqliteAdapter;
import com.dorvolin.mbanking.db.dao.PairDao;
import com.dorvolin.mbanking.fragmentactivity.ActionChangePinFragmentActivity;
import com.dorvolin.mbanking.fragmentactivity.BaseFragmentActivity;
import com.dorvolin.mbanking.fragmentactivity.LoginTabFragmentActivity;
import com.dorvolin.mbanking.fragmentactivity.TilesHomeActivity;
import com.dorvolin.mbanking.locale.LocaleChanger;
import com.dorvolin.mbanking.locale.LocaleHelper;
import com.dorvolin.mbanking.model.PinHolder;
import com.dorvolin.mbanking.rest.RestServiceHelper;
import com.dorvolin.mbanking.timeout.TimeOutManager;
import com.dorvolin.mbanking.utils.CryptoUtils;
import com.dorvolin.mbanking.utils.DialogUtils;
import com.dorvolin.mbanking.utils.LanguageUtils;
import com.dorvolin.mbanking.utils.Validation;

import org.apache.http.HttpStatus;

import java.util.Date;
import java.util.Properties;

public class TilesLoginActivity extends BaseFragmentActivity implements ResultReceiverDelegate {

	/**
	 * Static and filled by the injected setter below, so every instance and onCreate read the same
	 * DAO; it must be set before onCreate reads the stored pairs.
	 */
	public static PairDao mPairDao;
	private Context mContext = null;

	private TextView mTextviewPin = null;
	private TextView mTextviewActivation = null;

	private EditText mEdittextPin = null;
	private EditText mEdittextActivation = null;

	private Button mButtonPin = null;
	private Button mButtonActivation = null;

	private String mActivationCode;
	private int mPinKeyLength;
	private int mMaxPinAttempts;
	private int mPinAttempts;
	private String mCustomerId;
	private String mSignupOtp;
	private String mSessionId;

	/**
	 * True when the stored "already_authenticated_key" pair is "yes"; it decides whether the PIN
	 * button logs in or reveals the activation step.
	 */
	private boolean mFlagAuthorized;
	/**
	 * Read from the "lock" intent extra; while true, back is swallowed and a successful login
	 * finishes without opening the tab screen.
	 */
	private boolean mFlagLock = false;
	/**
	 * Set once the stored attempt count reaches the maximum; afterwards every text edit re-applies
	 * the blocking.
	 */
	private boolean mFlagAppBlocked = false;

	private TimeOutManager mTimeoutManager;
	/**
	 * Holds the message of the last server reply. It is shown in dialog 5 and as the field error,
	 * and it is cleared after each failure is reported.
	 */
	private String mStrMessage = "";
	private ResultReceiverDelegable mResultReceiverDelegable;
	private String mStrLanguage;

	// set once the login screen has been created
	public static boolean automaticUpdateDialog = false;

	@Inject
	public void setPairDao(PairDao pairDao) throws NoSuchMethodException {
		mPairDao = pairDao;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Public static flag set as soon as any login screen is created.
		automaticUpdateDialog = true;
		mContext = this;

		// for localization
		Properties props = LocaleHelper.getProperties(this);
		LocaleChanger lc = LocaleChanger.getInstance(props);
		mStrLanguage = RestServiceHelper.buildLanguageCode(mContext);
		if (Validation.isAvailable(mStrLanguage)) {
			// force configured language
			LanguageUtils.setConfiguredLanguage(mStrLanguage, mContext);
			String strTitle = lc.translate(getString(R.string.app_title), "app.title");
			setTitle(strTitle);
		}

		// The Arabic language code picks a separate layout; any other code, including one that
		// fails the isAvailable check, falls to the default layout.
		if (mStrLanguage.equalsIgnoreCase(getString(R.string.action_language_code_arabic))) {
			setContentView(R.layout.activity_tiles_login_ar);
		} else
			setContentView(R.layout.activity_tiles_login);

		refreshLocale();
		/*
		 * For session timeout lock
		 */
		if (getIntent().getExtras() != null) {
			// A missing "lock" extra defaults to false. An intent carrying APP_LOGOUT finishes
			// this screen straight away, but the rest of onCreate still runs.
			mFlagLock = getIntent().getBooleanExtra("lock", false);
			Log.d("TileLoginActivity", "App Lock Status" + mFlagLock + "AppConstants.APP_LOGOUT" + AppConstants.APP_LOGOUT);
			if (getIntent().getBooleanExtra(AppConstants.APP_LOGOUT, false)) {
				finish();
			}
		}
		/*
		 * For anonymous bar
		 */
		ActionBar actionBar;

		TextView textviewAnonymousBarHeaderTitle = (TextView) findViewById(R.id.include_anonymous_bar_header).findViewById(
				R.id.textview_anonymous_bar_header_title);
		textviewAnonymousBarHeaderTitle.setText(lc.translate(getString(R.string.title_login), "cmd.login"));
		textviewAnonymousBarHeaderTitle.setVisibility(0x00000008);

		actionBar = getActionBar();
		actionBar.setSubtitle(lc.translate(getString(R.string.title_login), "cmd.login"));
		mTextviewPin = (TextView) findViewById(R.id.pin_lbl);
		mTextviewActivation = (TextView) findViewById(R.id.activation_code_lbl);
		mEdittextPin = (EditText) findViewById(R.id.pin_txt);
		mEdittextActivation = (EditText) findViewById(R.id.activation_code_txt);

		mButtonPin = (Button) findViewById(R.id.pin_btn);

		mButtonActivation = (Button) findViewById(R.id.activation_code_btn);

		mButtonPin.setOnClickListener(mOnClickListener);
		mButtonActivation.setOnClickListener(mOnClickListener);

		mButtonPin.setOnFocusChangeListener(mOnFocusChangeListener);
		mButtonActivation.setOnFocusChangeListener(mOnFocusChangeListener);

		mEdittextPin.setOnKeyListener(mOnKeyListener);
		mEdittextActivation.setOnKeyListener(mOnKeyListener);

		// localized labels
		mTextviewPin.setText(lc.translate(getString(R.string.pin_lbl), "android.pin"));
		mTextviewActivation.setText(lc.translate(getString(R.string.activation_code_lbl), "msg.enteractivation"));
		mButtonPin.setText(lc.translate(getString(R.string.common_btn_ok), "cmd.ok"));
		mButtonActivation.setText(lc.translate(getString(R.string.common_btn_ok), "cmd.ok"));

		// When the inactivity timer expires on this screen, the alternative below sends a
		// broadcast with action "kill" and a fixed MIME type instead of the default timeout
		// handling; functionIfLoginSuccess clears it with null.
		mTimeoutManager = TimeOutManager.getInstance(TilesLoginActivity.this);

		mTimeoutManager.setAlternative(new TimeOutManager.AlternativeTimeout() {
			@Override
			public void execute() {
				Intent intent = new Intent("kill");
				intent.setType("vnd.android/assassin");
				sendBroadcast(intent);
			}
		});

		mTimeoutManager.startTimer();

		mEdittextPin.addTextChangedListener(new InputEditListener());
		mEdittextActivation.addTextChangedListener(new InputEditListener());

		// If the previous instance left its receiver as the non-configuration instance, a request
		// was in flight, so the receiver is re-pointed at this activity and the progress dialog is
		// shown again until the reply arrives.
		Object priorCallPin = getLastNonConfigurationInstance();

		if (priorCallPin instanceof ResultReceiverDelegable) {
			setActivationRequestReceiver((ResultReceiverDelegable) priorCallPin);
			getActivationRequestReceiver().delegate(this);
			showDialog(0);
		} else {

			setActivationRequestReceiver(new ResultReceiverDelegable(new Handler(), this));
		}

		// Only the exact string "yes" counts as authenticated; a missing pair leaves the device in
		// the activation flow.
		mFlagAuthorized = "yes".equals(mPairDao.get("already_authenticated_key"));

		if (mFlagAuthorized) {
			mEdittextPin.requestFocus();

			mActivationCode = mPairDao.get("activation_code_key");
		}

		try {
			// A stored count that is not a valid integer resets to zero instead of crashing.
			mPinAttempts = Integer.parseInt(mPairDao.get("pin_attempts"));
		} catch (NumberFormatException ex) {
			mPinAttempts = 0;
		}

		if (mPrefsManager.is("pin_numeric")) {
			mEdittextPin.setInputType(InputType.TYPE_CLASS_NUMBER);
			mEdittextPin.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}

		if (mPrefsManager.is("activation_code_numeric")) {
			mEdittextActivation.setInputType(InputType.TYPE_CLASS_NUMBER);
			mEdittextActivation.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}

		// The attempt count is read a second time here, with an availability check in place of the
		// exception path; the result for a well-formed value is the same.
		if (Validation.isAvailable(mPairDao.get("pin_attempts")))
			mPinAttempts = Integer.parseInt(mPairDao.get("pin_attempts"));
		else
			mPinAttempts = 0;

		mMaxPinAttempts = mPrefsManager.getInt("max_pin_retry_attempts");

		// For example, with a maximum of 3 and a stored count of 3, the screen opens already
		// blocked: fields take no input and both buttons are disabled.
		if (mPinAttempts >= mMaxPinAttempts) {
			mFlagAppBlocked = true;

			functionAppBlocking();
		}
	}

	@Override
	protected void onStart() {
		// Global flags tell other screens whether login is in the foreground; onStop clears them
		// together with the lock-related flags.
		AppConstants.FLAG_LOGIN_LAUNCHED = true;
		super.onStart();
	}

	@Override
	protected void onResume() {
		mFlagLoginLaunched = true;
		super.onResume();
	}

	@Override
	protected void onStop() {
		AppConstants.FLAG_LOGIN_LAUNCHED = false;
		AppConstants.FLAG_ON_STOPED = false;
		AppConstants.FLAG_SHAKE_OR_FACEDOWN = false;
		AppConstants.FLAG_LOCKING_APP = false;

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Drops the managed progress dialog so it is not restored against a destroyed activity.
		removeDialog(0);
	}

	@Override
	protected boolean onPrepareOptionsPanel(View view, Menu menu) {
		// Returning false keeps the options menu panel from being shown on this screen.
		return false;
	}

	/**
	 * Watches both fields. Each edit either re-applies the blocking, so a blocked screen stays
	 * blocked, or resets the inactivity timer, so typing keeps the timeout from firing.
	 */
	private class InputEditListener implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			if (mFlagAppBlocked)
				functionAppBlocking();
			else
				mTimeoutManager.resetTimer();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		String strDialogTitle;
		String strDialogMessage;

		switch (id) {
		case 0:
			ProgressDialog progress = new ProgressDialog(this);

			progress.setMessage(mLocaleChanger.translate(getString(R.string.checking_pin), "msg.checkingpin"));
			progress.setIndeterminate(true);
			progress.setCancelable(false);

			dialog = progress;

			break;
		case 1:
			strDialogTitle = mLocaleChanger.translate(getString(R.string.common_msg_information), "app.information");

			strDialogMessage = getString(R.string.common_err_internet_unavailable);

			dialog = DialogUtils.onCreateSingleButtonDialog(mContext, strDialogTitle, strDialogMessage);

			break;
		case 2:
			strDialogTitle = mLocaleChanger.translate(getString(R.string.common_msg_information), "app.information");

			strDialogMessage = getString(R.string.common_err_connection_timeout);

			dialog = DialogUtils.onCreateSingleButtonDialog(mContext, strDialogTitle, strDialogMessage);

			break;
		case 4:
			strDialogTitle = mLocaleChanger.translate(getString(R.string.common_msg_information), "app.information");

			strDialogMessage = mLocaleChanger.translate(getString(R.string.common_err_unavailable_items),
					"msg.novendorssavailable");

			dialog = DialogUtils.onCreateSingleButtonDialog(mContext, strDialogTitle, strDialogMessage);

			break;
		case 5:
			strDialogTitle = mLocaleChanger.translate(getString(R.string.common_msg_information), "app.information");

			dialog = DialogUtils.onCreateSingleButtonDialog(mContext, strDialogTitle, mStrMessage);

			break;
		}
		return dialog;
	}

	// back key is swallowed while the app is locked
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// When locked, a back key event is reported as handled without reaching super, so
		// onBackPressed never runs; all other keys pass through.
		return (mFlagLock && event.getKeyCode() == KeyEvent.KEYCODE_BACK) || super.dispatchKeyEvent(event);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The keyboard is hidden and old field errors are cleared before the button's action
			// runs, so a new error replaces the old one.
			InputMethodManager mInputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

			mInputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

			mEdittextPin.setError(null);
			mEdittextActivation.setError(null);

			switch (v.getId()) {
			case R.id.pin_btn:

				functionLogin();

				break;
			case R.id.activation_code_btn:

				functionActivation();

				break;
			}
		}
	};

	private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			InputMethodManager mInputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

			mInputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	};

	private View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keycode, KeyEvent event) {
			// Enter on key release in a field acts like tapping that field's OK button; the
			// listener still returns false, so the key is passed on to default handling.
			if (keycode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
				if (v == mEdittextPin) {
					mOnClickListener.onClick(mButtonPin);
				} else if (v == mEdittextActivation)

					mOnClickListener.onClick(mButtonActivation);
			}
			return false;
		}
	};

	/**
	 * Shows the final-attempt message on whichever field is visible, then makes both fields take
	 * no input and disables both buttons. Nothing here re-enables them; a later successful login
	 * only resets the stored count.
	 */
	private void functionAppBlocking() {
		if (mEdittextActivation.getVisibility() == View.VISIBLE)
			mEdittextActivation.setError(mLocaleChanger.translate(mStrMessage, "msg.pinfail3"));
		else
			mEdittextPin.setError(mLocaleChanger.translate(mStrMessage, "msg.pinfail3"));

		mEdittextPin.setInputType(InputType.TYPE_NULL);
		mEdittextActivation.setInputType(InputType.TYPE_NULL);

		mButtonPin.setEnabled(false);
		mButtonActivation.setEnabled(false);
	}

	private void functionLogin() {
		// Customer id, signup OTP, PIN length, maximum attempts and session id are loaded here on
		// every tap. functionActivation depends on them, and its button is only revealed by this
		// method, which keeps that order.
		int mAppOptions = mPrefsManager.getInt("app_options");

		mCustomerId = mPrefsManager.get("customer_id");
		mSignupOtp = mPrefsManager.get("signup_otp");
		mPinKeyLength = mPrefsManager.getInt("pin_key_length");
		mMaxPinAttempts = mPrefsManager.getInt("max_pin_retry_attempts");
		mSessionId = mPrefsManager.get("session_id");

		if (mFlagAuthorized) {
			mEdittextActivation.setText(mActivationCode);

			// When bit 0x00010000 of app_options is set, the PIN always goes to the server;
			// otherwise it is first checked offline against the stored authenticator.
			boolean flagServerAuthOnly = ((mAppOptions & 0x00010000) == 0x00010000);

			if (flagServerAuthOnly)
				functionIfLoginOnline();
			else
				functionIfLoginOffline();
		} else {

			// For a device not yet authenticated, the first tap does no login at all: it reveals
			// the activation field, label and button and hides the PIN button.
			mEdittextActivation.setVisibility(View.VISIBLE);
			mEdittextActivation.requestFocus();

			mButtonActivation.setVisibility(View.VISIBLE);
			mTextviewActivation.setVisibility(View.VISIBLE);

			mButtonPin.setVisibility(View.INVISIBLE);
		}
	}

	private void functionActivation() {
		// Stops only when both the customer id and the signup OTP are null; one of them alone is
		// enough to go on.
		if (mCustomerId == null && mSignupOtp == null) {
			Toast.makeText(mContext, R.string.invalid_customer, Toast.LENGTH_LONG).show();

			return;
		}

		if (!functionIsValidPin()) {
			return;
		}

		if (mEdittextActivation.getText().length() == 0) {

			if (mStrLanguage.equalsIgnoreCase(getString(R.string.action_language_code_arabic)))
				mEdittextActivation.setError(getResources().getString(R.string.invalid_activation_code_ar));

			else
				mEdittextActivation.setError(getResources().getString(R.string.invalid_activation_code));
			mEdittextActivation.requestFocus();
		} else {
			String strPin = mEdittextPin.getText().toString();
			String strActivationCode = mEdittextActivation.getText().toString();

			// The reply comes back through the shared receiver into onReceiveResult, which
			// dismisses the progress dialog shown next.
			RestServiceHelper.activationCodeRequest(getApplicationContext(), getActivationRequestReceiver(), mCustomerId,
					mSignupOtp, strPin, strActivationCode, mSessionId);

			showDialog(0);
		}
	}

	private boolean functionIsValidPin() {
		boolean isValid = false;

		// The PIN length must match exactly. For example, with a key length of 4, "123" and
		// "12345" both fail, and the message is formatted with 4.
		if (mEdittextPin.getText().length() != mPinKeyLength) {
			String strValidPinLength = String.format(getString(R.string.invalid_pin_length), mPinKeyLength);

			strValidPinLength = mLocaleChanger.translate(strValidPinLength, "msg.pinfail1");

			mEdittextPin.setError(strValidPinLength);
			mEdittextPin.requestFocus();
		} else
			isValid = true;

		return isValid;
	}

	private void functionIfLoginSuccess(String strMessage) {
		// A separate PairDao on a freshly opened adapter resets the attempt count to 0, so the
		// next onCreate does not start blocked.
		SqliteAdapter sqliteAdapter = new SqliteAdapter(mContext);

		sqliteAdapter.open();
		PairDao PairDao = new PairDao(sqliteAdapter);
		PairDao.persistPair("pin_attempts", String.valueOf(0));

		// The entered PIN is stored in the shared PinHolder and RestServiceHelper is told it
		// changed before either next screen starts.
		PinHolder.getInstance().setPin(mEdittextPin.getText().toString());
		RestServiceHelper.pinHasChanged();
		if ("yes".equals(PairDao.get("force_change_pin"))) {
			PinHolder.getInstance().setPin(mEdittextPin.getText().toString());
			Intent it = new Intent(mContext, ActionChangePinFragmentActivity.class);
			startActivity(it);

			Toast.makeText(mContext, mLocaleChanger.translate(getString(R.string.you_must_change_your_pin), "app.mustchangepin"),
					Toast.LENGTH_LONG).show();
		} else {
			// In lock mode no new screen is started; finishing below simply closes the lock
			// screen.
			if (!mFlagLock) {
				Intent mIntent = new Intent(mContext, LoginTabFragmentActivity.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

				mIntent.putExtra("message", strMessage);

				startActivity(mIntent);
			}
		}

		// The session is marked active and the timeout alternative is removed, so the timer's
		// default handling applies from here on, before this screen finishes.
		AppConstants.FLAG_SESSION = true;
		mTimeoutManager.setAlternative(null);
		mTimeoutManager.resetTimer();

		finish();
	}

	private void functionIfLoginWrong() {
		if (Validation.isAvailable(mStrMessage)) {
			// A message starting with "msg." is shown as a generic processing error and does not
			// count as a failed attempt.
			if (mStrMessage.startsWith("msg.")) {
				mStrMessage = mLocaleChanger.translate(getString(R.string.common_err_unable_to_process), "msg.catchallerror");
			} else {
				mPinAttempts += 1;

				// With a maximum of 3: the first failure gives "pinfail1" (or the
				// authentication-failed text before activation), the second equals max − 1 and
				// gives "pinfail2", and the third reaches the maximum and blocks the screen.
				if (mPinAttempts >= mMaxPinAttempts) {
					mStrMessage = mLocaleChanger.translate(mStrMessage, "msg.pinfail3");

					functionAppBlocking();
				} else if (mPinAttempts == mMaxPinAttempts - 1)
					mStrMessage = mLocaleChanger.translate(mStrMessage, "msg.pinfail2");

				else if (mPinAttempts < mMaxPinAttempts) {
					if (mFlagAuthorized)
						mStrMessage = mLocaleChanger.translate(mStrMessage, "msg.pinfail1");
					else
						mStrMessage = mLocaleChanger.translate(getString(R.string.authentication_failure),
								"app.authenticationfailed");
				}
			}
		} else
			mStrMessage = mLocaleChanger.translate(
					mLocaleChanger.translate(getString(R.string.common_err_unable_to_connect), "app.unabletoconnect"),
					"app.unabletoconnect");

		if (mEdittextActivation.getVisibility() == View.VISIBLE)
			mEdittextActivation.setError(mStrMessage);
		else
			mEdittextPin.setError(mStrMessage);

		// Cleared after display so a stale message does not carry into the next request.
		mStrMessage = "";

		SqliteAdapter sqliteAdapter = new SqliteAdapter(mContext);

		sqliteAdapter.open();
		PairDao PairDao = new PairDao(sqliteAdapter);

		// The count is persisted after every failure, including the non-counting cases, so it
		// survives a restart of the screen.
		PairDao.persistPair("pin_attempts", String.valueOf(mPinAttempts));
	}

	private void functionIfLoginOnline() {
		showDialog(0);

		RestServiceHelper.onlineAuth(mContext, getActivationRequestReceiver(), mEdittextPin.getText().toString());
	}

	private void functionIfLoginOffline() {
		String strAuthenticatorEncrypted = mPairDao.get("encrypted_authenticator_key");

		String strAuthenticatorHash = mPairDao.get("authenticator_hash_key");

		try {
			// A valid offline key logs in at once with no message. An invalid one is not treated
			// as a failure but is sent to the server, so only the server reply counts attempts.
			boolean isKeyValid = CryptoUtils.isKeyValid(mEdittextPin.getText().toString(), mActivationCode,
					strAuthenticatorEncrypted, strAuthenticatorHash);

			if (isKeyValid)
				functionIfLoginSuccess(null);
			else
				functionIfLoginOnline();

		} catch (Exception ex) {
			// show the error in the configured language (Arabic or English)
			// according to the error (empty or invalid PIN)
			mStrMessage = getString(R.string.common_err_login_failed);

			// Any exception during the offline check shows an empty-PIN or invalid-PIN error in
			// Arabic or the default language; no attempt is counted and nothing is sent.
			if (mStrLanguage.equalsIgnoreCase(getString(R.string.action_language_code_arabic))) {
				if (mEdittextPin.getText().toString().equals(""))
					mEdittextPin.setError(getResources().getString(R.string.pin_not_to_be_empty_ar));

				else
					mEdittextPin.setError(getResources().getString(R.string.invalid_pin_ar));
			} else if (mEdittextPin.getText().toString().equals(""))
				mEdittextPin.setError(getResources().getString(R.string.pin_not_to_be_empty));
			else
				mEdittextPin.setError(getResources().getString(R.string.invalid_pin));

			Log.e(getClass().toString(), "Invalid PIN");
		}
	}

	public void setActivationRequestReceiver(ResultReceiverDelegable activationRequestReceiver) {
		this.mResultReceiverDelegable = activationRequestReceiver;
	}

	public ResultReceiverDelegable getActivationRequestReceiver() {
		return mResultReceiverDelegable;
	}

	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		// Cleared first so a reply without data does not reuse the previous message.
		mStrMessage = "";

		if (resultData != null) {
			// The result entry may hold a plain message string or an exception; for an exception,
			// its message becomes the displayed text.
			Object objResult = resultData.get("com.alwaysonmessage.temenos.rest.RESULT");

			if (objResult instanceof String)
				mStrMessage = (String) objResult;
			else if (objResult instanceof Exception)
				mStrMessage = ((Exception) objResult).getMessage();
		}
		removeDialog(0);
		// Status checks run in order: 405 shows dialog 1, 406 and anything from 503 up show a
		// toast, 200 logs in and 404 counts as a wrong PIN. Other codes, for example 401 or 500,
		// only dismiss the progress dialog.
		if (resultCode == HttpStatus.SC_METHOD_NOT_ALLOWED) {
			showDialog(1);
		} else if (resultCode == HttpStatus.SC_NOT_ACCEPTABLE) {
			Toast.makeText(
					TilesLoginActivity.this,
					mLocaleChanger.translate(getString(R.string.common_err_unable_to_connect),
							"app.unabletoconnect"), Toast.LENGTH_LONG).show();
		} else if (resultCode == HttpStatus.SC_SERVICE_UNAVAILABLE) {
			Toast.makeText(TilesLoginActivity.this, "Unable to connect to server", Toast.LENGTH_LONG).show();

		}

		else if (resultCode >= HttpStatus.SC_SERVICE_UNAVAILABLE) {
			Toast.makeText(TilesLoginActivity.this, "Unable to connect to server", Toast.LENGTH_LONG).show();
		}

		else if (resultCode == HttpStatus.SC_OK) {
			// On success, an available message is replaced by the authentication-OK string;
			// otherwise the empty message is passed on.
			mStrMessage = Validation.isAvailable(mStrMessage) ? getString(R.string.authentication_ok) : mStrMessage;

			// keep track of the last sync time
			SqliteAdapter sqliteAdapter = new SqliteAdapter(mContext);

			sqliteAdapter.open();
			PairDao PairDao = new PairDao(sqliteAdapter);

			// Stores the current time in milliseconds as the last sync before leaving the screen.
			PairDao.persistPair("last_sync", String.valueOf(new Date().getTime()));
			functionIfLoginSuccess(mStrMessage);

		} else if (resultCode == HttpStatus.SC_NOT_FOUND) {
			functionIfLoginWrong();
		}
	}

	// return to the tiles home page on back press
	@Override
	public void onBackPressed() {
		// exit anonymous activity
		super.onBackPressed();

		// After the default back handling, the home tiles screen is brought to the front, with the
		// screens above it cleared and an existing instance reused, and this screen finishes.
		Intent myIntent = new Intent(this, TilesHomeActivity.class);
		myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(myIntent);

		finish();
	}
}
