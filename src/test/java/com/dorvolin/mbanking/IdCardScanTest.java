package com.dorvolin.mbanking;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import scan.idcard.reg.BIDC;
import slam.ajni.AJniMethod;

/** ID-card scan through AJniMethod's camera calls: capture (BIDC, AResult), then OCR (ARecognise). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land", shadows = Host.HostCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IdCardScanTest {

	private final Host mHost = new Host();
	private final AJniMethod mJni = new AJniMethod();
	private byte[] mPath;

	/** The vendor's data folder as installed on the device, and the scan's caller. */
	private void setUp() throws Exception {
		Host.idCardData();
		mPath = new File(Environment.getExternalStorageDirectory(), "hotcard/身份证/card.jpg").getPath().getBytes("GBK");
		mJni.Mini_camera_deinit();
		mJni.Mini_camera_init(Robolectric.setupActivity(Activity.class));
		mJni.Mini_camera_ratio(800, 600);
	}

	@Test
	public void scanShowsThePictureTakenAndReportsNoResultForACardlessPicture() throws Exception {
		setUp();
		FutureTask<Integer> play = mHost.start(() -> mJni.Mini_camera_play(mPath, null, null), () -> mHost.top() instanceof BIDC);
		mHost.tap("ShutterButton");
		String screen = mHost.screen();
		assertTrue(screen, screen.startsWith("[AResult]") && screen.contains("拍照完成"));
		mHost.tap("拍照完成");
		assertEquals(1, (int) play.get(5, TimeUnit.SECONDS));
		// the picture is where it was asked for, in a folder named in Chinese, and nothing else is made there
		assertArrayEquals(new String[] { "card.jpg" }, new File(new String(mPath, "GBK")).getParentFile().list());

		byte[] text = new byte[1024];
		int[] length = { -1 };
		FutureTask<Integer> ana = mHost.start(() -> mJni.Mini_pic_ana(mPath, null, 0, text, length), () -> false);
		assertEquals(1, (int) ana.get(5, TimeUnit.SECONDS));
		assertEquals(0, length[0]);
		assertTrue(mHost.stack.isEmpty()); // the progress screen (ARecognise) has closed
	}

	@Test
	public void exitOnTheCaptureScreenReportsNoPhoto() throws Exception {
		setUp();
		FutureTask<Integer> play = mHost.start(() -> mJni.Mini_camera_play(mPath, null, null), () -> mHost.top() instanceof BIDC);
		mHost.tap("Exit");
		assertEquals(-1, (int) play.get(5, TimeUnit.SECONDS));
	}
}
