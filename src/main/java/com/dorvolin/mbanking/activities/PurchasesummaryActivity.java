/*
 * Shows a finished purchase as label and value rows built from the launching intent's extras, and
 * prints its receipt through the printing base class. The result is set to RESULT_OK before
 * anything else, so every way out of the screen reports success. The first creation builds a fresh
 * State with its own result receiver and prints once. A recreation reuses the retained State,
 * points its receiver at the new instance and shows again whichever dialog was open. The
 * idle-timeout overlay is added last, after all content is in place.
 */
package com.dorvolin.mbanking.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;

import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.ResultReceiverDelegable;
import com.dorvolin.mbanking.printing.MobilePrintingHelper;
import com.dorvolin.mbanking.rest.RestServiceHelper;

/**
 * Shows a finished purchase from the extras ProductDetails and ExtraOptionActivity send, and
 * prints its receipt when PRINT_TRANSACTION_RECEIPT asks for it and a printer is configured.
 * Leaving it returns RESULT_OK, which closes the purchase screens behind it.
 */
public class PurchasesummaryActivity extends AbstractPrintingActivity {

	private TableLayout mTableSummary;
	private String mStrTransactionId;
	private boolean mIsArabic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_summary);
		// Set at once rather than on the done button, so the back key and the logout button also
		// return RESULT_OK.
		setResult(RESULT_OK);

		Intent mIntent = getIntent();
		// Kept in a field because getTransactionIdForPrinting hands the same id to the receipt
		// printing; it is null when the extra is missing.
		mStrTransactionId = mIntent.getStringExtra(AppConstants.TRANSACTION_ID);
		// True only when the app's current language code equals the Arabic code (ignoring case);
		// addInfoToSummary then picks the right-to-left row layout.
		mIsArabic = getString(R.string.action_language_code_arabic).equalsIgnoreCase(
				RestServiceHelper.buildLanguageCode(this));

		View mViewInclude = findViewById(R.id.include_anonymous_bar_header);
		TextView mTextViewTitle = (TextView) mViewInclude.findViewById(R.id.textview_anonymous_bar_header_title);
		mLocaleChanger.translate(mTextViewTitle, "cmd.summary");
		Button mBtnPrint = (Button) mViewInclude.findViewById(R.id.button_bar_header_1);
		Button mBtnLogout = (Button) mViewInclude.findViewById(R.id.button_bar_header_2);
		mBtnLogout.setText(mLocaleChanger.translate(getString(R.string.common_btn_logout), "cmd.logout"));
		mBtnLogout.setOnClickListener(mOnClickListener);

		mTableSummary = (TableLayout) findViewById(R.id.table_purchase_summary);
		addInfoToSummary(mLocaleChanger.translate(getString(R.string.product_name), "msg.transactionproductname"),
				mIntent.getStringExtra(AppConstants.PRODUCT_NAME));
		addInfoToSummary(getString(R.string.product_id), mIntent.getStringExtra(AppConstants.PRODUCT_ID));
		addInfoToSummary(mLocaleChanger.translate(getString(R.string.amount), "msg.transactionamount"),
				mIntent.getStringExtra(AppConstants.AMOUNT));
		addInfoToSummary(AppConstants.RECIPIENT_NAME, mIntent.getStringExtra(AppConstants.RECIPIENT_NAME));
		addInfoToSummary(AppConstants.ACCOUNT_NAME, mIntent.getStringExtra(AppConstants.ACCOUNT_NAME));
		addInfoToSummary(mLocaleChanger.translate(getString(R.string.txref), "msg.transactiontxref"), mStrTransactionId);
		addInfoToSummary(mLocaleChanger.translate(getString(R.string.Donevia), "msg.transactiondonevia"),
				mIntent.getStringExtra(AppConstants.CHANNEL_NAME));
		addInfoToSummary(AppConstants.STATUS_CODE, mIntent.getStringExtra(AppConstants.STATUS_CODE));

		Button mBtnDone = (Button) findViewById(R.id.btn_purchase_summary_done);
		mLocaleChanger.translate(mBtnDone, "cmd.ok");
		mBtnDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// The printer must be configured as well as asked for, as in TransactionDetails.
		mPrint = mIntent.getBooleanExtra(AppConstants.PRINT_TRANSACTION_RECEIPT, false);
		if (mPrint) {
			mMobilePrintingDriver = MobilePrintingHelper.getConfiguredPrintingDriver(mPrefsManager.get("printer_id"));
			// Asking for a receipt is not enough: with no driver for the stored printer_id, mPrint
			// drops to false and the print button is hidden below.
			mPrint = mMobilePrintingDriver != null;
		}
		if (mPrint) {
			mBtnPrint.setText(getString(R.string.common_btn_print));
			mBtnPrint.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					functionPrintReceipt();
				}
			});
		} else {
			mBtnPrint.setVisibility(View.GONE);
		}

		// Non-null only after a recreation, such as a rotation, where the State from the earlier
		// instance is handed back.
		mState = (State) getLastCustomNonConfigurationInstance();
		if (mState == null) {
			mState = new State();
			// The receiver is made once and kept in mState, so printing replies that arrive after
			// a recreation still reach the live screen.
			setResultReceiver(new ResultReceiverDelegable(new Handler(), this));
			mState.receiver = getResultReceiver();
			// The receipt is printed once when the summary first opens; the button prints again.
			if (mPrint) {
				functionPrintReceipt();
			}
		} else {
			setResultReceiver(mState.receiver);
			// Moves the retained receiver's callbacks to this instance; without this, replies
			// would go to the destroyed activity.
			mState.receiver.delegate(this);
			if (mState.showingProgressDialog) {
				createAndShowProgressDialog();
			} else if (mState.showingPrintingDialog) {
				createAndShowPrintingDialog();
				// The saved progress is put back so a recreated printing dialog resumes where it
				// was, not at zero.
				mPrintingDialog.setProgress(mState.progress);
			}
		}

		// Must follow setContentView and the rows, because addContentView stacks the overlay above
		// the content that is already there.
		functionTimeOutOverlayEnabled();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed so no dialog stays attached to a destroyed window; a recreated screen shows
		// them again from mState.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		if (mPrintingDialog != null) {
			mPrintingDialog.dismiss();
		}
	}

	/**
	 * A Bluetooth printer with Bluetooth off first asks to enable it; the receipt follows from
	 * onActivityResult.
	 */
	private void functionPrintReceipt() {
		// Only reached when mPrint is true, and mPrint implies a non-null mMobilePrintingDriver,
		// so no null check is needed here.
		if (mMobilePrintingDriver.isBluetoothPrinter() && !MobilePrintingHelper.isBluetoothEnabled()) {
			MobilePrintingHelper.enableBluetooth(this);
		} else {
			makeTransactionReceipt();
		}
	}

	private void addInfoToSummary(String strLabel, String strValue) {
		// The row is inflated with no parent, so addView gets explicit full-width, wrap-height
		// layout params; a null value leaves the value cell empty.
		View mViewRow = getLayoutInflater().inflate(
				mIsArabic ? R.layout.transfer_details_summary_row_rtl : R.layout.transfer_details_summary_row, null);
		((TextView) mViewRow.findViewById(R.id.info)).setText(strLabel);
		((TextView) mViewRow.findViewById(R.id.txt_value)).setText(strValue);
		mTableSummary.addView(mViewRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
				TableLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Gives the printing base class the id read from TRANSACTION_ID, or null if the intent had
	 * none.
	 */
	@Override
	protected String getTransactionIdForPrinting() {
		return mStrTransactionId;
	}
}
