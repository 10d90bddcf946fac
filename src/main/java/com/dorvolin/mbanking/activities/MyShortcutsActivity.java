/*
 * Lets the user pin one shortcut and launch it later. A shortcut is either a non-beneficiary
 * payment method or a subject taken from the flexible tabs. The create button shows a loading
 * dialog and opens a context menu built from the DAOs. The chosen item is stored as Gson JSON
 * under four pair-table keys, and the create and edit layouts swap. Pressing the shortcut button
 * reads those keys back and opens payment tabs or extra options, or requests vendor products over
 * REST, whose answer reaches onReceiveResult. A retained State object and static AppConstants
 * fields carry data between these steps and across configuration changes.
 */
package com.dorvolin.mbanking.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.inject.Inject;
import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.ResultReceiverDelegable;
import com.dorvolin.mbanking.ResultReceiverDelegate;
import com.dorvolin.mbanking.db.DaoTables;
import com.dorvolin.mbanking.db.SqliteAdapter;
import com.dorvolin.mbanking.db.dao.FlexibletabDao;
import com.dorvolin.mbanking.db.dao.PairDao;
import com.dorvolin.mbanking.db.dao.PaymentMethodDao;
import com.dorvolin.mbanking.db.dao.TransferDao;
import com.dorvolin.mbanking.eoptions.MultiInstance;
import com.dorvolin.mbanking.fragmentactivity.CommonFragmentActivity;
import com.dorvolin.mbanking.img.IconResolver;
import com.dorvolin.mbanking.img.ImageHelper;
import com.dorvolin.mbanking.model.FlexibleTabs;
import com.dorvolin.mbanking.model.MenuProduct;
import com.dorvolin.mbanking.model.PaymentMethod;
import com.dorvolin.mbanking.model.Subject;
import com.dorvolin.mbanking.model.Vendor;
import com.dorvolin.mbanking.rest.RestServiceHelper;
import com.dorvolin.mbanking.style.Style;
import com.dorvolin.mbanking.style.StyleGroup;
import com.dorvolin.mbanking.utils.DialogUtils;

import java.util.HashMap;
import java.util.List;

