/*
 * Requests a PIN change with operation "CP" and a NewPinPayload built from the bundle's "new_pin"
 * and "language_code". After the base class decrypts and stores the reply, onResponseDecoded
 * re-encodes the stored payment methods, transactions and payment transactions from the old PIN to
 * the new one. It then saves the returned authenticator values and sets the new PIN in PinHolder.
 * The result comes from defaultPrepareResult.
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
import com.dorvolin.mbanking.xml.NewPinPayload;
import com.dorvolin.mbanking.xml.PayloadXmlGenerator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChangePin extends CallResolverForXmlRequests {

    /**
     * New PIN from the bundle; used both in the request payload and as the key for re-encoding the
     * stored rows.
     */
    private String mNewPin = null;
    private PayloadXmlGenerator mPayloadXmlGenerator = null;
    private PaymentMethodDao mPaymentMethodDao;
    private PairDao mPairDao;
    private TransactionDao mTransactionDao;
    private PaymentTransactionDao mPayTransactionDao;

    /**
     * Its own DAOs share the base class's adapter, so they become unusable once
     * defaultPrepareResult closes it.
     */
    public ChangePin(Context context, SqliteAdapter persistanceAdapter, Bundle parameters) {
        super(context, persistanceAdapter, parameters);

        mNewPin = parameters.getString("new_pin");
        String mStrLanguageCode = parameters.getString("language_code");
        mPayloadXmlGenerator = new NewPinPayload(mNewPin,mStrLanguageCode);
        mPairDao= new PairDao(getPersistenceAdapter());
        mPaymentMethodDao=new PaymentMethodDao(getPersistenceAdapter());
        mTransactionDao=new TransactionDao(getPersistenceAdapter());
        mPayTransactionDao=new PaymentTransactionDao(getPersistenceAdapter());
    }

    @Override
    protected PayloadXmlGenerator getPayloadGenerator() {
        return mPayloadXmlGenerator;
    }

    @Override
    protected String getOperation() {
        // Sent as the request operation by buildRequest.
        return "CP";
    }
    
    // Re-encodes the stored values under the new PIN
    @Override
    protected void onResponseDecoded(String strDecoded) {
    	
        // All three tables are read before any update; each value is then encoded under the old
        // PIN to build the match condition and under the new PIN to build the replacement.
        List<PaymentMethod> paymentMethodlist=mPaymentMethodDao.findAll(null, null);
        List<Transaction> translist=mTransactionDao.findAll(null, null);
        List<PaymentTransaction> paymentTranslist=mPayTransactionDao.findAll(null, null);

        for(PaymentMethod paymentMethod:paymentMethodlist){
            String paymentmethodid=paymentMethod.getPaymentMethodId();
            String clearedBalance= paymentMethod.getClearedBalance();
            String pendingBalance=paymentMethod.getPendingBalance();
            String fullNumeric=paymentMethod.getFullNumeric();
            String currencyCode=paymentMethod.getCurrencyCode();



            // The old-PIN encoding serves only as the row selector; the stored row is expected to
            // hold exactly this form.
            String paymentmethodidold=CryptoUtils.encodeString(getPin(), getActivateCode(),paymentmethodid);
            String paymentmethodidnew=CryptoUtils.encodeString(mNewPin, getActivateCode(),  paymentmethodid);
            String clearedBalancenew=CryptoUtils.encodeString(mNewPin, getActivateCode(),  clearedBalance);
            String pendingBalancenew=CryptoUtils.encodeString(mNewPin, getActivateCode(),    pendingBalance);
            String fullNumericnew=CryptoUtils.encodeString(mNewPin, getActivateCode(),      fullNumeric);
            String currencyCodenew=CryptoUtils.encodeString(mNewPin, getActivateCode(),      currencyCode);



            // All five encoded columns are rewritten together, so no row mixes old- and new-PIN
            // values.
            Map<String,String> replacements = new HashMap<String,String>();
            replacements.put("payment_method_id", paymentmethodidnew);
            replacements.put("cleared_balance", clearedBalancenew);
            replacements.put("pending_balance", pendingBalancenew);
            replacements.put("full_numeric", fullNumericnew);
            replacements.put("currency_code", currencyCodenew);


            Condition condition = new Condition("payment_method_id", paymentmethodidold);
            ConditionBuilder conditionBuilder = new ConditionBuilder(condition);
            mPaymentMethodDao.updateValue(replacements, conditionBuilder);

            // Transactions that point at this payment method get the new encoded id, matched on
            // the old encoded id, in the same iteration.
            Map<String,String> replacementstransactions = new HashMap<String,String>();

            replacementstransactions.put("payment_method_id", paymentmethodidnew);

            Condition conditiontransactions = new Condition("payment_method_id", paymentmethodidold);
            ConditionBuilder conditionBuildertransactions = new ConditionBuilder(conditiontransactions);
            mTransactionDao.updateValue(replacementstransactions, conditionBuildertransactions);



        }

        // Transactions are matched on transaction_id in its old-PIN form and get new encodings for
        // currency, id and amount.
        for(Transaction transaction:translist){
            String currencycod=transaction.getCurrencyCode();
            String trxnId=transaction.getTransactionId();
            String amount=transaction.getAmount();

            String currencycodold=CryptoUtils.encodeString(getPin(), getActivateCode(),currencycod);
            String txnidold=CryptoUtils.encodeString(getPin(), getActivateCode(), trxnId);
            String amountold=CryptoUtils.encodeString(getPin(), getActivateCode(),    amount);

            String currencycodnew=CryptoUtils.encodeString(mNewPin, getActivateCode(), currencycod);
            String txnidnew=CryptoUtils.encodeString(mNewPin, getActivateCode(), trxnId);
            String amountnew=CryptoUtils.encodeString(mNewPin, getActivateCode(),    amount);
            Map<String,String> replacementstransaction = new HashMap<String,String>();
            replacementstransaction.put("currency_code", currencycodnew);
            replacementstransaction.put("transaction_id", txnidnew);
            replacementstransaction.put("amount", amountnew);


            Condition condition = new Condition("transaction_id", txnidold);
            ConditionBuilder conditionBuilder = new ConditionBuilder(condition);
            mTransactionDao.updateValue(replacementstransaction, conditionBuilder);

        }

        // This table uses the column name "transactionId", the same name persistPaymenthistory
        // uses in the base class, unlike "transaction_id" above.
        for(PaymentTransaction paytxn:paymentTranslist){

            String currencycod=paytxn.getCurrencyCode();
            String trxnId=paytxn.getTransactionId();
            String amount=paytxn.getAmount();

            String currencycodold=CryptoUtils.encodeString(getPin(), getActivateCode(),currencycod);
            String txnidold=CryptoUtils.encodeString(getPin(), getActivateCode(), trxnId);


            String currencycodnew=CryptoUtils.encodeString(mNewPin, getActivateCode(), currencycod);
            String txnidnew=CryptoUtils.encodeString(mNewPin, getActivateCode(), trxnId);
            String amountnew=CryptoUtils.encodeString(mNewPin, getActivateCode(),    amount);
            Map<String,String> replacementpaystransaction = new HashMap<String,String>();
            replacementpaystransaction.put("currency_code", currencycodnew);
            replacementpaystransaction.put("transactionId", txnidnew);
            replacementpaystransaction.put("amount", amountnew);


            Condition condition = new Condition("transactionId", txnidold);
            ConditionBuilder conditionBuilder = new ConditionBuilder(condition);
            mPayTransactionDao.updateValue(replacementpaystransaction, conditionBuilder);




        }
        // If the decrypted text did not parse as a banking payload, getBankingPayloadRs is null
        // and this throws; the base class catches the exception, so PinHolder keeps the old PIN.
        mPairDao.persistPair("encrypted_authenticator_key", getBankingPayloadRs().getEncryptedAuthenticator());
        mPairDao.persistPair("authenticator_hash_key", getBankingPayloadRs().getAuthenticatorHash());
        // Done last, so the in-memory PIN changes only after every re-encoding and authenticator
        // write; it replaces the old PIN set earlier in updateData.
        PinHolder.getInstance().setPin(mNewPin);
    }

    /**
     * Uses the base class mapping to 200 or 404.
     */
    @Override
    protected void prepareResult() {
        defaultPrepareResult();
    }

	

}
