/*
 * Shows the statement tab of the payment-method screen, built from the static transaction list
 * that PaymentMethodsTabs fills before it adds this tab. When that list exists, it is bound to an
 * expandable list through PaymentMethodsTransactionAdapter, and a sync is enabled whose result
 * swaps fresh data into the same adapter. Otherwise the list is hidden and the "unavailable" text
 * is shown. Opening a group collapses all the others, and tapping a child opens
 * TransactionDetails. The onPause and onResume flags decide when a return to this screen locks the
 * app.
 */
package com.dorvolin.mbanking.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.dorvolin.mbanking.App;
import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.adapters.PaymentMethodsTransactionAdapter;
import com.dorvolin.mbanking.db.dao.PaymentMethodDao;
import com.dorvolin.mbanking.db.dao.RecentTransactionDao;
import com.dorvolin.mbanking.fragmentactivity.CommonFragmentActivity;
import com.dorvolin.mbanking.locale.LocaleChanger;
import com.dorvolin.mbanking.locale.LocaleHelper;
import com.dorvolin.mbanking.model.PaymentMethod;
import com.dorvolin.mbanking.model.Transaction;
import com.dorvolin.mbanking.rest.RestServiceHelper;

import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import roboguice.inject.InjectView;

/*
 * This activity is Tab activity provided for Payment Method's Transaction details
 */
public class PaymentMethodsTransactionActivity extends CommonFragmentActivity {
	
	// Extra key for the payment id
	public static final String PAYMENT_ID = "payment_id";

	/**
	 * Static, so it holds the most recently created instance; onCreate sets it before the language
	 * code is built from it.
	 */
	public static Context mContextt = null;

	/**
	 * Static language code set in onCreate; it picks the Arabic or default layout.
	 */
	public static String mStrLanguage = "";
		
	@InjectView(R.id.expandable_payment_methods_transaction)
	private ExpandableListView mExpandableListViewTransactions;

	@InjectView(R.id.textview_transaction_unavailable)
	private TextView mTextViewNoTransaction;


	/**
	 * Set by a child click so that the onPause caused by opening TransactionDetails is consumed
	 * here and does not clear mWasInBackground.
	 */
	private boolean mIsLaunchedTransactionDetails = false;

	private boolean mWasInBackground = false;
	private boolean mLaunchedLogin = false;
	private boolean mIsRecentTransaction;

	private String mPaymentId = "";

	private PaymentMethod mPaymentMethod = null;

	private PaymentMethodsTransactionAdapter mPaymentMethodsTransactionAdapter = null;
	private PaymentMethodDao mPaymentMethodDao = null;
	private RecentTransactionDao mRecentTransactionDao = null;

	@Inject
	public void setPaymentMethodDao(PaymentMethodDao paymentMethodDao) {
		this.mPaymentMethodDao = paymentMethodDao;
	}

	@Inject
	public void setRecentTransactionDao(RecentTransactionDao recentTransactionDao) {
		this.mRecentTransactionDao = recentTransactionDao;
	}

