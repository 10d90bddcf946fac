/*
 * Shows the vendor list taken from the shared AppConstants.vendorOrProductList and sends the user
 * onward when one is tapped. A tap opens ExtraOptionActivity, or it shows the progress dialog and
 * asks RestServiceHelper for products. The answer comes back through a ResultReceiverDelegable
 * into onReceiveResult. That method handles codes 405, 200 and 404, then opens ProductDetails or
 * ProductActivity when AppConstants.ProductList has items. A State object carries the receiver,
 * the dialog flag and the selected vendor across configuration changes. onCreate must set the
 * receiver before any tap, because GetProducts reads it through getReceiver.
 */
package com.dorvolin.mbanking.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.dorvolin.mbanking.App;
import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.ResultReceiverDelegable;
import com.dorvolin.mbanking.ResultReceiverDelegate;
import com.dorvolin.mbanking.adapters.VendorAdapter;
import com.dorvolin.mbanking.db.dao.PairDao;
import com.dorvolin.mbanking.eoptions.MultiInstance;
import com.dorvolin.mbanking.fragmentactivity.CommonFragmentActivity;
import com.dorvolin.mbanking.locale.Locale;
import com.dorvolin.mbanking.locale.LocaleChanger;
import com.dorvolin.mbanking.locale.LocaleHelper;
import com.dorvolin.mbanking.model.MenuProduct;
import com.dorvolin.mbanking.model.Vendor;
import com.dorvolin.mbanking.rest.RestServiceHelper;
import com.dorvolin.mbanking.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 *
 * Activity that shows a page for Vendors
 */
public class VendorsActivity extends CommonFragmentActivity implements  ResultReceiverDelegate  {

	//Create Object for Vendor adapter
	private VendorAdapter mvendoradapter;

	/**
	 * Injected from R.id.info; onCreate hides it with GONE, so it takes no space in the layout.
	 */
	@Locale("cmd.ok")
	@InjectView(R.id.info)
	private TextView mCurrentInfo;

	/**
	 * Filled by a VendorAdapter in onCreate; taps on its rows go to mVendorListener.
	 */
	@InjectView(R.id.vendprods_list)
	private ListView mVendorsList;

	@InjectView(R.id.txt_tiltle)
	private TextView mVendorHeader;

	/**
	 * Title the caller passes in the "subjecttitle" extra; onCreate shows it in the header.
	 */
	@InjectExtra("subjecttitle")
	private String mVendortitle;

	

	//The List of Vendors present in VendorList
	List<Vendor> vendorlist = new ArrayList<Vendor>();
	/**
	 * Both lists start empty. onCreate may point either one at the whole shared list.
	 */
	List<MenuProduct> productlist = new ArrayList<MenuProduct>(); 

	//Create Object for the Vendor class
	public Vendor mslectedvendor;
	
	/**
	 * Shown while a product request is running and dismissed as the first step of onReceiveResult.
	 * onCreateDialog case 0 can replace it.
	 */
	private ProgressDialog mProgressDialog;

	/**
	 * Kept across configuration changes through onRetainCustomNonConfigurationInstance and
	 * getLastCustomNonConfigurationInstance.
	 */
	private State mState;

	private ResultReceiver mReceiver;

	/**
	 * Dialog id passed to showDialog when the request returns 405.
	 */
	private static final int NO_CONNECTIVITY = 1;

	/**
	 * Set by Guice through setPairDao; the click listener reads the multi-instance keys from it.
	 */
	private PairDao mPairDao;

	private String className;
	/**
	 * Filled in onCreate; an Arabic code selects the _ar layout.
	 */
	private String mStrLanguage = "";
	private Context mContext = null;

