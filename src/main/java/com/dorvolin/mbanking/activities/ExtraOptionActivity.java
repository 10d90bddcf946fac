/*
 * Builds a data-entry form at runtime from the "extraoptions" extra, lets the user fill it with
 * text, PIN, date, checkbox, spinner, photo and signature fields, and sends the collected values
 * on to a payment or product lookup. createScreen turns each option array into one view whose id
 * is its list index, and getContentConfirmed and getContentConfirmation later read the views back
 * by those same ids. On submit, the subject id, then the vendor id, then the selected product
 * decide whether products, vendor products or a funds transfer is requested. Replies arrive
 * through the retained ResultReceiverDelegable at onReceiveResult, which opens the next screen.
 */
package com.dorvolin.mbanking.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.dorvolin.mbanking.App;
import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.ResultReceiverDelegable;
import com.dorvolin.mbanking.ResultReceiverDelegate;
import com.dorvolin.mbanking.db.dao.PairDao;
import com.dorvolin.mbanking.eoptions.OptionsHelper;
import com.dorvolin.mbanking.fragmentactivity.ActionChangePinFragmentActivity;
import com.dorvolin.mbanking.fragmentactivity.CommonFragmentActivity;
import com.dorvolin.mbanking.locale.Locale;
import com.dorvolin.mbanking.locale.LocaleChanger;
import com.dorvolin.mbanking.locale.LocaleHelper;
import com.dorvolin.mbanking.model.MenuProduct;
import com.dorvolin.mbanking.model.PaymentMethod;
import com.dorvolin.mbanking.model.PaymentTransaction;
import com.dorvolin.mbanking.model.PinHolder;
import com.dorvolin.mbanking.model.Vendor;
import com.dorvolin.mbanking.prefs.PrefsManager;
import com.dorvolin.mbanking.rest.RestServiceHelper;
import com.dorvolin.mbanking.utils.Base64;
import com.dorvolin.mbanking.utils.CryptoUtils;
import com.dorvolin.mbanking.utils.CurrencyUtil;
import com.dorvolin.mbanking.utils.LanguageUtils;
import com.dorvolin.mbanking.utils.RemoteDataUtils;
import com.dorvolin.mbanking.utils.ScreenCreater;
import com.dorvolin.mbanking.utils.Validation;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * Receives REST replies through the ResultReceiverDelegate callback onReceiveResult, and returns
 * its State across configuration changes so that a pending reply still reaches the current
 * instance.
 */
public class ExtraOptionActivity extends CommonFragmentActivity implements ResultReceiverDelegate {
	
	/**
	 * Survives a configuration change through onRetainCustomNonConfigurationInstance, carrying the
	 * shared receiver and whether the progress dialog must be shown again.
	 */
	private static class State {
		boolean showingDialog;
		ResultReceiverDelegable receiver;
	}
	
	/**
	 * The first three ids are dialog ids for showDialog and onCreateDialog; the last three are
	 * request codes matched in onActivityResult, where request code 0 is kept for follow-on
	 * screens.
	 */
	private static final int PROGRESS_DIALOG_ID = 0; 
	private static final int DATE_DIALOG_ID = 1;
	private static final int TRANSFERCONFIRM_DIALOG_ID = 2;
	private static final int RESULT_CAMERA_IMAGE = 3;
	private static final int RESULT_LOAD_IMAGE = 4;
	private static final int RESULT_SIGN_IMAGE = 5;
	
	/**
	 * Id of the image or signature slot waiting for a picture, which is also its option index. It
	 * is set when the slot is tapped or long-pressed and read in onActivityResult; being static,
	 * it is shared by every instance of the class.
	 */
	private static int mImageIndex = -1;
	/**
	 * Bit flags read from the "app_options" preference by isValidForParamName when it meets a
	 * syspin field.
	 */
	private Integer mAppOptions;
	
	/**
	 * Hidden in onCreate.
	 */
	@Locale("cmd.ok") @InjectView(R.id.info) private TextView mCurrentInfo;
	/**
	 * Raw option specification, parsed by OptionsHelper into mListExtraOption.
	 */
	@InjectExtra("extraoptions") private String mExtraOptions;
	@InjectExtra(optional=true, value="PRINT_TRANSACTION_RECEIPT") private boolean mPrintTransactionReceipt = false;
	@InjectExtra("producttitle") private String mProdextritle;
	/**
	 * The subject and vendor ids use "0" for "none", and the click handler tests them in that
	 * order to pick a service.
	 */
	@InjectExtra("subjectid") private String mSubjectid;
	@InjectExtra("vendorid") private String mVendorid;
	@InjectExtra("vendortitle") private String mVendextritle;
	@InjectExtra("subjecttitle") private String mSubextrtitle;    
	
	/**
	 * getCurrentDate stores a 1-based month for the initial button label, while getCurrentUpDate
	 * stores a 0-based month for the DatePickerDialog. mEdtDateId is the id of the date button
	 * last tapped.
	 */
	private int mDay,mMonth,mYear,mEdtDateId;
	/**
	 * isValidForParamName raises FLAG_SYSPIN_AVAILABLE, and createScreen lowers it on the very
	 * next edit field, which is how that field gets registered in mMapEdtSysPin.
	 */
	private boolean FLAG_EDIT_FIELD_AVAILABLE = false, FLAG_SYSPIN_AVAILABLE = false;
	/**
	 * Required PIN length for isPinValid, replaced by the "pin_key_length" preference once a
	 * syspin field is seen.
	 */
	private int mPinKeyLength = 4;
	/**
	 * Read from PairDao in onCreate and passed to CryptoUtils.isKeyValid to check a syspin entry
	 * locally.
	 */
	private String mActivationCode = "", mEncryptedAuthenticator = "", mHash = "";
	/**
	 * Built from the form on submit and sent to the product, vendor-product and payment calls.
	 */
	private String mRefinedExtraOption = "";
	/**
	 * mListExtraOption holds one String[] per form row; mLisrResult holds whichever global result
	 * list onReceiveResult picked.
	 */
	private List mListExtraOption = null, mLisrResult = null;
	private List<PaymentTransaction> mListTransferSummary = null;
	/**
	 * All three maps are keyed by view id, which is the option index. Image content holds the
	 * encoded pictures, mMapEdtSysPin holds "false" or "true" per syspin field, and mMapEdtAll
	 * holds "false" or "true" per edit field for enabling submit.
	 */
	private HashMap<Integer, String> mMapImageContent = null, mMapEdtSysPin = null, mMapEdtAll = null;
	private Button mBtnSubmit = null;
	private DatePickerDialog mDateDialog = null;
	private PairDao mPairDao = null;
	private ExtraOptionActivity.State mState = null;
	/**
	 * Both receivers end up as the same object in onCreate. mReceiver is handed to the product
	 * services and mResultReceiver to the payment service.
	 */
	private ResultReceiver mReceiver = null;
	private ResultReceiverDelegable mResultReceiver = null;
	private String mStrLanguage = "";
	private OptionsHelper mOptionHelper = null;
	private RemoteDataUtils mObjRemeoteData = null;
	private ScreenCreater mObjScreenCreater = null;
	private Context mContext = null;
	
