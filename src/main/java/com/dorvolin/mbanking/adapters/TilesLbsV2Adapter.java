/*
 * Shows a list of branch and ATM locations, each with a type icon and label, name, up to three
 * address lines and a distance with its unit. The constructor copies the list it is given, so
 * later changes to the caller's list don't reach the adapter. Each getView call inflates a fresh
 * row and switches between two layouts by the parity of the position. The distance unit is read
 * from a static field on TilesLbsV2Activity, and each bind lowercases that shared value in place.
 */
package com.dorvolin.mbanking.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.activities.TilesLbsV2Activity;
import com.dorvolin.mbanking.model.BranchDetailsSet;
import com.dorvolin.mbanking.utils.Validation;

import java.util.ArrayList;
import java.util.List;

public class TilesLbsV2Adapter extends BaseAdapter {

	private Context mContext = null;
	private List<BranchDetailsSet> mLocationItem;
	/**
	 * Holds the icon of the last row that matched a known type; it starts at -1 and is not reset
	 * between rows.
	 */
	private int mImageRid = -1;
	
	public TilesLbsV2Adapter(Context c, List<BranchDetailsSet> locationList) {
		mContext = c;
		mLocationItem = new ArrayList<BranchDetailsSet>(locationList);
	}
		
	@Override
	public int getCount() {
		return mLocationItem.size();
	}

	@Override
	public Object getItem(int location) {
		return mLocationItem.get(location);
	}

	@Override
	public long getItemId(int location) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int location, View convertView, ViewGroup viewGroup) {
		View view = null;
		
		// view was set to null just above, so this branch always runs and convertView is never
		// reused.
		if (view == null) {
			LayoutInflater infalInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Even positions get the "odd" layout: position 0 uses adapter_tiles_lbs_v2_odd, and
			// position 1 uses the even one.
			if (location % 2 == 0)
				view = infalInflater.inflate(
						R.layout.adapter_tiles_lbs_v2_odd, null);
			else
				view = infalInflater.inflate(
						R.layout.adapter_tiles_lbs_v2_even, null);
		}
		
		ImageView mImageViewIcon = (ImageView) view.findViewById(R.id.imgview_atmbank);
		TextView mTextViewName = (TextView) view.findViewById(R.id.txt_name);
		TextView mTextViewAddress1 = (TextView) view.findViewById(R.id.txt_addr);
		TextView mTextViewAddress2 = (TextView) view.findViewById(R.id.txt_addr2);
		TextView mTextViewCity = (TextView) view.findViewById(R.id.txt_city);
		TextView mTextViewDistance = (TextView) view.findViewById(R.id.txt_distance);
		TextView mTextViewType = (TextView) view.findViewById(R.id.txt_type);
		
		String mType = mLocationItem.get(location).getType();
		String mStrType = "";
		// Types are matched without regard to case, and "branch" and "store" share the bank icon
		// and the "Store" label. A type that matches no branch leaves mStrType empty and keeps
		// mImageRid from an earlier row.
		if(mType.equalsIgnoreCase("atm"))
		{
			mImageRid = R.drawable.ic_marker_atm;
			mStrType = "ATM";
		}
		else if(mType.equalsIgnoreCase("branch") || mType.equalsIgnoreCase("store"))
		{
			mImageRid = R.drawable.ic_marker_bank;
			mStrType = "Store";
		}
		else if(mType.equalsIgnoreCase("both"))
		{
			mImageRid = R.drawable.ic_marker_both;
			mStrType = "Store & ATM";
		}
		
		
		
		String mStrLocationName = mLocationItem.get(location).getName();
		String mStr1stLine = mLocationItem.get(location).getFirstLine();
		String mStr2ndLine = mLocationItem.get(location).getSecondLine();
		String mStr3rdLine = mLocationItem.get(location).getThirdLine();
		
		// Each text view whose value Validation.isAvailable rejects is hidden with GONE. Its text
		// is still set further down.
		if(!Validation.isAvailable(mStrLocationName))
			mTextViewName.setVisibility(View.GONE);
		if(!Validation.isAvailable(mStr1stLine))
			mTextViewAddress1.setVisibility(View.GONE);
		if(!Validation.isAvailable(mStr2ndLine))
			mTextViewAddress2.setVisibility(View.GONE);
		if(!Validation.isAvailable(mStr3rdLine))
			mTextViewCity.setVisibility(View.GONE);
		
		// Lowercases the shared static unit, so every later reader sees the lowercase form, for
		// example "KM" becomes "km".
		if(Validation.isAvailable(TilesLbsV2Activity.STR_RADIUS_UNIT))
			TilesLbsV2Activity.STR_RADIUS_UNIT = TilesLbsV2Activity.STR_RADIUS_UNIT.toLowerCase();
		
		// The distance arrives as a string; a value that is not a number makes parseFloat throw,
		// and so does a null one.
		float mFloatDiatance = Float.parseFloat(mLocationItem.get(location).getDistance());
		
		mImageViewIcon.setImageResource(mImageRid);
		mTextViewType.setText(mStrType);
		mTextViewName.setText(mStrLocationName);
		mTextViewAddress1.setText(mStr1stLine);
		mTextViewAddress2.setText(mStr2ndLine);
		mTextViewCity.setText(mStr3rdLine);
		// Formats with two decimals in the default locale and appends the unit. For example "1.5"
		// with unit "KM" becomes "1.50 km".
		mTextViewDistance.setText(String.format("%.02f", mFloatDiatance) + " " +TilesLbsV2Activity.STR_RADIUS_UNIT);
		
		
		return view;
	}
}
