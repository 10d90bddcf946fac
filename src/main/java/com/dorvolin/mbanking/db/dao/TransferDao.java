/*
 * Persists Transfer objects in a SQLite table with three text columns plus an autoincrement key.
 * It supplies the row-to-object and object-to-row mappings that the Dao base class is
 * parameterised with, and SENTENCE_CREATE_TABLE holds the DDL for that table.
 */
package com.dorvolin.mbanking.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvolin.mbanking.db.SqliteAdapter;
import com.dorvolin.mbanking.model.Transfer;

public class TransferDao extends Dao<Transfer>
{
	public static final String TABLE_NAME = "transfersubjects";

	public static final String COLUMN_ID = "_id";
	
	public static final String COLUMN_SUBJECT_ID = "subjectId";

	/**
	 * The string value, not the constant's name, is the SQL column name, and it must match what
	 * SENTENCE_CREATE_TABLE created or reads and writes will miss the column.
	 */
	public static final String COLUMN_PAYMENTMETHOD_ID = "paymentmthodId";
	
	public static final String COLUMN_VENDOR_ID = "vendorId";

	public static final String SENTENCE_CREATE_TABLE = 
			"CREATE TABLE " + TABLE_NAME + " (" 
			+ COLUMN_ID + " integer primary key autoincrement,"
			+ COLUMN_SUBJECT_ID + " text,"
			+ COLUMN_PAYMENTMETHOD_ID + " text,"
			+ COLUMN_VENDOR_ID + " text "
			+ ");";	
	
	public TransferDao(SqliteAdapter sqlAdapter)
	{
		super(sqlAdapter, TABLE_NAME);
	}

	@Override
	protected Transfer mapFromValidFullCursor(Cursor cursor) 
	{
		// Columns are looked up by name, so their order in the table does not matter; the _id
		// column is not copied into the Transfer.
		Transfer mTransfer = new Transfer();
		mTransfer.setSubjectId(cursor.getString(cursor.getColumnIndex(COLUMN_SUBJECT_ID)));
		mTransfer.setPaymentMethodId(cursor.getString(cursor.getColumnIndex(COLUMN_PAYMENTMETHOD_ID)));
		mTransfer.setVendorId(cursor.getString(cursor.getColumnIndex(COLUMN_VENDOR_ID)));
		return mTransfer;
	}

	@Override
	protected ContentValues asContentValues(Transfer value) 
	{
		ContentValues mContentValues = new ContentValues();
		mContentValues.put(COLUMN_SUBJECT_ID, value.getSubjectId());
		mContentValues.put(COLUMN_PAYMENTMETHOD_ID, value.getPaymentMethodId());
		mContentValues.put(COLUMN_VENDOR_ID, value.getVendorId());
		return mContentValues;
	}

	@Override
	public boolean exists(Transfer value) 
	{
		return false;
	}

}
