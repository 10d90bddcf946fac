package com.dorvolin.mbanking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import scan.idcard.reg.BIDC;
import scan.idcard.reg.Global;
import scan.idcard.reg.ShutterButton;
import slam.ajni.AJniMethod;

/** ID-card scan through AJniMethod's camera calls: capture (BIDC, AResult), then OCR (ARecognise). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land", shadows = IdCardScanTest.HostCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IdCardScanTest {

	/** The host's camera: focuses at once and takes a JPEG (a grey picture) of the size it is set to. */
	@Implements(Camera.class)
	public static class HostCamera extends ShadowCamera {
		@RealObject
		private Camera mCamera;

		@Implementation
		protected void autoFocus(Camera.AutoFocusCallback callback) {
			new Handler(Looper.getMainLooper()).post(() -> callback.onAutoFocus(true, mCamera));
		}

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			Camera.Size size = mCamera.getParameters().getPictureSize();
			Bitmap picture = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
			new Canvas(picture).drawColor(Color.LTGRAY);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
			jpeg.onPictureTaken(out.toByteArray(), mCamera);
		}
	}

	private final Host mHost = new Host();
	private final AJniMethod mJni = new AJniMethod();
	private byte[] mPath;

	/** The vendor's data folder as installed on the device (its button images), and the scan's caller. */
	private void setUp() throws Exception {
		File data = new File(Global.getLibDir());
		data.mkdirs();
		String[] images = { "camera_66.png", "default_background_66.png", "pressed_background_66.png" };
		int[] colours = { Color.RED, Color.LTGRAY, Color.DKGRAY };
		for (int i = 0; i < images.length; i++) {
			Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
			b.eraseColor(colours[i]);
			try (FileOutputStream out = new FileOutputStream(new File(data, images[i]))) {
				b.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		mPath = new File(data.getParentFile().getParentFile(), "hotcard/images/card.jpg").getPath().getBytes("GBK");
		mJni.Mini_camera_deinit();
		mJni.Mini_camera_init(Robolectric.setupActivity(Activity.class));
		mJni.Mini_camera_ratio(800, 600);
	}

	/** Starts a blocking scan call off the main thread, as its callers must, and plays the host until it ends or until holds. */
	private FutureTask<Integer> start(Callable<Integer> job, BooleanSupplier until) throws InterruptedException {
		FutureTask<Integer> task = new FutureTask<>(job);
		new Thread(task).start();
		for (int i = 0; i < 500 && !task.isDone() && !until.getAsBoolean(); i++) {
			Thread.sleep(10);
			mHost.settle();
		}
		mHost.settle();
		return task;
	}

	/** Android's part on the capture screen: its preview surface comes up in landscape. */
	private void surfaceUp() {
		SurfaceView surface = (SurfaceView) find(mHost.top().getWindow().getDecorView(), SurfaceView.class);
		shadowOf(surface).getFakeSurfaceHolder().emitSurfaceChanged(0, surface.getWidth(), surface.getHeight());
	}

	private View find(View v, Class<?> cls) {
		if (cls.isInstance(v))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), cls);
			if (f != null)
				return f;
		}
		return null;
	}

	@Test
	public void scanShowsThePictureTakenAndReportsNoResultForACardlessPicture() throws Exception {
		setUp();
		FutureTask<Integer> play = start(() -> mJni.Mini_camera_play(mPath, null, null), () -> mHost.top() instanceof BIDC);
		surfaceUp();
		find(mHost.top().getWindow().getDecorView(), ShutterButton.class).performClick();
		mHost.settle();
		String screen = mHost.screen();
		assertTrue(screen, screen.startsWith("[AResult]") && screen.contains("拍照完成"));
		mHost.tap("拍照完成");
		assertEquals(1, (int) play.get(5, TimeUnit.SECONDS));

		byte[] text = new byte[1024];
		int[] length = { -1 };
		FutureTask<Integer> ana = start(() -> mJni.Mini_pic_ana(mPath, null, 0, text, length), () -> false);
		assertEquals(1, (int) ana.get(5, TimeUnit.SECONDS));
		assertEquals(0, length[0]);
		assertTrue(mHost.stack.isEmpty()); // the progress screen (ARecognise) has closed
	}

	@Test
	public void exitOnTheCaptureScreenReportsNoPhoto() throws Exception {
		setUp();
		FutureTask<Integer> play = start(() -> mJni.Mini_camera_play(mPath, null, null), () -> mHost.top() instanceof BIDC);
		mHost.tap("Exit");
		assertEquals(-1, (int) play.get(5, TimeUnit.SECONDS));
	}
}