	@Inject
	public void setPairDao(PairDao paraDao) {
		mPairDao = paraDao;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Properties properties = LocaleHelper.getProperties(this);
		mLocaleChanger = LocaleChanger.getInstance(properties);
		mStrLanguage = RestServiceHelper.buildLanguageCode(this);
		LanguageUtils.setConfiguredLanguage(mStrLanguage, this);
		// The Arabic layout is chosen when the configured language matches the Arabic code
		// resource.
		if (mStrLanguage.equalsIgnoreCase(getString(R.string.action_language_code_arabic))) {
			setContentView(R.layout.extra_option_ar);
		} else {
			setContentView(R.layout.extra_option);
		}
		View mViewInclude = (View) findViewById(R.id.include_anonymous_bar_header);
		Button mBtnHome = (Button) mViewInclude.findViewById(R.id.button_bar_header_1);
		Button mBtnLogout = (Button) mViewInclude.findViewById(R.id.button_bar_header_2);
		// Only logout is offered in the header bar.
		mBtnHome.setVisibility(View.INVISIBLE);
		mBtnLogout.setText(mLocaleChanger.translate(getString(R.string.common_btn_logout),"cmd.logout"));
		mBtnLogout.setVisibility(View.VISIBLE);
		mBtnLogout.setOnClickListener(mOnClickListener);
		//OnTouch listener for idle timeout overlay screen
		functionTimeOutOverlayEnabled();
		// Fills mDay, mMonth and mYear before the DatePickerDialog and the date buttons are
		// created from them.
		getCurrentDate();
		mContext = this;
		FLAG_EDIT_FIELD_AVAILABLE = false;
		mCurrentInfo.setVisibility(View.GONE);
		mDateDialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
		mMapEdtSysPin = new HashMap<Integer, String>();
		mMapEdtAll = new HashMap<Integer, String>();
		mMapImageContent = new HashMap<Integer, String>();
		mListExtraOption = new ArrayList<String[]>();
		mLisrResult = new ArrayList<Object>();
		mListTransferSummary = new ArrayList<PaymentTransaction>();
		mOptionHelper = new OptionsHelper();
		// Read once here; a syspin entry is later checked against these three values.
		mActivationCode = mPairDao.get("activation_code_key");
		mEncryptedAuthenticator = mPairDao.get("encrypted_authenticator_key");
		mHash = mPairDao.get("authenticator_hash_key");
		mObjRemeoteData = new RemoteDataUtils();
		mObjScreenCreater = new ScreenCreater();
		// A non-null value means a configuration change with the old State handed back.
		mState = (ExtraOptionActivity.State) getLastCustomNonConfigurationInstance();
		if (mState == null) {
			mState = new ExtraOptionActivity.State();
			mState.showingDialog = false;
			// A new receiver is bound to a Handler on this thread so that results are delivered to
			// onReceiveResult here.
			mState.receiver = new ResultReceiverDelegable(new Handler(), this);
			setReceiver(mState.receiver);
			setResultReceiver(mState.receiver);
			mState.receiver = getResultReceiver();
		} else {
			setReceiver(mState.receiver);
			setResultReceiver(mState.receiver);
			// Points the retained receiver at this new instance so a reply to a request made
			// before the change reaches the visible screen.
			mState.receiver.delegate(this);
			// Brings back the progress dialog that the previous instance had on screen.
			if (mState.showingDialog) {
				showDialog(PROGRESS_DIALOG_ID);
			}
		}
		// createScreen must run after the maps, the helpers and mBtnSubmit's listeners are ready,
		// since it fills the maps and wires the views.
		setScreenTitle();
		createScreen();
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		// Handed back by getLastCustomNonConfigurationInstance in the next onCreate.
		return mState;
	}

