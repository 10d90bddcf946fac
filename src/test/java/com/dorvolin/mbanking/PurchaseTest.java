package com.dorvolin.mbanking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorvolin.mbanking.activities.PurchasesummaryActivity;
import com.dorvolin.mbanking.activities.VendorsActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import bankserver.BankServer;

/**
 * Services and purchases: a subject's vendors and a vendor's products (LV, LP), buying one (PP)
 * from the my-services tab and from an account's transfer tab, the bank's refusals, and a request
 * with photo, signature and text options.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseTest {

	private static final String CURRENT = "100100001";

	private BankServer mServer;
	private final Host mHost = new Host();

	@Before
	public void setUp() throws Exception {
		mServer = Host.bank(new File("stubs/server/bank.json"));
		mHost.login("DV7Q2K9M4T1X8A", "482913", "2468");
	}

	@After
	public void tearDown() {
		mServer.stop();
	}

	/** The customer's payment history at the bank, oldest first. */
	private JsonArray history() {
		// Reads the first customer. The tests compare it with C1001's balance, so that customer
		// must stay first in the data file.
		return mServer.getState().getAsJsonArray("customers").get(0).getAsJsonObject().getAsJsonArray("history");
	}

	private JsonObject lastPayment() {
		// Read after each purchase. Each new payment is appended last.
		return history().get(history().size() - 1).getAsJsonObject();
	}

	/** Confirms the purchase and checks the summary against the bank's new payment. */
	private void payAndCheckSummary(String amount) {
		mHost.tap("Continue");
		assertTrue(mHost.top() instanceof PurchasesummaryActivity);
		String screen = mHost.screen();
		// The summary must carry the id the bank gave the new payment.
		assertTrue(screen, screen.contains(lastPayment().get("TransactionId").getAsString()));
		assertTrue(screen, screen.contains(amount) && screen.contains("Current account"));
	}

	@Test
	public void subjectListsVendorsAndProductsAndBuyingShowsSummary() {
		long balance = mServer.getBalance("C1001", CURRENT);
		mHost.tap("Services");
		mHost.tap("Payments");
		mHost.tap("Mobile top-up"); // its extra info is no "~" title: the subject's title is sent
		assertTrue(mHost.top() instanceof VendorsActivity);
		assertTrue(mHost.screen(), mHost.screen().matches("(?s).*Mobile top-up.*Etisalat.*du.*"));
		mHost.tap("Etisalat");
		String screen = mHost.screen();
		assertTrue(screen, screen.contains("Etisalat 25") && screen.contains("Etisalat 50") && !screen.contains("du 30"));
		mHost.tap("Etisalat 25");
		mHost.tap("Pay"); // from the first account offered, the current account
		payAndCheckSummary("AED 25.00");
		// 25 is 2,500 in minor units.
		assertEquals(balance - 2500, mServer.getBalance("C1001", CURRENT));
	}

	@Test
	public void amountUnderMinimumOrOverBalanceIsRefused() {
		long balance = mServer.getBalance("C1001", CURRENT);
		int payments = history().size();
		mHost.tap("Services");
		mHost.tap("Payments");
		mHost.tap("Utility bills");
		mHost.tap("DEWA");
		mHost.tap("DEWA bill");
		mHost.type("payment_amount_txt", "20");
		mHost.tap("Pay");
		// Cancel here and back below both close the confirmation without paying. The balance and
		// history checks at the end prove neither reached the bank.
		mHost.tap("Cancel");
		mHost.type("payment_amount_txt", "30");
		mHost.tap("Pay");
		mHost.back(); // the back key cancels the confirmation too
		mHost.type("payment_amount_txt", "5"); // under the AED 10 minimum: stopped before the bank
		mHost.tap("Pay");
		assertFalse(mHost.screen(), mHost.screen().contains("Continue"));
		mHost.type("payment_amount_txt", "20000");
		mHost.tap("Pay");
		// 20,000 is above the minimum, so it gets to the confirmation, and the bank then refuses
		// it for the balance.
		assertTrue(mHost.screen(), mHost.screen().contains("20,000.00"));
		mHost.tap("Continue");
		String screen = mHost.screen();
		assertTrue(screen, screen.contains("[toast] Insufficient funds in Current account"));
		assertEquals(balance, mServer.getBalance("C1001", CURRENT));
		// None of the cancelled, stopped or refused attempts added a payment.
		assertEquals(payments, history().size());
	}

	/** The current account's transfer tab, its transfer subject, and that vendor's products (LV). */
	private void transferProducts() {
		mHost.tap("Accounts");
		mHost.tap("Current account");
		mHost.tap("Actions");
		mHost.tap("Card repayment");
	}

	@Test
	public void transferFromAccountTabPaysTheAmountEntered() {
		long balance = mServer.getBalance("C1001", CURRENT);
		transferProducts();
		mHost.tap("Any amount from AED 100"); // the product, under the screen's title of the same name
		mHost.type("payment_amount_txt", "128.14"); // 128.14 x 100 is 12813.99... as a double
		mHost.tap("Pay");
		assertTrue(mHost.screen(), mHost.screen().contains("AED 128.14"));
		payAndCheckSummary("AED 128.14");
		// Exactly 12,814 minor units; a truncating conversion would take 12,813.
		assertEquals(balance - 12814, mServer.getBalance("C1001", CURRENT));
	}

	@Test
	public void extraOptionsGoWithTheRequestPaidFromTheTabsAccount() {
		transferProducts();
		mHost.tap("Card replacement"); // a free service with its text, photo and signature options
		mHost.stack.get(mHost.stack.size() - 1).recreate(); // rotated: the request then goes through what it retained
		((EditText) mHost.top().findViewById(0)).setText("Card lost");
		mHost.top().findViewById(1).performClick();
		mHost.settle();
		mHost.tap("Take a photo");
		Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		mHost.answer(Activity.RESULT_OK, new Intent().putExtra("data", photo));
		mHost.top().findViewById(2).performClick();
		mHost.settle();
		View pad = ((ViewGroup) mHost.top().findViewById(R.id.frame_canvas_draw)).getChildAt(0);
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 60, 30, 0));
		mHost.tap("OK");
		mHost.tap("Continue");
		assertTrue(mHost.screen(), mHost.screen().contains("Reason: Card lost"));
		// A free service, so the summary shows a zero amount.
		payAndCheckSummary("AED 0.00");

		JsonObject payment = lastPayment();
		assertEquals("Card replacement", payment.get("ProductName").getAsString());
		String options = payment.get("options").getAsString();
		// The options are one string of "name: value;" entries, with the photo as Base64 PNG text.
		assertTrue(options, options.contains("param.text.Reason: Card lost;") && options.contains("param.signature.Signature: "));
		Matcher image = Pattern.compile("param\\.image\\.Photo: ([^;]+);").matcher(options);
		assertTrue(options, image.find());
		// The MIME decoder accepts line breaks inside the Base64 text.
		byte[] png = Base64.getMimeDecoder().decode(image.group(1));
		Bitmap kept = BitmapFactory.decodeByteArray(png, 0, png.length);
		assertEquals(64, kept.getWidth());
		assertEquals(Color.RED, kept.getPixel(10, 10));
	}
}
