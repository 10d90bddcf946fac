/*
 * Shows the open-account tile: localized explanatory text, an apply-online button that starts a
 * RestServiceHelper request behind a progress dialog, and a call button that opens the dialer with
 * a customer-care number from the launching intent. The request reports back through a
 * ResultReceiverDelegable kept in a State object that is retained across configuration changes, so
 * a result that arrives after a rotation reaches the current instance. A 200 result opens
 * TilesOpenAccountChildActivity for a result, and when that child returns RESULT_OK this screen
 * finishes as well. Any other code closes the dialog and shows a toast.
 */
package com.dorvolin.mbanking.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.ResultReceiverDelegable;
import com.dorvolin.mbanking.ResultReceiverDelegate;
import com.dorvolin.mbanking.fragmentactivity.TilesHomeActivity;
import com.dorvolin.mbanking.rest.RestServiceHelper;
import com.dorvolin.mbanking.utils.LanguageUtils;
import com.dorvolin.mbanking.utils.Validation;

public class TilesOpenAccountActivity extends TilesHomeActivity implements ResultReceiverDelegate {

	private String mStrLang = "";
	private String mStrText = "";
	private String mStrButtonText1 = "";
	private String mStrButtonText2 = "";
	private Context mContext;
	/**
	 * Handed across configuration changes via getLastCustomNonConfigurationInstance, so the receiver and
	 * dialog flag survive a rotation.
	 */
	private State mState;
	/**
	 * Set in onCreate through setReceiver and returned by getReceiver.
	 */
	private ResultReceiver mReceiver;
	/**
	 * Filled only through setResultReceiver; onCreate stores its receiver in mReceiver instead.
	 */
	private ResultReceiverDelegable mResultReceiver;

	private String mStrPhoneNumber = "";

	private ProgressDialog mProgressDialog = null;
	/**
	 * Request code used both to start the child activity and to recognise its reply in
	 * onActivityResult.
	 */
	private static final int TASK_COMPLETED = 0;

	private static class State {

		boolean showingDialog;
		ResultReceiverDelegable receiver;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tiles_open_account);
		mContext = this;

		// The language code is applied to the configuration before any text below is translated,
		// so the translated strings and the resources use the same language.
		mStrLang = RestServiceHelper.buildLanguageCode(mContext);

		LanguageUtils.setConfiguredLanguage(mStrLang, mContext);

		final TextView mOpenAccountText = (TextView) findViewById(R.id.trx_apply_online);

		final Button mBtnApplyOnline = (Button) findViewById(R.id.btn_apply_online);
		final Button mBtnCallCustomer = (Button) findViewById(R.id.btn_signup_serviceportal);

		mBtnApplyOnline.setOnClickListener(mObjBtnClickListener);
		mBtnCallCustomer.setOnClickListener(mObjBtnClickListener);

		// translate receives the resource text as its default together with a lookup key.
		mStrText = mLocaleChanger.translate(mContext.getResources().getString(R.string.common_lbl_apply_online), "msg.openaccount");
		mOpenAccountText.setText(mStrText);

		mStrButtonText1 = mLocaleChanger.translate(mContext.getResources().getString(R.string.common_btn_apply_online), "cmd.applyonline");
		mBtnApplyOnline.setText(mStrButtonText1);

		mStrButtonText2 = mLocaleChanger.translate(mContext.getResources().getString(R.string.signup_lbl_customer_care), "cmd.callus");
		mBtnCallCustomer.setText(mStrButtonText2);

		// With extras, a phone number that Validation.isAvailable rejects is replaced by the
		// signup_msg_phone_number resource. Without extras the number stays "", and the check
		// below disables the call button.
		if (getIntent().getExtras() != null) {

			mStrPhoneNumber = getIntent().getStringExtra(getString(R.string.final_kyc_key_customer_care));

			mStrPhoneNumber = Validation.isAvailable(mStrPhoneNumber) ? mStrPhoneNumber : getString(R.string.signup_msg_phone_number);

		}

		if (mStrPhoneNumber.equals("")) {
			mBtnCallCustomer.setEnabled(false);
		}
		/* This activity calls ChildActivity */

