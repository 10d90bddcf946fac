package com.dorvolin.mbanking.adaptersV1;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.model.Help;

import java.util.List;

/**
 * Expandable list of help entries: each group is one question and shows exactly one child, its
 * answer, both rendered from HTML.
 */
public class TilesHelpExpandableAdapter extends BaseExpandableListAdapter {
	private Context				mContext					= null;
	private List<Help.Content>	mListContent				= null;

	/**
	 * Tiles Help Adapter Constructor
	 * 
	 * @param context
	 *            - the view context
	 * @param listObject
	 *            - the list of objects
	 */
	public TilesHelpExpandableAdapter(Context context, List<Help.Content> listObject) {
		mContext = context;
		mListContent = listObject;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// childPosition is ignored because every group has a single child, so the answer of the
		// group's entry is returned.
		return mListContent.get(groupPosition).getAnswer();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// each group has one child only
		return 1;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		/*
		 * Retrieve the answer for a given group position
		 */
		String mStrTitle = (String) getChild(groupPosition, childPosition);

		/*
		 * Declare the view
		 */
		View view = null;

		/*
		 * Check if the internal view is null
		 */
		if (view == null) {
			/*
			 * Create the layout inflater
			 */
			LayoutInflater infalInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			/*
			 * Inflate the view
			 */
			// inflate a different view according to whether
			// item is even or odd for zebra treatment
			if (groupPosition % 2 == 0) {
				// Even group positions take the "odd" layout and odd positions the "even" one, so
				// position 0 gets the odd style; the child uses the same layout as its group so
				// both rows share one stripe colour.
				view = infalInflater.inflate(R.layout.adapter_anonymous_odd, null);
			} else {
				view = infalInflater.inflate(R.layout.adapter_anonymous_even, null);
			}
		}
		/*
		 * Declare the widget inside the view
		 */
		ImageView mImageViewArrow = (ImageView) view.findViewById(R.id.imageview_expandable_arrow);
		// Both layouts must contain these ids, or the calls below throw a NullPointerException.
		TextView mTextViewTitle = (TextView) view.findViewById(R.id.textview_adapter_anonymous);

		/*
		 * Set the data into the widget
		 */
		mImageViewArrow.setVisibility(View.INVISIBLE);
		// The answer uses the secondary text style and hides the arrow so it reads as content
		// under the question, not as another expandable row.
		mTextViewTitle.setTextAppearance(mContext, R.style.style_textview_secondary);
		// The answer string is parsed as HTML; a null answer from the model is not guarded here.
		mTextViewTitle.setText(Html.fromHtml(mStrTitle));

		return view;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// The returned question is cast to String by getGroupView, so Help.Content must supply
		// text here.
		return mListContent.get(groupPosition).getQuestion();
	}

	@Override
	public int getGroupCount() {
		return mListContent.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		/*
		 * Retrieve the question text for a given group position
		 */
		String mStrTitle = (String) getGroup(groupPosition);

		/*
		 * Declare the view
		 */
		View view = null;

		/*
		 * Check if the internal view is null
		 */
		if (view == null) {
			/*
			 * Create the layout inflater
			 */
			LayoutInflater infalInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			/*
			 * Inflate the view
			 */
			// inflate a different view according to
			// whether item is even or odd for zebra treatment
			if (groupPosition % 2 == 0) {
				// A new row is inflated on every call and convertView is never reused, because the
				// layout depends on the position's parity and a recycled row might carry the other
				// stripe.
				view = infalInflater.inflate(R.layout.adapter_anonymous_odd, null);
			} else {
				view = infalInflater.inflate(R.layout.adapter_anonymous_even, null);
			}
		}

		/*
		 * Declare the widget inside the view
		 */
		TextView mTextViewTitle = (TextView) view.findViewById(R.id.textview_adapter_anonymous);
		ImageView mImageViewArrow = (ImageView) view.findViewById(R.id.imageview_expandable_arrow);
		/*
		 * Set the data into the widget
		 */
		mTextViewTitle.setTextAppearance(mContext, R.style.style_textview_primary);
		mTextViewTitle.setText(Html.fromHtml(mStrTitle));
		if (isExpanded) {
			// group is expanded
			mImageViewArrow.setImageResource(R.drawable.ic_indicator_down);
		} else {
			// The arrow image must be set in both branches, since the expanded state changes
			// between calls.
			mImageViewArrow.setImageResource(R.drawable.ic_indicator_right);
		}
		return view;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are list positions, so they stay stable only while the list is not reordered or
		// changed under the adapter.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
