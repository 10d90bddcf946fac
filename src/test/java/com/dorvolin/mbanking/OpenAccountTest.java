/*
 * Each test starts the bank stub from bank.json, launches the app, waits for the tile home, picks
 * English and goes through Open an account to Apply online. The tests then compare the screen text
 * with the stub's state: its "kyc" step list, and after a full application the first entry in
 * "applications". The stub must be created before the app is launched, and stop() ends it after
 * each test.
 */
package com.dorvolin.mbanking;

import static org.junit.Assert.assertEquals;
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

import com.dorvolin.mbanking.activities.SplashScreenActivity;
import com.dorvolin.mbanking.fragmentactivity.TilesHomeActivity;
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

import bankserver.BankServer;

/**
 * Opening an account from the tile home: the bank's steps, the mandatory check, and a complete
 * application with a photo and a signature kept by the bank.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OpenAccountTest {

	private BankServer server;
	private Host host;

	@Before
	public void openSteps() throws Exception {
		server = Host.bank(new File("stubs/server/bank.json"));
		host = new Host();
		host.launch(SplashScreenActivity.class);
		// After 1500 ms the splash has given way to the tile home with its language dialog, which
		// the next tap answers.
		host.waitFor(1500);
		host.tap("English");
		host.tap("Open an account");
		host.tap("Apply online");
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void showsTheBanksSteps() {
		JsonArray steps = server.getState().getAsJsonArray("kyc");
		String screen = host.screen();
		// The header must read the first kyc step's StepTitle plus "(1 / n)", where n is the
		// number of kyc steps; with three steps this is "(1 / 3)", the value the next test
		// hard-codes.
		assertTrue(screen, screen.contains(steps.get(0).getAsJsonObject().get("StepTitle").getAsString() + " (1 / " + steps.size() + ")"));
		assertTrue(screen, screen.contains("FullName") && screen.contains("Mobile") && screen.contains("Male"));
	}

	@Test
	public void emptyMandatoryFieldIsStopped() {
		// With FullName left empty, Next shows a message naming the field in quotes, and after OK
		// the counter still reads step 1 of 3.
		host.tap("Next");
		assertTrue(host.screen().contains("\"FullName\""));
		host.tap("OK");
		assertTrue(host.screen().contains("(1 / 3)"));
	}

	@Test
	public void completeApplicationIsAccepted() {
		text(101, "Amina Khan");
		text(104, "971501234567");
		host.tap("Next");
		click(200);
		host.tap("Take a photo");
		// The photo is answered as a 64x48 red bitmap under "data", so later the kept image can be
		// checked as 64 wide and red at (10, 10).
		Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		host.answer(Activity.RESULT_OK, new Intent().putExtra("data", photo));
		host.tap("Next");
		click(300);
		// The pad is the first child of frame_canvas_draw; a down at (5, 5) and an up at (60, 30)
		// draw one stroke as the signature.
		View pad = ((ViewGroup) host.top().findViewById(R.id.frame_canvas_draw)).getChildAt(0);
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 60, 30, 0));
		host.tap("OK");
		host.tap("Done"); // the terms not accepted: refused, and the last step's button stays Done
		host.tap("OK");
		String screen = host.screen();
		assertTrue(screen, screen.contains("[ ] I accept the terms and conditions *") && screen.contains("Done"));
		// Ticking view 301 accepts the terms, so this Done goes through.
		click(301);
		host.tap("Done");

		JsonObject application = server.getState().getAsJsonArray("applications").get(0).getAsJsonObject();
		assertTrue(host.screen(), host.screen().contains("Reference ID: " + application.get("reference").getAsString()));
		assertEquals("Amina Khan", application.getAsJsonObject("details").get("param.text.FullName").getAsString());
		JsonArray images = application.getAsJsonArray("images");
		// The test expects two stored images and decodes the first one as the photo.
		assertEquals(2, images.size());
		byte[] png = Base64.getMimeDecoder().decode(images.get(0).getAsString());
		Bitmap kept = BitmapFactory.decodeByteArray(png, 0, png.length);
		assertEquals(64, kept.getWidth());
		assertEquals(Color.RED, kept.getPixel(10, 10));
		host.tap("Back to home");
		assertEquals(TilesHomeActivity.class, host.top().getClass());
	}

	private void text(int id, String text) {
		((EditText) host.top().findViewById(id)).setText(text);
	}

	private void click(int id) {
		host.top().findViewById(id).performClick();
		// Each click is followed by settle() before the next lookup by id.
		host.settle();
	}
}