@StyleGroup(forceRefresh = true, value = { @Style(resId = R.id.info, value = 0x24) })
public class MyShortcutsActivity extends CommonFragmentActivity implements
		ResultReceiverDelegate {
	private Context mContext = null;
	private ImageHelper mImageHelper = null;
	private Button mBtnShortcutCreate = null;
	private Button mBtnShortcutEdit = null;
	private Button mBtnShortcutEnter = null;
	private Button mBtnShortcutBack = null;
	private RelativeLayout mRelativeLayoutCreate = null;
	private RelativeLayout mRelativeLayoutEdit = null;
	private ProgressDialog mProgressDialog = null;
	private Gson mGsonObjToStr = null;
	private PairDao mPairDao = null;
	private PaymentMethodDao mPaymentMethodDao = null;
	private FlexibletabDao mFlexibletabDao = null;
	private TransferDao mTransferDao = null;
	// Created or recovered by callClassState in onCreate and handed back to the system in
	// onRetainCustomNonConfigurationInstance, so its receiver outlives a rotation.
	private State mState = null;
	private ResultReceiver mResultReceiver = null;
	// Set by callShortcut when a Subject shortcut is launched and read in onReceiveResult for
	// titles and extra info; restored from State after a rotation.
	private Subject mSubjectSelected = null;
	// Pair-table key names for the stored shortcut; the same strings appear as literals in
	// onCreate, onContextItemSelected and callShortcut.
	private static final String SHORTCUT_SELECTED_FLAG = "shortcut_value_flag";
	private static final String SHORTCUT_SELECTED_CLASS = "shortcut_value_class";
	private static final String SHORTCUT_SELECTED_TITLE = "shortcut_value_title";
	private static final String SHORTCUT_SELECTED_OBJECT = "shortcut_selected_object";
	// Maps each context-menu item id to the PaymentMethod or Subject it stands for; rebuilt every
	// time the menu is created.
	private HashMap<Integer, Object> mHashMapShortcutItems = null;
    // Text for dialog 5, set from a 404 result in onReceiveResult just before showDialog(5).
    private String mStrMessage = "";
	
	// onCreate reads mPairDao directly, so these injected setters are expected to have run before
	// onCreate.
	@Inject
	public void setPairDao(PairDao dao) {
		this.mPairDao = dao;
	}

	@Inject
	public void setPaymentMethodDao(PaymentMethodDao dao) {
		this.mPaymentMethodDao = dao;
	}

	@Inject
	public void setFlexibleTabDao(FlexibletabDao flexibledao) {
		this.mFlexibletabDao = flexibledao;
	}

	@Inject
	public void setTransferDao(TransferDao transferDao) {
		this.mTransferDao = transferDao;
	}

	// Overriding onCreate method
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_shortcuts);
		mContext = this;
		mRelativeLayoutCreate = (RelativeLayout) findViewById(R.id.relative_my_shortcut_1);
		mRelativeLayoutEdit = (RelativeLayout) findViewById(R.id.relative_my_shortcut_2);
		mBtnShortcutCreate = (Button) findViewById(R.id.btn_my_faourites_add);
		mBtnShortcutEdit = (Button) findViewById(R.id.btn_my_faourites_edit);
		mBtnShortcutEnter = (Button) findViewById(R.id.btn_my_faourites_done);
		mBtnShortcutBack = (Button) findViewById(R.id.btn_my_shortcuts_back);
		// Set Click listener for each button
		mBtnShortcutCreate.setOnClickListener(mOnClickListenerShortcut);
		mBtnShortcutEdit.setOnClickListener(mOnClickListenerShortcut);
		mBtnShortcutEnter.setOnClickListener(mOnClickListenerShortcut);
		mBtnShortcutBack.setOnClickListener(mOnClickListenerShortcut);
		// Register for context menu
		registerForContextMenu(mBtnShortcutCreate);
		mImageHelper = ImageHelper.getInstance(mContext);
		mGsonObjToStr = new Gson();
		// Runs before the stored shortcut is read, and may show the loading dialog again if one
		// was showing before a rotation.
		callClassState();

		// A saved shortcut ("yes" flag) starts the screen in the edit layout with the saved title
		// on the enter button; otherwise the create layout stays as inflated.
		if ("yes".equals(mPairDao.get("shortcut_value_flag"))) {
			mRelativeLayoutCreate.setVisibility(View.GONE);
			mRelativeLayoutEdit.setVisibility(View.VISIBLE);
			mBtnShortcutEnter.setText(mPairDao.get("shortcut_value_title"));
		}
	}

	// Configuring Dialog Functions for various dialog alerts
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		// Ids: 0 loading progress, 1 no internet (result 405), 4 empty result list, 5 server
		// message from mStrMessage; any other id returns null.
		String mStrDialogTitle = "";
		String mStrDialogMessage = "";
		Dialog mDialogResultFailed = null;
		switch (id) {
		case 0:
			mStrDialogTitle = mLocaleChanger.translate(
					getString(R.string.common_msg_information),
					"app.information");
			mStrDialogMessage = mLocaleChanger.translate(
					getString(R.string.common_msg_loading),
					"app.loading");
			// Kept in a field so onRetainCustomNonConfigurationInstance can check isShowing.
			mProgressDialog =  DialogUtils.onCreateProgressDialog(mContext,mStrDialogTitle,mStrDialogMessage);
			mDialogResultFailed = mProgressDialog;
			break;
		case 1:
			mStrDialogTitle = mLocaleChanger.translate(
					getString(R.string.common_msg_information),
					"app.information");
			// Unlike the other messages, this one is taken straight from resources without
			// translation.
			mStrDialogMessage = getString(R.string.common_err_internet_unavailable);
			 new DialogUtils();
			mDialogResultFailed = DialogUtils.onCreateSingleButtonDialog(mContext,
					mStrDialogTitle, mStrDialogMessage);
			break;
		case 4:
			mStrDialogTitle = mLocaleChanger.translate(
					getString(R.string.common_msg_information),
					"app.information");
			mStrDialogMessage = mLocaleChanger.translate(
					getString(R.string.common_err_unavailable_items),
					"msg.noneavailable");
			 new DialogUtils();
			mDialogResultFailed = DialogUtils.onCreateSingleButtonDialog(mContext,
					mStrDialogTitle, mStrDialogMessage);
			break;
		case 5:
			mStrDialogTitle = mLocaleChanger.translate(
					getString(R.string.common_msg_information),
					"app.information");
			 new DialogUtils();
			mDialogResultFailed = DialogUtils.onCreateSingleButtonDialog(mContext,
					mStrDialogTitle, mStrMessage);
			break;
		}
		return mDialogResultFailed;
	}

	// Button click listener for Shortcut
	private View.OnClickListener mOnClickListenerShortcut = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The loading dialog is shown first; onCreateContextMenu removes it once the menu
			// items are built.
			if (v.getId() == mBtnShortcutCreate.getId()) {
				showDialog(0);
				// To show Context Menu
				openContextMenu(mBtnShortcutCreate);
			} else if (v.getId() == mBtnShortcutEdit.getId()) {
				// Edit shows the back button and the create layout so another item can be chosen.
				mBtnShortcutBack.setVisibility(View.VISIBLE);
				mRelativeLayoutCreate.setVisibility(View.VISIBLE);
				mRelativeLayoutEdit.setVisibility(View.GONE);
			} else if (v.getId() == mBtnShortcutEnter.getId()) {
				callShortcut();
			} else if (v.getId() == mBtnShortcutBack.getId()) {
				// Back returns to the edit layout without changing the stored shortcut.
				mRelativeLayoutCreate.setVisibility(View.GONE);
				mRelativeLayoutEdit.setVisibility(View.VISIBLE);
			}
		}
	};

	// Overriding context menu
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		// Header title is a fixed string, not passed through the locale translator.
		menu.setHeaderTitle("Select Shortcut");
		// Initializing the int variable to increment the hashmap key
		int mCount = -1;
		// Creating the HashMap to bind with each of the context menu items.
		mHashMapShortcutItems = new HashMap<Integer, Object>();
		// Add the payment Methods.
		List<PaymentMethod> mPaymentMethodsList = mPaymentMethodDao.findAll(
				"is_beneficiary", false);
		for (PaymentMethod paymentMethod : mPaymentMethodsList) {
			String mStrPaymentTitle = paymentMethod.getTitle();
			String mStrIconKey = IconResolver
					.getIconByAccCategory(paymentMethod);
			// Payment method items are added with a title only; no icon is set on them.
			mImageHelper.getIcon(mStrIconKey);
			mCount++;
			menu.add(0, mCount, 0, mStrPaymentTitle);
			mHashMapShortcutItems.put(mCount, paymentMethod);
		}
		// Add the FlexibleTabs.
		List<FlexibleTabs> mListFlexibleTabs = new DaoTables()
				.getListFlexibleTabDao(mFlexibletabDao);
		for (FlexibleTabs flexibleTabs : mListFlexibleTabs) {
			List<FlexibleTabs.MenuItem> mListMenuItem = flexibleTabs.getMenuItem();
			for (FlexibleTabs.MenuItem menuItem : mListMenuItem) {
				Subject mSubject = menuItem.getSubject();
				String mStrSubTitle = mSubject.getTitle();
				String mStrIconKey = IconResolver.getIconKey(mSubject);
				Bitmap mBitmapIcon = mImageHelper.getIcon(mStrIconKey);
				mCount++;
				// Subject items carry their icon, resized from the cached bitmap.
				menu.add(0, mCount, 0,mStrSubTitle).setIcon(IconResolver.getResizedDrawable(mBitmapIcon));		
				mHashMapShortcutItems.put(mCount, mSubject);
			}
		}		
		//Remove the showing Dialog
		removeDialog(0); 
		//Inflating the menu
		inflater.inflate(R.menu.activity_my_shortcuts, menu);
	}

	// Context menu on selecting button
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int mItemId = item.getItemId();
		// Get the items
		Object mObject = mHashMapShortcutItems.get(mItemId);
		// Start the Database
		SqliteAdapter mSqliteAdapter = new SqliteAdapter(getApplicationContext());
		mSqliteAdapter.open();
		PairDao mPairDaoAddItem = new PairDao(mSqliteAdapter);
		if (mObject instanceof PaymentMethod) {
			// save the values in the pair table
			PaymentMethod mPaymentMethod = (PaymentMethod) mObject;
			String mStrObj = mGsonObjToStr.toJson(mPaymentMethod);
			// Inserting data into the pair table
			mPairDaoAddItem.persistPair("shortcut_value_flag", "yes");
			mPairDaoAddItem.persistPair("shortcut_value_class","PaymentMethod");
			mPairDaoAddItem.persistPair("shortcut_value_title",mPaymentMethod.getTitle());
			mPairDaoAddItem.persistPair("shortcut_selected_object", mStrObj);
			//Close SQLiteAdapter
			mSqliteAdapter.close();
			// The title is read back through the injected mPairDao after the adapter is closed.
			mBtnShortcutEnter.setText(mPairDao.get("shortcut_value_title"));
			mRelativeLayoutCreate.setVisibility(View.GONE);
			mRelativeLayoutEdit.setVisibility(View.VISIBLE);
		} else if (mObject instanceof Subject) {
			Subject mSubject = (Subject) mObject;
			String mStrObj = mGsonObjToStr.toJson(mSubject);
			// Inserting data into the pair table
			mPairDaoAddItem.persistPair("shortcut_value_flag", "yes");
			mPairDaoAddItem
					.persistPair("shortcut_value_class", "Subject");
			mPairDaoAddItem
					.persistPair("shortcut_value_title", mSubject.getTitle());
			mPairDaoAddItem.persistPair("shortcut_selected_object", mStrObj);
			//Close SQLiteAdapter
			mSqliteAdapter.close();
			mBtnShortcutEnter.setText(mPairDao
					.get("shortcut_value_title"));
			mRelativeLayoutCreate.setVisibility(View.GONE);
			mRelativeLayoutEdit.setVisibility(View.VISIBLE);
		}
		return true;
	}

	// Call the Shortcut options
	private void callShortcut() {
		// Rebuilds the stored item from its class name and JSON and routes by type.
		String mStrShortcutClass = mPairDao.get("shortcut_value_class");
		String mStrShortcutObject = mPairDao.get("shortcut_selected_object");
		if (mStrShortcutClass.equalsIgnoreCase("PaymentMethod")) {
			PaymentMethod mPaymentMethod = mGsonObjToStr.fromJson(mStrShortcutObject,
					PaymentMethod.class);
			if (mPaymentMethod instanceof PaymentMethod) {
				// The payment method and its transfer subjects are placed in static AppConstants
				// fields for the PaymentMethodsTabs screen to use.
				AppConstants.OBJ_PAYMENT_METHODS = mPaymentMethod;
				String mStrpaymentMethodId = AppConstants.OBJ_PAYMENT_METHODS.getPaymentMethodId();
				AppConstants.LIST_TRANSFER_SUBJECT = new DaoTables().getListTransferDao(mTransferDao,mStrpaymentMethodId);
				if (AppConstants.OBJ_PAYMENT_METHODS != null) {
					startActivity(new Intent(mContext,PaymentMethodsTabs.class));
				}
			}
		} else if (mStrShortcutClass.equalsIgnoreCase("Subject")) {
			// Kept in the field because the REST result handled in onReceiveResult needs its title
			// and extra info.
			mSubjectSelected = mGsonObjToStr.fromJson(mStrShortcutObject,
					Subject.class);
			if (mSubjectSelected instanceof Subject) {
				String mStrSubjectId = mSubjectSelected.getSubjectId().toString();
				String mStrSubjectTitle = mSubjectSelected.getTitle();
				String mStrExtraOptions = mSubjectSelected.getExtraOptions();
				// Null extra options go straight to vendor products. Otherwise vendor products are
				// requested only when the multi-instance flag is "yes", the options are a valid
				// multi-instance, and the customer value resolves to 1, in which case the single
				// instance replaces the options. Every other case opens ExtraOptionActivity.
				if (mStrExtraOptions != null) {
					MultiInstance mObjMultiInstance = new MultiInstance();
					if ("yes".equals(mPairDao.get("multi_instance_flag"))) {
						if (mObjMultiInstance.isValidMultiInstance(mStrExtraOptions)) {
							if (mObjMultiInstance.getMultiInstance(mPairDao
									.get("multi_instance_customer")) == 1) {
								mStrExtraOptions = mObjMultiInstance.getSingleInstance();
								getVendorProducts(mStrSubjectId,mStrExtraOptions);
							} else {
								getExtraOptions(mStrSubjectId,mStrExtraOptions,mStrSubjectTitle);
							}
						} else {
							getExtraOptions(mStrSubjectId,mStrExtraOptions,mStrSubjectTitle);
						}
					} else {
						getExtraOptions(mStrSubjectId, mStrExtraOptions,mStrSubjectTitle);
					}
				} else {
					getVendorProducts(mStrSubjectId, mStrExtraOptions);
				}
			}
		}
	}

	// Configure the Api calls to get Vendor Products
	private void getVendorProducts(String strSubjectId, String strExtraOptions) {
		// The loading dialog stays up until onReceiveResult, which removes dialog 0 before
		// handling any result code.
		showDialog(0);
		RestServiceHelper.getVenProducts(this, getReceiver(),
				strSubjectId, strExtraOptions, null);
	}

	// Get the Extra Options
	private void getExtraOptions(String strSubjectId, String strExtraOptions,
			String strSubjectTitle) {
		// No vendor is chosen on this path, so vendor id "0" and noTitle for the vendor and
		// product titles are passed.
		Intent mIntentResult = new Intent(mContext,ExtraOptionActivity.class);
		mIntentResult.putExtra("vendorid", "0");
		mIntentResult.putExtra("subjectid", strSubjectId);
		mIntentResult.putExtra("extraoptions", strExtraOptions);
		mIntentResult.putExtra("subjecttitle", strSubjectTitle);
		mIntentResult.putExtra("vendortitle", AppConstants.noTitle);
		mIntentResult.putExtra("producttitle", AppConstants.noTitle);
		startActivity(mIntentResult);
	}

	// Class State
	private static class State {
		ResultReceiverDelegable receiver;
		boolean showingDialog;
		Subject subjectSelected;
	}

	// On first creation it builds a receiver bound to this activity. After a rotation it reuses
	// the retained receiver and re-delegates it to the new instance so callbacks reach live views,
	// then shows the loading dialog again if needed.
	private void callClassState() {
		mState = (State) getLastCustomNonConfigurationInstance();
		if (mState == null) {
			mState = new State();
			mState.showingDialog = false;
			mState.receiver = new ResultReceiverDelegable(new Handler(), this);
			setReceiver(mState.receiver);
		} else {
			setReceiver(mState.receiver);
			mSubjectSelected = mState.subjectSelected;
			mState.receiver.delegate(this);
			if (mState.showingDialog) {
				showDialog(0);
			}
		}
	}

	// Set Result Receiver
	public void setReceiver(ResultReceiver resultReceiver) {
		this.mResultReceiver = resultReceiver;
	}

	// Supplies the receiver passed to RestServiceHelper in getVendorProducts.
	public ResultReceiver getReceiver() {
		return mResultReceiver;
	}

	// Retain the state across configuration changes
	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		// Records whether the loading dialog is visible so the next instance can show it again in
		// callClassState.
		mState.showingDialog = mProgressDialog != null && mProgressDialog.isShowing();
		mState.subjectSelected = mSubjectSelected;
		return mState;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		// Remove the showing dialog
		removeDialog(0);
		// Checking the Appropriate result code
		if (resultCode == 405) {
			showDialog(1);
		} else if (resultCode == 200) {
			// Getting the value list
			List<?> mListResult = AppConstants.vendorOrProductList;
			if (mListResult != null && !mListResult.isEmpty()) {
				Object mObjectResult = mListResult.get(0);
				// The type of the first element decides the screen: Vendor opens the vendor list,
				// MenuProduct opens products.
				if (mObjectResult instanceof Vendor) {
					Intent mIntentResult = new Intent(mContext,VendorsActivity.class);
					AppConstants.vendorOrProductList = mListResult;
					// Only an extra-info value starting with "~" is used. Splitting "~x~y"
					// gives ["", "x", "y"], so index 1 is the first segment. Any other value
					// sends the subject's own title.
					if (mSubjectSelected.getExtraInfo() != null && mSubjectSelected.getExtraInfo().startsWith("~")) {
							String[] mArrExtraInfo = mSubjectSelected.getExtraInfo().split("~");
							String mStrExtraInfo = mArrExtraInfo[1].toString();
							mIntentResult.putExtra("subjecttitle", mStrExtraInfo);
					} else {
						mIntentResult.putExtra("subjecttitle",	mSubjectSelected.getTitle());
					}
					startActivity(mIntentResult);
				} else if (mObjectResult instanceof MenuProduct) {
					AppConstants.ProductList = mListResult;
					List<MenuProduct> mListMenuProduct = (List<MenuProduct>) AppConstants.ProductList;
					// A single product that cannot be purchased, with the counter at exactly 1,
					// resets the counter to 0 and opens its details directly; any other case opens
					// the product list.
					if (mListMenuProduct != null
							&& !(mListMenuProduct.get(0).isPurchasePossible())
							&& AppConstants.NUM_OF_VENDOR_OR_PRODUCT == 1) {
						AppConstants.NUM_OF_VENDOR_OR_PRODUCT = 0;
						ProductActivity.mslectedproduct = mListMenuProduct
								.get(0);
						Intent mIntentResult = new Intent(mContext, ProductDetails.class);
						mIntentResult.putExtra("producttitle",ProductActivity.mslectedproduct.getTitle());
						startActivity(mIntentResult);
					} else {
						Intent mIntentResult = new Intent(mContext,ProductActivity.class);
						mIntentResult.putExtra("subjecttitle",mSubjectSelected.getTitle());
						mIntentResult.putExtra("vendortitle", AppConstants.noTitle);
						mIntentResult.putExtra("quickpaytitle",AppConstants.noTitle);
						startActivity(mIntentResult);
					}
				}
			} else {
				// A null or empty list shows the "none available" dialog.
				showDialog(4);
			}
		} else if (resultCode == 404) {
			// A String result is used as-is and an Exception contributes its message; any other
			// value leaves mStrMessage as it was.
			Object object = resultData.get("com.alwaysonmessage.temenos.rest.RESULT");
			if (object instanceof String) {
				mStrMessage = (String) object;
			} else if (object instanceof Exception) {
				mStrMessage = ((Exception) object).getMessage();
			}
			// A null message, such as an exception without one, shows no dialog.
			if (mStrMessage != null) {
				// Messages starting with "msg" are treated as translation keys, with exception_msg
				// as the fallback text.
				if (mStrMessage.startsWith("msg")) {
					mStrMessage = mLocaleChanger.translate(
							getString(R.string.exception_msg), mStrMessage);
				}
				showDialog(5);
			}
		 }
	}
}
