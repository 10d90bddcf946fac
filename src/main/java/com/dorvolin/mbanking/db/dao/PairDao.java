/*
 * Stores name/value string pairs in the pair table, encoding each value with CryptoUtils under two
 * fixed key strings on write and decoding it with the same strings on read. persistPair encodes
 * the value, builds a where clause that matches on name and hands both to the inherited persist.
 * get and exists both go through findPairByName, so the name is the lookup key for every read.
 * PaymentMethodDao and PaymentTransactionDao read their activation code from here under the name
 * "activation_code_key".
 */
package com.dorvolin.mbanking.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvolin.mbanking.db.SqliteAdapter;
import com.dorvolin.mbanking.model.Pair;
import com.dorvolin.mbanking.utils.CryptoUtils;

public class PairDao extends Dao<Pair> {
	
	public static final String TABLE_NAME = "pair";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_VALUE = "value";
	
	public static final String SENTENCE_CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ("
			+ COLUMN_ID + " integer primary key autoincrement,"
			+ COLUMN_NAME + " text not null," 
			+ COLUMN_VALUE + " text"  + ");";

	
	public PairDao(SqliteAdapter sqliteAdapter) {
		super(sqliteAdapter, TABLE_NAME);
	}

	@Override
	public Pair mapFromValidFullCursor(Cursor cursor) {
		Integer id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
		String name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
		// These key strings must match the ones in persistPair exactly, or the stored value will
		// not decode back to what was written.
		String value = CryptoUtils.decodeString("5678", "8765", cursor.getString(cursor.getColumnIndex(COLUMN_VALUE))); 

		return new Pair(id, name, value);
	}

	public String get(String name) {
		Pair pair = findPairByName(name);
		
		// Returns null when no row has this name, and also when the found pair holds a null value.
		return (pair == null) ? null : pair.getValue();
	}
	
	public long persistPair(String name, String value) {
		// -1 is returned when either argument is null, and nothing is written in that case.
		long result = -1;
		
		if (name != null && value != null) {
			
			String valueEncoded = CryptoUtils.encodeString("5678", "8765", value);
		
			Pair pair = new Pair(name, valueEncoded);
			// Quotes in the name are doubled so the where clause stays a plain literal
			String where = " " + COLUMN_NAME + " = '" + name.replace("'", "''") + "' ";
		
			// The name stays plain so findPairByName can match it by column; only the value is
			// encoded.
			result = persist(pair, where);
		}
		
		return result;
	}

	@Override
	public ContentValues asContentValues(Pair value) {
		ContentValues contentValues = new ContentValues();
		Integer id = value.getId();
		
		// A null id is left out so the database assigns one through autoincrement.
		if (id != null) {
			contentValues.put(COLUMN_ID, id);
		}

		contentValues.put(COLUMN_NAME, value.getName());
		contentValues.put(COLUMN_VALUE, value.getValue());
		
		return contentValues;
	}

	@Override
	public boolean exists(Pair pair) {
		boolean result = false;
		
		if (pair != null) {
			Pair returnedValue = findPairByName(pair.getName());
			
			// Matches on name only, so a stored pair with the same name but a different value
			// still counts as existing.
			result = (returnedValue == null) ? false : true;
		}
		
		return result;	
	}

	public Pair findPairByName(String name) {
		return findByColumn(COLUMN_NAME, name);
	}
}
