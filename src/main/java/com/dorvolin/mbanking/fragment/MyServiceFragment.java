/*
 * Shows the user's service tabs as an expandable list, one group per tab whose menu items are
 * subjects. onCreate sets up context and locale, and onCreateView picks the Arabic or default
 * layout and then calls createMySerices. createMySerices runs again on resume when
 * AppConstants.FLAG_MY_SERVICES_UPDATED is set, and after a sync. It builds the filtered tab list
 * and the position-to-items map together, so one group position indexes both. Expanding a group
 * collapses the others, and tapping a child opens vendor products, extra options, a product screen
 * or the banking login screen.
 */
package com.dorvolin.mbanking.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.fragmentactivity.LoginTabFragmentActivity;
import com.dorvolin.mbanking.activities.ProductActivity;
import com.dorvolin.mbanking.adapters.MyServiceAdapter;
import com.dorvolin.mbanking.db.DaoTables;
import com.dorvolin.mbanking.eoptions.MultiInstance;
import com.dorvolin.mbanking.locale.LocaleChanger;
import com.dorvolin.mbanking.locale.LocaleHelper;
import com.dorvolin.mbanking.model.FlexibleTabs;
import com.dorvolin.mbanking.model.MenuProduct;
import com.dorvolin.mbanking.rest.RestServiceHelper;
import com.dorvolin.mbanking.utils.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

public class MyServiceFragment extends CommonFragment {
	private ExpandableListView mExpandListService;
	/**
	 * Keyed by group position, from 0 to groupCount-1, each entry holding the menu items of the
	 * tab at the same index of mListFlexibleTabs.
	 */
	private HashMap<Integer, List<FlexibleTabs.MenuItem>> mMapId_Menuitems=null;
	private List<FlexibleTabs> mListFlexibleTabs=null;
	private MyServiceAdapter mMyServiceAdapter=null;
	public String mStrLanguage = ""; 
	private View rootView = null;

