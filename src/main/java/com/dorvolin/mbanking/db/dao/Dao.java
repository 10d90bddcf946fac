/*
 * Generic table access over an SQLite database. Subclasses supply the table name, the mapping from
 * a row to a bean and from a bean to ContentValues, and an exists test; the base class builds
 * queries, updates, inserts and deletes from them. Lookups map cursor rows through
 * mapFromValidFullCursor. persist uses exists to choose between update and insert, then calls the
 * afterPersist hook when the write succeeds. WHERE text comes from ConditionBuilder, from
 * Condition or from raw strings, and dates are converted with the shared formats.
 */
package com.dorvolin.mbanking.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.inject.Inject;
import com.dorvolin.mbanking.db.SqliteAdapter;
import com.dorvolin.mbanking.utils.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class Dao<Bean> {
	
	
	/**
	 * The 'T' form is tried first when parsing and the space-separated form second; dates are
	 * always written in the space form. Parsing uses kk, the 1-24 hour, so older values with
	 * midnight as 24 still read; writing uses HH, so midnight is written as 00.
	 */
	private  final static DateFormat DATE_FORMATER = new SimpleDateFormat("yyyy-MM-dd'T'kk:mm:ss");

	private  final static DateFormat DATE_FORMATER_SQLITE = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");

	private  final static DateFormat DATE_FORMATER_SQLITE_WRITE = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	protected SqliteAdapter mAdapter;
	protected SQLiteDatabase database;
	protected String tableName;

	/**
	 * The database handle is taken from the adapter once here and reused by every query this
	 * instance makes.
	 */
	@Inject
	protected Dao(SqliteAdapter adapter, String tableName) {
		this.mAdapter = adapter;
		this.database = adapter.getDatabase();
		this.tableName = tableName;
	}

	/**
	 * Wraps the single column and value in a map so the lookup goes through the same first-match
	 * path as findByColumns.
	 */
	public Bean findByColumn(String columnName, Object matchValue) {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put(columnName, matchValue);
		return findByColumns(values, LogicalOperation.AND);
	}
	
	public Bean findByColumntabname()
	{
		return findByColumnstabname();
	}
	
	/**
	 * Returns the first row of the unfiltered table, or null when the table is empty.
	 */
	public Bean findByColumnstabname() {
		Bean result = null;
		Cursor cursor = database.query(getTableName(), null, null, null, null, null, null);
		if (cursor != null) {
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				result = mapFromValidFullCursor(cursor);
			}
			cursor.close();
		}
			
		return result;
	}
	
	/**
	 * Only the first matching row is mapped; null is returned when nothing matches or the query
	 * returns no cursor.
	 */
	public Bean findByColumns(Map<String, Object> columnValues, LogicalOperation logicalOperation) {
		Bean result = null;
		Cursor cursor = database.query(getTableName(), null, Utils.buildWhereClause(columnValues, logicalOperation.toString()), null, null, null, null);
		if (cursor != null) {
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				result = mapFromValidFullCursor(cursor);
			}
			
			cursor.close();
		}
			
		return result;
	}
	
	public List<Bean> findAll(String columnName, Object matchValue) {
		return findAll(columnName, matchValue, -1);
	}

	/**
	 * A null columnName leaves the WHERE empty, so all rows are read; a limit of -1 means no
	 * limit. Booleans become 1 or 0 as in Condition, so a true value filters on column = '1'.
	 */
	public List<Bean> findAll(String columnName, Object matchValue, int limit) {
		List<Bean> result = new ArrayList<Bean>();
		String where = null;
		if (null != columnName) {
			
			if (matchValue instanceof Boolean)
				matchValue = ((Boolean) matchValue).booleanValue()? 1 : 0;
			
			where = columnName + " = '" + ConditionBuilder.escape(matchValue) + "'";
			Log.v("inside find all",where);
		}
		getResult(result, where, orderBy(), limit);
		
		return result;
	}
	
	/**
	 * A null builder returns an empty list, not every row.
	 */
	public List<Bean> findAll(ConditionBuilder builder) {
		List<Bean> result = new ArrayList<Bean>();
		if (null != builder) {
			String where = builder.build();
			getResult(result, where, orderBy(), -1);
		}
		
		return result;
	}
	
	

	/**
	 * Returns the number of rows changed, or 0 when replacements is null. A null builder gives an
	 * empty WHERE, which makes the update apply to every row. All values are written as strings.
	 */
	public int updateValue(Map<String, String> replacements, ConditionBuilder builder) {
		int result = 0;
		if (null != replacements) {
			String where ="";
			if (null == builder)		
			{
				where = "";
			}
			else	
				where = builder.build();			

			ContentValues values = new ContentValues();	

			for (String key: replacements.keySet()) {	
				values.put(key, replacements.get(key));
			}	
			
			result = database.update(getTableName(), values, where, null);
			
	    }
		
		return result;
		
	}

	/**
	 * Appends mapped rows to result in cursor order and stops after limit rows: with a limit of 2
	 * and five rows, rows one and two are added and the loop ends when cont reaches 2. The
	 * do-while adds the first row before the limit is checked. Any exception is printed and
	 * swallowed, and rows added before it stay in result.
	 */
	private void getResult(List<Bean> result, String where, String orderBy, int limit) {
		Cursor cursor = null;
		
		try {
			cursor = database.query(getTableName(), null, where, null, null, null, orderBy);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int cont = 0;
					do {
						result.add(mapFromValidFullCursor(cursor));
						++cont;
					} while (cursor.moveToNext() && (limit == -1 || cont < limit));
				}
				cursor.close();
			}	
		}catch(Exception e){
			e.printStackTrace();
			if (null != cursor)
				cursor.close();
		}	
			
	}
	
	
	/**
	 * Same loop as getResult, but the query returns only the tab-name column.
	 */
	private void gettabResult(List<Bean> result, String where, String orderBy, int limit) {
		Cursor cursor = null;
		
		try {
			cursor = database.query(getTableName(), new String[]{FlexibletabDao.COLUMN_TABNAME}, where, null, null, null, orderBy);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int cont = 0;
					do {
						result.add(mapFromValidFullCursor(cursor));
						++cont;
					} while (cursor.moveToNext() && (limit == -1 || cont < limit));
				}
				cursor.close();
			}	
		}catch(Exception e){
			e.printStackTrace();
			if (null != cursor)
				cursor.close();
		}	
			
	}

	/**
	 * Subclasses override this to sort findAll results; null leaves the row order to SQLite.
	 */
	protected String orderBy() {
		return null;
	}
	
	/**
	 * Returns -1 for a null bean; otherwise exists decides the path. The update path returns 0
	 * when at least one row changed and -1 when none did, and the insert path returns the new row
	 * id or -1 on failure. afterPersist runs only on success. A null updateWhereClause updates
	 * every row.
	 */
	public long persist(Bean value, String updateWhereClause) {
		long result;
		if (null == value){
			result = -1;
		}else{
			ContentValues values = asContentValues(value);
			if (exists(value)) {
				int status;
				if (database.update(getTableName(), values, updateWhereClause, null) > 0) {
					status = 0;
				} else {
					status = -1;
				}
				
				if (status == 0) {
					afterPersist(value);
				}
				result = status;
			} else {
				result = database.insert(getTableName(), null, values);
				
				if (result != -1) {
					afterPersist(value);
				}
			}
		}
		return result;
	}
	
	/**
	 * Inserts without calling exists, so an existing row is never updated; FlexibletabDao writes
	 * its child rows this way.
	 */
	public long persisttrans(Bean value, String updateWhereClause) {
		long result;
		if (null == value){
			result = -1;
		}else{
			ContentValues values = asContentValues(value);
			result = database.insert(getTableName(), null, values);				
			if (result != -1) {
				afterPersist(value);
			}
		}
		return result;
	}


	
 
	
	/**
	 * Hook run after a successful insert or update, given the bean that was written; it does
	 * nothing by default.
	 */
	protected void afterPersist(Bean value) {

	}

	/**
	 * Builds the same text ConditionBuilder produces for a single condition; a null condition
	 * passes a null clause on, which updates every row when the bean exists.
	 */
	public long persist(Bean value, Condition condition) {
		long result;
		if (null == condition) {
			result = persist(value, (String)null);
		} else {
			String operator = ConditionBuilder.getOperator(condition);  
			result = persist(value, " " + condition.column + " " + operator + " '" + ConditionBuilder.escape(condition.value) + "' ");
		}
		
		return result;
	}

	public int delete(String whereClause) {
		return database.delete(getTableName(), whereClause, null);
	}

	/**
	 * A null condition gives a null WHERE clause, which deletes every row.
	 */
	public int delete(Condition condition) {
		int result;
		
		if (null == condition) {
			result = delete((String)null);
		} else {
			String operator = ConditionBuilder.getOperator(condition);  
			result = delete(" " + condition.column + " " + operator + " '" + ConditionBuilder.escape(condition.value) + "' ");
		}
		
		return result;
	}
	
	/**
	 * Deletes all rows through a null WHERE clause and returns how many were removed.
	 */
	public int truncate() {
		return delete((String)null);
	}

	public abstract boolean exists(Bean value);

	public String getTableName() {
		return tableName;
	}

	protected abstract Bean mapFromValidFullCursor(Cursor cursor);

	protected abstract ContentValues asContentValues(Bean value);
	
	/**
	 * Only exactly 1 counts as true; 0, 2 and -1 all give false.
	 */
	protected boolean getBoolFromInt(int integer) {
		return (integer == 1);
	}
		
	/**
	 * Tries the 'T' format first and the space format second; returns null for null input, or when
	 * neither format parses, after logging the text that failed.
	 */
	public static Date getDateFromString(String dateStr) {
		Date date = null;
		if (dateStr != null) {
			try {
				date = DATE_FORMATER.parse(dateStr);
			} catch (ParseException ex1) {
				try {
					date = DATE_FORMATER_SQLITE.parse(dateStr);
				} catch (ParseException ex2) {
					Log.e(Dao.class.toString(), "Couldn't convert the date: " + dateStr);
				}
			}
		}
		
		return date;
	}
	
	public static String getStringFromDate(Date date) {
		return (date == null)? null : DATE_FORMATER_SQLITE_WRITE.format(date);
	}
	
	/**
	 * Builds " column = 'value'" with single quotes doubled; a null value becomes the empty
	 * literal, and a null column throws.
	 */
	public static String areEquals(String column, String value) {
		if (column == null)
			throw new RuntimeException("Column cannot be null");
		
		StringBuilder builder = new StringBuilder();
		builder.append(" ").append(column).append(" = '");
		builder.append((value == null)? "" : ConditionBuilder.escape(value));
		builder.append("'");
		
		return builder.toString();
	}
	
	/**
	 * Closes the adapter given to the constructor, which other DAOs built from the same adapter
	 * also use, such as FlexibletabDao's child DAOs.
	 */
	public void clean() {
		mAdapter.close();
	}
	
}
