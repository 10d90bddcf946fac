/*
 * Shows the product chosen in ProductActivity as a summary table, lets the user pick a
 * non-beneficiary payment method and, where the price can be overridden, type an amount, then pays
 * for the product through RestServiceHelper. The product comes from the static
 * ProductActivity.mslectedproduct, so that field must be set before this activity starts.
 * onClickListener builds a confirmation text with getContent and opens a dialog; its continue
 * button shows a progress dialog and sends the request, whose result returns through the
 * delegating result receiver to onReceiveResult. A success opens PurchasesummaryActivity with
 * request code 0, and a RESULT_OK from it closes this screen with RESULT_OK as well. The receiver
 * and the progress flag survive configuration changes through the retained State object.
 */
package com.dorvolin.mbanking.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.dorvolin.mbanking.App;
import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.ResultReceiverDelegable;
import com.dorvolin.mbanking.ResultReceiverDelegate;
import com.dorvolin.mbanking.db.dao.PairDao;
import com.dorvolin.mbanking.db.dao.PaymentMethodDao;
import com.dorvolin.mbanking.eoptions.MultiInstance;
import com.dorvolin.mbanking.fragmentactivity.CommonFragmentActivity;
import com.dorvolin.mbanking.locale.Locale;
import com.dorvolin.mbanking.locale.LocaleChanger;
import com.dorvolin.mbanking.locale.LocaleHelper;
import com.dorvolin.mbanking.model.PaymentMethod;
import com.dorvolin.mbanking.model.PaymentTransaction;
import com.dorvolin.mbanking.rest.RestServiceHelper;
import com.dorvolin.mbanking.utils.CurrencyUtil;
import com.dorvolin.mbanking.utils.Validation;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * Holds the selected payment method, the amount in minor currency units and the result receiver
 * between the confirmation dialog, the request and its answer.
 */
public class ProductDetails extends CommonFragmentActivity implements ResultReceiverDelegate {

	/**
	 * Id given to showDialog and removeDialog, and matched in onCreateDialog, for the payment
	 * confirmation dialog.
	 */
	private static final int PAYCONFIRM_DIALOG_ID = 1;
	
	@Locale("cmd.ok")
	@InjectView(R.id.info)
	private TextView mCurrentInfo;
	
	/**
	 * Optional intent extra; it is not used here but is passed unchanged to
	 * PurchasesummaryActivity after a successful payment.
	 */
	@InjectExtra(optional = true, value = "PRINT_TRANSACTION_RECEIPT")
	private boolean mPrintTransactionReceipt = false;
	@InjectView(R.id.payment_amount_txt)
	private EditText payamntxt;
	@InjectView(R.id.payment_amount_btn)
	private Button paybtn;
	@InjectView(R.id.scrollview_product_details)
	private ScrollView mProductDetailsrounded;
	@InjectView(R.id.product_details_summary)
	private TableLayout mSummaryContainer;
	@InjectView(R.id.message)
	private TextView mMessageView;
	
	@InjectView(R.id.amt_txt) private TextView minamnt;
	 @InjectView(R.id.details_title) private TextView mProductDetailsTitle;
	 @InjectView(R.id.ok_btn) private Button okbtn;
	private LinearLayout.LayoutParams mParams;
	private LayoutInflater mInflater;
	String purchasable;
	private String Validamount;
	/**
	 * Static, so every instance shares it; onCreate replaces it each time, and the listeners and
	 * dialogs read whichever value was set last.
	 */
	protected static LocaleChanger mLocaleChanger;
	private Spinner accountSpinner;
	private ArrayAdapter<String> accountAdapter;
	String[] replacements;
	private AlertDialog alertObj;
	private String content;
	private int mSelectedItem;
	private TextView lblaccount;
	private List<String> accountsList;
	List<PaymentMethod> paymentMethods;
	 List<PaymentTransaction> pursummary = new ArrayList<PaymentTransaction>();
	private PaymentMethodDao mPaymentMethodDao;
    private ResultReceiverDelegable mResultReceiver;
    private ProgressDialog mProgressDialog;
    
    
    /**
     * Digits after the decimal point for the product currency: 3 or 0 for currencies CurrencyUtil
     * flags, otherwise 2. Used both to parse the typed amount and to limit what can be typed.
     */
    private int mNumberOfDecimals = 2;
    /**
     * Amount to pay in minor units, e.g. 1250 for 12.50 with two decimals; set by onClickListener
     * and read by executeTransfer and the success summary.
     */
    private long mAmount;
    
