/*
 * Reacts to three custom network broadcast actions. A timeout or an unverified SSL peer opens
 * NetworkReceiverActivity, while an unreachable server shows a long toast with a localized
 * message. For any other action the receiver only builds the locale helper.
 */
package com.dorvolin.mbanking.rest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.activities.NetworkReceiverActivity;
import com.dorvolin.mbanking.locale.LocaleChanger;
import com.dorvolin.mbanking.locale.LocaleHelper;

import java.util.Properties;

/**
 * An {@link android.content.BroadcastReceiver} for handling Network problems.
 *
 * */
public class NetworkProblemReceiver extends BroadcastReceiver {

	/**
	 * @param context
	 *            - Context of the application package implementing this class.
	 * @param intent
	 *            - The Intent being received.
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
	 *      android.content.Intent)
	 * */
	@Override
	public void onReceive(Context context, Intent intent) {
		LocaleChanger mAppLocale = null;

		// The local starts as null, so a LocaleChanger is built from LocaleHelper's properties on
		// every broadcast, whatever the action.
		if (mAppLocale == null) {
			Properties mLocaleProperties = LocaleHelper.getProperties(context);
			mAppLocale = LocaleChanger.getInstance(mLocaleProperties);
		}
		if ("network.connection.timeout".equals(intent.getAction())) {
			Intent activityIntent = new Intent(context,
					NetworkReceiverActivity.class);
			// NEW_TASK is needed because the receiver's Context is not an Activity, and starting
			// an activity from such a context without it fails.
			activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(activityIntent);
		} else if ("network.connection.unabletoreach".equals(intent.getAction())) {
			// translate receives both the bundled resource text and the key app.unabletoconnect,
			// so the message shown depends on the locale properties that were loaded.
			Toast.makeText(
					context,
					mAppLocale.translate(
							context.getString(R.string.common_err_unable_to_connect),
							"app.unabletoconnect"), Toast.LENGTH_LONG).show();
		} else if ("network.connection.sslpeerunverified".equals(intent
				.getAction())) {
			Intent activityIntent = new Intent(context,
					NetworkReceiverActivity.class);
			activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(activityIntent);
		}
	}
}
