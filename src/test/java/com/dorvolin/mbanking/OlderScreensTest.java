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
	public void probeMore() throws Exception {
		start();
		mHost.login("DV7Q2K9M4T1X8A", "482913", "2468");
		mHost.launch(com.dorvolin.mbanking.activities.TemenosTabs.class);
		String[] steps = { "tap Deposits", "tap Fixed deposit", "back", "tab 1", "tap Payments", "tap Mobile top-up", "back", "back", "tab 2", "tap About", "back", "tap Sync" };
		for (String step : steps) {
			try {
				if (step.startsWith("tap ")) mHost.tap(step.substring(4));
				else if (step.equals("back")) mHost.back();
				else { ((android.app.TabActivity) mHost.top()).getTabHost().getTabWidget().getChildTabViewAt(Integer.parseInt(step.substring(4))).performClick(); mHost.settle(); }
			} catch (Throwable t) { t.printStackTrace(System.out); }
			System.out.println("== " + step + "\n" + mHost.screen());
		}
		Class<?>[] screens = { com.dorvolin.mbanking.activities.MyBankingActivity.class, com.dorvolin.mbanking.activities.MyServiceActivity.class,
			com.dorvolin.mbanking.activities.MyFaouritesActivity.class, com.dorvolin.mbanking.activities.MyShortcutsActivity.class,
			com.dorvolin.mbanking.activities.PaymenttransactionInfo.class };
		for (Class<?> c : screens) {
			try { mHost.launch((Class<? extends android.app.Activity>) c); } catch (Throwable t) { t.printStackTrace(System.out); }
			System.out.println("== " + c.getSimpleName() + "\n" + mHost.screen());
		}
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
