/*
 * Stores tab settings in the flexible_tab table and links each tab to its menu entries, which live
 * in the subject or product tables and point back to the tab by name. Reading a tab runs a second
 * query for its entries, and persisting a tab inserts each entry through afterPersist. The
 * menuItemsAreSubjects flag picks which child table is used, both when reading and when writing.
 */
package com.dorvolin.mbanking.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvolin.mbanking.db.SqliteAdapter;
import com.dorvolin.mbanking.model.FlexibleTabs;
import com.dorvolin.mbanking.model.MenuProduct;
import com.dorvolin.mbanking.model.Subject;

import java.util.ArrayList;
import java.util.List;

public class FlexibletabDao extends Dao<FlexibleTabs>
{

	public static final String TABLE_NAME = "flexible_tab";

	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_SHOWSTDBANKING = "showStandardBanking";
	public static final String COLUMN_SHOWMYBILLS = "showMyBills";
	public static final String COLUMN_SHOWFINDNBUY = "showFindNBuy";
	public static final String COLUMN_MENUITEMSARESUBJECTS = "menuItemsAreSubjects";
	public static final String COLUMN_TABNAME = "tabName";

	public static final String SENTENCE_CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ("
	        + COLUMN_ID + " integer primary key autoincrement,"
	        + COLUMN_SHOWSTDBANKING + " boolean,"
	        + COLUMN_SHOWMYBILLS + " boolean,"
	        + COLUMN_SHOWFINDNBUY + " boolean,"
	        + COLUMN_MENUITEMSARESUBJECTS + " boolean,"
	        + COLUMN_TABNAME + " text"
	        + " );";

	/**
	 * Child DAOs built on the same adapter, used to load and write a tab's menu entries.
	 */
	private MenuSubjectDao mMenuSubjectDao = null;
	private MenuProductDao mMenuProductDao = null;

	public FlexibletabDao(SqliteAdapter sqliteAdapter)
	{
		super(sqliteAdapter, TABLE_NAME);
		mMenuSubjectDao = new MenuSubjectDao(sqliteAdapter);
		mMenuProductDao = new MenuProductDao(sqliteAdapter);
	}

	/**
	 * The id is left out so SQLite assigns it; the booleans are stored as 1 or 0 and read back
	 * through getBoolFromInt.
	 */
	@Override
	protected ContentValues asContentValues(FlexibleTabs flexibleTabs)
	{
		ContentValues mContentValues = new ContentValues();
		mContentValues.put(COLUMN_SHOWSTDBANKING, flexibleTabs.isshowStandardBanking());
		mContentValues.put(COLUMN_SHOWMYBILLS, flexibleTabs.isshowMyBills());
		mContentValues.put(COLUMN_SHOWFINDNBUY, flexibleTabs.isshowFindNBuy());
		mContentValues.put(COLUMN_MENUITEMSARESUBJECTS, flexibleTabs.ismenuItemsAreSubjects());
		mContentValues.put(COLUMN_TABNAME, flexibleTabs.getTabName());

		return mContentValues;
	}

	/**
	 * Tabs are identified by name, so persist updates a tab whose name already exists instead of
	 * adding a second one.
	 */
	@Override
	public boolean exists(FlexibleTabs flexibleTabs)
	{
		boolean result = false;
		if (flexibleTabs != null)
		{
			FlexibleTabs mFlexibleTabs = findByColumn(COLUMN_TABNAME, flexibleTabs.getTabName());
			if (mFlexibleTabs != null)
			{
				result = true;
			}
		}
		return result;
	}

	/**
	 * Besides the row's own columns, this builds the menu item list by querying a child table for
	 * rows whose tabName equals this tab's name. The else-if condition is the negation of the if,
	 * so exactly one branch runs.
	 */
	@Override
	protected FlexibleTabs mapFromValidFullCursor(Cursor cursor)
	{
		FlexibleTabs mFlexibleTabs = new FlexibleTabs();

		mFlexibleTabs.setId(cursor.getLong(cursor.getColumnIndex(COLUMN_ID)));
		mFlexibleTabs.setshowStandardBanking(getBoolFromInt(cursor
		        .getInt(cursor.getColumnIndex(COLUMN_SHOWSTDBANKING))));
		mFlexibleTabs.setshowMyBills(getBoolFromInt(cursor.getInt(cursor
		        .getColumnIndex(COLUMN_SHOWMYBILLS))));
		mFlexibleTabs.setshowFindNBuy(getBoolFromInt(cursor.getInt(cursor
		        .getColumnIndex(COLUMN_SHOWFINDNBUY))));
		mFlexibleTabs.setmenuItemsAreSubjects(getBoolFromInt(cursor.getInt(cursor
		        .getColumnIndex(COLUMN_MENUITEMSARESUBJECTS))));
		mFlexibleTabs.setTabName(cursor.getString(cursor.getColumnIndex(COLUMN_TABNAME)));

		List<FlexibleTabs.MenuItem> mListMenuItem = new ArrayList<FlexibleTabs.MenuItem>();
		if (getBoolFromInt(cursor.getInt(cursor.getColumnIndex(COLUMN_MENUITEMSARESUBJECTS))))
		{
			// The operator is given explicitly as EQUALS because the two-argument Condition
			// constructor would choose LIKE for a String, letting % or _ in a tab name act as
			// wildcards.
			Condition mConditionTabName = new Condition(COLUMN_TABNAME, ComparisonOperator.EQUALS,
			        cursor.getString(cursor.getColumnIndex(COLUMN_TABNAME)));
			ConditionBuilder mConditionBuilder = new ConditionBuilder(mConditionTabName);
			List<Subject> mListSubject = mMenuSubjectDao.findAll(mConditionBuilder);
			for (int i = 0; i < mListSubject.size(); i++)
			{
				FlexibleTabs.MenuItem mMenuItem = new FlexibleTabs.MenuItem();
				mMenuItem.setSubject(mListSubject.get(i));
				// Items are added at index i in query order, so the list follows the child table's
				// row order.
				mListMenuItem.add(i, mMenuItem);
			}
		}
		else if (!(getBoolFromInt(cursor.getInt(cursor.getColumnIndex(COLUMN_MENUITEMSARESUBJECTS)))))
		{
			Condition mConditionTabName = new Condition(COLUMN_TABNAME, ComparisonOperator.EQUALS,
			        cursor.getString(cursor.getColumnIndex(COLUMN_TABNAME)));
			ConditionBuilder mConditionBuilder = new ConditionBuilder(mConditionTabName);
			List<MenuProduct> mListMenuProduct = mMenuProductDao.findAll(mConditionBuilder);
			for (int i = 0; i < mListMenuProduct.size(); i++)
			{
				FlexibleTabs.MenuItem mMenuItem = new FlexibleTabs.MenuItem();
				mMenuItem.setMenuProduct(mListMenuProduct.get(i));
				mListMenuItem.add(i, mMenuItem);
			}

		}
		mFlexibleTabs.setMenuItem(mListMenuItem);
		return mFlexibleTabs;
	}

	/**
	 * Each child has the tab's name set on it before it is inserted, which is what lets
	 * mapFromValidFullCursor find it later. persisttrans always inserts, so persisting an existing
	 * tab again adds its entries a second time instead of replacing them. A null item list skips
	 * this step.
	 */
	@Override
	protected void afterPersist(FlexibleTabs flexibleTabs)
	{
		if ((flexibleTabs != null) && (flexibleTabs.getMenuItem() != null))
		{
			if (flexibleTabs.ismenuItemsAreSubjects())
			{
				for (FlexibleTabs.MenuItem menuItem : flexibleTabs.getMenuItem())
				{
					Subject mSubject = menuItem.getSubject();
					mSubject.setTabName(flexibleTabs.getTabName());
					mMenuSubjectDao.persisttrans(mSubject, null);
				}
			}
			else if (!(flexibleTabs.ismenuItemsAreSubjects()))
			{
				for (FlexibleTabs.MenuItem menuItem : flexibleTabs.getMenuItem())
				{
					MenuProduct mMenuProduct = menuItem.getMenuProduct();
					mMenuProduct.setTabName(flexibleTabs.getTabName());
					mMenuProductDao.persisttrans(mMenuProduct, null);

				}
			}

		}
	}

}
