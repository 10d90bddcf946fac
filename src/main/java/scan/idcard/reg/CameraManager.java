/*
 * Keeps one shared camera controller that opens the camera on a preview surface, picks preview and
 * picture sizes, and on request focuses, captures, crops and saves a JPEG. Callers run init, get,
 * openDriver, startPreview and then requestBcrFocused. The autofocus callback calls camera, which
 * writes location and rotation parameters and calls takePicture. JpegBcrPictureCallback then
 * closes the camera, writes the cropped image to Global.myImageFile, upscales it on a worker
 * thread and sends message 2 to the stored handler. Settings and results pass through Global
 * statics, and two location listeners keep the latest fix that location parameters are taken from.
 */
package scan.idcard.reg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Also a SensorEventListener, whose callback only updates the shake fields while takePicing is
 * true.
 */
final class CameraManager implements SensorEventListener{
    /**
     * Created once by init; get returns null until init has run.
     */
    private static CameraManager mCameraManager;
    /**
     * Largest change on any axis between two sensor readings that still does not count as a shake.
     */
    private static float DIF = 0.5f;
    
    private final Context mContext;
    private Camera mCamera;
    private boolean mPreviewing;
    private Camera.Parameters mParameters;
    private ImageView mGpsIndicator;
    
    private Point mScreenPixels;
    private Handler mBcrFocusHandler;
    
    /**
     * All three zero means no previous reading, so the first event only stores its values.
     */
    private float x = 0, y = 0, z = 0;
    private boolean takePicing = false;    
    private boolean isShake = false;
    public boolean mCameraFinish;
    /**
     * Gates both the location lookup in camera and the GPS indicator updates in the listeners.
     */
    public boolean mRecordLocation;

    private CameraManager(Context context) {
        mContext = context;
        mCamera = null;
        mPreviewing = false;
    }

