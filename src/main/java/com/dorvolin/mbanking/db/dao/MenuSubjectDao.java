/*
 * Stores Subject objects in the menuobjects table, and in the afterPersist hook also stores the
 * Transfer objects attached to a subject through a TransferDao. asContentValues and
 * mapFromValidFullCursor convert between a Subject and a row. afterPersist walks the subject's
 * payment-method transfers, stamps each with the subject's subjectId and hands it to
 * TransferDao.persisttrans. A subject and its transfers are therefore linked by the subjectId
 * string, not by the subject's _id.
 */
package com.dorvolin.mbanking.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvolin.mbanking.db.SqliteAdapter;
import com.dorvolin.mbanking.model.Subject;
import com.dorvolin.mbanking.model.Transfer;

import java.util.List;

public class MenuSubjectDao extends Dao<Subject>
{
	
	public static final String TABLE_NAME                     = "menuobjects";
	public static final String COLUMN_ID                      = "_id";
    public static final String COLUMN_TABNAME                 = "tabName";
	public static final String COLUMN_SUBJECTID               = "subjectId";
    public static final String COLUMN_SUBJECTTYPE             = "subjectType";
    public static final String COLUMN_SUBJECTCATEGORY         = "subjectCategory";
    public static final String COLUMN_SUBJECTTITLE            = "subjectTitle";
    public static final String COLUMN_SUBJECTDESCRIPTION      = "subjectDescription";
    public static final String COLUMN_EXTRAINFO               = "extraInfo";
    public static final String COLUMN_EXTRAOPTIONS            = "extraOptions";
    public static final String COLUMN_ARTWORKID               = "artWorkId";
    
    
    /**
     * All columns except _id are plain text with no constraints, so any of them may be NULL.
     */
    public static final String SENTENCE_CREATE_TABLE =
    		"CREATE TABLE " + TABLE_NAME + " (" +
                    COLUMN_ID                   + " integer primary key autoincrement," +      //0
            		COLUMN_TABNAME              + " text," +                                   //1
            		COLUMN_SUBJECTID            + " text," +                                   //2
                    COLUMN_SUBJECTTYPE          + " text," +                                   //3
                    COLUMN_SUBJECTCATEGORY      + " text," +                                   //4
                    COLUMN_SUBJECTTITLE         + " text," +                                   //5
            		COLUMN_SUBJECTDESCRIPTION   + " text," +                                   //6
                    COLUMN_EXTRAINFO            + " text," +                                   //7
                    COLUMN_EXTRAOPTIONS         + " text," +                                   //8
                    COLUMN_ARTWORKID            + " text" +                                   //9
    		" );";
	
    /**
     * Created once in the constructor over the same SqliteAdapter, so subject and transfer writes
     * go through one adapter.
     */
    private TransferDao mTransferDao = null;
    
	public MenuSubjectDao(SqliteAdapter mSqliteAdapter)
	{
		super(mSqliteAdapter, TABLE_NAME);
		mTransferDao = new TransferDao(mSqliteAdapter);
	}
	
	@Override
	protected ContentValues asContentValues(Subject menuobject)
	{
		// COLUMN_ID is not put, so each insert gets a fresh autoincrement _id.
		ContentValues mContentValues = new ContentValues();				
		mContentValues.put(COLUMN_TABNAME, menuobject.getTabName());
        mContentValues.put(COLUMN_SUBJECTID, menuobject.getSubjectId());
        mContentValues.put(COLUMN_SUBJECTTYPE, menuobject.getSubjectType());
        mContentValues.put(COLUMN_SUBJECTCATEGORY, menuobject.getSubjectCategory());
        mContentValues.put(COLUMN_SUBJECTTITLE, menuobject.getTitle());
        mContentValues.put(COLUMN_SUBJECTDESCRIPTION, menuobject.getDescription());
        mContentValues.put(COLUMN_EXTRAINFO, menuobject.getExtraInfo());
        mContentValues.put(COLUMN_EXTRAOPTIONS, menuobject.getExtraOptions());	
        mContentValues.put(COLUMN_ARTWORKID, menuobject.getArtWorkId());
		return mContentValues;
	}
	
	@Override
	public boolean exists(Subject value)
	{
		// Returns false for any Subject, including null, without querying.
		return false;
	}
	
	@Override
	protected Subject mapFromValidFullCursor(Cursor valuesRows)
	{
		// Columns are looked up by name on the cursor's current row. A NULL text column yields a
		// null string in the matching field.
		Subject mMenuObject = new Subject();
		mMenuObject.setId(valuesRows.getLong(valuesRows.getColumnIndex(COLUMN_ID)));
		mMenuObject.setSubjectId(valuesRows.getString(valuesRows.getColumnIndex(COLUMN_SUBJECTID)));
		mMenuObject.setSubjectType(valuesRows.getString(valuesRows.getColumnIndex(COLUMN_SUBJECTTYPE)));
		mMenuObject.setSubjectCategory(valuesRows.getString(valuesRows.getColumnIndex(COLUMN_SUBJECTCATEGORY)));
		mMenuObject.setTitle(valuesRows.getString(valuesRows.getColumnIndex(COLUMN_SUBJECTTITLE)));
		mMenuObject.setDescription(valuesRows.getString(valuesRows.getColumnIndex(COLUMN_SUBJECTDESCRIPTION)));
		mMenuObject.setExtraInfo(valuesRows.getString(valuesRows.getColumnIndex(COLUMN_EXTRAINFO)));
		mMenuObject.setExtraOptions(valuesRows.getString(valuesRows.getColumnIndex(COLUMN_EXTRAOPTIONS)));
		mMenuObject.setArtWorkId(valuesRows.getString(valuesRows.getColumnIndex(COLUMN_ARTWORKID)));
		return mMenuObject;
	}
    
    @Override
    protected void afterPersist(Subject menuobject) {
        // A null subject, or one whose getAplicableToPaymentMethods holder is null, has no
        // transfers to store, so the hook returns without writing.
        if (menuobject == null || menuobject.getAplicableToPaymentMethods() == null) {
            return;
        }
        
        List<Transfer> mListTransfer = menuobject.getAplicableToPaymentMethods().getPaymentMethod();
        
        // A null list is skipped, and an empty list runs no iterations.
        if(mListTransfer != null) {
            for(int i=0; i < mListTransfer.size(); i++) {
                Transfer mTransfer = mListTransfer.get(i);
                // Replaces any subjectId the transfer already carried with the parent's, so the
                // stored transfer points back to this subject.
                mTransfer.setSubjectId(menuobject.getSubjectId());
                // One call per element: a subject with three transfers makes three persisttrans
                // calls, each with null as the second argument.
                mTransferDao.persisttrans(mTransfer, null);
            }
        }
    }
	
}
