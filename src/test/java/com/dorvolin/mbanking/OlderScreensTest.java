package com.dorvolin.mbanking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TabActivity;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.dorvolin.mbanking.activities.ConfigTilesActivity;
import com.dorvolin.mbanking.activities.FundTransfer;
import com.dorvolin.mbanking.activities.Payments;
import com.dorvolin.mbanking.activities.SplashScreenActivity;
import com.dorvolin.mbanking.activities.Temenos;
import com.dorvolin.mbanking.activities.TemenosTabs;
import com.dorvolin.mbanking.activities.Transfers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import bankserver.BankServer;

/** The older screens: older tile home, older tabs, own-account transfers (TF) and payments (PY). */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

	private static final String CUSTOMER = "C1001", CURRENT = "100100001", SAVINGS = "100100002";
	private BankServer mServer;
	private final Host mHost = new Host();

	@Before
	public void start() throws Exception {
		mServer = Host.bank(new File("stubs/server/bank.json"));
	}

	@After
	public void stop() {
		mServer.stop();
	}

	@Test
	public void olderHomeShowsTheBanksTilesAndEachOpensItsScreen() {
		mHost.launch(SplashScreenActivity.class); // the app as its launcher starts it, English chosen
		mHost.waitFor(1500);
		mHost.tap("English");
		// a configuration stored a day ago is fetched again: the bank's tiles show, not the stored ones
		String stored = SplashScreenActivity.mPairDao.get("config_xml");
		assertTrue(stored.contains("Exchange rates"));
		SplashScreenActivity.mPairDao.persistPair("config_xml", stored.replace("Exchange rates", "Old rates"));
		// 86400000 ms is 24 hours. Both the edited XML and this older timestamp are stored before
		// ConfigTilesActivity launches, so a screen without "Old rates" shows that a fresh
		// configuration replaced the stored one.
		SplashScreenActivity.mPairDao.persistPair("config_update", String.valueOf(System.currentTimeMillis() - 86400000L));
		mHost.launch(ConfigTilesActivity.class);
		assertTrue(mHost.top() instanceof Temenos);
		assertFalse(mHost.screen(), mHost.screen().contains("Old rates"));
		// Each row holds the tile title to tap, a text its screen must show, and then any buttons
		// to tap in that order.
		String[][] tiles = { { "Log in", "Enter the authorisation code you received" },
				{ "Branches & ATMs", "Find our branches and ATMs near you", "OK", "Decline" }, { "Open an account", "Call us" },
				{ "Sign up", "+97146000100" }, { "Exchange rates", "USD - United States" },
				{ "Products", "Which accounts can I open?" }, { "Help", "I forgot my PIN." } };
		for (String[] tile : tiles) {
			mHost.tap(tile[0]); // the bank's tile titles
			String screen = mHost.screen();
			assertTrue(screen, screen.contains(tile[1]));
			for (int i = 2; i < tile.length; i++)
				mHost.tap(tile[i]); // the locator's welcome, then its location notice declined (it closes)
			// Back is pressed only when a tile left another activity on top, so the next title is
			// always tapped from the tile home.
			if (!(mHost.top() instanceof Temenos))
				mHost.back();
		}
	}

	@Test
	public void olderTabsShowAccountsMoreAndServiceRows() {
		mHost.login("DV7Q2K9M4T1X8A", "482913", "2468");
		TabActivity tabs = (TabActivity) mHost.launch(TemenosTabs.class);
		mHost.tap("Deposits");
		String screen = mHost.screen();
		assertTrue(screen, screen.contains("Accounts") && screen.contains("Loans") && screen.contains("Fixed deposit")
				&& screen.contains("AED 100,000.00"));
		// The tab is clicked through the TabWidget because there is no text to tap, and settle
		// lets the tab's content render before the screen is read.
		tabs.getTabWidget().getChildTabViewAt(1).performClick(); // the more tab: an icon only
		mHost.settle();
		screen = mHost.screen();
		assertTrue(screen, screen.contains("Payments") && screen.contains("Transfers"));
		// The more tab's grid and the services list are both checked on their first row only.
		assertIconShows(mHost.tab(), R.id.myGrid, R.id.imageview_lbs_search);
		mHost.tap("Services");
		screen = mHost.screen();
		assertTrue(screen, screen.contains("Sync") && screen.contains("About") && screen.contains("Change PIN")
				&& screen.contains("Desubscribe") && screen.contains("Settings") && screen.contains("Activity summary"));
		assertIconShows(mHost.tab(), R.id.listview_service, R.id.services_row_icon);
	}

	@Test
	public void transferBetweenOwnAccountsMovesTheAmountOnBothBalances() {
		long current = mServer.getBalance(CUSTOMER, CURRENT), savings = mServer.getBalance(CUSTOMER, SAVINGS);
		String screen = send(Transfers.class, "Savings account", "4.35"); // 4.35 x 100 is 434.99... as a double
		assertTrue(screen, screen.contains("Transfer done") && screen.contains("from: Current account") && screen.contains("to: Savings account"));
		assertTrue(screen, screen.contains("AED 4.35") && !screen.contains("AED AED"));
		// The 4.35 typed must reach the bank as 435 minor units, not 434, on both the debit and
		// the credit.
		assertEquals(current - 435, mServer.getBalance(CUSTOMER, CURRENT));
		assertEquals(savings + 435, mServer.getBalance(CUSTOMER, SAVINGS));
		mHost.back(); // the accounts list shows the balances the reply carried
		screen = mHost.screen();
		// Worked: the current account goes from 12,500.00 to 12,495.65 after the 4.35 debit, and
		// savings goes from 35,000.00 to 35,004.35.
		assertTrue(screen, screen.contains("AED 12,495.65") && screen.contains("AED 35,004.35"));
	}

	@Test
	public void backKeyOnTheToStepReturnsToEveryFromAccount() {
		mHost.login("DV7Q2K9M4T1X8A", "482913", "2468");
		mHost.launch(Transfers.class);
		mHost.tap("Current account");
		assertFalse(mHost.screen().contains("From account"));
		mHost.back();
		String screen = mHost.screen();
		// The (?s) flag lets .* cross line breaks, so this checks that the accounts come in this
		// order after the heading.
		assertTrue(screen, screen.matches("(?s).*From account.*Current account.*Savings account.*Car loan.*"));
		mHost.back();
		// The second back leaves the transfer flow altogether.
		assertFalse(mHost.top() instanceof Transfers);
	}

	@Test
	public void paymentToARecipientLowersTheAccount() {
		long current = mServer.getBalance(CUSTOMER, CURRENT);
		String screen = send(Payments.class, "Sara Haddad", "75");
		assertTrue(screen, screen.contains("Payment done") && screen.contains("to: Sara Haddad"));
		// 75 typed is 7500 minor units, taken only from the current account.
		assertEquals(current - 7500, mServer.getBalance(CUSTOMER, CURRENT));
		mHost.back();
		// Worked: 12,500.00 minus 75.00 gives 12,425.00.
		assertTrue(mHost.screen().contains("AED 12,425.00"));
	}

	@Test
	public void amountOverTheBalanceIsRefusedWithTheServersMessage() {
		long current = mServer.getBalance(CUSTOMER, CURRENT);
		String screen = send(Transfers.class, "Savings account", "99999");
		// A refusal keeps FundTransfer on top and shows the server's StatusText as a toast, and
		// the balance must stay as it was.
		assertTrue(screen, mHost.top() instanceof FundTransfer && screen.contains("[toast] Insufficient funds in Current account"));
		assertEquals(current, mServer.getBalance(CUSTOMER, CURRENT));
	}

	@Test
	public void theConfirmationShowsTheAmountTypedLastAndNoneOverTheTransferLimit() {
		long savings = mServer.getBalance(CUSTOMER, SAVINGS);
		mHost.login("DV7Q2K9M4T1X8A", "482913", "2468");
		mHost.launch(Transfers.class);
		mHost.tap("Current account");
		mHost.tap("Savings account");
		mHost.type("fund_transfer_amount_txt", "21000000"); // 2,100,000,000 in minor units, the app's limit
		mHost.tap("OK");
		// No Continue means that no confirmation was offered for the amount at the limit.
		assertFalse(mHost.screen(), mHost.screen().contains("Continue"));
		mHost.type("fund_transfer_amount_txt", "20");
		mHost.tap("OK");
		mHost.back(); // cancels the confirmation
		mHost.type("fund_transfer_amount_txt", "30");
		mHost.tap("OK");
		// The confirmation must show the last amount typed (30) and not the cancelled 20.
		assertTrue(mHost.screen(), mHost.screen().contains("Transfer AED 30.00"));
		mHost.tap("Continue");
		// Only the confirmed 30.00 moves, so savings gains 3000 minor units and nothing for the
		// 20.
		assertEquals(savings + 3000, mServer.getBalance(CUSTOMER, SAVINGS));
	}

	/** The first row of that list shows its icon downloaded at authorisation. */
	private static void assertIconShows(Activity screen, int listId, int iconId) {
		AdapterView<?> list = (AdapterView<?>) screen.findViewById(listId);
		// getView with a null convertView builds row 0 afresh; a null drawable means the row's
		// icon was not loaded.
		assertNotNull(((ImageView) list.getAdapter().getView(0, null, list).findViewById(iconId)).getDrawable());
	}

	/** After login: from the current account to that account or recipient, the amount sent and confirmed. */
	private String send(Class<? extends Activity> screen, String to, String amount) {
		// Logging in first gives the launched screen the synchronised accounts and recipients that
		// it lists.
		mHost.login("DV7Q2K9M4T1X8A", "482913", "2468");
		mHost.launch(screen);
		mHost.tap("Current account");
		mHost.tap(to);
		mHost.type("fund_transfer_amount_txt", amount);
		mHost.tap("OK");
		mHost.tap("Continue");
		return mHost.screen();
	}
}
