/*
 * These tests drive the app's information tiles through Host, against a BankServer loaded from the
 * JSON data file. Each test starts on the splash screen, waits, chooses English, then taps a tile
 * and checks the text Host reads off the screen. The exchange-rate test reads the same file, so
 * its expected rates are the ones the server hands out. The last two tests launch Temenos directly
 * and check its product list and the intents its sign-up screen sends out of the app.
 */
package com.dorvolin.mbanking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.dorvolin.mbanking.activities.SplashScreenActivity;
import com.dorvolin.mbanking.activities.Temenos;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import bankserver.BankServer;

/** The exchange-rate, help, products and sign-up tiles (ER; pages and lists shipped with the app). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InfoTilesTest {

	/**
	 * Both Host.bank and the rates test read this file, so an edit to its rates changes what is
	 * served and what is expected.
	 */
	private static final File DATA = new File("stubs/server/bank.json");
	private BankServer mServer;
	private Host mHost;

	@Before
	public void start() throws Exception {
		mServer = Host.bank(DATA);
		mHost = new Host();
		mHost.launch(SplashScreenActivity.class);
		// Lets 1500 ms pass so the screen offering English is up before the tap.
		mHost.waitFor(1500);
		mHost.tap("English");
	}

	@After
	public void stop() {
		// Each test starts its own server in start, so each one is stopped here.
		mServer.stop();
	}

	@Test
	public void exchangeRatesListTheBanksRatesWithTheAppsNamesAndFlags() throws Exception {
		mHost.tap("Exchange rates");
		String screen = mHost.screen();
		// The outer "rates" object holds "updated" and an inner "rates" map of currency code to
		// display text; each pair must show up on screen, the code followed by " - ".
		JsonObject rates = JsonParser.parseString(new String(Files.readAllBytes(DATA.toPath()), "UTF-8")).getAsJsonObject().getAsJsonObject("rates");
		for (Map.Entry<String, JsonElement> rate : rates.getAsJsonObject("rates").entrySet())
			assertTrue(rate.getKey(), screen.contains(rate.getKey() + " - ") && screen.contains(rate.getValue().getAsString()));
		assertTrue(screen, screen.contains("USD - United States") && screen.contains("1 د.إ  = 0.27229 $"));
		assertTrue(screen, screen.contains("Last update: " + rates.get("updated").getAsString()) && screen.contains("AED - United Arab Emirates"));
		ImageView flag = (ImageView) mHost.top().findViewById(R.id.imgview_exchange_rates_flag);
		// Reads pixel (1, 1) of the flag bitmap, so the flag must be drawn from a bitmap and not
		// from another drawable type.
		assertEquals(Color.rgb(128, 0, 64), ((BitmapDrawable) flag.getDrawable()).getBitmap().getPixel(1, 1));
	}

	@Test
	public void exchangeRatesWithoutTheBankSayNoConnection() {
		// With the server down before the tap, the rates request fails and the app shows its
		// no-connection text.
		mServer.stop();
		mHost.tap("Exchange rates");
		assertTrue(mHost.screen().contains("No internet connection is available."));
	}

	@Test
	public void helpProductsAndSignUpTilesShowTheirPages() {
		// Each pair is a tile's label and a line expected on its page; back after each page
		// returns to the tiles so the next label can be tapped.
		String[][] pages = { { "Help", "I forgot my PIN." }, { "Products", "Savings account" }, { "Sign up", "Call us to sign up" } };
		for (String[] page : pages) {
			mHost.tap(page[0]);
			String screen = mHost.screen();
			assertTrue(screen, screen.contains("/ " + page[0]) && screen.contains("[web] " + page[0]) && screen.contains(page[1]));
			mHost.back();
		}
	}

	@Test
	public void olderHomeProductListShowsTheShippedQuestions() {
		mHost.launch(Temenos.class);
		mHost.tap("Products");
		String screen = mHost.screen();
		assertTrue(screen, screen.contains("Which accounts can I open?") && screen.contains("The service is free of charge"));
	}

	@Test
	public void olderHomeSignUpDialsTheBanksNumberAndOpensThePortal() {
		mHost.launch(Temenos.class);
		mHost.tap("Sign up");
		mHost.tap("+97146000100");
		mHost.tap("Service portal");
		// outside keeps the intents in the order they left the app: the dial from the number tap
		// first, then the view from the portal tap.
		assertEquals("android.intent.action.DIAL tel:+97146000100", mHost.outside.get(0).getAction() + " " + mHost.outside.get(0).getData());
		assertEquals("android.intent.action.VIEW https://www.example.com/signup", mHost.outside.get(1).getAction() + " " + mHost.outside.get(1).getData());
	}
}