    /**
     * Only the first context is kept; later calls leave the existing instance in place.
     */
    public static void init(Context context) {
        if (mCameraManager == null) {
        	mCameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return mCameraManager;
    }

    /**
     * Computed once from the default display and cached, so later rotations do not change the
     * stored width and height.
     */
    private Point getScreenPixels() {
        if (mScreenPixels == null) {
        	WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        	Display display = manager.getDefaultDisplay();
        	mScreenPixels = new Point(display.getWidth(), display.getHeight());
        }
        return mScreenPixels;
    }

    /**
     * Does nothing if a camera is already open. A preview display failure is only printed, and
     * parameters are still applied. getScreenPixels must run first because setCameraParameters
     * reads mScreenPixels.
     */
    public void openDriver(SurfaceHolder holder) {
        if (mCamera == null) {
        	mCamera = Camera.open();
        	
        	if (mCamera != null) {
        		try {
        			mCamera.setPreviewDisplay(holder);
        		} catch (IOException e) {
        			e.printStackTrace();
        		}
        		
	        	getScreenPixels();
	        	setCameraParameters();
        	}
        }
    }

    public void closeDriver() {
        if (mCamera != null) {
        	// mPreviewing is reset with the release so that startPreview works again after the
        	// next openDriver.
        	mCamera.release();
        	mCamera = null;
        	mPreviewing = false;
        }
    }
    
    private void setCameraParameters() {
    	mParameters = mCamera.getParameters();
    	System.out.println(" CM: setting params...");
    	List<Camera.Size> previewsize = mParameters.getSupportedPreviewSizes();
    	
        if (previewsize != null) {
        	List<Integer> width = new ArrayList<Integer>();
            // Uses the longer screen side, so portrait and landscape screens pick the same preview
            // size.
            int screen_width = Math.max(mScreenPixels.x, mScreenPixels.y);
            int size = previewsize.size();
            
            System.out.printf("\r\n CM: preview count=%d, size= ", size);
        	for (int i = 0; i < size;i++) {
        		width.add(previewsize.get(i).width);
        		System.out.printf("%d ", previewsize.get(i).width);
        	}
        	
        	System.out.println();
        	Collections.sort(width);
        	int index = Collections.binarySearch(width, screen_width);
        	// binarySearch returns -(insertionPoint)-1 on a miss, so this gives the largest width
        	// below the screen. Example: widths [640,1280,1920] and screen 1500 return -3, giving
        	// index 1 and width 1280. If every width is larger, index becomes -1 and the default
        	// preview size stays.
        	if (index < 0) {
                index = (-index) - 2;
            }

        	if (index > -1) {
        		int preview_width = width.get(index);
        		// When several sizes share a width, the first one listed supplies the height.
        		for (int i = 0; i < size;i++) {
            		if (previewsize.get(i).width == preview_width) {
                		mParameters.setPreviewSize(previewsize.get(i).width, previewsize.get(i).height);
						break;
					}
            	}
        	}
        }
    	
    	List<Camera.Size> picturesize = mParameters.getSupportedPictureSizes();
    	
        if (picturesize != null) {
        	List<Integer> pic_width = new ArrayList<Integer>();
            int pic_size = picturesize.size();
            
            System.out.printf("\r\n CM: picture count=%d, size= ", pic_size);
        	for (int i = 0; i < pic_size;i++) {
        		pic_width.add(picturesize.get(i).width);
        	}
        	
        	System.out.println();
        	Collections.sort(pic_width);
        	int pic_index = Collections.binarySearch(pic_width, Global.gRatioX);
        	// On a miss this gives the insertion point, the smallest width above gRatioX. Example:
        	// [1024,2048,3264] with 1600 returns -2, so index 1 picks 2048. The JPEG callback
        	// crops gRatioX by gRatioY from the top-left corner of this picture.
        	if (pic_index < 0) {
        		pic_index = (-pic_index) - 1;
            }

        	if (pic_index > -1) {
        		// A gRatioX larger than every supported width falls back to the largest width.
        		if (pic_index >= pic_width.size()) {
        			pic_index = pic_width.size() - 1;
				}

        		int picture_width = pic_width.get(pic_index);
        		for (int i = 0; i < pic_size;i++) {
            		if (picturesize.get(i).width == picture_width) {
                		mParameters.setPictureSize(picturesize.get(i).width, picturesize.get(i).height);
						break;
					}
            	}
        	}
        }
    	// Flash and focus modes from Global are applied only when the camera lists them; otherwise
    	// the camera keeps its own default.
    	List<String> mListFlashModes = mParameters.getSupportedFlashModes();
    	if (mListFlashModes != null && mListFlashModes.contains(Global.mFlashMode))
    		mParameters.setFlashMode(Global.mFlashMode);
    	List<String> mListFocusModes = mParameters.getSupportedFocusModes();
    	if (mListFocusModes != null && mListFocusModes.contains(Global.mFocusMode))
    		mParameters.setFocusMode(Global.mFocusMode);
        mCamera.setParameters(mParameters);
    	System.out.println(" CM: set params ok...");
    }

    public void startPreview() {
        if (mCamera != null && !mPreviewing) {
        	mCamera.startPreview();
            mPreviewing = true;
        }
    }

    public void stopPreview() {
        // Clearing mBcrFocusHandler makes any JPEG callback still pending return without writing a
        // file or sending a message.
        if (mCamera != null && mPreviewing) {
        	mCamera.setPreviewCallback(null);
        	mCamera.stopPreview();
        	mBcrFocusHandler = null;
            mPreviewing = false;
        }
    }

    /**
     * Has no effect unless the preview is running. The handler is stored so that the JPEG callback
     * can report to it.
     */
    public void requestBcrFocused(Handler handler, int message) {
        if (mCamera != null) {
	        if (mPreviewing) {
	        	mBcrFocusHandler = handler;
	        	mCamera.autoFocus(BcrFocusCallback);
	        }
        }
    }

    private final Camera.AutoFocusCallback BcrFocusCallback = new Camera.AutoFocusCallback() {
        // The focused flag is ignored, so the capture goes ahead even when focusing failed.
        public void onAutoFocus(boolean focused, Camera camera) {
        	CameraManager.this.camera(true);
        }
    };
    
    private final class ShutterCallback implements Camera.ShutterCallback {
        public void onShutter() {
        }
    }

    private final class RawPictureCallback implements Camera.PictureCallback {
        public void onPictureTaken(byte[] rawData, Camera camera) {
        }
    }

    private final class JpegBcrPictureCallback implements Camera.PictureCallback {
        /**
         * The location is not used here; it reaches the image only through the parameters set in
         * camera.
         */
        public JpegBcrPictureCallback(Location loc) {
            
        }

        public void onPictureTaken(byte[] jpegData, Camera camera) {
                                
            if (mBcrFocusHandler != null && jpegData != null) {               
                // The camera is released before decoding, so openDriver must be called again
                // before another preview.
                closeDriver();
            	File file = new File(Global.myImageFile);
            	if(file.exists()){
            		file.delete();	
            	}
                Global.mIsTakingPhoto = false;

                try {
                	if (Global.mProcBmp != null) {
                		Global.mProcBmp.recycle();
                		Global.mProcBmp = null;
            		}
                	
                	FileOutputStream out = new FileOutputStream(Global.myImageFile);
                	// Decodes the full picture, then keeps only the top-left gRatioX by gRatioY
                	// region, compressed at Global.gCompress quality.
                	Global.mProcBmp = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length);
                	Global.mProcBmp = Bitmap.createBitmap(Global.mProcBmp, 0, 0, Global.gRatioX, Global.gRatioY);
                	Global.mProcBmp.compress(Bitmap.CompressFormat.JPEG, Global.gCompress, out);
                    out.flush();
                    out.close();
                    System.out.println(" CM: write jpeg file ok...");
                    new Thread() {
						@Override
						public void run() {
							// Scales to a width of 1600 and writes to IMAGE_FOLDER plus
							// myImageName. Example: gRatioX 800 gives k = 2.0, so 800x600 becomes
							// 1600x1200. Message 2 below is sent without waiting for this thread.
							if (Global.gRatioX < 1600) {
								zoom(Global.mProcBmp, Global.IMAGE_FOLDER + Global.myImageName, 1600f / Global.gRatioX);
							}
							
							Global.mIsTakingPhoto = false;
						}
					}.start();
		        } catch (FileNotFoundException e) {
		        	// Every caught failure clears mIsTakingPhoto, and message 2 is still sent
		        	// afterwards.
		        	Global.mIsTakingPhoto = false;
		        	System.out.println(" CM: file not found...");
		        } catch (IOException e) {
		        	Global.mIsTakingPhoto = false;
		        	System.out.println(" CM: write jpeg file fail...");
		        } catch (NullPointerException e) {
		        	Global.mIsTakingPhoto = false;
		        	System.out.println(" CM: decode byte array fail...");
		        }

                Message message = new Message();
            	message.what = 2;
            	mBcrFocusHandler.sendMessage(message);

                System.out.println(" CM: done...");
            }
        }
    }

