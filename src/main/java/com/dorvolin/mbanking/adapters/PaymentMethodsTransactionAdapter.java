package com.dorvolin.mbanking.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.activities.PaymentMethodsTransactionActivity;
import com.dorvolin.mbanking.locale.LocaleChanger;
import com.dorvolin.mbanking.locale.LocaleHelper;
import com.dorvolin.mbanking.model.Transaction;
import com.dorvolin.mbanking.utils.CurrencyUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

/**
 * Custom Adapter Class for displaying the transactions of a payment method.
 * Each transaction is a group with a single child showing the channel and
 * transaction reference.
 *
 */
public class PaymentMethodsTransactionAdapter extends BaseExpandableListAdapter {
	private List<Transaction> mListTransactions = null;
	private LocaleChanger mLocaleChanger = null;
	/**
	 * Device language.
	 */
	private String mStrLanguage = "";
	private Context mContext = null;
	/**
	 * Static and overwritten by each constructor, so all instances share the colors from the most
	 * recently created adapter.
	 */
	private static int DEBIT_COLOR = 0;
	private static int CREDIT_COLOR = 0;


	/**
	 * Constructor. Sets the list of transactions and context.
	 *
	 * @param context
	 *        activity from which the transaction list is called
	 * @param transactions
	 *        list of transactions to be shown for the user
	 * @param leftToRight
	 *        angle of the reading for the language
	 */
	public PaymentMethodsTransactionAdapter(
			Context context,
			List<Transaction> transactions,
			boolean leftToRight) {

		DEBIT_COLOR = context.getResources().getColor(R.color.font_specific_red);
		CREDIT_COLOR = context.getResources().getColor(R.color.font_specific_green);
		// Setting transaction list.
		setTransactions(new ArrayList<Transaction>(transactions));
		mContext = context;

		// Populating translated data.
		Properties properties = LocaleHelper.getProperties(context);
		mLocaleChanger = LocaleChanger.getInstance(properties);
	}

  /**
   * Populate transactions class instance variable with given list of transactions
   *
   * @param transactions
   *        list of transactions
   */
  public void setTransactions(
		List<Transaction> transactions) {
		// No copy is made here; the adapter shares the list it is given. Call notifyDataSetChanged
		// afterwards to refresh the view.
		mListTransactions = transactions;
	}

  /*
   *
   * return mListTransactions
   */
  public List<Transaction> getTransactions() {
		return mListTransactions;
	}

	public Object getChild(
			int groupPosition,
			int childPosition) {
		// Each transaction is its own group with a single child, so the child is the group's
		// transaction and childPosition is ignored.
		return getTransactions().get(groupPosition);
	}

	public long getChildId(
			int groupPosition,
			int childPosition) {
		return getTransactions().get(groupPosition).getId();
	}

	public int getChildrenCount(int mGroupPosition) {
		// Fixed at one child per group, matching getChild and getChildId, which both resolve by
		// group position only.
		return 1;
	}

	public View getChildView(
			int groupPosition,
			int childPosition,
			boolean mIsLastChild,
			View convertView,
			ViewGroup parent) {

		View mView = null;

		// Making odd even background appearance.
		// Checking for language.
		if (PaymentMethodsTransactionActivity.mStrLanguage.equalsIgnoreCase("ar-YE")) {
			LayoutInflater infalInflater = (LayoutInflater) mContext.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			if ((groupPosition % 2) == 0) {
				mView = infalInflater.inflate(R.layout.adapter_anonymous_odd_ar, null);
			} else {
				mView = infalInflater.inflate(R.layout.adapter_anonymous_even_ar, null);
			}
		} else {
			LayoutInflater infalInflater = (LayoutInflater) mContext.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			if ((groupPosition % 2) == 0) {
				mView = infalInflater.inflate(R.layout.adapter_anonymous_odd, null);
			} else {
				mView = infalInflater.inflate(R.layout.adapter_anonymous_even, null);
			}
		}

		ImageView mImageViewArrow = (ImageView) mView.findViewById(
				R.id.imageview_expandable_arrow);
		TextView mTextViewTitle = (TextView) mView.findViewById(
				R.id.textview_adapter_anonymous);
		Transaction mTransaction = getTransactions().get(groupPosition);

		// The title is HTML, "<br>" splits the channel and the reference over two lines; values
		// placed here are parsed as HTML by Html.fromHtml.
		String mStrTitle = mTransaction.getChannelName() + "<br>"
				+ mLocaleChanger.translate(mContext.getString(R.string.txref), "msg.transactiontxref")
				+ ": " + mTransaction.getTransactionId();

		// Visible to invisible.
		mImageViewArrow.setVisibility(View.GONE);

		// Setting data.
		mTextViewTitle.setTextAppearance(mContext, R.style.style_textview_secondary);
		mTextViewTitle.setText(Html.fromHtml(mStrTitle));

		return mView;
	}

