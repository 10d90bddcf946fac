/*
 * Reads text from app assets or raw resources through the stored Context and returns it as a
 * String, or an empty string when anything fails. readAssetsFile and readRawFile join lines as
 * readLine returns them, so line breaks are lost. readAssetsHtml copies the asset into a private
 * app file and rereads it to keep them.
 */
package com.dorvolin.mbanking.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LocalFileReader {

	private Context mContext;
	
	public LocalFileReader(Context ctx){
		mContext = ctx;
	}

	public String readAssetsFile(String strFileName) {
		String mStrContent = "";
		try {
			AssetManager mAssetManager = mContext.getAssets();
			InputStream mInputStream = mAssetManager.open(strFileName);
			BufferedReader mBufferedReader = new BufferedReader(
					new InputStreamReader(mInputStream));
			StringBuilder mStringBuilder = new StringBuilder();
			String mStrLine;
			// readLine strips line terminators, so a two-line asset "a\nb" comes back as "ab".
			while ((mStrLine = mBufferedReader.readLine()) != null) {
				mStringBuilder.append(mStrLine);
			}
			mStrContent = mStringBuilder.toString();
			mBufferedReader.close();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return mStrContent;
	}
	
	public String readAssetsHtml(String strFileName) {
		String mStrContent = "";
		try {
			AssetManager mAssetManager = mContext.getAssets();
			// MODE_PRIVATE creates or truncates a file of the same name in the app's private files
			// directory; each line is written to it with "\n" appended.
			FileOutputStream fos = mContext.openFileOutput(strFileName, Context.MODE_PRIVATE);
			InputStream mInputStream = mAssetManager.open(strFileName);
			BufferedReader mBufferedReader = new BufferedReader(
					new InputStreamReader(mInputStream));
			StringBuilder mStringBuilder = new StringBuilder();
			String mStrLine;
			while ((mStrLine = mBufferedReader.readLine()) != null) {
				mStringBuilder.append(mStrLine);
				fos.write(new StringBuilder().append(mStrLine).append("\n")
						.toString().getBytes());
			}
			mStrContent = mStringBuilder.toString();
			mBufferedReader.close();
			
			fos.close();
			
			// The copy is reread only after fos.close, so all of it has been written; this second
			// pass replaces mStrContent with line-broken text such as "a\nb\n".
			BufferedReader inputReader = new BufferedReader(new InputStreamReader(
					mContext.openFileInput(strFileName)));
	        StringBuffer stringBuffer = new StringBuffer();
	        String inputString;
	        while ((inputString = inputReader.readLine()) != null) {
	            stringBuffer.append(inputString + "\n");
	        }
	        inputReader.close();
	        mStrContent = stringBuffer.toString();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return mStrContent;
	}

	/**
	 * getExchangeRates reads its exchange rate XML through this; any exception, such as an unknown
	 * resource id, is printed and leaves the result empty.
	 */
	public String readRawFile(int intResID) {
		String mStrDecoded = "";
		try {
			InputStream mInputStream = mContext.getResources().openRawResource(
					intResID);
			BufferedReader mBufferedReader = new BufferedReader(
					new InputStreamReader(mInputStream));
			StringBuilder mStringBuilder = new StringBuilder();
			String mStrLine;
			while ((mStrLine = mBufferedReader.readLine()) != null) {
				mStringBuilder.append(mStrLine);
			}
			mStrDecoded = mStringBuilder.toString();
			mBufferedReader.close();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return mStrDecoded;
	}

}
