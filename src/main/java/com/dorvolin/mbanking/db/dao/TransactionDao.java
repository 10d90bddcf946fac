/*
 * Persists Transaction objects in the transactions table and rebuilds them, newest processed date
 * first. Writing copies each non-null field into ContentValues unchanged. Reading decodes the
 * payment method id, currency code, transaction id and amount with CryptoUtils.decodeString, keyed
 * by a PIN from PinHolder and an activation code from PairDao that initKeyPairVariables loads on
 * first use and caches. The decoded values and the remaining columns go through
 * Transaction.Builder and create, and exists matches rows on transaction_id alone.
 */
package com.dorvolin.mbanking.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvolin.mbanking.db.SqliteAdapter;
import com.dorvolin.mbanking.model.PinHolder;
import com.dorvolin.mbanking.model.Transaction;
import com.dorvolin.mbanking.utils.CryptoUtils;

public class TransactionDao extends Dao<Transaction> {
	public static final String TABLE_NAME = "transactions";

	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_TRANSACTION_ID = "transaction_id";
	public static final String COLUMN_CURRENCY_CODE = "currency_code";
	public static final String COLUMN_AMOUNT = "amount";
	public static final String COLUMN_PROCESSED_DATE = "processed_date";
	public static final String COLUMN_CHANNEL_NAME = "channel_name";
	public static final String COLUMN_CREDIT_OR_DEBIT = "credit_or_debit";
	public static final String COLUMN_STATUS_CODE = "status_code";
	public static final String COLUMN_PRIMARY_ACCOUNT_TITLE = "primary_account_title";
	public static final String COLUMN_SECONDARY_ACCOUNT_TITLE = "secondary_account_title";
	public static final String COLUMN_COMMENT = "comment";
	public static final String COLUMN_PAYMENT_METHOD_ID = "payment_method_id";
	public static final String COLUMN_CLOSING_BALANCE = "closing_balance";

	/**
	 * transaction_id, currency_code, amount and processed_date are NOT NULL, so an insert missing
	 * any of them is rejected.
	 */
	public static final String SENTENCE_CREATE_TABLE = "CREATE TABLE "
			+ TABLE_NAME + " (" + COLUMN_ID
			+ " integer primary key autoincrement," + COLUMN_PAYMENT_METHOD_ID
			+ " text," + COLUMN_TRANSACTION_ID + " text not null,"
			+ COLUMN_CURRENCY_CODE + " text not null," + COLUMN_AMOUNT
			+ " text not null," + COLUMN_PROCESSED_DATE + " datetime not null,"
			+ COLUMN_CHANNEL_NAME + " text," + COLUMN_CREDIT_OR_DEBIT
			+ " text," + COLUMN_STATUS_CODE + " text,"
			+ COLUMN_PRIMARY_ACCOUNT_TITLE + " text,"
			+ COLUMN_SECONDARY_ACCOUNT_TITLE + " text," + COLUMN_COMMENT
			+ " text," + COLUMN_CLOSING_BALANCE + " text" + " );";

	/**
	 * Supplies the activation code, read under the key activation_code_key.
	 */
	private PairDao mPairDao;
	/**
	 * Cached decode inputs; they persist for the DAO's lifetime once both are set, since nothing
	 * here clears them.
	 */
	private String mPin;
	private String mActivationCode;

	public TransactionDao(SqliteAdapter dbHelper) {
		super(dbHelper, TABLE_NAME);
		mPairDao = new PairDao(dbHelper);
	}

	@Override
	protected String orderBy() {
		// Sorts by processed_date, latest first, wherever the base Dao uses this clause.
		return COLUMN_PROCESSED_DATE + " DESC ";
	}

	@Override
	protected ContentValues asContentValues(Transaction t) {
		// Only non-null fields are put, so a null field is left out of the statement instead of
		// written as NULL.
		ContentValues cv = new ContentValues();

		if (t.getTransactionId() != null) {
			cv.put(COLUMN_TRANSACTION_ID, t.getTransactionId());
		}
		if (t.getPaymentMethodId() != null) {
			cv.put(COLUMN_PAYMENT_METHOD_ID, t.getPaymentMethodId());
		}
		if (t.getCurrencyCode() != null) {
			cv.put(COLUMN_CURRENCY_CODE, t.getCurrencyCode());
		}
		if (t.getAmount() != null) {
			cv.put(COLUMN_AMOUNT, t.getAmount());
		}
		if (t.getProcessedDate() != null) {
			// Formatted with getStringFromDate so getDateFromString can parse it back when the row
			// is read.
			cv.put(COLUMN_PROCESSED_DATE,
					getStringFromDate(t.getProcessedDate()));
		}
		if (t.getChannelName() != null) {
			cv.put(COLUMN_CHANNEL_NAME, t.getChannelName());
		}
		if (t.getCreditOrDebit() != null) {
			cv.put(COLUMN_CREDIT_OR_DEBIT, t.getCreditOrDebit());
		}
		if (t.getStatusCode() != null) {
			cv.put(COLUMN_STATUS_CODE, t.getStatusCode());
		}
		if (t.getPrimaryAccountTitle() != null) {
			cv.put(COLUMN_PRIMARY_ACCOUNT_TITLE, t.getPrimaryAccountTitle());
		}
		if (t.getSecondaryAccountTitle() != null) {
			cv.put(COLUMN_SECONDARY_ACCOUNT_TITLE, t.getSecondaryAccountTitle());
		}
		if (t.getComment() != null) {
			cv.put(COLUMN_COMMENT, t.getComment());
		}
		if (t.getClosingBalance() != null) {
			cv.put(COLUMN_CLOSING_BALANCE, t.getClosingBalance());
		}
		return cv;
	}