	@Override
	/***
	 * 
	 * @param savedInstanceState
	 * 
	 * METHOD PURPOSE: on createmethod
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		
		// The loaded properties build the LocaleChanger that translates the logout label and the
		// progress dialog texts.
		Properties mProperties = LocaleHelper.getProperties(mContext);
		LocaleChanger mLocaleChanger = LocaleChanger.getInstance(mProperties);
		mStrLanguage = RestServiceHelper.buildLanguageCode(mContext);
		
		
        // setContentView has to run before findViewById and before the injected views are used.
        if(mStrLanguage.equalsIgnoreCase(getString(R.string.action_language_code_arabic)))
		  setContentView(R.layout.activity_vendors_ar);
        else
                 setContentView(R.layout.activity_vendors);
		View mViewInclude = findViewById(R.id.include_anonymous_bar_header);
		// Both buttons come from the included header bar: the first is hidden, and the second
		// serves as logout.
		Button mBtnHome = (Button) mViewInclude.findViewById(R.id.button_bar_header_1);			
		Button mBtnLogout = (Button) mViewInclude.findViewById(R.id.button_bar_header_2);
		 mBtnHome.setVisibility(View.INVISIBLE);
		
		 mBtnLogout.setText(mLocaleChanger.translate(getString(R.string.common_btn_logout), "cmd.logout")); 	
		 mBtnLogout.setVisibility(View.VISIBLE);
		 mBtnLogout.setOnClickListener(mOnClickListener);
		mCurrentInfo.setVisibility(View.GONE);
		// Reset here and again in onResume.
		App.activityflag = false;



		// The shared list is raw. Each element's type decides which field is pointed at the whole
		// list: if element 0 is a Vendor, vendorlist becomes that list. With an empty list the
		// loop never runs, so both fields keep their empty ArrayLists.
		List vendors = AppConstants.vendorOrProductList;
		for(int i=0;i<vendors.size();i++)
		{
			Object oj =vendors.get(i);
			if(oj instanceof Vendor)
			{
				vendorlist = vendors;
			}
			else if(oj instanceof MenuProduct)
			{
				productlist = vendors;
			}
		}
		

		if (vendorlist != null) {

			mVendorHeader.setText(mVendortitle);
			// isLeftToRight() tells the adapter which direction to lay rows out in.
			mvendoradapter = new VendorAdapter(VendorsActivity.this,vendorlist, isLeftToRight());
			mVendorsList.setAdapter(mvendoradapter);
			mVendorsList.setOnItemClickListener(mVendorListener);
		}

		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setTitle(mLocaleChanger.translate(getString(R.string.processing), "app.processing"));
		mProgressDialog.setMessage(mLocaleChanger.translate(getString(R.string.common_msg_pleasewait) , "app.pleasewaitloading"));
		// Holds the State returned by onRetainCustomNonConfigurationInstance before the activity
		// was recreated, or null on a fresh start.
		mState = (State) getLastCustomNonConfigurationInstance();
		
		

		if (mState == null) {
			// On a fresh start, a new receiver is created that posts to a Handler on this thread
			// and delegates to this activity.
			mState = new State();
			mState.showingDialog = false;
			mState.receiver = new ResultReceiverDelegable(new Handler(), this);
			setReceiver(mState.receiver);
		} else {
			// After recreation the old receiver is reused, so a request already in flight still
			// reports back. delegate(this) points its callbacks at the new instance, and the
			// dialog is shown again if it was showing.
			setReceiver(mState.receiver);
			mslectedvendor = mState.selectedVendor;
			mState.receiver.delegate(this);

			if (mState.showingDialog) {
				mProgressDialog.show();
			}
		}
	}
	/**
	 * Upper-cases the first character and lower-cases the rest, for example "hELLO" gives "Hello";
	 * an empty string comes back unchanged.
	 */
	private String createCapitalize(String s) {
		if (s.length() == 0)
			return s;
		else
			return s.substring(0, 1).toUpperCase() + s.substring(1).toLowerCase();
			
	}
	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;
		String message = "";
		String title = "";

