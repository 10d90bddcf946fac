package com.dorvolin.mbanking;

import com.dorvolin.mbanking.activities.SplashScreenActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import bankserver.BankServer;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private BankServer mServer;

	@After
	public void stop() {
		if (mServer != null)
			mServer.stop();
	}

	@Test
	public void scratch() throws Exception {
		mServer = new BankServer(0, new File("stubs/server/bank.json"));
		mServer.start();
		AppConstants.URL = mServer.getUrl();
		Host host = new Host();
		android.hardware.SensorManager sm0 = (android.hardware.SensorManager) host.app().getSystemService(android.content.Context.SENSOR_SERVICE);
		org.robolectric.Shadows.shadowOf(sm0).addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER));
		host.launch(SplashScreenActivity.class);
		host.waitFor(1500);
		host.tap("English");
		System.out.println(host.screen());
		host.tap("Log in");
		System.out.println(host.screen());
		host.type("auth_key_txt", "DV7Q2K9M4T1X8A");
		System.out.println(host.screen());
		host.tap("Authorise");
		System.out.println(host.screen());
		host.type("pin_txt", "2580");
		host.tap("OK");
		System.out.println(host.screen());
		host.type("activation_code_txt", "482913");
		host.tap("OK");
		System.out.println(host.screen());
		for (String cmd : System.getProperty("steps", "").split(";")) {
			if (cmd.isEmpty()) continue;
			System.out.println("> " + cmd);
			try {
				String[] w = cmd.split(" ", 2);
				switch (w[0]) {
				case "tap": host.tap(w[1]); break;
				case "menu": host.menu(w[1]); break;
				case "back": host.back(); break;
				case "wait": host.waitFor(Long.parseLong(w[1])); break;
				case "type": host.type(w[1].split(" ")[0], w[1].split(" ")[1]); break;
				case "bal": mServer.getState().getAsJsonArray("customers").get(0).getAsJsonObject().getAsJsonArray("accounts").get(0).getAsJsonObject().addProperty("ClearedBalance", 777700); break;
				case "force": mServer.getState().getAsJsonArray("customers").get(0).getAsJsonObject().addProperty("forcePinChange", true); break;
				case "tm": { Object t = com.dorvolin.mbanking.timeout.TimeOutManager.getInstance(host.app()); for (String f : new String[]{"mLoginTimeOut","mCountDown","mRunning","mAlternative","mContext"}) { java.lang.reflect.Field fl = t.getClass().getDeclaredField(f); fl.setAccessible(true); System.out.println(f + "=" + fl.get(t)); } System.out.println("shake=" + com.dorvolin.mbanking.prefs.PrefsManager.getInstance(host.app()).is("pin_entry_on_face_shake_gesture") + " onstoped=" + AppConstants.FLAG_ON_STOPED + " loginl=" + AppConstants.FLAG_LOGIN_LAUNCHED + " sof=" + AppConstants.FLAG_SHAKE_OR_FACEDOWN + " listeners=" + org.robolectric.Shadows.shadowOf((android.hardware.SensorManager) host.app().getSystemService(android.content.Context.SENSOR_SERVICE)).getListeners()); System.out.println("prefs login_timeout=" + com.dorvolin.mbanking.prefs.PrefsManager.getInstance(host.app()).getInt("login_timeout", -1)); break; }
				case "check": host.top().findViewById(host.app().getResources().getIdentifier("checkbox_my_settings_usersettings_" + w[1], "id", host.app().getPackageName())).performClick(); host.settle(); break;
				case "shake": { android.hardware.SensorManager sm = (android.hardware.SensorManager) host.app().getSystemService(android.content.Context.SENSOR_SERVICE);
					for (float g : new float[] {30f, 30f, 9.8f}) { android.hardware.SensorEvent ev = org.robolectric.shadows.SensorEventBuilder.newBuilder(sm.getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER), new float[] {g, 0f, 0f}).build(); org.robolectric.Shadows.shadowOf(sm).sendSensorEventToListeners(ev); host.waitFor(600); }
					break; }
				case "stale": SplashScreenActivity.mPairDao.persistPair("last_sync", String.valueOf(System.currentTimeMillis() - 7200000L)); break;
				case "launch": host.launch(SplashScreenActivity.class); break;
				}
			} catch (Throwable e) {
				e.printStackTrace(System.out);
			}
			if (host.top() != null) System.out.println(host.screen());
			System.out.println("stack: " + host.stack.size() + " " + host.stack.stream().map(c -> c.get().getClass().getSimpleName()).collect(java.util.stream.Collectors.joining(",")));
		}
	}
}
