/*
 * Takes an authorisation code from the user and sends it with RestServiceHelper.authoriseDownload,
 * showing a horizontal progress dialog while the request runs. Results come back through a
 * ResultReceiverDelegable kept in a retained State object. After a configuration change, the new
 * instance gets the same receiver, progress value and downloading flag, and attaches itself with
 * delegate(this). onReceiveResult turns code 408 into progress updates. Other codes become error
 * dialogs or field errors, and code 200 stores a completion flag and moves to TilesLoginActivity.
 * readSms can collect upper-case words from SMS inbox bodies, which dialog 3 offers as a pick
 * list.
 */
package com.dorvolin.mbanking.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.ResultReceiverDelegable;
import com.dorvolin.mbanking.ResultReceiverDelegate;
import com.dorvolin.mbanking.fragmentactivity.TilesHomeActivity;
import com.dorvolin.mbanking.rest.RestServiceHelper;
import com.dorvolin.mbanking.utils.DialogUtils;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.List;

public class TilesAuthunticationActivity extends TilesHomeActivity implements
		ResultReceiverDelegate {

	private EditText mEdtTextAuthorizationCode;
	private Button mBtnAuthorizationGo, mBtnAuthorizationReadSms;
	/**
	 * Candidate codes as filled by readSms. The read-SMS button is made visible only when this
	 * list has at least one entry. Dialog 3 reads it directly, so it must be non-null before
	 * showDialog(3).
	 */
	private List<String> mListPossibleCodes = null;
	private Context mContext = null;

	/**
	 * Survives recreation through onRetainCustomNonConfigurationInstance. callClassState sets it,
	 * and the click and result handlers dereference it, so it must be set before either runs.
	 */
	private State mState = null;
	private ProgressDialog mProgressDialog = null;
	/**
	 * Compared with the Arabic language code to choose between the Arabic and default layouts and
	 * error strings.
	 */
	String mStrLanguage = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The language is read before setContentView because it decides which layout is inflated.
		mStrLanguage = RestServiceHelper.buildLanguageCode(mContextAnonymous);
		if(mStrLanguage.equalsIgnoreCase(getString(R.string.action_language_code_arabic))){
			setContentView(R.layout.activity_tiles_authentication_ar);
		}else{
			setContentView(R.layout.activity_tiles_authentication);
		}
		mStrLanguage = RestServiceHelper.buildLanguageCode( mContextAnonymous );
		mContext = this;
		TextView mTextViewKey = (TextView) findViewById(R.id.auth_key_lbl);
		mTextViewKey.setText(mLocaleChanger.translate(getString(R.string.authorisation_msg_enter_key), "app.authenticationkey"));
		/* EditText */
		mEdtTextAuthorizationCode = (EditText) findViewById(R.id.auth_key_txt);
		/* Buttons */
		mBtnAuthorizationGo = (Button) findViewById(R.id.auth_key_btn);
		mBtnAuthorizationReadSms = (Button) findViewById(R.id.read_sms_msgs);
		/* Hide */
		mBtnAuthorizationReadSms.setVisibility(View.GONE);
		/* Set text to buttons */
		mBtnAuthorizationGo.setText(mLocaleChanger.translate(getString(R.string.authorisation_btn_go), "cmd.authorisation"));
		mBtnAuthorizationReadSms.setText(mLocaleChanger.translate(getString(R.string.login_msg_sms_inbox), "cmd.inbox"));
		/* Attach listeners to widgets */
		mEdtTextAuthorizationCode.setOnKeyListener(mOnKeyListener);
		mBtnAuthorizationGo.setOnClickListener(mOnClickListener);
		// Hides the soft keyboard whenever the Go button gains or loses focus.
		mBtnAuthorizationGo.setOnFocusChangeListener(mOnFocusChangeListener);
		mBtnAuthorizationReadSms.setOnClickListener(mOnClickListener);
		if (mListPossibleCodes != null && mListPossibleCodes.size() > 0) {
			mBtnAuthorizationReadSms.setVisibility(View.VISIBLE);
		}
		// Creates the progress dialog and restores or creates State. Both are used by the
		// listeners above, so this has to finish inside onCreate.
		callClassState();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the dialog so it does not stay attached to the window of a destroyed activity.
		if (this.mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	private View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View view, int keyCode, KeyEvent event) {
			// Checking for ACTION_UP makes the submit fire once per key press rather than on both
			// the down and the up event. Returning false still lets the EditText handle the key.
			if ((keyCode == KeyEvent.KEYCODE_ENTER)
					&& (event.getAction() == KeyEvent.ACTION_UP)) {
				mOnClickListener.onClick(mBtnAuthorizationGo);
			}
			return false;
		}
	};

	private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	};

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// Both buttons share this listener, and the view id decides which branch runs.
			if (view.getId() == mBtnAuthorizationGo.getId()) {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
				// An empty field gets a language-specific error and focus, and downloading is
				// cleared, so no request is sent.
				if (mEdtTextAuthorizationCode.getText().toString().length() == 0) {
					if(mStrLanguage.equalsIgnoreCase(getString(R.string.action_language_code_arabic))){
						mEdtTextAuthorizationCode.setError(getString(R.string.invalid_auth_code_ar));
					}else{
						mEdtTextAuthorizationCode.setError(getString(R.string.invalid_auth_code));
					}
					mEdtTextAuthorizationCode.requestFocus();
					mState.downloading = false;
				} else {
					// The request is sent first; then progress is reset to 0 and the dialog shown.
					// Setting downloading to true lets a recreated instance reshow the dialog in
					// callClassState.
					RestServiceHelper.authoriseDownload(getApplicationContext(),
							mState.receiver,
							mEdtTextAuthorizationCode.getText().toString());
					mState.progress = 0;
					mProgressDialog.setProgress(mState.progress);
					mState.downloading = true;
					mProgressDialog.show();
				}
			} else if (view.getId() == mBtnAuthorizationReadSms.getId()) {
				// Opens the code picker that onCreateDialog builds for id 3.
				showDialog(3);
			}
		}
	};

	/**
	 * Builds a dialog for each id passed to showDialog. Id 0 is a horizontal progress dialog with
	 * a maximum of 100. Ids 1 and 6 are single-button notices for no network and failed
	 * authentication. Id 3 lists the SMS candidate codes. Any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String mStrDialogTitle = "";
		String mStrDialogMessage = "";
		Dialog mDialog = null;
		switch (id) {
		/* Downloading Dialog */

		case 0:

			mStrDialogTitle = mLocaleChanger.translate(getString(R.string.common_msg_information), "app.information");
			mStrDialogMessage = mLocaleChanger.translate(getString(R.string.authorisation_msg_sending_auth_code), "app.processing");
			mProgressDialog = DialogUtils.onCreateProgressDialog(mContext, mStrDialogTitle, mStrDialogMessage);

			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setMax(100);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mDialog = mProgressDialog;
			break;
		case 1:
			mStrDialogTitle = mLocaleChanger.translate(getString(R.string.common_msg_information), "app.information");
			mStrDialogMessage = mLocaleChanger.translate(getString(R.string.common_err_internet_unavailable), "app.errornetwork");
			mDialog = DialogUtils.onCreateSingleButtonDialog(mContext, mStrDialogTitle, mStrDialogMessage);
			break;
		case 6:
			mStrDialogTitle = mLocaleChanger.translate(getString(R.string.common_msg_information), "app.information");
			mStrDialogMessage = mLocaleChanger.translate(getString(R.string.error_sending_auth_code), "app.authenticationfailed");
			mDialog = DialogUtils.onCreateSingleButtonDialog(mContext, mStrDialogTitle, mStrDialogMessage);
			break;
		/* Pick Authoriasation Code Dialog */
		case 3:
			String mStrTitle = mLocaleChanger.translate(getString(R.string.login_msg_pick_auth_code), "app.searching");;
			// The list is copied into an array because setItems takes a CharSequence[]. The array
			// is final so the click handler can index it by the chosen position.
			final CharSequence[] items = new CharSequence[mListPossibleCodes.size()];
			int i = 0;
			while (i < mListPossibleCodes.size()) {
				items[i] = mListPossibleCodes.get(i);
				i++;
			}
			builder.setTitle(mStrTitle)
					.setItems(items, new AlertDialog.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int item) {
							// Puts the chosen code in the field, then moves the cursor to its end
							// so that further typing appends to it.
							mEdtTextAuthorizationCode
									.setText(items[item]);
							// move cursor to end of text
							Editable etext = mEdtTextAuthorizationCode.getText();
							int nPosition = etext.length();
							Selection.setSelection(etext, nPosition);
						}
					});
			mDialog = builder.create();
			break;
		}
		return mDialog;
	}

	/**
	 * Returning false keeps the options panel from being shown on this screen.
	 */
	@Override
	protected boolean onPrepareOptionsPanel(View view, Menu menu) {
		return false;
	}

	/**
	 * Rebuilds mListPossibleCodes from inbox message bodies. Each body is split into words with a
	 * BreakIterator, and a word is kept only if it is longer than 13 characters and equal to its
	 * upper-case form. For example, in "Your key is ABCD1234EFGH5678" only the 16-character word
	 * passes. A 14-digit number passes too, since upper-casing leaves digits unchanged. Any
	 * exception is printed, and whatever was collected before it is kept.
	 */
	private void readSms() {
		this.mListPossibleCodes = new ArrayList<String>();
		Uri allMessage = Uri.parse("content://sms/inbox");
		try {
			Cursor cursor = this.getContentResolver().query(allMessage, null,
					null, null, null);

			while (cursor.moveToNext()) {

				int index = cursor.getColumnIndex("body");
				// Rows that have no body column give index -1 and are skipped.
				if (index != -1) {
					String body = cursor.getString(index);
					BreakIterator boundary = BreakIterator.getWordInstance();
					boundary.setText(body);
					int start = boundary.first();
					// start follows end, so each substring is one boundary span. Spaces and
					// punctuation also form spans, but they fail the length test.
					for (int end = boundary.next(); end != BreakIterator.DONE; start = end, end = boundary
							.next()) {
						String word = body.substring(start, end);
						if (word.length() > 13 && word.equals(word.toUpperCase())) {
							this.mListPossibleCodes.add(word);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void callClassState() {
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage(getString(R.string.authorisation_msg_sending_auth_code));
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setMax(100);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(false);

		// Non-null only when the previous instance returned its State from
		// onRetainCustomNonConfigurationInstance during a configuration change.
		mState = (State) getLastCustomNonConfigurationInstance();
		if (mState == null) {
			mState = new State();
			mState.progress = 0;
			mState.downloading = false;
			mState.receiver = new ResultReceiverDelegable(new Handler(), this);
		} else {
			// If a request was still in flight, the dialog is reshown at the saved progress.
			// delegate(this) points the retained receiver at this instance so results reach the
			// live activity.
			if (mState.downloading) {
				mProgressDialog.show();
				mProgressDialog.setProgress(mState.progress);
			}
			mState.receiver.delegate(this);
		}
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		return mState;
	}

	/**
	 * Holds what must outlive recreation: the last progress value (0 to 100, matching setMax),
	 * whether a request is in flight, and the receiver passed to the REST helper.
	 */
	private static class State {
		int progress;
		public boolean downloading;
		ResultReceiverDelegable receiver;
	}

	/*****************************
	 * ResultReceiverDelegate
	 ****************************/

	@Override
	public void setResultReceiver(ResultReceiverDelegable resultReceiverDelegable) {
		this.mResultReceiverDelegable = resultReceiverDelegable;
	}

	@Override
	public ResultReceiverDelegable getResultReceiver() {
		return this.mResultReceiverDelegable;
	}

	@Override
	public void setReceiver(ResultReceiver receiver) {
		this.mResultReceiver = receiver;
	}

	@Override
	public ResultReceiver getReceiver() {
		return this.mResultReceiver;
	}
	
	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		// Code 408 carries a float "progress", read with a default of 0. The cast truncates, so
		// 42.9 is shown as 42. Every other code dismisses the dialog before it is handled.
		if (resultCode == 408) {
			float progress = (resultData != null ? resultData.getFloat("progress", 0) : 0f);
			mState.progress = (int) progress;
			mProgressDialog.setProgress(mState.progress);
		} else {
			mProgressDialog.dismiss();
			if (resultCode == 405 /* NO_INTERNET */) {
				showDialog(1);
			} else if (resultCode == 406 /* REASON_REDIRECT */) {
				// no action needed
			} else if (resultCode == 503 /* REASON_SERVICE_UNAVAILABLE */) {
				showDialog(6);
			} else if (resultCode == 200 /* if received a result */) {
				// Stores "authorized_completed" as "yes" and opens the login screen with lock set
				// to false. finish() removes this screen from the back stack.
				SplashScreenActivity.mPairDao.persistPair("authorized_completed", "yes");
				Intent intent = new Intent(this, TilesLoginActivity.class);
				intent.putExtra("lock", false);
				startActivity(intent);
				finish();
			} else if (resultData != null
					&& resultData.containsKey("com.alwaysonmessage.temenos.rest.RESULT")) {
				Object result = resultData.get("com.alwaysonmessage.temenos.rest.RESULT");
				if (result instanceof String) {
					System.out
							.println("resultData.getString(RestConstants.RESULT)"
									+ resultData.getString("com.alwaysonmessage.temenos.rest.RESULT"));
					mEdtTextAuthorizationCode.setError((String) result); // the bank's refusal (its StatusText)
					mState.downloading = false;
				} else {
					mEdtTextAuthorizationCode
							.setError(mLocaleChanger.translate(getString(R.string.error_sending_auth_code), "app.authenticationfailed"));
				}
				mState.progress = 0;
				mProgressDialog.setProgress(mState.progress);
				mEdtTextAuthorizationCode.requestFocus();
			} else {
				// Without a payload, the generic translated failure text is shown and progress is
				// reset.
				mEdtTextAuthorizationCode
						.setError(mLocaleChanger.translate(getString(R.string.error_sending_auth_code), "app.authenticationfailed"));
				mEdtTextAuthorizationCode.requestFocus();
				mState.progress = 0;
				mProgressDialog.setProgress(mState.progress);
			}
		}
	}
	/*********************************
	 * End - ResultReceiverDelegate
	 ********************************/
}
