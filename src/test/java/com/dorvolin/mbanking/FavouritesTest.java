package com.dorvolin.mbanking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvolin.mbanking.activities.PaymentMethodsTabs;
import com.dorvolin.mbanking.activities.SplashScreenActivity;
import com.dorvolin.mbanking.activities.VendorsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import bankserver.BankServer;

/** Favourites from the logged-in home's favourites tab: add, remove, open, kept over a restart, limit. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

	private BankServer mServer;
	private Host mHost = new Host();

	@Before
	public void setUp() throws Exception {
		// Each test gets its own server, stopped in tearDown.
		mServer = Host.bank(new File("stubs/server/bank.json"));
	}

	@After
	public void tearDown() {
		mServer.stop();
	}

	/** Logs C1001 in for the first time (PIN 2580) and opens the favourites tab. */
	private void login() {
		mHost.login("DV7Q2K9M4T1X8A", "482913", "2580");
		mHost.tap("Favourites");
	}

	@Test
	public void addRemoveOpenAndKeepOverRestart() {
		login();
		add("Current account");
		add("Card repayment");
		assertEquals(Arrays.asList("Current account", "Card repayment"), favourites());
		mHost.tap("Done");
		mHost.tap("Edit");
		mHost.tap("Current account"); // the edit list deletes the tapped one
		mHost.tap("Done");
		assertEquals(Arrays.asList("Card repayment"), favourites());
		mHost.tap("Card repayment"); // a subject opens its vendors (LV)
		assertTrue(mHost.top() instanceof VendorsActivity);
		assertTrue(mHost.screen().contains("Dorvolin Visa"));

		// Top first, without settle, so no result goes anywhere; the new Host starts with an empty
		// stack on the application's same stored data.
		for (int i = mHost.stack.size() - 1; i >= 0; i--) // the app is closed...
			mHost.stack.get(i).pause().stop().destroy();
		mHost = new Host(); // ...and started again on the same app data
		mHost.launch(SplashScreenActivity.class);
		mHost.waitFor(1500);
		// On this start only the PIN set at the first login is asked for.
		mHost.tap("Log in");
		mHost.type("pin_txt", "2580");
		mHost.tap("OK");
		mHost.tap("Favourites");
		assertEquals(Arrays.asList("Card repayment"), favourites());
	}

	@Test
	public void eachAccountAndSubjectOnceThenAddOffersNothing() {
		login();
		mHost.menu("Language"); // shortcutLimit 7: the next context item is a language...
		assertEquals(Arrays.asList("English", "Arabic"), menu());
		mHost.back();
		mHost.tap("Add"); // ...until the favourites menu sets it back to 5
		List<String> offered = menu();
		assertEquals(7, offered.size()); // 4 accounts, 3 subjects, no languages
		// The first pick comes before the loop, so each round checks that exactly the picked
		// titles dropped off the front and the rest kept their order.
		pick(offered.get(0));
		for (int i = 1; i < offered.size(); i++) {
			mHost.tap("Add");
			assertEquals(offered.subList(i, offered.size()), menu()); // a favourite is not offered again
			pick(offered.get(i));
		}
		mHost.tap("Add");
		assertNull(menuList()); // past the limit: no menu
		mHost.tap("Done");
		// Favourites are listed in the order they were added.
		assertEquals(offered, favourites());
		mHost.tap("Current account"); // an account opens its tabs
		assertTrue(mHost.top() instanceof PaymentMethodsTabs);
	}

	private void add(String title) {
		mHost.tap("Add");
		pick(title);
	}

	/** The titles in the favourites list that opens them. */
	private List<String> favourites() {
		// Rows are built with getView(i, null, list), so rows off screen are counted too.
		ListView list = (ListView) mHost.top().findViewById(R.id.listview_my_faourites_2);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.services_row_text)).getText().toString());
		return titles;
	}

	/** The showing context menu: the host shows only the latest dialog, here the progress one. */
	private ListView menuList() {
		// Host.dialog() gives only the newest showing dialog, so all shown ones are searched for
		// the one with a list.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d instanceof AlertDialog && ((AlertDialog) d).getListView() != null)
				return ((AlertDialog) d).getListView();
		return null;
	}

	private List<String> menu() {
		List<String> titles = new ArrayList<>();
		// Throws when no menu shows; the no-menu case calls menuList directly.
		ListView list = menuList();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			titles.add(String.valueOf(((MenuItem) list.getAdapter().getItem(i)).getTitle()));
		return titles;
	}

	private void pick(String title) {
		// The title must be among those offered; settle then runs what the pick started.
		int i = menu().indexOf(title);
		menuList().performItemClick(null, i, i);
		mHost.settle();
	}
}
