/*
 * Shows the first entry of PaymentMethodsTabs.LIST_OVERVIEW: the account, the commitment and
 * principal as money in the entry's currency, the start and maturity dates as dd-MMM-yyyy, and the
 * interest. When the list is null, the detail layout is hidden and an unavailable message is shown
 * instead. onResume closes the screen when both global update flags are set and may lock the app;
 * onPause resets the tracking flags.
 */
package com.dorvolin.mbanking.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvolin.mbanking.App;
import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.fragmentactivity.CommonFragmentActivity;
import com.dorvolin.mbanking.locale.LocaleChanger;
import com.dorvolin.mbanking.locale.LocaleHelper;
import com.dorvolin.mbanking.utils.CurrencyUtil;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

public class PaymentMethodsOverview extends CommonFragmentActivity {

	private boolean mIsLaunchedTransactionDetails = false;
	private boolean mWasInBackground = false;
	private boolean mLaunchedLogin = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.payment_methods_overview);

		// Only null is checked; a non-null list must still hold an entry, because every read uses
		// get(0).
		if (PaymentMethodsTabs.LIST_OVERVIEW != null) {
			LocaleChanger mLocaleChanger = null;
			if(mLocaleChanger == null){
				Properties mProperties = LocaleHelper.getProperties(this);
				mLocaleChanger = LocaleChanger.getInstance(mProperties);
			}
			
			TextView mTxtAccount = (TextView) findViewById(R.id.txt_overview_account_2);
			TextView mTxtCommit = (TextView) findViewById(R.id.txt_overview_commit_2);
			TextView mTxtPrincipal = (TextView) findViewById(R.id.txt_overview_principal_2);
			TextView mTxtStartDate = (TextView) findViewById(R.id.txt_overview_startdate_2);
			TextView mTxtRenewalDate = (TextView) findViewById(R.id.txt_overview_renewaldate_2);
			TextView mTxtInterest = (TextView) findViewById(R.id.txt_overview_interest_2);

			String mCurrencyCode = PaymentMethodsTabs.LIST_OVERVIEW.get(0).getCurrencyCode();
			
			String mAccount = PaymentMethodsTabs.LIST_OVERVIEW.get(0).getAccount();
			String mPendingBalance = PaymentMethodsTabs.LIST_OVERVIEW.get(0).getCommitment();
			// The balance string must hold a whole number; parseLong throws NumberFormatException
			// on input such as "12.50" or an empty string.
			mPendingBalance = CurrencyUtil.getMoney(mLocaleChanger, 0, Long.valueOf(Long.parseLong(mPendingBalance)), true, mCurrencyCode);
			
			String mClearedBalance = PaymentMethodsTabs.LIST_OVERVIEW.get(0).getPrincipalBalance();
			mClearedBalance = CurrencyUtil.getMoney(mLocaleChanger, 0, Long.valueOf(Long.parseLong(mClearedBalance)), true, mCurrencyCode);
			
			// Month abbreviations come from the device's default locale.
			Format mFormatter = new SimpleDateFormat("dd-MMM-yyyy");

			Date mDateStart = PaymentMethodsTabs.LIST_OVERVIEW.get(0)
					.getStartDate();
			Date mRenewalDate = PaymentMethodsTabs.LIST_OVERVIEW.get(0)
					.getMaturityDate();

			String mStrStartDate = mFormatter.format(mDateStart);
			String mStrRenewalDate = mFormatter.format(mRenewalDate);

			String mStrInterest = PaymentMethodsTabs.LIST_OVERVIEW.get(0)
					.getInterest();

			mTxtAccount.setText(mAccount);
			mTxtCommit.setText(mPendingBalance);
			mTxtPrincipal.setText(mClearedBalance);
			mTxtStartDate.setText(mStrStartDate);
			
			// A maturity date that formats to this fixed string is shown as a blank field rather
			// than as a date.
			if (mStrRenewalDate.equalsIgnoreCase("01-Jan-0001")) 
			{
				mTxtRenewalDate.setText("");
			} 
			else 
			{
				mTxtRenewalDate.setText(mStrRenewalDate);
			}
			mTxtInterest.setText(mStrInterest);
		} 
		else 
		{
			((LinearLayout) findViewById(R.id.linear_overview_3))
					.setVisibility(View.GONE);
			((TextView) findViewById(R.id.textview_overview_unavailable))
					.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// finish() only schedules closing, so the flag updates below still run.
		if (AppConstants.FLAG_PAYMENT_METHODS_UPDATED
				&& AppConstants.FLAG_MY_SETTINGS_UPDATED) {
			finish();
		}
		AppConstants.FLAG_ON_RESUME_CALLED = true;
		App.activityflag = false;

		// if the App was in background, then launch login
		if (mWasInBackground && !mLaunchedLogin) {
			App.lockApp(this);
			mLaunchedLogin = true;
		} else if (mLaunchedLogin) {
			mLaunchedLogin = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Consumes the one-shot flag; otherwise the background marker is cleared.
		if (mIsLaunchedTransactionDetails) {
			mIsLaunchedTransactionDetails = false;
		} else {
			mWasInBackground = false;
		}
	}
}
