package com.dorvolin.mbanking;

import com.dorvolin.mbanking.activities.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import bankserver.BankServer;

@RunWith(RobolectricTestRunner.class)
public class InfoTilesTest {
	@Test
	public void explore() throws Exception {
		BankServer server = new BankServer(0, new File("stubs/server/bank.json"));
		server.start();
		AppConstants.URL = server.getUrl();
		Host host = new Host();
		host.launch(SplashScreenActivity.class);
		host.waitFor(1500);
		host.tap("English");
		System.out.println(host.screen());
		host.tap("Exchange rates");
		System.out.println(host.screen());
		host.back();
		for (String t : new String[] {"Help", "Products", "Sign up"}) {
			host.tap(t);
			System.out.println(host.screen());
			host.back();
		}
		host.launch(com.dorvolin.mbanking.activities.Temenos.class);
		System.out.println(host.screen());
		host.tap("Products");
		System.out.println(host.screen());
		host.back();
		host.tap("Sign up");
		System.out.println(host.screen());
		host.tap("Service portal");
		System.out.println(host.screen());
		server.stop();
	}
}
