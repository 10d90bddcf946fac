/*
 * Shows the tabs from the flexible-tab DAO whose menu items are subjects, as an expandable list
 * with one group per tab and its menu items as children. A tapped child either opens
 * ExtraOptionActivity or starts a REST request for vendor products. The request's result returns
 * through a ResultReceiverDelegable held in State, which is retained across configuration changes
 * so a pending request and its progress dialog carry over to the new activity instance.
 * onReceiveResult reads the shared static AppConstants.vendorOrProductList and opens a vendor
 * list, a product list or a product detail screen, or shows a message dialog. callClassState runs
 * in onCreate before createMySerices, so a receiver exists before any request can start.
 */
package com.dorvolin.mbanking.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.TextView;

import com.google.inject.Inject;
import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.ResultReceiverDelegable;
import com.dorvolin.mbanking.ResultReceiverDelegate;
import com.dorvolin.mbanking.adapters.MyServiceAdapter;
import com.dorvolin.mbanking.db.DaoTables;
import com.dorvolin.mbanking.db.dao.FlexibletabDao;
import com.dorvolin.mbanking.db.dao.PairDao;
import com.dorvolin.mbanking.eoptions.MultiInstance;
import com.dorvolin.mbanking.fragmentactivity.CommonFragmentActivity;
import com.dorvolin.mbanking.locale.LocaleChanger;
import com.dorvolin.mbanking.locale.LocaleHelper;
import com.dorvolin.mbanking.model.FlexibleTabs;
import com.dorvolin.mbanking.model.FlexibleTabs.MenuItem;
import com.dorvolin.mbanking.model.MenuProduct;
import com.dorvolin.mbanking.model.Subject;
import com.dorvolin.mbanking.model.Vendor;
import com.dorvolin.mbanking.rest.RestServiceHelper;
import com.dorvolin.mbanking.style.Style;
import com.dorvolin.mbanking.style.StyleGroup;
import com.dorvolin.mbanking.utils.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import roboguice.inject.InjectView;

