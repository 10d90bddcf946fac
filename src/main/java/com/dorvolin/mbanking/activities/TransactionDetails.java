/*
 * Shows one stored transaction as label/value rows in a table, choosing among three DAOs by two
 * boolean intent extras, and optionally offers printing a receipt. The language code picks the
 * Arabic or the default layout for both the screen and each row. The server transaction id read
 * from the record feeds getTransactionIdForPrinting for the inherited printing flow. A retained
 * State restores the result receiver and whichever progress or printing dialog was open. onResume
 * locks the app through App.lockApp when mWasInBackground is set and no login screen was just
 * launched.
 */
package com.dorvolin.mbanking.activities;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.dorvolin.mbanking.App;
import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.ResultReceiverDelegable;
import com.dorvolin.mbanking.db.dao.PaymentTransactionDao;
import com.dorvolin.mbanking.db.dao.RecentTransactionDao;
import com.dorvolin.mbanking.db.dao.TransactionDao;
import com.dorvolin.mbanking.locale.Locale;
import com.dorvolin.mbanking.locale.LocaleChanger;
import com.dorvolin.mbanking.locale.LocaleHelper;
import com.dorvolin.mbanking.model.PaymentTransaction;
import com.dorvolin.mbanking.model.Transaction;
import com.dorvolin.mbanking.printing.MobilePrintingHelper;
import com.dorvolin.mbanking.rest.RestServiceHelper;
import com.dorvolin.mbanking.style.Style;
import com.dorvolin.mbanking.style.StyleGroup;
import com.dorvolin.mbanking.style.StyleHelper;
import com.dorvolin.mbanking.utils.CurrencyUtil;

import java.util.Properties;

import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@StyleGroup({
    @Style(resId = R.id.info, value = 36),
})
public class TransactionDetails extends AbstractPrintingActivity {

    @Locale("android.transactiondetails")
    @Style(12288)
    public static final String TRANSACTION_ID = "transaction_id";
    // Intent extra keys read by the InjectExtra fields below.
    public static final String RECENT_TR = "recent_tr";
    public static final String IS_PAYMENT_TRANSACTION = "is_payment_transaction";

    // True selects the payment transaction table (with IS_PAYMENT_TRANSACTION) or the recent one;
    // false selects the regular transaction table.
    @InjectExtra(RECENT_TR)
    private boolean mIsrecenttrans;

    @InjectExtra(IS_PAYMENT_TRANSACTION)
    private boolean mIsPaymentTransaction;

    // Filled by the Inject setters at the end of the class; onCreate reads them after
    // super.onCreate, so they must be set by then.
    private TransactionDao mDao;
    private RecentTransactionDao mRDao ;
    private PaymentTransactionDao mPDao;
    private LayoutInflater mInflater;
    private TableLayout.LayoutParams mParams;
    private String mServerTransactionId;
    private Button mBtnPrintTransaction;
    private TextView mTitle;
    private String mStrLanguage = "";
    private TextView mListHeader;
    // Together with mLaunchedLogin, decides in onResume whether to lock the app.
    private boolean mWasInBackground = false;
    private boolean mLaunchedLogin = false;

    // Local row _id used to look up the transaction; it is not the server id.
    @InjectExtra(TRANSACTION_ID)
    private Long mTransactionId;

    @InjectView(R.id.transaction_details_summary)
    private TableLayout mSummaryContainer;

    private StyleHelper mStyleHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this ;
          
    
        // This local LocaleChanger, built from LocaleHelper properties, is used for every
        // translation in onCreate.
        Properties properties = LocaleHelper.getProperties(mContext);
    
	    LocaleChanger mLocaleChanger = LocaleChanger.getInstance(properties);
	    
		   mStrLanguage = RestServiceHelper.buildLanguageCode(mContext);
		   
	        // addInfoToSummary repeats the same Arabic check to choose the RTL row layout, so the
	        // screen and its rows switch together.
	        if(mStrLanguage.equalsIgnoreCase(getString(R.string.action_language_code_arabic))) {
	        	setContentView(R.layout.transaction_details_ar);
		    } else {
		    	setContentView(R.layout.transaction_details);
		    }
		           
	    final View mViewInclude = findViewById(R.id.include_anonymous_bar_header);
	    	
	     final TextView mTitle = (TextView) mViewInclude.findViewById(R.id.textview_anonymous_bar_header_title);
	    
	     mTitle.setText(mLocaleChanger.translate(getString(R.string.title_transaction_details), "android.transactiondetails"));
	    mTitle.setVisibility(View.VISIBLE);
	     	     
	    
	    mBtnPrintTransaction = (Button) mViewInclude.findViewById(R.id.button_bar_header_1);
	    	
