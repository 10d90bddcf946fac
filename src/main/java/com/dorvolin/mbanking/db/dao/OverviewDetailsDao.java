/*
 * Converts OverviewDetails objects to rows of the overviewdetails table and back. Writes put only
 * the non-null fields into the row. Reads build the object through OverviewDetails.Builder and
 * decode the stored payment method id with CryptoUtils.decodeString, using an activation code
 * fetched through PairDao and the PIN held by PinHolder. That key material is loaded lazily on the
 * first read and cached in this DAO's fields, so reads depend on PinHolder already holding the
 * PIN.
 */
package com.dorvolin.mbanking.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvolin.mbanking.db.SqliteAdapter;
import com.dorvolin.mbanking.model.OverviewDetails;
import com.dorvolin.mbanking.model.PinHolder;
import com.dorvolin.mbanking.utils.CryptoUtils;

public class OverviewDetailsDao extends Dao<OverviewDetails>
{
	public static final String TABLE_NAME            = "overviewdetails";    
	public static final String COLUMN_ID             = "_id";
	public static final String COLUMN_PAYMENT_METHOD_ID = "payment_method_id";
	public static final String COLUMN_CURRENCY_CODE  = "currency_code";
	public static final String COLUMN_ACCOUNT        = "account";
	public static final String COLUMN_COMMITMENT     = "commitment";
	public static final String COLUMN_PRINCIPAL_BALANCE = "principal_balance";
	public static final String COLUMN_START_DATE     = "start_date";
	public static final String COLUMN_MATURITY_DATE  = "maturity_date";
	public static final String COLUMN_INTEREST       = "interest";

	/**
	 * currency_code, account and commitment are NOT NULL with no default. An insert whose values
	 * lack any of them fails the constraint.
	 */
	public static final String SENTENCE_CREATE_TABLE =
	   	"CREATE TABLE " + TABLE_NAME + " (" +
       		COLUMN_ID                + " integer primary key autoincrement," +         //0
        	COLUMN_PAYMENT_METHOD_ID + " text," +                                      //1
        	COLUMN_CURRENCY_CODE     + " text not null," +                             //2
        	COLUMN_ACCOUNT           + " text not null," +                             //3
        	COLUMN_COMMITMENT        + " text not null," +                             //4
        	COLUMN_PRINCIPAL_BALANCE + " text," +                                      //5
        	COLUMN_START_DATE        + " datetime," +                                  //6
        	COLUMN_MATURITY_DATE     + " datetime," +                                  //7
        	COLUMN_INTEREST          + " text" +                                       //8
    	" );";

	public OverviewDetailsDao(SqliteAdapter sqliteAdapter)
	{
		super(sqliteAdapter, TABLE_NAME);
		// PairDao shares this adapter and is used only to fetch the activation code in
		// initKeyPairVariables.
		mPairDao = new PairDao(sqliteAdapter);
	}

	@Override
	protected ContentValues asContentValues(OverviewDetails value)
	{
		ContentValues result = new ContentValues();
		// Each null field is left out of the values instead of being put as NULL. On insert the
		// column then ends up NULL, which fails for the three NOT NULL columns.
		if(value.getPaymentMethodId() != null) {
			result.put(COLUMN_PAYMENT_METHOD_ID, value.getPaymentMethodId());
		}
		if(value.getCurrencyCode() != null) {
			result.put(COLUMN_CURRENCY_CODE, value.getCurrencyCode());
		}
		if(value.getAccount() != null) {
			result.put(COLUMN_ACCOUNT, value.getAccount());
		}
		if(value.getCommitment() != null) {
			result.put(COLUMN_COMMITMENT, value.getCommitment());
		}
		if(value.getPrincipalBalance() != null) {
			result.put(COLUMN_PRINCIPAL_BALANCE,value.getPrincipalBalance());    
		}
		// Dates are stored as strings from getStringFromDate and must parse back with
		// getDateFromString.
		if(value.getStartDate() != null) {
			result.put(COLUMN_START_DATE, getStringFromDate(value.getStartDate()));	
		}
		if(value.getMaturityDate() != null) {
			result.put(COLUMN_MATURITY_DATE, getStringFromDate(value.getMaturityDate()));
		}
		if(value.getInterest() != null) {
			result.put(COLUMN_INTEREST, value.getInterest());
		}
		return result;
	}

	@Override
	public boolean exists(OverviewDetails value)
	{
		// Returns false for every argument, including null.
		return false;
	} 

	@Override
	protected OverviewDetails mapFromValidFullCursor(Cursor cursor)
	{
	    OverviewDetails.Builder overviewDetailsBuilder = new OverviewDetails.Builder();
	    
		// Must run before decodeString, which takes the PIN and activation code loaded here.
		initKeyPairVariables();

		String fromDatabaseAccountId = cursor.getString(cursor.getColumnIndex(COLUMN_PAYMENT_METHOD_ID));
		// Only the payment method id goes through decodeString; every other column is passed to
		// the builder as stored.
		String fromDatabaseDecodedAccountId = CryptoUtils.decodeString(mPin, mActivationCode, fromDatabaseAccountId);
		overviewDetailsBuilder.setPaymentMethodId(fromDatabaseDecodedAccountId);
		overviewDetailsBuilder.setCurrencyCode(cursor.getString(cursor.getColumnIndex(COLUMN_CURRENCY_CODE)));
		overviewDetailsBuilder.setAccount(cursor.getString(cursor.getColumnIndex(COLUMN_ACCOUNT)));
		overviewDetailsBuilder.setCommitment(cursor.getString(cursor.getColumnIndex(COLUMN_COMMITMENT)));
		overviewDetailsBuilder.setPrincipalBalance(cursor.getString(cursor.getColumnIndex(COLUMN_PRINCIPAL_BALANCE)));
		// A NULL date column gives a null string to getDateFromString.
		overviewDetailsBuilder.setStartDate(getDateFromString(cursor.getString(cursor.getColumnIndex(COLUMN_START_DATE))));
		overviewDetailsBuilder.setMaturityDate(getDateFromString(cursor.getString(cursor.getColumnIndex(COLUMN_MATURITY_DATE))));
		overviewDetailsBuilder.setInterest(cursor.getString(cursor.getColumnIndex(COLUMN_INTEREST)));          
		return overviewDetailsBuilder.create();
	}
	
    /**
     * mPairDao is set in the constructor, and the two strings are filled by initKeyPairVariables.
     */
    private PairDao mPairDao;
    private String mActivationCode;
    private String mPin;
    
    // Lazily loads the key material needed to decode stored account ids
    private void initKeyPairVariables() {
        // Reloads both values whenever either is null. Once both are set, they stay cached for the
        // life of this DAO, so a PIN changed later in PinHolder is not seen by this instance.
        if (mActivationCode == null || mPin == null) {
            mActivationCode = mPairDao.get("activation_code_key");
            mPin = PinHolder.getInstance().getPin();            
        }
    }  
}
