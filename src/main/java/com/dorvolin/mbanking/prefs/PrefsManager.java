/*
 * Wraps the app's default SharedPreferences in a lazily created shared instance. It saves server
 * configuration and style settings and reads them back with defaults. String configuration values
 * pass through putencryptstring, which encrypts them with CryptoUtils under a fixed key and iv,
 * and get reverses that on read. Int and boolean configuration values and all style values are
 * stored plain. getStyleParams rebuilds a StyleParams object from the stored style keys, falling
 * back to built-in colours, sizes and flags.
 */
package com.dorvolin.mbanking.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dorvolin.mbanking.model.MobileConfigurationParams;
import com.dorvolin.mbanking.model.StyleParams;
import com.dorvolin.mbanking.utils.CryptoUtils;

public class PrefsManager {	
	
	private SharedPreferences mPrefs;
	/**
	 * INSTANCE is created on the first getInstance call. The context passed then decides which
	 * preferences are used, and contexts passed in later calls are ignored.
	 */
	private static PrefsManager INSTANCE;
	
	private PrefsManager(Context context) {
		mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	 public static PrefsManager getInstance(Context context) {
			if (INSTANCE == null) {
				INSTANCE = new PrefsManager(context);
			}
			return INSTANCE;
		}
	
	/**
	 * This writes a boolean under any key the caller gives and commits it at once. A null val
	 * throws NullPointerException when it is unboxed for putBoolean.
	 */
	public void putPrivacyMsg(String key, Boolean val){
		SharedPreferences.Editor editor = mPrefs.edit();
		
		editor.putBoolean(key, val);
		editor.commit();
			
	
	}	

	public void persistConfig(MobileConfigurationParams config) {
		// This editor collects only the int and boolean values. Each putencryptstring call below
		// uses its own editor and commits immediately, so the strings are already saved even if a
		// later step throws.
		SharedPreferences.Editor editor = mPrefs.edit();

		putencryptstring(PrefKeys.Config.CUSTOMER_ID, config.getCustomerId());
		putencryptstring(PrefKeys.Config.COUNTRY_CODE, config.getCountryCode());
		putencryptstring(PrefKeys.Config.LANGUAGE_CODE, config.getLanguageCode());
		putencryptstring(PrefKeys.Config.TIME_ZONE, config.getTimeZone());
		putencryptstring(PrefKeys.Config.BRAND, config.getBrand());
		putencryptstring(PrefKeys.Config.APP_PREFIX, config.getAppPrefix());
		putencryptstring(PrefKeys.Config.SIGNUP_OTP, config.getSignupOTP());
		putencryptstring(PrefKeys.Config.FAMILIAR_PHRASE,config.getFamiliarPhrase());
		putencryptstring(PrefKeys.Config.ACTIVATION_CODE, config.getActivationCode());
		putencryptstring(PrefKeys.Config.PRIMARY_URL, config.getPrimaryURL());
		putencryptstring(PrefKeys.Config.SECONDARY_URL, config.getSecondaryURL());
		putencryptstring(PrefKeys.Config.SESSION_ID, config.getSessionId());
		editor.putBoolean(PrefKeys.Config.PROMPT_TO_CONFIRM_DATA_ACCESS, config.getPromptToConfirmDataAccess());
		editor.putBoolean(PrefKeys.Config.CUSTOMER_CONTROL_PROMPT_TO_CONFIRM_DATA_ACCESS, config.getCustomerControlPromptToConfirmDataAccess());
		editor.putInt(PrefKeys.Config.NUM_TRANSACTIONS, config.getNumTransactions());
		editor.putInt(PrefKeys.Config.ACTIVATE_CODE_LENGTH, config.getActivateCodeLength());
		editor.putBoolean(PrefKeys.Config.ACTIVATION_CODE_NUMERIC, config.getActivationCodeNumeric());
		editor.putInt(PrefKeys.Config.PIN_KEY_LENGTH, config.getPinKeyLength());
		editor.putBoolean(PrefKeys.Config.PIN_NUMERIC, config.getPinNumeric());
		editor.putInt(PrefKeys.Config.MAX_PIN_RETRY_ATTEMPTS, config.getMaxPinRetryAttempts());
		editor.putInt(PrefKeys.Config.LOGIN_TIMEOUT, config.getLoginTimeout());
		editor.putInt(PrefKeys.Config.PROMPT_RESYNC_CHECK_TIME, config.getPromptResyncCheckTime());
		editor.putInt(PrefKeys.Config.APP_OPTIONS, config.getAppOptions());
		editor.putBoolean(PrefKeys.Config.PIN_ENTRY_ON_FACE_DOWN_GESTURE, config.getPinEntryOnFaceDownGesture());
		editor.putBoolean(PrefKeys.Config.PIN_ENTRY_ON_SHAKE_GESTURE, config.getPinEntryOnShakeGesture());
		// A null printingEnabled is stored as false rather than left unset. The message is written
		// to the debug log.
		Boolean printingEnabled = config.getPrintingEnabled();
		if (printingEnabled != null) editor.putBoolean(PrefKeys.Config.PRINTING_ENABLED, printingEnabled);
		else {
			Log.d("MOBILE_PRINTING", "Received null for priting enabled from the server, defaulting to false");
			editor.putBoolean(PrefKeys.Config.PRINTING_ENABLED, false);
		}
		String printerId = config.getPrinterId();
		Log.d("MOBILE_PRINTING", "The selected printer is "+printerId);
		// When the printer id is null, nothing is written and any previously stored printer id
		// stays.
		if(printerId != null) putencryptstring(PrefKeys.Config.PRINTER_ID, printerId);		
		// This single commit saves all the batched int and boolean values together.
		editor.commit();
		
	}
	
	public void persistConfigssid(final String sessionid) {
		
		SharedPreferences.Editor editor = mPrefs.edit();
		// The old session id is removed and committed first. putencryptstring then writes the new
		// encrypted value through its own editor.
		editor.remove(PrefKeys.Config.SESSION_ID);
		editor.commit();
		putencryptstring(PrefKeys.Config.SESSION_ID,sessionid);
		editor.commit();
		
	}

	// Stores the value encrypted; read it back with get().
	public void putencryptstring(String key, String val){
		// get uses the same key1 and iv. The two methods must use identical values, or stored
		// strings cannot be decrypted.
		String key1 = "ENCRYPTION_KEY_PLACEHOLDER";
		String iv = "8765";
		String tempStr;

		tempStr = CryptoUtils.encodeString(key1, iv, val);

		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString(key, tempStr);
		// The write is committed right here rather than joining any editor the caller holds open.
		editor.commit();
		
			
	}	
	
	public void persistStyle(StyleParams style) {

		// All style values go through this one editor and are saved together by the single commit
		// at the end.
		SharedPreferences.Editor editor = mPrefs.edit();

		

		// A null string passed to putString removes the key. getStyleParams then falls back to its
		// default, so a style missing a top bar colour reads back as "#153E67".
		editor.putString(PrefKeys.Style.TOP_BAR_BACKGROUND_COLOUR, style.getTopBarBackgroundColour());
		editor.putString(PrefKeys.Style.TOP_BAR_FOREGROUND_COLOUR, style.getTopBarForegroundColour());
		editor.putString(PrefKeys.Style.MAIN_AREA_BACKGROUND_COLOUR, style.getMainAreaBackgroundColour());
		editor.putString(PrefKeys.Style.MAIN_AREA_FOREGROUND_COLOUR, style.getMainAreaForegroundColour());
		editor.putString(PrefKeys.Style.MAIN_AREA_SECONDARY_FOREGROUND_COLOUR,
				style.getMainAreaSecondaryForegroundColour());
		editor.putString(PrefKeys.Style.MAIN_AREA_HIGHLIGHT_FOREGROUND_COLOUR,
				style.getMainAreaHighlightForegroundColour());
		editor.putString(PrefKeys.Style.TABLE_HEADER_BACKGROUND_COLOUR, style.getTableHeaderBackgroundColour());
		editor.putString(PrefKeys.Style.TABLE_HEADER_FOREGROUND_COLOUR, style.getTableHeaderForegroundColour());
		editor.putString(PrefKeys.Style.TABLE_AREA_BACKGROUND_COLOUR, style.getTableAreaBackgroundColour());
		editor.putString(PrefKeys.Style.TABLE_AREA_FOREGROUND_COLOUR, style.getTableAreaForegroundColour());
		editor.putString(PrefKeys.Style.TABLE_AREA_SECONDARY_FOREGROUND_COLOUR,
				style.getTableAreaSecondaryForegroundColour());
		editor.putString(PrefKeys.Style.TABLE_AREA_HIGHLIGHT_FOREGROUND_COLOUR,
				style.getTableAreaHighlightForegroundColour());
		editor.putString(PrefKeys.Style.BUTTON_BACKGROUND_COLOUR, style.getButtonBackgroundColour());
		editor.putString(PrefKeys.Style.BUTTON_FOREGROUND_COLOUR, style.getButtonForegroundColour());
		editor.putString(PrefKeys.Style.PRIMARY_ITEM_FONT, style.getPrimaryItemFont());
		editor.putString(PrefKeys.Style.TERTIARY_ITEM_FONT, style.getTertiaryItemFont());
		editor.putString(PrefKeys.Style.SECONDARY_ITEM_FONT, style.getSecondaryItemFont());
		editor.putString(PrefKeys.Style.BUTTON_FONT, style.getButtonFont());
		editor.putInt(PrefKeys.Style.PRIMARY_ITEM_FONT_SIZE, style.getPrimaryItemFontSize());
		editor.putInt(PrefKeys.Style.SECONDARY_ITEM_FONT_SIZE, style.getSecondaryItemFontSize());
		editor.putInt(PrefKeys.Style.TERTIARY_ITEM_FONT_SIZE, style.getTertiaryItemFontSize());
		editor.putInt(PrefKeys.Style.BUTTON_FONT_SIZE, style.getButtonFontSize());
		editor.putBoolean(PrefKeys.Style.LEFT_TO_RIGHT_VIEW, style.isLeftToRightView());
		editor.putBoolean(PrefKeys.Style.LEFT_TO_RIGHT_NAVIGATION, style.isLeftToRightNavigation());
		
		editor.commit();
	}
	

	/**
	 * Each setting is read with a fallback for a missing key. Colours fall back to fixed hex
	 * strings, fonts to null, and font sizes to 17 for primary and 13 for secondary, tertiary and
	 * button. Both direction flags fall back to false.
	 */
	public StyleParams getStyleParams() {

		StyleParams style = new StyleParams();
		
		style.setTopBarBackgroundColour(getstyle(PrefKeys.Style.TOP_BAR_BACKGROUND_COLOUR, "#153E67"));
		style.setTopBarForegroundColour(getstyle(PrefKeys.Style.TOP_BAR_FOREGROUND_COLOUR, "#FFFFFF"));
		style.setMainAreaBackgroundColour(getstyle(PrefKeys.Style.MAIN_AREA_BACKGROUND_COLOUR, "#0000cd"));
		style.setMainAreaForegroundColour(getstyle(PrefKeys.Style.MAIN_AREA_FOREGROUND_COLOUR, "#4169e1"));
		style.setMainAreaSecondaryForegroundColour(getstyle(PrefKeys.Style.MAIN_AREA_SECONDARY_FOREGROUND_COLOUR,
				"#224A6E"));
		style.setMainAreaHighlightForegroundColour(getstyle(
				PrefKeys.Style.MAIN_AREA_HIGHLIGHT_FOREGROUND_COLOUR, "#0A4F90"));

		style.setTableHeaderBackgroundColour(getstyle(PrefKeys.Style.TABLE_HEADER_BACKGROUND_COLOUR, "#153E67"));
		style.setTableHeaderForegroundColour(getstyle(PrefKeys.Style.TABLE_HEADER_FOREGROUND_COLOUR, "#FFFFFF"));
		style.setTableAreaBackgroundColour(getstyle(PrefKeys.Style.TABLE_AREA_BACKGROUND_COLOUR, "#FFFFFF"));
		style.setTableAreaForegroundColour(getstyle(PrefKeys.Style.TABLE_AREA_FOREGROUND_COLOUR, "#000000"));
		style.setTableAreaSecondaryForegroundColour(getstyle(PrefKeys.Style.TABLE_AREA_SECONDARY_FOREGROUND_COLOUR,
				"#224A6E"));
		style.setTableAreaHighlightForegroundColour(getstyle(
				PrefKeys.Style.TABLE_AREA_HIGHLIGHT_FOREGROUND_COLOUR, "#0A4F90"));

		style.setButtonBackgroundColour(getstyle(PrefKeys.Style.BUTTON_BACKGROUND_COLOUR, "#153E67"));
		style.setButtonForegroundColour(getstyle(PrefKeys.Style.BUTTON_FOREGROUND_COLOUR, "#FFFFFF"));

		// A null font means no font name was ever stored for this slot.
		style.setPrimaryItemFont(getstyle(PrefKeys.Style.PRIMARY_ITEM_FONT, null));
		style.setPrimaryItemFontSize(getInt(PrefKeys.Style.PRIMARY_ITEM_FONT_SIZE, 17));
		style.setSecondaryItemFont(getstyle(PrefKeys.Style.SECONDARY_ITEM_FONT, null));
		style.setSecondaryItemFontSize(getInt(PrefKeys.Style.SECONDARY_ITEM_FONT_SIZE, 13));
		style.setTertiaryItemFont(getstyle(PrefKeys.Style.TERTIARY_ITEM_FONT, null));
		style.setTertiaryItemFontSize(getInt(PrefKeys.Style.TERTIARY_ITEM_FONT_SIZE, 13));
		style.setButtonFont(getstyle(PrefKeys.Style.BUTTON_FONT, null));
		style.setButtonFontSize(getInt(PrefKeys.Style.BUTTON_FONT_SIZE, 13));
		// The one-argument is defaults to false, so a device that never saved style settings gets
		// false for both direction flags.
		style.setLeftToRightNavigation(is(PrefKeys.Style.LEFT_TO_RIGHT_NAVIGATION));
		style.setLeftToRightView(is(PrefKeys.Style.LEFT_TO_RIGHT_VIEW));

		return style;

	}
	
	
	
public boolean is(String key, boolean def) {
	// getBoolean throws ClassCastException if the key holds a value of another type.
	return mPrefs.getBoolean(key, def);
}

public boolean is(String key) {
	return is(key, false);
}

// Reads a value stored by putencryptstring and decrypts it.
public String get(String key, String def) {
	String tempStr;
	String key1 = "ENCRYPTION_KEY_PLACEHOLDER";
	String iv = "8765";
	
	// The default comes back from getString unchanged when the key is missing, and it is then
	// passed to decodeString too. A caller's default is therefore decrypted as if it were stored
	// ciphertext. get(key) passes null for this default.
	tempStr = mPrefs.getString(key, def);
	tempStr = CryptoUtils.decodeString(key1, iv, tempStr);
	return tempStr;
}

/**
 * This reads the raw stored string without decryption. It suits the Style keys, but on an
 * encrypted Config key it would return the ciphertext.
 */
public String getstyle(String key, String def) {
	
	return mPrefs.getString(key, def);
}

public int getInt(String key, int def) {
	return mPrefs.getInt(key, def);
}

/**
 * A missing key reads as 0.
 */
public int getInt(String key) {
	return getInt(key, 0);
}

public String get(String key) {
	return get(key, null);
}
		
	

}
