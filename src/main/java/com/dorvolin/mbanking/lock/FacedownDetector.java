/*
 * Watches orientation pitch and calls back once when the device is turned over to about 180
 * degrees, re-arming only after it moves out of that pose. enable starts listening at UI rate and
 * disable stops it; until enable is called, no callback can fire.
 */
package com.dorvolin.mbanking.lock;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class FacedownDetector implements SensorEventListener {

	public interface FacedownCallback {
		void onFacedown();
	}

	
	public FacedownDetector(Context context, FacedownCallback cb) {
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		mCallback = cb;
	}

	public void enable() {
		mSensorManager.registerListener(this,
				mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
				SensorManager.SENSOR_DELAY_UI);
	}

	public void disable() {
		mSensorManager.unregisterListener(this);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// Do nothing
	}

	/**
	 * Tolerance in degrees around flat (0) and flipped (±180) pitch.
	 */
	private static final float MAX_PITCH_DIFFERENTIAL = 10;

	private SensorManager mSensorManager;

	private FacedownCallback mCallback;

	/**
	 * Cleared after a callback and set again once pitch leaves the flipped band, so staying
	 * flipped fires only once.
	 */
	private boolean mTriggerEvent = true;

	public void onSensorChanged(SensorEvent event) {

		float pitchAngle = event.values[SensorManager.DATA_Y];

		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {

			// Example: pitch -175 gives 5, inside the band; pitch 165 gives 15, outside.
			float eucDifferential = Math.abs(180 - Math.abs(pitchAngle));
			float zeroDifferential = Math.abs(0 - Math.abs(pitchAngle));

			if (zeroDifferential <= MAX_PITCH_DIFFERENTIAL) {

				mTriggerEvent = true;

			} else if (eucDifferential <= MAX_PITCH_DIFFERENTIAL) {

				if (mCallback != null && mTriggerEvent) {

					mCallback.onFacedown();
					mTriggerEvent = false;
				}

			} else {
				mTriggerEvent = true;
			}
		}
	}
}