@StyleGroup(value=@Style(value=36, resId=R.id.info),forceRefresh = true)
public class MyServiceActivity extends CommonFragmentActivity implements ResultReceiverDelegate {
	
	
	@InjectView(R.id.expandlist_my_service) 
	private ExpandableListView mExpandListService;
	/**
	 * Message text shown by dialog 5 and by functionShowDialog; onReceiveResult sets it before
	 * either is shown.
	 */
	private String mStrMessage="";
	/**
	 * Maps group position to that group's menu items. Keys run densely from 0 in the same order as
	 * the filtered mListFlexibleTabs, so one group position indexes both.
	 */
	private HashMap<Integer,List<FlexibleTabs.MenuItem>> mMapId_Menuitems=null;
	private List<FlexibleTabs> mListFlexibleTabs=null;
	private Context mContext=null;
	private Resources mResources=null;
	/**
	 * Subject of the last tapped child. onReceiveResult reads its titles, and State carries it
	 * across recreation.
	 */
	private Subject mSubjectSelected=null;
	private MyServiceAdapter mMyServiceAdapter=null;
    private DialogUtils mDialogUtils=null;
    private State mState=null;
    /**
     * Assigned only when dialog 0 is built; onRetainCustomNonConfigurationInstance checks it to
     * decide whether the progress dialog must be shown again.
     */
    private ProgressDialog mProgressDialog=null;
	 private ResultReceiver mResultReceiver=null;
     private String mStrLanguage="";
     private PairDao mPairDao=null;
     private FlexibletabDao mFlexibletabDao=null;
     /**
      * Setter injection. Both DAOs must be set before onCreate reaches createMySerices, and
      * mPairDao is read on child taps.
      */
     @Inject 
	public void setPairDao(PairDao pairDao){
    	 mPairDao=pairDao;
    }
     @Inject
     public void setFlexibleTabDao(FlexibletabDao flexibledao){
    	 mFlexibletabDao=flexibledao;
     }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=MyServiceActivity.this;
		Properties properties=LocaleHelper.getProperties(MyServiceActivity.this);
	    LocaleChanger.getInstance(properties);
	    mStrLanguage=RestServiceHelper.buildLanguageCode(mContext);
	    // The Arabic language code selects the _ar layout. Either layout needs a view with id
	    // expandlist_my_service, because createMySerices uses mExpandListService without a null
	    // check.
	    if(mStrLanguage.equalsIgnoreCase(getString(R.string.action_language_code_arabic)))
	    setContentView(R.layout.activity_my_service_ar);
	    else
	    setContentView(R.layout.activity_my_service);
		mResources=getResources();
		mDialogUtils=new DialogUtils();
		// Clears the shared payment-method object whenever this screen is created or resumed.
		AppConstants.OBJ_PAYMENT_METHODS=null;
		// Must run before createMySerices so that getReceiver returns a receiver by the time a tap
		// can start a request.
		callClassState();
        createMySerices();
	}
	
	
	@Override
	protected void onResume() {
	// Rebuilds only when the shared flag was set. createMySerices clears it, so the onResume that
	// follows onCreate does not load the list a second time.
	if(AppConstants.FLAG_MY_SERVICES_UPDATED)	
        createMySerices();
        AppConstants.OBJ_PAYMENT_METHODS=null;
		super.onResume();
	}
	
	private void createMySerices(){
		mListFlexibleTabs=new DaoTables().getListFlexibleTabDao(mFlexibletabDao);
	    mMapId_Menuitems=new HashMap<Integer,List<MenuItem>>();
	    // Starts at -1 so the pre-increment gives the first kept tab key 0. Example: tabs [A
	    // subjects, B not, C subjects] keep [A, C] and give the map {0: A's items, 1: C's items}.
	    int mCount=-1;
	    List<FlexibleTabs> mListFlexibleTabsTemp=new ArrayList<FlexibleTabs>();
		for(FlexibleTabs flexibleTabs:mListFlexibleTabs){
			if(flexibleTabs.ismenuItemsAreSubjects()){
				mListFlexibleTabsTemp.add(flexibleTabs);
				List<MenuItem> mListMenuItem=flexibleTabs.getMenuItem();
				mMapId_Menuitems.put(++mCount, mListMenuItem);
			}
		}
		// Replaces the full list with the filtered one so group positions from the adapter match
		// both this list and the map.
		mListFlexibleTabs=mListFlexibleTabsTemp;
		mMyServiceAdapter=new MyServiceAdapter(MyServiceActivity.this, mListFlexibleTabs, mMapId_Menuitems);
		mExpandListService.setAdapter(mMyServiceAdapter);
		mExpandListService.setOnGroupExpandListener(mOnGroupExpandListener);
		mExpandListService.setOnChildClickListener(mOnChildClickListener);
		// Clears the flag after the rebuild, so later resumes skip reloading until another screen
		// sets it again.
		AppConstants.FLAG_MY_SERVICES_UPDATED=false;
		// With exactly one group it is opened at once; the expand listener then has no other group
		// to collapse.
		if(mMyServiceAdapter.getGroupCount()==1)
		mExpandListService.expandGroup(0);
	}

	/**
	 * Accordion behaviour: expanding a group collapses every other group, so at most one stays
	 * open.
	 */
	private OnGroupExpandListener mOnGroupExpandListener=new OnGroupExpandListener() {

		@Override
		public void onGroupExpand(int groupPosition) {
			int mGroupCount=mMyServiceAdapter.getGroupCount();
			for(int i=0;i<mGroupCount;i++){
				if(i!=groupPosition)
				mExpandListService.collapseGroup(i);
			}
			
		}
	}; 
	
	private OnChildClickListener mOnChildClickListener=new OnChildClickListener() {
		
		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
				int childPosition, long id) {
			// groupPosition indexes the filtered list built in createMySerices.
			FlexibleTabs mFlexibleTabsSelected=mListFlexibleTabs.get(groupPosition);
			if(mFlexibleTabsSelected.ismenuItemsAreSubjects()){
				List<MenuItem> mListMenuItemSelected=mMapId_Menuitems.get(groupPosition);
				mSubjectSelected=mListMenuItemSelected.get(childPosition).getSubject();
				String mStrSubjectId=mSubjectSelected.getSubjectId().toString();
				String mStrSubjectTitle=mSubjectSelected.getTitle();
				String mStrExtraOptions=mSubjectSelected.getExtraOptions();
				// With null extra options the vendor products are fetched directly. The
				// multi-instance path is taken only when the stored "multi_instance_flag" equals
				// "yes" exactly and MultiInstance accepts the options. In that case a customer
				// instance count of 1 swaps in the single-instance options and fetches products.
				// Every other non-null case opens ExtraOptionActivity.
				if(mStrExtraOptions!=null){
					MultiInstance mObjMultiInstance=new MultiInstance();
					String mStrMultiInstanceFlag = mPairDao.get("multi_instance_flag");
					if(("yes").equals(mStrMultiInstanceFlag)){
						if(mObjMultiInstance.isValidMultiInstance(mStrExtraOptions)){
							int mNumberOfInstance = mObjMultiInstance.getMultiInstance(mPairDao.get("multi_instance_customer"));
							if(mNumberOfInstance==1){
								 mStrExtraOptions=mObjMultiInstance.getSingleInstance();   
								 getVendorProducts(mStrSubjectId, mStrExtraOptions);
								
							}else{
								getExtraOptions(mStrSubjectId, mStrExtraOptions,mStrSubjectTitle);
							}
						}else{
						  getExtraOptions(mStrSubjectId, mStrExtraOptions,mStrSubjectTitle);
						}
					}else{
						getExtraOptions(mStrSubjectId, mStrExtraOptions,mStrSubjectTitle);
					}
				}
				else
				getVendorProducts(mStrSubjectId, mStrExtraOptions);
			}
			else{
				// Products for a non-banking tab go to ProductActivity through the static
				// AppConstants.ProductList, not through intent extras.
				if(!mFlexibleTabsSelected.isshowStandardBanking()){
				List<MenuItem> mListMenuItemSelected=mMapId_Menuitems.get(groupPosition);
				List<MenuProduct> mListMenuProductSelected=new ArrayList<MenuProduct>();
				for(MenuItem menuItem:mListMenuItemSelected){
				mListMenuProductSelected.add(menuItem.getMenuProduct());
				}
				AppConstants.ProductList=mListMenuProductSelected;
				Intent mIntentProduct=new Intent(mContext,ProductActivity.class);
				mIntentProduct.putExtra("vendortitle", AppConstants.noTitle);
				mIntentProduct.putExtra("subjecttitle", AppConstants.noTitle);
				mIntentProduct.putExtra("quickpaytitle", mFlexibleTabsSelected.getTabName());
				startActivity(mIntentProduct);
				// Returning false reports the click as not handled to the ExpandableListView.
				return false;
				}
				else{
				// Tabs flagged for standard banking open the login tab screen instead of a product
				// list.
				startActivity(new Intent(mContext,com.dorvolin.mbanking.fragmentactivity.LoginTabFragmentActivity.class));
				}
			}
			return false;
		}
	};
	
	/**
	 * Dialog ids: 0 is progress, 1 is no internet, 4 is no vendors, and 5 shows mStrMessage. Any
	 * other id returns null. The activity calls this only the first time an id is shown until
	 * removeDialog, so texts are read at that moment.
	 */
	@Override
		protected Dialog onCreateDialog(int id) {
			Dialog mDialog = null;
			String mStrDialogTitle="";
			String mStrDialogMessage="";
			switch (id) {
			case 0:
				mStrDialogTitle=mLocaleChanger.translate
				(getString(R.string.common_msg_information),"app.information");
				mStrDialogMessage=mLocaleChanger.translate
				(getString(R.string.common_msg_loading),"app.loading");
				// Kept in the field so retention can tell whether the progress dialog is on
				// screen.
				mProgressDialog=DialogUtils.onCreateProgressDialog(mContext,
						mStrDialogTitle, mStrDialogMessage);
					  mDialog=mProgressDialog;
					  break;
			case 1:
				mStrDialogTitle=mLocaleChanger.translate
				(getString(R.string.common_msg_information),"app.information");
				// Unlike the other cases, this message comes straight from resources without going
				// through mLocaleChanger.
				mStrDialogMessage = mResources.getString(R.string.common_err_internet_unavailable);
				mDialog=DialogUtils.onCreateSingleButtonDialog(mContext, 
						mStrDialogTitle, mStrDialogMessage);
				break;
			case 4:
				mStrDialogTitle=mLocaleChanger.translate
				(getString(R.string.common_msg_information),"app.information");
				mStrDialogMessage=mLocaleChanger.translate
				(getString(R.string.common_err_unavailable_items),"msg.novendorssavailable");
				mDialog=DialogUtils.onCreateSingleButtonDialog(mContext, 
								mStrDialogTitle, mStrDialogMessage);
				break;
			case 5:
				mStrDialogTitle=mLocaleChanger.translate
				(getString(R.string.common_msg_information),"app.information");
				Dialog mDialogResultWrong=DialogUtils.onCreateSingleButtonDialog(mContext, 
								mStrDialogTitle, mStrMessage);
				mDialog=mDialogResultWrong;
				break;
			}
			return mDialog;
		}
	
	private void getVendorProducts(String strSubjectId,String strExtraOptions) {
		// Shows progress before the request. The result arrives in onReceiveResult through the
		// receiver from getReceiver, and that method removes dialog 0 first.
		showDialog(0);
		RestServiceHelper.getVenProducts(this,getReceiver(), strSubjectId,strExtraOptions, null);
		
	}
	
	
	private void getExtraOptions(String strSubjectId,String strExtraOptions,String strSubjectTitle){
		Intent mIntentResult = new Intent(mContext,ExtraOptionActivity.class);
		// Only the subject fields carry real values; the vendor id is "0" and the vendor and
		// product titles are AppConstants.noTitle.
		mIntentResult.putExtra("vendorid", "0");
		mIntentResult.putExtra("subjectid", strSubjectId);
		mIntentResult.putExtra("extraoptions",strExtraOptions);
		mIntentResult.putExtra("subjecttitle", strSubjectTitle);
		mIntentResult.putExtra("vendortitle", AppConstants.noTitle);
		mIntentResult.putExtra("producttitle", AppConstants.noTitle);
		startActivity(mIntentResult);
	}
	

	
	/**
	 * On first creation a new receiver is bound to a Handler on the calling thread. On recreation
	 * the retained receiver is reused and its delegate is repointed to this instance, so a result
	 * from a request started before rotation reaches the new activity. The selected subject is
	 * restored and the progress dialog is shown again if it was showing.
	 */
	private void callClassState() {
		mState=(State)getLastCustomNonConfigurationInstance();
		if(mState==null){
		mState=new State();
		mState.showingDialog=false;
		mState.receiver=new ResultReceiverDelegable(new Handler(),MyServiceActivity.this);
		setReceiver(mState.receiver);
		}
		else{
			setReceiver(mState.receiver);
			mSubjectSelected=mState.subjectSelected;
			mState.receiver.delegate(MyServiceActivity.this);
			if(mState.showingDialog)
			showDialog(0);
		}
		
	}
	/**
	 * state of the calling class.
	 *
	 */
	private static class State 
	{
		 /**
		  * The receiver, dialog flag and selected subject outlive the activity across configuration
		  * changes through onRetainCustomNonConfigurationInstance.
		  */
		 ResultReceiverDelegable receiver;
		 boolean showingDialog;
		 Subject subjectSelected;
	}
	
	public void setReceiver(ResultReceiver resultReceiver) {
		mResultReceiver = resultReceiver;
	}


	/**
	 * get service result receiver.
	 * 
	 * @return ResultReceiver.
	 */
	public ResultReceiver getReceiver() {
		return mResultReceiver;
	}
	
	/**
	 * Retain the class instance.
	 */
	@Override
	public Object onRetainCustomNonConfigurationInstance()
	{
		// Snapshot taken just before the activity is destroyed for a configuration change;
		// callClassState reads it back.
		mState.showingDialog=mProgressDialog!=null&&mProgressDialog.isShowing();
		mState.subjectSelected=mSubjectSelected;
		return mState;
	}
	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		// Dialog 0 is removed for every result code, so the next showDialog(0) builds a fresh
		// progress dialog.
		removeDialog(0);
		// 405 shows the no-internet dialog, 200 navigates or reports an empty result, and 404
		// shows an error message. Any other code only dismisses the progress dialog.
		if (resultCode == 405) {
			showDialog(1);
		} else if (resultCode == 200) {
			// The result list is read from the shared static field, not from resultData. The type
			// of its first element decides which screen opens.
			List<?> mListResult=AppConstants.vendorOrProductList;
			if (mListResult != null && !mListResult.isEmpty()) {
				Object mObjectResult = mListResult.get(0);
				if (mObjectResult instanceof Vendor) {
					Intent mIntentResult = new Intent(mContext,
							VendorsActivity.class);
					AppConstants.vendorOrProductList = (List<?>) mListResult;
					    // Extra info that starts with "~" gives an empty first element after
					    // split, so index 1 holds the title. For example "~Bills" splits to ["",
					    // "Bills"] and shows "Bills". Any other value gives the subject's title.
					    if(mSubjectSelected.getExtraInfo()!=null && mSubjectSelected.getExtraInfo().startsWith("~"))
						{
						    String[] mArrExtraInfo=mSubjectSelected.getExtraInfo().split("~");
						    String mStrExtraInfo=mArrExtraInfo[1].toString();
						    mIntentResult.putExtra("subjecttitle",mStrExtraInfo);
						}
					else
					mIntentResult.putExtra("subjecttitle", mSubjectSelected.getTitle());
					startActivity(mIntentResult);
				} else if (mObjectResult instanceof MenuProduct) {
					AppConstants.ProductList=(List<?>)mListResult;
					List<MenuProduct> mListMenuProduct=(List<MenuProduct>) AppConstants.ProductList;
					// A single product that cannot be purchased, with the shared count at 1, goes
					// straight to ProductDetails. The count is reset to 0 and the product is
					// handed over through ProductActivity.mslectedproduct. Any other product list
					// opens ProductActivity.
					if(mListMenuProduct!=null&&!mListMenuProduct.get(0).isPurchasePossible()&&AppConstants.NUM_OF_VENDOR_OR_PRODUCT==1){
						AppConstants.NUM_OF_VENDOR_OR_PRODUCT=0;
						ProductActivity.mslectedproduct=mListMenuProduct.get(0);
						Intent mIntentResult = new Intent(mContext,ProductDetails.class);
						mIntentResult.putExtra("producttitle",ProductActivity.mslectedproduct.getTitle());
						startActivity(mIntentResult);
					}else{
					Intent mIntentResult = new Intent(mContext,ProductActivity.class);
					mIntentResult.putExtra("subjecttitle", mSubjectSelected.getTitle());
					mIntentResult.putExtra("vendortitle", AppConstants.noTitle);
					mIntentResult.putExtra("quickpaytitle",AppConstants.noTitle);
					startActivity(mIntentResult);
					}
				}
			}
			else{
				// A null or empty list shows the translated no-vendors message instead of
				// navigating.
				mStrMessage=mLocaleChanger.translate
						(getString(R.string.exception_msg),"msg.novendorssavailable");
				functionShowDialog(mStrMessage);
			}
		} 
		else if(resultCode==404){
			// The error payload may be a String or an Exception. Any other type leaves mStrMessage
			// with its previous value.
			Object mObjectResult=resultData.get("com.alwaysonmessage.temenos.rest.RESULT");
			if(mObjectResult instanceof String)
				mStrMessage=(String) mObjectResult;
			else if(mObjectResult instanceof Exception)
				mStrMessage=((Exception)mObjectResult).getMessage();
			if(mStrMessage!=null){
				// A message starting with "msg" is replaced by the translated unavailable-items
				// text, and a null message gets the "msg.noneavailable" translation.
				if(mStrMessage.startsWith("msg"))	
				mStrMessage=mLocaleChanger.translate
				(getString(R.string.common_err_unavailable_items),"msg.novendorssavailable");
				}
			else
				mStrMessage=mLocaleChanger.translate
				(getString(R.string.common_err_unavailable_items),"msg.noneavailable");
			// Messages of 15 characters or fewer get six tab characters appended. Example: "No
			// items" (8 characters) is shown followed by six tabs.
			if(mStrMessage.length()<=15)
			mStrMessage=mStrMessage+"\t\t\t\t\t\t";
			functionShowDialog(mStrMessage);
		}
	}
	
	/**
	 * Builds a new dialog on each call with the given message, outside the showDialog id
	 * mechanism. It is not cancelable, so only the OK button closes it.
	 */
	private void functionShowDialog(final String strMessage){
		final Dialog mDialogSingleButton = new Dialog(mContext);
		mDialogSingleButton.setContentView(R.layout.future_msg);
		TextView mTxtMessage=(TextView)mDialogSingleButton.findViewById(R.id.txt_future_msg_desc);
		mTxtMessage.setText(strMessage);
		Button mBtnOk=(Button)mDialogSingleButton.findViewById(R.id.btn_ok);
		mBtnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDialogSingleButton.cancel();
			}
		});
        mDialogSingleButton.setTitle(mLocaleChanger.translate
				(getString(R.string.common_msg_information),"app.information"));
		mDialogSingleButton.setCancelable(false);
		mDialogSingleButton.show();	
		
	}
	
}