    private boolean mWasInBackground = false;
	private boolean mLaunchedLogin = false;
	/**
	 * False only on the message-only screen, that is a product that cannot be bought and has no
	 * amount; back is then ignored and the OK button is the way out.
	 */
	private boolean mEnableback = false;

	private PairDao mPairDao;
	private ProductDetails.State mState;
	 
	/**
	 * Empty placeholder until the spinner reports a selection.
	 */
	PaymentMethod mSelectedPaymentMethod = new PaymentMethod();
	/**
	 * Kept parallel to accountsList, so a spinner position indexes the matching payment method
	 * here.
	 */
	List<PaymentMethod> mFilteredPaymentMethods;
	/**
	 * The extra option taken from AppConstants in onCreate; it drives the payment method filter
	 * and is sent with the payment.
	 */
	private String mStrRvdExtraOption = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_details);
		mContext = this;
		Properties properties = LocaleHelper.getProperties(this);
	    mLocaleChanger = LocaleChanger.getInstance(properties); // the field the listeners read too
		View mViewInclude = findViewById(R.id.include_anonymous_bar_header);
        TextView mTitle = (TextView) mViewInclude.findViewById(R.id.textview_anonymous_bar_header_title);
        Button mBtnHome = (Button) mViewInclude.findViewById(R.id.button_bar_header_1);
        Button mBtnLogout = (Button) mViewInclude.findViewById(R.id.button_bar_header_2);
        
        // The header title and the transaction reference are shown only when AppConstants holds a
        // value for them.
        if (Validation.isAvailable(AppConstants.STR_PRODUCT_TITLE)) {
        	mTitle.setText(AppConstants.STR_PRODUCT_TITLE);
			mTitle.setVisibility(View.VISIBLE);
        }
        if (Validation.isAvailable(AppConstants.STR_PRODUCT_TRANSACTION_ID)) {
			mProductDetailsTitle.setText("Transaction Reference: " + AppConstants.STR_PRODUCT_TRANSACTION_ID);
			mProductDetailsTitle.setVisibility(View.VISIBLE);
        }
        
        mBtnLogout.setText(mLocaleChanger.translate(getString(R.string.common_btn_logout), "cmd.logout"));
        mBtnHome.setVisibility(View.INVISIBLE);
        mBtnLogout.setVisibility(View.VISIBLE);
        mBtnLogout.setOnClickListener(mOnClickListener);
        mCurrentInfo.setVisibility(View.GONE);
        
		align(mProductDetailsTitle);
	    align(mMessageView);
	
	    App.activityflag = false;
	    
		mInflater = getLayoutInflater();
		accountSpinner = (Spinner) findViewById(R.id.accountSpinner);
		lblaccount = (TextView) findViewById(R.id.accountlbl);
		
		LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		para.setMargins(10, 5, 0, 0);
		LinearLayout.LayoutParams lblpara = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lblpara.setMargins(10, 5, 0, 0);
		mParams = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Keeps the soft keyboard closed when the screen opens, even though the amount field may
		// be visible.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		final String mProductnameLabel = getString(R.string.product_name);
		final String mProductidLabel = getString(R.string.product_id);
		final String mProductdescLabel = getString(R.string.product_description);
		final String mActualamountLabel = getString(R.string.actual_amount);
		final String mPurchasePossible = getString(R.string.purchase_possible);

		String currencycode = ProductActivity.mslectedproduct
				.getCurrencyCode();
		// Formatted price of the product, shown as the actual amount row of the summary.
		String amount = CurrencyUtil.getMoney(mLocaleChanger, 0, ProductActivity.mslectedproduct.getAmount(),true ,
		          currencycode);
		// A product that cannot be bought keeps only the OK button, which finishes with RESULT_OK;
		// the payment button, spinner and its label are hidden.
		if (ProductActivity.mslectedproduct.isPurchasePossible()) {
			purchasable = "Yes";
		} else {
			purchasable = "No";
			paybtn.setVisibility(View.GONE);
			accountSpinner.setVisibility(View.GONE);
			lblaccount.setVisibility(View.GONE);
			okbtn.setVisibility(View.VISIBLE);

		}

		addInfoToSummary(mProductnameLabel,
				ProductActivity.mslectedproduct.getTitle());
		
		addInfoToSummary(mProductidLabel,
				ProductActivity.mslectedproduct.getProductId());
		addInfoToSummary(mPurchasePossible, purchasable);
		addInfoToSummary(mActualamountLabel, amount);
		addInfoToSummary(mProductdescLabel,
				ProductActivity.mslectedproduct.getDescription());

		// A non-null value means the activity was recreated after a configuration change; the old
		// receiver is kept so an answer to a request already sent still reaches this new instance.
		mState = (ProductDetails.State) getLastCustomNonConfigurationInstance();
        if (mState == null) {
            mState = new ProductDetails.State();

            setResultReceiver(new ResultReceiverDelegable(new Handler(), this));
            mState.receiver = getResultReceiver();
        } else {
            // Re-new activity refs on config change
            setResultReceiver(mState.receiver);
            // Re-points the surviving receiver at this instance, and a progress dialog that was
            // showing before the change is shown again.
            mState.receiver.delegate(this);

            if (mState.showingProgressDialog) {
                createAndShowProgressDialog();
            }
        }
        
        // Example: a zero-decimal currency sets 0, so "12" parses to 12 and "12.5" is rejected
        // later as invalid.
        if (CurrencyUtil.isCurrencyThreeDigitsAfter(currencycode)) {
            mNumberOfDecimals = 3;
       } else if (CurrencyUtil.isCurrencyZeroDigitsAfter(currencycode)) {
           mNumberOfDecimals = 0;
       }
        
        // The minimum amount is shown as the hint of the amount field.
        String minamount = CurrencyUtil.getMoney(mLocaleChanger, 0, ProductActivity.mslectedproduct.getMinAmount(),false ,
                currencycode);
        payamntxt.setHint(minamount);

        payamntxt.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // Runs after each edit, so a digit typed beyond the currency's decimals is removed
                // straight away.
                validateAmount(s);
            }
        });


		// Only products with price override show the amount field; for the rest the fixed product
		// amount is paid.
		if (ProductActivity.mslectedproduct.isPriceOverrideAvailable()) {
			payamntxt.setEnabled(true);
			minamnt.setVisibility(View.VISIBLE);
			payamntxt.setVisibility(View.VISIBLE);
			mSummaryContainer.setVisibility(View.VISIBLE);
	    	mProductDetailsrounded.setVisibility(View.VISIBLE);
		} else {
			minamnt.setVisibility(View.GONE);
			payamntxt.setVisibility(View.GONE);
		}
		
		// ================= Show Message (in case no amount found and not
		// purchasable) ======================
		if (!ProductActivity.mslectedproduct.isPurchasePossible()
				&& ProductActivity.mslectedproduct.getAmount() == 0) {
			// Message-only screen: summary and amount field are hidden, and the description, or
			// the title when there is no description, is shown as the message.
			minamnt.setVisibility(View.GONE);
			payamntxt.setVisibility(View.GONE);
			mSummaryContainer.setVisibility(View.GONE);
			mProductDetailsrounded.setVisibility(View.GONE);
			mEnableback = false;

			if (ProductActivity.mslectedproduct.getDescription() != null) {
				mMessageView.setText(ProductActivity.mslectedproduct.getDescription());
			} else {
				mMessageView.setText(ProductActivity.mslectedproduct.getTitle());
			}
		} else {
			// Purchasable products, or ones with an amount, show the summary and hide the message
			// view.
			mEnableback = true;
			// ================== Payment Functionality =============================
			lblaccount.setLayoutParams(lblpara);
			accountSpinner.setLayoutParams(para);

	       mMessageView.setVisibility(View.GONE);

			mSummaryContainer.setVisibility(View.VISIBLE);
	    	mProductDetailsrounded.setVisibility(View.VISIBLE);
		}
		

		accountsList = new ArrayList<String>();

		// Only payment methods whose is_beneficiary column is false are offered.
		paymentMethods = mPaymentMethodDao.findAll("is_beneficiary", false);
		mFilteredPaymentMethods = new ArrayList<PaymentMethod>();
		
		MultiInstance mObjMultiInstance = new MultiInstance();
		// The option is read once and then cleared in AppConstants, so a later opening of this
		// screen does not see it unless it is set again.
		mStrRvdExtraOption = AppConstants.REFINED_EXTRA_OPTION;
		AppConstants.REFINED_EXTRA_OPTION = "";
		// For a valid multi-instance option, only payment methods whose id starts with the id
		// worked out from the stored multi_instance_customer value are listed; otherwise every
		// fetched method is listed.
		if(mObjMultiInstance.isValidMultiInstance(mStrRvdExtraOption)) {
			String mStrInstanceCustomer = mPairDao.get("multi_instance_customer");
			String mStrSelectedPaymentId = mObjMultiInstance.getFilteredPaymentMethodId(mStrInstanceCustomer, mStrRvdExtraOption);
			if (paymentMethods != null && paymentMethods.size() > 0) {
				for (PaymentMethod paymentMethod : paymentMethods) {
					if (paymentMethod.getPaymentMethodId().startsWith(mStrSelectedPaymentId)) {
						mFilteredPaymentMethods.add(paymentMethod);
						accountsList.add(paymentMethod.getTitle());
					}
				}
			}
		} else {
			if (paymentMethods != null && paymentMethods.size() > 0) {
				for (PaymentMethod paymentMethod : paymentMethods) {
					mFilteredPaymentMethods.add(paymentMethod);
					accountsList.add(paymentMethod.getTitle());
				}
			}
		}
		
		// The adapter shows titles in the same order as mFilteredPaymentMethods, which the
		// selection listener relies on.
		accountAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, accountsList);
		accountAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		accountSpinner.setAdapter(accountAdapter);
		accountSpinner.setOnItemSelectedListener(maccountspinListener);
		okbtn.setOnClickListener(mOkclickListener);
		
		functionTimeOutOverlayEnabled();

	}
	
	 @Override
	    protected void onActivityResult( final int requestCode, final int resultCode, final Intent intent ) {
	        super.onActivityResult(requestCode, resultCode, intent);
	        
	        // Request code 0 is the purchase summary started in onReceiveResult; its RESULT_OK
	        // ends this screen and passes RESULT_OK back to the caller.
	        if (requestCode == 0 && resultCode == RESULT_OK) {
	        	setResult(RESULT_OK);
	        	finish();
	        }
	    }
	 @Override
	  protected void onPause() {
	        super.onPause();
	        mWasInBackground = false;
	    }
	 @Override
	    protected void onDestroy() {
	        super.onDestroy();

	        // Dismissing here keeps the dialog window from outliving the activity;
	        // onRetainCustomNonConfigurationInstance has already recorded whether it was showing,
	        // so the new instance can show it again.
	        if (mProgressDialog != null) {
	            mProgressDialog.dismiss();
	        }
	    }
	 @Override
	    public Object onRetainCustomNonConfigurationInstance() {
	        // Saves the current receiver and whether the progress dialog is visible, for onCreate
	        // of the next instance to restore.
	        mState.receiver = getResultReceiver();
	        mState.showingProgressDialog = mProgressDialog != null && mProgressDialog.isShowing(); 
	        return mState;
	    }
	 
	 @Override
	    protected void onResume() {
	        super.onResume();

	        AppConstants.FLAG_ON_RESUME_CALLED = true;

	        App.activityflag = false;

	        // Locks the app through App.lockApp when returning from the background, and the flag
	        // keeps the next resume from locking again.
	        if (mWasInBackground && !mLaunchedLogin) {
	           App.lockApp(this);
	           mLaunchedLogin = true;
	        } else if (mLaunchedLogin) {
	            mLaunchedLogin = false;
	        }
	    }
	 private void createAndShowProgressDialog() {
	        String message = mLocaleChanger.translate(getString(R.string.paying),
	               "app.paying");

	        mProgressDialog = new ProgressDialog(this);
	        mProgressDialog.setMessage(message);
	        // Not cancelable, so the dialog stays until onReceiveResult or onDestroy dismisses it.
	        mProgressDialog.setCancelable(false);
	        mProgressDialog.show();
	    }

	/**
	 * Adds one row per call to the summary table; rows appear in call order, and in right-to-left
	 * layouts the value comes before the bold title.
	 */
	private void addInfoToSummary(String titl, String value) {
		View mRow = mInflater.inflate(R.layout.product_details_summary_row, null);
		TextView mInfo = (TextView) mRow.findViewById(R.id.info);
		
		String content;
		if (isLeftToRight()) {
			content = "<b>" + titl + ":</b> " + value;
		} else {
			content = value + " :<b>" + titl + "</b>";
		}

		mInfo.setText(Html.fromHtml(content));
		mSummaryContainer.addView(mRow, mParams);
	}
	 @Override
	    public void onBackPressed() {
		  if (mEnableback) {
		  super.onBackPressed();
		 } 
	 }	
	
	 /**
	  * getContent runs first and yields null for an empty, unparsable or too-small amount, so in
	  * those cases no dialog opens even if mAmount still holds an older value.
	  */
	 public void onClickListener(View v) {
		 
		 content=getContent();
          if (ProductActivity.mslectedproduct.isPriceOverrideAvailable()) {
    		 
        	try {
        		
				if (mNumberOfDecimals == 0) {
					mAmount = new Long(payamntxt.getText().toString());
				} else {
					double amount = Double.valueOf(payamntxt.getText().toString());
					// Scales to minor units and rounds: "12.5" with two decimals gives 12.5 × 100
					// = 1250.
					mAmount = Math.round(amount * (float) Math.pow(10, mNumberOfDecimals));
				}
			} catch (NumberFormatException e) {
				
				String title = getString(R.string.transfer_invalid_amount);
				title = mLocaleChanger.translate(title, "msg.invalidamount");
				payamntxt.setError(title);
			}
        	 
         }
          if (!ProductActivity.mslectedproduct.isPriceOverrideAvailable()) {
        	  // A product without price override always pays its own amount.
        	  mAmount =ProductActivity.mslectedproduct.getAmount();
        	}
          if(content!=null){
        	  // Removing before showing makes onCreateDialog build the dialog again, so its
        	  // message reflects the current amount instead of a cached one.
        	  removeDialog(PAYCONFIRM_DIALOG_ID);
        	  showDialog(PAYCONFIRM_DIALOG_ID);
          }
	 }
	 
	private String getContent() {
		content = null; // a message left from an earlier amount must not confirm this one
		// For override products the typed amount must parse and reach the minimum; a value below
		// it leaves content null and falls through to the error in the else branch.
		if (ProductActivity.mslectedproduct.isPriceOverrideAvailable()) {
			if (payamntxt.getText().toString().length() == 0) {
				String title = getString(R.string.transfer_invalid_amount);
				title = mLocaleChanger.translate(title, "msg.invalidamount");
				payamntxt.setError(title);
				return content;
			}
			// A lone point is caught here, before parsing.
			if (payamntxt.getText().toString().equalsIgnoreCase(".")) {
				String title = getString(R.string.transfer_invalid_amount);
				title = mLocaleChanger.translate(title, "msg.invalidamount");
				payamntxt.setError(title);
				return content;
			}
			
			Long dialogAmount;
			try {
			if (mNumberOfDecimals == 0) {
				dialogAmount = new Long(payamntxt.getText().toString());
			} else {
				double amount = Double.valueOf(payamntxt.getText().toString());
				// Same scaling as onClickListener, so the confirmed amount matches the one sent;
				// e.g. with a minimum of 500 and two decimals, "4.99" gives 499 and is refused.
				dialogAmount = Math.round(amount * (float) Math.pow(10, mNumberOfDecimals));
			}
			} catch (NumberFormatException e) {
				String title = getString(R.string.transfer_invalid_amount);
				title = mLocaleChanger.translate(title, "msg.invalidamount");
				payamntxt.setError(title);
				return content;
			}
			
			if (dialogAmount >= ProductActivity.mslectedproduct
					.getMinAmount()) {
				// A valid amount returns at once with a message built from the formatted amount
				// and the product title.
				Validamount = CurrencyUtil.getMoney(mLocaleChanger, 0, dialogAmount,true,
						ProductActivity.mslectedproduct.getCurrencyCode());

				content = "Make Payement :" + Validamount+ " For Product :"
						+ ProductActivity.mslectedproduct.getTitle();
				return content;
			}
			
		}

		if (!ProductActivity.mslectedproduct.isPriceOverrideAvailable()) {
			// For a fixed price the message shows the currency code followed by the formatted
			// product amount.
			Long dialogAmount = ProductActivity.mslectedproduct.getAmount();
			Validamount = CurrencyUtil.getMoney(mLocaleChanger, 0, dialogAmount, false,
					ProductActivity.mslectedproduct.getCurrencyCode());

			content = "Make Payement :"
					+ ProductActivity.mslectedproduct.getCurrencyCode() + " "+Validamount + " For Product :"
					+ ProductActivity.mslectedproduct.getTitle();
		} else {
			// Reached only by an override product whose amount is below the minimum.
			String title = getString(R.string.transfer_invalid_amount);
			title = mLocaleChanger.translate(title, "msg.invalidamount");
			payamntxt.setError(title);
		}
		return content;
		
	}
	private OnClickListener mOkclickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Closes this screen with RESULT_OK; the button is visible only for products that
			// cannot be bought.
			ProductDetails.this.setResult(RESULT_OK);
			ProductDetails.this.finish();

		}
	};
	private OnItemSelectedListener maccountspinListener = new OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			mSelectedItem = accountSpinner.getSelectedItemPosition();
			// Takes the method at the same position from the parallel filtered list, so the
			// spinner and the list must stay in the same order.
			mSelectedPaymentMethod = mFilteredPaymentMethods.get(mSelectedItem);
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	};

	// Trims the input when it has more digits after the decimal point than the currency allows
	private void validateAmount(Editable s) {
        try {
        	// Example with two decimals: "1.234" has 3 digits after the point, so delete(3, 4)
        	// removes the '3', giving "1.24"; that edit runs this check again and it then passes.
        	String number = payamntxt.getText().toString();
            int indexPoint = number.indexOf('.');
            if (indexPoint >= 0) {
                if ((number.length() - (indexPoint + 1)) > mNumberOfDecimals) {
                    s.delete(s.length() - 2, s.length() - 1);
                }
            }
        } catch (NumberFormatException e) {
        }
    }
	
	 @Override
	    protected Dialog onCreateDialog(int id) {

	        switch (id) {
	            case PAYCONFIRM_DIALOG_ID:
	        	// Built fresh each time because onClickListener removes the dialog before showing
	        	// it; getContent supplies the message.
	        	String title =mLocaleChanger.translate(getString(R.string.please_confirm_transfer),
	        			"android.pleaseconfirm");
	        	 String mOk = mLocaleChanger.translate(getString(R.string.continue_msg),
		        		"android.continue");
	        	 String mCancel = mLocaleChanger.translate(getString(R.string.cancel),
		        		"android.cancel");
		        alertObj =  new AlertDialog.Builder( this ).setTitle(title )
	               .setMessage( getContent())
	               .setPositiveButton(mOk, mContinueTransfer )
	               .setNegativeButton(mCancel, mCancelTransfer )
	               .create();
		        	
	            return alertObj;
	        }

	        return null;
	 }
	private DialogInterface.OnClickListener mCancelTransfer = new DialogInterface.OnClickListener() {
        public void onClick( final DialogInterface dialog, final int which ) {
           // Removing instead of dismissing drops the cached dialog, so the next confirmation is
           // built anew.
           removeDialog( PAYCONFIRM_DIALOG_ID );
        }
    };
    
    private DialogInterface.OnClickListener mContinueTransfer = new DialogInterface.OnClickListener() {
        public void onClick( final DialogInterface dialog, final int which ) {
            // The progress dialog is shown before the request is sent and is dismissed in
            // onReceiveResult.
            createAndShowProgressDialog();
           removeDialog( PAYCONFIRM_DIALOG_ID );
           executeTransfer();
       }
   };

   /**
    * Sends the trimmed payment method id, vendor and product ids, override flag, amount in minor
    * units, delivery flags and extra option; the answer arrives at onReceiveResult through the
    * same receiver.
    */
   private void executeTransfer() {
       // The stored id carries product line and title appended; the bank knows the id alone.
       RestServiceHelper.payproduct(this, getResultReceiver(), mSelectedPaymentMethod.getPaymentMethodId().replace(mSelectedPaymentMethod.getProductLine() + mSelectedPaymentMethod.getTitle(), ""),
       null, ProductActivity.mslectedproduct.getVendorId(),ProductActivity.mslectedproduct.getProductId(),ProductActivity.mslectedproduct.isPriceOverrideAvailable(),mAmount,ProductActivity.mslectedproduct.isMobileDeliverySupported(),ProductActivity.mslectedproduct.isEmailDeliverySupported(),ProductActivity.mslectedproduct.isPostalAddressDeliverySupported(), mStrRvdExtraOption);
  }	

	/**
	 * Called by injection before onCreate reads the DAO for the payment method list.
	 */
	@Inject
    public void setPaymentMethodDao( final PaymentMethodDao paymentMethodDao ) {
        mPaymentMethodDao = paymentMethodDao;
    }
	public void setResultReceiver(final ResultReceiverDelegable paramResultReceiver) {
        this.mResultReceiver = paramResultReceiver;
    }
	
    public ResultReceiverDelegable getResultReceiver() {
        return mResultReceiver;
    }
    
    /**
     * Object handed across configuration changes, holding the receiver and whether the progress
     * dialog was showing.
     */
    private static class State {
        ResultReceiverDelegable receiver;
        boolean showingProgressDialog;
    }
    
    /**
     * Injected DAO; onCreate reads the stored multi_instance_customer value from it.
     */
    @Inject
    public void setPairDao(final PairDao pairDao) {
        mPairDao = pairDao;
    }
    @Override
    public void onReceiveResult( final int resultCode, final Bundle resultData ) {
        // Every answer ends the wait, whatever its code.
        mProgressDialog.dismiss();

        String resultValue = null;

        if (resultData != null) {
            final Object rawValue = resultData.get( "com.alwaysonmessage.temenos.rest.RESULT");
            if (rawValue instanceof String) {
                resultValue = resultData.getString( "com.alwaysonmessage.temenos.rest.RESULT" );
                System.out.println("resultData"+ resultData.getString( "com.alwaysonmessage.temenos.rest.RESULT" ));
            }
        }

        // 200: the first transaction of AppConstants.PurchaseSummary fills the summary extras,
        // along with the product title and id.
        if( resultCode == 200 ) {
            final Intent mObjIntentAddAccount = new Intent(this, PurchasesummaryActivity.class );
            final List<PaymentTransaction> result;
            result = AppConstants.PurchaseSummary;
            for (int i = 0; i < result.size(); i++) {
                Object obj = result.get(i);
                if (obj instanceof PaymentTransaction) {
                	pursummary =result;
                }
            }        
            mObjIntentAddAccount.putExtra("Product Name", ProductActivity.mslectedproduct.getTitle());
            mObjIntentAddAccount.putExtra("Product id", ProductActivity.mslectedproduct.getProductId());	
            mObjIntentAddAccount.putExtra("Channel name", pursummary.get(0).getChannelName());	
            mObjIntentAddAccount.putExtra("Transaction id",pursummary.get(0).getTransactionId());
            mObjIntentAddAccount.putExtra("Recipient", pursummary.get(0).getRecipientName());
            mObjIntentAddAccount.putExtra("Account :",pursummary.get(0).getPrimaryaccountTitle());
            mObjIntentAddAccount.putExtra("Status", pursummary.get(0).getStatusCode());
            mObjIntentAddAccount.putExtra("PRINT_TRANSACTION_RECEIPT",mPrintTransactionReceipt);
            // The amount paid: the product's price, or the amount entered where the price can be overridden.
            String Amount = CurrencyUtil.getMoney(mLocaleChanger, 0, mAmount,true,
			          ProductActivity.mslectedproduct.getCurrencyCode());
            mObjIntentAddAccount.putExtra("amount", Amount);
            // Request code 0 lets onActivityResult close this screen after the summary returns
            // RESULT_OK.
            startActivityForResult(mObjIntentAddAccount, 0);

        } else if( resultCode == 404 ) {
            String message = null;
            // 404: the result holds either a message or an exception; a message starting with
            // "msg" is treated as a translation key with the generic exception text as fallback.
            final Object rawValue = resultData.get("com.alwaysonmessage.temenos.rest.RESULT" );
            if( rawValue instanceof String ) {
                message = (String) rawValue;
            } else if( rawValue instanceof Exception ) {
                message = ((Exception) rawValue).getMessage();
            }

            if( message != null ) {
                if (message.startsWith("msg")) {
                    message = mLocaleChanger.translate(getString(R.string.exception_msg), message);
                }

                Toast.makeText( this, message, Toast.LENGTH_LONG ).show();
            }

        } else if( resultCode == 405 ) {
            // 405 is shown as a network connection error.
            functionToastErrorNetworkConnection();
        }
    }
	
}
