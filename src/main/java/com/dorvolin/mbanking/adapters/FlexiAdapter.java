/*
 * Feeds a list view with menu items, each row showing the icon, title and description of the
 * item's Subject. The constructor copies the list and obtains the shared ImageHelper and
 * LocaleChanger instances. getItem and getItemId expose the Subject rather than the menu item
 * itself. Rows are inflated once, their views held in a ViewHolder set as the tag and refilled on
 * reuse, and each icon bitmap is looked up by a key that IconResolver derives from the Subject.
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
import com.dorvolin.mbanking.model.FlexibleTabs;
import com.dorvolin.mbanking.model.Subject;
import com.dorvolin.mbanking.style.StyleHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class FlexiAdapter extends BaseAdapter{
	
	private List<FlexibleTabs.MenuItem> mMenuitem;
	private ImageHelper mImageHelper;
	private LocaleChanger mLocaleChanger;	
	private LayoutInflater mInflater;
	private StyleHelper mStyleHelper;
	
	public FlexiAdapter(Context context, List<FlexibleTabs.MenuItem> subjectList,boolean leftToRight) {	
		mInflater = LayoutInflater.from(context);
		mStyleHelper = new StyleHelper(context, false);			
		this.mMenuitem = new ArrayList<FlexibleTabs.MenuItem>(subjectList);				
		mImageHelper = ImageHelper.getInstance(context);	
		Properties properties = LocaleHelper.getProperties(context);				
		mLocaleChanger = LocaleChanger.getInstance(properties);		
	}
	
	@Override
	public int getCount() {
		return mMenuitem.size();
	}

	@Override
	public Object getItem(int location) {
		// Returns the Subject wrapped by the menu item, so callers receive Subject objects rather
		// than menu items.
		return mMenuitem.get(location).getSubject();
	}

	@Override
	public long getItemId(int location) {
		// Ids come from the Subject, so they follow the item and not its position.
		return mMenuitem.get(location).getSubject().getId();
	}
	
	@Override
	public View getView(int location, View convertView, ViewGroup viewGroup) {
		ViewHolder viewholder = null;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.flexiblelist, null);

			
			viewholder.icon = (ImageView) convertView.findViewById(R.id.myfavourites_row_icon);
			viewholder.name = (TextView) convertView.findViewById(R.id.myfavourites_row_name);
			viewholder.description = (TextView) convertView.findViewById(R.id.subjects_row_description);	
			
			// The name view is registered twice with different values, and all three registrations
			// are committed together once per inflated row.
			mStyleHelper.register(viewholder.name, 32);		
			mStyleHelper.register(viewholder.name, 4);
			mStyleHelper.register(viewholder.description, 128);	
			mStyleHelper.commit();
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		
		
		Subject subjects = mMenuitem.get(location).getSubject();		
	
		String iconKey = IconResolver.getIconKey(subjects);
		Bitmap icon = mImageHelper.getIcon(iconKey);
		// The bitmap from ImageHelper is set on the view as it is, without a copy or filter.
		viewholder.icon.setImageBitmap(icon);	
		viewholder.name.setText(subjects.getTitle());
		viewholder.description.setText(subjects.getDescription());	
		return convertView;
	}
	
	private static class ViewHolder { 
		ImageView icon;
		TextView name;
		TextView description;
	}
}
