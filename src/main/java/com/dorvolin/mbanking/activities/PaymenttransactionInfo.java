/*
 * Lists recent payment transactions from PaymentTransactionDao, up to the "num_transactions"
 * preference, and opens TransactionDetails for a tapped row. The layout follows isLeftToRight, and
 * onResume locks the app when it returns from the background, as the other screens do.
 */
package com.dorvolin.mbanking.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.dorvolin.mbanking.App;
import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.adapters.PaymentTransactionAdapter;
import com.dorvolin.mbanking.db.dao.PaymentTransactionDao;
import com.dorvolin.mbanking.fragmentactivity.CommonFragmentActivity;
import com.dorvolin.mbanking.locale.Locale;
import com.dorvolin.mbanking.model.PaymentTransaction;
import com.dorvolin.mbanking.style.Style;
import com.dorvolin.mbanking.style.StyleGroup;

import java.util.List;

import roboguice.inject.InjectView;

/**
 * This activity handles the display of the list of transactions on the payments tab
 */
@StyleGroup({
		@Style(value = 36, resId = R.id.info)
	})
public class PaymenttransactionInfo extends CommonFragmentActivity {

	// Always true once fetchPayTransactions has run; passed to TransactionDetails as "recent_tr".
	boolean mIsrecent;
	private PaymentTransactionAdapter mPaymentAdapter;

	@Locale("Recent Transaction")
	@InjectView(R.id.txt_title)
	private TextView mTitle;

	@InjectView(R.id.payment_info_list)
	private ListView mTransactionsList;
	
	private PaymentTransactionDao mPaymentTransactionDao;
	
	 @Inject
	 public void setPaymenttransactionDao(PaymentTransactionDao dao){
		 mPaymentTransactionDao = dao;
	 }

	/** boolean variables to manage activity lifecycle */
	private boolean mWasInBackground = false;
	private boolean mLaunchedLogin = false;
	private boolean mLaunchedTransactionDetails = false;	
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isLeftToRight()) {
			setContentView(R.layout.payment_info);
		} 
		else {
			// Right-to-left languages use account_info_rtl as the layout.
			setContentView(R.layout.account_info_rtl);
		}

		/** Setting the current application state */
		App.activityflag = false;
	
		
		
		// Transactions are read once in onCreate; the direction flag is passed so the adapter can
		// lay rows out to match.
		mPaymentAdapter = new PaymentTransactionAdapter(this, fetchPayTransactions(), isLeftToRight());
		
		mTransactionsList.setAdapter(mPaymentAdapter);
		mTransactionsList.setOnItemClickListener(mListClickListener);

	}
	
	/**
	 * Loads the recent payment transactions, limited to the configured number of transactions.
	 * **/
	private List<PaymentTransaction> fetchPayTransactions(){
	
		RelativeLayout layout =(RelativeLayout)findViewById(R.id.payment_info_container);
		
		// -1 is the value when the preference has never been stored; it is passed unchanged as the
		// count limit.
		int numTransactions =  mPrefsManager.getInt("num_transactions", -1);
		mIsrecent = true;
		return mPaymentTransactionDao.findAll(null, null, numTransactions);	  
	
	} 
	
	/**
	 * A listener that handles the payment transaction click.
	 */
	private AdapterView.OnItemClickListener mListClickListener = new AdapterView.OnItemClickListener() {

		
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

			Intent transactionDetail = new Intent(PaymenttransactionInfo.this, TransactionDetails.class);
			// The row id from the adapter, together with the two flags, lets TransactionDetails
			// look the payment transaction up.
			transactionDetail.putExtra("transaction_id", id);
			transactionDetail.putExtra("recent_tr", mIsrecent);
			transactionDetail.putExtra("is_payment_transaction", true);
			
			// Set before launching so the next onPause consumes the flag instead of resetting
			// mWasInBackground.
			mLaunchedTransactionDetails = true;
			startActivity(transactionDetail);
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		/** Setting common boolean variables values */
		AppConstants.FLAG_ON_RESUME_CALLED = true;
		App.activityflag = false;
		
		/** Code to lock the application */
		if (mWasInBackground && !mLaunchedLogin) {
			/** locking the application */
			App.lockApp(this);
			// Prevents a second lock on the resume that follows the lock screen; that next resume
			// clears it.
			mLaunchedLogin = true;
		}else {
			if(mLaunchedLogin){
				mLaunchedLogin = false;
			}			
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses caused by opening details only clear the flag; any other pause resets
		// mWasInBackground to false.
		if (mLaunchedTransactionDetails) {
			mLaunchedTransactionDetails = false;
		}else {
			mWasInBackground = false;
		}
	}
}
