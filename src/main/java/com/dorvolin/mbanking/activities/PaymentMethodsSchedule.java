/*
 * Fills a table with one row per entry of PaymentMethodsTabs.LIST_SCHEDULE, showing the payment
 * date and the total and outstanding amounts as money. The currency comes from the launching
 * intent rather than from the entries. If the list is null, the table area is hidden and an
 * unavailable message is shown. The resume and pause handling matches the overview screen: close
 * when both update flags are set, lock the app once after a return from the background.
 */
package com.dorvolin.mbanking.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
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

public class PaymentMethodsSchedule extends CommonFragmentActivity {

	private boolean mIsLaunchedTransactionDetails = false;
	private boolean mWasInBackground = false;
	private boolean mLaunchedLogin = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.payment_methods_schedule);
		if (PaymentMethodsTabs.LIST_SCHEDULE != null) 
		{
			// Requires the launching intent to carry extras with this exact key; getExtras()
			// returns null when there are none.
			String mStrCurrencyCode = getIntent().getExtras().getString("CURRNECY_CODE");
			
			LocaleChanger mLocaleChanger = null;
			if(mLocaleChanger == null){
				Properties mProperties = LocaleHelper.getProperties(this);
				mLocaleChanger = LocaleChanger.getInstance(mProperties);
			}
			
			String mStrDate = "";
			String mStrOutstaning = "";
			String mStrAmount = "";
			Date mDate;
			
			TableRow mTableRow;
			Format mFormatter;

			TableLayout table = (TableLayout) findViewById(R.id.table_schedule);

			for (int i = 0; i < PaymentMethodsTabs.LIST_SCHEDULE.size(); i++) 
			{
				// Inflated with no parent, so addView below attaches each row to the table.
				mTableRow = (TableRow) LayoutInflater.from(this).inflate(
						R.layout.payment_methods_schedule_row, null);

				// Index 0 gets the "odd" colour because rows count from one for the user: i=0 is
				// row 1, i=1 is row 2.
				if (i % 2 == 0)
				{
					mTableRow.setBackgroundResource(R.color.background_listview_odd);
				}
				else 
				{
					mTableRow.setBackgroundResource(R.color.background_listview_even);
				}

				// A new formatter is made for each row; the pattern gives day, abbreviated month
				// and four-digit year.
				mFormatter = new SimpleDateFormat("dd-MMM-yyyy");

				mDate = PaymentMethodsTabs.LIST_SCHEDULE.get(i).getPaymentDate();
				mStrDate = mFormatter.format(mDate);

				mStrAmount = PaymentMethodsTabs.LIST_SCHEDULE.get(i).getTotalAmount();
				// The stored amount must be a whole-number string, or parseLong throws.
				mStrAmount = CurrencyUtil.getMoney(mLocaleChanger, 0, Long.valueOf(Long.parseLong(mStrAmount)), true, mStrCurrencyCode);

				mStrOutstaning = PaymentMethodsTabs.LIST_SCHEDULE.get(i).getOutstandingAmount();
				mStrOutstaning = CurrencyUtil.getMoney(mLocaleChanger, 0, Long.valueOf(Long.parseLong(mStrOutstaning)), true, mStrCurrencyCode);

				((TextView) mTableRow.findViewById(R.id.txt_schedule_payement_date_txt)).setText(mStrDate);
				((TextView) mTableRow.findViewById(R.id.txt_schedule_total_amount_txt)).setText(mStrAmount);
				((TextView) mTableRow.findViewById(R.id.txt_schedule_outstanding_txt)).setText(mStrOutstaning);

				// Rows are appended in list order.
				table.addView(mTableRow);
			}
		} 
		else 
		{
			((LinearLayout) findViewById(R.id.linear_schedule_3)).setVisibility(View.GONE);
			((TextView) findViewById(R.id.textview_schedule_unavailable)).setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// The rest of onResume still runs after finish().
		if(AppConstants.FLAG_PAYMENT_METHODS_UPDATED && AppConstants.FLAG_MY_SETTINGS_UPDATED)
		{
			finish();
		}
		
		AppConstants.FLAG_ON_RESUME_CALLED = true;
		App.activityflag= false;
		
		//if the App was in background, then launch login
		if (mWasInBackground && !mLaunchedLogin)
		{
			App.lockApp(this);
			mLaunchedLogin = true;
		}
		else if(mLaunchedLogin)
		{
			mLaunchedLogin = false;	
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (mIsLaunchedTransactionDetails) {
			mIsLaunchedTransactionDetails = false;
		} else {
			mWasInBackground = false;
		}
	}
}
