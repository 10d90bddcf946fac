/*
 * Maps payment transactions between PaymentTransaction objects and the payment_transactions table,
 * listing rows by processed date, latest first. Reads decode the amount, currency code and
 * transaction id with CryptoUtils, using the current PIN and the activation code from PairDao.
 * asContentValues writes those fields exactly as given, so they must already be encoded when they
 * reach this DAO for a read to return the plain values.
 */
package com.dorvolin.mbanking.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvolin.mbanking.db.SqliteAdapter;
import com.dorvolin.mbanking.model.PaymentTransaction;
import com.dorvolin.mbanking.model.PinHolder;
import com.dorvolin.mbanking.utils.CryptoUtils;

public class PaymentTransactionDao extends Dao<PaymentTransaction> {

	public static final String TABLE_NAME = "payment_transactions";

	/**
	 * Loaded by initKeyPairVariables. Once both are non-null they are kept, so a later change of
	 * the PinHolder PIN is not picked up by this DAO, unlike PaymentMethodDao.
	 */
	private String mActivationCode;
	private String mPin;
	private PairDao mPairDao;
	
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_TRANSACTIONID = "transactionId";
	public static final String COLUMN_BASKETID = "basketId";
	public static final String COLUMN_CHANNELNAME = "channelName";
	public static final String COLUMN_PROCESSEDDATE = "processedDate";
	public static final String COLUMN_PRIMARYACCOUNTTITLE = "primaryAccountTitle";
	public static final String COLUMN_PRODUCTNAME = "productName";
	public static final String COLUMN_RECIPIENTNAME = "recipientName";
	public static final String COLUMN_CURRENCY_CODE = "currency_code";
	public static final String COLUMN_AMOUNT = "amount";
	public static final String COLUMN_CREDITORDEBIT = "creditOrDebit";
	public static final String COLUMN_STATUSCODE = "statusCode";
	public static final String COLUMN_VERB = "Verb";
	

	
	/**
	 * transactionId is unique and basketId and amount are not null, so an insert that lacks any of
	 * them is rejected by the database.
	 */
	public static final String SENTENCE_CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ("
			+ COLUMN_ID + " integer primary key autoincrement,"
			+ COLUMN_TRANSACTIONID + " text not null unique," 
			+ COLUMN_BASKETID + " text not null," 
			+ COLUMN_CHANNELNAME + " text," 
			+ COLUMN_PROCESSEDDATE + " datetime,"
			+ COLUMN_PRIMARYACCOUNTTITLE + " text,"
			+ COLUMN_PRODUCTNAME + " text,"
			+ COLUMN_RECIPIENTNAME + " text,"
			+ COLUMN_CURRENCY_CODE + " text,"
			+ COLUMN_AMOUNT + " text not null,"

			+ COLUMN_CREDITORDEBIT + " text,"
			+ COLUMN_STATUSCODE + " text,"
			+ COLUMN_VERB + " text "
			+ ");";

	
	
	public PaymentTransactionDao(SqliteAdapter sqliteAdapter) {
		super(sqliteAdapter, TABLE_NAME);
		mPairDao = new PairDao(sqliteAdapter);
	}

	@Override
	protected ContentValues asContentValues(PaymentTransaction ob) {
		ContentValues contentValues = new ContentValues();
		// No _id is put, so each insert gets an autoincremented id. The transaction id, currency
		// code and amount are stored as passed, without encoding.
		contentValues.put(COLUMN_TRANSACTIONID, ob.getTransactionId());
		contentValues.put(COLUMN_BASKETID, ob.getBasketId());
		contentValues.put(COLUMN_CHANNELNAME, ob.getChannelName());
		contentValues.put(COLUMN_PROCESSEDDATE, getStringFromDate(ob.getProcesedDate()));
		contentValues.put(COLUMN_PRIMARYACCOUNTTITLE, ob.getPrimaryaccountTitle());
		contentValues.put(COLUMN_PRODUCTNAME, ob.getProductName());
		contentValues.put(COLUMN_RECIPIENTNAME, ob.getRecipientName());
		contentValues.put(COLUMN_CURRENCY_CODE, ob.getCurrencyCode());
		contentValues.put(COLUMN_AMOUNT, ob.getAmount());
		contentValues.put(COLUMN_CREDITORDEBIT, ob.getCreditOrDebit());
		contentValues.put(COLUMN_STATUSCODE, ob.getStatusCode());
		contentValues.put(COLUMN_VERB, ob.getVerb());
		
		return contentValues;
	}
	
	@Override
	public boolean exists(PaymentTransaction value) {
		boolean result = false;
		
		if(value != null) {
			// The lookup compares against the stored column, which mapFromValidFullCursor treats
			// as encoded, so the given transaction id must be in encoded form to match.
			PaymentTransaction returnedTransaction = findByColumn(COLUMN_TRANSACTIONID, value.getTransactionId());
			result = (returnedTransaction != null) ? true : false;
		}
		
		return result;	
	}
	
	@Override
	protected String orderBy() {
		return COLUMN_PROCESSEDDATE + " DESC ";
	}

	@Override
	protected PaymentTransaction mapFromValidFullCursor(Cursor cursor) {
		PaymentTransaction.Builder builder = new PaymentTransaction.Builder();

		// Must come before the decodes below. The first call loads the key pair, and later calls
		// reuse it.
		initKeyPairVariables();

		String amount = cursor.getString(cursor.getColumnIndex(COLUMN_AMOUNT));
		amount = CryptoUtils.decodeString(mPin, mActivationCode, amount);
		builder.setAmount(amount);
		
		String currencyCode = cursor.getString(cursor.getColumnIndex(COLUMN_CURRENCY_CODE));
		currencyCode = CryptoUtils.decodeString(mPin, mActivationCode, currencyCode);
		builder.setCurrencyCode(currencyCode);

		String channelName;
		
		// A null channel name is replaced by "payment", so every mapped transaction carries a
		// non-null channel.
		if(cursor.getString(cursor.getColumnIndex(COLUMN_CHANNELNAME)) != null){
			
			channelName = cursor.getString(cursor.getColumnIndex(COLUMN_CHANNELNAME));
			
		}else{
			channelName = "payment";
		}
		
		String transactionId = cursor.getString(cursor.getColumnIndex(COLUMN_TRANSACTIONID));
		// The decoded id is what callers see, while exists and the unique constraint work on the
		// encoded form kept in the table.
		transactionId = CryptoUtils.decodeString(mPin, mActivationCode, transactionId);
		builder.setTransactionId(transactionId);
		
		// The remaining columns are stored plain and copied across unchanged.
		builder.setId(cursor.getLong(cursor.getColumnIndex(COLUMN_ID)))
				.setBasketId(cursor.getString(cursor.getColumnIndex(COLUMN_BASKETID)))
				.setProcessedDate(getDateFromString(cursor.getString(cursor.getColumnIndex(COLUMN_PROCESSEDDATE))))
				.setChannelName(channelName)
				.setCreditOrDebit(cursor.getString(cursor.getColumnIndex(COLUMN_CREDITORDEBIT)))
				.setStatusCode(cursor.getString(cursor.getColumnIndex(COLUMN_STATUSCODE)))
				.setPrimaryAccountTitle(cursor.getString(cursor.getColumnIndex(COLUMN_PRIMARYACCOUNTTITLE)))
				.setProductName(cursor.getString(cursor.getColumnIndex(COLUMN_PRODUCTNAME)))
				.setRecipientName(cursor.getString(cursor.getColumnIndex(COLUMN_RECIPIENTNAME)))
				.setVerb(cursor.getString(cursor.getColumnIndex(COLUMN_VERB)));
				
		

		return builder.create();
	}
	
	/**
	 * Reloads only when either value is still null. After the first successful load, both the
	 * activation code and the PIN stay cached for the life of this object.
	 */
	private void initKeyPairVariables() {
		if (mActivationCode == null || mPin == null) {
			mActivationCode = mPairDao.get("activation_code_key");
			mPin = PinHolder.getInstance().getPin();
		}
	}

}