    /**
     * GPS comes first, so getCurrentLocation prefers a valid GPS fix over a network fix.
     */
    LocationListener[] mLocationListeners = new LocationListener[] {
            new LocationListener(LocationManager.GPS_PROVIDER),
            new LocationListener(LocationManager.NETWORK_PROVIDER)
        };

    private class LocationListener implements android.location.LocationListener {
        boolean mValid = false;
        Location mLastLocation;
        String mProvider;

        public LocationListener(String provider) {
            mProvider = provider;
            mLastLocation = new Location(mProvider);
        }

        public void onLocationChanged(Location newLocation) {
            // A fix at exactly 0,0 is treated as no fix and leaves the previous state unchanged.
            if (newLocation.getLatitude() == 0.0f
                    && newLocation.getLongitude() == 0.0f) {
                return;
            }
            if (mRecordLocation && LocationManager.GPS_PROVIDER.equals(mProvider)) {
            	mGpsIndicator.setVisibility(View.VISIBLE);
            }
            // Copies into the existing object, so current() keeps returning the same Location
            // instance.
            mLastLocation.set(newLocation);
            mValid = true;
        }

        public void onProviderEnabled(String provider) {
        }

        public void onProviderDisabled(String provider) {
            mValid = false;
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
            switch (status) {
            // Both states invalidate the fix; becoming available again does not restore it, only
            // the next onLocationChanged does.
            case LocationProvider.OUT_OF_SERVICE:
            case LocationProvider.TEMPORARILY_UNAVAILABLE:
                mValid = false;
                if (mRecordLocation && LocationManager.GPS_PROVIDER.equals(provider)) {
                    mGpsIndicator.setVisibility(View.INVISIBLE);
                }
                break;
            }
        }

