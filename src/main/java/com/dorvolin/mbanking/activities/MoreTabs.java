/*
 * Shows a grid of flexible tabs loaded through FlexibletabDao and sends a tapped tab to one of
 * three screens according to its flags. onCreate and onResume both query the DAO and build a new
 * TabsAdapter, which copies the list and draws each cell with an icon looked up by tab name and a
 * capitalized title. The click listener stores the tapped tab in the static selectedtab. For
 * product tabs it also puts the collected products in AppConstants.ProductList before starting
 * ProductActivity. The lifecycle methods keep AppConstants.FLAG_ON_STOPED false while the screen
 * is active and may set it on stop, and the back key asks for confirmation before finishing.
 */
package com.dorvolin.mbanking.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.db.dao.ComparisonOperator;
import com.dorvolin.mbanking.db.dao.Condition;
import com.dorvolin.mbanking.db.dao.ConditionBuilder;
import com.dorvolin.mbanking.db.dao.FlexibletabDao;
import com.dorvolin.mbanking.db.dao.LogicalOperation;
import com.dorvolin.mbanking.fragmentactivity.ActionSettingsFragmentActivity;
import com.dorvolin.mbanking.fragmentactivity.BaseFragmentActivity;
import com.dorvolin.mbanking.img.ImageHelper;
import com.dorvolin.mbanking.locale.LocaleChanger;
import com.dorvolin.mbanking.locale.LocaleHelper;
import com.dorvolin.mbanking.model.FlexibleTabs;
import com.dorvolin.mbanking.model.MenuProduct;
import com.dorvolin.mbanking.style.StyleHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class MoreTabs extends BaseFragmentActivity  {

	/**
	 * Item id for the settings entry; onCreateOptionsMenu adds it and onOptionsItemSelected
	 * matches on it.
	 */
	private static final int SETTINGS_MENU_ITEM = 1;
	private FlexibletabDao mFlexibletabDao;
	/**
	 * Static, so the last tapped tab can still be read from other classes after this activity
	 * starts the next screen.
	 */
	public static FlexibleTabs selectedtab;
	private TabsAdapter tabsAdapter;
	GridView mGrid;
	/**
	 * Products gathered from the tapped tab's menu items. It is emptied only in onResume, so items
	 * added by a click stay until the screen resumes again.
	 */
	List<MenuProduct> menuProduct = new ArrayList<MenuProduct>();
    @Inject
    public void setFlexibleTabDao(FlexibletabDao flexibledao) {
    	mFlexibletabDao = flexibledao;
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_tabs);
		AppConstants.FLAG_ON_STOPED = false;
		mGrid = (GridView) findViewById(R.id.myGrid);
		// The DAO gets two conditions on tabName joined with AND: NOT_EQUALS null and NOT_EQUALS
		// "my accounts". onResume builds the same query.
		Condition istabname=new Condition("tabName",ComparisonOperator.NOT_EQUALS,null);
		Condition isstandartbanking=new Condition("tabName",ComparisonOperator.NOT_EQUALS,"my accounts");
		ConditionBuilder builder=new ConditionBuilder(istabname).and(LogicalOperation.AND,isstandartbanking);
		List<FlexibleTabs> tabnames=mFlexibletabDao.findAll(builder);
		tabsAdapter = new TabsAdapter(this,tabnames,isLeftToRight());
		mGrid.setAdapter(tabsAdapter);
		mGrid.setOnItemClickListener(mSubjectListListener);
	}

	private AdapterView.OnItemClickListener mSubjectListListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// getItem reads the adapter's own copy of the list, so the position maps straight to
			// the FlexibleTabs shown in that cell.
			selectedtab=(FlexibleTabs)tabsAdapter.getItem(position);
			
			Intent subjectInfo;
			// Tabs whose menu items are subjects open FlexibleItems. The tab reaches that screen
			// only through selectedtab, not as an extra.
			if(selectedtab.ismenuItemsAreSubjects()){
				subjectInfo = new Intent(MoreTabs.this, FlexibleItems.class);
                 startActivity(subjectInfo);
			}else if(!selectedtab.ismenuItemsAreSubjects()){
				// Tabs that do not show standard banking add their menu items' products to
				// menuProduct. They hand them to ProductActivity through the shared
				// AppConstants.ProductList, with the tab name as the "quickpaytitle" extra. Tabs
				// that do show it open TemenosTabs instead.
				if(!selectedtab.isshowStandardBanking()){
				List<FlexibleTabs.MenuItem> items=selectedtab.getMenuItem();
				for(int i=0;i<items.size();i++){
					menuProduct.add(items.get(i).getMenuProduct());
				}
				AppConstants.ProductList = menuProduct;
				subjectInfo = new Intent(MoreTabs.this, ProductActivity.class);
				subjectInfo.putExtra("vendortitle", AppConstants.noTitle);
				subjectInfo.putExtra("subjecttitle",AppConstants.noTitle);
				subjectInfo.putExtra("quickpaytitle",selectedtab.getTabName());
				startActivity(subjectInfo);
				} else{
					Intent intent = new Intent(MoreTabs.this, TemenosTabs.class);
					startActivity(intent);
				}
			
			}


		}

	};
	

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The resource string is the fallback passed to the translator with the key
		// "msg.settingstitle".
		String settings = getString(R.string.settings_menu);
		settings = mLocaleChanger.translate(settings, "msg.settingstitle");

		menu.add(
				Menu.NONE, 
				SETTINGS_MENU_ITEM, 
				Menu.NONE, 
				settings
				).setIcon(R.drawable.settings);
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		boolean handled;
		
		switch (item.getItemId()) {

		case SETTINGS_MENU_ITEM:
			Intent intent = new Intent(this, ActionSettingsFragmentActivity.class);
			startActivity(intent);
			handled = true;
			break;
		
		default:
			// Any other item goes to the superclass, so menu entries it handles keep working.
			handled = super.onOptionsItemSelected(item);
			break;
		}
		
		return handled;
	}

	@Override
	protected void onResume() 
	{
		AppConstants.FLAG_ON_STOPED = false;
		// Clearing here keeps products from an earlier tap out of the next list sent to
		// ProductActivity.
		menuProduct.clear();
		Condition istabname=new Condition("tabName",ComparisonOperator.NOT_EQUALS,null);
		Condition isstandartbanking=new Condition("tabName",ComparisonOperator.NOT_EQUALS,"my accounts");
		ConditionBuilder builder=new ConditionBuilder(istabname).and(LogicalOperation.AND,isstandartbanking);
		List<FlexibleTabs> tabnames=mFlexibletabDao.findAll(builder);
		// The adapter is rebuilt from a fresh query rather than refreshed, so tab changes made
		// while the screen was away show up. The click listener is then set on the grid again.
		tabsAdapter = new TabsAdapter(this,tabnames,isLeftToRight());
		tabsAdapter.notifyDataSetChanged();
		mGrid.setAdapter(tabsAdapter);
		mGrid.setOnItemClickListener(mSubjectListListener);
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		AppConstants.FLAG_ON_STOPED = false;
		super.onPause();
	}

	@Override
	protected void onStop() 
	{
		// While FLAG_LOGIN_LAUNCHED is set, stopping leaves FLAG_ON_STOPED false, as onPause left
		// it.
		if (!AppConstants.FLAG_LOGIN_LAUNCHED)
		{
			AppConstants.FLAG_ON_STOPED = true;
		}
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		AppConstants.FLAG_ON_STOPED = false;
		super.onDestroy();
	}
	/**
	 * Upper-cases the first character and lower-cases the rest, so "MY CARDS" becomes "My cards".
	 * An empty string is returned as it is.
	 */
	private String createCapitalize(String str){
		return (str.length() != 0 ? str.substring(0,1).toUpperCase() + str.substring(1).toLowerCase() : str);
	}
	/**
	 * Holds the two views of one grid cell, so a recycled cell skips findViewById.
	 */
	public static class ViewHolder
	{
		public TextView txtViewTitle;
		public ImageView imgViewFlag;
	}
	/**
	 * Grid adapter over a private copy of the tabs; each item id comes from that tab's getId.
	 */
	public class TabsAdapter extends BaseAdapter
	{
		private final boolean mLeftToRight;
		private List<FlexibleTabs> mFlexibleTabs;
		private Context context;
		private LayoutInflater mInflater;
		private StyleHelper mStyleHelper;
		private ImageHelper mImageHelper;
		private LocaleChanger mLocaleChanger;

		public TabsAdapter(Context context, List<FlexibleTabs> tabs, boolean leftToRight) 
		{
			mInflater = LayoutInflater.from(context);
			mStyleHelper = new StyleHelper(context, false);
			 // Copying means later changes to the caller's list do not reach the grid until a new
			 // adapter is made.
			 this.mFlexibleTabs = new ArrayList<FlexibleTabs>(tabs);
			 mImageHelper = ImageHelper.getInstance(context);
			Properties properties = LocaleHelper.getProperties(context);
			mLocaleChanger = LocaleChanger.getInstance(properties);
			mLeftToRight = leftToRight;
		}

		@Override
		public int getCount() 
		{	
			return mFlexibleTabs.size();
	}

		@Override
		public Object getItem(int position)
		{

			return mFlexibleTabs.get(position);
		}

		@Override
		public long getItemId(int position) 
		{	
			return mFlexibleTabs.get(position).getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{	
			ViewHolder viewholder = new ViewHolder();

			// Entry to be displayed
			if (convertView == null) 
			{   
				// A new cell is inflated only when the grid has none to recycle. Its holder is
				// stored as the tag so the else branch can reuse it.
				convertView = mInflater.inflate(R.layout.gridview_row, null);

				viewholder.imgViewFlag = (ImageView) convertView.findViewById(R.id.imageview_lbs_search);
				viewholder.txtViewTitle = (TextView) convertView.findViewById(R.id.textview_lbs_latilong);

				convertView.setTag(viewholder);
			} 
			else
			{	// Get viewHolder of the selected view
				viewholder = (ViewHolder) convertView.getTag();
			}

			// Fill the image
			FlexibleTabs flexibletab = mFlexibleTabs.get(position);
			// The tab name is also the icon key, so a tab shows whatever ImageHelper returns for
			// that exact name.
			String iconKey = flexibletab.getTabName();

			Bitmap icon = mImageHelper.getIcon(iconKey);
			viewholder.imgViewFlag.setImageBitmap(icon);

			// Put the title selected
			String tabname = mFlexibleTabs.get(position).getTabName();
			viewholder.txtViewTitle.setText(createCapitalize(tabname));


			return convertView;
		}
		
	}
	
	private Dialog mExitDialog;
	/**
	 * OK on the exit dialog finishes this activity. Cancel has no listener and only closes the
	 * dialog.
	 */
	private DialogInterface.OnClickListener mExitDialogOK = new DialogInterface.OnClickListener() 
    {
		@Override
		public void onClick(DialogInterface dialog, int which) 
		{
			finish();
		}
	};
	/**
	 * Back never leaves directly; it always goes through the confirmation dialog.
	 */
	@Override
	public void onBackPressed() 
	{
		/* Show the logout dialog */
		functionDialogLogout();
	}
	@Override
	public  void functionDialogLogout()
	{
		String title = getString(R.string.please_confirm);
		// Each text starts from a resource string and is passed to the translator with the given
		// key.
		title = mLocaleChanger.translate(title, "android.pleaseconfirm");

		String message = getString(R.string.please_confirm);
		message = mLocaleChanger.translate(message, "android.exitconfirm", null); 

		String exitNow = getString(R.string.common_btn_ok);
		exitNow = mLocaleChanger.translate(exitNow, "cmd.ok");
		
		String cancel = getString(R.string.cancel);
		cancel = mLocaleChanger.translate(cancel, "android.cancel");

		AlertDialog.Builder builder = new AlertDialog.Builder(this)
		            .setTitle(title)
		            .setMessage(message)
		            .setPositiveButton(exitNow, mExitDialogOK)
		            .setNegativeButton(cancel, null);
		
		mExitDialog = builder.create();
		// A non-cancelable dialog also ignores the back key, so the user must pick one of the two
		// buttons.
		mExitDialog.setCancelable(false); // avoid touching outside to escape the dialog
		
		mExitDialog.show();

    }
}