	/*
	* Method used for inflate the provided layout and widget values into class field for dynamically change the layout
	*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PaymentMethodsTransactionActivity.mContextt = this;
		
		Properties properties = LocaleHelper.getProperties(this);
		LocaleChanger.getInstance(properties);
		
		mStrLanguage = RestServiceHelper.buildLanguageCode(PaymentMethodsTransactionActivity.mContextt);
		
		if (mStrLanguage.equalsIgnoreCase(getString(R.string.action_language_code_arabic))) {
			setContentView(R.layout.activity_payment_methods_transaction_ar);
		} else {
			setContentView(R.layout.activity_payment_methods_transaction);
		}

		App.activityflag = false;

		if (PaymentMethodsTabs.LIST_TRANSACTION != null) {
			// The first transaction's payment method id stands for the whole list, so this branch
			// needs the list to hold at least one entry; an empty list would throw here.
			mPaymentId = PaymentMethodsTabs.LIST_TRANSACTION.get(0).getPaymentMethodId();
			mPaymentMethod = AppConstants.OBJ_PAYMENT_METHODS;

			mPaymentMethodsTransactionAdapter = new PaymentMethodsTransactionAdapter(this, PaymentMethodsTabs.LIST_TRANSACTION,
					isLeftToRight());

			mExpandableListViewTransactions.setAdapter(mPaymentMethodsTransactionAdapter);

			mExpandableListViewTransactions.setOnGroupExpandListener(mOnGroupExpandListener);
			mExpandableListViewTransactions.setOnChildClickListener(mOnChildClickListener);
			fuctionSyncEnabled();// stale data: the recent history (QH) refreshes the list
		} else {
		

			mTextViewNoTransaction.setVisibility(View.VISIBLE);
			mExpandableListViewTransactions.setVisibility(View.GONE);			
		}
		
		functionTimeOutOverlayEnabled();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		AppConstants.FLAG_ON_RESUME_CALLED = true;
		
		App.activityflag = false;

		// mLaunchedLogin will launch login one time only
		if (mWasInBackground && !mLaunchedLogin) {
			App.lockApp(this);
			mLaunchedLogin = true;
		} else if (mLaunchedLogin) {
			mLaunchedLogin = false;
		}
	}

	/**
	 * Resets the background flag unless the transaction details were launched
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// A pause caused by opening the details screen only resets the launch flag; any other
		// pause clears the background flag.
		if (mIsLaunchedTransactionDetails) {
			mIsLaunchedTransactionDetails = false;
		} else {
			mWasInBackground = false;
		}
	}
	
	@Override
	protected void functionDialogResync() {
		RestServiceHelper.resyncRecentRequest(getApplicationContext(),
				getSyncReceiver());
	}

	@Override
	protected void onSyncFinished(boolean isSuccessfulSync) {
		// Replaces the adapter's data and then notifies it, so the expanded list redraws with the
		// synced transactions.
		mPaymentMethodsTransactionAdapter.setTransactions(fetchTransactions());
		mPaymentMethodsTransactionAdapter.notifyDataSetChanged();
	}

	private List<Transaction> fetchTransactions() {
		List<Transaction> mListPaymentTransactions;
		// A non-empty id means the list came from the tab data, so the recent transaction table is
		// read, limited by the stored "num_transactions" preference (default -1). The flag set
		// here is later passed to the details screen as "recent_tr".
		if (!mPaymentId.equals("")) {
			mIsRecentTransaction = true;
			int mIntmRtNumTransactions = mPrefsManager.getInt("num_transactions", -1);
			mListPaymentTransactions = mRecentTransactionDao.findAll(null, null, mIntmRtNumTransactions);
		} else {
			// Otherwise the transactions are read from the stored payment method whose "_id"
			// matches mPaymentId.
			PaymentMethod mPaymentMethod = mPaymentMethodDao.findByColumn("_id", mPaymentId);
			PaymentMethod.TransactionSet mTransactionSet = mPaymentMethod.getTransactionSet();
			if (mTransactionSet != null && mTransactionSet.getTransactions() != null) {
				mListPaymentTransactions = mTransactionSet.getTransactions();
			} else {
				// A missing set or list yields an empty list instead of null, so the adapter
				// always receives a list.
				mListPaymentTransactions = Arrays.asList(new Transaction[0]);
			}
		}
		return mListPaymentTransactions;
	}

	private ExpandableListView.OnGroupExpandListener mOnGroupExpandListener = new ExpandableListView.OnGroupExpandListener() {

		@Override
		public void onGroupExpand(int groupPosition) {

			int mGroupCount = mPaymentMethodsTransactionAdapter.getGroupCount();
			// Keeps at most one group open; for example, with three groups, expanding group 1
			// collapses groups 0 and 2.
			for (int i = 0; i < mGroupCount; i++) {

				if (i != groupPosition) {
					mExpandableListViewTransactions.collapseGroup(i);
				}

			}

		}
	};

	private ExpandableListView.OnChildClickListener mOnChildClickListener = new ExpandableListView.OnChildClickListener() {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			PaymentMethodsTransactionActivity.this.mIsLaunchedTransactionDetails = true;
			Intent mIntent = new Intent(PaymentMethodsTransactionActivity.this, TransactionDetails.class);

			// The id is the child id that the adapter reports for the tapped row, passed on so the
			// details screen can find the transaction.
			mIntent.putExtra("transaction_id", id);
			mIntent.putExtra("recent_tr", mIsRecentTransaction);
			mIntent.putExtra("is_payment_transaction", false);
			startActivity(mIntent);
			// Returning false reports the click as not consumed by this listener, even though the
			// details screen has already been started.
			return false;
		}
	};

}
