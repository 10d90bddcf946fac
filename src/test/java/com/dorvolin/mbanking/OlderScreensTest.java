package com.dorvolin.mbanking;

import static org.junit.Assert.assertTrue;

import com.dorvolin.mbanking.activities.ConfigTilesActivity;
import com.dorvolin.mbanking.activities.SplashScreenActivity;
import com.dorvolin.mbanking.activities.Temenos;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import bankserver.BankServer;

/** The older screens: older tile home, older tabs, own-account transfers and payments (TF, PY). */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class OlderScreensTest {

	private BankServer mServer;
	private final Host mHost = new Host();

	/** The stand-in server, and the app started from its launcher with English chosen. */
	private void start() throws Exception {
		mServer = new BankServer(0, new File("stubs/server/bank.json"));
		mServer.start();
		AppConstants.URL = mServer.getUrl();
		mHost.launch(SplashScreenActivity.class);
		mHost.waitFor(1500);
		mHost.tap("English");
	}

	@After
	public void stop() {
		mServer.stop();
	}

	@Test
	public void probeTabs() throws Exception {
		start();
		mHost.login("DV7Q2K9M4T1X8A", "482913", "2468");
		mHost.launch(com.dorvolin.mbanking.activities.TemenosTabs.class);
		System.out.println(mHost.screen());
		mHost.tap("Services");
		System.out.println(mHost.screen());
		((android.app.TabActivity) mHost.top()).getTabHost().getTabWidget().getChildTabViewAt(1).performClick();
		mHost.settle();
		System.out.println(mHost.screen());
		mHost.picture("older-tabs.png");
		mHost.launch(com.dorvolin.mbanking.activities.Transfers.class);
		System.out.println(mHost.screen());
		mHost.tap("Current account");
		System.out.println(mHost.screen());
		mHost.tap("Savings account");
		System.out.println(mHost.screen());
		mHost.type("fund_transfer_amount_txt", "250.50");
		mHost.tap("OK");
		System.out.println(mHost.screen());
		mHost.tap("Continue");
		System.out.println(mHost.screen());
		System.out.println(mServer.getBalance("C1001", "100100001") + " " + mServer.getBalance("C1001", "100100002"));
		mHost.back();
		System.out.println(mHost.screen());
		mHost.launch(com.dorvolin.mbanking.activities.Payments.class);
		mHost.tap("Current account");
		System.out.println(mHost.screen());
		mHost.tap("Sara Haddad");
		mHost.type("fund_transfer_amount_txt", "99999");
		mHost.tap("OK");
		mHost.tap("Continue");
		System.out.println(mHost.screen());
	}

	@Test
	public void olderHomeShowsTheBanksTilesAndEachOpensItsScreen() throws Exception {
		start();
		mHost.launch(ConfigTilesActivity.class);
		assertTrue(mHost.top() instanceof Temenos);
		String[][] tiles = { { "Log in", "Enter the authorisation code you received" },
				{ "Branches & ATMs", "Find our branches and ATMs near you", "OK", "Decline" }, { "Open an account", "Call us" },
				{ "Sign up", "+97146000100" }, { "Exchange rates", "USD - United States" },
				{ "Products", "Which accounts can I open?" }, { "Help", "I forgot my PIN." } };
		for (String[] tile : tiles) {
			mHost.tap(tile[0]);
			String screen = mHost.screen();
			assertTrue(screen, screen.contains(tile[1]));
			for (int i = 2; i < tile.length; i++)
				mHost.tap(tile[i]); // the locator's welcome and privacy notes (declined: it closes)
			if (!(mHost.top() instanceof Temenos))
				mHost.back();
			assertTrue(mHost.screen(), mHost.top() instanceof Temenos);
		}
	}
}
