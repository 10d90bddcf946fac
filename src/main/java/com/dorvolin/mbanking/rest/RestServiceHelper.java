/*
 * Turns each banking request into an Intent aimed at RestService and starts that service, so the
 * network work runs there and the answer comes back through the caller's ResultReceiver. Every
 * public request method follows the same steps: build a parameters Bundle, get an Intent from
 * buildApiIntent carrying the action string, the receiver and the stored language code, nest the
 * Bundle under the parameters key, then call startService. Requests that need the signed-in user's
 * identity start from getRequestExtras, which reads stored activation state, the in-memory pin and
 * preference values. The others fill their Bundle from arguments alone. The language code is read
 * from the local SQLite key/value table on every call.
 */
package com.dorvolin.mbanking.rest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.dorvolin.mbanking.db.SqliteAdapter;
import com.dorvolin.mbanking.db.dao.PairDao;
import com.dorvolin.mbanking.model.PinHolder;
import com.dorvolin.mbanking.prefs.PrefsManager;

import java.util.HashMap;

public final class RestServiceHelper {

	/**
	 * Last Bundle built by getRequestExtras; each call overwrites it with a new instance, so
	 * request methods use the returned value, not this field.
	 */
	private static Bundle mRequestExtras;

	/**
	 * An empty private constructor to prevent the instantiation of the helper
	 * class.
	 */
	private RestServiceHelper() {

	}

	/**
	 * Only the language code is sent as a parameter; no user credentials are attached.
	 */
	public static void remoteData1(Context context, ResultReceiver resultReceiver) {
		Intent intent = buildApiIntent(context, "com.alwaysonmessage.temenos.rest.ACTION_REMOTE_DATA_1", resultReceiver);
		
		Bundle extras = new Bundle();
		extras.putString("language_code",buildLanguageCode(context));
		
		intent.putExtra("com.alwaysonmessage.temenos.rest.PARAMETERS", extras);
		startService(context, intent);
	}

	/**
	 * Unlike most requests, no language code goes into the parameters Bundle; the service still
	 * gets it as the top-level extra set by buildApiIntent.
	 */
	public static void remoteData2(Context context, ResultReceiver resultReceiver, String rdcCustomerDetails,
			HashMap<Integer, String> rdcImageDetails) {
		Intent intent = buildApiIntent(context, "com.alwaysonmessage.temenos.rest.ACTION_REMOTE_DATA_2", resultReceiver);
		Bundle extras = new Bundle();
		extras.putString("remote_data_customer_details", rdcCustomerDetails);
		// The image map can be attached with putSerializable because HashMap implements
		// Serializable.
		extras.putSerializable("remote_data_image_details", rdcImageDetails);
		intent.putExtra("com.alwaysonmessage.temenos.rest.PARAMETERS", extras);
		startService(context, intent);
	}

	/**
	 * Same shape as remoteData1: language code only, no credentials, under a different action.
	 */
	public static void configTiles(Context context, ResultReceiver resultReceiver) {
		Intent intent = buildApiIntent(context, "com.alwaysonmessage.temenos.rest.ACTION_CONFIG_TILES", resultReceiver);
		Bundle extras = new Bundle();
		extras.putString("language_code",buildLanguageCode(context));
		intent.putExtra("com.alwaysonmessage.temenos.rest.PARAMETERS", extras);
		startService(context, intent);
	}
	public static void exchangeRates(Context context, ResultReceiver resultReceiver) {
		Intent intent = buildApiIntent(context, "com.alwaysonmessage.temenos.rest.ACTION_EXCHANGE_RATES", resultReceiver);
		Bundle extras = new Bundle();
		extras.putString("language_code",buildLanguageCode(context));
		intent.putExtra("com.alwaysonmessage.temenos.rest.PARAMETERS", extras);
		startService(context, intent);
	}
	/**
	 * Distance, coordinates and radius unit are passed through as strings unchanged; no parsing or
	 * range check happens here.
	 */
	public static void currentLocation(Context context, ResultReceiver resultReceiver, String lbs_distance, String lbs_latitude, String lbs_longitude, String lbs_radius_unit) {
		Intent intent = buildApiIntent(context, "com.alwaysonmessage.temenos.rest.ACTION_CURRENT_LOCATION", resultReceiver);
		Bundle extras = new Bundle();
		extras.putString("lbs_distance",lbs_distance);
		extras.putString("lbs_latitude",lbs_latitude);
		extras.putString("lbs_longitude",lbs_longitude);
		extras.putString("lbs_radius_unit",lbs_radius_unit);
		extras.putString("language_code",buildLanguageCode(context));
		intent.putExtra("com.alwaysonmessage.temenos.rest.PARAMETERS", extras);
		startService(context, intent);
	}
	
