package com.dorvolin.mbanking.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.utils.CameraOverlay;
import com.dorvolin.mbanking.utils.CameraPreview;

import java.io.ByteArrayOutputStream;

/**
 * Uses the deprecated android.hardware.Camera API, so the warnings are suppressed for the whole
 * class.
 */
@SuppressWarnings("deprecation")
public class CameraActivity extends Activity {

	int mDisplayIndex;
	int mDisplayWidth;
	int mDisplayHeight;

	private Camera mCamera;
	private CameraPreview mCameraPreview;
	private CameraOverlay mCameraOverlay;

	/**
	 * Method to instantiate Camera Instance
	 * 
	 * @return camera - Camera object
	 */

	public static Camera newInstance() {
		// Returns null if the camera cannot be opened, for example when another app holds it; the
		// exception is logged rather than rethrown.
		Camera camera = null;

		try {
			camera = Camera.open();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return camera;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// set content view
		setContentView(R.layout.activity_camera);

		// create a layout to display camera preview and cropping guiding
		// overlay
		FrameLayout mFrameLayout = (FrameLayout) findViewById(R.id.frame_camera_preview);
		ZoomControls mZoomControl = (ZoomControls) findViewById(R.id.zoom_controls_camera);

		// find the total height and width of the screen
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		mDisplayHeight = mDisplayMetrics.heightPixels;
		mDisplayWidth = mDisplayMetrics.widthPixels;

		// set the height of the guiding overlay on camera preview
		mDisplayIndex = 80;

		// get the camera instance and start camera preview
		mCamera = newInstance();
		// mCamera may be null here when opening failed.
		mCameraPreview = new CameraPreview(this, mCamera, mZoomControl);

		// create guiding overlay
		mCameraOverlay = new CameraOverlay(this, mDisplayHeight, mDisplayWidth,
				mDisplayIndex);

		// add camera preview and guiding overlay to screen
		mFrameLayout.addView(mCameraPreview);
		// Added after the preview so the overlay is drawn on top of it.
		mFrameLayout.addView(mCameraOverlay);
	}

	private Camera.PictureCallback mPictureCallback = new Camera.PictureCallback() {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {

			Bitmap mBitmapCapture, mBitmapResized;

			// convert byte array data to bitmap
			mBitmapCapture = BitmapFactory.decodeByteArray(data, 0, data.length);

			if (mBitmapCapture != null) {
				// Scaled to half the screen size in each dimension, for example 1080x1920 pixels
				// becomes 540x960; a picture that does not decode is dropped.
				mBitmapResized = Bitmap.createScaledBitmap(mBitmapCapture,
						mDisplayWidth / 2, mDisplayHeight / 2, true);
				ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();
				// PNG is lossless, so the quality value of 100 has no effect.
				mBitmapResized.compress(Bitmap.CompressFormat.PNG, 100,
						mByteArrayOutputStream);
				Intent mIntent = new Intent();

				// add image data to intent
				mIntent.putExtra("data", mByteArrayOutputStream.toByteArray());

				// set return value of onActivityResult() in parent activity
				setResult(RESULT_OK, mIntent);

				// end camera activity
				finish();
				
				//release camera object
				mCamera.release();
				mCamera = null;
				
				Toast.makeText(getApplicationContext(), "Image Captured",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * onClick event handler for capture button
	 * 
	 * @param v
	 *            - this button
	 */
	public void onClickCapture(View v) {
		// The preview stops after capture, and the camera is released when a picture is
		// returned successfully or when the activity is destroyed.
		if (mCamera == null) {
			Toast.makeText(getApplicationContext(), "Camera unavailable",
					Toast.LENGTH_SHORT).show();
			return;
		}
		mCamera.takePicture(null, null, mPictureCallback);
	}

	@Override
	protected void onDestroy() {
		if (mCamera != null) {
			mCamera.release();
			mCamera = null;
		}
		super.onDestroy();
	}
}
