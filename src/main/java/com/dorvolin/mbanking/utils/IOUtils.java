package com.dorvolin.mbanking.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Helpers that download images, rescale them for screen density and save them under the app's
 * files directory.
 */
public class IOUtils {

	/** Icon sizes in pixels per screen density */
	private static final int PREFERED_HDPI_ICON_SIZE = 72;
	private static final int PREFERED_MDPI_ICON_SIZE = 48;
	private static final int PREFERED_LDPI_ICON_SIZE = 24;
	private static final int PREFERED_XHDPI_ICON_SIZE = 96;
	private static final int PREFERED_XXHDPI_ICON_SIZE = 128;
	private static final int PREFERED_HDPI_TAB_ICON_SIZE = 64;
	private static final int PREFERED_MDPI_TAB_ICON_SIZE = 24;
	private static final int PREFERED_LDPI_TAB_ICON_SIZE = 22;
	private static final int PREFERED_XHDPI_TAB_ICON_SIZE = 96;
	private static final int PREFERED_XXHDPI_TAB_ICON_SIZE = 128;
	/**
	 * Shared mutable sizes, reset on every download from the current display density.
	 */
	private static int PREFERRED_ICON_SIZE =  PREFERED_MDPI_ICON_SIZE;
	private static int PREFERRED_TAB_ICON_SIZE = PREFERED_MDPI_TAB_ICON_SIZE;

	
	private IOUtils() {}
	
	public static void downloadStreamFromUrl( Context ctx, String url, OutputStream stream ) throws IOException {
		URL fileUrl = new URL( url );
		HttpURLConnection httpConnection = (HttpURLConnection) fileUrl.openConnection();
		httpConnection.setConnectTimeout(120000);//TimeOut 2 minutes
		httpConnection.setRequestMethod("GET");

		// Output is not enabled on a GET request; the body is read, never written.
		httpConnection.setDoOutput(false);
		httpConnection.connect();

		InputStream fileInputStream = httpConnection.getInputStream();
		// The response is decoded as a bitmap; a stream that is not an image yields null and an
		// IOException is thrown.
		Bitmap mBitMapOriginal = BitmapFactory.decodeStream(fileInputStream);
		if (mBitMapOriginal == null) {
			throw new IOException("Response could not be decoded as an image: " + url);
		}
		Display display = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        @SuppressWarnings("deprecation")
		DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        switch (metrics.densityDpi) {

        case DisplayMetrics.DENSITY_LOW:
            PREFERRED_ICON_SIZE = PREFERED_LDPI_ICON_SIZE;
            PREFERRED_TAB_ICON_SIZE = PREFERED_LDPI_TAB_ICON_SIZE;
            break;

        case DisplayMetrics.DENSITY_MEDIUM:
            PREFERRED_ICON_SIZE = PREFERED_MDPI_ICON_SIZE;
            PREFERRED_TAB_ICON_SIZE = PREFERED_MDPI_TAB_ICON_SIZE;
            break;

        case DisplayMetrics.DENSITY_HIGH:
            PREFERRED_ICON_SIZE = PREFERED_HDPI_ICON_SIZE;
            PREFERRED_TAB_ICON_SIZE = PREFERED_HDPI_TAB_ICON_SIZE;
            break;

        case DisplayMetrics.DENSITY_XHIGH:
            PREFERRED_ICON_SIZE = PREFERED_XHDPI_ICON_SIZE;
            PREFERRED_TAB_ICON_SIZE = PREFERED_XHDPI_TAB_ICON_SIZE;
            break;

        case DisplayMetrics.DENSITY_XXHIGH:
            PREFERRED_ICON_SIZE = PREFERED_XXHDPI_ICON_SIZE;
            PREFERRED_TAB_ICON_SIZE = PREFERED_XXHDPI_TAB_ICON_SIZE;
            break;

        default:
        	PREFERRED_ICON_SIZE = PREFERED_MDPI_ICON_SIZE;
        	PREFERRED_TAB_ICON_SIZE = PREFERED_MDPI_TAB_ICON_SIZE;
            break;
        }
        // Any URL containing "Tab" is scaled to the tab icon size; the match is case-sensitive and
        // covers the whole URL.
        if(fileUrl.toString().contains("Tab")){
        	mBitMapOriginal = Bitmap.createScaledBitmap(mBitMapOriginal,
        			PREFERRED_TAB_ICON_SIZE, PREFERRED_TAB_ICON_SIZE, true);
        }else{
			mBitMapOriginal = Bitmap.createScaledBitmap(mBitMapOriginal,
		                PREFERRED_ICON_SIZE, PREFERRED_ICON_SIZE, true);
        }
		// Always re-encoded as PNG at quality 100, whatever format was downloaded; the stream is
		// left open for the caller.
		mBitMapOriginal.compress(Bitmap.CompressFormat.PNG, 100, stream);
	}
	
	public static void downloadFileFromUrl( Context ctx, String url, File targetFile ) throws IOException {
		// The file is created, or emptied, before the download starts, so a failed download leaves
		// an empty or partial file.
		FileOutputStream outputStream = new FileOutputStream( targetFile );
		try {
			downloadStreamFromUrl( ctx, url, outputStream );
		} finally {
			outputStream.close();
		}
	}
	
	/**
	 * 
	 * @param ctx
	 * @param url - URL of the file to download
	 * @param destinationDir - directory under the app's files directory to save the file in
	 * @param overwrite true - will download file even if file already exists in target location 
	 * @return true if file was downloaded successfully - false otherwise
	 */
	public static boolean downloadFile( Context ctx, String url, String destinationDir, boolean overwrite ) {
		try {
			String fileName = getFileName(url);

			File saveDir = createDir(ctx, destinationDir, null);
			File targetFile = new File(saveDir, fileName);
			// An existing file is kept unless overwrite is set, and that case still reports
			// success.
			if (!targetFile.exists() || overwrite) {
				downloadFileFromUrl(ctx, url, targetFile);
			}
			
			return true;
		} catch (MalformedURLException e) {
			// The message alone is logged, without the stack trace.
			Log.e("IO", e.getMessage());
		} catch (IOException e) {
			Log.e("IO", "Error at downloading/saving resource", e);
		}
		
		return false;
	}
	
	/**
	 * Same as downloadFile, but failures reach the caller instead of returning false.
	 */
	public static boolean downloadFileOrThrow( Context ctx, String url, String destinationDir, boolean overwrite ) throws IOException {
		
		String fileName = getFileName(url);
		
		File saveDir = createDir(ctx, destinationDir, null);
		File targetFile = new File(saveDir, fileName);
		if (!targetFile.exists() || overwrite) {
			downloadFileFromUrl(ctx, url, targetFile);
		}
		
		return true;
	}
	
	public static String getFileName( String url ) {
		int sepInd = url.lastIndexOf('/');
		int endInd = url.length();
		return url.substring(sepInd+1, endInd);
	}
	
	/**
	 * 
	 * @param ctx
	 * @param name - name of the directory to create
	 * @param upperDir - directory who should be parent of newly created directory
	 * @return existing or newly created dir
	 */
	public static File createDir( Context ctx, String name, File upperDir ) {
		File dir;

		if (upperDir != null) {
			dir = new File(upperDir, name);
		} else {
			// Without a parent, the directory is resolved inside the app's private files area.
			dir = ctx.getFileStreamPath(name);
		}
		if (!dir.exists()) {
			// The mkdirs result is not checked, so a directory that could not be created is still
			// returned.
			dir.mkdirs();
		}
		
		return dir;
	}
	
}
