package com.dorvolin.mbanking.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.db.SqliteAdapter;
import com.dorvolin.mbanking.db.dao.PairDao;
import com.dorvolin.mbanking.utils.IOUtils;

import java.io.File;
import java.util.HashMap;

/**
 * Gives the icons downloaded at authorisation by their image name. AuthoriseDownload stores each
 * name with its link as a pair, and the Downloader saves the file under the "icons" directory by
 * the link's file name. Loaded icons are kept in memory until removed.
 */
public class ImageHelper {

	private static ImageHelper mInstance = null;

	private final Context mContext;

	private final HashMap<String, Bitmap> mMapIcons = new HashMap<String, Bitmap>();

	private ImageHelper(Context context) {
		// The application context is kept so the singleton never holds on to an Activity.
		mContext = context.getApplicationContext();
	}

	/**
	 * Synchronized so that two threads cannot make two instances; only the first caller's context
	 * is used.
	 */
	public static synchronized ImageHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ImageHelper(context);
		}
		return mInstance;
	}

	/**
	 * Returns the icon stored under the image name, or null when the name is null, unknown or its
	 * file is not (yet) downloaded.
	 */
	public synchronized Bitmap getIcon(String strName) {
		if (strName == null) {
			return null;
		}
		// Only decoded icons are cached. A miss goes back to the table and the disk on every call,
		// so an icon downloaded later is found without a restart.
		Bitmap mBitmapIcon = mMapIcons.get(strName);
		if (mBitmapIcon == null) {
			SqliteAdapter mSqliteAdapter = new SqliteAdapter(mContext);
			mSqliteAdapter.open();
			String mStrLink = new PairDao(mSqliteAdapter).get(strName);
			mSqliteAdapter.close();
			if (mStrLink != null) {
				File mFileIcon = new File(IOUtils.createDir(mContext, AppConstants.ICONS_DIR, null),
						IOUtils.getFileName(mStrLink));
				if (mFileIcon.exists()) {
					mBitmapIcon = BitmapFactory.decodeFile(mFileIcon.getAbsolutePath());
				}
			}
			if (mBitmapIcon != null) {
				mMapIcons.put(strName, mBitmapIcon);
			}
		}
		return mBitmapIcon;
	}

	/**
	 * Drops the icon of that name from memory; the file stays, so getIcon loads it again.
	 */
	public synchronized void removeIcon(String strName) {
		// Call this after a file is replaced so that the next getIcon decodes the new file.
		mMapIcons.remove(strName);
	}

}