	/**
	 * The authorisation code comes from the caller; stored credentials are not added.
	 */
	public static void authoriseDownload(Context context, ResultReceiver resultReceiver, String authCode) {
		Intent intent = buildApiIntent(context, "com.alwaysonmessage.temenos.rest.ACTION_AUTHORISE_DOWNLOAD", resultReceiver);
		Bundle extras = new Bundle();
		extras.putString("auth_code", authCode);
		extras.putString("language_code",buildLanguageCode(context));
		intent.putExtra("com.alwaysonmessage.temenos.rest.PARAMETERS", extras);
		startService(context, intent);
	}

	/**
	 * Takes the credentials from its arguments instead of from getRequestExtras, so it does not
	 * depend on the stored activation flag; the keys match those getRequestExtras writes, so the
	 * service reads both kinds of request the same way.
	 */
	public static void activationCodeRequest(Context context, ResultReceiver resultReceiver,
			final String customerId, final String signupOtp, final String pinIn, final String ActivationCode, final String sessionId) {
		Bundle extras = new Bundle();
		extras.putString("customer_id", customerId);
		extras.putString("signup_otp", signupOtp);
		extras.putString("pin", pinIn);
		extras.putString("activate_code", ActivationCode);
		extras.putString("session_id", sessionId);
		extras.putString("language_code",buildLanguageCode(context));
		// buildApiIntent does not touch the parameters Bundle, so building the Intent after the
		// Bundle gives the same result as the other methods' order.
		Intent intent = buildApiIntent(context, "com.alwaysonmessage.temenos.rest.ACTION_ACTIVATION_REQUEST", resultReceiver);
		intent.putExtra("com.alwaysonmessage.temenos.rest.PARAMETERS", extras);
		startService(context, intent);
	}
	
	/**
	 * Sends only stored credentials plus the language code; when the stored activation flag is not
	 * set, getRequestExtras adds no credentials and the Bundle holds just the language code.
	 */
	public static void resetLanguageRequest(Context context, ResultReceiver resultReceiver) {
				//Build required parameters
				Bundle extras = getRequestExtras(context);
				extras.putString("language_code",buildLanguageCode(context));
				Intent intent = buildApiIntent(context, "com.alwaysonmessage.temenos.rest.ACTION_RESET_LANGUAGE", resultReceiver);
				intent.putExtra("com.alwaysonmessage.temenos.rest.PARAMETERS", extras);

				startService(context, intent);
	}
	
	/**
	 * Sync and recent-sync differ only in the action string; both send stored credentials and the
	 * language code.
	 */
	public static void resyncRequest(Context context, ResultReceiver resultReceiver) {
		//Build required parameters
				Bundle extras = getRequestExtras(context);
				extras.putString("language_code",buildLanguageCode(context));
				Intent intent = buildApiIntent(context, "com.alwaysonmessage.temenos.rest.ACTION_SYNC_REQUEST", resultReceiver);
				intent.putExtra("com.alwaysonmessage.temenos.rest.PARAMETERS", extras);

				startService(context, intent);
	}
	
	public static void resyncRecentRequest(Context context, ResultReceiver resultReceiver) {
		//Build required parameters
				Bundle extras = getRequestExtras(context);
				extras.putString("language_code",buildLanguageCode(context));
				Intent intent = buildApiIntent(context, "com.alwaysonmessage.temenos.rest.ACTION_SYNC_RECENT_REQUEST", resultReceiver);
				intent.putExtra("com.alwaysonmessage.temenos.rest.PARAMETERS", extras);

				startService(context, intent);
	}
	
	/**
	 * Same pattern as the sync requests: stored credentials plus language code, no
	 * request-specific fields.
	 */
	public static void personaldataRequest(Context context, ResultReceiver resultReceiver) {
		//PERSONAL REQUEST
		//Build required parameters
		Bundle extras = getRequestExtras(context);
		extras.putString("language_code",buildLanguageCode(context));
		Intent intent = buildApiIntent(context, "com.alwaysonmessage.temenos.rest.ACTION_PERSONAL_DETAILS", resultReceiver);
		intent.putExtra("com.alwaysonmessage.temenos.rest.PARAMETERS", extras);

		startService(context, intent);
	}
	
	/**
	 * The amount travels as a whole number of pennies, so no rounding happens here; for example
	 * 12.50 is passed as 1250. transaction_type is forwarded as given.
	 */
	public static void transfer(Context context, ResultReceiver resultReceiver,
			String from_account, String to_account, long pennies, int transaction_type) {
				//Build required parameters
				Bundle extras = getRequestExtras(context);
				extras.putString("from_account", from_account);
				extras.putString("to_account", to_account);
				extras.putLong("pennies", pennies);
				extras.putInt("transaction_type", transaction_type);
				extras.putString("language_code",buildLanguageCode(context));
				Intent intent = buildApiIntent(context, "com.alwaysonmessage.temenos.rest.ACTION_TRANSACTION", resultReceiver);
				intent.putExtra("com.alwaysonmessage.temenos.rest.PARAMETERS", extras);

				startService(context, intent);
	}
	