		// Ids 0, 1 (NO_CONNECTIVITY), 4 and 5 build dialogs; any other id returns null.
		switch (id) {

		case 0:
			title = mLocaleChanger.translate(getString(R.string.common_msg_information) , "app.information");
			message = mLocaleChanger.translate(getString(R.string.common_msg_loading), "app.loading");
			// Case 0 replaces mProgressDialog with a new dialog from DialogUtils.
			mProgressDialog = DialogUtils.onCreateProgressDialog(mContext, title, message);
			dialog = mProgressDialog;
			break;

		case 1:
			title = mLocaleChanger.translate(getString(R.string.common_msg_information) , "app.information");
			// Unlike the other cases, this message is taken straight from resources and not
			// translated.
			message = getString(R.string.common_err_internet_unavailable);
			dialog = DialogUtils.onCreateSingleButtonDialog(mContext, title, message);

			break;

			case 4:

				title = mLocaleChanger.translate(getString(R.string.common_msg_information) , "app.information");
				message = mLocaleChanger.translate(getString(R.string.common_err_unavailable_items),"msg.novendorssavailable");
				dialog = DialogUtils.onCreateSingleButtonDialog(mContext, title, message);

				break;

			case 5:
				title = mLocaleChanger.translate(getString(R.string.common_msg_information) , "app.information");
				// Shows mStrMessage, the text last stored by the 404 branch of onReceiveResult.
				dialog = DialogUtils.onCreateSingleButtonDialog(mContext, title, mStrMessage);

				break;
				

		default:
			dialog = null;
		}

