/*
 * Shows a read-only summary of one transfer, built from the extras the activity was started with.
 * onCreate picks the layout by language code and fills a table with one row per item: time stamp,
 * from account, to account and amount. It then puts the message text underneath. Each row is
 * inflated and styled by addInfoToSummary, which uses the shared inflater, row params and
 * StyleHelper that onCreate sets up first. onPause removes one stored key-value row from SQLite
 * each time the activity leaves the foreground.
 */
package com.dorvolin.mbanking.activities;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.dorvolin.mbanking.App;
import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.db.SqliteAdapter;
import com.dorvolin.mbanking.db.dao.PairDao;
import com.dorvolin.mbanking.fragmentactivity.CommonFragmentActivity;
import com.dorvolin.mbanking.locale.Locale;
import com.dorvolin.mbanking.locale.LocaleChanger;
import com.dorvolin.mbanking.locale.LocaleHelper;
import com.dorvolin.mbanking.rest.RestServiceHelper;
import com.dorvolin.mbanking.style.Style;
import com.dorvolin.mbanking.style.StyleGroup;
import com.dorvolin.mbanking.style.StyleHelper;
import com.dorvolin.mbanking.utils.LanguageUtils;

import java.util.Arrays;
import java.util.Properties;

import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@StyleGroup({
	@Style(resId = R.id.details_title, value = 3080), 
	@Style(resId = R.id.title, value = 3080) 
})
public class TransferDetails extends CommonFragmentActivity {

	private String mStrLanguage = "";
	private boolean mWasInBackground = false;
	// Set after lockApp is called in onResume and cleared on the following resume, so returning
	// from the lock screen does not lock again.
	private boolean mLaunchedLogin = false;
	
	@InjectExtra(value = "from_account_id")
	private String mFromAccountId;

	@InjectExtra(value = "to_account_id")
	private String mToAccountId;

	@InjectExtra(value = "currency")
	private String mCurrency;

	@InjectExtra(value = "amount")
	private String mTheAmount;

	@InjectExtra(value = "message")
	private String mMessage;

	@InjectExtra(value = "time_stamp")
	private String mTimeStamp;

	@InjectExtra(value = "from_account_label")
	private String mFromAccountLabel;

	@InjectExtra(value = "to_account_label")
	private String mToAccountLabel;

	@InjectView(R.id.message)
	private TextView mMessageView;

	@InjectView(R.id.transfer_details_summary)
	private TableLayout mSummaryContainer;

	@Locale(value = "android.transactiondetails")
	@InjectView(R.id.title)
	private TextView mTitle;

	@Locale(value = "cmd.details")
	@InjectView(R.id.details_title)
	private TextView mDetailsTitle;

	private LayoutInflater mInflater;

	private LinearLayout.LayoutParams mParams;

	private StyleHelper mStyleHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Properties props = LocaleHelper.getProperties(this);
		LocaleChanger mLocaleChanger = LocaleChanger.getInstance(props);

		mStrLanguage = RestServiceHelper.buildLanguageCode(mContext);
		LanguageUtils.setConfiguredLanguage(mStrLanguage, mContext);

		// The Arabic layout is chosen from the language code, while each row's layout and label
		// order are chosen separately in addInfoToSummary from isLeftToRight().
		if (mStrLanguage.equalsIgnoreCase(getString(R.string.action_language_code_arabic))) {
			setContentView(R.layout.transfer_details_ar);
		} else {
			setContentView(R.layout.transfer_details);
		}		
		// The title, details title and message views are injected, so they are used only after
		// setContentView has set the layout.
		align(mTitle);
		align(mDetailsTitle);
		align(mMessageView);
		App.activityflag = false;
		mInflater = getLayoutInflater();
		// One params instance is shared by every row added to the summary table: full width,
		// height wrapping the row's content.
		mParams = new TableLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// addInfoToSummary needs this helper and the inflater, so both are created before the
		// first row is added.
		mStyleHelper = new StyleHelper(this, false);

		String timeStamp = getString(R.string.time_stamp);
		timeStamp = mLocaleChanger.translate(timeStamp, "on.date");

		// The from and to labels are used as plain resources, while the time stamp and amount
		// labels go through LocaleChanger.
		String fromAccountId = getString(R.string.from);	
		String toAccountId = getString(R.string.to);	

		// Rows appear in call order: time stamp, from, to, then amount.
		addInfoToSummary(timeStamp, mTimeStamp);
		addInfoToSummary(fromAccountId, mFromAccountId);
		addInfoToSummary(toAccountId, mToAccountId);
		
		String amount = getString(R.string.amount);
		amount = mLocaleChanger.translate(amount, "app.amount");
		// The amount comes formatted with its currency, e.g. "EUR 10.00".
		addInfoToSummary(amount, mTheAmount );
		mMessageView.setText(mMessage);
		
		functionTimeOutOverlayEnabled();	
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppConstants.FLAG_ON_RESUME_CALLED = true;
		App.activityflag = false;

		// lockApp runs only when both flags allow it; the else branch resets mLaunchedLogin so the
		// next background return is handled again.
		if(mWasInBackground && !mLaunchedLogin) {
			com.dorvolin.mbanking.App.lockApp(this);
			mLaunchedLogin = true;
		} else if(mLaunchedLogin){
			mLaunchedLogin = false;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// The adapter is opened for this single delete and closed straight after.
		SqliteAdapter dbA = new SqliteAdapter(this);
		dbA.open();

		PairDao pair = new PairDao(dbA);
		pair.delete("name = 'marketing_msg_key'");
		dbA.close();
		
		mWasInBackground = false;
	}
	
	// Masks all but the last four characters with 'X'
	private static String processAccountNumber(final String pAccountNumber) {
		final String leftSide = pAccountNumber.substring(0, pAccountNumber.length() - 4);
		final char[] maskedCharacters = new char[leftSide.length()];
		Arrays.fill(maskedCharacters, 'X');

		return pAccountNumber.replaceFirst(leftSide, new String(maskedCharacters));
	}

	// Adds one "label: value" row to the summary table, with the bold label before the value for
	// left-to-right and after it otherwise. For example, the label "Amount" with "EUR 10.00"
	// becomes "<b>Amount:</b> EUR 10.00", or "EUR 10.00 :<b>Amount</b>" for right-to-left. A null
	// value is concatenated as the text "null".
	private void addInfoToSummary(final String pInfoType, final String pInfo) {
		final View mRow;
		if(isLeftToRight()) {
			// Inflating with a null root ignores the row layout's own params, so mParams is
			// supplied when the row is added.
			mRow = mInflater.inflate(R.layout.transfer_details_summary_row, null);
		} else {
			mRow = mInflater.inflate(R.layout.transfer_details_summary_row_rtl, null);
		}
		TextView info = (TextView) mRow.findViewById(R.id.info);
		
		String infoText;
		if(isLeftToRight()) {
			infoText = "<b>" + pInfoType + ":</b> " + pInfo;
		} else {
			infoText = pInfo + " :<b>" + pInfoType + "</b>";        
		}
		
		// Html.fromHtml turns the <b> tags into bold spans.
		info.setText(Html.fromHtml(infoText));
		mStyleHelper.register(mRow, 16);
		mStyleHelper.register(info, 8);
		mStyleHelper.register(mRow, 0);
		mStyleHelper.commit();

		mSummaryContainer.addView(mRow, mParams);
	}

}