	/*
	  * (non-Javadoc)
	  * @see Fragment#onCreate(Bundle)
	  */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity().getApplicationContext();
		mResources = getResources();
		mDialogUtils = new DialogUtils();
		// The locale changer is only created while it is still null, so a later onCreate keeps the
		// existing instance.
		if (mLocaleChanger == null) {
			Properties properties = LocaleHelper.getProperties(mContext);
			mLocaleChanger = LocaleChanger.getInstance(properties);
		}
		// The shared payment-methods object is cleared when this fragment is created and again on
		// each resume.
		AppConstants.OBJ_PAYMENT_METHODS = null;
	}// End of onCreate
	
	
	/*
	 * (non-Javadoc)
	 * @see Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Properties properties = LocaleHelper.getProperties(mContext);
		// The returned instance is not kept; the mLocaleChanger set in onCreate stays in use.
		LocaleChanger.getInstance(properties);
		mStrLanguage = RestServiceHelper.buildLanguageCode(mContext);

		
		// A case-insensitive match against the Arabic language code string resource picks the
		// Arabic layout; every other language gets the default one.
		if (mStrLanguage.equalsIgnoreCase(getString(R.string.action_language_code_arabic))) {
			rootView = inflater.inflate(R.layout.activity_my_service_ar, container, false);
		} else {
			
		rootView = inflater.inflate(R.layout.activity_my_service, container, false);
		}
		mExpandListService=(ExpandableListView)rootView.findViewById(R.id.expandlist_my_service);
		createMySerices();
		return rootView;
	}// End of onCreateView
	
	/*
	 * (non-Javadoc)
	 * @see Fragment#onResume()
	 */
	@Override
	public void onResume() {
		
		// Rebuild only when the shared flag was raised; createMySerices lowers it again.
		if(AppConstants.FLAG_MY_SERVICES_UPDATED){
			createMySerices();
		}
		AppConstants.OBJ_PAYMENT_METHODS = null;
		super.onResume();
	}// End of onResume
	
	
	/**
	 * Rebuild the service list once a sync has finished
	 */
		public void onSyncFinished(boolean isSuccess) {
			createMySerices();
		}// End of onSyncFinished
		
	  /**
	  * Set MyServices data elements with Vendor to Subject
	  */
		private void createMySerices() {
			mListFlexibleTabs=new DaoTables().getListFlexibleTabDao(mFlexibletabDao);
			mMapId_Menuitems=new HashMap<Integer, List<FlexibleTabs.MenuItem>>();
			// Starts at -1 so the pre-increment gives the first kept tab key 0. Example: tabs A
			// (subjects), B (not), C (subjects) give the list [A, C] and the map {0: A's items, 1:
			// C's items}.
			int mCount=-1;
			List<FlexibleTabs> mListFlexibleTabsTemp=new ArrayList<FlexibleTabs>();
			for (FlexibleTabs flexibleTabs : mListFlexibleTabs) {
				if(flexibleTabs.ismenuItemsAreSubjects()){
					mListFlexibleTabsTemp.add(flexibleTabs);
					List<FlexibleTabs.MenuItem> mListMenuItem=flexibleTabs.getMenuItem();
					mMapId_Menuitems.put(++mCount, mListMenuItem);
				}//End of if
			}//End of for each
			
			// Replaces the full DAO list with the filtered one, so the positions the click
			// listener receives refer to kept tabs only.
			mListFlexibleTabs=mListFlexibleTabsTemp;
			mMyServiceAdapter=new MyServiceAdapter(mContext, mListFlexibleTabs, mMapId_Menuitems);
			mExpandListService.setAdapter(mMyServiceAdapter);
			mExpandListService.setOnGroupExpandListener(mOnGroupExpandListener);
			mExpandListService.setOnChildClickListener(mOnChildClickListener);
			// Clearing the flag stops onResume from rebuilding again until something sets it.
			AppConstants.FLAG_MY_SERVICES_UPDATED=false;
			//Initially Expand List
			if(mMyServiceAdapter.getGroupCount()==1){
				// A single group is opened at once; with zero or several groups, all start
				// collapsed.
				mExpandListService.expandGroup(0);
			}
			
		}// End of add Subjects
		
		/**
		 * On Group Expand
		 */
		private ExpandableListView.OnGroupExpandListener mOnGroupExpandListener=new ExpandableListView.OnGroupExpandListener() {
			
			@Override
			public void onGroupExpand(int groupPosition) {
				// Collapses every group except the one just opened, so at most one stays expanded.
				int mGroupCount=mMyServiceAdapter.getGroupCount();
				for (int i = 0; i <mGroupCount; i++) {
					if(i!=groupPosition){
						mExpandListService.collapseGroup(i);
					}
				}//End of for
			}
		};
		
		private ExpandableListView.OnChildClickListener mOnChildClickListener=new ExpandableListView.OnChildClickListener() {
			

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// groupPosition indexes the filtered tab list, which lines up with the keys of
				// mMapId_Menuitems.
				FlexibleTabs mFlexibleTabsSelected=mListFlexibleTabs.get(groupPosition);
				//Check menuitem are subject or not
				if(mFlexibleTabsSelected.ismenuItemsAreSubjects()){
					//Check Extra options
					List<FlexibleTabs.MenuItem> mListMenuItemSelected=mMapId_Menuitems.get(groupPosition);
					mSubjectSelected=mListMenuItemSelected.get(childPosition).getSubject();
					String mStrSubjectId=mSubjectSelected.getSubjectId().toString();
					String mStrSubjectTitle=mSubjectSelected.getTitle();
					String mStrExtraOptions=mSubjectSelected.getExtraOptions();
					// Without extra options, vendor products open with a null options string. The
					// single-instance path needs three things: the pair "multi_instance_flag"
					// equals "yes", the options pass isValidMultiInstance, and getMultiInstance
					// for the customer value returns 1. Every other case opens the extra options
					// with the original string.
					if(null!=mStrExtraOptions){
						MultiInstance mObjMultiInstance=new MultiInstance();
						if("yes".equals(mPairDao.get("multi_instance_flag"))){
							if(mObjMultiInstance.isValidMultiInstance(mStrExtraOptions)){
								//Single Instance
								int mSingleInstance=mObjMultiInstance.getMultiInstance(mPairDao.get("multi_instance_customer"));
								if(mSingleInstance==1){
									mStrExtraOptions=mObjMultiInstance.getSingleInstance();
									 onCallVendorProducts(mStrExtraOptions,mStrSubjectId);
								}else{
									//Call Extra Options
									onCallExtraOptions(mStrExtraOptions,mStrSubjectId,mStrSubjectTitle);
								}
								
							}else{
								//In Valid extra options
								onCallExtraOptions(mStrExtraOptions,mStrSubjectId,mStrSubjectTitle);
							}//End of check valid Multi-instance
						}else{
							  //Multi-instance flag is non 
							  onCallExtraOptions(mStrExtraOptions,mStrSubjectId,mStrSubjectTitle);
						}//End of check Multi-instance
						
					}else{
						//Call Vendors
						onCallVendorProducts(mStrExtraOptions,mStrSubjectId);
					}
					
				}else{
					//Check for Banking Module
					if(!mFlexibleTabsSelected.isshowStandardBanking()){
						// Collects each menu item's MenuProduct in order and hands the list over
						// through the static AppConstants.ProductList rather than the intent.
						List<FlexibleTabs.MenuItem> mListMenuItemSelected=mMapId_Menuitems.get(groupPosition);
						List<MenuProduct> mListMenuProductSelected=new ArrayList<MenuProduct>();
						for (FlexibleTabs.MenuItem menuItem : mListMenuItemSelected) {
							mListMenuProductSelected.add(menuItem.getMenuProduct());
						}//End of for

						AppConstants.ProductList =mListMenuProductSelected;
						//Open Product Activity
						Intent i = new Intent(mContext, ProductActivity.class);
						// Vendor and subject titles are set to AppConstants.noTitle, and the tab
						// name is passed as the quick-pay title.
						i.putExtra("vendortitle", AppConstants.noTitle);
						i.putExtra("subjecttitle", AppConstants.noTitle);
						i.putExtra("quickpaytitle", mFlexibleTabsSelected.getTabName());
						startActivity(i);
						
					}else{
						// Tabs marked for standard banking open the login tab activity instead.
						Intent mMyIntent = new Intent(mContext, LoginTabFragmentActivity.class);
						startActivity(mMyIntent);
					}
				}
				
			
				// Returning false reports the click to the list view as not consumed.
				return false;
			}
		};

	
}
