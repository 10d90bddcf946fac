package com.dorvolin.mbanking.fragmentactivity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.ResultReceiverDelegable;
import com.dorvolin.mbanking.ResultReceiverDelegate;
import com.dorvolin.mbanking.db.SqliteAdapter;
import com.dorvolin.mbanking.db.dao.PairDao;
import com.dorvolin.mbanking.fragment.MyBankingFragment;
import com.dorvolin.mbanking.fragment.MyFaouritesFragment;
import com.dorvolin.mbanking.fragment.MyServiceFragment;
import com.dorvolin.mbanking.rest.RestServiceHelper;
import com.dorvolin.mbanking.rest.State;
import com.dorvolin.mbanking.timeout.TimeOutManager;

import java.util.Date;
import java.util.List;

/**
 * Base of the logged-in screens: the locale, the languages menu arrays, the idle timeout, the
 * network error toast and the sync with the bank (RS) with its prompt once the data are older
 * than prompt_resync_check_time. Screens override onSyncFinished to reload what a sync stored.
 */
public class CommonFragmentActivity extends BaseFragmentActivity {

	/**
	 * Whether the resync prompt may be asked: cleared once it has been shown, set again by a
	 * successful sync and when the logged-in home closes (LoginTabFragmentActivity.onDestroy), so
	 * the next home asks again when the data are stale.
	 */
	protected static boolean FLAG_SYNCDIALOG_ASKED = true;

	protected ProgressDialog mProgressDialog;
	protected Menu mMenuSettings;
	protected MenuItem mMenuItemOverflow;
	protected TimeOutManager mTimeOutManager;
	protected TypedArray mTypedArrayLanguages;
	protected TypedArray mTypedArrayLanguagesCode;

	/**
	 * Retained across a recreation; its receiver takes the sync and language replies. Fragments of
	 * this screen read it through getLastCustomNonConfigurationInstance.
	 */
	private State mState;

