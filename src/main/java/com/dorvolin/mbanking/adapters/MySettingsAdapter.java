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

import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.img.ImageHelper;

import java.util.List;

/**
 * List adapter for the settings screen; even positions take the "odd" layout and odd positions the
 * "even" one, giving alternating row backgrounds.
 */
public class MySettingsAdapter extends BaseAdapter {
	private List<MySettingsRow> mListMySettingsRow = null;
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private ImageHelper mImageHelper = null;


	/**
	 * Constructor. Sets the list of settings rows and context.
	 * 
	 * @param mContext
	 *        context of calling activity
	 * @param mListMySettingsRow
	 * @param mLeftToRight
	 */
	public MySettingsAdapter(
			Context mContext,
			List<MySettingsRow> mListMySettingsRow,
			boolean mLeftToRight) {
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.mListMySettingsRow = mListMySettingsRow;
		this.mImageHelper = ImageHelper.getInstance(mContext);
	}


	@Override
	public int getCount() {
		return mListMySettingsRow.size();
	}

	// User has a list of settings rows - get the one at that position

	@Override
	public Object getItem(int position) {
		return mListMySettingsRow.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Resembles either the odd or even layout
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View mView = null;
		// convertView is never reused, so every call inflates a fresh row; this keeps the
		// alternating layout right for each position.
		if (position % 2 == 0) {
			// Even Position
			mView = mInflater.inflate(R.layout.adapter_my_settings_odd, null);

		} else {
			// Odd Position
			mView = mInflater.inflate(R.layout.adapter_my_settings_even, null);
		}

		// get the corresponding UI component(s)

		ImageView mImageViewIcon = (ImageView) mView
				.findViewById(R.id.services_row_icon);
		TextView mTextViewName = (TextView) mView
				.findViewById(R.id.services_row_text);

		// populate the corresponding UI component(s)
		String mStrIconKey = mListMySettingsRow.get(position).getIcon();
		Bitmap mBitmapIcon = null;
		// The "atm" key is served from a bundled drawable rather than the image helper; every
		// other key goes through getIcon. A null icon key throws here.
		if (mStrIconKey.equals("atm")) {
			BitmapDrawable mDrawable = (BitmapDrawable) mContext.getResources()
					.getDrawable(R.drawable.ic_generic_client);
			mBitmapIcon = mDrawable.getBitmap();
		} else {
			// get the image for icon
			mBitmapIcon = mImageHelper.getIcon(mStrIconKey);

		}
		mImageViewIcon.setImageBitmap(mBitmapIcon);

		// The row is looked up again by position, so the list must not change size between
		// getCount and getView.
		mTextViewName.setText(mListMySettingsRow.get(position).getName());


		return mView;
	}

}
