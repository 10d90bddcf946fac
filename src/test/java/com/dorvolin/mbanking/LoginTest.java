package com.dorvolin.mbanking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvolin.mbanking.activities.ExtraOptionActivity;
import com.dorvolin.mbanking.activities.ProductDetails;
import com.dorvolin.mbanking.activities.SplashScreenActivity;
import com.dorvolin.mbanking.activities.TilesLoginActivity;
import com.dorvolin.mbanking.fragmentactivity.LoginTabFragmentActivity;
import com.dorvolin.mbanking.prefs.PrefsManager;
import com.dorvolin.mbanking.utils.CryptoUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import bankserver.BankServer;

/** Device authorisation, activation and PIN login up to the logged-in home, as customer C1001 of the stand-in (C1002 for the PIN checked online). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private BankServer mServer;
	private final Host mHost = new Host();

	@Before
	public void setUp() throws Exception {
		mServer = Host.bank(new File("stubs/server/bank.json"));
	}

	@After
	public void tearDown() {
		mServer.stop();
	}

	private JsonObject customer() {
		return mServer.getState().getAsJsonArray("customers").get(0).getAsJsonObject();
	}

	/** First login, then log out from the home's menu and open the PIN screen from the tile home. */
	private void loginAndLogOut() {
		mHost.login("DV7Q2K9M4T1X8A", "482913", "2468");
		mHost.menu("Log out");
		mHost.tap("OK");
		mHost.tap("Log in");
	}

	private String pin(String pin) {
		mHost.type("pin_txt", pin);
		mHost.tap("OK");
		return mHost.screen();
	}

	@Test
	public void wrongCodeRefusedThenAuthoriseActivateAndLogInAgainWithThePin() {
		mHost.launch(SplashScreenActivity.class);
		mHost.waitFor(1500);
		mHost.tap("English");
		mHost.tap("Log in");
		mHost.type("auth_key_txt", "XX00000000000X");
		mHost.tap("Authorise");
		String screen = mHost.screen();
		assertTrue(screen, screen.contains("[error] Unknown download code: check the code the bank sent you"));
		mHost.back();
		loginAndLogOut();
		assertEquals("2468", customer().get("pin").getAsString()); // the bank learnt the new PIN from AC
		assertEquals(customer().get("session").getAsString(), PrefsManager.getInstance(mHost.app()).get("session_id"));
		pin("2468");
		mHost.tap("Accounts");
		screen = mHost.screen();
		assertTrue(screen, screen.contains("Current account") && screen.contains("100100001") && screen.contains("Savings account"));
		// the next request goes under the first contact's session id and the PIN just entered
		customer().getAsJsonArray("accounts").get(0).getAsJsonObject().addProperty("Title", "Salary account");
		mHost.menu("Sync");
		mHost.tap("Yes");
		mHost.tap("Accounts");
		screen = mHost.screen();
		assertTrue(screen, screen.contains("Salary account"));
	}

	@Test
	public void theHomesIndicatorOpensTheDrawerWithTheRecipient() {
		mHost.login("DV7Q2K9M4T1X8A", "482913", "2468");
		assertFalse(mHost.screen().contains("C1001"));
		mHost.tap("Dorvolin Bank"); // the action bar's home, with the drawer indicator
		String screen = mHost.screen();
		assertTrue(screen, screen.contains("C1001") && screen.contains("+971501112233"));
	}

	@Test
	public void wrongPinsAreCountedAndTheLimitBlocks() {
		loginAndLogOut();
		assertTrue(pin("1111").contains("[error] Incorrect PIN, please try again"));
		assertTrue(pin("1112").contains("[error] Incorrect PIN: one try left"));
		assertTrue(pin("1113").contains("[error] Too many incorrect PINs: the app is blocked"));
		assertEquals("3", SplashScreenActivity.mPairDao.get("pin_attempts"));
		assertFalse(mHost.top().findViewById(R.id.pin_btn).isEnabled());
		assertTrue(customer().get("blocked").getAsBoolean());
		mHost.back(); // opened again, the PIN screen stays blocked
		mHost.tap("Log in");
		assertFalse(mHost.top().findViewById(R.id.pin_btn).isEnabled());
	}

	@Test
	public void theStoredAuthenticatorChecksThePinOffline() throws Exception {
		loginAndLogOut();
		String encrypted = SplashScreenActivity.mPairDao.get("encrypted_authenticator_key");
		String hash = SplashScreenActivity.mPairDao.get("authenticator_hash_key");
		assertTrue(CryptoUtils.isKeyValid("2468", "482913", encrypted, hash));
		assertFalse(CryptoUtils.isKeyValid("2469", "482913", encrypted, hash));
		mServer.stop(); // the bank can't be reached: a wrong PIN is taken to it, the right one opens the home
		assertTrue(pin("2469").contains("No internet connection"));
		assertTrue(mHost.top() instanceof TilesLoginActivity);
		mHost.tap("OK");
		pin("2468");
		assertTrue(mHost.top() instanceof LoginTabFragmentActivity);
	}

	@Test
	public void aPinTheBankChecksOnlineIsAskedAgainWhereAProductNeedsIt() throws Exception {
		mServer.stop(); // C1002's PIN goes to the bank; here du 30 asks for it before the payment
		mServer = Host.bank(Host.bankData("\"ExtraOptions\": \"param.local.print:Y;\"", "\"ExtraOptions\": \"param.syspin.PIN:;\""));
		mHost.login("DV3H8N2P6R5W1B", "715264", "2580");
		mHost.tap("Payments");
		mHost.tap("Mobile top-up");
		mHost.tap("du");
		mHost.tap("du 30");
		mHost.type("0", "2581");
		mHost.tap("Continue");
		assertTrue(mHost.screen(), mHost.top() instanceof ExtraOptionActivity && mHost.screen().contains("[error] Invalid PIN."));
		mHost.type("0", "2580");
		mHost.tap("Continue");
		assertTrue(mHost.screen(), mHost.top() instanceof ProductDetails && mHost.screen().contains("Product name: du 30"));
	}
}