	/**
	 * Kept apart from the screen's own ResultReceiverDelegate, so a subclass's onReceiveResult
	 * does not take the sync replies.
	 */
	private final ResultReceiverDelegate mSyncDelegate = new ResultReceiverDelegate() {
		@Override
		public void onReceiveResult(int resultCode, Bundle resultData) {
			// Every sync and language reply ends in functionSyncResult, whatever the subclass's
			// own receiver does.
			functionSyncResult(resultCode, resultData);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		refreshLocale();

		mTypedArrayLanguages = getResources().obtainTypedArray(R.array.action_languages);
		mTypedArrayLanguagesCode = getResources().obtainTypedArray(R.array.action_languages_code);
		mTimeOutManager = TimeOutManager.getInstance(this);

		// A subclass may retain its own state object instead, so only a rest State is reused.
		Object mObjectRetained = getLastCustomNonConfigurationInstance();
		if (mObjectRetained instanceof State) {
			mState = (State) mObjectRetained;
			// The retained receiver still points at the old instance's delegate. Without this,
			// replies would go to the destroyed screen.
			mState.getResultReceiverDelegable().delegate(mSyncDelegate);
			// A sync still running across the recreation gets its progress dialog back.
			if (mState.isShowingDialog()) {
				functionShowProgressDialog();
			}
		} else {
			mState = new State();
			mState.setShowingDialog(false);
			mState.setResultReceiverDelegable(new ResultReceiverDelegable(new Handler(), mSyncDelegate));
			// The same object serves as both the delegable and the receiver handed to requests.
			mState.setResultReceiver(mState.getResultReceiverDelegable());
		}
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		// Recorded at retention time because the dialog is lost with this window.
		mState.setShowingDialog(mProgressDialog != null && mProgressDialog.isShowing());
		return mState;
	}

	/**
	 * The receiver for the sync, resync and language replies of this screen.
	 */
	protected ResultReceiver getSyncReceiver() {
		return mState.getResultReceiver();
	}

	/**
	 * Lays a see-through view over the screen that restarts the idle timeout on every touch; the
	 * touch goes on to the views below.
	 */
	protected void functionTimeOutOverlayEnabled() {
		View mViewOverlay = new View(this);
		mViewOverlay.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				mTimeOutManager.resetTimer();
				return false;
			}
		});
		// addContentView puts the overlay over the current content, so this must be called after
		// setContentView.
		addContentView(mViewOverlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	protected void functionToastErrorNetworkConnection() {
		String mStrErrorNetworkConnection = mLocaleChanger.translate(getString(R.string.network_failure),
				"app.unabletoconnect");
		Toast.makeText(this, mStrErrorNetworkConnection, Toast.LENGTH_LONG).show();
	}

	/**
	 * The date of the last successful sync ("last_sync", epoch milliseconds), or "" when none.
	 */
	protected String functionGetSyncDate() {
		String mStrLastSync = functionGetLastSync();
		try {
			// Long.parseLong throws NumberFormatException for null as well, so a missing last_sync
			// gives "".
			return AppConstants.SYNC_DATE_FORMATER.format(new Date(Long.parseLong(mStrLastSync)));
		} catch (NumberFormatException e) {
			return "";
		}
	}

	/**
	 * True when the prompt may be asked and the last sync is older than
	 * prompt_resync_check_time minutes (or unknown).
	 */
	protected boolean functionGetSyncPrompt() {
		// Once the prompt has been shown, it is not asked again until a successful sync or the
		// home closing sets the flag back.
		if (!FLAG_SYNCDIALOG_ASKED) {
			return false;
		}
		try {
			long mLongLastSync = Long.parseLong(functionGetLastSync());
			// The multiplication is done in long. For example, 30 minutes gives 1,800,000 ms, so
			// the prompt is due once the last sync is more than 30 minutes old.
			long mLongCheckTime = mPrefsManager.getInt("prompt_resync_check_time") * 60000L;
			return new Date().getTime() - mLongCheckTime > mLongLastSync;
		} catch (NumberFormatException e) {
			// A missing or unreadable last_sync counts as stale.
			return true;
		}
	}

	/**
	 * Lets this screen offer the resync: asks for it when the data are stale.
	 */
	protected void fuctionSyncEnabled() {
		if (functionGetSyncPrompt()) {
			functionDialogResync();
		}
	}

	/**
	 * Asks before a sync the user chose from the menu.
	 */
	protected void functionDialogSync() {
		functionDialogConfirmSync(mLocaleChanger.translate(getString(R.string.sync_msg_resync_now),
				"app.resyncnow"));
	}

	/**
	 * Prompts for a sync because the data are stale, saying when they were last updated.
	 */
	protected void functionDialogResync() {
		// Cleared before the dialog is shown, so answering no still stops further prompts. The
		// flag is static and shared by every screen.
		FLAG_SYNCDIALOG_ASKED = false;
		String mStrLastUpdate = mLocaleChanger.translate(getString(R.string.info_current_as_of), "msg.lastupdate")
				+ ": " + functionGetSyncDate() + "\n";
		functionDialogConfirmSync(mStrLastUpdate
				+ mLocaleChanger.translate(getString(R.string.sync_msg_resync_now), "app.resyncnow"));
	}

	/**
	 * Sends the sync request (RS); the reply stores the customer's data and ends in onSyncFinished.
	 */
	protected void functionSync() {
		// The dialog is shown before the request; functionSyncResult dismisses it when the reply
		// comes.
		functionShowProgressDialog();
		RestServiceHelper.resyncRequest(getApplicationContext(), getSyncReceiver());
	}

	/**
	 * Called once a sync or language reply has been handled. By default the tabs of this screen
	 * reload what it stored.
	 */
	protected void onSyncFinished(boolean isSuccess) {
		List<Fragment> mListFragments = getSupportFragmentManager().getFragments();
		// The support FragmentManager can return null when no fragment has been added.
		if (mListFragments == null) {
			return;
		}
		// Only these three tab types are told; other fragments are skipped.
		for (Fragment fragment : mListFragments) {
			if (fragment instanceof MyBankingFragment) {
				((MyBankingFragment) fragment).onSyncFinished(isSuccess);
			} else if (fragment instanceof MyServiceFragment) {
				((MyServiceFragment) fragment).onSyncFinished(isSuccess);
			} else if (fragment instanceof MyFaouritesFragment) {
				((MyFaouritesFragment) fragment).onSyncFinished(isSuccess);
			}
		}
	}

	private void functionDialogConfirmSync(String strMessage) {
		new AlertDialog.Builder(this)
				.setTitle(mLocaleChanger.translate(getString(R.string.action_refresh), "cmd.sync"))
				.setMessage(strMessage)
				.setPositiveButton(mLocaleChanger.translate(getString(R.string.common_btn_yes), "cmd.yes"),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								functionSync();
							}
						})
				.setNegativeButton(mLocaleChanger.translate(getString(R.string.common_btn_no), "cmd.no"), null)
				.setCancelable(false)
				.show();
	}

	private void functionShowProgressDialog() {
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setTitle(mLocaleChanger.translate(getString(R.string.processing), "app.processing"));
		mProgressDialog.setMessage(mLocaleChanger.translate(getString(R.string.common_msg_pleasewait),
				"app.pleasewaitloading"));
		// Not cancelable, so the dialog stays up until the reply dismisses it.
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	private String functionGetLastSync() {
		SqliteAdapter mSqliteAdapter = new SqliteAdapter(this);
		mSqliteAdapter.open();
		String mStrLastSync = new PairDao(mSqliteAdapter).get(AppConstants.LAST_SYNC);
		mSqliteAdapter.close();
		return mStrLastSync;
	}

	/**
	 * 200 stores the sync time and reloads the texts; 404 shows the bank's message; 405 to 407
	 * mean the bank could not be reached.
	 */
	private void functionSyncResult(int resultCode, Bundle resultData) {
		// Can be null or hidden when the reply reaches a screen that never showed the dialog.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		boolean isSuccess = resultCode == 200;
		if (isSuccess) {
			SqliteAdapter mSqliteAdapter = new SqliteAdapter(this);
			mSqliteAdapter.open();
			// Stored as epoch milliseconds in a string, the form functionGetSyncDate and
			// functionGetSyncPrompt parse.
			new PairDao(mSqliteAdapter).persistPair(AppConstants.LAST_SYNC, String.valueOf(new Date().getTime()));
			mSqliteAdapter.close();
			FLAG_SYNCDIALOG_ASKED = true;
			refreshLocale();
		} else if (resultCode >= 405 && resultCode <= 407) {
			functionToastErrorNetworkConnection();
		} else {
			// Any other code, 404 included, shows the RESULT text or the exception's message, or a
			// generic error when neither is there.
			Object mObjectResult = resultData != null ? resultData.get("com.alwaysonmessage.temenos.rest.RESULT") : null;
			String mStrMessage = getString(R.string.common_err_unable_to_process);
			if (mObjectResult instanceof String) {
				mStrMessage = (String) mObjectResult;
			} else if (mObjectResult instanceof Exception) {
				mStrMessage = ((Exception) mObjectResult).getMessage();
			}
			// A message starting with "msg" is taken as a translation key, and exception_msg is
			// the fallback text.
			if (mStrMessage != null && mStrMessage.startsWith("msg")) {
				mStrMessage = mLocaleChanger.translate(getString(R.string.exception_msg), mStrMessage);
			}
			Toast.makeText(this, mStrMessage, Toast.LENGTH_LONG).show();
		}
		// Called on failure too, with isSuccess false, so screens reload either way.
		onSyncFinished(isSuccess);
	}
}
