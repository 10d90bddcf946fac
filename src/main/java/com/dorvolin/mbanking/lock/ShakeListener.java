/*
 * Reports a shake when strong accelerometer readings are followed by a calm reading more than 500
 * ms after the last strong one, with callbacks at least two seconds apart. Strong readings only
 * refresh a timestamp; the calm-side check decides whether to fire. enable registers the inner
 * listener at UI rate and disable removes it.
 */
package com.dorvolin.mbanking.lock;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

public class ShakeListener {

	public interface Callback {
		void shaked();
	}	

	public ShakeListener(Context ctxt, Callback cb) {
		callback = cb;
		mgr = (SensorManager)ctxt.getSystemService(Context.SENSOR_SERVICE);		
	}
	
	public void enable() {
		mgr.registerListener(listener, mgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
	}

	public void disable() {
		mgr.unregisterListener(listener);
	}
	
	private SensorManager mgr = null;
	private long lastShakeTimestamp = 0;
	private Callback callback = null;
	private static final long GAP = 500;
	private static final long GAP_BETWEEN_VALID = 2000;
	private long lastTrigeredEvent = 0;
	
	private SensorEventListener listener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent e) {
			
			if (e.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				// Squared magnitude of the acceleration vector, compared with a squared threshold
				// so no square root is needed.
				double acceleration = 
						(double) (e.values[0] * e.values[0])+
						e.values[1] * e.values[1] +
						e.values[2] * e.values[2];
						
				if (threshold < acceleration) {
					isShaking();
				} else {
					isNotShaking();
				}				
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
			// Do nothing
		}
	};
		
	/**
	 * Equals (2g)², so a reading counts as strong above about 19.6 m/s².
	 */
	private final double threshold = 4 * SensorManager.GRAVITY_EARTH * SensorManager.GRAVITY_EARTH;
	
	private void isShaking() {
		lastShakeTimestamp = SystemClock.uptimeMillis();
	}
	
	private void isNotShaking() {
	
		long now = SystemClock.uptimeMillis();
		
		// Zero means no shake is pending; clearing it makes one burst fire at most one callback.
		if (lastShakeTimestamp > 0 && now - lastShakeTimestamp > GAP) {
			
			lastShakeTimestamp = 0;
			// Example: a callback at 10000 ms blocks others until now passes 12000 ms, and a burst
			// ending inside that window is dropped.
			if (callback != null && lastTrigeredEvent < now - GAP_BETWEEN_VALID) {
				lastTrigeredEvent = now;
				callback.shaked();
			}
		}
	}
}
