package com.dorvolin.mbanking;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.dorvolin.mbanking.activities.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.StringReader;

import bankserver.BankServer;

/**
 * The app's start under Robolectric (run by ./start): starts the stand-in bank server, opens the
 * launcher and follows the app, then takes a person's commands, one a line, showing the screen
 * after each and saving its picture as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	static final String HELP = "commands: show | tap TEXT | type ID TEXT | menu TITLE | back | wait MILLIS | location LAT LNG | allow | photo | open ACTIVITY | quit";

	@Test
	public void run() throws Exception {
		BankServer server = Host.bank(new File(System.getProperty("bank.data", "stubs/server/bank.json")));
		Host host = new Host();
		try {
			host.launch(SplashScreenActivity.class);
			host.waitFor(1500);
			show(host);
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
					command(host, line);
				} catch (RuntimeException e) {
					System.out.println("! " + e);
				}
				show(host);
			}
		} finally {
			server.stop();
		}
	}

	private static void command(Host host, String line) {
		String[] w = line.split(" ", 2);
		String arg = w.length > 1 ? w[1] : "";
		switch (w[0]) {
		case "show":
			break;
		case "tap":
			host.tap(arg);
			break;
		case "type":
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
			String[] ll = arg.split(" ");
			host.location(Double.parseDouble(ll[0]), Double.parseDouble(ll[1]));
			break;
		case "open":
			Intent open = new Intent().setClassName(host.app(), arg.contains(".") ? arg : "com.dorvolin.mbanking.activities." + arg);
			host.app().startActivity(open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			host.settle();
			break;
		case "photo":
			Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
			photo.eraseColor(Color.RED);
			host.answer(Activity.RESULT_OK, new Intent().putExtra("data", photo));
			break;
		case "allow":
			host.allow();
			break;
		default:
			System.out.println(HELP);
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
