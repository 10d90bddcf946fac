/*
 * Streams a camera's live preview into this view's surface and binds a pair of zoom buttons to the
 * camera's zoom. The holder reports surface events back to this view. When the surface is created,
 * the preview starts. When the surface changes, the preview is stopped, and the preview size, zoom
 * listeners and auto flash, focus, scene and white balance settings are reapplied where supported
 * before the preview restarts. The camera is supplied by the caller and is not released here.
 */
package com.dorvolin.mbanking.utils;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ZoomControls;

import java.io.IOException;
import java.util.List;

@SuppressWarnings("deprecation")
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback
{
	private SurfaceHolder mSurfaceHolder;
	private android.hardware.Camera mCamera;
	private ZoomControls mZoomControls;

	/**
	 * Zoom state shared by both click listeners; reset to 0 each time surfaceChanged finds zoom
	 * supported.
	 */
	int currentZoomLevel = 0, maxZoomLevel = 0;

	public CameraPreview(Context context, android.hardware.Camera camera, ZoomControls zoomControls)
	{
		super(context);

		mCamera = camera;
		mZoomControls = zoomControls;
		mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback(this);
		// Push buffers were required for camera previews on older Android versions; newer versions
		// ignore this setting.
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// With no camera, no preview is attempted, and surfaceChanged bails out the same way.
		if (mCamera == null)
			return;
		try
		{
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();

		}
		catch (IOException e)
		{
			Log.d("Error", "Error setting camera preview: " + e.getMessage());
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int w, int h)
	{
		if (mSurfaceHolder.getSurface() == null || mCamera == null)
			return;
		
		try
		{
			// The preview is stopped before its parameters change; any failure is ignored so
			// reconfiguration still proceeds.
			mCamera.stopPreview();

		}
		catch (Exception e)
		{
		}
		
		// This one Parameters object is captured by both zoom listeners, so every zoom step
		// resends it together with the flash, focus, scene and white balance modes set below.
		final Camera.Parameters mParameters = mCamera.getParameters();
		
		if (mParameters != null)
		{
			List<Camera.Size> previewSizes = mParameters.getSupportedPreviewSizes();
			
			if (previewSizes != null && previewSizes.size() >= 1)
			{
				// Takes the first size in the camera's reported list, without comparing it to the
				// surface's w and h.
				Camera.Size previewSize = previewSizes.get(0);
				mParameters.setPreviewSize(previewSize.width, previewSize.height);
			}
			
			if(mParameters.isZoomSupported())
			{
				// Example: with a max zoom of 30, zoom-in steps from 0 up to 30 and stops there,
				// and zoom-out stops at 0.
				currentZoomLevel = 0;
				maxZoomLevel = mParameters.getMaxZoom();
				
				mZoomControls.setIsZoomInEnabled(true);
				mZoomControls.setIsZoomOutEnabled(true);
				
				mZoomControls.setOnZoomInClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (currentZoomLevel < maxZoomLevel)
						{
							currentZoomLevel++;
							mParameters.setZoom(currentZoomLevel);
							mCamera.setParameters(mParameters);
						}
						
					}
				});
				
				mZoomControls.setOnZoomOutClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (currentZoomLevel > 0)
						{
							currentZoomLevel--;
							mParameters.setZoom(currentZoomLevel);
							mCamera.setParameters(mParameters);
						}
					}
				});
			}
			else
				mZoomControls.setVisibility(GONE);
			
			if (isSupported(Camera.Parameters.FLASH_MODE_AUTO, mParameters.getSupportedFlashModes()))
				mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
			if (isSupported(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE, mParameters.getSupportedFocusModes()))
				mParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			if (isSupported(Camera.Parameters.SCENE_MODE_AUTO, mParameters.getSupportedSceneModes()))
				mParameters.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
			if (isSupported(Camera.Parameters.WHITE_BALANCE_AUTO, mParameters.getSupportedWhiteBalance()))
				mParameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
			// Exposure compensation 0 means no exposure adjustment.
			mParameters.setExposureCompensation(0);
			
			mCamera.setParameters(mParameters);
		}
		
		try
		{
			// The holder is reattached and the preview restarted; errors are only logged.
			mCamera.setPreviewDisplay(mSurfaceHolder);
			mCamera.startPreview();

		}
		catch (Exception e)
		{
			Log.d("Error", "Error starting camera preview: " + e.getMessage());
		}
	}

	private static boolean isSupported(String value, List<String> supported)
	{
		// A null list counts as unsupported.
		return supported != null && supported.contains(value);
	}
}