	    final Button mBtnLogout = (Button) mViewInclude.findViewById(R.id.button_bar_header_2);
	     mBtnPrintTransaction.setText(getString(R.string.common_btn_print));
	     // INVISIBLE keeps the button's space while the printing checks below decide whether to
	     // show it.
	     mBtnPrintTransaction.setVisibility(View.INVISIBLE);
	        
	     mBtnLogout.setText(mLocaleChanger.translate(getString(R.string.common_btn_logout), "cmd.logout"));
	        mBtnLogout.setVisibility(View.VISIBLE);
	        mBtnLogout.setOnClickListener(mOnClickListener);
	       
        App.activityflag=false ;

        mInflater = getLayoutInflater();
        // Each summary row spans the table width and wraps its content height.
        mParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);

        // The payment table needs both flags. With IS_PAYMENT_TRANSACTION true and RECENT_TR
        // false, the record comes from the regular table, yet printing is still considered further
        // down because mPrint depends only on mIsPaymentTransaction.
        if(mIsrecenttrans && mIsPaymentTransaction){

        	PaymentTransaction Paymenttransaction = mPDao.findByColumn("_id", mTransactionId);
           	
            // Kept so that getTransactionIdForPrinting can return it later.
            mServerTransactionId = Paymenttransaction.getTransactionId();
            	 
            	 
            	 String to = getString(R.string.to);
                 String TimeStamp = mLocaleChanger.translate(getString(R.string.time_stamp), "msg.transactiontimestamp");
                 // Rows appear in the order of these calls; the first argument fills the label
                 // view and the second fills the value view.
                 addInfoToSummary(TimeStamp,
                                  AppConstants.TO_DATE_FORMATER.format(Paymenttransaction.getProcesedDate())
                                 );

                 String type = mLocaleChanger.translate(getString(R.string.type), "msg.transactiontype");
                 addInfoToSummary(type,
                		 			Paymenttransaction.getVerb()
                                 );

                 String txref = mLocaleChanger.translate(getString(R.string.txref), "msg.transactiontxref");
                 addInfoToSummary(txref,
                		 Paymenttransaction.getTransactionId()
                                 );
                 
                 String donevia = mLocaleChanger.translate(getString(R.string.Donevia), "msg.transactiondonevia");
                 addInfoToSummary(donevia,
                		 Paymenttransaction.getChannelName()
                                 );
                 
                 String productname = mLocaleChanger.translate(getString(R.string.product_name), "msg.transactionproductname");
                 addInfoToSummary(productname,
                 Paymenttransaction.getProductName());

             	// The amount is converted to a Long before formatting. In this branch, getMoney
             	// gets true and the result is shown alone, unlike the regular branch, which passes
             	// false and prefixes the currency code.
             	Long Amount = Long.valueOf(Paymenttransaction.getAmount());
             	String Currencycode = Paymenttransaction.getCurrencyCode().toString();
                String amountlbl = mLocaleChanger.translate(getString(R.string.amount), "msg.transactionamount");
                String amount = CurrencyUtil.getMoney(mLocaleChanger,0, Amount, true, Currencycode);
                 addInfoToSummary(amountlbl,
                		 amount
                                 );

        }
        else{  
        // A statement refreshed with the recent history (QH) opens its rows from that table.
        Transaction transaction = (mIsrecenttrans ? mRDao : mDao).findByColumn("_id", mTransactionId);
        mServerTransactionId = transaction.getTransactionId();
        
        String to = getString(R.string.to);
        String TimeStamp = mLocaleChanger.translate(getString(R.string.time_stamp), "msg.transactiontimestamp");
        // Regular and recent records use SYNC_DATE_FORMATER, while payment records use
        // TO_DATE_FORMATER.
        addInfoToSummary(TimeStamp,
                         AppConstants.SYNC_DATE_FORMATER.format(transaction.getProcessedDate())
                        );

        String type = mLocaleChanger.translate(getString(R.string.type), "msg.transactiontype");
        addInfoToSummary(type,
                       transaction.getComment()
                        );

       String txref = mLocaleChanger.translate(getString(R.string.txref), "msg.transactiontxref");
        addInfoToSummary(txref,
               transaction.getTransactionId()
                        );
   
        String donevia = mLocaleChanger.translate(getString(R.string.Donevia), "msg.transactiondonevia");
        addInfoToSummary(donevia,
                        transaction.getChannelName()
                        );

    	Long Amount = Long.valueOf(transaction.getAmount());
    	String Currencycode = transaction.getCurrencyCode().toString();
        String amountlbl = mLocaleChanger.translate(getString(R.string.amount), "msg.transactionamount");
        String amount = CurrencyUtil.getMoney(mLocaleChanger,0, Amount, false, Currencycode);
       
        addInfoToSummary(
        				amountlbl,
                        Currencycode  + " " + amount
                        			);
        
        }
        
        
        // Printing requires a payment transaction and the printing_enabled preference, and then a
        // driver for the configured printer_id.
        mPrint = mIsPaymentTransaction && mPrefsManager.is("printing_enabled");

        if (mPrint) {
            mMobilePrintingDriver = MobilePrintingHelper.getConfiguredPrintingDriver(mPrefsManager.get("printer_id"));
            // If no driver matches printer_id, a warning is logged and printing is turned off for
            // this screen.
            if (mMobilePrintingDriver == null) {
                Log.w("MOBILE_PRINTING", "No suitable printing driver is configured for name " + mPrefsManager.get("printer_id"));
                mPrint = false;
            }
        }

        if (mPrint) {
            mBtnPrintTransaction.setVisibility(View.VISIBLE);
            mBtnPrintTransaction.setOnClickListener(new View.OnClickListener() {

                @Override
               	public void onClick(View v) {
                   	// When the Bluetooth printer's adapter is off, the first tap only asks to
                   	// enable it, and the user taps again to print.
                   	if (mMobilePrintingDriver.isBluetoothPrinter() && !MobilePrintingHelper.isBluetoothEnabled()) {
                   		MobilePrintingHelper.enableBluetooth(TransactionDetails.this);
                   	} else {
                   		makeTransactionReceipt();
                   	}
               	}
           	});
        } else {
            // GONE removes the button from the header layout entirely.
            mBtnPrintTransaction.setVisibility(View.GONE);
        }

        // A null result means a fresh start; otherwise the receiver and the dialog flags come from
        // the previous instance.
        mState = (State) getLastCustomNonConfigurationInstance();

        if (mState == null) {
			
			mState = new State();
			
			// The new receiver delivers results on the thread running onCreate and is handed to
			// this activity.
			setResultReceiver(new ResultReceiverDelegable(new Handler(), this));
			
			mState.receiver = getResultReceiver();
			
		} else {
			setResultReceiver(mState.receiver);
			mState.receiver.delegate(this);
			
			// The progress dialog takes precedence; a printing dialog is rebuilt and set back to
			// its saved progress.
			if (mState.showingProgressDialog) {
				createAndShowProgressDialog();
			} else if (mState.showingPrintingDialog) {
				createAndShowPrintingDialog();
				mPrintingDialog.setProgress(mState.progress);
			}
		}
        
        functionTimeOutOverlayEnabled();
        
        
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Dismissing the open dialogs here keeps them from outliving the activity window.
        if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		if (mPrintingDialog != null) {
			mPrintingDialog.dismiss();
		}
    }

    @Override
    protected void onResume() {
        super.onResume();         
        AppConstants.FLAG_ON_RESUME_CALLED = true;
        App.activityflag = false;

        // After a lock, mLaunchedLogin is true, so the next resume (returning from login) only
        // clears it instead of locking again. For example: background, resume → lock; login done,
        // resume → flag cleared.
        if (mWasInBackground && !mLaunchedLogin) {
            App.lockApp(this);
            mLaunchedLogin = true;
        } else if (mLaunchedLogin) {
            mLaunchedLogin = false;
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
    	// Inform on resume that if onResume is being called, it's NOT after being in background.
    	mWasInBackground = false;
    }
    // Inflates one row (RTL when the language is Arabic), puts value in the label view and style
    // in the value view, and appends it to the summary table with mParams.
    private void addInfoToSummary(String value, String style) {
    	
		View view;
		
		if(mStrLanguage.equalsIgnoreCase(getString(R.string.action_language_code_arabic))) {
			 // The row is inflated with no parent; mParams supplies its layout params when it is
			 // added.
			 view = mInflater.inflate(R.layout.transfer_details_summary_row_rtl, null);
	        	} else {
	        		 view = mInflater.inflate(R.layout.transfer_details_summary_row, null);
	        	}
		
        TextView info = (TextView) view.findViewById(R.id.info);
        TextView subinfo = (TextView) view.findViewById(R.id.txt_value);
        
        info.setText(value);
        subinfo.setText(style);
        mSummaryContainer.addView(view, mParams);
    }

    @Inject
    public void setTransactionDao(TransactionDao dao) {
        mDao = dao;
    }
    
    @Inject
    public void setRecentTransactionDao(RecentTransactionDao dao) {
        mRDao = dao;
    }
    @Inject
    public void setPaymentTransactionDao(PaymentTransactionDao dao) {
        mPDao = dao;
    }

    // Returns null until onCreate has loaded the record.
    @Override
    protected String getTransactionIdForPrinting() {
        return mServerTransactionId;
    }
    
}
