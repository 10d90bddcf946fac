/*
 * These tests log in before each test as the first customer in the server's data, with PIN 2580,
 * and then drive the logged-in menu through Host. To simulate a change made at the bank, a test
 * edits the server's live JSON state through customer() and then syncs or logs in again. Two app
 * singletons are cleared by reflection before the login, so each test builds them again against
 * its own application and looper. Checks are made on the screen text, on the activity on top, on
 * the app's stored pairs and on the server's customer record.
 */
package com.dorvolin.mbanking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.CheckBox;

import com.dorvolin.mbanking.activities.SplashScreenActivity;
import com.dorvolin.mbanking.activities.TilesAuthunticationActivity;
import com.dorvolin.mbanking.activities.TilesLoginActivity;
import com.dorvolin.mbanking.fragmentactivity.ActionChangePinFragmentActivity;
import com.dorvolin.mbanking.fragmentactivity.LoginTabFragmentActivity;
import com.dorvolin.mbanking.fragmentactivity.TilesHomeActivity;
import com.dorvolin.mbanking.prefs.PrefsManager;
import com.dorvolin.mbanking.timeout.TimeOutManager;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.lang.reflect.Field;

import bankserver.BankServer;

/** The logged-in menu: sync prompt, language, change PIN, desubscribe, settings, idle lock. C1001, PIN 2580. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private BankServer mServer;
	private final Host mHost = new Host();

	@Before
	public void setUp() throws Exception {
		mServer = Host.bank(new File("stubs/server/bank.json"));
		// each test is a new process for the app's singletons: the idle timer (its ticks died with the
		// last test's looper) and the prefs (bound to the last test's application)
		for (Field f : new Field[] { TimeOutManager.class.getDeclaredField("instance"), PrefsManager.class.getDeclaredField("INSTANCE") }) {
			// Lets reflection write the fields whatever their declared access.
			f.setAccessible(true);
			// A null receiver works because both fields are static; clearing them before the login
			// stops it from reusing the previous test's objects.
			f.set(null, null);
		}
		// Every test therefore starts logged in, on the home.
		mHost.login("DV7Q2K9M4T1X8A", "482913", "2580");
	}

	@After
	public void tearDown() {
		mServer.stop();
	}

	/**
	 * Returns the first customer of the server's live state, so changes made through it are what
	 * later requests receive.
	 */
	private JsonObject customer() {
		return mServer.getState().getAsJsonArray("customers").get(0).getAsJsonObject();
	}

	private String pin(String pin) {
		mHost.type("pin_txt", pin);
		mHost.tap("OK");
		return mHost.screen();
	}

	/**
	 * Fills the old, new and confirm fields, then taps OK, confirms with Yes and closes the result
	 * with Close.
	 */
	private void changePin(String oldPin, String newPin) {
		mHost.type("edittext_my_settings_changepin_oldpin", oldPin);
		mHost.type("edittext_my_settings_changepin_newpin", newPin);
		mHost.type("edittext_my_settings_changepin_confirmpin", newPin);
		mHost.tap("OK");
		mHost.tap("Yes");
		mHost.tap("Close");
	}

	@Test
	public void staleDataPromptSyncsWhatTheBankChanged() {
		// The amount is stored in hundredths: 1300000 is shown later as 13,000.00.
		customer().getAsJsonArray("accounts").get(0).getAsJsonObject().addProperty("ClearedBalance", 1300000);
		// the last sync older than prompt_resync_check_time (60 minutes): back on the home, the app asks
		SplashScreenActivity.mPairDao.persistPair("last_sync", String.valueOf(System.currentTimeMillis() - 2 * 3600000L));
		// Opening About and coming back brings the home up again, and that is when the age of
		// last_sync is checked.
		mHost.menu("About");
		mHost.back();
		assertTrue(mHost.screen(), mHost.screen().contains("Get the latest data from the bank now?"));
		mHost.tap("Yes");
		mHost.tap("Accounts");
		assertTrue(mHost.screen(), mHost.screen().contains("13,000.00"));
	}

	@Test
	public void languageChangeShowsTheOtherLanguage() {
		mHost.menu("Language");
		mHost.tap("Arabic");
		String screen = mHost.screen();
		assertTrue(screen, screen.contains("الحسابات"));
		mHost.menu("خروج"); // the menu in Arabic too
		mHost.tap("موافق");
		screen = mHost.screen();
		// After logging out, the tile home is still in Arabic and has no English tile text, so the
		// language choice outlives the session.
		assertTrue(screen, mHost.top() instanceof TilesHomeActivity && screen.contains("تسجيل الدخول") && !screen.contains("Exchange rates"));
	}

	@Test
	public void afterAPinChangeOnlyTheNewPinLogsIn() {
		mHost.menu("Change PIN");
		changePin("2580", "1357");
		// The server holds the new PIN once the change is confirmed.
		assertEquals("1357", customer().get("pin").getAsString());
		mHost.tap("Log in");
		assertTrue(pin("2580").contains("[error] Incorrect PIN"));
		pin("1357");
		mHost.tap("Accounts"); // the tables were re-encoded under the new PIN
		assertTrue(mHost.screen(), mHost.screen().contains("Current account") && mHost.screen().contains("12,500.00"));
	}

	@Test
	public void aPinChangeForcedByTheBankReturnsToTheHome() {
		// The flag is set only on the server; the sync is what carries it to the app, which then
		// opens the change-PIN screen.
		customer().addProperty("forcePinChange", true);
		mHost.menu("Sync");
		mHost.tap("Yes");
		assertTrue(mHost.top() instanceof ActionChangePinFragmentActivity);
		changePin("2580", "1357");
		assertTrue(mHost.top() instanceof LoginTabFragmentActivity);
		mHost.tap("Accounts");
		assertTrue(mHost.screen(), mHost.screen().contains("Current account"));
	}

	@Test
	public void desubscribingNeedsANewAuthorisation() {
		mHost.menu("Desubscribe");
		mHost.type("edittext_my_settings_changepin_oldpin", "2580");
		mHost.tap("OK");
		mHost.tap("Yes");
		mHost.tap("Close");
		assertTrue(mHost.top() instanceof TilesHomeActivity);
		// The local authorisation pair is removed and the bank's record is cleared as well.
		assertEquals(null, SplashScreenActivity.mPairDao.get("already_authenticated_key"));
		assertFalse(customer().get("authorised").getAsBoolean());
		// Desubscribing leads back through the splash screen and the language choice before the
		// tiles.
		mHost.waitFor(1500);
		mHost.tap("English");
		mHost.tap("Log in");
		assertTrue(mHost.top() instanceof TilesAuthunticationActivity);
		mHost.type("auth_key_txt", "DV7Q2K9M4T1X8A");
		mHost.tap("Authorise");
		// The screen still has the activation code field after the PIN tap, so the PIN alone did
		// not complete the login.
		assertTrue(pin("2580").contains("edit activation_code_txt")); // the old PIN alone no longer logs in
	}

	@Test
	public void settingsAreKeptAfterARestartAndShakeLocks() {
		SensorManager sm = (SensorManager) mHost.app().getSystemService(Context.SENSOR_SERVICE);
		// Registers an accelerometer, so the shake setting has a sensor to listen to.
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		mHost.menu("Settings");
		mHost.tap("checkbox_my_settings_usersettings_2"); // lock on shake
		mHost.back();
		mHost.menu("Log out");
		mHost.tap("OK");
		// Closing the app and relaunching it from the splash screen checks that the settings were
		// read back from storage.
		mHost.back(); // the tile home: the app is closed
		mHost.launch(SplashScreenActivity.class);
		mHost.waitFor(1500);
		mHost.tap("Log in");
		pin("2580");
		mHost.menu("Settings");
		assertTrue(((CheckBox) mHost.top().findViewById(R.id.checkbox_my_settings_usersettings_2)).isChecked());
		assertFalse(((CheckBox) mHost.top().findViewById(R.id.checkbox_my_settings_usersettings_3)).isChecked());
		mHost.back();
		// 30 along x stands out from 9.8, which is about gravity; each event is followed by 2000
		// ms so the app can act on it.
		for (float g : new float[] { 30f, 9.8f }) { // a shake, then still
			shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder
					.newBuilder(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[] { g, 0f, 0f }).build());
			mHost.waitFor(2000);
		}
		assertTrue(mHost.top() instanceof TilesLoginActivity);
	}

	@Test
	public void afterTheIdleTimeoutThePinScreenComesBack() {
		// 5 × 60000 + 2000 = 302000 ms, two seconds past the 5-minute timeout.
		mHost.waitFor(5 * 60000 + 2000); // login_timeout: 5 minutes
		assertTrue(mHost.top() instanceof TilesLoginActivity);
		// The LOCK extra marks this PIN screen as one opened by the idle lock rather than by a
		// normal login.
		assertTrue(mHost.top().getIntent().getBooleanExtra(AppConstants.LOCK, false));
		mHost.back(); // the lock swallows the back key
		assertTrue(mHost.top() instanceof TilesLoginActivity);
		pin("2580");
		assertTrue(mHost.top() instanceof LoginTabFragmentActivity);
	}
}
