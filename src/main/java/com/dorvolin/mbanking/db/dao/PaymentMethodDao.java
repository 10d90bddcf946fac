/*
 * Persists payment methods in payment_methods and, through three child DAOs, their transactions,
 * overview details and payment schedules. persist encodes the id, balances, full numeric and
 * currency code with CryptoUtils. The keys are the current PIN from PinHolder and the activation
 * code read through PairDao. It then delegates to the base persist, and afterPersist writes the
 * child rows tagged with the encoded id. mapFromValidFullCursor reverses this: it decodes the same
 * fields and reattaches the children found by that encoded id. The PIN and activation code are
 * cached in fields, and initKeyPairVariables refreshes them before each encode or decode pass.
 */
package com.dorvolin.mbanking.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvolin.mbanking.db.SqliteAdapter;
import com.dorvolin.mbanking.model.OverviewDetails;
import com.dorvolin.mbanking.model.PaymentMethod;
import com.dorvolin.mbanking.model.PinHolder;
import com.dorvolin.mbanking.model.ScheduleDetails;
import com.dorvolin.mbanking.model.Transaction;
import com.dorvolin.mbanking.utils.CryptoUtils;

import java.util.List;

public class PaymentMethodDao extends Dao<PaymentMethod> {
	
	public static final String TABLE_NAME = "payment_methods";

	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_PAYMENT_METHOD_ID = "payment_method_id";
	public static final String COLUMN_MERCHANT_ACCOUNT = "merchant_account";
	public static final String COLUMN_DEFAULT_ACCOUNT = "default_account";
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_DESCRIPTION = "description";
	public static final String COLUMN_FULL_NUMERIC = "full_numeric";
	public static final String COLUMN_ADDITIONAL_NUMERIC = "aditional_numeric";
	public static final String COLUMN_CURRENCY_CODE = "currency_code";
	public static final String COLUMN_TIME_RESTRICTED = "time_restricted";
	public static final String COLUMN_START_DATE = "start_date";
	public static final String COLUMN_END_DATE = "end_date";
	public static final String COLUMN_BALANCE_VIEWABLE = "balance_viewable";
	public static final String COLUMN_CLEARED_BALANCE = "cleared_balance";
	public static final String COLUMN_PENDING_BALANCE = "pending_balance";
	public static final String COLUMN_EDITABLE_ON_HANDSET = "editable_on_handset";
	public static final String COLUMN_STATE = "state";
	public static final String COLUMN_PAYMENT_CREDIT_POSSIBLE = "payment_credit_possible";
	public static final String COLUMN_PAYMENT_DEBIT_POSSIBLE = "payment_debit_possible";
	public static final String COLUMN_TRANSFER_CREDIT_POSSIBLE = "transfer_credit_possible";
	public static final String COLUMN_TRANSFER_DEBIT_POSSIBLE = "transfer_debit_possible";
	public static final String COLUMN_ACCOUNT_NATURE = "account_nature";
	public static final String COLUMN_ACCOUNT_CATEGORY = "account_category";
	public static final String COLUMN_IS_BENEFICIARY = "is_beneficiary";
	public static final String COLUMN_PRODUCT_LINE = "product_line"; 
	