	@Override
	protected Transaction mapFromValidFullCursor(Cursor cursor) {
		Transaction.Builder builder = new Transaction.Builder();

		// Has to come before the decodeString calls so that mPin and mActivationCode hold values.
		initKeyPairVariables();
		
		String accountId = cursor.getString(cursor
				.getColumnIndex(COLUMN_PAYMENT_METHOD_ID));
		// Decoded with the same PIN and activation code as the currency code, transaction id and
		// amount below, then set on the builder as the payment method id.
		accountId = CryptoUtils.decodeString(mPin, mActivationCode, accountId);

		String channelNameVal = cursor.getString(cursor
				.getColumnIndex(COLUMN_CHANNEL_NAME));
		// A NULL channel_name is replaced by "banking"; a non-null value is read again from the
		// column, giving the same string.
		if (channelNameVal != null) {
			channelNameVal = cursor.getString(cursor
					.getColumnIndex(COLUMN_CHANNEL_NAME));
		} else {
			channelNameVal = "banking";
		}

		String currencyCode = cursor.getString(cursor
				.getColumnIndex(COLUMN_CURRENCY_CODE));
		currencyCode = CryptoUtils.decodeString(mPin, mActivationCode,
				currencyCode);
		builder.setCurrencyCode(currencyCode);

		String transactionId = cursor.getString(cursor
				.getColumnIndex(COLUMN_TRANSACTION_ID));
		transactionId = CryptoUtils.decodeString(mPin, mActivationCode,
				transactionId);
		builder.setTransactionId(transactionId);

		String amount = cursor.getString(cursor.getColumnIndex(COLUMN_AMOUNT));
		amount = CryptoUtils.decodeString(mPin, mActivationCode, amount);
		builder.setAmount(amount);

		// Apart from the four decoded fields, values are taken as stored; closing_balance, a text
		// column, is read with getFloat so the cursor converts it to a float.
		builder.setId(cursor.getLong(cursor.getColumnIndex(COLUMN_ID)))
				.setPaymentMethodId(accountId)
				.setProcessedDate(
						getDateFromString(cursor.getString(cursor
								.getColumnIndex(COLUMN_PROCESSED_DATE))))
				.setChannelName(channelNameVal)
				.setCreditOrDebit(
						cursor.getString(cursor
								.getColumnIndex(COLUMN_CREDIT_OR_DEBIT)))
				.setStatusCode(
						cursor.getString(cursor
								.getColumnIndex(COLUMN_STATUS_CODE)))
				.setPrimaryAccountTitle(
						cursor.getString(cursor
								.getColumnIndex(COLUMN_PRIMARY_ACCOUNT_TITLE)))
				.setSecondaryAccountTitle(
						cursor.getString(cursor
								.getColumnIndex(COLUMN_SECONDARY_ACCOUNT_TITLE)))
				.setComment(
						cursor.getString(cursor.getColumnIndex(COLUMN_COMMENT)))
				.setClosingBalance(
						cursor.getFloat(cursor
								.getColumnIndex(COLUMN_CLOSING_BALANCE)));

		return builder.create();
	}

	@Override
	public boolean exists(Transaction object) {
		if (object == null) {
			return false;
		}

		// Only transaction_id is compared, using the argument's value as it is; other fields play
		// no part.
		Transaction transactionObj = findByColumn(COLUMN_TRANSACTION_ID,
				object.getTransactionId());

		if (transactionObj != null) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Reloads both values while either is null, so a PIN not yet held by PinHolder is retried on
	 * the next row; afterwards the pair is reused.
	 */
	private void initKeyPairVariables() {
		if (mActivationCode == null || mPin == null) {
			mActivationCode = mPairDao.get("activation_code_key");
			PinHolder pinHolder = PinHolder.getInstance();
			mPin = pinHolder.getPin();
		}
	}
}
