/*
 * Maps KeyWord objects to rows of the keyword table, a string store where each row pairs a key
 * with a word. Both lookups go through the inherited findByColumn on the key column.
 * asContentValues turns an object into a row for writing, and mapFromValidFullCursor rebuilds one
 * from the cursor's current row.
 */
package com.dorvolin.mbanking.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvolin.mbanking.db.SqliteAdapter;
import com.dorvolin.mbanking.model.KeyWord;

public class KeywordDao extends Dao<KeyWord>
{
	public static final String TABLE_NAME                = "keyword";
    public static final String COLUMN_ID                 = "_id";
	public static final String COLUMN_KEY                = "key";
	public static final String COLUMN_WORD               = "word";    
	
	/**
	 * The key column is NOT NULL but not UNIQUE, so several rows may share a key. The lookups
	 * below then get whichever row findByColumn returns.
	 */
	public static final String SENTENCE_CREATE_TABLE = 
	"CREATE TABLE "  + TABLE_NAME + " (" +
	COLUMN_ID          + " integer primary key autoincrement," +		//0
	COLUMN_KEY         + " text not null," +			                //1
	COLUMN_WORD        + " text);"; 			                        //2

	
    public KeywordDao(SqliteAdapter adapter)
	{
		super(adapter, TABLE_NAME);
	}

    /**
     * Method returns object from KeywordDao by key
     * 
     * @param key
     *            - key
     * 
     * @return KeyWord
     */
	public KeyWord findPairByKey(String key)
	{
		return findByColumn(COLUMN_KEY, key);
	}
	
    /**
     * Method returns value of keyword by key
     * 
     * @param key
     *            - key
     * 
     * @return String
     */
	public String get(String key)
	{
		// The result is null both when no row has the key and when the stored word is null, so a
		// caller cannot tell those cases apart.
		KeyWord kw = findByColumn(COLUMN_KEY, key);
		return kw == null ? null : kw.getWord();
	}

	@Override
	protected ContentValues asContentValues(KeyWord keyword)
	{
		ContentValues values = new ContentValues();

		Integer id = keyword.getId();
		// A null id leaves _id out, so SQLite's autoincrement assigns one on insert. A set id is
		// written as given.
		if (id != null) {
			values.put(COLUMN_ID, id);
		}
		values.put(COLUMN_KEY, keyword.getKey());
		values.put(COLUMN_WORD, keyword.getWord());

		return values;
	}

	@Override
	public boolean exists(KeyWord value)
	{
		boolean result = false;
		
		// A null value, or a key with no stored row, gives false. Any stored row with the same key
		// gives true, whatever its word.
		if (null != value) {
			KeyWord keyword = findPairByKey(value.getKey());
			if (null != keyword) {
				result = true;
			}
		}
		
		return result;
	}

	@Override
	protected KeyWord mapFromValidFullCursor(Cursor valuesRows)
	{        
        // getInt returns 0 for a NULL column, but _id is an autoincrement primary key and so is
        // always filled.
        Integer id        = valuesRows.getInt(valuesRows.getColumnIndex(COLUMN_ID));
        String storedName = valuesRows.getString(valuesRows.getColumnIndex(COLUMN_KEY));
		String value      = valuesRows.getString(valuesRows.getColumnIndex(COLUMN_WORD));
		
		return new KeyWord(id, storedName, value);
	}
}
