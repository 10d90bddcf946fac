/*
 * Backs an expandable help list in which each group is a Help.Content question and its single
 * child is that item's answer. Group and child rows share one layout, a single text view. A group
 * shows the question as plain text in the primary text style, and a child renders the answer as
 * HTML in the secondary style. Each getView call inflates a new view rather than reusing
 * convertView.
 */
package com.dorvolin.mbanking.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.model.Help;

import java.util.List;

public class TilesProductServiceAdapter extends BaseExpandableListAdapter 
{
	private Context mContext = null;
	private List<Help.Content> mListContent = null;
	
	public TilesProductServiceAdapter(Context c, List<Help.Content> listObject)
	{
		this.mContext = c;
		// The list is kept by reference, not copied.
		this.mListContent = listObject;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// childPosition is ignored because each group has exactly one child, its answer.
		return mListContent.get(groupPosition).getAnswer();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) 
	{
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) 
	{
		// view starts as null, so the inflate below runs on every call.
		View view = null;
		
		String mStrTitle = (String) getChild(groupPosition, childPosition);
		
		if(view == null)
		{
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.adapter_anonymous, null);
		}
		
		TextView mTextViewTitle = (TextView)view.findViewById(R.id.textview_adapter_anonymous);
		mTextViewTitle.setTextAppearance(this.mContext, R.style.style_textview_secondary);
		// The answer is parsed as HTML, so markup in it is rendered rather than shown as text.
		mTextViewTitle.setText(Html.fromHtml(mStrTitle));
		
		return view;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.mListContent.get(groupPosition).getQuestion();
	}

	@Override
	public int getGroupCount() {
		return this.mListContent.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) 
	{
		View view = null;
		
		String mStrTitle = (String) getGroup(groupPosition);
		
		if(view == null)
		{
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.adapter_anonymous, null);
		}
				
		TextView mTextViewTitle = (TextView)view.findViewById(R.id.textview_adapter_anonymous);
		// The text appearance is applied on every call, since each call builds a new view.
		mTextViewTitle.setTextAppearance(this.mContext, R.style.style_textview_primary);
		mTextViewTitle.setText(mStrTitle);
		
		return view;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so they stay stable only while the list keeps its order.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