	/**
	 * The three delivery flags are independent booleans and several may be true at once;
	 * price_override is sent alongside pennies and is not interpreted here.
	 */
	public static void payproduct(Context context, ResultReceiver resultReceiver,
			String from_account, String recipient_id, String vendor_id, String product_id, 
			boolean price_override, Long pennies, boolean mob_delivery, boolean email_delivery, boolean postal_delivery, String extra_opt) {
				//Build required parameters
				Bundle extras = getRequestExtras(context);
				extras.putString("from_account", from_account);
				extras.putString("recipient_id", recipient_id);
				extras.putString("vendor_id", vendor_id);
				extras.putString("product_id", product_id);
				extras.putBoolean("price_override", price_override);
				// pennies is a boxed Long and putLong unboxes it, so a null amount throws
				// NullPointerException here before any service is started.
				extras.putLong("pennies", pennies);
				extras.putBoolean("mob_delivery", mob_delivery);
				extras.putBoolean("email_delivery", email_delivery);
				extras.putBoolean("postal_delivery", postal_delivery);
				extras.putString("extra_opt", extra_opt);
				extras.putString("language_code",buildLanguageCode(context));
				Intent intent = buildApiIntent(context, "com.alwaysonmessage.temenos.rest.ACTION_BUY_PRODUCTS", resultReceiver);
				intent.putExtra("com.alwaysonmessage.temenos.rest.PARAMETERS", extras);

				startService(context, intent);
	}
	
	public static void changePin(Context context, ResultReceiver resultReceiver,
			String new_pin) {
				//Build required parameters
				Bundle extras = getRequestExtras(context);
				// The new pin goes under new_pin, while getRequestExtras has already put the
				// in-memory pin under pin, so an activated device sends both.
				extras.putString("new_pin", new_pin);
				extras.putString("language_code",buildLanguageCode(context));
				Intent intent = buildApiIntent(context, "com.alwaysonmessage.temenos.rest.ACTION_NEW_PIN", resultReceiver);
				intent.putExtra("com.alwaysonmessage.temenos.rest.PARAMETERS", extras);

				startService(context, intent);
	}
	
	/**
	 * Sends the same fields as getProducts plus subject_id, under its own action.
	 */
	public static void getVenProducts(Context context, ResultReceiver resultReceiver,
			String subject_id, String extra_opt, String vendor_id) {
				//Build required parameters
				Bundle extras = getRequestExtras(context);
				extras.putString("subject_id", subject_id);
				extras.putString("extra_opt", extra_opt);
				extras.putString("vendor_id", vendor_id);
				extras.putString("language_code",buildLanguageCode(context));
				Intent intent = buildApiIntent(context, "com.alwaysonmessage.temenos.rest.ACTION_VENDOR_PRODUCTS", resultReceiver);
				intent.putExtra("com.alwaysonmessage.temenos.rest.PARAMETERS", extras);

				startService(context, intent);
	}
	public static void getProducts(Context context, ResultReceiver resultReceiver,
			String vendor_id, String extra_opt) {
				//Build required parameters
				Bundle extras = getRequestExtras(context);
				extras.putString("vendor_id", vendor_id);
				extras.putString("extra_opt", extra_opt);
				extras.putString("language_code",buildLanguageCode(context));
				Intent intent = buildApiIntent(context, "com.alwaysonmessage.temenos.rest.ACTION_PRODUCTS", resultReceiver);
				intent.putExtra("com.alwaysonmessage.temenos.rest.PARAMETERS", extras);

				startService(context, intent);
	}
	public static void desubscribe(Context context, ResultReceiver resultReceiver,
			String pin) {
				//Build required parameters
				Bundle extras = getRequestExtras(context);
				// putString replaces an existing key, so this argument overwrites any pin
				// getRequestExtras took from PinHolder.
				extras.putString("pin", pin);
				extras.putString("language_code",buildLanguageCode(context));
				Intent intent = buildApiIntent(context, "com.alwaysonmessage.temenos.rest.ACTION_DESUBSCRIBE", resultReceiver);
				intent.putExtra("com.alwaysonmessage.temenos.rest.PARAMETERS", extras);

				startService(context, intent);
	}
	public static void onlineAuth(Context context, ResultReceiver resultReceiver,
			String pin) {
				//Build required parameters
				Bundle extras = getRequestExtras(context);
				// As in desubscribe, the pin argument replaces the in-memory pin placed by
				// getRequestExtras.
				extras.putString("pin", pin);
				extras.putString("language_code",buildLanguageCode(context));
				Intent intent = buildApiIntent(context, "com.alwaysonmessage.temenos.rest.ACTION_RESET_PIN", resultReceiver);
				intent.putExtra("com.alwaysonmessage.temenos.rest.PARAMETERS", extras);

				startService(context, intent);
	}
	
