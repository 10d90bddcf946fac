/*
 * Holds process-wide state and names shared through static fields. These include mutable flags and
 * cached model lists that any class may read or overwrite, fixed string keys, numeric dialog codes
 * and English-locale date formats. Mutable values start from the initializers shown and last only
 * while the process lives. The single method, bundle2string, renders a Bundle's entries as text.
 */
package com.dorvolin.mbanking;

import android.os.Bundle;

import com.dorvolin.mbanking.model.BranchDetailsSet;
import com.dorvolin.mbanking.model.ExchangeRatesSet;
import com.dorvolin.mbanking.model.FlexibleBankingPayloadRs;
import com.dorvolin.mbanking.model.PaymentMethod;
import com.dorvolin.mbanking.model.PaymentTransaction;
import com.dorvolin.mbanking.model.StepDetailsSet;
import com.dorvolin.mbanking.model.TileConfiguration;
import com.dorvolin.mbanking.model.Transfer;
import com.dorvolin.mbanking.utils.Road;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 *	Class that contains all application constants.
 *
 *
 */
public class AppConstants {
	
	/*****************************************************
	 * 
	 * Application constants:
	 * 
	 *****************************************************/
	public static boolean FLAG_PRODUCTION_MODE	= true;
	/**
	 * Plain static flags like this one are not volatile, so a change made on one thread is not
	 * guaranteed visible on another. Only FLAG_HOME_PRESSED, FLAG_LOCKING_APP and
	 * printingInProgress are volatile.
	 */
	public static boolean FLAG_DEBUG_ENABLE 	= false;
	/**
	 * Not final, so any class can replace it.
	 */
	public static String TILE_TITLE	= "";
	/**
	 * URL of the back-end.
	 */
	public static String URL	= "http://mbanking.example/payment/XML";
	
	
	// status flags
	public static volatile boolean FLAG_HOME_PRESSED 	= false;
	/**
	 * locking app 
	 */
	public static volatile boolean FLAG_LOCKING_APP 	= false;
	/**
	 * session expired
	 */
	public static boolean FLAG_SESSION_EXPIRED 	= false;
	/**
	 * login activity launched
	 */
	public static boolean FLAG_LOGIN_LAUNCHED 	= false;

	/**
	 * Whether onStop() was called.
	 */
	public static boolean FLAG_ON_STOPED 	= false;
	
	/**
	 * Whether a shake or face-down event occurred.
	 */
	public static boolean FLAG_SHAKE_OR_FACEDOWN 	= false;
	
	/**
	 * Whether a key or touch event occurred.
	 */
	public static boolean FLAG_KEY_OR_TOUCH_EVENT 	= false;
	
	/**
	 * Whether onResume() was called.
	 */
	public static boolean FLAG_ON_RESUME_CALLED 	= false;
	
	/**
	 * Like every flag here, it starts false and changes only when another class assigns it.
	 */
	public static boolean FLAG_SESSION 	= false;
	
	/**
	 * Boolean to sign message accept "privacy and policy"
	 */
	public static boolean FLAG_PRIVACY_MSG_ACCEPT = false;
	
	/**
	 * Boolean to de-subscribe finish
	 */
	public static boolean FLAG_DESUBCRIBE_FINISH 	= false;
	/**
	 * Boolean to sign the reset language updated
	 */
	public static boolean FLAG_RESET_LANGUAGE_UPDATED 	= false;
	/**
	 * Boolean to sign the payment methods updated
	 */
	public static boolean FLAG_PAYMENT_METHODS_UPDATED 	= false;
	/**
	 * Boolean to sign the my services updated
	 */
	public static boolean FLAG_MY_SERVICES_UPDATED 		= false;
	/**
	 * Boolean to sign the my settings updated
	 */
	public static boolean FLAG_MY_SETTINGS_UPDATED 		= false;
	
	
	//////////////////////////////////////////////////

	/**
	 * Saved current latitude and longitude.
	 */
	public static double LATI_FROM 	= 0;
	/**
	 * Stays 0 with LATI_FROM until another class stores a position, so 0,0 is also the value
	 * before any save.
	 */
	public static double LNGI_FROM 	= 0;