        public Location current() {
            return mValid ? mLastLocation : null;
        }
    }

    private void camera(boolean captureOnly) {
        // takePicture stops the preview, so the flag is cleared to let startPreview run again.
        mPreviewing = false;
        Location loc = null;
        if (mRecordLocation) {
            loc = getCurrentLocation();
        }
        mParameters = mCamera.getParameters();
        // Sets the quality of the camera's own JPEG, before the callback recompresses it with
        // Global.gCompress.
        mParameters.setJpegQuality(95);
        setParameters(loc, mParameters);
        mCamera.setParameters(mParameters);
        mCamera.takePicture(new ShutterCallback(), new RawPictureCallback(), new JpegBcrPictureCallback(loc));
    }

    private Location getCurrentLocation() {
        // go in best to worst order
        for (int i = 0; i < mLocationListeners.length; i++) {
            Location l = mLocationListeners[i].current();
            if (l != null) return l;
        }
        
        return null;
    }
    
    private void setParameters(Location loc, Camera.Parameters parameters) {
        parameters.set("rotation", 0);
        
        // GPS keys from an earlier capture are cleared so a stale fix is not written when no
        // location is available now.
        parameters.remove("gps-latitude");
        parameters.remove("gps-longitude");
        parameters.remove("gps-latitude");
        parameters.remove("gps-timestamp");

        if (loc != null) {
            double lat = loc.getLatitude();
            double lon = loc.getLongitude();
            boolean hasLatLon = (lat != 0.0d) || (lon != 0.0d);

            if (hasLatLon) {
                String latString = String.valueOf(lat);
                String lonString = String.valueOf(lon);
                parameters.set("gps-latitude", latString);
                parameters.set("gps-longitude", lonString);
                if (loc.hasAltitude()) {
                    parameters.set("gps-altitude",String.valueOf(loc.getAltitude()));
                } else {
                    // no altitude information, so a placeholder of 0 is set
                    parameters.set("gps-altitude", "0");
                }
                
                if (loc.getTime() != 0) {
                    // Location.getTime() is UTC in milliseconds.
                    // gps-timestamp is UTC in seconds.
                    long utcTimeSeconds = loc.getTime() / 1000L;
                    parameters.set("gps-timestamp", String.valueOf(utcTimeSeconds));
                }
            }
        }
    }
    
    /**
     * Scales both axes by k and writes a JPEG at quality 50. Returns 1 on success and -1 on a file
     * error. The source bitmap is left for the caller to manage.
     */
    private int zoom(Bitmap srcbmp, String szFilenameOut, float k) {
		int width = srcbmp.getWidth();
		int height = srcbmp.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(k, k);
		
		try {
			Bitmap resizedBitmap = Bitmap.createBitmap(srcbmp, 0, 0,
					width, height, matrix, true);
			FileOutputStream out = new FileOutputStream(szFilenameOut);
			resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
			out.flush();
			out.close();
			resizedBitmap.recycle();		
			System.out.println(" CM: resize jpeg file ok...");
			return 1;			
		} catch (FileNotFoundException e) {
			System.out.println(" CM: FileNotFoundException...");
		} catch (IOException e) {
			System.out.println(" CM: IOException...");
		}
		return -1;
	}
    
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
    
    public void onSensorChanged(SensorEvent event) {
    	if (takePicing) {
	    	if (x != 0 || y != 0 || z != 0) {
	    		// Computes the per-axis change from the previous reading. Example: x going from
	    		// 9.8 to 9.1 gives 0.7, which exceeds DIF (0.5) and sets isShake.
	    		x -= event.values[0];
	    		y -= event.values[1];
	    		z -= event.values[2];
	    		
	    		if ((x > 0 ? x : -x) > DIF || (y > 0 ? y : -y) > DIF || (z > 0 ? z : -z) > DIF) { // shake detected
	    			isShake = true;
	    		}
	    	}
	    	
    		x = event.values[0];
    		y = event.values[1];
    		z = event.values[2];
    	}
    }    
}