	public static void makeTransactionReceipt(Context context, ResultReceiver resultReceiver,
			String transaction_id) {
				//Build required parameters
				Bundle extras = getRequestExtras(context);
				// The transaction id is forwarded unchanged alongside the stored credentials.
				extras.putString("transaction_id", transaction_id);
				extras.putString("language_code",buildLanguageCode(context));
				Intent intent = buildApiIntent(context, "com.alwaysonmessage.temenos.rest.ACTION_MOBILE_PRINTING", resultReceiver);
				intent.putExtra("com.alwaysonmessage.temenos.rest.PARAMETERS", extras);

				startService(context, intent);
	}

	/**
	 * Single point through which every request method starts RestService.
	 */
	private static void startService(Context context, Intent intent) {
		context.startService(intent);
	}
	
	/**
	 * Opens the database just long enough to read the language code, then builds an explicit
	 * Intent naming RestService; the action string tells the service which request to run and the
	 * receiver is where it reports back.
	 */
	private static Intent buildApiIntent(Context context, String actionName, ResultReceiver resultReceiver) {
		SqliteAdapter dba = new SqliteAdapter(context);
		dba.open();
		PairDao pairDao = new PairDao(dba);
		String mStrLanguge = pairDao.get("language_code");
		dba.close();
		// Passing the component class makes the Intent explicit; the null is the data Uri, which
		// these requests do not use.
		Intent intent = new Intent(actionName, null, context, RestService.class);
		intent.putExtra("com.alwaysonmessage.temenos.rest.RECEIVER", resultReceiver);
		// Most request methods also put the language code inside the parameters Bundle; both come
		// from the same stored key, so they match unless that value changes between the two reads.
		intent.putExtra("language_code", mStrLanguge);
		return intent;
	}
	/**
	 * Public so other classes can read the stored language code; each call opens its own
	 * SqliteAdapter and closes it before returning the value PairDao gives for language_code.
	 */
	public static String buildLanguageCode(Context context) {
		SqliteAdapter dba = new SqliteAdapter(context);
		dba.open();
		PairDao pairDao = new PairDao(dba);
		String mStrLanguge = pairDao.get("language_code");
		dba.close();
		return mStrLanguge;
	}
	
	/**
	 * Starting point for every credentialed request; a new Bundle is made on each call, so keys
	 * from a previous request never carry into the next.
	 */
	private static Bundle getRequestExtras(Context context) {
		mRequestExtras = new Bundle();

		SqliteAdapter dba = new SqliteAdapter(context);
		dba.open();
		PairDao pairDao = new PairDao(dba);
		String alreadyAuthenticated = pairDao
				.get("already_authenticated_key");
		// Putting the literal first means a missing value (null) counts as not activated instead
		// of throwing; for example, a stored yes gives five credential keys, while null or no
		// gives an empty Bundle.
		boolean mAlreadyActivated = "yes"
				.equals(alreadyAuthenticated);
		// Credentials are only sent once the device has been activated
		if (mAlreadyActivated) {
			
			String activationCode = pairDao.get("activation_code_key");
			// The pin comes from the in-memory PinHolder, not from storage, so it is whatever pin
			// is held at the moment of the request.
			String pin = PinHolder.getInstance().getPin();
			
			PrefsManager prefsManager = PrefsManager.getInstance(context);
			
			// These three identifiers come from preferences, while the activation code comes from
			// the SQLite table read above.
			String customerId = prefsManager.get("customer_id");
			String signupOtp = prefsManager.get("signup_otp");
			String sessionId = prefsManager.get("session_id");
			
			mRequestExtras.putString("customer_id", customerId);
			mRequestExtras.putString("signup_otp", signupOtp);
			mRequestExtras.putString("pin", pin);
			mRequestExtras.putString("activate_code", activationCode);
			mRequestExtras.putString("session_id", sessionId);
		}
		// The database stays open until every read from it, including the activation code, is
		// done.
		dba.close();
		return mRequestExtras;
	}

	/**
	 * Clears the stored Bundle reference; the next getRequestExtras call rebuilds it with the pin
	 * then held by PinHolder.
	 */
	public static void pinHasChanged() {
		mRequestExtras = null;
	}

}
