/*
 * Shows a long toast saying the app cannot connect as soon as the activity is created, translated
 * through LocaleChanger. It can also build an error dialog with the same translated message.
 */
package com.dorvolin.mbanking.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.locale.LocaleChanger;
import com.dorvolin.mbanking.locale.LocaleHelper;
import com.dorvolin.mbanking.utils.DialogUtils;

import java.util.Properties;

public class NetworkReceiverActivity extends  Activity {
	private Context mContext = null;
	private LocaleChanger mLocaleChanger;


	
	// Overriding onCreate method
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		mContext = this;
		// The translator is built from locale properties before the toast needs it.
		if (mLocaleChanger == null) {
			Properties properties = LocaleHelper.getProperties(mContext);
			mLocaleChanger =  LocaleChanger.getInstance(properties);
		}
				
		Toast.makeText(mContext,
				mLocaleChanger.translate(
						getString(R.string.common_err_unable_to_connect),
						"app.unabletoconnect"),
				Toast.LENGTH_LONG).show();
		

	}

	
	// Configuring Dialog Functions for various dialog alerts
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		String mStrDialogTitle = "";
		String mStrDialogMessage = "";
		Dialog mDialogResultFailed = null;
		// Only id 4 yields a dialog; every other id returns null.
		switch (id) {
		case 4:
			mStrDialogTitle = mLocaleChanger.translate(
					getString(R.string.common_err_text),
					"app.error");
			mStrDialogMessage = mLocaleChanger.translate(
					getString(R.string.common_err_unable_to_connect),
					"app.unabletoconnect");
			mDialogResultFailed = DialogUtils.onCreateSingleButtonDialog(mContext,mStrDialogTitle,mStrDialogMessage);
			break;

		}
		return mDialogResultFailed;
	}
}