		// A subclass may retain its own state object instead, so only a State of this class is reused.
		Object mObjectRetained = getLastCustomNonConfigurationInstance();
		mState = mObjectRetained instanceof State ? (State) mObjectRetained : null;

		if (mState == null) {

			mState = new State();
			mState.showingDialog = false;
			// The Handler is created on the thread running onCreate, so results are delivered
			// there; the receiver forwards them to this activity.
			mState.receiver = new ResultReceiverDelegable(new Handler(), this);

			setReceiver(mState.receiver);

		} else {

			setReceiver(mState.receiver);
			// Rebinding the retained receiver sends later results to this new instance and not to
			// the destroyed one.
			mState.receiver.delegate(this);

			if (mState.showingDialog) {

				mProgressDialog.show();
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK from the child closes this screen; any other result, for example
		// RESULT_CANCELED after Back, returns the user here.
		if (requestCode == TASK_COMPLETED && resultCode == RESULT_OK) {
			finish();
		}

	}

	private View.OnClickListener mObjBtnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.btn_apply_online:

				// The first call builds the dialog through onCreateDialog case 0; removeDialog(0)
				// in onReceiveResult discards it again.
				showDialog(0);

				RestServiceHelper.remoteData1(getApplicationContext(), mState.receiver);

				break;

			case R.id.btn_signup_serviceportal:

				// ACTION_DIAL opens the dialer with the number filled in; the user still has to
				// place the call.
				Uri mUriCall = Uri.parse("tel:" + mStrPhoneNumber);

				Intent mIntentCall = new Intent(Intent.ACTION_DIAL, mUriCall);

				startActivity(mIntentCall);

				break;
			default:
				break;

			}

		}
	};

	@Override
	protected boolean onPrepareOptionsPanel(View view, Menu menu) {
		// Returning false keeps the options panel from showing on this screen.
		return false;
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		// The returned object comes back in the next instance's onCreate through
		// getLastCustomNonConfigurationInstance.
		return mState;
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		switch (id) {
		case 0:
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage(mLocaleChanger.translate(getString(R.string.common_msg_pleasewait), "app.pleasewaitloading"));
			mProgressDialog.setIndeterminate(true);
			// The dialog cannot be cancelled, so it stays open until onReceiveResult removes it.
			mProgressDialog.setCancelable(false);
			return mProgressDialog;
		default:
			return null;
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
	public void setReceiver(ResultReceiver receiver) {
		mReceiver = receiver;
	}

	@Override
	public ResultReceiver getReceiver() {
		return mReceiver;
	}

	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {

		// 200 is success, 405 shows the unable-to-connect message, and every other code shows the
		// payload that RestServiceHelper sent.
		if (resultCode == 200) {

			long mLongStartTime = System.currentTimeMillis();

			Intent mObjIntent = new Intent(this, TilesOpenAccountChildActivity.class);
			mObjIntent.putExtra(getString(R.string.final_tiles_title), getIntent().getStringExtra(getString(R.string.final_tiles_title)));
			mObjIntent.putExtra(getString(R.string.final_kyc_key_customer_care), mStrPhoneNumber);
			// Passes the launch time in milliseconds to the child.
			mObjIntent.putExtra("rdc_start_time", mLongStartTime);
			startActivityForResult(mObjIntent, TASK_COMPLETED);

			removeDialog(0);

		} else if (resultCode == 405) {
			removeDialog(0);
			Toast.makeText(this, mLocaleChanger.translate(getString(R.string.common_err_unable_to_connect), "app.unabletoconnect"),
					Toast.LENGTH_LONG).show();
		} else {
			String mStrResultData;
			// A String payload is shown as it is, and an Exception payload is shown as its
			// message. Anything else, including a missing key, is shown as the translated generic
			// error.
			Object temp = resultData.get("com.alwaysonmessage.temenos.rest.RESULT");
			if (temp instanceof String) {
				mStrResultData = (String) temp;
			} else if (temp instanceof Exception) {
				mStrResultData = ((Exception) temp).getMessage();
			} else {
				mStrResultData = mLocaleChanger.translate(getString(R.string.common_err_text), "app.error");
			}
			removeDialog(0);

			Toast.makeText(this, mStrResultData, Toast.LENGTH_LONG).show();
		}
	}
}
