/*
 * Shows a list of Vendor items, each as an icon from IconResolver plus a title and description. It
 * picks Arabic or default row layouts from the app language and alternates them by position
 * parity. The constructor copies the vendor list. Every getView call recomputes the language and
 * inflates a new row, so convertView is never reused.
 */
package com.dorvolin.mbanking.adapters;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.dorvolin.mbanking.model.Vendor;
import com.dorvolin.mbanking.rest.RestServiceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class VendorAdapter extends BaseAdapter{

	private LayoutInflater mLayoutInflater;

	private List<Vendor> mListVendor;
	private String mStrLanguage = "";
	private Context mContext = null;
	private ImageHelper mImageHelper;
	
	public VendorAdapter(Context context, List<Vendor> pricePlanList,
			boolean left2Right) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		mImageHelper = ImageHelper.getInstance(mContext);
		// A copy, so the caller's later changes to its list don't affect this adapter.
		mListVendor = new ArrayList<Vendor>(pricePlanList);
	}

	@Override
	public int getCount() {
		return mListVendor.size();
	}

	@Override
	public Object getItem(int location) {
		return mListVendor.get(location);
	}

	@Override
	public long getItemId(int location) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int location, View convertView, ViewGroup viewGroup) {
		// The language is resolved on every bind, so a language change takes effect on the next
		// redraw.
		Properties properties = LocaleHelper.getProperties(mContext);
		LocaleChanger.getInstance(properties);
		mStrLanguage = RestServiceHelper.buildLanguageCode(mContext);
		View view;
		if (mStrLanguage.equalsIgnoreCase("ar-YE")) {
			// For "ar-YE", compared without regard to case, the Arabic pair is used; position 0
			// gets the "odd" layout and position 1 the "even" one.
			if (location % 2 == 0)
				view = mLayoutInflater.inflate(
						R.layout.adapter_my_service_odd_ar, null);
			else
				view = mLayoutInflater.inflate(
						R.layout.adapter_my_service_even_ar, null);
		} else {
			if (location % 2 == 0)
				view = mLayoutInflater.inflate(
						R.layout.adapter_my_service_odd, null);
			else
				view = mLayoutInflater.inflate(
						R.layout.adapter_my_service_even, null);
		}

		
		ImageView mImageViewIcon = (ImageView) view.findViewById(R.id.accounts_row_icon);
		// The title goes into the view with id accounts_row_balance, and the description into
		// accounts_row_name.
		TextView mTextViewName = (TextView) view.findViewById(R.id.accounts_row_balance);
		TextView mTextViewDesc = (TextView) view.findViewById(R.id.accounts_row_name);
		
		Vendor mVendor = mListVendor.get(location);
		
		Bitmap mBitMapOriginal= IconResolver.getIconByArtWorkId(mImageHelper, mVendor);
		
		// When IconResolver returns null, the layout's own image stays in place.
		if(mBitMapOriginal != null)
			mImageViewIcon.setImageBitmap(mBitMapOriginal);
		mTextViewName.setText(mVendor.getTitle());
		mTextViewDesc.setText(mVendor.getDescription());

		return view;
	}
	
	

}
