/*
 * Base tile screen: it publishes its action bar, context, resources and fragment manager through
 * static fields, loads the locale translator and runs the tile configuration request.
 * functionRequestTiles builds the progress dialog and a State whose result receiver points at this
 * activity, then starts the request. onReceiveResult handles the receiver's callbacks: it advances
 * the bar on 408, and on any other code it closes the bar and reacts to that code. The State
 * survives a configuration change through onRetainCustomNonConfigurationInstance, so a recreated
 * instance can resume a running download and point the receiver at itself.
 */
package com.dorvolin.mbanking.fragmentactivity;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import com.dorvolin.mbanking.App;
import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.ResultReceiverDelegable;
import com.dorvolin.mbanking.ResultReceiverDelegate;
import com.dorvolin.mbanking.activities.SplashScreenActivity;
import com.dorvolin.mbanking.dialogfragment.TilesAnonymousDialogFragment;
import com.dorvolin.mbanking.interfaces.EventDialogFragmentInterface;
import com.dorvolin.mbanking.locale.LocaleChanger;
import com.dorvolin.mbanking.locale.LocaleHelper;
import com.dorvolin.mbanking.model.Language;
import com.dorvolin.mbanking.rest.RestServiceHelper;

import java.util.Properties;

public class TilesAnonymousActivity extends FragmentActivity implements ResultReceiverDelegate, EventDialogFragmentInterface {
	
	/**
	 * Every instance's onCreate overwrites these static fields, so they refer to the most recently
	 * created tile screen. They are also what functionUpdateTiles and functionSetURL use when
	 * called on a fresh TilesHomeActivity instance from this class.
	 */
	protected static ActionBar mActionBarAnonymous = null;
	protected static Context mContextAnonymous = null;
	protected static Resources mResourceAnonymous = null;
	protected static FragmentManager mFragmentManagerAnonymous = null;
	protected static DialogFragment mDialogFragment = null;
	public static LocaleChanger mLocaleChanger;

	protected ResultReceiverDelegable mResultReceiverDelegable;
	protected static Language mLanguage;
	protected ProgressDialog mProgressDialog;
	/**
	 * Null until initializeStateObject runs. onReceiveResult and functionRequestTiles dereference
	 * both this and mProgressDialog, so a result must not arrive before a request has set them up.
	 */
	protected State mState;
	
	protected ResultReceiver mResultReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mActionBarAnonymous = getActionBar();
		mContextAnonymous = this;
		mResourceAnonymous = getResources();
		mFragmentManagerAnonymous = getSupportFragmentManager();

		Properties properties = LocaleHelper.getProperties(this);
		mLocaleChanger = LocaleChanger.getInstance(properties);
		mLanguage = new Language();
		// The returned language code is discarded here; TilesHomeActivity calls it again and uses
		// the value.
		RestServiceHelper.buildLanguageCode(mContextAnonymous);
		