	@Override
	protected void onResume() {
		super.onResume();		
		AppConstants.FLAG_ON_RESUME_CALLED = true;
		App.activityflag = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		App.activityflag = false;		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every chosen picture is shown as a 120 by 120 thumbnail.
		int width = 120, height = 120;
		// The camera returns a small bitmap in the "data" extra. Unlike the gallery branch, the
		// unscaled bitmap is encoded, and the thumbnail is used only for display.
		if (requestCode == RESULT_CAMERA_IMAGE && resultCode == RESULT_OK && data != null) {
			Bitmap mBitmapCapture = (Bitmap) data.getExtras().get("data");
			Bitmap mBitmapResized = Bitmap.createScaledBitmap(mBitmapCapture, width, height, true);
			ImageView mImgCapture = (ImageView) findViewById(mImageIndex);			
			mImgCapture.setImageBitmap(mBitmapResized);
			String mStrEncodedImage = RemoteDataUtils.BitMapToString(mBitmapCapture); 
			mMapImageContent.put(mImageIndex, mStrEncodedImage);
		} else if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && data != null) {
			// The file path is looked up through the MediaStore DATA column of the returned
			// content URI.
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			// When the cursor has no row, or the file path gives no bitmap, the image slot is left as it is.
			if (cursor == null || !cursor.moveToFirst()) {
				if (cursor != null) {
					cursor.close();
				}
				return;
			}
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			cursor.close();
			Bitmap mBitmapCapture = picturePath != null ? BitmapFactory.decodeFile(picturePath) : null;
			if (mBitmapCapture == null) {
				return;
			}
			Bitmap mBitmapResized = Bitmap.createScaledBitmap(mBitmapCapture, width, height, true);
			ImageView mImgCapture = (ImageView) findViewById(mImageIndex);
			mImgCapture.setImageBitmap(mBitmapResized);
			String mStrEncodedImage = RemoteDataUtils.BitMapToString(mBitmapResized);
			mMapImageContent.put(mImageIndex, mStrEncodedImage);
		} else if(requestCode == RESULT_SIGN_IMAGE && resultCode == RESULT_OK && data != null) {
			// The "draw_white" bytes are decoded for display, while the "draw" bytes are
			// Base64-encoded as they are for sending.
			byte[] mByteDrawImage = data.getByteArrayExtra("draw");
			byte[] mByteDrawImageWhite = data.getByteArrayExtra("draw_white");
			ByteArrayInputStream imageStreamClient = new ByteArrayInputStream(mByteDrawImageWhite);
			Bitmap mBitmapCapture = BitmapFactory.decodeStream(imageStreamClient);
			ImageView mImgCapture = (ImageView) findViewById(mImageIndex);
			mImgCapture.setImageBitmap(mBitmapCapture);
			String mStrEncodedImage = Base64.encode(mByteDrawImage);
			mMapImageContent.put(mImageIndex, mStrEncodedImage);
		} else if(requestCode == 0 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}		
	}
	
	/** While using alert & progress dialogs, context must be mentioned as activity 
	 * not as application context to avoid {BadTokenException} */
	protected Dialog onCreateDialog(int id) {
		Dialog mAlertDialog;
		switch (id) {
		case PROGRESS_DIALOG_ID:
			ProgressDialog dialog = new ProgressDialog(ExtraOptionActivity.this);
			mAlertDialog = dialog;
			dialog.setMessage(mLocaleChanger.translate(getString(R.string.common_msg_loading),"app.loading"));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			break;
		case DATE_DIALOG_ID:
			// Reuses the single DatePickerDialog built in onCreate, whose date getCurrentUpDate
			// adjusts before each show.
			mAlertDialog = mDateDialog;
			break;
		// The message is built once, when the dialog is created. The submit handler calls
		// removeDialog before showDialog so that the text reflects the current field values.
		case TRANSFERCONFIRM_DIALOG_ID:
			String positive = mLocaleChanger.translate(getString(R.string.continue_msg), "android.continue");
			String cancel = mLocaleChanger.translate(getString(R.string.cancel),"android.cancel");
			mAlertDialog = new AlertDialog.Builder(ExtraOptionActivity.this)
			.setTitle(mLocaleChanger.translate(getString(R.string.common_lbl_transfer), "cmd.transfer"))
			.setMessage(getContentConfirmation())
			.setPositiveButton(positive, mContinueTransfer)
			.setNegativeButton(cancel, mCancelTransfer)
			.create();
			break;		
		default:
			mAlertDialog = null;
		}
		return mAlertDialog;
	}
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// isValidDate only shows a toast for a past date. The label is written as
			// day/month/year with a 1-based month, so monthOfYear 2 with day 5 becomes "5/3/…".
			isValidDate();
			Button btnDatePicker = (Button)findViewById(mEdtDateId);
			btnDatePicker.setText(dayOfMonth + "/" + (monthOfYear+1) + "/" + year);
		}
	};

	private DialogInterface.OnClickListener mCancelTransfer = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which){
			removeDialog(TRANSFERCONFIRM_DIALOG_ID);        
		}
	};

	private DialogInterface.OnClickListener mContinueTransfer = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which){
			// Removes the dialog before the call so that the next confirmation is built afresh.
			removeDialog(TRANSFERCONFIRM_DIALOG_ID);
			callFundsTransfer();        
		}
	};

	private View.OnFocusChangeListener mObjBtnOnFocusChangeListener = new View.OnFocusChangeListener() {		
		@Override
		public void onFocusChange(View view, boolean hasFocus) {				
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(),0); // To hide keyboard
		}
	};

	private View.OnClickListener mObjBtnOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(),0); // To hide keyboard			
			// The submit button and every date button share this listener, and any id other than
			// the submit button's is treated as a date button.
			if(view.getId() == mBtnSubmit.getId()){
				// getContentConfirmed also checks each syspin entry and flips its map value to
				// "true", so the test below must come after it.
				mRefinedExtraOption = getContentConfirmed();
				// Submit goes ahead only when no syspin field is still "false"; a form without a
				// syspin field passes at once.
				if (!mMapEdtSysPin.containsValue("false")) {
					// A subject id takes priority over a vendor id; when both are "0", the product
					// chosen earlier in ProductActivity is used.
					if(!mSubjectid.equals("0")){
						callVendorProducts(mSubjectid, mRefinedExtraOption);
					}else if(!mVendorid.equals("0")){
						callProducts(mVendorid, mRefinedExtraOption);
					}else if(mSubjectid.equals("0") && mVendorid.equals("0")){
						// A purchasable product with amount 0 goes to the transfer confirmation
						// dialog. Otherwise the refined options are stored globally and
						// ProductDetails opens under request code 0.
						if(ProductActivity.mslectedproduct.isPurchasePossible() && ProductActivity.mslectedproduct.getAmount() == 0){                
							removeDialog(TRANSFERCONFIRM_DIALOG_ID);
							showDialog(TRANSFERCONFIRM_DIALOG_ID);
						}else{
							AppConstants.REFINED_EXTRA_OPTION = mRefinedExtraOption;
							Intent subjectinfo = new Intent(ExtraOptionActivity.this, ProductDetails.class);
							subjectinfo.putExtra("producttitle", mProdextritle);
							startActivityForResult(subjectinfo, 0); 
						}
					}

				}
			} else{
				// Remembers which date button was tapped and loads its current label into the
				// dialog before showing it.
				mEdtDateId = view.getId();
				getCurrentUpDate();
				showDialog(DATE_DIALOG_ID);				
			} 
		}
	};

	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Records the slot so that the camera or gallery result is written to the right image.
		mImageIndex = v.getId();
		String mStr1 = mLocaleChanger.translate(getString(R.string.lbl_item_camera), "msg.usecamera");
		String mStr2 = mLocaleChanger.translate(getString(R.string.lbl_item_gallery), "msg.usegallery");
		String mStr3 = mLocaleChanger.translate(getString(R.string.cancel), "android.cancel");
		String[] mArrMenu = {mStr1, mStr2, mStr3};
		// The three items are added with fixed ids and orders 0 to 2, and then the menu resource
		// is inflated into the same menu.
		int[] ids = {R.id.action_menu_camera, R.id.action_menu_gallery, R.id.action_menu_cancel};
		for (int i = 0; i < mArrMenu.length; i++) {
			menu.add(Menu.NONE, ids[i], i, mArrMenu[i]);
		}
		getMenuInflater().inflate(R.menu.context_menu_remote_data, menu);
	}

	public boolean onContextItemSelected(MenuItem item) {
		// Handle item selection
			switch (item.getItemId()) {
			case R.id.action_menu_camera:
				// Both launches use request codes that onActivityResult maps back to the slot held
				// in mImageIndex.
				Intent mObjIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(mObjIntent, RESULT_CAMERA_IMAGE);
				break;
			case R.id.action_menu_gallery:
				mObjIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(mObjIntent, RESULT_LOAD_IMAGE);
				break;
			case R.id.action_menu_cancel:
				closeContextMenu();
				break;
			default:
				return super.onContextItemSelected(item);
		}
		return true;
	}

	/** Display the category title on Header screen */
	private void setScreenTitle() {
		String mStrTitle = "";
		// The title comes from the subject title first, then the vendor title, then the product
		// title, and is left empty if all three are empty.
		if (!mSubextrtitle.equalsIgnoreCase("")) {
			mStrTitle = mSubextrtitle;
		} else if (!mVendextritle.equalsIgnoreCase("")) {
			mStrTitle = mVendextritle;
		} else if (!mProdextritle.equalsIgnoreCase("")) {
			mStrTitle = mProdextritle;
		}
		TextView mTxtTitle = (TextView) findViewById(R.id.txt_tiltle);
		mTxtTitle.setText(mObjRemeoteData.createCapitalize(mStrTitle));
	}

	/** Create screen fields dynamically for every activity separately 
	 *  according to field criteria specified in string */
	private void createScreen() {
		// Each generated view is given its option index as its id. The read-back methods call
		// findViewById(i) with the same index, so the order and ids must stay in step with
		// mListExtraOption.
		LinearLayout mLayoutChild = (LinearLayout) findViewById(R.id.linear_extra_option_inside);
		// Yields one String[] per row. The array length picks the widget: 1 for a single
		// parameter, 2 for a checkbox, and more for a spinner.
		mListExtraOption = mOptionHelper.isSelectedOptionSetValid(mExtraOptions);
		mBtnSubmit = mObjScreenCreater.createContinueButton(this, mLocaleChanger.translate(getString(R.string.common_btn_continue), "cmd.continue"));
		mBtnSubmit.setOnClickListener(mObjBtnOnClickListener);        
		mBtnSubmit.setOnFocusChangeListener(mObjBtnOnFocusChangeListener);
		for (int i = 0; i < mListExtraOption.size(); i++) {
			int mSetId = i; 
			boolean mFlagMandatory = true;
			String[] mArrElement = (String[]) mListExtraOption.get(i);
			if (mArrElement.length == 1) {
				final String mStrElement = mArrElement[0];
				String mStrTxtTitle = mObjRemeoteData.getTitle(mStrElement);
				// Called for every single-name row, not only text rows, because it also sets the
				// syspin flag, the PIN length and the app options as side effects.
				int mInputType = isValidForParamName(mStrElement);
				// Image and signature rows are matched by prefix before the input type is
				// consulted, so their input type is never used.
				if (mStrElement.startsWith("param.image.")) {
					mLayoutChild.addView(mObjScreenCreater.createTextView(this, mStrTxtTitle, Typeface.DEFAULT_BOLD, mFlagMandatory));
					final ImageView mImgCapture = mObjScreenCreater.createImageView(this, mSetId, R.drawable.ic_generic_add_picture);
					registerForContextMenu(mImgCapture);
					mImgCapture.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							mImageIndex = view.getId();
							openContextMenu(mImgCapture);
						}
					});
					mLayoutChild.addView(mImgCapture);
				} else if (mStrElement.startsWith("param.signature.")) {
					mLayoutChild.addView(mObjScreenCreater.createTextView(this, mStrTxtTitle, Typeface.DEFAULT_BOLD, mFlagMandatory));
					final ImageView mImgCapture = mObjScreenCreater.createImageView(this, mSetId, R.drawable.ic_generic_draw_signature);
					registerForContextMenu(mImgCapture);
					mImgCapture.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							mImageIndex = view.getId();							
							startActivityForResult(new Intent(ExtraOptionActivity.this, RemoteDataCanvasActivity.class), RESULT_SIGN_IMAGE);
						}
					});					
					mLayoutChild.addView(mImgCapture);
				} else if (mInputType == (InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE)) {
					mLayoutChild.addView(mObjScreenCreater.createTextView(this, mStrTxtTitle, Typeface.DEFAULT_BOLD, mFlagMandatory));
					// Starts as today's date with the 1-based month from getCurrentDate, in the
					// same d/m/y form that getCurrentUpDate parses.
					String mStrDate = new StringBuilder(String.valueOf(mDay)).append("/").append(mMonth).append("/").append(mYear).toString();
					Button mBtnLocale = mObjScreenCreater.createButton(this, mSetId, mStrDate.trim());
					mBtnLocale.setOnClickListener(mObjBtnOnClickListener);
					mBtnLocale.setOnFocusChangeListener(mObjBtnOnFocusChangeListener);
					mLayoutChild.addView(mBtnLocale);
				} else {
					mLayoutChild.addView(mObjScreenCreater.createTextView(this, mStrTxtTitle, Typeface.DEFAULT_BOLD, mFlagMandatory));
					EditText mEdtLocale = mObjScreenCreater.createEditText(this, mSetId, mInputType, mStrTxtTitle);
					// Consumes the flag raised by the isValidForParamName call just above, so only
					// the syspin field itself is marked as needing a PIN check.
					if (FLAG_SYSPIN_AVAILABLE) {
						FLAG_SYSPIN_AVAILABLE = false;
						mMapEdtSysPin.put(mSetId, "false");
					}				
					// Every edit field starts as "false" and submit starts disabled, until
					// InputEditListener has seen each field non-empty.
					mMapEdtAll.put(mSetId, "false");
					mBtnSubmit.setEnabled(false);
					if (mStrLanguage.equalsIgnoreCase(getString(R.string.action_language_code_arabic)) 
						|| (mStrLanguage.equalsIgnoreCase(getString(R.string.action_language_code_arabic))
							&& mEdtLocale.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL))) {
						mEdtLocale.setGravity(Gravity.RIGHT);
					}											
					mEdtLocale.addTextChangedListener(new InputEditListener(mEdtLocale));
					mLayoutChild.addView(mEdtLocale);
				}
			} else if (mArrElement.length == 2) {
				mLayoutChild.addView(mObjScreenCreater.createCheckBox(this, mSetId, mArrElement, mFlagMandatory));
			} else if (mArrElement.length > 2) {
				ArrayList<String> mListSubject = new ArrayList<String>(Arrays.asList(mArrElement));
				String mStrSpinTitle = mListSubject.get(0);
				mListSubject.remove(0);
				mLayoutChild.addView(mObjScreenCreater.createTextView(this, mStrSpinTitle, Typeface.DEFAULT_BOLD, mFlagMandatory));
				mLayoutChild.addView(getSpinner(mListSubject, mStrSpinTitle, mSetId));
			}
		}
		// Added last, so the continue button sits below all the fields.
		mLayoutChild.addView(mBtnSubmit);
	}

	/** create multi customer dynamic spinner for multi instance user */
	private Spinner getSpinner(ArrayList<String> listSubject, String strSpinTitle, int controlId) {
		String[] mArrSpinItems = null;
		// Filtering applies only to "param.instance" spinners when the "multi_instance_flag" pair
		// is "yes".
		if (strSpinTitle.startsWith("param.instance") && "yes".equals(mPairDao.get("multi_instance_flag"))) {
			// Drops the prefix plus one separator character, so "param.instance.customer" becomes
			// "customer".
			strSpinTitle = strSpinTitle.substring(("param.instance").length() + 1);
			String mStrCustomer = mPairDao.get("multi_instance_customer");
			ArrayList<String> mListCustomer;
			// A value without a comma is treated as a one-customer list.
			if (mStrCustomer.contains(",")) {
				mListCustomer = new ArrayList<String>(Arrays.asList(mStrCustomer.split(",")));
			} else {
				mListCustomer = new ArrayList<String>();
				mListCustomer.add(mStrCustomer);
			}
			if (mListCustomer != null) {
				for (int i = 0; i < mListCustomer.size(); i++) {
					String mStrReplace = mListCustomer.get(i);
					// Keeps only the text after the first hyphen, so "A-123" becomes "123" before
					// it is matched against the subject ids.
					if (mStrReplace.contains("-")) {
						mStrReplace = mStrReplace.substring(mStrReplace.indexOf("-") + 1);
						mListCustomer.set(i, mStrReplace);
					}
				}
				Collection<String> mCollectionCustomer = mListCustomer;
				Collection<String> mCollectionSubject = listSubject;
				// Keep the common element of customer & subject ids
				mCollectionCustomer.retainAll(mCollectionSubject);
				mArrSpinItems = mCollectionCustomer.toArray(new String[mCollectionCustomer.size()]);
			} 
		} else {
			mArrSpinItems = listSubject.toArray(new String[listSubject.size()]);
		}
		// The spinner is filled from the filtered mArrSpinItems when it has any entry, else from
		// the whole subject list. Exactly one match hides the spinner.
		ArrayList<String> mListSpinItems = (mArrSpinItems != null && mArrSpinItems.length > 0)
				? new ArrayList<String>(Arrays.asList(mArrSpinItems)) : listSubject;
		Spinner mSpinnerOptions = mObjScreenCreater.createSpinner(this, controlId, mListSpinItems, strSpinTitle);
		if (mArrSpinItems != null && mArrSpinItems.length == 1) {
			mSpinnerOptions.setVisibility(View.GONE);
		}
		return mSpinnerOptions;
	}

	/** Get transaction content for confirm dialog */
	private String getContentConfirmation() {
		// Builds the readable summary for the confirmation dialog. Each row becomes a new line of
		// title and value, images and signatures add no line, label rows are skipped, and PIN or
		// password values are masked.
		StringBuilder mBuilderElement = new StringBuilder();
		for (int i = 0; i < mListExtraOption.size(); i++) {
			int mSetId = i;
			String mStrContent = "";
			String[] mArrElement = (String[]) mListExtraOption.get(i);
			String mStr1stElement = mArrElement[0];
			String mStrTxtTitle = mObjRemeoteData.getTitle(mStr1stElement);
			if (mArrElement.length == 1) {
				int mInputType = new ExtraOptionActivity().isValidForParamName(mStr1stElement);
				if (mStr1stElement.startsWith("param.image.")) {					
					mStrContent = mMapImageContent.get(mSetId);
				} else if (mStr1stElement.startsWith("param.signature.")) {					
					mStrContent = mMapImageContent.get(mSetId);
				} else if (mInputType == (InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE)) {
					Button mBtnLocale = (Button) findViewById(mSetId);
					mStrContent = mBtnLocale.getText().toString();
					mBuilderElement.append("\n" + mObjRemeoteData.getContentAppendConfirmation(mStrTxtTitle, mStrContent));
				} else if (!mStr1stElement.startsWith("param.label.")){
					EditText mEdtLocale = (EditText) findViewById(mSetId);
					if (mStrLanguage.equalsIgnoreCase(getString(R.string.action_language_code_arabic)) 
							|| (mStrLanguage.equalsIgnoreCase(getString(R.string.action_language_code_arabic)) 
									&& mEdtLocale.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL))) {
						mEdtLocale.setGravity(Gravity.RIGHT);
					}
					mStrContent = mEdtLocale.getText().toString();
					// Masks the value with one star per character, so "1234" is shown as "****".
					if (mStr1stElement.startsWith("param.syspin") || mStr1stElement.startsWith("param.pin") || mStr1stElement.startsWith("param.password")) {					
						String mStrTemp = "";
						for (int j = 0; j < mStrContent.length(); j++) {
							mStrTemp = mStrTemp + "*";
						}
						mStrContent = mStrTemp;
					}
					mBuilderElement.append("\n" + mObjRemeoteData.getContentAppendConfirmation(mStrTxtTitle, mStrContent));
				}
			} else if (mArrElement.length == 2) {
				CheckBox mChkBoxLocale = (CheckBox)findViewById(mSetId);
				if (mChkBoxLocale.isChecked()) {
					mStrContent = "true";
				} else {
					mStrContent = "false";
				}
				mBuilderElement.append("\n" + mObjRemeoteData.getContentAppendConfirmation(mStrTxtTitle, mStrContent));
			} else if (mArrElement.length > 2) {				
				Spinner mSpinnerLocale = (Spinner) findViewById(mSetId);
				int selected = mSpinnerLocale.getSelectedItemPosition();
				mStrContent = mSpinnerLocale.getItemAtPosition(selected).toString();
				mBuilderElement.append("\n" + mObjRemeoteData.getContentAppendConfirmation(mStrTxtTitle, mStrContent));
			}			
		}		
		// The selected product's description, when present, is put before the field lines, and the
		// joined text is trimmed.
		String mStrContentTitle = ProductActivity.mslectedproduct.getDescription();
		if(!Validation.isAvailable(mStrContentTitle)){
			mStrContentTitle = "";
		}
		String mStrContent = mStrContentTitle + " " + mBuilderElement.toString();
		return mStrContent.trim();
	}

	/** Get extra option string built from the screen fields */
	private String getContentConfirmed() {
		// Builds the option string sent to the services, keyed by the raw parameter names through
		// getContentAppend. Unlike the readable summary, it includes the encoded images and
		// signatures, and it also runs the syspin check that the click handler relies on.
		StringBuilder mBuilderElement = new StringBuilder();
		for (int i = 0; i < mListExtraOption.size(); i++) {
			int mSetId = i; 
			String mStrContent = "";
			String[] mArrElement = (String[]) mListExtraOption.get(i);
			String mStr1stElement = mArrElement[0];
			if (mArrElement.length == 1) {
				int mInputType = new ExtraOptionActivity().isValidForParamName(mStr1stElement);
				if (mStr1stElement.startsWith("param.image.")) {					
					mStrContent = mMapImageContent.get(mSetId);
					mBuilderElement.append(mObjRemeoteData.getContentAppend(mStr1stElement, mStrContent));
				} else if (mStr1stElement.startsWith("param.signature.")) {
					mStrContent = mMapImageContent.get(mSetId);
					mBuilderElement.append(mObjRemeoteData.getContentAppend(mStr1stElement, mStrContent));
				}else if (mInputType == (InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE)) {
					Button mBtnLocale = (Button) findViewById(mSetId);
					mStrContent = mBtnLocale.getText().toString();
					mBuilderElement.append(mObjRemeoteData.getContentAppend(mStr1stElement, mStrContent));
				} else if (!mStr1stElement.startsWith("param.label.")){ 
					EditText mEdtLocale = (EditText) findViewById(mSetId);
					if (mStrLanguage.equalsIgnoreCase(getString(R.string.action_language_code_arabic)) 
							|| (mStrLanguage.equalsIgnoreCase(getString(R.string.action_language_code_arabic)) 
									&& mEdtLocale.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL))) {
						mEdtLocale.setGravity(Gravity.RIGHT);
					}
					mStrContent = mEdtLocale.getText().toString();
					if (mMapEdtSysPin.containsKey(i) && !Boolean.getBoolean(mMapEdtSysPin.get(i))) {						
						// A wrong length leaves the field marked "false" with an error shown, and
						// no key check is made.
						if (isPinValid(mEdtLocale)) {
							// Bit 0x10000 of app_options means the server alone checks the PIN,
							// so the entry is then compared with the PIN the server took at login.
							// mAppOptions is only filled by isValidForParamName for a syspin
							// field; otherwise it is null and unboxing it here throws.
							boolean serverAuthOnly = (mAppOptions & 0x10000) == 0x10000;
							boolean oldPinCorrect = false;
							if (!serverAuthOnly) {
								// Any exception from the key check is logged and counts as a wrong
								// PIN.
								try {
									oldPinCorrect = CryptoUtils.isKeyValid(mStrContent, mActivationCode, mEncryptedAuthenticator, mHash);
								} catch (Exception e) {
									Log.e(ActionChangePinFragmentActivity.class.toString(), "Invalid Pin");
								}								
							} else {
								oldPinCorrect = mStrContent.equals(PinHolder.getInstance().getPin());
							}
							// Only a correct PIN flips the field to "true"; a wrong one leaves it
							// "false", which stops the submit.
							if (oldPinCorrect) {
								mMapEdtSysPin.put(i, "true");
							} else {
								mEdtLocale.setError(getString(R.string.invalid_pin));
								mEdtLocale.requestFocus();								
							}
						}
					}
					// A syspin value is checked but never written into the outgoing string.
					if (!mStr1stElement.startsWith("param.syspin")) {
						mBuilderElement.append(mObjRemeoteData.getContentAppend(mStr1stElement, mStrContent));
					}
				}
			} else if (mArrElement.length == 2) {				
				CheckBox mChkBoxLocale = (CheckBox)findViewById(mSetId);
				if (mChkBoxLocale.isChecked()) {
					mStrContent = "true";
				} else {
					mStrContent = "false";
				}
				mBuilderElement.append(mObjRemeoteData.getContentAppend(mStr1stElement, mStrContent));
			} else if (mArrElement.length > 2) {				
				Spinner mSpinnerLocale = (Spinner) findViewById(mSetId);
				int selected = mSpinnerLocale.getSelectedItemPosition();
				mStrContent = mSpinnerLocale.getItemAtPosition(selected).toString();
				mBuilderElement.append(mObjRemeoteData.getContentAppend(mStr1stElement, mStrContent));
			}			
		}	
        String mStrContent = mBuilderElement.toString();
		return mStrContent;
	}

	private void getCurrentDate(){
		Calendar calCurrent = Calendar.getInstance();
		mYear = calCurrent.get(Calendar.YEAR);
		// Calendar months are 0-based, so one is added here for the visible label.
		mMonth = calCurrent.get(Calendar.MONTH)+1;
		mDay = calCurrent.get(Calendar.DAY_OF_MONTH);
	}

	/** Updated Calendar date when click on date button */
	private void getCurrentUpDate() {
		// Expects a "d/m/y" label with three parts and converts the month back to 0-based, so
		// "5/3/Y" gives mMonth 2.
		Button mBtnDatePicker = (Button)findViewById(mEdtDateId);
		String[] mArrTemp = mBtnDatePicker.getText().toString().trim().split("/");
		mYear = Integer.parseInt(mArrTemp[2]);
		mMonth = Integer.parseInt(mArrTemp[1]) - 1;
		mDay = Integer.parseInt(mArrTemp[0]);
		mDateDialog.updateDate(mYear, mMonth, mDay);
	}

	/** Valid date for calendar field */
	private boolean isValidDate() {
		// Both dates are built from the same year, month and day fields through the same
		// constructor, so only their order matters. A positive comparison means the stored date is
		// before today, which gets a toast and a false result.
		boolean valid = false;
		String msg = getString(R.string.invalid_date);
		Calendar calender = Calendar.getInstance();
		int cyear = calender.get(Calendar.YEAR);
		int cmonth = calender.get(Calendar.MONTH);
		int cday = calender.get(Calendar.DAY_OF_MONTH);

		java.util.Date currentDate = new java.util.Date (cyear, cmonth, cday);
		java.util.Date selectedDate = new java.util.Date (mYear,mMonth,mDay);
		int dateCompare = currentDate.compareTo(selectedDate);
		if (dateCompare > 0) {            
			msg = mLocaleChanger.translate(msg, "android.invaliddate");
			Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
		} else {
			valid = true;
		}
		return valid;
	}

	/** Format is checked if pin validation is required */
	private boolean isPinValid(EditText editText){
		// Checks only the length: with mPinKeyLength 4, exactly four characters pass, and any
		// other count sets an error and takes focus.
		boolean valid = false;
		if (editText.getText().length() != mPinKeyLength) {
			String msg = String.format(getString(R.string.invalid_pin_length), mPinKeyLength);
			msg = mLocaleChanger.translate(msg, "msg.pinfail1");
			editText.setError(msg);
			editText.requestFocus();
			return valid;
		}
		return true;
	}

	/** Input type of the dynamic edit field for the given param name */
	public int isValidForParamName(String paramName) {
		// Picks a keyboard type from the text after "param.", compared in lower case. The default
		// is password text, and names without "param." get plain text. For example,
		// "param.decimal.amount" gives a decimal number field and "param.date.x" gives a date
		// type, which createScreen turns into a date button.
		int inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
		String strParam = "param.";		 
		if (paramName.startsWith(strParam)) {
			String subStr = paramName.substring(strParam.length()).toLowerCase();
			if (subStr.startsWith("syspin")) {
				FLAG_EDIT_FIELD_AVAILABLE = true;
				FLAG_SYSPIN_AVAILABLE = true;
				// The PIN length, the app options and numeric-PIN flag come from preferences, and
				// they are read again on every syspin name.
				if (mPrefsManager == null) {
					mPrefsManager = PrefsManager.getInstance(this);
				}
				mPinKeyLength = mPrefsManager.getInt("pin_key_length");
				mAppOptions = mPrefsManager.getInt("app_options");
				boolean pinNumeric = mPrefsManager.is("pin_numeric");
				if (pinNumeric) {
					inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_PASSWORD;
				} 
			} else if (subStr.startsWith("pin") || subStr.startsWith("password")) {				
				FLAG_EDIT_FIELD_AVAILABLE = true;
				inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
			} else if (subStr.startsWith("number") || subStr.startsWith("msisdn")) {
				FLAG_EDIT_FIELD_AVAILABLE = true;
				inputType = InputType.TYPE_CLASS_NUMBER; 
			} else if (subStr.startsWith("decimal")) {
				FLAG_EDIT_FIELD_AVAILABLE = true;
				inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
			} else if (subStr.startsWith("date")) {				
				inputType = InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE;
			} else {
				FLAG_EDIT_FIELD_AVAILABLE = true;
				inputType = InputType.TYPE_CLASS_TEXT;				 
			}
		} else {
			FLAG_EDIT_FIELD_AVAILABLE = true;
			inputType = InputType.TYPE_CLASS_TEXT;			
		}
		return inputType;		
	}	

	/** call Payment summary - vendor product service */
	private void callVendorProducts(String subjectId, String extraoptions) {
		// Clearing PurchaseSummary first stops onReceiveResult from mistaking old entries for this
		// reply.
		showDialog(PROGRESS_DIALOG_ID);
		AppConstants.PurchaseSummary.clear();
		RestServiceHelper.getVenProducts(this, getReceiver(), subjectId, extraoptions, null);        
	}

	/** call Payment summary - products service */
	private void callProducts(String vendorId, String extraoptions) {
		showDialog(PROGRESS_DIALOG_ID);
		AppConstants.PurchaseSummary.clear();
		RestServiceHelper.getProducts(this, getReceiver(), vendorId, extraoptions);
	}

	/** call payment post execution service */
	private void callFundsTransfer() {
		// Clearing vendorOrProductList first lets the payment reply be told apart from an earlier
		// vendor list.
		AppConstants.vendorOrProductList.clear();
		showDialog(PROGRESS_DIALOG_ID);
		// Pays from the account whose transfer tab was chosen (its stored id carries product line
		// and title appended); without one, from the account part of the vendor id as before.
		PaymentMethod mPaymentMethod = AppConstants.OBJ_PAYMENT_METHODS;
		RestServiceHelper.payproduct(this, getResultReceiver(), mPaymentMethod != null ? mPaymentMethod.getPaymentMethodId().replace(mPaymentMethod.getProductLine() + mPaymentMethod.getTitle(), "")
					: ProductActivity.mslectedproduct.getVendorId().substring(ProductActivity.mslectedproduct.getVendorId().indexOf("-")+1), 
					null, ProductActivity.mslectedproduct.getVendorId(), ProductActivity.mslectedproduct.getProductId(), ProductActivity.mslectedproduct.isPriceOverrideAvailable(), 
								ProductActivity.mslectedproduct.getAmount(), ProductActivity.mslectedproduct.isMobileDeliverySupported(), ProductActivity.mslectedproduct.isEmailDeliverySupported(), 
									ProductActivity.mslectedproduct.isPostalAddressDeliverySupported(), mRefinedExtraOption);        	
	}

	public void setReceiver(ResultReceiver receiver) {
		mReceiver = receiver;
	}

	public ResultReceiver getReceiver() {
		return mReceiver;
	}
	
	public void setResultReceiver(ResultReceiverDelegable receiver) {
		mResultReceiver = receiver;
	}

	public ResultReceiverDelegable getResultReceiver() {
		return mResultReceiver;
	}

	/** Result status handling: 200 OK, 404 Not found, 405 No Internet */
	@SuppressWarnings("rawtypes")
	public void onReceiveResult(int resultCode, Bundle resultData) {
		// The progress dialog is removed whatever the status.
		removeDialog(PROGRESS_DIALOG_ID);
		if(resultCode == 200) {                        
			// Takes the first non-empty global list in this order. If none has entries,
			// mLisrResult keeps its previous contents, which start as the empty list set in
			// onCreate.
			if(AppConstants.PurchaseSummary.size() > 0 ){
				mLisrResult = AppConstants.PurchaseSummary;
			}else if(AppConstants.vendorOrProductList.size()> 0){
				mLisrResult = AppConstants.vendorOrProductList;
			}else if(AppConstants.ProductList.size() > 0){
				mLisrResult = AppConstants.ProductList;
			}            
			
			if(mLisrResult.isEmpty()){
				Toast.makeText(getBaseContext(), "No Items Available", 0).show();
			}else{
				// The type of the first entry decides the next screen: vendors, products or the
				// purchase summary.
				Object obj = mLisrResult.get(0);
                if(obj instanceof Vendor){              
                    AppConstants.vendorOrProductList = mLisrResult;
                    Intent subjectinfo=new Intent(ExtraOptionActivity.this, VendorsActivity.class);
          		    subjectinfo.putExtra("vendortitle", mSubextrtitle);
          		    subjectinfo.putExtra("subjecttitle", mSubextrtitle);
          		    startActivityForResult(subjectinfo, 0);        
                }else if(obj instanceof MenuProduct){
                    AppConstants.ProductList = mLisrResult;
                    
                    List<MenuProduct> mProductitem = mLisrResult;
                    // A single product that cannot be bought directly goes straight to its details
                    // page instead of the product list.
                    if(mProductitem != null && !mProductitem.get(0).isPurchasePossible() && AppConstants.NUM_OF_VENDOR_OR_PRODUCT ==1 ){
                    	AppConstants.NUM_OF_VENDOR_OR_PRODUCT = 0;
                    	ProductActivity.mslectedproduct = mProductitem.get(0);
                    	 Intent subjectinfo=new Intent(this, ProductDetails.class);
                         subjectinfo.putExtra("producttitle", ProductActivity.mslectedproduct.getTitle());
                         startActivityForResult(subjectinfo, 0);                   
                    }else{
                    	 Intent subjectinfo=new Intent(ExtraOptionActivity.this, ProductActivity.class);
                    	 subjectinfo.putExtra("subjecttitle", mSubextrtitle);
                    	 subjectinfo.putExtra("vendortitle", mVendextritle);
                    	 subjectinfo.putExtra("quickpaytitle", mSubextrtitle);
                         startActivityForResult(subjectinfo, 0); 
                    }
                }else if(obj instanceof PaymentTransaction){
            		mListTransferSummary = mLisrResult;
            		Intent intent = new Intent(ExtraOptionActivity.this, PurchasesummaryActivity.class);
            		intent.putExtra("Product id", ProductActivity.mslectedproduct.getProductId());
            		intent.putExtra("Product Name", mListTransferSummary.get(0).getProductName());
            		intent.putExtra("Channel name", mListTransferSummary.get(0).getChannelName());
            		intent.putExtra("Transaction id", mListTransferSummary.get(0).getTransactionId());
            		intent.putExtra("Recipient", mListTransferSummary.get(0).getRecipientName());
            		intent.putExtra("Account :", mListTransferSummary.get(0).getPrimaryaccountTitle());
            		intent.putExtra("Status", mListTransferSummary.get(0).getStatusCode());
            		intent.putExtra("PRINT_TRANSACTION_RECEIPT", mPrintTransactionReceipt);
                    PaymentMethod method = AppConstants.OBJ_PAYMENT_METHODS;
            		// Amount is formatted according to currency data minor units. Eg currency USD, minor units 2, amount 5000 displayed as USD50.00
            		String validAmount = CurrencyUtil.getMoney(mLocaleChanger, 0,
            				ProductActivity.mslectedproduct.getAmount(), true,
            				ProductActivity.mslectedproduct.getCurrencyCode());
            		intent.putExtra("amount", validAmount);            		
            		startActivityForResult(intent, 0);
                }
			}        
		} else if(resultCode == 404) {
			String mStrMessage = "";
			// The reply text is either a string or the message of an exception. A "msg"-prefixed
			// key is translated, and a missing message falls back to the "msg.noneavailable" text.
			Object mObjectResult = resultData.get("com.alwaysonmessage.temenos.rest.RESULT");            
			if(mObjectResult instanceof String){
				mStrMessage = (String) mObjectResult;
			} else if (mObjectResult instanceof Exception) {
				mStrMessage = ((Exception)mObjectResult).getMessage();
			}        	
			if (mStrMessage != null) {
				if(mStrMessage.startsWith("msg")) {
					mStrMessage = mLocaleChanger.translate(getString(R.string.common_err_unavailable_items), mStrMessage);	
				}
			} else {
				mStrMessage = mLocaleChanger.translate(getString(R.string.common_err_unavailable_items), "msg.noneavailable");				 
			}          	
			// Short messages are padded with six tabs, so a 10-character message becomes 16
			// characters, which widens the dialog.
			if (mStrMessage.length() <= 15) { 
				mStrMessage = mStrMessage + "\t\t\t\t\t\t";
			}
			functionShowDialog(mStrMessage);
		} else if(resultCode == 405) {
			String mStrErrorNetworkConnection = mLocaleChanger.translate(getString(R.string.network_failure), "app.unabletoconnect");
			// A duration of 1 is Toast.LENGTH_LONG; the 0 used above is LENGTH_SHORT.
			Toast.makeText(this, mStrErrorNetworkConnection, 1).show();
		}
		if (resultCode != 405 && resultData != null) {
			resultData.containsKey("com.alwaysonmessage.temenos.rest.RESULT");
		}
	}

	/** for Single dialog on Screen for future Predated payment */
	private void functionShowDialog(String strMessage) {
		// Built on the activity context kept in mContext, with its own layout, and closed only
		// through its OK button.
		final Dialog mDialogSingleButton = new Dialog(mContext);
		mDialogSingleButton.setContentView(R.layout.future_msg);
		TextView mTxtMessage = (TextView)mDialogSingleButton.findViewById(R.id.txt_future_msg_desc);
		mTxtMessage.setText(strMessage);
		Button mBtnOk = (Button) mDialogSingleButton.findViewById(R.id.btn_ok);
		mBtnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mDialogSingleButton.cancel();
			}
		});
		mDialogSingleButton.setTitle(mLocaleChanger.translate(getString(R.string.common_msg_information), "app.information"));
		mDialogSingleButton.setCancelable(false);
		mDialogSingleButton.show();
	}
	
	/** (non-Javadoc)
	 * inner class for fields text change event 
	 */
	private class InputEditListener implements TextWatcher {
		private EditText edtListener = null;
			
		private InputEditListener(EditText edtLocal) {
			if (mStrLanguage.equalsIgnoreCase(getString(R.string.action_language_code_arabic)) 
				|| (mStrLanguage.equalsIgnoreCase(getString(R.string.action_language_code_arabic)) 
						&& edtLocal.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL))) {
				edtLocal.setGravity(Gravity.RIGHT);
			}
			edtListener = edtLocal;
		}
		
		@Override
		public void afterTextChanged(Editable edt) {
			int idEdt = edtListener.getId();
			String strEdt = edt.toString().trim();
			// An empty field disables submit at once. Clearing a rejected character below
			// re-enters this method with length 0 and ends up here.
			if(edt.length() == 0){
				mMapEdtAll.put(idEdt, "false");
				mBtnSubmit.setEnabled(false);
			} else if(edt.length() == 1) {
				// A lone "." is kept only in decimal fields, and since it falls in neither other
				// branch, it does not mark the field as filled.
				if(strEdt.equals(".")){
					if(edtListener.getInputType() != (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)){
						edtListener.setText("");
					}
				}else if(strEdt.equals(":") || strEdt.equals(";")){
					edtListener.setText("");
				}else{
					mMapEdtAll.put(idEdt, "true");
					if(!mMapEdtAll.containsValue("false")){
						mBtnSubmit.setEnabled(true);
					}
				}
			} else if(edt.length() >= 1){
				// Removes the last character when the text holds ":" or ";", so typing "ab;"
				// leaves "ab" with the cursor moved to the end. The setText call fires this
				// listener again with the shortened text.
				if(strEdt.contains(":") || strEdt.contains(";")){
					edtListener.setText(strEdt.substring(0, strEdt.length()-1));
					edtListener.setSelection(edtListener.getText().length());
				}
				mMapEdtAll.put(idEdt, "true");
				if(!mMapEdtAll.containsValue("false")){
					mBtnSubmit.setEnabled(true);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}
}
