/*
 * Changes the PIN on the server and then re-encodes the locally stored data under the new PIN. The
 * request is sent as operation RP with a payload carrying the new PIN and language code. Once the
 * reply is decoded, onResponseDecoded rewrites each payment method, transaction and payment
 * transaction row that findAll returns, encoding every field with the new PIN and the activation
 * code. It then saves the authenticator values from the reply and makes the new PIN current in
 * PinHolder. prepareResult keeps the default outcome but swaps in a fixed message on success.
 */
package com.dorvolin.mbanking.rest.resolver;

import android.content.Context;
import android.os.Bundle;

import com.dorvolin.mbanking.db.SqliteAdapter;
import com.dorvolin.mbanking.db.dao.Condition;
import com.dorvolin.mbanking.db.dao.ConditionBuilder;
import com.dorvolin.mbanking.db.dao.PairDao;
import com.dorvolin.mbanking.db.dao.PaymentMethodDao;
import com.dorvolin.mbanking.db.dao.PaymentTransactionDao;
import com.dorvolin.mbanking.db.dao.TransactionDao;
import com.dorvolin.mbanking.model.PaymentMethod;
import com.dorvolin.mbanking.model.PaymentTransaction;
import com.dorvolin.mbanking.model.PinHolder;
import com.dorvolin.mbanking.model.Transaction;
import com.dorvolin.mbanking.utils.CryptoUtils;
import com.dorvolin.mbanking.xml.PayloadXmlGenerator;
import com.dorvolin.mbanking.xml.ResetPinPayload;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResetPinRequest extends CallResolverForXmlRequests {

	private PayloadXmlGenerator mPayloadXmlGenerator;
	private String mNewPin;

	private PairDao mPairDao; 
	private PaymentMethodDao mPaymentMethodDao;
	private TransactionDao mTransactionDao;
	private PaymentTransactionDao mPayTransactionDao;
	
	public ResetPinRequest(Context context, SqliteAdapter persistenceAdapter, Bundle bundle) {
		super(context, persistenceAdapter, bundle);

		// Holds the new PIN: stored rows are found by encoding with getPin() and are rewritten
		// with this value.
		mNewPin = bundle.getString("pin");
		String mStrLanguageCode = bundle.getString("language_code");
		mPayloadXmlGenerator = new ResetPinPayload(mNewPin, mStrLanguageCode);

		// All four DAOs share the persistence adapter passed to the base class.
		mPairDao = new PairDao(getPersistenceAdapter());
		mPaymentMethodDao = new PaymentMethodDao(getPersistenceAdapter());
		mTransactionDao = new TransactionDao(getPersistenceAdapter());
		mPayTransactionDao = new PaymentTransactionDao(getPersistenceAdapter());
	}
	
	@Override
	protected PayloadXmlGenerator getPayloadGenerator() {
		return mPayloadXmlGenerator;
	}

	@Override
	protected String getOperation() {
		return "RP";
	}

	@Override
	protected void prepareResult() {
		defaultPrepareResult();

		// Only a 200 outcome gets the fixed message; any other code keeps whatever
		// defaultPrepareResult set.
		if (getResultCode() == 200) {
			setResult("Logged in!");
		}
	}

	@Override
	protected void onResponseDecoded(String decryptedPayload) {

		// All three lists are loaded before any row changes, so the updates below cannot alter
		// what the loops walk over. The loops treat these values as plain text and encode each one
		// again to find and rewrite its row.
		List<PaymentMethod> paymentMethods = mPaymentMethodDao.findAll(null, null);
		List<Transaction> transactions = mTransactionDao.findAll(null, null);
		List<PaymentTransaction> paymentTransacs = mPayTransactionDao.findAll(null, null);
		
		for (PaymentMethod paymentMethod : paymentMethods) {
			String paymentMethodId = paymentMethod.getPaymentMethodId();
			String clearedBalance = paymentMethod.getClearedBalance();
			String pendingBalance = paymentMethod.getPendingBalance();
			String fullNumeric = paymentMethod.getFullNumeric();
			String currencyCode = paymentMethod.getCurrencyCode();

			// A row is found by encoding its plain id with the old PIN, which matches the stored
			// column only if encodeString gives the same output for the same inputs. Example: a
			// row whose id is stored as encodeString(old, code, id) is matched, then set to
			// encodeString(new, code, id).
			String oldEncodedPaymentMethodId = CryptoUtils.encodeString(getPin(), getActivateCode(), paymentMethodId);
			String encodedPaymentMethodId = CryptoUtils.encodeString(mNewPin, getActivateCode(), paymentMethodId);
			String encodedClearedBalance = CryptoUtils.encodeString(mNewPin, getActivateCode(), clearedBalance);
			String encodedPendingBalance = CryptoUtils.encodeString(mNewPin, getActivateCode(), pendingBalance);
			String encodedFullNumeric = CryptoUtils.encodeString(mNewPin, getActivateCode(), fullNumeric);
			String encodedCurrencyCode = CryptoUtils.encodeString(mNewPin, getActivateCode(), currencyCode);

			Map<String, String> replacements = new HashMap<String, String>();
			replacements.put("payment_method_id", encodedPaymentMethodId);
			replacements.put("cleared_balance", encodedClearedBalance);
			replacements.put("pending_balance", encodedPendingBalance);
			replacements.put("full_numeric", encodedFullNumeric);
			replacements.put("currency_code", encodedCurrencyCode);

			// The condition compares payment_method_id with the old encoded id, and the
			// replacements rewrite all five encoded fields of that row.
			Condition condition = new Condition("payment_method_id", oldEncodedPaymentMethodId);
			ConditionBuilder conditionBuilder = new ConditionBuilder(condition);
			mPaymentMethodDao.updateValue(replacements, conditionBuilder);

			// Transactions refer to their payment method by its encoded id, so that reference is
			// rewritten too; otherwise they would no longer match the updated payment method row.
			Map<String, String> replacementsTransactions = new HashMap<String, String>();
			replacementsTransactions.put("payment_method_id", encodedPaymentMethodId);
			Condition conditionTransactions = new Condition("payment_method_id", oldEncodedPaymentMethodId);
			ConditionBuilder conditionBuilderTransactions = new ConditionBuilder(conditionTransactions);
			mTransactionDao.updateValue(replacementsTransactions, conditionBuilderTransactions);
		}
		
		for (Transaction transaction : transactions) {
			String currencycod = transaction.getCurrencyCode();
			String trxnId = transaction.getTransactionId();
			String amount = transaction.getAmount();
			
			CryptoUtils.encodeString(getPin(), getActivateCode(), currencycod);
			// Only the encoded transaction id is needed to locate the row; the currency code and
			// amount are written anew from their plain values.
			String oldEncodedTxnid = CryptoUtils.encodeString(getPin(), getActivateCode(), trxnId);
			CryptoUtils.encodeString(getPin(), getActivateCode(), amount);
			
			String encodedCurrencyCode = CryptoUtils.encodeString(mNewPin, getActivateCode(), currencycod);
			String encodedTxnid = CryptoUtils.encodeString(mNewPin, getActivateCode(), trxnId);
			String encodedAmount = CryptoUtils.encodeString(mNewPin, getActivateCode(), amount);
			
			Map<String, String> replacementstransaction = new HashMap<String, String>();
			replacementstransaction.put("currency_code", encodedCurrencyCode);
			replacementstransaction.put("transaction_id", encodedTxnid);
			replacementstransaction.put("amount", encodedAmount);
			
			Condition condition =  new Condition("transaction_id", oldEncodedTxnid);
			ConditionBuilder conditionBuilder = new ConditionBuilder(condition);
			mTransactionDao.updateValue(replacementstransaction, conditionBuilder);
			
		}
		
		for (PaymentTransaction payTransaction : paymentTransacs) {
			String currencycod = payTransaction.getCurrencyCode();
			String trxnId = payTransaction.getTransactionId();
			String amount = payTransaction.getAmount();
			
			CryptoUtils.encodeString(getPin(), getActivateCode(), currencycod);
			// Here too the row is found only by its id encoded under the old PIN, in the
			// transactionId column this table's update uses.
			String oldEncodedTxnid = CryptoUtils.encodeString(getPin(), getActivateCode(), trxnId);
			
			String encodedCurrencyCode = CryptoUtils.encodeString(mNewPin, getActivateCode(), currencycod);
			String encodedTxnid = CryptoUtils.encodeString(mNewPin, getActivateCode(), trxnId);
			String encodedAmount = CryptoUtils.encodeString(mNewPin, getActivateCode(), amount);
			
			Map<String, String> replacementpaystransaction = new HashMap<String, String>();
			replacementpaystransaction.put("currency_code", encodedCurrencyCode);
			replacementpaystransaction.put("transactionId", encodedTxnid);
			replacementpaystransaction.put("amount", encodedAmount);
			
			Condition condition =  new Condition("transactionId", oldEncodedTxnid);
			ConditionBuilder conditionBuilder = new ConditionBuilder(condition);
			mPayTransactionDao.updateValue(replacementpaystransaction, conditionBuilder);
			
		}
		
		// The authenticator values come from the reply held by the base class,
		// getBankingPayloadRs(), and are stored as key-value pairs.
		mPairDao.persistPair("encrypted_authenticator_key", getBankingPayloadRs().getEncryptedAuthenticator());
		mPairDao.persistPair("authenticator_hash_key", getBankingPayloadRs().getAuthenticatorHash());
		
		// Set last, once the rows above have been re-encoded with the new PIN.
		PinHolder.getInstance().setPin(mNewPin);
	}

}
