/*
 * Builds an expandable list in which each group is a product-line name from mProductLines and its
 * children are the PaymentMethod entries stored in mPaymentMethods under that group's index. Group
 * rows show the capitalized name. Child rows reuse a tagged ViewHolder and show an icon, a title
 * and a balance line. The balance line is hidden for beneficiaries; otherwise it pairs a
 * translated label with the formatted amount, in an order set by mLeftToRight.
 */
package com.dorvolin.mbanking.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.img.IconResolver;
import com.dorvolin.mbanking.img.ImageHelper;
import com.dorvolin.mbanking.locale.LocaleChanger;
import com.dorvolin.mbanking.locale.LocaleHelper;
import com.dorvolin.mbanking.model.PaymentMethod;
import com.dorvolin.mbanking.style.StyleHelper;
import com.dorvolin.mbanking.utils.CurrencyUtil;
import com.dorvolin.mbanking.utils.RemoteDataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

/**
 * Custom Adapter Class for displaying list of payment methods for a user o each
 * client available for the user.
 * 
 * 
 */
public class PaymentMethodAdapter extends BaseExpandableListAdapter {

	private LayoutInflater mInflater;

	private ArrayList<String> mProductLines;

	/**
	 * Keys are group positions from 0 to getGroupCount() - 1, and every such index needs an entry
	 * because lookups use the result with no null check.
	 */
	private HashMap<Integer, ArrayList<PaymentMethod>> mPaymentMethods;

	// The balance line to show on the bottom right hand side of the services row, e.g. SAR 2,555.00  :الرصيد 
	private final String balance;


	/**
	 * Selects label-first text for true and amount-first mirrored text for false; it does not
	 * affect which layout is inflated.
	 */
	private final boolean mLeftToRight;

	private ImageHelper mImageHelper;

	private LocaleChanger mLocaleChanger;

	private StyleHelper mStyleHelper;

	/**
	 * Constructor. Sets the list of accounts and context.
	 * 
	 * @param context
	 *        context of calling activity
	 * @param productLines
	 *        list of product lines to be shown for the user
	 * @param paymentMethods
	 *        list of payment methods to be shown under each product line for a
	 *        user
	 */
	public PaymentMethodAdapter(
			Context context,
			ArrayList<String> productLines,
			HashMap<Integer, ArrayList<PaymentMethod>> paymentMethods, 
			boolean leftToRight) {
		this.mProductLines = productLines;
		this.mPaymentMethods = paymentMethods;
		// Collects font styling for child rows; register calls take effect through commit in
		// getChildView.
		this.mStyleHelper = new StyleHelper(context, false);
		mInflater = LayoutInflater.from(context);
		mImageHelper = ImageHelper.getInstance(context);
		Properties properties = LocaleHelper.getProperties(context);
		mLocaleChanger = LocaleChanger.getInstance(properties);
		balance = context.getString(R.string.balance);

		
		mLeftToRight = leftToRight;
	}


	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Not implemented
		return null;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		ArrayList<PaymentMethod> mArr = mPaymentMethods.get(groupPosition);
		return mArr.size();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(
			int groupPosition,
			int childPosition,
			boolean mIsLastChild,
			View convertView,
			ViewGroup parent) {
		
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The odd or even layout is picked only when a row is first inflated, so a recycled
			// convertView keeps the layout it was built with, whatever its new position.
			if (childPosition % 2 == 0) {
				convertView = mInflater.inflate(R.layout.adapter_my_service_odd, null);
			} else {
				convertView = mInflater.inflate(R.layout.adapter_my_service_even, null);
			}
			holder.icon = (ImageView) convertView.findViewById(R.id.accounts_row_icon);
			holder.name = (TextView) convertView.findViewById(R.id.accounts_row_name);
			holder.balance = (TextView) convertView.findViewById(R.id.accounts_row_balance);

			// Styling runs once per inflated row; recycled rows keep the styles applied here.
			mStyleHelper.register(holder.name, 512);
			mStyleHelper.register(holder.name, 128);
			mStyleHelper.register(holder.balance, 64);
			mStyleHelper.register(holder.balance, 128);
			mStyleHelper.commit();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ArrayList<PaymentMethod> mArr = mPaymentMethods.get(groupPosition);
		PaymentMethod paymentMethod = mArr.get(childPosition);


		// Resolve the icon by account category
		String iconKey = IconResolver.getIconByAccCategory(paymentMethod);
		Bitmap icon = mImageHelper.getIcon(iconKey);
		holder.icon.setImageBitmap(icon);


		holder.name.setText(paymentMethod.getTitle());


		// do not display balance for beneficiaries
		if (paymentMethod.isBeneficiary()) {
			holder.balance.setVisibility(View.GONE);
		} else {
			holder.balance.setVisibility(View.VISIBLE);
			
			// The string resource is the default text, and the translation under "msg.balance"
			// takes its place when LocaleChanger has one.
			String balanceMsg = mLocaleChanger.translate(balance, "msg.balance");
			if (paymentMethod.isBalanceViewable()) {
				String clearedBalance = paymentMethod.getClearedBalance();
				// The cleared balance must be a plain integer string, since Long.parseLong throws
				// NumberFormatException on anything else, including null.
				Long pence = Long.parseLong(clearedBalance);
				String currencyCode = paymentMethod.getCurrencyCode();
				String amount = CurrencyUtil.getMoney(mLocaleChanger, 0, pence, true, currencyCode);
				String string;
				// With label "Balance", code "SAR" and formatted amount A, left-to-right gives
				// "Balance: A" and right-to-left gives "SAR A :Balance". Only the right-to-left
				// form adds the currency code itself.
				if (mLeftToRight) {
					// balance : value
					string = balanceMsg + ": " + amount;
				} else {
					// value : balance
					string = currencyCode + " " + amount + " :" + balanceMsg;
				}
				holder.balance.setText(string);
			} else {
				String string;
				if (mLeftToRight) {
					string = balanceMsg + ": N/A";
				} else {
					// Right-to-left counterpart of "N/A", written with the label last to match the
					// mirrored order above.
					string = "A\\N :" + balanceMsg;
				}
				holder.balance.setText(string);
			}
		}
		return convertView;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Not implemented
		return null;
	}


	@Override
	public int getGroupCount() {
		return mProductLines.size();
	}

	@Override
	public long getGroupId(int position) {
		return position;
	}


	@Override
	public View getGroupView(
			int position,
			boolean mIsExpanded,
			View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_header, null);
		}

		TextView mTxtGroupName = (TextView) convertView.findViewById(R.id.list_header_title);

		// Reads the group's title by position and capitalizes every word before display.
		String mStrGroupName = mProductLines.get(position);
		// capitalize all the words
		mStrGroupName = new RemoteDataUtils().createCapitalize(mStrGroupName);
		mTxtGroupName .setText(mStrGroupName);

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Positions serve as ids, so ids match rows only while the lists keep their order.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}


	/**
	 * Keeps the three child views found at inflation so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		ImageView icon;
		TextView name;
		TextView balance;
	}
}
