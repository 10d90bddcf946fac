/*
 * Opens an input stream on a URL and returns null instead of throwing when the URL is malformed or
 * the connection fails. Nothing here closes the stream, so the caller owns it.
 */
package com.dorvolin.mbanking.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class KmlGoogle {
	
	public static InputStream getKmlFile(String mKmlFile) {
		InputStream is = null;
		try {
			is = getStream(mKmlFile);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return is;
	}

	private static InputStream getStream(String strUrl) {
		InputStream mIs = null;
		try {
			URL mUrl = new URL(strUrl);
			URLConnection mUrlConn = mUrl.openConnection();
			mIs = mUrlConn.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return mIs;
	}
}
