/*
 * Shows the transfer subjects taken from the stored flexible tabs and sends a tapped subject
 * either to an extra-options screen or to a REST lookup of vendors or products. Only subjects
 * whose id matches an entry in AppConstants.LIST_TRANSFER_SUBJECT are kept. getSubjectList fills
 * two parallel lists, subjects for the adapter and their Transfer entries, so one list position
 * indexes both. Lookups go through RestServiceHelper with the receiver that callClassState sets up
 * in onCreate. onReceiveResult then reads the shared AppConstants.vendorOrProductList and opens
 * the vendor, extra-option, product or product-detail screen.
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
import com.dorvolin.mbanking.adapters.TransferAdapter;
import com.dorvolin.mbanking.db.DaoTables;
import com.dorvolin.mbanking.db.dao.FlexibletabDao;
import com.dorvolin.mbanking.db.dao.PairDao;
import com.dorvolin.mbanking.eoptions.MultiInstance;
import com.dorvolin.mbanking.fragmentactivity.CommonFragmentActivity;
import com.dorvolin.mbanking.locale.LocaleChanger;
import com.dorvolin.mbanking.locale.LocaleHelper;
import com.dorvolin.mbanking.model.FlexibleTabs;
import com.dorvolin.mbanking.model.MenuProduct;
import com.dorvolin.mbanking.model.Subject;
import com.dorvolin.mbanking.model.Transfer;
import com.dorvolin.mbanking.model.Vendor;
import com.dorvolin.mbanking.rest.RestServiceHelper;
import com.dorvolin.mbanking.utils.DialogUtils;
import com.dorvolin.mbanking.utils.Validation;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import roboguice.inject.InjectView;

public class PaymentMethodsTransfer extends CommonFragmentActivity implements ResultReceiverDelegate {
	
	/**
	 * Set in onCreate to the most recently created instance; it is the Context used for dialogs
	 * and intents.
	 */
	public static Context mContext = null;
	
	@InjectView(R.id.listview_transfer_subjects)
	private ListView mListviewSubjects;
	@InjectView(R.id.textview_transfer_subjects_unavailable)
	private TextView mTextViewNoSubjects;
	
	/** boolean variables to manage activity lifecycle */
	private boolean mIsLaunchedTransactionDetails = false;
	private boolean mWasInBackground = false;
	/**
	 * Set right after App.lockApp so the resume that follows the lock screen clears it instead of
	 * locking again.
	 */
	private boolean mLaunchedLogin = false;
	
	/**
	 * Text for dialog 5; onReceiveResult assigns it before calling showDialog(5).
	 */
	private String mStrMessage = "";
	/**
	 * Vendor id of the tapped Transfer. "all" means the route is chosen from the subject's extra
	 * options. onReceiveResult compares it with the id of a single returned vendor.
	 */
	private String mStrOptionalVendorId = "";
	/**
	 * Parallel to the adapter's subject list: entry i is the Transfer that matched subject i.
	 */
	private List<Transfer> mListTransfer = null;
	private Resources mResources = null;
	private Subject mSubjectSelected = null;
	private DialogUtils mDialogUtils = null;
	private TransferAdapter mTransferAdapter = null;
	/**
	 * Retained across configuration changes so a pending request's receiver and the loading-dialog
	 * state survive rotation.
	 */
	private State mState = null;
	/**
	 * Kept from dialog 0 so onRetainCustomNonConfigurationInstance can check whether it is still
	 * showing.
	 */
	private ProgressDialog mProgressDialog = null;

	private ResultReceiver mResultReceiver = null;

	private String mStrLanguage = "";
	
	
	private PairDao mPairDao = null;
	/**
	 * Guice calls this setter; getSubjectList depends on the flexible-tab DAO being set before
	 * onCreate runs.
	 */
	@Inject
	public void setPairDao(PairDao daos){
		mPairDao = daos;
	}
	
	private FlexibletabDao mFlexibletabDao = null;
	@Inject
	public void setFlexibleTabDao(FlexibletabDao flexibledao){
		mFlexibletabDao = flexibledao;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Assigned first because the locale and language helpers below take mContext.
		mContext = this;
		
//		Set  default language according to the config file
		Properties mProperties=LocaleHelper.getProperties(mContext);
		LocaleChanger.getInstance(mProperties);
		mStrLanguage = RestServiceHelper.buildLanguageCode(mContext);
		
		// An Arabic language code selects a separate layout; every other code uses the default
		// layout.
		if(mStrLanguage.equalsIgnoreCase(getString(R.string.action_language_code_arabic))){
			setContentView(R.layout.activity_payment_methods_transfer_ar);
		}else{
			setContentView(R.layout.activity_payment_methods_transfer);
		}

		/** Setting the resources and dialog utils class objects */
		mResources = getResources();
		mDialogUtils = new DialogUtils();

		/** Initializing the transfer adaptor with list of subjects data along with images */
		getSubjectList();
		
		// Runs after the list is built; on a recreated activity it reattaches the old receiver and
		// may show the loading dialog again.
		callClassState();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// finish() does not return early, so the flag and lock handling below still run on this
		// resume.
		if (AppConstants.FLAG_PAYMENT_METHODS_UPDATED && AppConstants.FLAG_MY_SETTINGS_UPDATED) {
			finish();
		}
		
		/** Setting common boolean variables values */
		AppConstants.FLAG_ON_RESUME_CALLED = true;
		App.activityflag = false;
		
		/** Code to lock the application */
		if (mWasInBackground && !mLaunchedLogin) {
			/** locking the application */
			App.lockApp(this);
			mLaunchedLogin = true;
		}else {
			if(mLaunchedLogin){
				mLaunchedLogin = false;
			}			
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Returning from a launched details screen only consumes the flag; any other pause resets
		// mWasInBackground to false.
		if (mIsLaunchedTransactionDetails) {
			mIsLaunchedTransactionDetails = false;
		}else {
			mWasInBackground = false;
		}
	}

	/**
	 * A call back method to create and return a dialog for different
	 * purposes like progresses dialog, unavailable, notification ets...
	 */
	@Override
	protected Dialog onCreateDialog(int id){
		Dialog mDialogResultWrong = null;
		String mStrDialogTitle = "";
		String mStrDialogMessage = "";
		// Id 0 is the loading progress dialog, 1 the no-internet notice shown for result 405, and
		// 5 shows mStrMessage.
		switch (id) {
		case 0:
			mStrDialogTitle = mLocaleChanger.translate(getString(R.string.common_msg_information),"app.information");
			mStrDialogMessage = mLocaleChanger.translate(getString(R.string.common_msg_loading),"app.loading");
			mProgressDialog = DialogUtils.onCreateProgressDialog(mContext, mStrDialogTitle, mStrDialogMessage);
			mDialogResultWrong = mProgressDialog;
			break;
		
		case 1:
			mStrDialogTitle = mLocaleChanger.translate(getString(R.string.common_msg_information),"app.information");
			mStrDialogMessage = mResources.getString(R.string.common_err_internet_unavailable);
			mDialogResultWrong = DialogUtils.onCreateSingleButtonDialog(mContext, mStrDialogTitle, mStrDialogMessage);
			break;
			
		case 4:
			mStrDialogTitle = mLocaleChanger.translate(getString(R.string.common_msg_information),"app.information");
			mStrDialogMessage =mLocaleChanger.translate(getString(R.string.common_err_unavailable_items),"msg.noneavailable");
			mDialogResultWrong = DialogUtils.onCreateSingleButtonDialog(mContext, mStrDialogTitle, mStrDialogMessage);
			break;
		
		case 5:
			mStrDialogTitle = mLocaleChanger.translate(getString(R.string.common_msg_information),"app.information");
			mDialogResultWrong = DialogUtils.onCreateSingleButtonDialog(mContext, mStrDialogTitle, mStrMessage);
			break;

		// Unknown ids return null, so showDialog has nothing to display for them.
		default:
			mDialogResultWrong = null;
			break;
		}
		return mDialogResultWrong;
	}
	
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		/* (non-Javadoc)
		 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
		 */
		@Override
		public void onItemClick(AdapterView<?> adapter, View v, int position, long arg3) {
			// One position indexes both lists because getSubjectList always adds the subject and
			// its Transfer together.
			mSubjectSelected = (Subject) mTransferAdapter.getItem(position);
			Transfer mTransferSelected = (Transfer) mListTransfer.get(position);

			String mStrSubjectId = mSubjectSelected.getSubjectId().toString();	
			mStrOptionalVendorId = mTransferSelected.getVendorId();
					
			// For "all", the extra options decide the route. Otherwise vendors are fetched with an
			// empty extra-options argument and the transfer's own vendor id.
			if(mStrOptionalVendorId.equalsIgnoreCase("all")){
				callVendorOrExtraOptions();
			}else{
				// Passed in the extra-options position of getVendor, not as the vendor id.
				String mStrVendorId = "";
				getVendor(mStrSubjectId, mStrVendorId, mStrOptionalVendorId );
			}			
		}
	};
	
	/**
	 * This function is used to check weather there is any vendor or products
	 * Attention: For internal use only!
	 */
	private void callVendorOrExtraOptions() {

		String mStrSubjectId = mSubjectSelected.getSubjectId().toString();
		String mStrSubjectTitle = mSubjectSelected.getTitle();
		String mStrExtraOptions = mSubjectSelected.getExtraOptions();
		String mStrVendorId = "";

		// With extra options present, ExtraOptionActivity opens unless three checks pass: the
		// "multi_instance_flag" pair is "yes", the options are a valid multi-instance, and the
		// customer value gives 1. Then only the single instance is fetched.
		if (mStrExtraOptions != null){
			MultiInstance mObjMultiInstance = new MultiInstance();
			
			if("yes".equals(mPairDao.get("multi_instance_flag"))){
			 	if(((mObjMultiInstance).isValidMultiInstance(mStrExtraOptions))) {
			 		if((mObjMultiInstance.getMultiInstance(mPairDao.get("multi_instance_customer")) == 1)){
			 			/** Case when only one instance of instances is needed */
			 			mStrExtraOptions = (mObjMultiInstance).getSingleInstance();
		 				getVendor(mStrSubjectId, mStrExtraOptions, mStrVendorId );
			 		}else{
			 			/** Case when all instances of products are needed for other banks */
				 		getExtraOptionsSubject(mStrSubjectId, mStrExtraOptions, mStrSubjectTitle);
			 		}
			 	}else{
			 		getExtraOptionsSubject(mStrSubjectId, mStrExtraOptions, mStrSubjectTitle);			 		
			 	}
			}else{
				getExtraOptionsSubject(mStrSubjectId, mStrExtraOptions, mStrSubjectTitle);
			}
		}else {
			// Reached only when the extra options are null, so null is sent as the extra-options
			// argument.
			getVendor(mStrSubjectId, mStrExtraOptions, mStrVendorId);
		}
	}
	
	/**
	 * Shows loading dialog 0 before the request; onReceiveResult removes it when any result code
	 * arrives.
	 */
	private void getVendor(String strSubjectId, String strExtraOptions, String strVendorId) {
		showDialog(0);
		RestServiceHelper.getVenProducts(this, getReceiver(), strSubjectId, strExtraOptions, strVendorId);
	}
	
	/**
	 * Subject route: the vendor id is "0" and the vendor and product titles are placeholders.
	 */
	private void getExtraOptionsSubject(String strSubjectId, String strExtraOptions, String strSubjectTitle) {
		Intent mIntentResult = new Intent(mContext, ExtraOptionActivity.class);
		mIntentResult.putExtra("vendorid", "0");
		mIntentResult.putExtra("subjectid", strSubjectId);
		mIntentResult.putExtra("extraoptions", strExtraOptions);
		mIntentResult.putExtra("subjecttitle", strSubjectTitle);
		mIntentResult.putExtra("vendortitle", AppConstants.noTitle);
		mIntentResult.putExtra("producttitle", AppConstants.noTitle);
		startActivity(mIntentResult);
	}
	
	/**
	 * Vendor route: the subject id is "0", and the screen is started for a result with request
	 * code 0.
	 */
	private void getExtraOptionsVendor(String strVendorId, String strExtraOptions, String strVendorTitle) {
		Intent subjectinfo = new Intent(mContext, ExtraOptionActivity.class);
		subjectinfo.putExtra("subjectid", "0");
		subjectinfo.putExtra("vendorid", strVendorId);
		subjectinfo.putExtra("extraoptions", strExtraOptions);
		subjectinfo.putExtra("vendortitle", strVendorTitle);
		subjectinfo.putExtra("subjecttitle", AppConstants.noTitle);
		subjectinfo.putExtra("producttitle", AppConstants.noTitle);
		subjectinfo.putExtra("quickpaytitle", AppConstants.noTitle);
		startActivityForResult(subjectinfo, 0);
	}
	
	/** This function is used to get subjects of transfer */
	private void getSubjectList() {
		// Each tab's menu items supply the subjects checked against the known transfer subjects.
		List<FlexibleTabs> mListFlexibleTabs = (new DaoTables()).getListFlexibleTabDao(mFlexibletabDao);
		List<Subject> mListSubject = new ArrayList<Subject>();
		mListTransfer = new ArrayList<Transfer>();
		
		for (FlexibleTabs flexibleTabs : mListFlexibleTabs) {			
			/** code to get the menu item from flexible tabs */
			List<FlexibleTabs.MenuItem> mListMenuItem = flexibleTabs.getMenuItem();
			
			/** code to get the menu title */
			for (FlexibleTabs.MenuItem mMenuItem : mListMenuItem) {
				Subject mSubject = mMenuItem.getSubject();
				String mStrSubjectId = mSubject.getSubjectId();
				
				/** code to attach image depending upon the subject id */
				for (Transfer mTranser : AppConstants.LIST_TRANSFER_SUBJECT) {
					// Every matching Transfer adds the subject again. If two entries share a
					// subject id, that subject is listed twice, which keeps both lists the same
					// length.
					boolean isAvailable= mTranser.getSubjectId().equals(mStrSubjectId);
					if(isAvailable){
						mListSubject.add(mSubject);
						mListTransfer.add(mTranser);
					}
				}
			}
		}
		
		/** code to handle if there is no transfer subjects to show */
		if(mListSubject == null || mListSubject.size()<1){
			// With no matches the adapter stays null and no click listener is attached, so the
			// list cannot be tapped.
			mTextViewNoSubjects.setVisibility(View.VISIBLE);
			mListviewSubjects.setVisibility(View.GONE);
		}else{
			mTransferAdapter = new TransferAdapter(this, mListSubject);
			mListviewSubjects.setAdapter(mTransferAdapter);
			mListviewSubjects.setOnItemClickListener(mOnItemClickListener);
		}
	}
	
	private void callVendorActivity() {
		// The intent carries only the title; the vendors stay in AppConstants.vendorOrProductList,
		// set before this is called.
		Intent mIntentResult = new Intent(mContext, VendorsActivity.class);		
		
		// The subject title is the subject's own unless the extra info starts with "~". For
		// "~Name~...", split gives ["", "Name", ...], so index 1 is the text after the first
		// tilde.
		if (mSubjectSelected.getExtraInfo() != null && mSubjectSelected.getExtraInfo().startsWith("~")) {
				String mStrExtraInfo = (mSubjectSelected.getExtraInfo().split("~"))[1].toString();
				mIntentResult.putExtra("subjecttitle", mStrExtraInfo);
		}else {
			mIntentResult.putExtra("subjecttitle", mSubjectSelected.getTitle());
		}
		startActivity(mIntentResult);
	}
	
	/** A class to use application state management for handling retaining Receiver Delegate and dialog states */
	private static class State {
		/**
		 * Outlives the activity; on recreation delegate(this) points it at the new instance.
		 */
		ResultReceiverDelegable receiver;
		/**
		 * Snapshot taken in onRetainCustomNonConfigurationInstance, read back in callClassState.
		 */
		boolean showingDialog;
	}
	
	private void callClassState() {
		// Null on a fresh launch; after a configuration change it is the State returned by the
		// previous instance.
		mState = (State) getLastCustomNonConfigurationInstance();
		if (mState == null) {
			mState = new State();
			mState.showingDialog = false;
			// The Handler is created on the main thread, so results are posted there.
			mState.receiver = new ResultReceiverDelegable(new Handler(), this);
			setReceiver(mState.receiver);
		}else {
			setReceiver(mState.receiver);
			// Re-points the retained receiver so a request started before rotation reports to this
			// instance.
			mState.receiver.delegate(this);
			if(mState.showingDialog) showDialog(0);
		}
	}
	
	/**
	 * Retains the receiver and the progress dialog state across configuration changes
	 */
	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		// Recorded at retain time; a dismissed or never-created dialog counts as not showing.
		mState.showingDialog = mProgressDialog != null && mProgressDialog.isShowing();
		return mState;
	}	
	
	public void setReceiver(ResultReceiver mReceiver) {
		mResultReceiver = mReceiver;
	}

	public ResultReceiver getReceiver() {
		return mResultReceiver;
	}
	
	/* (non-Javadoc)
	 * @see com.dorvolin.mbanking.ResultReceiverDelegate#onReceiveResult(int, android.os.Bundle)
	 */
	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		// The loading dialog is removed first for every result code; codes other than 405, 200 and
		// 404 do nothing else.
		removeDialog(0);
		if (resultCode == 405){
			showDialog(1);
		}else if (resultCode == 200) {
			// The data comes from the shared static list, not from resultData.
			List<?> mListResult = AppConstants.vendorOrProductList;
			if(mListResult != null && !mListResult.isEmpty()){
				Object mObjectResult = mListResult.get(0);
				if(mObjectResult instanceof Vendor) {
					AppConstants.vendorOrProductList = mListResult;
					List<Vendor> mListVendor = (List<Vendor>) mListResult;
					
					/** Check if the need vendor have only one instance*/
					if(mListVendor.size() == 1){						
						/** check for getting the vendor id */
						String mStrVendorId = (mListVendor.get(0)).getVendorId();
						// Exactly one vendor whose id equals the tapped transfer's vendor id goes
						// straight to its extra options. For example, tapped "12" and returned
						// vendor "12". Any other case shows the vendor list.
						if(mStrOptionalVendorId.equalsIgnoreCase(mStrVendorId)){													
							String mStrExtraOptions = (mListVendor.get(0)).getExtraOptions();
							String mStrVendorTitle = (mListVendor.get(0)).getTitle();
						 	getExtraOptionsVendor(mStrVendorId, mStrExtraOptions, mStrVendorTitle);
						}else{
							callVendorActivity();	
						}					
					}else{
						callVendorActivity();
					}
				}else if (mObjectResult instanceof MenuProduct) {
					AppConstants.ProductList = mListResult;
					List<MenuProduct> mListMenuProduct = (List<MenuProduct>) AppConstants.ProductList;
					// A single product that cannot be purchased, with the shared count at 1,
					// resets the count and opens its details. The product is passed through the
					// static ProductActivity.mslectedproduct.
					if(mListMenuProduct != null && !mListMenuProduct.get(0).isPurchasePossible() && AppConstants.NUM_OF_VENDOR_OR_PRODUCT == 1) {
						AppConstants.NUM_OF_VENDOR_OR_PRODUCT = 0;
						ProductActivity.mslectedproduct = mListMenuProduct.get(0);
						Intent mIntentResult = new Intent(mContext, ProductDetails.class);
						mIntentResult.putExtra("producttitle", ProductActivity.mslectedproduct.getTitle());
						startActivity(mIntentResult);
					} else {
						Intent mIntentResult = new Intent(this, ProductActivity.class);
						mIntentResult.putExtra("subjecttitle", functionGetProductTitle(mSubjectSelected));
						mIntentResult.putExtra("vendortitle", AppConstants.noTitle);
						mIntentResult.putExtra("quickpaytitle", AppConstants.noTitle);
						startActivity(mIntentResult);
					}
				}
			}else{
				// A null or empty list gets the custom dialog below rather than managed dialog 5.
				mStrMessage = mLocaleChanger.translate(getString(R.string.exception_msg),"msg.noproductsavailable");
				functionShowDialog(mStrMessage);
			}
		}else if (resultCode == 404) {
			// The message is either a String or taken from an Exception. For any other object,
			// mStrMessage keeps its previous value.
			Object obj = resultData.get("com.alwaysonmessage.temenos.rest.RESULT");
			if (obj instanceof String) {
				mStrMessage = (String) obj;
			} else if (obj instanceof Exception) {
				mStrMessage = (((Exception) obj).getMessage());
			}
			if (mStrMessage != null) {
				// Messages starting with "msg" are replaced by the translated no-products text
				// before dialog 5 is shown.
				if(mStrMessage.startsWith("msg")){
					mStrMessage = mLocaleChanger.translate(getString(R.string.exception_msg),"msg.noproductsavailable");
				}
				showDialog(5);
			}
		}
	}
	
	
	/**
	 * For "~A~B", split gives ["", "A", "B"], so "B" is used. For "~A" or "~A~", trailing empties
	 * are dropped, leaving length 2, so the subject's title is kept.
	 */
	private String functionGetProductTitle(Subject subject) {
		String mStrProductTitle = subject.getTitle();
		String mStrExtraInfo = subject.getExtraInfo();
		if (Validation.isAvailable(mStrExtraInfo) && mStrExtraInfo.startsWith("~")) {
			String[] mArrmStrExtraInfo = mStrExtraInfo.split("~");
			if (mArrmStrExtraInfo.length >= 3) {
				mStrProductTitle = mArrmStrExtraInfo[2].toString();
			}
		}
		return mStrProductTitle;
	}
	
	private void functionShowDialog(String strMessage) {
		// Not a managed dialog, so it is not recreated after a configuration change.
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
		mDialogSingleButton.setTitle(mLocaleChanger.translate(getString(R.string.common_msg_information), "app.information"));
		// Not cancelable, so only the OK button closes it.
		mDialogSingleButton.setCancelable(false);
		mDialogSingleButton.show();
	}
}
