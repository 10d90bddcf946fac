/*
 * Replaces the local recent transaction table with the server's list. The constructor empties the
 * table and builds a payload asking for the number of transactions saved in preferences. After the
 * reply is decoded, onResponseDecoded parses it, encodes each transaction with the PIN and
 * activation code captured at construction, and persists it. prepareResult reports the status and
 * closes the persistence adapter on both of its paths.
 */
package com.dorvolin.mbanking.rest.resolver;

import android.content.Context;
import android.os.Bundle;

import com.dorvolin.mbanking.db.SqliteAdapter;
import com.dorvolin.mbanking.db.dao.Dao;
import com.dorvolin.mbanking.db.dao.RecentTransactionDao;
import com.dorvolin.mbanking.model.RecentBankingPayloadRs;
import com.dorvolin.mbanking.model.Transaction;
import com.dorvolin.mbanking.prefs.PrefsManager;
import com.dorvolin.mbanking.utils.CryptoUtils;
import com.dorvolin.mbanking.xml.PayloadXmlGenerator;
import com.dorvolin.mbanking.xml.RecentTransactionPayload;
import com.dorvolin.mbanking.xml.XmlHelper;

import java.util.List;

/**
 * Fetches recent transactions and stores them with encoded id, currency code and amount.
 */
public class SyncRecentRequest extends CallResolverForXmlRequests {

	private PayloadXmlGenerator mPayloadXmlGenerator;
	private RecentBankingPayloadRs mResponse;
	private RecentTransactionDao mRecentTransactionDao;
	private String mPin ;
	private String mActivationCode ;
	
	public SyncRecentRequest(Context context, SqliteAdapter persistenceAdapter, Bundle bundle) {
		super(context, persistenceAdapter, bundle);

		mRecentTransactionDao = new RecentTransactionDao(getPersistenceAdapter());
		// The PIN and activation code are read once here, so every transaction in a reply is
		// encoded with the same pair.
		mPin = getPin();
		mActivationCode = getActivateCode();
		// The table is emptied as soon as this object is built, so a failed or empty reply leaves
		// no recent transactions stored.
		mRecentTransactionDao.truncate();

		PrefsManager prefsManager = PrefsManager.getInstance(context);
		String mStrLanguageCode = bundle.getString("language_code");
		mPayloadXmlGenerator = new RecentTransactionPayload(prefsManager.getInt("num_transactions"), mStrLanguageCode);
	}

	@Override
	protected void onResponseDecoded(String decryptedPayload) {
		// A reply that fails to parse leaves mResponse null, which prepareResult reports as 404; a
		// missing or empty transaction list stores nothing.
		mResponse = XmlHelper.fromXml(RecentBankingPayloadRs.class, decryptedPayload);
		if (mResponse != null) {
			if(mResponse.getRecentTransactionSet() != null){
				List<Transaction> transactions = mResponse.getRecentTransactionSet().getTransactions();

				if (transactions != null && transactions.size() > 0) {
					for (Transaction transaction : transactions) {

						String currencyCode = transaction.getCurrencyCode();
						// Encoded with the PIN and activation code that RecentTransactionDao decodes with.
						String encodedcurrencyCode = CryptoUtils.encodeString(mPin, mActivationCode, currencyCode);
						transaction.setCurrencyCode(encodedcurrencyCode);
						
						String transactionId = transaction.getTransactionId();
						String encodedtransactionId = CryptoUtils.encodeString(mPin, mActivationCode, transactionId);
						transaction.setTransactionId(encodedtransactionId);
						transaction.setAmount(CryptoUtils.encodeString(mPin, mActivationCode, transaction.getAmount()));

						// The id was replaced with its encoded form above, so the match condition
						// uses the encoded value, the same form stored in transaction_id.
						mRecentTransactionDao.persisttrans(transaction, Dao.areEquals("transaction_id", transaction.getTransactionId()));
					}
				}
			}
		}
	}

	@Override
	protected void prepareResult() {
		// Both branches close the persistence adapter. The status text becomes the result whenever
		// a reply was parsed, and only a successful reply gives 200.
		if (mResponse == null || !mResponse.isSuccessful()) {
			setResultCode(404);
			if (mResponse != null) {
				setResult(mResponse.getStatusText());
			}
			getPersistenceAdapter().close();
		} else {
			setResultCode(200);
			setResult(mResponse.getStatusText());
			getPersistenceAdapter().close();
		}
	}

	@Override
	protected PayloadXmlGenerator getPayloadGenerator() {
		return mPayloadXmlGenerator;
	}

	@Override
	protected String getOperation() {
		return "QH";
	}

}
