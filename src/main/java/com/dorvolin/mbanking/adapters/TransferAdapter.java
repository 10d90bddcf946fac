/*
 * Shows a list of Subject items, each as an icon from IconResolver plus a title and description.
 * The row layout is picked from the app language: Arabic variants for "ar-YE", otherwise the
 * default pair, and within each pair the choice alternates by position parity. Locale data is read
 * through the static PaymentMethodsTransfer.mContext rather than the constructor's context, so
 * that field must be set before rows are built. Rows are recycled through a ViewHolder stored as
 * the view's tag.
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
import com.dorvolin.mbanking.activities.PaymentMethodsTransfer;
import com.dorvolin.mbanking.img.IconResolver;
import com.dorvolin.mbanking.img.ImageHelper;
import com.dorvolin.mbanking.locale.LocaleChanger;
import com.dorvolin.mbanking.locale.LocaleHelper;
import com.dorvolin.mbanking.model.Subject;
import com.dorvolin.mbanking.rest.RestServiceHelper;

import java.util.List;
import java.util.Properties;

public class TransferAdapter extends BaseAdapter {
	private List<Subject> mListSubject = null;
	private LayoutInflater mLayoutInflater = null;

	private ImageHelper mImageHelper = null;
	private String mStrLanguage = "";

	public TransferAdapter(Context c, List<Subject> listSubject) {
		// The list is kept by reference, so changes to it show up on the next redraw.
		mListSubject = listSubject;
		mLayoutInflater = LayoutInflater.from(c);
		mImageHelper = ImageHelper.getInstance(c);
	}

	@Override
	public int getCount() {
		return mListSubject.size();
	}

	@Override
	public Object getItem(int location) {
		return mListSubject.get(location);
	}

	@Override
	public long getItemId(int location) {
		// Uses the subject's own id, not the row position.
		return mListSubject.get(location).getId();
	}

	@Override
	public View getView(int location, View convertView, ViewGroup viewGroup) {
		ViewHolder mViewHolder;

		if (convertView == null) {

			mViewHolder = new ViewHolder();
			// The locale lookup and the layout choice happen only when a view is inflated, so a
			// recycled view keeps the layout it got then, whichever parity its new position has.
			Properties properties = LocaleHelper.getProperties(PaymentMethodsTransfer.mContext);
			LocaleChanger.getInstance(properties);
			mStrLanguage = RestServiceHelper.buildLanguageCode(PaymentMethodsTransfer.mContext);
			// The language code is compared without regard to case, so "AR-ye" also picks the
			// Arabic layouts.
			if (mStrLanguage.equalsIgnoreCase("ar-YE"))
			{
				if (location % 2 == 0)
					convertView = mLayoutInflater.inflate(
							R.layout.adapter_my_service_odd_ar, null);
				else
					convertView = mLayoutInflater.inflate(
							R.layout.adapter_my_service_even_ar, null);
			} else {
				if (location % 2 == 0)
					convertView = mLayoutInflater.inflate(
							R.layout.adapter_my_service_odd, null);
				else
					convertView = mLayoutInflater.inflate(
							R.layout.adapter_my_service_even, null);
			}

			mViewHolder.icon = (ImageView) convertView.findViewById(R.id.accounts_row_icon);
			mViewHolder.name = (TextView) convertView.findViewById(R.id.accounts_row_name);
			// The view with id accounts_row_balance is held as desc and gets the subject's title
			// below, while accounts_row_name gets the description.
			mViewHolder.desc = (TextView) convertView.findViewById(R.id.accounts_row_balance);
			
			convertView.setTag(mViewHolder);

		} else {

			mViewHolder = (ViewHolder) (convertView.getTag());
		}

		Subject mSubject = mListSubject.get(location);
		
		Bitmap mBitMapOriginal= IconResolver.getIconByArtWorkId(mImageHelper, mSubject);
		
		// The bitmap is set even when it is null, which clears any icon left from a recycled row.
		mViewHolder.icon.setImageBitmap(mBitMapOriginal);
		mViewHolder.desc.setText(mSubject.getTitle());
		mViewHolder.name.setText(mSubject.getDescription());

		return convertView;
	}

	private static class ViewHolder {
		ImageView icon;
		TextView name;
		TextView desc;
	}
}
