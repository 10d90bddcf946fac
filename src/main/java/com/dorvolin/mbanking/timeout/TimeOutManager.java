package com.dorvolin.mbanking.timeout;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dorvolin.mbanking.App;
import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.prefs.PrefsManager;

/**
 * Class to controls the time out of the app
 */
public class TimeOutManager {

	/** Default login time out value, in minutes */
	private final static int DEFAULT_LOGIN_TIME_OUT = 2;
	/** Constant to denote 1 min expressed in seconds */
	private final static int ONE_MINUTE = 1 * 60;
	/** Time interval for count down */
	private final static int TWO_SEC = 2;
	/** Time interval for count down expressed as mili sec */
	private final static int TWO_MILLI_SEC = TWO_SEC * 1000; // 2 sec
	/** Context of the callee */
	private Context mContext;
	/** Time out enabled by user */
	private final int mLoginTimeOut;
	/** Run time value to countdown */
	private int mCountDown;
	/** Runner to count time left before time out */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mCountDown = mCountDown - TWO_SEC;
			if (mCountDown <= 0) {
				// A one-shot alternative replaces the default action and is cleared after it runs.
				if (mAlternative != null) {
					mAlternative.execute();
					mAlternative = null;
				} else if (AppConstants.FLAG_ON_STOPED) {
					Log.d("HOME_PRESSED_CHECK",
							"In handler. Closing app");
					App.closeApp(mContext);
				} else {
					Log.d("HOME_PRESSED_CHECK",
							"In handler. Locking app");
					App.lockApp(mContext);
				}
				mRunning = false;
				AppConstants.FLAG_HOME_PRESSED = false;
			} else {
				// Posting reschedules this handler for another tick; the tick chain stops once the
				// countdown expires.
				postDelayed(null, TWO_MILLI_SEC);
			}
		}
	};
	/** Flag to hold the running value of the handler */
	private boolean mRunning;
	/** Instance of the TimeOutManager */
	private static TimeOutManager instance;
	/** Alternative time out listener */
	private AlternativeTimeout mAlternative;

	/**
	 * Private constructor in order to restrict the objects being created
	 * 
	 * @param context
	 *            contexts of the calling object
	 */
	private TimeOutManager(Context context) {
		mContext = context;
		// The timeout is read once per process, because the instance is a singleton. Later
		// preference changes are not seen.
		mLoginTimeOut = PrefsManager.getInstance(context).getInt(
				"login_timeout", DEFAULT_LOGIN_TIME_OUT);
	}

	/**
	 * Method to initialize the timer
	 */
	private void initCountDownVar() {
		// Minutes to seconds, for example the default 2 min gives 120 s, which is 60 ticks.
		mCountDown = mLoginTimeOut * ONE_MINUTE;
	}

	/**
	 * Gives and instance of the TimeOutManager
	 * 
	 * @param context
	 *            caller's context
	 * @return instane of the TimeOutManager
	 */
	public static TimeOutManager getInstance(Context context) {
		// Holds the first context passed in for the life of the process.
		if (instance == null) {
			instance = new TimeOutManager(context);
		}
		return instance;
	}

	/**
	 * Method to start the countdown
	 */
	public void startTimer() {
		// Restarting resets the countdown; a new tick chain starts only if none is running, which
		// avoids doubled decrements.
		initCountDownVar();
		if (!mRunning) {
			mHandler.postDelayed(null, TWO_MILLI_SEC);
		}
		mRunning = true;
		// A pending home-press flag locks the app at once on restart.
		if (AppConstants.FLAG_HOME_PRESSED) {
			AppConstants.FLAG_HOME_PRESSED = false;
			App.lockApp(mContext);
		}
	}

	/**
	 * Method to reset the countdown
	 */
	public void resetTimer() {
		initCountDownVar();
	}

	/**
	 * Method to set an alternative time out calback
	 * 
	 * @param mAlternative
	 *            instance of the alternative timeout
	 */
	public void setAlternative(AlternativeTimeout mAlternative) {
		this.mAlternative = mAlternative;
	}

	/**
	 * Interface to execute when time out occurs
	 */
	public interface AlternativeTimeout {

		void execute();
	}

}