		return dialog;
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppConstants.FLAG_ON_RESUME_CALLED = true;
		App.activityflag = false;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 0 is used for every activity launched here. An OK result ends this activity
		// and passes OK on to its own caller, so the whole chain closes.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();

		}

	}
	

	/**
	 * A vendor with no extra options fetches products at once with null options. With options, the
	 * multi_instance_flag pair must be "yes", the options must be valid multi-instance, and the
	 * customer's instance must map to 1. Only then is the single-instance option string used for a
	 * direct fetch. Every other case opens ExtraOptionActivity.
	 */
	private AdapterView.OnItemClickListener mVendorListener = new AdapterView.OnItemClickListener() {

		@Override
		
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

			mslectedvendor = (Vendor) mvendoradapter.getItem(position);
			
			
			String mStrVendorId = mslectedvendor.getVendorId();
			String mStrVendorTitle = mslectedvendor.getTitle(); 
			String mStrExtraOptions = mslectedvendor.getExtraOptions();
	
			if (mStrExtraOptions != null) {

				MultiInstance mObjMultiInstance = new MultiInstance();
				// Calling equals on the literal means a missing key counts as not "yes".
				if ("yes".equals(mPairDao.get("multi_instance_flag"))) {

					if (mObjMultiInstance.isValidMultiInstance(mStrExtraOptions)) {

						int mIntDefaultInstanceId = mObjMultiInstance.getMultiInstance(mPairDao
								.get("multi_instance_customer"));
						
						if (mIntDefaultInstanceId == 1) {
							mStrExtraOptions = mObjMultiInstance.getSingleInstance();
							GetProducts(mStrVendorId,mStrExtraOptions);
						} else {
							getExtraOptions(mStrVendorId, mStrExtraOptions,mStrVendorTitle);
						}
					} else {
						
						getExtraOptions(mStrVendorId, mStrExtraOptions,mStrVendorTitle);
					}

				} else {
					
					getExtraOptions(mStrVendorId, mStrExtraOptions,mStrVendorTitle);
				}
			} else {
				
				GetProducts(mStrVendorId,mStrExtraOptions);
			}
		}
	};
	
	/**
	 * Shows the progress dialog, then starts the request; the answer arrives in onReceiveResult
	 * through getReceiver().
	 */
	private void GetProducts(String vendorId, String extraoptions) {
		  
		 mProgressDialog.show();
		 RestServiceHelper.getProducts(this, getReceiver(),vendorId,extraoptions);
		  
	  }
	

	/**
	 * Opens ExtraOptionActivity with the vendor's id, options and title, subject id "0" and
	 * AppConstants.noTitle for the other titles. It uses request code 0, so an OK result also
	 * finishes this activity.
	 */
	private void getExtraOptions(String mStrVendorId, String mStrExtraOptions, String mStrVendorTitle) {
		
		Intent subjectinfo = new Intent(VendorsActivity.this,ExtraOptionActivity.class);
		subjectinfo.putExtra("subjectid","0");
		subjectinfo.putExtra("vendorid",mStrVendorId);
		subjectinfo.putExtra("extraoptions",mStrExtraOptions);
		subjectinfo.putExtra("vendortitle",mStrVendorTitle);
		subjectinfo.putExtra("subjecttitle",AppConstants.noTitle);
		subjectinfo.putExtra("producttitle",AppConstants.noTitle);
		subjectinfo.putExtra("quickpaytitle",AppConstants.noTitle);
		startActivityForResult(subjectinfo,0);
		
		
	}
	/**
	 * Last error text from a 404, read later by onCreateDialog case 5.
	 */
	String mStrMessage = "";
	@Override
	/**
	 * 
	 * @param resultCode
	 * @param resultData
	 * 
	 * METHOD PURPOSE: on receive result
	 */
	public void onReceiveResult(int resultCode, Bundle resultData) {
		// Dismissed before any code is handled, so no result leaves the spinner showing.
		mProgressDialog.dismiss();

		// 405: no connectivity
		if (resultCode == 405) {

			showDialog(NO_CONNECTIVITY);

		} else {
		// 200: success
		if (resultCode == 200) 
		{
			// An empty list gives a translated "no products" message padded with four tabs, shown
			// in the custom dialog. Otherwise the list is written back to the same field when its
			// first item is a MenuProduct.
			List mProductitem = AppConstants.ProductList;
			
			if(mProductitem.isEmpty()){
				String mStrTemp = "";
			  mStrTemp = mLocaleChanger.translate(mStrTemp, "msg.noproductsavailable");
  				mStrTemp += "\t\t\t\t";

				functionShowDialog(mStrTemp);
			}
			else{
				Object oj = mProductitem.get(0);
					if(oj instanceof MenuProduct)
						 AppConstants.ProductList = mProductitem;
			}
		}
		// 404: no data
		else if(resultCode == 404){

			// The payload is read under this key. A String is used as is, and an Exception gives
			// its message. Text starting with "msg" becomes the localized no-products message, and
			// null becomes the none-available message. Text of 15 characters or fewer gets six
			// tabs added: "Not found" (9 characters) is padded.
			Object mObjectResult = resultData.get("com.alwaysonmessage.temenos.rest.RESULT");
			
			if (mObjectResult instanceof String) {
				
				mStrMessage = (String) mObjectResult;
				
			} else if (mObjectResult instanceof Exception) {
				
				mStrMessage = ((Exception) mObjectResult).getMessage();
			}

			if (mStrMessage != null) 
			{
				if(mStrMessage.startsWith("msg"))
					mStrMessage = mLocaleChanger.translate(getString(R.string.common_err_unavailable_items), "msg.noproductsavailable");
			}
			else
				 mStrMessage = mLocaleChanger.translate(getString(R.string.common_err_unavailable_items), "msg.noneavailable");

			if(mStrMessage.length() <= 15){
				
				mStrMessage += "\t\t\t\t\t\t";
				
			}
			functionShowDialog(mStrMessage);
			
		}
		
		// This block runs whatever the result code was, whenever the shared ProductList has items.
		if(AppConstants.ProductList!=null)
		{
		 if(AppConstants.ProductList.size()>0)
		 {
			List<MenuProduct> mProductitem = (List<MenuProduct>) AppConstants.ProductList;

			// A single product that cannot be purchased, with NUM_OF_VENDOR_OR_PRODUCT at 1, skips
			// the list. The counter is reset to 0 and the product is stored in ProductActivity's
			// static field for ProductDetails.
			if ((mProductitem != null) && (!mProductitem.get(0).isPurchasePossible()) && (AppConstants.NUM_OF_VENDOR_OR_PRODUCT == 1))

			{
				AppConstants.NUM_OF_VENDOR_OR_PRODUCT = 0;
				ProductActivity.mslectedproduct = (MenuProduct) mProductitem.get(0);

				Intent subjectinfo = new Intent(VendorsActivity.this, ProductDetails.class);
				subjectinfo.putExtra("producttitle", ProductActivity.mslectedproduct.getTitle());

				startActivityForResult(subjectinfo, 0);

			}
			else
			{
			 Intent subjectinfo = new Intent(VendorsActivity.this,ProductActivity.class);

			if(mslectedvendor.getExtraInfo() != null)
			{

				// An extra info that starts with "~" gives the title in its second part: "~Bills"
				// splits into "" and "Bills", so "Bills" is sent. Otherwise the vendor title is
				// used, or the description when the title is null.
				if(mslectedvendor.getExtraInfo().startsWith("~")){
					String [] prdttl;
					String prodttlinfo;
					prdttl  = mslectedvendor.getExtraInfo().split("~");
					if(prdttl.length > 1){
						prodttlinfo = prdttl[1].toString();
						subjectinfo.putExtra("vendortitle",prodttlinfo);
					}
					else
					{
						subjectinfo.putExtra("vendortitle",AppConstants.noTitle);
					}
	
				}
				else if(mslectedvendor.getTitle() == null )
				{
					subjectinfo.putExtra("vendortitle",mslectedvendor.getDescription());
				}
				else if(mslectedvendor.getTitle() != null)
				{
					subjectinfo.putExtra("vendortitle",mslectedvendor.getTitle());
				}
				else if(mslectedvendor.getTitle() == null  && mslectedvendor.getDescription() == null)
				{
					subjectinfo.putExtra("producttitle",AppConstants.noTitle);
				}
	
			}
			else if(mslectedvendor.getTitle() == null)
			{
				subjectinfo.putExtra("vendortitle",mslectedvendor.getDescription());
			}
			else if(mslectedvendor.getTitle() != null)
			{
				subjectinfo.putExtra("vendortitle",mslectedvendor.getTitle());
			}
			else if(mslectedvendor.getTitle() == null  && mslectedvendor.getDescription() == null)
			{
				subjectinfo.putExtra("producttitle",AppConstants.noTitle);
			}
			
			// These extras are the same in every branch; request code 0 lets an OK result end this
			// activity.
			subjectinfo.putExtra("subjecttitle",AppConstants.noTitle);
			subjectinfo.putExtra("quickpaytitle",AppConstants.noTitle);
			
			startActivityForResult(subjectinfo,0);
			}
		}
		}
		}
	}

	@Override
	/**
	 * 
	 * 
	 * METHOD PURPOSE: on retain custom non configuration instance
	 */
	public Object onRetainCustomNonConfigurationInstance() {

		// Saves dialog visibility and the selection so onCreate can restore them in the next
		// instance.
		mState.showingDialog = mProgressDialog.isShowing();
		mState.selectedVendor = mslectedvendor;

		return mState;
	}

	/**
	 * 
	 * @param receiver
	 * 
	 * METHOD PURPOSE: set receiver
	 */
	public void setReceiver(ResultReceiver receiver) {
		mReceiver = receiver;
	}

	/**
	 * 
	 * @return
	 * 
	 * METHOD PURPOSE: get receiver
	 */
	public ResultReceiver getReceiver() {
		return mReceiver;
	}

	/**
	 * 
	 * @param dao
	 * 
	 * METHOD PURPOSE: set pair dao
	 */
	@Inject
	public void setPairDao(PairDao dao) {
		// Guice calls this at injection; the click listener relies on mPairDao being set before
		// any tap.
		mPairDao = dao;
	}

	/**
	 * 
	 * 
	 * METHOD PURPOSE: state
	 */
	private static class State {

		/**
		 * Outlives the activity, so a pending request's result can be sent on to whichever
		 * instance is current.
		 */
		ResultReceiverDelegable receiver;
		boolean showingDialog;
		Vendor selectedVendor;
	}
	
	/**
	 * Builds a one-off dialog from the future_msg layout with a translated title. Only its OK
	 * button closes it.
	 */
	private void functionShowDialog(final String strMessage){
		
		 final Dialog mDialogSingleButton = new Dialog(mContext);
		 mDialogSingleButton.setContentView(R.layout.future_msg);
		 TextView mTxtMessage = (TextView) mDialogSingleButton.findViewById(R.id.txt_future_msg_desc);
		 mTxtMessage.setText(strMessage);
		 Button mBtnOk = (Button) mDialogSingleButton.findViewById(R.id.btn_ok);
		 mBtnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				mDialogSingleButton.cancel();
			}
		});
 		 mDialogSingleButton.setTitle(mLocaleChanger.translate(getString(R.string.common_msg_information)  ,"app.information"));
		 // With cancelable off, the back button does not dismiss the dialog.
		 mDialogSingleButton.setCancelable(false);
		 mDialogSingleButton.show();
	  }
}
