/*
 * Starts the app against a bank stub loaded from a JSON file and checks the start: the tile home
 * with its language dialog, the bank's tiles after a language is chosen, and the configuration
 * kept in mPairDao. A third test calls CryptoMessage directly and starts no server. The server is
 * created in start(), so stop() must allow it to be null.
 */
package com.dorvolin.mbanking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alnevan.crypto.messages.CryptoMessage;
import com.alnevan.crypto.messages.KeyPair;
import com.dorvolin.mbanking.activities.SplashScreenActivity;
import com.dorvolin.mbanking.fragmentactivity.TilesHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import bankserver.BankServer;

/** The start, the tile home and its configuration from the bank (TL). */
@RunWith(RobolectricTestRunner.class)
public class TilesHomeTest {

	private BankServer mServer;

	/**
	 * Creates the stub from the given data before the splash is launched, then waits 1500 ms for
	 * the tile home.
	 */
	private Host start(File data) throws Exception {
		mServer = Host.bank(data);
		Host host = new Host();
		host.launch(SplashScreenActivity.class);
		host.waitFor(1500);
		return host;
	}

	@After
	public void stop() {
		// mServer stays null in the crypto test, which never calls start().
		if (mServer != null)
			mServer.stop();
	}

	@Test
	public void startShowsTileHomeWithLanguageMenu() throws Exception {
		Host host = start(new File("stubs/server/bank.json"));
		assertTrue(host.top() instanceof TilesHomeActivity);
		String screen = host.screen();
		assertTrue(screen, screen.contains("Exchange rates") && screen.contains("Help"));
		assertTrue(screen, screen.contains("[dialog]") && screen.contains("English") && screen.contains("Arabic"));
	}

	@Test
	public void languageChosenShowsTheBanksTiles() throws Exception {
		File data = File.createTempFile("bank", ".json");
		String json = new String(Files.readAllBytes(new File("stubs/server/bank.json").toPath()), StandardCharsets.UTF_8);
		// The copy turns off only the EXCHANGE_RATES tile: $1 keeps the matched code and key text,
		// and true becomes false. This is why "Exchange rates" must be missing later.
		Files.write(data.toPath(), json.replaceFirst("(\"Code\": \"EXCHANGE_RATES\",\\s*\"Enabled\": )true", "$1false")
				.getBytes(StandardCharsets.UTF_8));
		Host host = start(data);
		host.tap("Arabic");
		String screen = host.screen();
		assertTrue(screen, screen.contains("فتح حساب"));
		assertFalse(screen, screen.contains("Exchange rates") || screen.contains("[dialog]"));
		assertNotNull(SplashScreenActivity.mPairDao.get("config_update"));
		assertTrue(SplashScreenActivity.mPairDao.get("config_xml").contains("OPEN_ACCOUNT"));
	}

	@Test
	public void payloadRoundTripsAndWrongKeyIsRefused() throws Exception {
		byte[] data = "<TilesRq>en-GB</TilesRq>".getBytes();
		byte[] encrypted = CryptoMessage.encryptData(keys("1234"), data);
		// trim() drops trailing whitespace from the decrypted bytes before they are compared with
		// the original text.
		assertEquals(new String(data), new String(CryptoMessage.decryptData(keys("1234"), encrypted)).trim());
		try {
			// Decrypting with keys built from another PIN must throw; if it returns, the test
			// fails.
			CryptoMessage.decryptData(keys("4321"), encrypted);
			fail("decrypted under a wrong PIN");
		} catch (Exception expected) {
		}
	}

	private static KeyPair keys(String pin) {
		KeyPair keys = new KeyPair();
		// Only the PIN changes between calls, so keys("1234") and keys("4321") differ in that one
		// input.
		keys.doKeySetAlpha("2710", CryptoMessage.getDigest("1234".getBytes()), pin);
		return keys;
	}
}
