/*
 * Shows a list of service rows, each as an icon and a name, with one of two row layouts chosen by
 * the direction flag given to the constructor. The caller hands over the rows through setServices,
 * and the list's count and item lookups read that same list. getView builds a row the first time
 * and caches its two child views in a ViewHolder stored as the view's tag, so recycled rows skip
 * the lookups. Icons come from the shared ImageHelper, except for the "atm" key, which uses a
 * bundled drawable.
 */
package com.dorvolin.mbanking.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.img.ImageHelper;
import com.dorvolin.mbanking.style.StyleHelper;

import java.util.List;

public class ServicesAdapter extends BaseAdapter {

	/**
	 * Kept so that getView can reach resources for the bundled "atm" drawable.
	 */
	private Context mContext = null;
	private LayoutInflater mInflater;

	private ImageHelper imageHelper;
	
	private List<MySettingsRow> mRows;

	private final boolean mLeftToRight;

	private StyleHelper mStyleHelper;

	@Inject
	public ServicesAdapter(Context context, boolean left2Right){
		mContext = context;
		mInflater = LayoutInflater.from(context);

		imageHelper = ImageHelper.getInstance(context);
		
		mLeftToRight = left2Right;
		mStyleHelper = new StyleHelper(context, false);
	}

	/**
	 * Stores the list itself, not a copy, so later changes to it show up on the next redraw. It
	 * must be called before the list asks for getCount, which reads mRows.
	 */
	public void setServices(List<MySettingsRow> services){
		mRows = services;
	}
	
	@Override
	public int getCount() {
		return mRows.size();
	}

	@Override
	public Object getItem(int position) {
		return mRows.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position, so it changes whenever rows move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The layout is fixed from the constructor flag, so every row in this adapter uses the
			// same layout.
			if (mLeftToRight) {
				convertView = mInflater.inflate(
						R.layout.adapter_my_settings_odd, null);
			} else {
				convertView = mInflater.inflate(
						R.layout.adapter_my_settings_even, null);
			}

			holder.icon = (ImageView) convertView.findViewById(R.id.services_row_icon);
			holder.text = (TextView) convertView.findViewById(R.id.services_row_text);
			// Styling runs only when a view is first inflated; recycled views keep the style they
			// were given then.
			mStyleHelper.register(holder.text, 4);
			mStyleHelper.commit();

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Bitmap mBmpIcon;
		
		// The key is compared with equals on itself, so a row whose getIcon returns null fails
		// here.
		String key = mRows.get(position).getIcon();
		if (key.equals("atm")) {
			BitmapDrawable drawable = (BitmapDrawable) mContext.getResources()
					.getDrawable(R.drawable.ic_generic_client);
			mBmpIcon = drawable.getBitmap();
		} else
			mBmpIcon = imageHelper.getIcon(key);
		
		holder.icon.setImageBitmap(mBmpIcon);
		holder.text.setText(mRows.get(position).getName());

		return convertView;
	}

	private static final class ViewHolder {
		ImageView icon;
		TextView text;
	}
}