	/**
	 * payment_method_id holds the encoded key written by persist and is also the value the child
	 * tables are searched by. The boolean columns are read back as integers in
	 * mapFromValidFullCursor.
	 */
	public static final String SENTENCE_CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ("
			+ COLUMN_ID + " integer primary key autoincrement,"
			+ COLUMN_PAYMENT_METHOD_ID + " text not null unique," 
			+ COLUMN_MERCHANT_ACCOUNT + " boolean," 
			+ COLUMN_DEFAULT_ACCOUNT + " boolean," 
			+ COLUMN_TITLE + " text not null," 
			+ COLUMN_DESCRIPTION + " text," 
			+ COLUMN_FULL_NUMERIC + " text," 
			+ COLUMN_ADDITIONAL_NUMERIC + " text," 
			+ COLUMN_CURRENCY_CODE + " text," 
			+ COLUMN_TIME_RESTRICTED + " boolean," 
			+ COLUMN_START_DATE + " datetime," 
			+ COLUMN_END_DATE + " datetime," 
			+ COLUMN_BALANCE_VIEWABLE + " boolean," 
			+ COLUMN_CLEARED_BALANCE + " text," 
			+ COLUMN_PENDING_BALANCE + " text," 
			+ COLUMN_EDITABLE_ON_HANDSET + " boolean," 
			+ COLUMN_STATE + " text," 
			+ COLUMN_PAYMENT_CREDIT_POSSIBLE + " boolean," 
			+ COLUMN_PAYMENT_DEBIT_POSSIBLE + " boolean," 
			+ COLUMN_TRANSFER_CREDIT_POSSIBLE + " boolean," 
			+ COLUMN_TRANSFER_DEBIT_POSSIBLE + " boolean," 
			+ COLUMN_ACCOUNT_NATURE + " text," 
			+ COLUMN_ACCOUNT_CATEGORY + " text," 
			+ COLUMN_IS_BENEFICIARY + " boolean, " 
			+ COLUMN_PRODUCT_LINE + " text "
			+ ");";
	
	/**
	 * The child DAOs share this DAO's SqliteAdapter and are used only by mapFromValidFullCursor
	 * and afterPersist.
	 */
	private TransactionDao mTransactionDao;
	private OverviewDetailsDao mOverviewDetailsDao;
	private ScheduleDetailsDao mScheduleDetailsDao;
	private PairDao mPairDao;
	/**
	 * Cached key material for CryptoUtils. Both stay null until initKeyPairVariables first runs,
	 * and afterPersist uses whatever values were last loaded.
	 */
	private String mActivationCode;
	private String mPin;
	
	public PaymentMethodDao(SqliteAdapter sqliteAdapter) {
		super(sqliteAdapter, TABLE_NAME);
		mTransactionDao = new TransactionDao(sqliteAdapter);
		mOverviewDetailsDao = new OverviewDetailsDao(sqliteAdapter);
		mScheduleDetailsDao = new ScheduleDetailsDao(sqliteAdapter);
		mPairDao = new PairDao(sqliteAdapter);
	}

	@Override
	public boolean exists(PaymentMethod payment) {
		boolean result = false;
		
		if(payment != null) {
			
			// The lookup compares against the stored column, which persist fills with the encoded
			// composite key, so a match needs the id in that same encoded form.
			PaymentMethod returnedPayment = findByColumn(COLUMN_PAYMENT_METHOD_ID, payment.getPaymentMethodId());
			result = (returnedPayment != null) ? true : false;
			
		}
		
		return result;	
	}

	@Override
	protected PaymentMethod mapFromValidFullCursor(Cursor cursor) {
		PaymentMethod.Builder builder = new PaymentMethod.Builder();
		
		builder.setId(cursor.getLong(cursor.getColumnIndex(COLUMN_ID)));
		
		// Must run before any decode below, so the PIN and activation code reflect the PIN
		// PinHolder holds now.
		initKeyPairVariables();
		
		
		// The child rows reference the encoded id, so it is kept for the lookups below
		String paymentMethodId = cursor.getString(cursor.getColumnIndex(COLUMN_PAYMENT_METHOD_ID));
		// Because persist encoded id, product line and title together, the decoded value is that
		// concatenation. For example, id "A1", product line "SAV" and title "Main" read back as
		// "A1SAVMain".
		String decodedPaymentMethodId = CryptoUtils.decodeString(mPin, mActivationCode, paymentMethodId);
		builder.setPaymentMethodId(decodedPaymentMethodId);
		
		String clearedBalance = cursor.getString(cursor.getColumnIndex(COLUMN_CLEARED_BALANCE));
		clearedBalance = CryptoUtils.decodeString(mPin, mActivationCode, clearedBalance);
		builder.setClearedBalance(clearedBalance);

		String pendingBalance = cursor.getString(cursor.getColumnIndex(COLUMN_PENDING_BALANCE));
		pendingBalance = CryptoUtils.decodeString(mPin, mActivationCode, pendingBalance);
		builder.setPendingBalance(pendingBalance);
		
		String fullNumeric = cursor.getString(cursor.getColumnIndex(COLUMN_FULL_NUMERIC));
		fullNumeric = CryptoUtils.decodeString(mPin, mActivationCode, fullNumeric);
		builder.setFullNumeric(fullNumeric);
		
		String currencyCode = cursor.getString(cursor.getColumnIndex(COLUMN_CURRENCY_CODE));
		currencyCode = CryptoUtils.decodeString(mPin, mActivationCode, currencyCode);
		builder.setCurrencyCode(currencyCode);
		
		// Boolean columns come back as integers and are turned into booleans by getBoolFromInt.
		builder.setMerchantAccount(getBoolFromInt(cursor.getInt(cursor.getColumnIndex(COLUMN_MERCHANT_ACCOUNT))));
		builder.setDefaultAccount(getBoolFromInt(cursor.getInt(cursor.getColumnIndex(COLUMN_DEFAULT_ACCOUNT))));
		builder.setTitle(cursor.getString(cursor.getColumnIndex(COLUMN_TITLE)));
		builder.setDescription(cursor.getString(cursor.getColumnIndex(COLUMN_DESCRIPTION)));
		builder.setAdditionalNumeric(cursor.getString(cursor.getColumnIndex(COLUMN_ADDITIONAL_NUMERIC)));
		builder.setTimeRestricted(getBoolFromInt(cursor.getInt(cursor.getColumnIndex(COLUMN_TIME_RESTRICTED))));
		// Dates are stored as text via getStringFromDate in asContentValues and parsed back here
		// with getDateFromString.
		builder.setStartDate(getDateFromString(cursor.getString(cursor.getColumnIndex(COLUMN_START_DATE))));
		builder.setEndDate(getDateFromString(cursor.getString(cursor.getColumnIndex(COLUMN_END_DATE))));
		builder.setBalanceViewable(getBoolFromInt(cursor.getInt(cursor.getColumnIndex(COLUMN_BALANCE_VIEWABLE))));
		builder.setEditableOnHandset(getBoolFromInt(cursor.getInt(cursor.getColumnIndex(COLUMN_EDITABLE_ON_HANDSET))));
		builder.setState(cursor.getString(cursor.getColumnIndex(COLUMN_STATE)));
		builder.setPaymentCreditPossible(getBoolFromInt(cursor.getInt(cursor.getColumnIndex(COLUMN_PAYMENT_CREDIT_POSSIBLE))));
		builder.setPaymentDebitPossible(getBoolFromInt(cursor.getInt(cursor.getColumnIndex(COLUMN_PAYMENT_DEBIT_POSSIBLE))));
		builder.setTransferCreditPossible(getBoolFromInt(cursor.getInt(cursor.getColumnIndex(COLUMN_TRANSFER_CREDIT_POSSIBLE))));
		builder.setTransferDebitPossible(getBoolFromInt(cursor.getInt(cursor.getColumnIndex(COLUMN_TRANSFER_DEBIT_POSSIBLE))));
		builder.setAccountNature(cursor.getString(cursor.getColumnIndex(COLUMN_ACCOUNT_NATURE)));
		builder.setAccountCategory(cursor.getString(cursor.getColumnIndex(COLUMN_ACCOUNT_CATEGORY)));
		builder.setBeneficiary(getBoolFromInt(cursor.getInt(cursor.getColumnIndex(COLUMN_IS_BENEFICIARY))));
		builder.setProductLine(cursor.getString(cursor.getColumnIndex(COLUMN_PRODUCT_LINE)));
		
		// The payment is built first so the child sets can be attached to it afterwards.
		PaymentMethod payment = builder.create();
		
		// Children are searched with the still-encoded paymentMethodId, which is the id
		// afterPersist stamped on them.
		List<Transaction> transactions = mTransactionDao.findAll(COLUMN_PAYMENT_METHOD_ID, paymentMethodId);
		// A null or empty result leaves the set unset on the payment rather than attaching an
		// empty set. The same rule holds for overviews and schedules below.
		if (transactions != null && transactions.size() > 0) {
			PaymentMethod.TransactionSet transactionSet = new PaymentMethod.TransactionSet();
			transactionSet.setTransactions(transactions);
			payment.setTransactionSet(transactionSet);
		}
		
		List<OverviewDetails> overviewDetails =  mOverviewDetailsDao.findAll(COLUMN_PAYMENT_METHOD_ID, paymentMethodId);
		if (overviewDetails != null && overviewDetails.size() > 0) {
			PaymentMethod.OverviewSet overviewSet = new PaymentMethod.OverviewSet();
			overviewSet.setOverviewDetails(overviewDetails);
			payment.setOverviewSet(overviewSet);
		}
		
		List<ScheduleDetails> schedules = mScheduleDetailsDao.findAll(COLUMN_PAYMENT_METHOD_ID, paymentMethodId);
		if (schedules != null && schedules.size() > 0) {
			PaymentMethod.PaymentScheduleSet paymentScheduleSet = new PaymentMethod.PaymentScheduleSet();
			paymentScheduleSet.setScheduleDetails(schedules);
			payment.setPaymentScheduleSet(paymentScheduleSet);
		}
		
		return payment;
	}

	@Override
	protected String orderBy() {
		// Rows are listed by product line ascending, so methods of the same line come out
		// together.
		return COLUMN_PRODUCT_LINE + " ASC ";
	}
	
	@Override
	protected ContentValues asContentValues(PaymentMethod value) {
		ContentValues contentValues = new ContentValues();
		// No _id is put, so each insert gets an autoincremented id. When called from persist, the
		// id, balances, full numeric and currency code arrive here already encoded.
		contentValues.put(COLUMN_PAYMENT_METHOD_ID, value.getPaymentMethodId());
		contentValues.put(COLUMN_MERCHANT_ACCOUNT, value.isMerchantAccount());
		contentValues.put(COLUMN_DEFAULT_ACCOUNT, value.isDefaultAccount());
		contentValues.put(COLUMN_TITLE, value.getTitle());
		contentValues.put(COLUMN_DESCRIPTION, value.getDescription());
		contentValues.put(COLUMN_FULL_NUMERIC, value.getFullNumeric());
		contentValues.put(COLUMN_ADDITIONAL_NUMERIC, value.getAdditionalNumeric());
		contentValues.put(COLUMN_CURRENCY_CODE, value.getCurrencyCode());
		contentValues.put(COLUMN_TIME_RESTRICTED, value.isTimeRestricted());
		contentValues.put(COLUMN_START_DATE, getStringFromDate(value.getStartDate()));
		contentValues.put(COLUMN_END_DATE, getStringFromDate(value.getEndDate()));
		contentValues.put(COLUMN_BALANCE_VIEWABLE, value.isBalanceViewable());

		contentValues.put(COLUMN_CLEARED_BALANCE, value.getClearedBalance());
		contentValues.put(COLUMN_PENDING_BALANCE, value.getPendingBalance());		
		contentValues.put(COLUMN_EDITABLE_ON_HANDSET, value.isEditableOnHandset());
		contentValues.put(COLUMN_STATE, value.getState());		
		
		contentValues.put(COLUMN_PAYMENT_CREDIT_POSSIBLE, value.isPaymentCreditPossible());		
		contentValues.put(COLUMN_PAYMENT_DEBIT_POSSIBLE, value.isPaymentDebitPossible());
		contentValues.put(COLUMN_TRANSFER_CREDIT_POSSIBLE, value.isTransferCreditPossible());
		contentValues.put(COLUMN_TRANSFER_DEBIT_POSSIBLE, value.isTransferDebitPossible());		
		
		contentValues.put(COLUMN_ACCOUNT_NATURE, value.getAccountNature());
		contentValues.put(COLUMN_ACCOUNT_CATEGORY, value.getAccountCategory());		
		
		contentValues.put(COLUMN_IS_BENEFICIARY, value.isBeneficiary());
		contentValues.put(COLUMN_PRODUCT_LINE, value.getProductLine());		
		
		return contentValues;
	}
	
	/**
	 * persist changes the passed payment in place: its id, balances, full numeric and currency
	 * code are replaced by their encoded forms. The object no longer holds plain values after the
	 * call, and a second call on it would encode those encoded values again.
	 */
	@Override
	public long persist(PaymentMethod payment, String where) {
		
		// Loads or refreshes the PIN and activation code before encoding, and leaves them set for
		// afterPersist.
		initKeyPairVariables();
		
		// The stored id is built from id, product line and title before encoding
		String paymentKey = payment.getPaymentMethodId() + payment.getProductLine() + payment.getTitle();
		// With id "A1", product line "SAV" and title "Main", the key "A1SAVMain" is what gets
		// encoded. A null part becomes the text "null" through string concatenation.
		String paymentMethodIdEncoded = CryptoUtils.encodeString(mPin, mActivationCode, paymentKey);
		// The caller's where clause is written against the plain composite key, and the next
		// statement swaps each occurrence for the encoded form so it matches the stored column. A
		// where clause without the key is left unchanged, and a null where throws
		// NullPointerException.
		payment.setPaymentMethodId(paymentMethodIdEncoded);		
		
		where = where.replace(paymentKey, paymentMethodIdEncoded);		
		
		String clearedBalanceValue = payment.getClearedBalance();
		// Every field is encoded with the same PIN and activation code. mapFromValidFullCursor
		// decodes with whatever pair is current at read time.
		String clearedBalanceValueEncoded = CryptoUtils.encodeString(mPin, mActivationCode, clearedBalanceValue);
		payment.setClearedBalance(clearedBalanceValueEncoded);
		
		String pendingBalanceValue = payment.getPendingBalance();
		String pendingBalanceValueEncoded = CryptoUtils.encodeString(mPin, mActivationCode, pendingBalanceValue);
		payment.setPendingBalance(pendingBalanceValueEncoded);
		
		String fullNumericValue = payment.getFullNumeric();
		String fullNumericValueEncoded = CryptoUtils.encodeString(mPin, mActivationCode, fullNumericValue);
		payment.setFullNumeric(fullNumericValueEncoded);
		
		String currencyCodeValue = payment.getCurrencyCode();
		String currencyCodeEncoded = CryptoUtils.encodeString(mPin, mActivationCode, currencyCodeValue);
		payment.setCurrencyCode(currencyCodeEncoded);

		// The base persist receives the payment with its encoded fields and the rewritten where
		// clause.
		long result = super.persist(payment, where);
		
		return result ;
	}
	
	/**
	 * Reloads both values when either is still null or the PinHolder PIN differs from the cached
	 * one, so a new PIN is picked up on the next encode or decode. Otherwise the cached pair is
	 * reused without a database read.
	 */
	private void initKeyPairVariables() {
		if (mActivationCode == null || mPin == null 
				|| !mPin.equals(PinHolder.getInstance().getPin()))
		{
			// The activation code comes through PairDao.get, which decodes it with PairDao's own
			// fixed keys.
			mActivationCode = mPairDao.get("activation_code_key");
			mPin = PinHolder.getInstance().getPin();
		}
	}
	
	/**
	 * afterPersist does not call initKeyPairVariables itself, so it encodes with the values left
	 * by the most recent persist or read.
	 */
	@Override
	protected void afterPersist(PaymentMethod payment) {
		
		if (payment != null) {
			
			if (payment.getTransactionSet() != null && payment.getTransactionSet().getTransactions() != null) {
				for (Transaction transaction : payment.getTransactionSet().getTransactions()) {
					// Each child takes the payment's id, which persist has already replaced with
					// the encoded key, so the lookups by encoded id in mapFromValidFullCursor find
					// it again.
					transaction.setPaymentMethodId(payment.getPaymentMethodId());
					
					String currencyCode = transaction.getCurrencyCode();
					String encodedCurrencyCode = CryptoUtils.encodeString(mPin, mActivationCode, currencyCode);
					transaction.setCurrencyCode(encodedCurrencyCode);
					
					String transactionId = transaction.getTransactionId();
					String encodedTransactionId = CryptoUtils.encodeString(mPin, mActivationCode, transactionId);
					transaction.setTransactionId(encodedTransactionId);
					
					// The amount is turned into text with String.valueOf before encoding, because
					// CryptoUtils works on strings.
					String ammount = String.valueOf(transaction.getAmount());
					String encodedAmmount = CryptoUtils.encodeString(mPin, mActivationCode, ammount);
					transaction.setAmount(encodedAmmount);					
					
					// The transaction id is encoded before the where clause is built, so the match
					// on transaction_id compares encoded ids.
					mTransactionDao.persisttrans(transaction, areEquals("transaction_id", transaction.getTransactionId()));
				}
			}
			
			if (payment.getOverviewSet() != null && payment.getOverviewSet().getOverviewDetails() != null) {
				for (OverviewDetails overviewDetails: payment.getOverviewSet().getOverviewDetails()) {
					overviewDetails.setPaymentMethodId(payment.getPaymentMethodId());
					// Overview details are matched on account and schedules on total_amount.
					// Neither of these fields is encoded here.
					mOverviewDetailsDao.persisttrans(overviewDetails, areEquals("account", overviewDetails.getAccount()));
				}
			}
			
			if (payment.getPaymentScheduleSet() != null && payment.getPaymentScheduleSet().getScheduleDetails() != null) {
				for (ScheduleDetails scheduleDetails: payment.getPaymentScheduleSet().getScheduleDetails()) {
					scheduleDetails.setPaymentMethodId(payment.getPaymentMethodId());
					mScheduleDetailsDao.persisttrans(scheduleDetails, areEquals("total_amount", scheduleDetails.getTotalAmount()));
				}
			}
			
		}
	}
}
