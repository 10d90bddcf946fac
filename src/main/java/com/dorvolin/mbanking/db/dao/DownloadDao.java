/*
 * Maps Download beans to the downloads table and hands out the next download by priority. Rows are
 * matched by URL to decide between insert and update, and the id column is filled by SQLite's
 * autoincrement, not taken from the bean.
 */
package com.dorvolin.mbanking.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvolin.mbanking.db.SqliteAdapter;
import com.dorvolin.mbanking.model.Download;

public class DownloadDao extends Dao<Download>
{

	public static final String COLUMN_ID			= "_id";
	public static final String COLUMN_URL			= "url";
	public static final String COLUMN_DESTINATION	= "dest";
	public static final String COLUMN_ATTEMPTS		= "attempts";
	public static final String COLUMN_OVERWRITE		= "overwrite";
	public static final String COLUMN_PRIORITY		= "priority";
	
	public static final String TABLE_NAME				= "downloads";
	public static final String SENTENCE_CREATE_TABLE	= 	"CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + 
															      COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
															      COLUMN_URL + " TEXT," +
															      COLUMN_DESTINATION + " TEXT," + 
															      COLUMN_ATTEMPTS + " INTEGER," +
															      COLUMN_OVERWRITE + " BOOLEAN," +
															      COLUMN_PRIORITY + " INTEGER" +
															");";

	public DownloadDao(SqliteAdapter adapter)
	{
		super(adapter, TABLE_NAME);
	}

	/**
	 * A download counts as existing when any row has the same URL, whatever its id.
	 */
	@Override
	public boolean exists(Download value)
	{
		boolean result = false;
		if (value != null)
		{
			Download matched = findByColumn(COLUMN_URL, value.getUrl());
			
			if (matched != null)
				result = true;
		}
		
		return result;
	}

	/**
	 * The overwrite flag is read back as true only when the stored integer is 1.
	 */
	@Override
	protected Download mapFromValidFullCursor(Cursor cursor)
	{
		Download download = new Download();
		
		download.setId(cursor.getLong(cursor.getColumnIndex(COLUMN_ID)));
		download.setUrl(cursor.getString(cursor.getColumnIndex(COLUMN_URL)));
		download.setDst(cursor.getString(cursor.getColumnIndex(COLUMN_DESTINATION)));
		download.setAttempts(cursor.getInt(cursor.getColumnIndex(COLUMN_ATTEMPTS)));
		download.setPriority(cursor.getInt(cursor.getColumnIndex(COLUMN_PRIORITY)));
		download.setOverwrite(cursor.getInt(cursor.getColumnIndex(COLUMN_OVERWRITE)) == 1);
		
		return download;
	}

	/**
	 * The id is left out, so an insert gets a fresh autoincrement key and an update leaves the key
	 * unchanged; Android stores the Boolean overwrite flag as 1 or 0.
	 */
	@Override
	protected ContentValues asContentValues(Download value)
	{
		ContentValues values = new ContentValues();
		
		values.put(COLUMN_URL, value.getUrl());
		values.put(COLUMN_DESTINATION, value.getDst());
		values.put(COLUMN_ATTEMPTS, value.getAttempts());
		values.put(COLUMN_PRIORITY, value.getPriority());
		values.put(COLUMN_OVERWRITE, value.isOverwrite());
		
		return values;
	}

	/**
	 * Reads the single highest-priority row without removing it, so repeated calls return the same
	 * download until that row is deleted or its priority changes; the order among equal priorities
	 * is not fixed. The method is synchronized on this DAO instance. It returns null for an empty
	 * table, and the cursor is closed in both branches.
	 */
	public synchronized Download getNextDownload()
	{
		
		Download result = null;
		
		Cursor c = database.rawQuery("SELECT * FROM "+TABLE_NAME+" ORDER BY priority DESC LIMIT 1", null);
		if(c.moveToFirst())
		{
			result = mapFromValidFullCursor(c);			
			c.close();
		}
		else
			c.close();
		
		return result;
	}
	

}
