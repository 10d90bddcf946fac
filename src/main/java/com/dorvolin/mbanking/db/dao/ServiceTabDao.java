/*
 * Persists ServiceTab flag sets, each with a tab name, in the service_tab table. Each boolean flag
 * is written directly into ContentValues and read back as an integer through getBoolFromInt. A
 * setter is called only when the stored flag tests true, so the other flags keep whatever value a
 * new ServiceTab starts with. The tab name is copied as text, no decoding is involved, and exists
 * reports false for any argument.
 */
package com.dorvolin.mbanking.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvolin.mbanking.db.SqliteAdapter;
import com.dorvolin.mbanking.model.ServiceTab;

public class ServiceTabDao extends Dao<ServiceTab> {
	public static final String TABLE_NAME = "service_tab";
	
	// Table columns
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_SYNC = "sync";
	public static final String COLUMN_ACTIVITYSUMMARY = "activitySummary";
	public static final String COLUMN_KEYWORDS = "keyWords";
	public static final String COLUMN_PERSONALDETAILS = "personalDetails";
	public static final String COLUMN_EDITPERSONALDETAILS = "editPersonalDetails";
	public static final String COLUMN_DESUBSCRIBE = "desubscribe";
	public static final String COLUMN_CHANGEPIN = "changePin";
	public static final String COLUMN_ABOUT = "about";
	public static final String COLUMN_TABNAME = "tabName";
	
	/**
	 * The eight flags are declared boolean, which SQLite stores as integers, hence the getInt
	 * reads in mapFromValidFullCursor; no column is NOT NULL or unique.
	 */
	public static final String SENTENCE_CREATE_TABLE =
			"CREATE TABLE "+TABLE_NAME+" (" 
					+COLUMN_ID+" integer primary key autoincrement,"
					+COLUMN_SYNC+" boolean,"
					+COLUMN_ACTIVITYSUMMARY+" boolean,"
					+COLUMN_KEYWORDS+" boolean,"
					+COLUMN_PERSONALDETAILS+" boolean,"
					+COLUMN_EDITPERSONALDETAILS+" boolean,"
					+COLUMN_DESUBSCRIBE+" boolean,"
					+COLUMN_CHANGEPIN+" boolean,"
					+COLUMN_ABOUT+" boolean,"
					+COLUMN_TABNAME+" text"
					+" );";
	
	
	public ServiceTabDao(SqliteAdapter dbHelper) {
		super(dbHelper, TABLE_NAME);
	}
	
	@Override
	protected ContentValues asContentValues(ServiceTab servicetabs) {
		// All nine fields are put without null checks and _id is left out, so a new row gets an
		// autoincremented id.
		ContentValues cv = new ContentValues();
		
		cv.put(COLUMN_SYNC, servicetabs.isSync());
		cv.put(COLUMN_ACTIVITYSUMMARY, servicetabs.isActivitySummary());
		cv.put(COLUMN_KEYWORDS, servicetabs.isKeyWords());
		cv.put(COLUMN_PERSONALDETAILS, servicetabs.isPersonalDetails());
		cv.put(COLUMN_EDITPERSONALDETAILS, servicetabs.isEditPersonalDetails());
		cv.put(COLUMN_DESUBSCRIBE, servicetabs.isDesubscribe());
		cv.put(COLUMN_CHANGEPIN, servicetabs.isChangePin());
		cv.put(COLUMN_ABOUT, servicetabs.isAbout());
		cv.put(COLUMN_TABNAME, servicetabs.getTabName());

		return cv;
	}
	@Override
	protected ServiceTab mapFromValidFullCursor(Cursor cursor){
		ServiceTab servicetabs = new ServiceTab();
		servicetabs.setId(cursor.getLong(cursor.getColumnIndex(COLUMN_ID)));
		
		// Each flag is read twice, once for the test and once for the setter. When the test yields
		// true the setter receives that same true; otherwise no setter runs and the field keeps
		// its initial value. The same pattern repeats for the seven flags below.
		if(getBoolFromInt(cursor.getInt(cursor.getColumnIndex(COLUMN_SYNC)))){
			servicetabs.setSync(getBoolFromInt(cursor.getInt(cursor
					.getColumnIndex(COLUMN_SYNC))));
		}
		if(getBoolFromInt(cursor.getInt(cursor.getColumnIndex(COLUMN_ACTIVITYSUMMARY)))){
			servicetabs.setActivitySummary(getBoolFromInt(cursor.getInt(cursor
					.getColumnIndex(COLUMN_ACTIVITYSUMMARY))));
		}
		if(getBoolFromInt(cursor.getInt(cursor.getColumnIndex(COLUMN_KEYWORDS)))){
			servicetabs.setKeyWords(getBoolFromInt(cursor.getInt(cursor
					.getColumnIndex(COLUMN_KEYWORDS))));
		}
		if(getBoolFromInt(cursor.getInt(cursor.getColumnIndex(COLUMN_PERSONALDETAILS)))){
			servicetabs.setPersonalDetails(getBoolFromInt(cursor.getInt(cursor
					.getColumnIndex(COLUMN_PERSONALDETAILS))));
		}
		if(getBoolFromInt(cursor.getInt(cursor.getColumnIndex(COLUMN_EDITPERSONALDETAILS)))){
			servicetabs.setEditPersonalDetails(getBoolFromInt(cursor.getInt(cursor
					.getColumnIndex(COLUMN_EDITPERSONALDETAILS))));
		}
		if(getBoolFromInt(cursor.getInt(cursor.getColumnIndex(COLUMN_DESUBSCRIBE)))){
			servicetabs.setDesubscribe(getBoolFromInt(cursor.getInt(cursor
					.getColumnIndex(COLUMN_DESUBSCRIBE))));
		}
		if(getBoolFromInt(cursor.getInt(cursor.getColumnIndex(COLUMN_CHANGEPIN)))){
			servicetabs.setChangePin(getBoolFromInt(cursor.getInt(cursor
					.getColumnIndex(COLUMN_CHANGEPIN))));
		}
		if(getBoolFromInt(cursor.getInt(cursor.getColumnIndex(COLUMN_ABOUT)))){
			servicetabs.setAbout(getBoolFromInt(cursor.getInt(cursor
					.getColumnIndex(COLUMN_ABOUT))));
		}
		// tabName is copied without a check, so a NULL column gives a null name.
		servicetabs.setTabName(cursor.getString(cursor.getColumnIndex(COLUMN_TABNAME)));
		return servicetabs;
	}
	

	@Override
	public boolean exists(ServiceTab object) {
		// No lookup is made; every ServiceTab counts as not stored.
		return false;
	}
}
