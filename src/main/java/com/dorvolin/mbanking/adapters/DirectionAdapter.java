/*
 * Feeds a list view with placemark rows, showing each placemark's name and its description text.
 * The constructor copies the given list, and rows reuse inflated views through a ViewHolder stored
 * in the view tag.
 */
package com.dorvolin.mbanking.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.utils.Placemark;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @description : To display branches in a list
 * 
 */
public class DirectionAdapter extends BaseAdapter{

	private LayoutInflater mInflater;	
	private List<Placemark> mPlacemarkItem;
	
	
	/** Constructor */
	public DirectionAdapter(Context context, List<Placemark> placemarkList){
		mInflater = LayoutInflater.from(context);	
		mPlacemarkItem = new ArrayList<Placemark>(placemarkList);		
	}
	
	@Override
	public int getCount() {
		// Positions run from 0 to size-2, so the last placemark is the one left out: five
		// placemarks give four rows, and an empty list gives -1.
		return (mPlacemarkItem.size()-1);/*one entry of the list is not shown*/
	}

	@Override
	public Object getItem(int location) {	
		return mPlacemarkItem.get(location);
	}

	@Override
	public long getItemId(int location) {
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(int location, View convertView, ViewGroup viewGroup) {
		
		ViewHolder viewholder = null;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.list_direction, null);
			
			viewholder.name = (TextView) convertView.findViewById(R.id.txt_placemark_name);
			viewholder.desc = (TextView) convertView.findViewById(R.id.txt_placemark_desc);			
			viewholder.dist = (TextView) convertView.findViewById(R.id.txt_placemark_distance);			

			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		
		viewholder.name.setText(mPlacemarkItem.get(location).getName());
		viewholder.dist.setText(mPlacemarkItem.get(location).getDescription());
		
		return convertView;
	}
	
	private static class ViewHolder { 
		TextView name;
		TextView desc;
		TextView dist;		
	}
	
}
