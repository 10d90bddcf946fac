/*
 * Sends one request body and returns the whole reply as a string in a single blocking call.
 * sendPostRequest encodes the XML, writes it with a fixed content length and reads the reply into
 * memory. It maps timeouts and unknown hosts to the exception types its callers expect and
 * disconnects in every case.
 */
package com.dorvolin.mbanking.net;

import com.dorvolin.mbanking.AppConstants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Sends the XML envelopes to the back-end at AppConstants.URL.
 */
public class HttpHandler {

	/**
	 * Only the static method is used; no instances.
	 */
	private HttpHandler() {
	}

	/**
	 * POSTs the XML as UTF-8 to AppConstants.URL (read at each call) and returns the reply body.
	 * A timeout is thrown as ConnectTimeoutException and an unreachable server as
	 * ConnectException, which CallResolver turns into 406 and 405.
	 */
	public static String sendPostRequest(String strXml) throws IOException {
		byte[] mByteRequest = strXml.getBytes(AppConstants.SERVER_ENCODING);
		HttpURLConnection mHttpConnection = (HttpURLConnection) new URL(AppConstants.URL).openConnection();
		try {
			mHttpConnection.setConnectTimeout(AppConstants.TIMEOUT);
			mHttpConnection.setReadTimeout(AppConstants.TIMEOUT);
			mHttpConnection.setRequestMethod("POST");
			mHttpConnection.setDoOutput(true);
			mHttpConnection.setRequestProperty("Content-Type", "text/xml; charset=" + AppConstants.SERVER_ENCODING);
			// The body size is known up front, so it is sent with that Content-Length rather than
			// buffered or chunked.
			mHttpConnection.setFixedLengthStreamingMode(mByteRequest.length);

			OutputStream mOutputStream = mHttpConnection.getOutputStream();
			mOutputStream.write(mByteRequest);
			mOutputStream.close();

			// A reply status of 400 or above makes getInputStream throw an IOException, so an
			// error page is never returned as a body.
			InputStream mInputStream = mHttpConnection.getInputStream();
			ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();
			byte[] mByteBuffer = new byte[4096];
			int mIntRead;
			while ((mIntRead = mInputStream.read(mByteBuffer)) != -1) {
				mByteArrayOutputStream.write(mByteBuffer, 0, mIntRead);
			}
			mInputStream.close();
			// Decoding waits until every byte is in, so a multi-byte character split across two
			// 4096-byte reads stays whole.
			return mByteArrayOutputStream.toString(AppConstants.SERVER_ENCODING);
		} catch (SocketTimeoutException e) {
			ConnectTimeoutException mTimeoutException = new ConnectTimeoutException(e.getMessage());
			mTimeoutException.initCause(e);
			throw mTimeoutException;
		} catch (UnknownHostException e) {
			ConnectException mConnectException = new ConnectException(e.getMessage());
			mConnectException.initCause(e);
			throw mConnectException;
		} finally {
			// Runs after a return and after any exception, including the two rethrown above.
			mHttpConnection.disconnect();
		}
	}

}
