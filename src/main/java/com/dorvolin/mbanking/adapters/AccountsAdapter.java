/*
 * Feeds a list view with one row per payment method, showing an icon, the title and a balance
 * line. The constructor and setAccounts copy the given list, so later changes to the caller's list
 * reach the rows only through setAccounts. Each row view is inflated once, its child views are
 * kept in a ViewHolder set as the view tag, and the row is refilled whenever it is reused. Icons
 * come from the shared ImageHelper by a key derived from the account category, and are redrawn
 * through a colour-matrix filter onto a mutable copy.
 */
package com.dorvolin.mbanking.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class AccountsAdapter extends BaseAdapter {
	
	/**
	 * Fixed at construction; it picks both the row layout and the text shown when the balance is
	 * unavailable, so every reused row matches this adapter's direction.
	 */
	private final boolean mLeftToRight;
	/**
	 * Balance label read once from string resources, then handed to the LocaleChanger for each row
	 * that shows a balance.
	 */
	private final String balance;
	private List<PaymentMethod> mPaymentMethods;
	private ImageHelper mImageHelper;
	private LocaleChanger mLocaleChanger;	
	private LayoutInflater mInflater;
	private StyleHelper mStyleHelper;
	
	public AccountsAdapter(Context context, List<PaymentMethod> paymentMethods,boolean leftToRight) {	
		mInflater = LayoutInflater.from(context);
		mStyleHelper = new StyleHelper(context, false);			
		this.mPaymentMethods = new ArrayList<PaymentMethod>(paymentMethods);				
		mImageHelper = ImageHelper.getInstance(context);	
		Properties properties = LocaleHelper.getProperties(context);				
		mLocaleChanger = LocaleChanger.getInstance(properties);		
		balance = context.getString(R.string.balance);
		mLeftToRight = leftToRight;
	}

	@Override
	public int getCount() {
		return mPaymentMethods.size();
	}

	@Override
	public Object getItem(int location) {
		return mPaymentMethods.get(location);
	}

	@Override
	public long getItemId(int location) {
		// Row ids are the payment method ids, so they follow the item rather than its position.
		return mPaymentMethods.get(location).getId();
	}

	@Override
	public View getView(int location, View convertView, ViewGroup viewGroup) {
		ViewHolder viewholder = null;
		if (convertView == null) {
			viewholder = new ViewHolder();
			
			// The layout is chosen only when a row is first inflated; recycled rows stay
			// consistent because mLeftToRight never changes.
			if (mLeftToRight)
				convertView = mInflater.inflate(R.layout.adapter_my_service_odd, null);
			else convertView= mInflater.inflate(R.layout.accounts_row_rtl, null);	
			
			viewholder.icon = (ImageView) convertView.findViewById(R.id.accounts_row_icon);
			viewholder.name = (TextView) convertView.findViewById(R.id.accounts_row_name);
			viewholder.balance = (TextView) convertView.findViewById(R.id.accounts_row_balance);
			
			// Styles are registered and committed only for freshly inflated views, and recycled
			// rows keep what was applied then.
			mStyleHelper.register(viewholder.name, 128);		
			mStyleHelper.register(viewholder.balance, 4);
			mStyleHelper.commit();
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		
		PaymentMethod paymentMethod = mPaymentMethods.get(location);
				
		// the icon is chosen by the account category
		String iconKey = IconResolver.getIconByAccCategory(paymentMethod);
		Bitmap mBmpIcon = mImageHelper.getIcon(iconKey);
		
		float[] colorTransform = {  
			    1.0f, 1.0f, 1.0f, 1.0f, 1.0f,
			    1.0f, 1.0f, 1.0f, 1.0f, 1.0f,
			    1.0f, 1.0f, 1.0f, 1.0f, 1.0f,
			    1.0f, 1.0f, 1.0f, 1.0f, 1.0f };
		ColorMatrix colorMatrix = new ColorMatrix();
		colorMatrix.setSaturation(0.0f); 
		
		// Each row of this 4x5 ColorMatrix gives one output channel (red, green, blue, alpha) as a
		// weighted sum of the input red, green, blue and alpha, plus the fifth-column offset. For
		// example, the first row makes output red equal input red + green + blue, and the all-zero
		// last row gives alpha 0.
		colorTransform = new float[] {
					  1.0f, 1.0f, 1.0f, 0.0f, 0.0f
				    , 0.0f, 1.0f, 1.0f, 1.0f, 0.0f
				    , 0.0f, 0.0f, 1.0f, 1.0f, 1.0f
				    , 0.0f, 0.0f, 0.0f, 0.0f, 0.0f
		}; 
		colorMatrix.set(colorTransform);
		
		ColorMatrixColorFilter grayColorFilter = new ColorMatrixColorFilter(colorMatrix);
		Paint greyScalePainter = new Paint();
		greyScalePainter.setColorFilter(grayColorFilter);
		
		
		Bitmap opacityBmp = mBmpIcon.copy(Bitmap.Config.ARGB_8888, true); // a Canvas needs a mutable bitmap
		// All drawing happens on the copy, so the bitmap returned by ImageHelper is left
		// unchanged.
		Canvas gsBmp = new Canvas(opacityBmp);
		gsBmp.drawBitmap(opacityBmp, 0, 0, greyScalePainter);
		
		viewholder.icon.setImageBitmap(opacityBmp);
		viewholder.name.setText(paymentMethod.getTitle());
		
		if(paymentMethod.isBeneficiary()){
			viewholder.balance.setVisibility(View.GONE);
		}else{		
			// Visibility is set again here because a recycled row may have been hidden earlier for
			// a beneficiary.
			viewholder.balance.setVisibility(View.VISIBLE);
			mLocaleChanger.translate(balance, "msg.balance");
			
			
			if (paymentMethod.isBalanceViewable()) {
				String clearedBalance = paymentMethod.getClearedBalance();
				// The cleared balance must be a whole-number string; null or a value such as
				// "12.50" makes parseLong throw NumberFormatException, which propagates out of
				// getView.
				Long accountBalance = Long.parseLong(clearedBalance);//converting it to Long datatype
				String currencyCode = paymentMethod.getCurrencyCode();
				String strAmountToShow = CurrencyUtil.getMoney(mLocaleChanger, 0, accountBalance, true, currencyCode);
				strAmountToShow = (mLeftToRight)?strAmountToShow:strAmountToShow;
				viewholder.balance.setText(strAmountToShow);
			}
			else {
				String strBalance = (mLeftToRight)?"N/A":"A\\N";
				viewholder.balance.setText(strBalance);
			}
			
		}
				
		return convertView;
	}

	/**
	 * Replaces the accounts and refreshes the view
	 * @param paymentMethods the accounts to show
	 */
	public void setAccounts(List<PaymentMethod> paymentMethods) {
		// Copies the new list, then calls notifyDataSetChanged so the attached list view asks
		// again for the count and the rows.
		mPaymentMethods = new ArrayList<PaymentMethod>(paymentMethods);
	    notifyDataSetChanged();
	}
	
	private static class ViewHolder { 
		ImageView icon;
		TextView name;
		TextView balance;
		
	}
	
}