		setContentView(R.layout.activity_tiles_anonymous);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		// Hands the State over across a configuration change; initializeStateObject picks it back
		// up with getLastCustomNonConfigurationInstance.
		return mState;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The dialog is null if no request was ever made; dismissing it keeps its window from
		// outliving the destroyed activity.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	protected boolean onPrepareOptionsPanel(View view, Menu menu) {
		// Returning false keeps the options panel from showing on this base screen;
		// TilesHomeActivity returns true to show its menu.
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.tiles_anonymous, menu);
		return true;
	}
	
	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		float progress = 0;
		// A 408 carries progress in the "progress" float extra, truncated to an int on the
		// dialog's 0–100 scale, so 37.9 becomes 37. Any other code ends the request, so the bar is
		// dismissed first.
		if (resultCode == 408) {
			//Progressbar
			progress = resultData != null ? resultData.getFloat("progress", 0) : 0;
			mState.progress = (int) progress;
			mProgressDialog.setProgress(mState.progress);
		} else {
			// Codes other than 200, 405, 406 and 404 stop here, with only the progress dialog
			// closed.
			mProgressDialog.dismiss();
			// On success the grid is rebuilt. functionUpdateTiles uses only static fields and
			// AppConstants, so it works on a new instance that never ran onCreate.
			if (resultCode == 200) {
				// Response,Request Completed (200) - Success:
				new TilesHomeActivity().functionUpdateTiles();
				Log.d("Tiles......", "result is okay!!");
				if (mDialogFragment != null) {
					mDialogFragment.dismiss();
				}
			} else if (resultCode == 405) {
				// Any open dialog is replaced by error dialog 1, whose message goes through the
				// LocaleChanger with the key app.unabletoconnect.
				if (mDialogFragment != null) {
					mDialogFragment.dismiss();
				}
				Bundle mBundle = new Bundle();
				mBundle.putInt("bundle_dialog_id",1);
				mBundle.putString("bundle_dialog_title",mContextAnonymous.getString(R.string.common_lbl_error));
				mBundle.putString("bundle_dialog_message",mLocaleChanger.translate(getString(R.string.common_err_unable_to_connect),"app.unabletoconnect"));
				mBundle.putString("bundle_dialog_button_1",mContextAnonymous.getString(R.string.common_btn_close));
				showDialogFragment(mBundle, mContextAnonymous.getString(R.string.final_dialog_alert));
			} else if (resultCode == 406) {
				// A 406 only closes the open dialog; nothing else is shown.
				if (mDialogFragment != null) {
					mDialogFragment.dismiss();
				}
			} else if (resultCode == 404) {
				if (mDialogFragment != null) {
					mDialogFragment.dismiss();
				}
				// The message starts out empty, so a result that is neither a String nor an
				// Exception still opens dialog 5 with a blank body. Only an Exception whose
				// getMessage returns null suppresses the dialog.
				String mStrMessage = "";
				Object mObjectResult = resultData.get("com.alwaysonmessage.temenos.rest.RESULT");
				if (mObjectResult instanceof String) {
					mStrMessage = (String) mObjectResult;
				} else if (mObjectResult instanceof Exception) {
					mStrMessage = ((Exception) mObjectResult).getMessage();
				}
				if (mStrMessage != null) {
					Bundle mBundle = new Bundle();
					mBundle.putInt("bundle_dialog_id",5);
					mBundle.putString("bundle_dialog_title",mContextAnonymous.getString(R.string.common_lbl_error));
					mBundle.putString("bundle_dialog_message",mStrMessage);
					mBundle.putString("bundle_dialog_button_1",mContextAnonymous.getString(R.string.common_btn_close));
					showDialogFragment(mBundle, mContextAnonymous.getString(R.string.final_dialog_alert));
				}
			}
		}
	}
	
	@Override
	public void onClickDialogPositive(DialogFragment dialogFragment) {
		// The tag is read before the dismiss. Only the language-confirmation dialog has a positive
		// action, which resets the app.
		String mStrTag = dialogFragment.getTag();
		dialogFragment.dismiss();
		if(mStrTag.equals(getString(R.string.final_dialog_language_confirmation))) {
			functionResetApp(); 
		}
	}
	
	@Override
	public void onClickDialogNegative(DialogFragment dialogFragment) {
		dialogFragment.dismiss();
	}
	
	@Override
	public void onClickDialogView(DialogFragment dialogFragment, View view) {
		String mStrTag = dialogFragment.getTag();
		// Only the non-production URL dialog reacts to its view. The trimmed text of its edit
		// field becomes the new server URL through functionSetURL.
		if(mStrTag.equals(getString(R.string.final_dialog_non_production))) {
			dialogFragment.dismiss();
			EditText mEditTextMessage = (EditText) view.findViewById(R.id.editview_fragment_dialog_1);
			new TilesHomeActivity().functionSetURL(mEditTextMessage.getText().toString().trim());
		}
	}
	
	public void functionRequestTiles() {
		// The progress dialog and State are rebuilt on every call. The request then gets the
		// State's receiver, which initializeStateObject points at this activity.
		initializeStateObject();

		RestServiceHelper.configTiles(mContextAnonymous,mState.receiver);
		mState.progress = 0;
		mProgressDialog.setProgress(mState.progress);
		// The downloading flag tells a recreated instance to show the dialog again at
		// mState.progress.
		mState.downloading = true;
		mProgressDialog.show();
	}

	public void functionResetApp() {
		App app = App.getInstance();
		// Application data is cleared and this screen finished before the splash screen starts, so
		// the splash screen opens on the cleared data.
		app.clearApplicationData();
		finish();
		startActivity(new Intent(getApplicationContext(),SplashScreenActivity.class));
	}
	
	public void showDialogFragment(int id) {
		Bundle mBundle = new Bundle();
		mBundle.putInt("bundle_dialog_id",id);
		// Both overloads keep the dialog in the static mDialogFragment, which result handling and
		// functionSetURL later dismiss.
		mDialogFragment = TilesAnonymousDialogFragment.newInstance(mBundle);
		mDialogFragment.show(getSupportFragmentManager(), "dialog");
	}
	
	public void showDialogFragment(Bundle bundle, String strDialogTag) {
		mDialogFragment = TilesAnonymousDialogFragment.newInstance(bundle);
		mDialogFragment.show(getSupportFragmentManager(), strDialogTag);
	}

	/**
	 * Outlives the activity across configuration changes; progress uses the dialog's 0–100 scale.
	 */
	protected static class State {
		ResultReceiverDelegable receiver;
		int progress;
		public boolean downloading;
	}

	protected void initializeStateObject() {
		// Progress bar
		mProgressDialog = new ProgressDialog(mContextAnonymous);
		mProgressDialog.setMessage(mContextAnonymous.getString(R.string.authorisation_msg_sending_auth_code));
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setMax(100);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(false);

		// save state information
		// A subclass may retain its own state object instead, so only a State of this class is reused.
		Object mObjectRetained = getLastCustomNonConfigurationInstance();
		mState = mObjectRetained instanceof State ? (State) mObjectRetained : null;
		// Without a retained State, the receiver gets a Handler on the calling thread's looper and
		// this activity as its delegate.
		if (mState == null) {
			mState = new State();
			mState.progress = 0;
			mState.downloading = false;
			// keep a reference to the activity in the receiver
			mState.receiver = new ResultReceiverDelegable(new Handler(), this);
		} else {
			// if there was a download still going on,
			// update the reference to the Activity
			// in the now new instance of the Activity
			if (mState.downloading) {
				mProgressDialog.show();
				mProgressDialog.setProgress(mState.progress);
			}
			mState.receiver.delegate(this); // update the existing activity reference
		}
	}

	public void setResultReceiver(ResultReceiverDelegable resultReceiver) {
		this.mResultReceiverDelegable = resultReceiver;
	}

	public ResultReceiverDelegable getResultReceiver() {
		return this.mResultReceiverDelegable;
	}
	
	/**
	 * mResultReceiver and mResultReceiverDelegable are kept apart from mState.receiver, which is
	 * the receiver requests use.
	 */
	public void setReceiver(ResultReceiver receiver) {
		this.mResultReceiver = receiver;
	}
	
	public ResultReceiver getReceiver() {
		return this.mResultReceiver;
	}
	
}
