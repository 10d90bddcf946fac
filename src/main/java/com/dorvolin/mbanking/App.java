package com.dorvolin.mbanking;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.dorvolin.mbanking.activities.TilesLoginActivity;

import java.io.File;

/**
 * The application: keeps its single instance, clears the app's data, and locks or closes the
 * open screens.
 */
public class App extends Application {

	private static App mInstance;

	/**
	 * Whether an activity of the app has just been started, so a pause is not taken for leaving.
	 */
	public static boolean activityflag = false;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set in onCreate, so getInstance returns null until the Application has been created.
		mInstance = this;
	}

	public static App getInstance() {
		return mInstance;
	}

	/**
	 * Deletes everything the app stored in its data folder (databases, preferences, files), but
	 * the native libraries.
	 */
	public void clearApplicationData() {
		File mFileAppDir = new File(getApplicationInfo().dataDir);
		String[] mStrChildren = mFileAppDir.list();
		// list() is null when the folder cannot be read, and nothing is deleted then.
		if (mStrChildren == null)
			return;
		for (String mStrChild : mStrChildren) {
			if (!"lib".equals(mStrChild))
				deleteDir(new File(mFileAppDir, mStrChild));
		}
	}

	private static boolean deleteDir(File dir) {
		// File.delete only removes an empty directory, so the children go first. A plain file
		// lists null and is deleted directly.
		String[] mStrChildren = dir.list();
		if (mStrChildren != null) {
			for (String mStrChild : mStrChildren)
				deleteDir(new File(dir, mStrChild));
		}
		return dir.delete();
	}

	/**
	 * Locks the app: the PIN screen is opened again with "lock" set.
	 */
	public static void lockApp(Context context) {
		AppConstants.FLAG_LOCKING_APP = true;
		Intent mIntent = new Intent(context, TilesLoginActivity.class);
		// NEW_TASK lets a non-activity context start the screen. CLEAR_TOP finishes the screens
		// above a login screen already in the task.
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mIntent.putExtra(AppConstants.LOCK, true);
		context.startActivity(mIntent);
	}

	/**
	 * Closes the app's screens: every screen listening for the "kill" broadcast finishes.
	 */
	public static void closeApp(Context context) {
		Intent mIntent = new Intent("kill");
		// With a type set, only receivers whose filter names this type as well as "kill" get the
		// broadcast.
		mIntent.setType("vnd.android/assassin");
		context.sendBroadcast(mIntent);
	}
}
