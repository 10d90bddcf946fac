/*
 * Robolectric tests that drive the app through a Host helper against a stub BankServer built from
 * a JSON file. Each test logs in, taps through screens by their text and checks the visible text,
 * view pixels or stored rows. JUnit makes a new instance per test, so each test gets its own Host
 * and server, and tearDown stops that server. Text checks use (?s) regexes, in which .* also spans
 * line breaks, so the amounts, dates and order expected come from the stub data.
 */
package com.dorvolin.mbanking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.ResultReceiver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorvolin.mbanking.activities.PaymentMethodsSummary;
import com.dorvolin.mbanking.activities.TransactionDetails;
import com.dorvolin.mbanking.db.SqliteAdapter;
import com.dorvolin.mbanking.db.dao.PairDao;
import com.dorvolin.mbanking.db.dao.RecentTransactionDao;
import com.dorvolin.mbanking.model.Transaction;
import com.dorvolin.mbanking.rest.RestServiceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

import bankserver.BankServer;

/** Accounts: balances on the home, an account's overview, statement, schedule and summary, a transaction's details. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountsTest {

	private BankServer mServer;
	private final Host mHost = new Host();

	@Before
	public void setUp() throws Exception {
		mServer = Host.bank(new File("stubs/server/bank.json"));
		// Logs in before each test, so every test starts with a session open.
		mHost.login("DV7Q2K9M4T1X8A", "482913", "2468");
	}

	@After
	public void tearDown() {
		mServer.stop();
	}

	/** From the home: a product line, then one of its accounts (PaymentMethodsTabs). */
	private String open(String productLine, String account) {
		mHost.tap(productLine);
		mHost.tap(account);
		return mHost.screen();
	}

	@Test
	public void homeShowsEachAccountWithTheBanksBalanceAndCategoryIcon() {
		mHost.tap("Accounts");
		String screen = mHost.screen();
		// The regex also fixes the order: the current account must be listed before the savings
		// account.
		assertTrue(screen, screen.matches("(?s).*Current account\\s+100100001\\s+AED 12,500\\.00.*Savings account\\s+100100002\\s+AED 35,000\\.00.*"));
		ViewGroup list = (ViewGroup) mHost.top().findViewById(R.id.expandlist_my_banking);
		// Differing centre pixels show that the two rows got different category icons; which icon
		// belongs to which row is not checked.
		assertNotEquals(icon(list.getChildAt(1)), icon(list.getChildAt(2))); // BANKACCOUNT and SAVINGSACCOUNT
		mHost.tap("Loans");
		assertTrue(mHost.screen().matches("(?s).*Car loan\\s+100100004\\s+-AED 48,000\\.00.*"));
	}

	private static int icon(View row) {
		// The cast fails if the row's icon is not a BitmapDrawable.
		Bitmap b = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.imageview_mybanking_icon)).getDrawable()).getBitmap();
		// The centre pixel, e.g. (24, 24) for a 48 by 48 icon.
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	@Test
	public void statementListsTheLedgerThenRefreshesWithTheRecentHistory() {
		String screen = open("Accounts", "Current account");
		assertTrue(screen, screen.matches("(?s).*02 Jun\\s+Etisalat 50\\s+AED 50\\.00\\s+01 Jun\\s+Cash withdrawal\\s+AED 2,000\\.00"
				+ "\\s+30 May\\s+Supermarket\\s+AED 450\\.00\\s+28 May\\s+Salary May\\s+AED 15,000\\.00.*"));
		// Interest May is on the savings account (reference 100100002-2), so the current account's
		// first statement leaves it out.
		assertFalse(screen.contains("Interest May"));

		mHost.back();
		staleData();
		screen = open("Accounts", "Current account"); // QH: the last 10 of all the customer's accounts
		assertTrue(screen, screen.matches("(?s).*Etisalat 50.*Cash withdrawal.*Interest May.*Supermarket.*Salary May.*"
				+ "Instalment May\\s+AED 1,350\\.00.*Interest April.*Instalment April.*Deposit placed\\s+AED 100,000\\.00.*"));
		mHost.tap("Interest May"); // a row of the recent history opens from the recent table
		mHost.tap("BANK\nReference: 100100002-2");
		assertTrue(mHost.top() instanceof TransactionDetails);
		assertTrue(mHost.screen().matches("(?s).*Interest May.*100100002-2.*AED 130\\.00.*"));
	}

	/** A day after the last sync: the statement then refreshes itself (QH). */
	private void staleData() {
		mHost.menu("Sync"); // a sync clears the once-a-session resync flag that a logout leaves set
		mHost.tap("Yes");
		SqliteAdapter adapter = new SqliteAdapter(mHost.app());
		adapter.open();
		// Sets the last sync 86,400,000 ms (24 × 60 × 60 × 1000) back, so the next statement
		// counts as stale.
		new PairDao(adapter).persistPair(AppConstants.LAST_SYNC, String.valueOf(System.currentTimeMillis() - 86400000L));
		adapter.close();
	}

	@Test
	public void recentHistoryIsStoredAndReadBack() {
		RestServiceHelper.resyncRecentRequest(mHost.app(), new ResultReceiver(null));
		// Waits for the background work started by the resync before the table is read.
		mHost.settle();
		SqliteAdapter adapter = new SqliteAdapter(mHost.app());
		adapter.open();
		List<Transaction> recent = new RecentTransactionDao(adapter).findAll(null, null, 10);
		adapter.close();
		assertEquals(9, recent.size()); // every ledger entry of C1001, newest first
		Transaction first = recent.get(0);
		// Amounts are stored in minor units: AED 50.00 is 5000, and row 8's 10000000 is the AED
		// 100,000.00 deposit.
		assertEquals("100100001-4 5000 AED Etisalat 50", first.getTransactionId() + " " + first.getAmount() + " "
				+ first.getCurrencyCode() + " " + first.getSecondaryAccountTitle());
		assertEquals("100100003-1 10000000", recent.get(8).getTransactionId() + " " + recent.get(8).getAmount());
	}

	@Test
	public void depositShowsItsOverview() {
		String screen = open("Deposits", "Fixed deposit");
		assertTrue(screen, screen.matches("(?s).*AE070331234567890100003.*AED 100,000\\.00.*AED 100,000\\.00"
				+ ".*15-Jan-2024.*15-Jan-2025.*4\\.25%.*"));
	}

	@Test
	public void loanShowsItsPaymentSchedule() {
		open("Loans", "Car loan");
		mHost.tap("Schedule");
		String screen = mHost.screen();
		assertTrue(screen, screen.matches("(?s).*15-Jun-2024\\s+AED 1,350\\.00\\s+AED 46,650\\.00\\s+15-Jul-2024.*"
				+ "15-May-2027\\s+AED 750\\.00\\s+AED 0\\.00.*"));
	}

	@Test
	public void summaryChartsDebitsAndCredits() {
		open("Accounts", "Current account");
		mHost.tap("Summary");
		Activity summary = mHost.tab();
		assertTrue(summary instanceof PaymentMethodsSummary);
		ViewGroup frame = (ViewGroup) summary.findViewById(R.id.linear_paymentmethod_summary);
		View chart = frame.getChildAt(frame.getChildCount() - 1);
		// createBitmap throws when the chart has zero width or height, so the chart must already
		// be laid out.
		Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
		chart.draw(new Canvas(bitmap));
		int debit = 0, credit = 0;
		for (int x = 0; x < bitmap.getWidth(); x++)
			for (int y = 0; y < bitmap.getHeight(); y++) {
				// Forces full alpha so a drawn pixel is compared on its colour alone, e.g.
				// 0x80FF0000 becomes 0xFFFF0000.
				int pixel = bitmap.getPixel(x, y) | 0xFF000000;
				debit += pixel == summary.getResources().getColor(R.color.font_specific_red) ? 1 : 0;
				credit += pixel == summary.getResources().getColor(R.color.font_specific_green) ? 1 : 0;
			}
		// Loose lower bounds, so the test does not depend on the exact line width or point size.
		assertTrue(debit + " debit pixels", debit > 100); // three debits joined by a line
		assertTrue(credit + " credit pixels", credit > 20); // one credit point
	}

	@Test
	public void transactionOpensItsDetails() {
		open("Accounts", "Current account");
		mHost.tap("Cash withdrawal");
		mHost.tap("ATM\nReference: 100100001-3");
		assertTrue(mHost.top() instanceof TransactionDetails);
		String screen = mHost.screen();
		assertTrue(screen, screen.matches("(?s).*Date.*01/06/2024.*Type\\s+Cash withdrawal\\s+Reference\\s+100100001-3"
				+ "\\s+Done via\\s+ATM\\s+Amount\\s+AED 2,000\\.00.*"));
		// Recreating the top activity simulates a rotation; the reference must still show
		// afterwards.
		mHost.stack.get(mHost.stack.size() - 1).recreate(); // rotated: it reads back what it retained
		assertTrue(mHost.screen().contains("100100001-3"));
	}
}