	public Object getGroup(int mGroupPosition) {
		return getTransactions().get(mGroupPosition);
	}

    public int getGroupCount() {
        return getTransactions().size();
    }

    public long getGroupId(int mGroupPosition) {
        return getTransactions().get(mGroupPosition).getId();
    }

    /**
     * Fill the data into UI components.
     */
	public View getGroupView(
			int mGroupPosition,
			boolean mIsExpanded,
			View convertView,
			ViewGroup parent) {

		View mView = null;

		// Making odd even background appearance.
		LayoutInflater infalInflater = (LayoutInflater) mContext.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		// Checking for language.
		if (PaymentMethodsTransactionActivity.mStrLanguage.equalsIgnoreCase("ar-YE")) {
			// RTL
			if ((mGroupPosition % 2) == 0) {
				mView = infalInflater.inflate(R.layout.adapter_payment_methods_transaction_odd_ar, null);
			} else {
				mView = infalInflater.inflate(R.layout.adapter_payment_methods_transaction_even_ar, null);
			}
		} else {
			if ((mGroupPosition % 2) == 0) {
				mView = infalInflater.inflate(R.layout.adapter_payment_methods_transaction_odd, null);
			} else {
				mView = infalInflater.inflate(R.layout.adapter_payment_methods_transaction_even, null);
			}
		}
		TextView mTextViewDate = (TextView) mView.findViewById(R.id.transaction_row_date);
		TextView mTextViewDesc = (TextView) mView.findViewById(R.id.transaction_row_description);
		TextView mTextViewValue = (TextView) mView.findViewById(R.id.transaction_row_value);
		ImageView mImageViewArrow = (ImageView) mView.findViewById(R.id.myfavourites_row_arrow);

		int mArrowImg;
		// Right-to-left collapsed groups point left, the mirror of the right-hand arrow used for
		// left-to-right.
		if (PaymentMethodsTransactionActivity.mStrLanguage.equalsIgnoreCase("ar-YE")) {
			if (mIsExpanded) {
				mArrowImg = R.drawable.ic_indicator_down;
			} else {
				mArrowImg = R.drawable.ic_indicator_left;
			}
		} else if (mIsExpanded) {
			mArrowImg = R.drawable.ic_indicator_down;
		} else {
			mArrowImg = R.drawable.ic_indicator_right;
		}
		mImageViewArrow.setImageResource(mArrowImg);

		// Populating data.
		Transaction mTransaction = getTransactions().get(mGroupPosition);
		String mStrCurrencyType = mTransaction.getCurrencyCode();
		String mStrCreditOrDebit = mTransaction.getCreditOrDebit();

		// Format the amount with the transaction currency
		String mStrAmount = CurrencyUtil.getMoney(mLocaleChanger, 0, Long.valueOf(mTransaction.getAmount()), true,
				mStrCurrencyType);
		mTextViewValue.setText(mStrAmount);

		// Only exact "DEBIT" or "CREDIT" sets a color; any other value, null included, leaves the
		// layout's default color.
		if ("DEBIT".equals(mStrCreditOrDebit)) {
			mTextViewValue.setTextColor(DEBIT_COLOR);
		} else if ("CREDIT".equals(mStrCreditOrDebit)) {
			mTextViewValue.setTextColor(CREDIT_COLOR);
		}

		// Calling simple date format for date format.
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(
				"dd MMM", Locale.ENGLISH);
		mTextViewDate.setText(mSimpleDateFormat.format(mTransaction.getProcessedDate()));
		mTextViewDesc.setText(mTransaction.getSecondaryAccountTitle());

		return mView;
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(
			int mGroupPosition,
			int mChildPosition) {
		return true;
	}
}
