/*
 * Maps Recipient objects to and from rows of the recipients table. Every field is written, nulls
 * included, and every column is read back by name with no decoding; exists reports false for any
 * argument.
 */
package com.dorvolin.mbanking.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvolin.mbanking.db.SqliteAdapter;
import com.dorvolin.mbanking.model.Recipient;

public class RecipientDao extends Dao<Recipient> {

	public static final String TABLE_NAME = "recipients";

	// Table columns
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_MCOMSYSCUSTID = "mcommerceSystemCustomerId";
	public static final String COLUMN_RECIPIENTNAME = "recipientName";
	public static final String COLUMN_MOBILENUMBER = "mobileNumber";
	public static final String COLUMN_PRODUCTCOMPMASK = "productCompatibilityMask";
	public static final String COLUMN_PRESENTABLEIDENTITY = "presentableIdentity";

	/**
	 * productCompatibilityMask is the only integer column besides _id; no column carries a NOT
	 * NULL constraint, so any field may be stored as NULL.
	 */
	public static final String SENTENCE_CREATE_TABLE = "CREATE TABLE "
			+ TABLE_NAME + " (" 
			+ COLUMN_ID	+ " integer primary key autoincrement,"
			+ COLUMN_MCOMSYSCUSTID + " text," 
			+ COLUMN_RECIPIENTNAME + " text,"
			+ COLUMN_MOBILENUMBER + " text,"
			+ COLUMN_PRODUCTCOMPMASK + " integer,"
			+ COLUMN_PRESENTABLEIDENTITY + " text" 
			+ " );";

	public RecipientDao(SqliteAdapter dbHelper) {
		super(dbHelper, TABLE_NAME);
	}

	@Override
	protected ContentValues asContentValues(Recipient recipient) {
		// Each field is put even when null, so a null getter result is written as an explicit NULL
		// instead of being skipped; _id is left out so the table assigns it.
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_MCOMSYSCUSTID, recipient.getMcomSysCutcId());
		cv.put(COLUMN_RECIPIENTNAME, recipient.getName());
		cv.put(COLUMN_MOBILENUMBER, recipient.getMobileNumber());
		cv.put(COLUMN_PRODUCTCOMPMASK, recipient.getPorductCompMask());
		cv.put(COLUMN_PRESENTABLEIDENTITY, recipient.getPresentableIdentity());
		return cv;
	}

	@Override
	protected Recipient mapFromValidFullCursor(Cursor cursor) {
		Recipient recipient = new Recipient();
		
		recipient.setId(cursor.getLong(cursor.getColumnIndex(COLUMN_ID)));
		recipient.setMcomSysCutcId(cursor.getString(cursor
				.getColumnIndex(COLUMN_MCOMSYSCUSTID)));
		recipient.setName(cursor.getString(cursor
				.getColumnIndex(COLUMN_RECIPIENTNAME)));
		recipient.setMobileNumber(cursor.getString(cursor
				.getColumnIndex(COLUMN_MOBILENUMBER)));
		// Read with getInt to match the integer type of its column.
		recipient.setPorductCompMask(cursor.getInt(cursor
				.getColumnIndex(COLUMN_PRODUCTCOMPMASK)));
		recipient.setPresentableIdentity(cursor.getString(cursor
				.getColumnIndex(COLUMN_PRESENTABLEIDENTITY)));

		return recipient;
	}

	@Override
	public boolean exists(Recipient object) {
		// No lookup is made; every Recipient is reported as not yet stored, whatever its contents.
		return false;
	}
}
