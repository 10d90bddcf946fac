/*
 * Backs an expandable services list: each group is a FlexibleTabs tab name and each child is a
 * MenuItem's Subject, shown with icon, title and description. Group positions index both the tab
 * list and the map of menu item lists, so the two must line up. Language is read from
 * MyServiceFragment's static context, not the constructor argument, and ar-YE selects
 * right-to-left layouts and a left-pointing collapsed arrow.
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
import com.dorvolin.mbanking.fragment.MyServiceFragment;
import com.dorvolin.mbanking.img.IconResolver;
import com.dorvolin.mbanking.img.ImageHelper;
import com.dorvolin.mbanking.locale.LocaleChanger;
import com.dorvolin.mbanking.locale.LocaleHelper;
import com.dorvolin.mbanking.model.FlexibleTabs;
import com.dorvolin.mbanking.model.FlexibleTabs.MenuItem;
import com.dorvolin.mbanking.model.Subject;
import com.dorvolin.mbanking.rest.RestServiceHelper;
import com.dorvolin.mbanking.utils.RemoteDataUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * 
 * This adapter class is responsible for setup the list of Services.
 *
 */

public class MyServiceAdapter extends BaseExpandableListAdapter {
	
	/**
	 * property to hold the list of {@link FlexibleTabs}
	 */
	private List<FlexibleTabs> 				    mListFlexibleTabs				     = null;
	
	/**
	 * property to hold the HashMap Object of index number and List{@link FlexibleTabs.MenuItem} object.
	 */
	private HashMap<Integer,List<MenuItem>> mMapIdMenuItem 				   = null;
	
	/**
	 * property to hold {@link LayoutInflater} object.
	 */
	private LayoutInflater 					 		 mInflater             			   = null;
	/**
	 * property to hold {@link ImageHelper} object.
	 */
	private ImageHelper 							           mImageHelper					   = null;
	
	/**
	 * property to hold the string of language code format.
	 */
	private String 										 mStrLanguage					   = "";
	
	/**
	 * Constructor class responsible for setting up the value of list of {@link FlexibleTabs} ,
	 * List {@link FlexibleTabs.MenuItem} and {@link Context}
	 * 
	 * @param context The Context in which this Adapter was created.
	 * @param listFlexibleTabs The list of {@link FlexibleTabs}.
	 * @param listIdMenuItem The list of MenuItem
	 * 
	 * */
	public MyServiceAdapter(Context context , List<FlexibleTabs> listFlexibleTabs , HashMap<Integer,List<MenuItem>> listIdMenuItem) {
		// Only the tab list, the menu map, the inflater and the image helper are kept; the context
		// is not stored.
		this.mListFlexibleTabs 			= listFlexibleTabs;
		this.mMapIdMenuItem 			= listIdMenuItem;
		this.mInflater 					= LayoutInflater.from(context);
		this.mImageHelper 				= ImageHelper.getInstance(context);
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group index needs a non-null list in the map, or this call throws.
		List<MenuItem> mArr = mMapIdMenuItem.get(groupPosition);
		return mArr.size();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions, which hasStableIds declares stable.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// Reads properties through MyServiceFragment's static context, so that fragment must have
		// set it before any row is bound.
		Properties      mProperties      = LocaleHelper.getProperties(MyServiceFragment.mContext);
		// The returned LocaleChanger is not kept, and no text in this method is translated.
		LocaleChanger.getInstance(mProperties);
		View mLayoutView = null;
		// The language code is recomputed on every bind and written to the shared field.
		mStrLanguage     = RestServiceHelper.buildLanguageCode(MyServiceFragment.mContext);
		 
		if(mStrLanguage.equalsIgnoreCase("ar-YE"))
		{
			// Stripes rows: even child positions take the _odd layout, odd ones the _even layout.
			// convertView is not reused.
			if(childPosition % 2 == 0){
				 mLayoutView = (View) mInflater.inflate(R.layout.adapter_my_service_odd_ar, null);
				}else{
				 mLayoutView = (View) mInflater.inflate(R.layout.adapter_my_service_even_ar, null);
				}
		}else
		{
			if(childPosition % 2 == 0){
				mLayoutView = (View) mInflater.inflate(R.layout.adapter_my_service_odd, null);
			}else{
				mLayoutView = (View) mInflater.inflate(R.layout.adapter_my_service_even, null);
			}
		}

		final ImageView 		mImageViewIcon = (ImageView) mLayoutView.findViewById(R.id.accounts_row_icon);
		// The view ids do not match their roles: the "balance" view shows the title and the "name"
		// view shows the description.
		final TextView 			mTextViewName = (TextView) mLayoutView.findViewById(R.id.accounts_row_balance);
		final TextView          mTextViewDesc = (TextView) mLayoutView.findViewById(R.id.accounts_row_name);
		List<MenuItem>  mListMenuItem      = mMapIdMenuItem.get(groupPosition);
		Subject 		mSubject           = mListMenuItem.get(childPosition).getSubject();
		// The icon is looked up by artwork id only.
		Bitmap mBitMapOriginal             = IconResolver.getIconByArtWorkId(mImageHelper, mSubject);
		// When no bitmap is found, the layout's default icon stays in place.
		if(mBitMapOriginal != null)
		 mImageViewIcon.setImageBitmap(mBitMapOriginal);
		 
		 mTextViewName.setText(mSubject.getTitle());		 
		 mTextViewDesc.setText(mSubject.getDescription());
		return mLayoutView;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		// One group per tab.
		return mListFlexibleTabs.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View            mLayoutView      = null;
		// Uses the fragment's static context, as child rows do.
		Properties      mProperties      = LocaleHelper.getProperties(MyServiceFragment.mContext);
		LocaleChanger.getInstance(mProperties);
		mStrLanguage                 = RestServiceHelper.buildLanguageCode(MyServiceFragment.mContext);
		if(mStrLanguage.equalsIgnoreCase("ar-YE"))
		{
			mLayoutView = (View)mInflater.inflate(R.layout.list_header_ar, null);
		}else
		{
			mLayoutView = (View)mInflater.inflate(R.layout.list_header, null);
		}
		final TextView  mTxtGroupName    = (TextView) mLayoutView.findViewById(R.id.list_header_title);
		final ImageView mImageViewArrow  = (ImageView) mLayoutView.findViewById(R.id.imageview_expandable_arrow);
		String mStrTabName               = mListFlexibleTabs.get(groupPosition).getTabName();
		// Tab names are capitalized but not translated here.
		mStrTabName                 = new RemoteDataUtils().createCapitalize(mStrTabName);
		mTxtGroupName.setText(mStrTabName);
		int mIntImageResId;
		// Expanded groups show the down arrow; collapsed ones point left for ar-YE and right for
		// other languages.
		if(mStrLanguage.equalsIgnoreCase("ar-YE"))
		{
			if(isExpanded){
		          mIntImageResId   = R.drawable.ic_indicator_down;
			}else{
		          mIntImageResId   = R.drawable.ic_indicator_left;
			}
		}else
		{
			if(isExpanded){
		          mIntImageResId   = R.drawable.ic_indicator_down;
			}else{
		          mIntImageResId   = R.drawable.ic_indicator_right;
			}
		}
		     mImageViewArrow.setImageResource(mIntImageResId);
		     mImageViewArrow.setVisibility(View.VISIBLE);
		return mLayoutView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
