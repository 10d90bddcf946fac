/*
 * Persists Transaction objects in the recenttransactions table and rebuilds them from cursor rows,
 * newest processed date first. Writing copies each non-null field into ContentValues unchanged.
 * Reading passes the payment method id, currency code, transaction id and amount through
 * CryptoUtils.decodeString. The decode uses a PIN from PinHolder and an activation code from
 * PairDao, both loaded on first use and kept in fields for later rows. Rows are finished with
 * Transaction.Builder.createRecent, and exists matches on transaction_id alone.
 */
package com.dorvolin.mbanking.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvolin.mbanking.db.SqliteAdapter;
import com.dorvolin.mbanking.model.PinHolder;
import com.dorvolin.mbanking.model.Transaction;
import com.dorvolin.mbanking.utils.CryptoUtils;

public class RecentTransactionDao extends Dao<Transaction> {
	public static final String TABLE_NAME = "recenttransactions";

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
	 * Four columns are NOT NULL, so an insert whose ContentValues lacks transaction_id,
	 * currency_code, amount or processed_date fails the constraint; processed_date holds the
	 * string produced by getStringFromDate.
	 */
	public static final String SENTENCE_CREATE_TABLE = "CREATE TABLE "
			+ TABLE_NAME + " (" 
			+ COLUMN_ID + " integer primary key autoincrement,"
			+ COLUMN_PAYMENT_METHOD_ID + " text,"
			+ COLUMN_TRANSACTION_ID + " text not null,"
			+ COLUMN_CURRENCY_CODE + " text not null,"
			+ COLUMN_AMOUNT + " text not null,"
			+ COLUMN_PROCESSED_DATE + " datetime not null,"
			+ COLUMN_CHANNEL_NAME + " text,"
			+ COLUMN_CREDIT_OR_DEBIT + " text,"
			+ COLUMN_STATUS_CODE + " text," 
			+ COLUMN_PRIMARY_ACCOUNT_TITLE + " text,"
			+ COLUMN_SECONDARY_ACCOUNT_TITLE + " text,"
			+ COLUMN_COMMENT + " text," 
			+ COLUMN_CLOSING_BALANCE + " text"
			+ " );";

	private PairDao mPairDao;
	/**
	 * PIN and activation code cached by initKeyPairVariables; nothing in this class clears them,
	 * so once both are non-null the same pair is reused for every later row.
	 */
	private String mPin;
	private String mActivationCode;

	public RecentTransactionDao(SqliteAdapter dbHelper) {
		super(dbHelper, TABLE_NAME);
		mPairDao = new PairDao(dbHelper);
	}

	@Override
	protected String orderBy() {
		// Sorts rows by processed_date, latest first, wherever the base Dao applies this clause.
		return COLUMN_PROCESSED_DATE + " DESC ";
	}
	
	@Override
	protected ContentValues asContentValues(Transaction transaction) {
		// Null fields are left out rather than stored as NULL, so a Transaction missing any of the
		// four NOT NULL fields yields values the insert will reject.
		ContentValues cv = new ContentValues();

		if (transaction.getTransactionId() != null) {
			cv.put(COLUMN_TRANSACTION_ID, transaction.getTransactionId());
		}
		if (transaction.getPaymentMethodId() != null) {
			cv.put(COLUMN_PAYMENT_METHOD_ID, transaction.getPaymentMethodId());
		}
		if (transaction.getCurrencyCode() != null) {
			cv.put(COLUMN_CURRENCY_CODE, transaction.getCurrencyCode());
		}
		if (transaction.getAmount() != null) {
			cv.put(COLUMN_AMOUNT, transaction.getAmount());
		}
		if (transaction.getProcessedDate() != null) {
			// Formatted with the base class helper so mapFromValidFullCursor can parse it back
			// with getDateFromString.
			cv.put(COLUMN_PROCESSED_DATE,
					getStringFromDate(transaction.getProcessedDate()));
		}
		if (transaction.getChannelName() != null) {
			cv.put(COLUMN_CHANNEL_NAME, transaction.getChannelName());
		}
		if (transaction.getCreditOrDebit() != null) {
			cv.put(COLUMN_CREDIT_OR_DEBIT, transaction.getCreditOrDebit());
		}
		if (transaction.getStatusCode() != null) {
			cv.put(COLUMN_STATUS_CODE, transaction.getStatusCode());
		}
		if (transaction.getPrimaryAccountTitle() != null) {
			cv.put(COLUMN_PRIMARY_ACCOUNT_TITLE,
					transaction.getPrimaryAccountTitle());
		}
		if (transaction.getSecondaryAccountTitle() != null) {
			cv.put(COLUMN_SECONDARY_ACCOUNT_TITLE,
					transaction.getSecondaryAccountTitle());
		}
		if (transaction.getComment() != null) {
			cv.put(COLUMN_COMMENT, transaction.getComment());
		}
		if (transaction.getClosingBalance() != null) {
			cv.put(COLUMN_CLOSING_BALANCE, transaction.getClosingBalance());
		}
		return cv;
	}

	@Override
	protected Transaction mapFromValidFullCursor(Cursor cursor) {
		Transaction.Builder builder = new Transaction.Builder();

		// Must run before any decodeString call below, since it fills mPin and mActivationCode on
		// first use.
		initKeyPairVariables();
		
		String accountId = cursor.getString(cursor
				.getColumnIndex(COLUMN_PAYMENT_METHOD_ID));
		accountId = CryptoUtils.decodeString(mPin, mActivationCode, accountId);

		// A NULL channel_name becomes the literal "banking"; a non-null value is read again from
		// the same column, giving the same string.
		String channelNameVal = cursor.getString(cursor
				.getColumnIndex(COLUMN_CHANNEL_NAME));
		if (channelNameVal != null) {
			channelNameVal = cursor.getString(cursor
					.getColumnIndex(COLUMN_CHANNEL_NAME));
		} else {
			channelNameVal = "banking";
		}

		// Currency code, transaction id and amount are each decoded with the same PIN and
		// activation code; the remaining text columns are copied as stored.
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
		amount = CryptoUtils.decodeString(mPin, mActivationCode,
				amount);
		
		builder.setAmount(amount);

		// closing_balance is a text column read with getFloat, so the cursor converts the stored
		// text to a float.
		builder.setId(cursor.getLong(cursor.getColumnIndex(COLUMN_ID)))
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

		return builder.createRecent();
	}

	@Override
	public boolean exists(Transaction object) {
		// A null argument is reported as absent instead of being queried.
		if (object == null) {
			return false;
		}

		// Only transaction_id is compared, using the value the argument holds; the other fields do
		// not affect the result.
		Transaction transaction = findByColumn(COLUMN_TRANSACTION_ID,
				object.getTransactionId());

		if (transaction != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Loads both values whenever either is still null, so a PIN that PinHolder has not yet set is
	 * retried on the next row; once both are non-null they are not reloaded.
	 */
	private void initKeyPairVariables() {
		if (mActivationCode == null || mPin == null) {
			mActivationCode = mPairDao.get("activation_code_key");
			PinHolder pinHolder = PinHolder.getInstance();
			mPin = pinHolder.getPin();
		}
	}
}
