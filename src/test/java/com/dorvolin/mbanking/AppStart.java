package com.dorvolin.mbanking;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.dorvolin.mbanking.activities.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import bankserver.BankServer;
import scan.idcard.reg.AResult;
import scan.idcard.reg.BIDC;
import slam.ajni.AJniMethod;

/**
 * The app's start under Robolectric (run by ./start): starts the stand-in bank server, opens the
 * launcher and follows the app, then takes a person's commands, one a line, showing the screen
 * after each and saving its picture as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.HostCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	static final String HELP = "commands: show | tap TEXT | type ID TEXT | menu TITLE | back | wait MILLIS | location LAT LNG | allow | photo | open ACTIVITY | scan | quit";

	/** The ID-card scan under way (the scan command), or null. */
	private static Scan sScan;

	@Test
	public void run() throws Exception {
		// The server is started before the try, so the finally below stops it however the commands
		// end.
		BankServer server = Host.bank(new File(System.getProperty("bank.data", "stubs/server/bank.json")));
		Host host = new Host();
		// The scanner's button images are written before any scan command can need them.
		Host.idCardData();
		try {
			host.launch(SplashScreenActivity.class);
			// Lets 1500 ms pass on the main looper, so the launcher screen's delayed posts run
			// before the first show.
			host.waitFor(1500);
			show(host);
			// When app.commands is set, its lines are the commands and standard input is never
			// read.
			String given = System.getProperty("app.commands", "");
			BufferedReader in = new BufferedReader(given.isEmpty()
					? new InputStreamReader(System.in) : new StringReader(given));
			System.out.println(HELP);
			String line;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				if (line.isEmpty())
					continue;
				if (line.equals("quit"))
					break;
				System.out.println("> " + line);
				try {
					// A failing command is printed with "! " and the loop goes on; the screen is
					// still shown after it.
					command(host, line);
					// If next throws (for example on its 5 s wait), sScan is kept and tried again
					// after the next command.
					if (sScan != null && sScan.next(host))
						sScan = null;
				} catch (Exception e) {
					System.out.println("! " + e);
				}
				show(host);
			}
		} finally {
			server.stop();
		}
	}

	private static void command(Host host, String line) throws Exception {
		// Limit 2 keeps the rest of the line whole: "tap Log in" taps "Log in".
		String[] w = line.split(" ", 2);
		String arg = w.length > 1 ? w[1] : "";
		switch (w[0]) {
		case "show":
			break;
		case "tap":
			host.tap(arg);
			break;
		case "type":
			// The first word is the field's id name; the rest, spaces and all, is the text, and
			// with no rest the field is emptied.
			String[] t = arg.split(" ", 2);
			host.type(t[0], t.length > 1 ? t[1] : "");
			break;
		case "menu":
			host.menu(arg);
			break;
		case "back":
			host.back();
			break;
		case "wait":
			host.waitFor(Long.parseLong(arg));
			break;
		case "location":
			// Needs two numbers separated by single spaces; fewer fail here and are printed by the
			// loop.
			String[] ll = arg.split(" ");
			host.location(Double.parseDouble(ll[0]), Double.parseDouble(ll[1]));
			break;
		case "open":
			// A name without a dot is taken from the activities package: "open
			// SplashScreenActivity". NEW_TASK is needed to start from the application context;
			// settle then picks the start up and opens it.
			Intent open = new Intent().setClassName(host.app(), arg.contains(".") ? arg : "com.dorvolin.mbanking.activities." + arg);
			host.app().startActivity(open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			host.settle();
			break;
		case "photo":
			// A 64×48 red bitmap as the "data" extra answers the pending implicit intent.
			Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
			photo.eraseColor(Color.RED);
			host.answer(Activity.RESULT_OK, new Intent().putExtra("data", photo));
			break;
		case "allow":
			host.allow();
			break;
		case "scan":
			sScan = new Scan(host);
			break;
		default:
			System.out.println(HELP);
		}
	}

	/**
	 * The ID-card scan's example: the caller's part of AJniMethod's scan, printing each answer. The
	 * capture runs on a thread of its own while a person uses its screens; once it has a picture,
	 * the picture saved is read (OCR).
	 */
	static class Scan {
		private final AJniMethod mJni = new AJniMethod();
		/**
		 * Encoded in the same charset that decodes the text read back in next.
		 */
		private final byte[] mPath = new File(Environment.getExternalStorageDirectory(), "hotcard/images/card.jpg").getPath().getBytes("GBK");
		private final FutureTask<Integer> mCapture;

		Scan(Host host) throws Exception {
			mJni.Mini_camera_init(host.top());
			System.out.println("Mini_camera_ratio(800, 600): " + mJni.Mini_camera_ratio(800, 600)); // the sizes the camera takes
			// Returns once the capture screen (BIDC) is on top, so later commands can use it while
			// the call still blocks.
			mCapture = host.start(() -> mJni.Mini_camera_play(mPath, null, null), () -> host.top() instanceof BIDC);
		}

		/** After a command: when the capture screens have closed, prints the capture's answer and reads the picture. True when done. */
		boolean next(Host host) throws Exception {
			if (host.top() instanceof BIDC || host.top() instanceof AResult)
				return false;
			int played = mCapture.get(5, TimeUnit.SECONDS);
			System.out.println("Mini_camera_play: " + played);
			if (played == 1) {
				// The text buffer holds 1024 bytes; the zero bytes left unfilled are removed after
				// decoding.
				byte[] text = new byte[1024];
				int[] length = { 0 };
				int read = host.start(() -> mJni.Mini_pic_ana(mPath, null, 0, text, length), () -> false).get(5, TimeUnit.SECONDS);
				System.out.println("Mini_pic_ana: " + read + ", text length " + length[0] + ": " + new String(text, "GBK").replace("\0", ""));
			}
			return true;
		}
	}

	private static void show(Host host) throws Exception {
		if (host.top() == null) { // all screens finished: "open SplashScreenActivity" starts the app again
			System.out.println("[the app is closed]");
			return;
		}
		System.out.print(host.screen());
		System.out.println("(picture: " + host.picture("screen.png") + ")");
	}
}
