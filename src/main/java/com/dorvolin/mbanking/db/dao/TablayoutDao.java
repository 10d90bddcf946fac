/*
 * Maps TabLayout entries, a tab name plus a position, to the tablayout table and looks them up by
 * tab name; get returns just the position, or null when no row matches.
 */
package com.dorvolin.mbanking.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvolin.mbanking.db.SqliteAdapter;
import com.dorvolin.mbanking.model.TabLayout;

public class TablayoutDao extends Dao<TabLayout> {
	public static final String TABLE_NAME = "tablayout";
	
	// Table columns
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_TABNAME = "tabName";
	public static final String COLUMN_TABPOSITION = "tabPosition";
	
	public static final String SENTENCE_CREATE_TABLE =
			"CREATE TABLE "+TABLE_NAME+" (" 
					+COLUMN_ID+" integer primary key autoincrement,"
					+COLUMN_TABNAME+" text not null,"
					+COLUMN_TABPOSITION+" integer"
					+");";
	
	public TablayoutDao(SqliteAdapter dbHelper) {
		super(dbHelper, TABLE_NAME);
	}
	
	/**
	 * Null means no row has that tab name; if several rows share the name, the result comes from
	 * whichever one findByColumn returns.
	 */
	public Integer get(String tabName) {
		TabLayout tablayout = findByColumn(COLUMN_TABNAME, tabName);
		return tablayout == null ? null : tablayout.getTabPosition();
	}
	
	public TabLayout findTpositionByTname(String tabName) {
		return findByColumn(COLUMN_TABNAME, tabName);
	}
	
	@Override
	protected ContentValues asContentValues(TabLayout tablayouts) {
		ContentValues cv = new ContentValues();

		Integer id = tablayouts.getId();

		// A null id leaves _id out so SQLite autoincrements it; a set id is written explicitly,
		// keeping the caller's key.
		if (id != null) {
			cv.put(COLUMN_ID, id);
		}
		cv.put(COLUMN_TABNAME, tablayouts.getTabName());
		cv.put(COLUMN_TABPOSITION, tablayouts.getTabPosition());

		return cv;
	}
	
	@Override
	protected TabLayout mapFromValidFullCursor(Cursor cursor){
		Integer id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
		String tabName =cursor.getString(cursor
				.getColumnIndex(COLUMN_TABNAME));
		Integer tabPosition = cursor.getInt(cursor
				.getColumnIndex(COLUMN_TABPOSITION));
		return new TabLayout(id, tabName ,tabPosition);
	}

	@Override
	public boolean exists(TabLayout object) {
		if (object == null) {
			return false;
		}

		// Existence is decided by tab name only, so a TabLayout with a matching name but another
		// position or id still counts as stored.
		TabLayout tabLayout = findTpositionByTname(object.getTabName());

		if (tabLayout != null) {
			return true;
		} else {
			return false;
		}
	}
}
