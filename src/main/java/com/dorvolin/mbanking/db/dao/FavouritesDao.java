/*
 * Maps Favourites beans, each an id, class and value string, to the myfavourites table, keyed by
 * the id text.
 */
package com.dorvolin.mbanking.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvolin.mbanking.db.SqliteAdapter;
import com.dorvolin.mbanking.model.Favourites;

public class FavouritesDao extends Dao<Favourites>{

	public static final String COLUMN_FAVOURITES_ID	= "favouritesId";
	public static final String COLUMN_FAVOURITES_CLASS	= "favouritesClass";
	public static final String COLUMN_FAVOURITES_VALUE	    = "favouritesValue";
	
	public static final String TABLE_NAME		= "myfavourites";
	public static final String SENTENCE_CREATE_TABLE	= 	"CREATE TABLE " + TABLE_NAME + " (" +
															COLUMN_FAVOURITES_ID + " text primary key," +
															COLUMN_FAVOURITES_CLASS + " text," + 
															COLUMN_FAVOURITES_VALUE + " text " +
															");";
	public FavouritesDao(SqliteAdapter sqliteAdapter) 
	{
		super(sqliteAdapter,TABLE_NAME);
	}


	/**
	 * Reads the three text columns by name, so the cursor must include all of them.
	 */
	@Override
	protected Favourites mapFromValidFullCursor(Cursor cursor) {
		Favourites mFavourites = new Favourites();
		mFavourites.setFavouritesId(cursor.getString(cursor.getColumnIndex(COLUMN_FAVOURITES_ID)));
		mFavourites.setFavouritesClass(cursor.getString(cursor.getColumnIndex(COLUMN_FAVOURITES_CLASS)));
		mFavourites.setFavouritesValue(cursor.getString(cursor.getColumnIndex(COLUMN_FAVOURITES_VALUE)));
		
		return mFavourites;
	}

	@Override
	protected ContentValues asContentValues(Favourites favourites) {
		ContentValues mContentValues = new ContentValues();
		mContentValues.put(COLUMN_FAVOURITES_ID, favourites.getFavouritesId());
		mContentValues.put(COLUMN_FAVOURITES_CLASS,favourites.getFavouritesClass());
		mContentValues.put(COLUMN_FAVOURITES_VALUE, favourites.getFavouritesValue());
		
		return mContentValues;
	}


	/**
	 * Always false, so persist always takes the insert path. Inserting an id that is already
	 * present breaks the primary key, so insert returns -1, persist returns -1 and afterPersist is
	 * not called. persist never updates a favourite; existing rows are changed through delete or
	 * updateValue instead.
	 */
	@Override
	public boolean exists(Favourites value) {
		return false;
	}

}
