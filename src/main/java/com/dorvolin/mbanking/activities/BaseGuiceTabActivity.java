package com.dorvolin.mbanking.activities;

import android.content.Intent;

import com.dorvolin.mbanking.AppConstants;

import roboguice.activity.RoboTabActivity;

/**
 * Tab host that tells a home press apart from leaving in order to open one of its own activities.
 */
public abstract class BaseGuiceTabActivity extends RoboTabActivity implements
		IHomeButtonFlow {

	protected boolean startingActivity = false;

	protected boolean startingChildActivity = false;

	/**
	 * Every launch goes through here, so the next onUserLeaveHint is not counted as a home press.
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		setStartActivityFlag(intent);
		super.startActivityForResult(intent, requestCode);
	}

	/**
	 * Marks that an activity is being started, so that leaving this one is
	 * not taken as a home press.
	 */
	public void setStartActivityFlag(Intent intent) {
		startingActivity = true;
	}

	/**
	 * Both flags are cleared after each leave hint, so each launch suppresses exactly one
	 * home-press check.
	 */
	@Override
	protected void onUserLeaveHint() {
		// If we are not currently locking the app and we are not starting an
		// intent that we have explicitly launched
		// Then treat it as a home press.
		boolean isHomePress = !AppConstants.FLAG_LOCKING_APP
				&& !(startingActivity || startingChildActivity || AppConstants.FLAG_LOGIN_LAUNCHED);
		if (isHomePress) {
			AppConstants.FLAG_HOME_PRESSED = true;
		}
		startingActivity = false;
		startingChildActivity = false;
		super.onUserLeaveHint();
	}

	@Override
	public void setStartingChildActivity(boolean startChildActivity) {
		startingChildActivity = startChildActivity;
	}

	@Override
	public boolean isStartingChildActivity() {
		return startingChildActivity;
	}
}
