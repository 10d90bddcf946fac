/*
 * Walks the user through a two-step choice on one list: the first tap picks the source account,
 * the second picks the destination and starts FundTransfer. The list holds non-beneficiary payment
 * methods that allow a transfer credit or debit, read through PaymentMethodDao. mState records the
 * step. After the first tap the list is re-queried without the chosen source, and Back in the
 * second step returns to the first step instead of leaving. onResume, onRestart and sync
 * completion reload the list. getTransactionType, getFromLabel and getToLabel are protected and
 * return fixed values here, and onResume picks its header key from getTransactionType.
 */
package com.dorvolin.mbanking.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.dorvolin.mbanking.App;
import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.adapters.AccountsAdapter;
import com.dorvolin.mbanking.db.dao.ComparisonOperator;
import com.dorvolin.mbanking.db.dao.Condition;
import com.dorvolin.mbanking.db.dao.ConditionBuilder;
import com.dorvolin.mbanking.db.dao.LogicalOperation;
import com.dorvolin.mbanking.db.dao.PaymentMethodDao;
import com.dorvolin.mbanking.fragmentactivity.CommonFragmentActivity;
import com.dorvolin.mbanking.locale.Locale;
import com.dorvolin.mbanking.locale.LocaleChanger;
import com.dorvolin.mbanking.locale.LocaleHelper;
import com.dorvolin.mbanking.model.PaymentMethod;
import com.dorvolin.mbanking.style.Style;
import com.dorvolin.mbanking.style.StyleGroup;

import java.util.List;
import java.util.Properties;

import roboguice.inject.InjectView;

@StyleGroup(
	@Style(resId = R.id.transfers_destination, value = 12288)
)
public class Transfers extends CommonFragmentActivity {

	@Locale(value = "cmd.transferfrom")
	@InjectView(R.id.transfers_destination)
	private TextView mDestination;

	@InjectView(R.id.accounts_list)
	private ListView mAccountsList;

	private static final int FROM_STATE = 0;
	private static final int TO_STATE = 1;

	protected AccountsAdapter mAdapter;

	/**
	 * FROM_STATE while choosing the source, TO_STATE while choosing the destination;
	 * mFromAccountId is always set before the switch to TO_STATE.
	 */
	private int mState = FROM_STATE;

	private Long mFromAccountId;
	private PaymentMethod mFromPaymentMethod;

	protected PaymentMethodDao mPaymentMethodDao;
	