	/**
	 * The quoted 'T' is a literal separator between date and time. SimpleDateFormat keeps internal
	 * state, so these shared instances must not be used from several threads at once.
	 */
	public static final SimpleDateFormat  FROM_DATE_FORMATER = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH );
	
	/**
	 * Has the same fields as FROM_DATE_FORMATER with a space instead of 'T', so text parsed with
	 * one can be reformatted with the other.
	 */
	public static final SimpleDateFormat  TO_DATE_FORMATER = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH );
	
	/**
	 * Three y letters still format the full year; only two letters shorten it.
	 */
	public static final SimpleDateFormat  SYNC_DATE_FORMATER = new SimpleDateFormat( "dd/MM/yyy", Locale.ENGLISH );
	
	/**
	 * MMM gives a short month name, in English because of Locale.ENGLISH.
	 */
	public static final SimpleDateFormat  BUILD_DATE_FORMATER = new SimpleDateFormat( "dd-MMM-yyyy", Locale.ENGLISH );
	
	public static boolean FLAG_IS_PURCHASESUMMARY	= false;
	
	/**
	 * If a value here is used as a storage or Bundle key, changing its text makes data saved under
	 * the old text unreachable.
	 */
	public static final String CONFIG_URL	  = "config_url";
	
	public static final String STATUS_CODE 	  = "Status";
	public static final String MESSAGE 	  	= "message";

	public static final String ACTIVATION_CODE_KEY = "activation_code_key";
	/**
	 * A standard charset name that Java charset lookups accept.
	 */
	public static final String SERVER_ENCODING = "UTF-8";
	/**
	 * These carry the same numbers as DIALOG_PROGRESS_BAR through DIALOG_RESULT_WRONG in
	 * DialogConstants; DIALOG_SERVICE_UNAVAILABLE (6) exists only here.
	 */
	public static final int DIALOG_PROGRESS_BAR = 0;
	public static final int DIALOG_NETWORK_FAILED		= 1;
	public static final int DIALOG_CONNECTION_TIMEOUT 	= 2;
	public static final int DIALOG_RESULT_SUCCESS 	= 3;
	public static final int DIALOG_RESULT_FAILED 	= 4;
	public static final int DIALOG_RESULT_WRONG 	= 5;
	public static final int DIALOG_SERVICE_UNAVAILABLE 	= 6;
	public static final int TIMEOUT = 120000;

	public static final String SERIALISATION_VERSION = "16";
	public final static String TIME_STAMP 	  = "time_stamp";
	/**
	 * Held as a String rather than an int, so comparisons must use equals, not numeric order.
	 */
	public final static String APP_VERSION 		= "70";
	public static final String MOBILE_CHANNEL = "ANDROIDPAYMENT";
	
	public static final String ALREADY_AUTHORIZED_KEY = "already_authenticated_key";
	public static final String AUTHORIZED_COMPLETED = "authorized_completed";
	public static final String MULTI_INSTANCE_CUSTOMER = "multi_instance_customer";
	public static final String MULTI_INSTANCE_PARAM = "param.instance";
	public static final String MULTI_INSTANCE_FLAG = "multi_instance_flag";
	public static final String CONFIG_UPDATE = "config_update";
	public static final String RDC_START_TIME = "rdc_start_time";
	public static final String ICONS_DIR = "icons";
	public static final String APP_LOGOUT = "app_logout";
	public static final String RCENT_UPDATE = "recent_update";
	public static final String LBS_ANONYMOUS = "Anonymous";
	public static final String ACTION_KILL = "kill";
	public static final String ACTION_CONNECTION_SSLPEERUNVERIFIED = "network.connection.sslpeerunverified";
	public static final String ACTION_CONNECTION_TIMEOUT = "network.connection.timeout";
	public static final String ACTION_CONNECTION_UNABLETOREACH = "network.connection.unabletoreach";
	public static final String ACTION_FORCE_CHANGE_PIN = "force_change_pin";
    public static final String  MARKETING_MESSAGE_KEY = "marketing_msg_key"; 
    public static final String MARKET_MSG = "canshow_mrkt_msg";
    /**
     * Holds the same text as ACTION_FORCE_CHANGE_PIN, so the two cannot be told apart by value.
     */
    public static final String FORCE_CHANGE_PIN_KEY = "force_change_pin";
    public static final String PIN_ATTEMPTS_KEY = "pin_attempts"; 
    public static final String CONFIG_XML = "config_xml";
    /**
     * Unlike most keys here, these values carry spaces, capitals or a colon, so they must be
     * matched exactly as written.
     */
    public static final String CHANNEL_NAME = "Channel name";
	public static final String CURRENCY = "currency";
	public static final String PRODUCT_DESCRIPTION = "Product Description";
	public static final String PRODUCT_ID = "Product id";
	public static final String PRODUCT_NAME = "Product Name";
	public static final String TRANSACTION_ID = "Transaction id";
	public static final String ACCOUNT_NAME = "Account :";
	public static final String RECIPIENT_NAME = "Recipient";
	public static final String SUBJECT_TITLE = "subjecttitle";
	public static final String SUBJECT_ID = "subjectid";
	/**
	 * Mutable flags placed beside the subject and vendor keys; they are not final, so any class
	 * may set them.
	 */
	public static boolean frmsubject = false;
	public static boolean frmVendor=false;
	public static final String VENDOR_TITLE = "vendortitle";
	public static final String VENDOR_ID = "vendorid";
	public static final String PRODUCT_TITLE = "producttitle";
	public static final String MPRODUCT_TITLE = "quickpaytitle";
	public static final String YES = "yes";
	public static final String NO = "no";
	public static final String KEY1 ="5678";
	public static final String KEY2 = "8765";
	public static final String LAST_SYNC = "last_sync";
	public static final String HIDE_TITLE = "hide_title";
	public static final String PRINT_TRANSACTION_RECEIPT = "PRINT_TRANSACTION_RECEIPT";
	/**
	 * Null until assigned, as are the three String fields that follow, so readers must check
	 * before use.
	 */
	public static FlexibleBankingPayloadRs.MobilePrintingData mobilePrintingTransactionReceipt;
	public static String REFINED_EXTRA_OPTION;
	public static String STR_PRODUCT_TITLE;
	public static String STR_PRODUCT_TRANSACTION_ID;
	public static final String AUTHENTICATOR_HASH_KEY = "authenticator_hash_key";
	public static final String ENCRYPTED_AUTHENTICATOR_KEY = "encrypted_authenticator_key";
	
	
	/**
	 * Null by default, as are the other caches initialized to null below, so readers must check
	 * before use; the ArrayList-backed lists start empty instead.
	 */
	public static PaymentMethod OBJ_PAYMENT_METHODS=null;
	public static List<Transfer> LIST_TRANSFER_SUBJECT = null;
	/**
	 * Through a List<?> reference only null can be added, so filling this list means assigning a
	 * new list.
	 */
	public static List<?> vendorOrProductList = new ArrayList();
	
	/**
	 * A separate int, so it does not change when vendorOrProductList changes.
	 */
	public static int NUM_OF_VENDOR_OR_PRODUCT = 0;
	
	public static List<?> ProductList = new ArrayList();
	
	/**
	 * Starts as one empty list shared by every class; the reference is not final, so it can also
	 * be replaced outright.
	 */
	public static List<PaymentTransaction> PurchaseSummary=new ArrayList<PaymentTransaction>();
	
	public static List<BranchDetailsSet> mListBranchDetailsSet = null;
	
	public static List<ExchangeRatesSet> mListExchangeRatesSet = null;
	
	public static List<TileConfiguration> mListTileConfigurationSet = null;
	
	/**
	 * A separate counter for mListStepDetailsSet, not derived from that list's size.
	 */
	public static int mListNumOfSteps = 0;
	public static List<StepDetailsSet> mListStepDetailsSet = null;
	public static final int SERVER_AUTH_ONLY = 0x10000;
	public static Road mRoad = null;
	public static final String SELECTED_MOBILE_PRINTER_MAC_ADDRESS = "selected_mobile_printer_mac_address";
	/**
	 * volatile makes a write by one thread visible to readers on others, but a check followed by a
	 * set is still two separate steps.
	 */
	public static volatile boolean printingInProgress = false;
	public static final String LOCK = "lock";
	public static String noTitle = "";
	/**
	 * Values in MIME type form, with a vnd. prefix and a slash.
	 */
	public static final String TYPE_ANDROID_FORCE_PIN_CHANGE = "vnd.android/force.pin.change";
	public static final String TYPE_ASSASSIN = "vnd.android/assassin";
	/**
	 * A compile-time constant, so javac copies its value into the code that reads it, and that
	 * code must be recompiled after a change.
	 */
	public static final boolean CHECK_HOME_PRESSED = true;
	
	public static final int PRODUCT_DETAILS_REQUEST_CODE = 0;
	/**
	 * The only instance field, so it exists once per AppConstants object rather than once per
	 * process.
	 */
	public boolean mrktmsg = true;
	
	
	public static final String FROM_ACCOUNT_ID = "from_account_id";
	public static final String FROM_ACCOUNT_LABEL = "from_account_label";
	public static final String TO_ACCOUNT_ID = "to_account_id";
	public static final String TO_ACCOUNT_LABEL = "to_account_label";
	public static final String AMOUNT = "amount";
	public static final String EXTRA_OPTIONS = "extraoptions";

	
	/**
	 * E.g. mName "onCreate" with one entry a=1 gives "Method Name :onCreate\nBundle{ a => 1;
	 * }Bundle". Entries follow keySet order, and a null bundle fails at keySet with a
	 * NullPointerException.
	 */
	public static String bundle2string(String mName, Bundle bundle) {
		 String string = "Method Name :"+mName+"\nBundle{";
		    for (String key :  bundle.keySet() ) {
		        // A null value prints as "null" through string concatenation; each += builds a new
		        // String, so cost grows with the number of entries.
		        string += " " + key + " => " + bundle.get(key) + ";";
		    }
		    string += " }Bundle";
		    return string;
		}
	
}
