/*
 * Supplies strings for an about screen. Version code, version name and build date are read from
 * the installed package, and each falls back to a localized string resource when lookup fails. The
 * two date methods format the current time or a given time with a caller's pattern and locale.
 */
package com.dorvolin.mbanking.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MySettingsAboutUtils {
	
	public static String functionGetVersionCode(Context mContext) {
		try {
			PackageManager mPackageManager = mContext.getPackageManager();
			PackageInfo mPackageInfo = mPackageManager.getPackageInfo(
					mContext.getPackageName(), 0);
			// versionCode is an int turned into text, so 12 becomes "12".
			return String.valueOf(mPackageInfo.versionCode);
		} catch (NameNotFoundException ex) {
			ex.printStackTrace();
		}
		return mContext.getString(R.string.about_msg_version_code);
	}

	public static String functionGetVersionName(Context mContext) {
		try {
			PackageManager mPackageManager = mContext.getPackageManager();
			PackageInfo mPackageInfo = mPackageManager.getPackageInfo(
					mContext.getPackageName(), 0);
			return mPackageInfo.versionName;
		} catch (NameNotFoundException ex) {
			ex.printStackTrace();
		}
		return mContext.getString(R.string.about_msg_version_name);
	}

	public static String functionGetBuildDate(Context mContext,
			Locale mLocale) {
		try {
			ApplicationInfo mApplicationInfo = mContext.getPackageManager()
					.getApplicationInfo(mContext.getPackageName(), 0);
			// The build date is the modification time of the classes.dex entry inside the
			// installed package file; a missing entry makes getTime throw, which is caught like
			// any other failure and yields the fallback string.
			ZipFile mZipFile = new ZipFile(mApplicationInfo.sourceDir);
			ZipEntry mZipEntry = mZipFile.getEntry("classes.dex");
			return AppConstants.BUILD_DATE_FORMATER.format(mZipEntry.getTime());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return mContext.getString(R.string.about_msg_build_date);
	}
	
	public static String functionGetDate(Locale mLocale, String strDateFormat) {
		Calendar mCalendar = Calendar.getInstance();
		// A new formatter is built on each call; an invalid pattern makes the SimpleDateFormat
		// constructor throw IllegalArgumentException, which is not caught here.
		return new SimpleDateFormat(strDateFormat, mLocale).format(mCalendar
				.getTime());
	}

	public static String functionGetDate(Locale mLocale, String strDateFormat, long _DateMilliSec) {
		// The long is taken as milliseconds since the epoch and passes through
		// DateFormat.format(Object), which accepts a Number.
		return new SimpleDateFormat(strDateFormat, mLocale).format(_DateMilliSec);
	}
}