	private List<PaymentMethod> mTransferablePaymentMethods;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transfers);

		align(mDestination);
		App.activityflag=false;
		Condition isBeneficiary = new Condition("is_beneficiary", ComparisonOperator.EQUALS, false);
		Condition isTransferCreditPossible = new Condition("transfer_credit_possible");
		Condition isTransferDebitPossible = new Condition("transfer_debit_possible");

		// Keeps rows whose is_beneficiary is false and that allow transfer credit or transfer
		// debit.
		ConditionBuilder builder = new ConditionBuilder(isBeneficiary).and(LogicalOperation.OR, isTransferCreditPossible, isTransferDebitPossible);
		// mPaymentMethodDao is set through setPaymentMethodDao injection, which has to have
		// happened before this query runs.
		mTransferablePaymentMethods = mPaymentMethodDao.findAll(builder);
		mAdapter = new AccountsAdapter(this, mTransferablePaymentMethods, isLeftToRight());
		mAccountsList.setAdapter(mAdapter);
		mAccountsList.setOnItemClickListener(mListListener);

		fuctionSyncEnabled();
	}

	private AdapterView.OnItemClickListener mListListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,  long id) {
			// The click id is used as the table's _id in prepareToMode and as the account id in
			// the intent, so AccountsAdapter's item ids must be payment-method row ids.
			if(mState == FROM_STATE) {
				// The header and the list are switched to destination mode before the state
				// changes, so the next tap is read as the destination.
				changeLabelText(R.string.transfer_to,getToLabel());
				prepareToMode(id);
				mFromAccountId = id;
				mState = TO_STATE;
			} else if(mState == TO_STATE) {
				System.out.println("transferableAccounts" + "   " + id);
				final Intent i = new Intent(Transfers.this, FundTransfer.class);
				// mFromAccountId was stored on the first tap, so unboxing it here always has a
				// value.
				i.putExtra("from_account_id", mFromAccountId);
				i.putExtra("to_account_id", id );
				// The same hook that chooses the header text in onResume is passed on to
				// FundTransfer.
				i.putExtra("transaction_type",getTransactionType());
				Transfers.this.startActivity(i);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	CommonFragmentActivity cmact= new CommonFragmentActivity();

	@Override
	protected void onResume() {
		super.onResume();
		AppConstants.FLAG_ON_RESUME_CALLED = true;
		LoadAccount();
		// mState stays TO_STATE after FundTransfer starts, so coming back resets it to the source
		// step after the list reload.
		mState = FROM_STATE;
		App.activityflag=true;
		if(getTransactionType() == 1){
			String label= getString(R.string.transfer_from);
			label = mLocaleChanger.translate(label, "cmd.transferfrom");
			mDestination.setText(label);
		}else if(getTransactionType() != 1){
			String label= getString(R.string.transfer_from);
			label = mLocaleChanger.translate(label, "cmd.paymentfrom");
			mDestination.setText(label);
		}	
		
		if(mAdapter != null && mTransferablePaymentMethods != null) {
			mAdapter.setAccounts(mTransferablePaymentMethods);
		}
	}

	@Override
	protected void onRestart() {
		mState = FROM_STATE;

		if(getTransactionType() == 1){
			String label= getString(R.string.transfer_from);
			label = mLocaleChanger.translate(label, "cmd.transferfrom");
			mDestination.setText(label);
		}else if(getTransactionType() != 1){
			String label= getString(R.string.transfer_from);
			label = mLocaleChanger.translate(label, "cmd.paymentfrom");
			mDestination.setText(label);
		}

		String label= getString(R.string.transfer_from);
		label = mLocaleChanger.translate(label, "cmd.transferfrom");
		mDestination.setText(label);

		LoadAccount();
		super.onRestart();
	}

	@Override
	protected void onSyncFinished(final boolean pSuccessful){
		System.out.println("INSIDE ONSYNCFINISHED");
		// Re-queries after a sync so the list shows the synced accounts.
		LoadAccount();

		super.onSyncFinished(pSuccessful);
	}
	/**
	 * Runs the same query as onCreate and replaces the adapter and click listener each time; it
	 * leaves mState alone, so callers reset it themselves.
	 */
	protected void LoadAccount() {
		Condition isBeneficiary = new Condition("is_beneficiary", ComparisonOperator.EQUALS, false);
		Condition isTransferCreditPossible = new Condition("transfer_credit_possible");
		Condition isTransferDebitPossible = new Condition("transfer_debit_possible");

		ConditionBuilder builder = new ConditionBuilder(isBeneficiary).and(LogicalOperation.OR, isTransferCreditPossible, isTransferDebitPossible);
		mTransferablePaymentMethods = mPaymentMethodDao.findAll(builder);
		mAdapter = new AccountsAdapter(this, mTransferablePaymentMethods, isLeftToRight());
		mAccountsList.setAdapter(mAdapter);
		mAccountsList.setOnItemClickListener(mListListener);
	}

	@Inject
	public void setPaymentMethodDao(PaymentMethodDao pDao) {
		mPaymentMethodDao = pDao;
	}

	protected void prepareToMode(long pFromId) {
		Condition isBeneficiary = new Condition("is_beneficiary", ComparisonOperator.EQUALS, false);
		Condition isTransferCreditPossible = new Condition("transfer_credit_possible");
		Condition isTransferDebitPossible = new Condition("transfer_debit_possible");
		// Excludes the account chosen as the source, so it cannot also be picked as the
		// destination.
		Condition notTheSelectedOne = new Condition("_id", ComparisonOperator.NOT_EQUALS, pFromId);

		ConditionBuilder builder = new ConditionBuilder(isBeneficiary).and(LogicalOperation.OR, isTransferCreditPossible, isTransferDebitPossible).and(notTheSelectedOne);
		final List<PaymentMethod> transferableAccounts = mPaymentMethodDao.findAll(builder);
		mAdapter.setAccounts(transferableAccounts);
	}

	protected int getTransactionType() {
		return 1;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed on key down in the destination step so that onKeyUp can handle it.
		if((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (mState == TO_STATE)){
			return true;         
		}
		else

			return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (mState == TO_STATE)){
			// Returns to source selection and puts back the full list kept from the last
			// LoadAccount.
			mState = FROM_STATE;
			changeLabelText(R.string.transfer_from,getFromLabel());
			System.out.println("mTransferablePaymentMethods "+ mTransferablePaymentMethods);
			mAdapter.setAccounts(mTransferablePaymentMethods);
			return true;         
		}
		else if((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (mState == FROM_STATE)){
			// code for system's back button
			super.onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	protected String getFromLabel() {
		return "cmd.transferfrom";
	}

	protected String getToLabel() {
		return "cmd.toaccount";
	}

	/**
	 * Sets the header from a resource, then lets LocaleChanger translate it with the given key,
	 * creating the changer from the locale properties first if it is still null.
	 */
	private void changeLabelText(int pResId, String pTaskName) {
		if(mLocaleChanger == null) {
			Properties props = LocaleHelper.getProperties(this);
			mLocaleChanger = LocaleChanger.getInstance(props);
		}
		mDestination.setText(pResId);
		mLocaleChanger.translate(mDestination, pTaskName);
	}

}
