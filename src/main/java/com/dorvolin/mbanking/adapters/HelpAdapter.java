/*
 * Shows help content as a list of question texts. The constructor keeps the caller's list itself
 * rather than a copy, so changes to that list are seen by getCount and getView; rows reuse
 * inflated views through a ViewHolder in the view tag.
 */
package com.dorvolin.mbanking.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.model.Help;

import java.util.List;

public class HelpAdapter extends BaseAdapter{
	
	private LayoutInflater mInflater;	
	private List<Help.Content> mListContent;
	
	
	/** Constructor */
	public HelpAdapter(Context context, List<Help.Content> listContent){
		mInflater = LayoutInflater.from(context);	
		mListContent = listContent;		
	}

	@Override
	public int getCount() {
		return mListContent.size();
	}
	@Override
	public Object getItem(int location) {	
		return mListContent.get(location);
	}
	@Override
	public long getItemId(int location) {
		// All rows report id 0.
		return 0;
	}
	@Override
	public View getView(int location, View convertView, ViewGroup viewGroup) {		
		ViewHolder viewholder = null;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.tiles_help_items, null);	
			viewholder.ques = (TextView) convertView.findViewById(R.id.txt_help);			
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// The question is trimmed of leading and trailing whitespace before display; a null
		// question throws NullPointerException.
		viewholder.ques.setText(mListContent.get(location).getQuestion().trim());		
		return convertView;
	}
	
	private static class ViewHolder { 
		TextView ques;		
	}
	
}
