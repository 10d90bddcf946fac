/*
 * Stores ScheduleDetails in the scheduledetails table and rebuilds them through
 * ScheduleDetails.Builder. Writing copies non-null fields unchanged. Reading decodes only the
 * payment method id with CryptoUtils.decodeString, using a PIN from PinHolder and an activation
 * code from PairDao that are loaded lazily and cached. The amounts and payment date are returned
 * as stored, and exists reports false for any argument.
 */
package com.dorvolin.mbanking.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvolin.mbanking.db.SqliteAdapter;
import com.dorvolin.mbanking.model.PinHolder;
import com.dorvolin.mbanking.model.ScheduleDetails;
import com.dorvolin.mbanking.utils.CryptoUtils;

public class ScheduleDetailsDao extends Dao<ScheduleDetails> {
	public static final String TABLE_NAME = "scheduledetails";
	
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_TOTAL_AMOUNT = "total_amount";
	public static final String COLUMN_OUTSTANDING_AMOUNT = "outstanding_amount";
	public static final String COLUMN_PAYMENT_DATE = "payment_date";
	public static final String COLUMN_PAYMENT_METHOD_ID = "payment_method_id";
	
	/**
	 * total_amount and outstanding_amount are NOT NULL text, so inserting a ScheduleDetails with
	 * either amount null fails; payment_date may be NULL.
	 */
	public static final String SENTENCE_CREATE_TABLE = "CREATE TABLE "
			+ TABLE_NAME + " ("
			+ COLUMN_ID + " integer primary key autoincrement,"
			+ COLUMN_PAYMENT_METHOD_ID + " text,"
			+ COLUMN_TOTAL_AMOUNT + " text not null,"
			+ COLUMN_OUTSTANDING_AMOUNT + " text not null,"
			+ COLUMN_PAYMENT_DATE + " datetime"
			+" );";

	private PairDao mPairDao;
	private String mActivationCode;
	private String mPin;
	
	public ScheduleDetailsDao(SqliteAdapter dbHelper) {
		super(dbHelper, TABLE_NAME);
		mPairDao = new PairDao(dbHelper);
	}

	@Override
	public boolean exists(ScheduleDetails object) {
		return false;
	}

	@Override
	protected ScheduleDetails mapFromValidFullCursor(Cursor cursor) {
		ScheduleDetails.Builder builder = new ScheduleDetails.Builder();
		// Fills mPin and mActivationCode before the decode below needs them.
		initKeyPairVariables();
		
		String accountId = cursor.getString(cursor
				.getColumnIndex(COLUMN_PAYMENT_METHOD_ID));
		accountId = CryptoUtils.decodeString(mPin, mActivationCode, accountId);
		
		builder.setPaymentMethodId(accountId);
		
		// Unlike the payment method id, both amounts are passed to the builder without decoding.
		builder.setTotalAmount(cursor.getString(cursor
				.getColumnIndex(COLUMN_TOTAL_AMOUNT)));
		
		builder.setOutstandingAmount(cursor.getString(cursor
				.getColumnIndex(COLUMN_OUTSTANDING_AMOUNT)));
		
		builder.setPaymentDate(getDateFromString(cursor.getString(cursor
				.getColumnIndex(COLUMN_PAYMENT_DATE))));
		
		return builder.create();
	}

	@Override
	protected ContentValues asContentValues(ScheduleDetails scheduleDetails) {
		// Null fields are omitted, leaving those columns out of the statement rather than writing
		// NULL.
		ContentValues cv = new ContentValues();

		if (scheduleDetails.getPaymentMethodId() != null) {
			cv.put(COLUMN_PAYMENT_METHOD_ID,	scheduleDetails.getPaymentMethodId());
		}
		if (scheduleDetails.getTotalAmount() != null) {
			cv.put(COLUMN_TOTAL_AMOUNT,	scheduleDetails.getTotalAmount());
		}
		if (scheduleDetails.getOutstandingAmount() != null) {
			cv.put(COLUMN_OUTSTANDING_AMOUNT,	scheduleDetails.getOutstandingAmount());
		}
		if (scheduleDetails.getPaymentDate() != null) {
			cv.put(COLUMN_PAYMENT_DATE,	
					getStringFromDate(scheduleDetails.getPaymentDate()));
		}
		return cv;
	}
	
	/**
	 * Reloads both values while either is null; after that the cached pair is reused for every
	 * mapped row.
	 */
	private void initKeyPairVariables() {
		if (mActivationCode == null || mPin == null) {
			mActivationCode = mPairDao.get("activation_code_key");
			PinHolder pinHolder = PinHolder.getInstance();
			mPin = pinHolder.getPin();
		}
	}
	

}
