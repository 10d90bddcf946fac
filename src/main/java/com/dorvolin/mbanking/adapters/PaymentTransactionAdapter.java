package com.dorvolin.mbanking.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.locale.LocaleChanger;
import com.dorvolin.mbanking.locale.LocaleHelper;
import com.dorvolin.mbanking.model.PaymentTransaction;
import com.dorvolin.mbanking.style.StyleHelper;
import com.dorvolin.mbanking.utils.CurrencyUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Custom Adapter Class for displaying a list of recent payment transactions.
 * Each row shows the transaction type, date, primary account title and
 * amount.
 * 

 */
public class PaymentTransactionAdapter extends BaseAdapter {

	private static final String CREDIT = "CREDIT";
	private static final String DEBIT = "DEBIT";
	private static final String CREDIT_SUFFIX = "CREDIT";
	private static final String DEBIT_SUFFIX = "DEBIT";


	// Transactions shown by this adapter
	private List<PaymentTransaction> mPaymentTransactions = null;

	// Used to inflate the layouts based on XML 
	private LayoutInflater mInflater = null;

	/**
	 * Static and reassigned by each constructor, so every instance shares the colors from the
	 * latest one created.
	 */
	private static int DEBIT_COLOR = 0; 							
	private static int CREDIT_COLOR = 0;									

	private final boolean mLeftToRight; // Direction of language

	// Styler responsible for placing font sizes on UI components.
	private StyleHelper mStyleHelper = null;

	private LocaleChanger mLocaleChanger = null;


	/**
	 * Constructor. Populates UI data from the list of recent payments.
	 * 
	 * @param context
	 *        creating activity
	 * @param recentPayments
	 *        list of recent transactions
	 * @param leftToRight
	 *        
	 */
	public PaymentTransactionAdapter(
			Context context,
			List<PaymentTransaction> recentPayments,
			boolean leftToRight) {
		DEBIT_COLOR = context.getResources().getColor(R.color.font_specific_red); 							
		CREDIT_COLOR = context.getResources().getColor(R.color.font_specific_green);
		// The incoming list is copied so that later changes by the caller do not alter the rows
		// shown.
		setPaymentTransactions(new ArrayList<PaymentTransaction>(recentPayments));
		mInflater = LayoutInflater.from(context);
		mLeftToRight = leftToRight;
		mStyleHelper = new StyleHelper(context, false);
		Properties properties = LocaleHelper.getProperties(context);
		mLocaleChanger = LocaleChanger.getInstance(properties);		
	}

	/*
	 * Allow the instance variable transaction list be set
	 */
	public void setPaymentTransactions(
			List<PaymentTransaction> transactions) {
		mPaymentTransactions = transactions;
	}

	/**
	 * Return the instance variable list
	 * @return transaction list
	 */
	public List<PaymentTransaction> getTransactions() {
		return mPaymentTransactions;
	}

	@Override
	public int getCount() {
		return getTransactions().size();
	}

	@Override
	public Object getItem(int mPosition) {
		return getTransactions().get(mPosition);
	}

	@Override
	public long getItemId(int mPosition) {
		return  getTransactions().get(mPosition).getId();
	}

	@Override
	public View getView(int mOriginalPosition, View view, ViewGroup parent) {
		ViewHolder mHolder;

		// Holder used between the UI components and the populating data
		if (view == null) {
			mHolder = new ViewHolder();

			// The direction is fixed at construction; recycled views always share the same layout,
			// so no per-row layout check is needed.
			if (mLeftToRight) {
				view = mInflater.inflate(R.layout.transaction_row, null);
			} else {
				view = mInflater.inflate(R.layout.transaction_row_rtl, null);
			}

			mHolder.type = (TextView) view.findViewById(R.id.transaction_row_type);
			mHolder.date = (TextView) view.findViewById(R.id.transaction_row_date);
			mHolder.month_year = (TextView) view.findViewById(R.id.transaction_row_month_year);
			mHolder.description = (TextView) view.findViewById(R.id.transaction_row_description);
			mHolder.value = (TextView) view.findViewById(R.id.transaction_row_value);

			// Use the style helper to map the attributes to fonts
			mStyleHelper.register(mHolder.date, 4);
			mStyleHelper.register(mHolder.month_year, 128);
			mStyleHelper.register(mHolder.description, 128);
			mStyleHelper.register(mHolder.value, 4);
			mStyleHelper.commit();
			view.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) view.getTag();
		}

		// Populating data.
		PaymentTransaction mPaymentTransaction = getTransactions().get(mOriginalPosition);
		String mStrCurrencyType = mPaymentTransaction.getCurrencyCode();
		String mStrCreditOrDebit = mPaymentTransaction.getCreditOrDebit();

		// Unknown types keep the layout color; because views are recycled, such a row can show the
		// previous row's color.
		if ("DEBIT".equals(mStrCreditOrDebit)) {
			mHolder.type.setTextColor(DEBIT_COLOR);
		} else if ("CREDIT".equals(mStrCreditOrDebit)) {
			mHolder.type.setTextColor(CREDIT_COLOR);
		}

		// Setting the credit or debit label.
		mHolder.type.setText(creditOrDebit(mPaymentTransaction.getCreditOrDebit()));

		// Calling simple date format for date format.
		mHolder.date.setText(new SimpleDateFormat("dd").format(
				mPaymentTransaction.getProcesedDate()));
		mHolder.month_year.setText(new SimpleDateFormat("MMM yyyy").format(
				mPaymentTransaction.getProcesedDate()));
		mHolder.description.setText(mPaymentTransaction.getPrimaryaccountTitle());

		// Format the amount with the transaction currency
		Long pence = Long.valueOf(mPaymentTransaction.getAmount());
		String amount = CurrencyUtil.getMoney(mLocaleChanger,0,pence,true,mPaymentTransaction.getCurrencyCode());	
		mHolder.value.setText(amount);				

		return view;
	}

	/**
	 * Return the label for the given credit or debit type.
	 * 
	 * 
	 * @return the label, or an empty string for an unknown type
	 */
	private String creditOrDebit(String creditOrDebit) {
		String result = "";

		// If debit or credit is not specified, don't show the text
		if (creditOrDebit == null || creditOrDebit.equals("") || creditOrDebit.length() == 0) {
			result = "";
		}

		// Otherwise show the appropriate suffix
		if (CREDIT.equals(creditOrDebit)) {
			result = CREDIT_SUFFIX;

		} else if (DEBIT.equals(creditOrDebit)) {
			result = DEBIT_SUFFIX;
		}
		return result;
	}


	// UI Holder component.
	private static class ViewHolder {

		// Transaction type
		TextView type;

		// represents the date (i.e, 21)
		TextView date;

		// represents the month and year (i.e, MAY 2012)
		TextView month_year;

		// the description of the transaction (Payee name)
		TextView description;

		// transaction amount
		TextView value;
	}
}
