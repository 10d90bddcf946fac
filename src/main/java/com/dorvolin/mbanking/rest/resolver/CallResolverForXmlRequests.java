/*
 * Sends one encrypted XML instruction to the server and stores what the decrypted reply carries.
 * The constructor reads the PIN, activation code and session id from the parameter bundle, seeds
 * the shared key pair with them, and opens DAOs over the shared SQLite adapter. updateData builds
 * the request through buildRequest, with the operation and payload generator supplied by a
 * subclass. It posts the request, decrypts the reply with the same key pair, writes pairs,
 * configuration and the payload's tables, and then calls the onResponseDecoded hook.
 * defaultPrepareResult turns the stored payload into a result code and closes the adapter.
 */
package com.dorvolin.mbanking.rest.resolver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alnevan.crypto.messages.CryptoMessage;
import com.alnevan.crypto.messages.KeyPair;
import com.alnevan.util.encoders.Hex;
import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.db.SqliteAdapter;
import com.dorvolin.mbanking.db.dao.Dao;
import com.dorvolin.mbanking.db.dao.FlexibletabDao;
import com.dorvolin.mbanking.db.dao.MenuProductDao;
import com.dorvolin.mbanking.db.dao.MenuSubjectDao;
import com.dorvolin.mbanking.db.dao.OverviewDetailsDao;
import com.dorvolin.mbanking.db.dao.PairDao;
import com.dorvolin.mbanking.db.dao.PaymentMethodDao;
import com.dorvolin.mbanking.db.dao.PaymentTransactionDao;
import com.dorvolin.mbanking.db.dao.RecipientDao;
import com.dorvolin.mbanking.db.dao.ScheduleDetailsDao;
import com.dorvolin.mbanking.db.dao.ServiceTabDao;
import com.dorvolin.mbanking.db.dao.TransactionDao;
import com.dorvolin.mbanking.db.dao.TransferDao;
import com.dorvolin.mbanking.locale.LocaleHelper;
import com.dorvolin.mbanking.model.ConfigTilesResponse;
import com.dorvolin.mbanking.model.FlexibleBankingPayloadRs;
import com.dorvolin.mbanking.model.FlexibleTabs;
import com.dorvolin.mbanking.model.MenuProduct;
import com.dorvolin.mbanking.model.MobileBankingInstructionRq;
import com.dorvolin.mbanking.model.MobileBankingInstructionRs;
import com.dorvolin.mbanking.model.PaymentMethod;
import com.dorvolin.mbanking.model.PaymentTransaction;
import com.dorvolin.mbanking.model.PinHolder;
import com.dorvolin.mbanking.model.Recipient;
import com.dorvolin.mbanking.model.ServiceTab;
import com.dorvolin.mbanking.model.Subject;
import com.dorvolin.mbanking.model.Transfer;
import com.dorvolin.mbanking.net.HttpHandler;
import com.dorvolin.mbanking.prefs.PrefsManager;
import com.dorvolin.mbanking.utils.CryptoUtils;
import com.dorvolin.mbanking.utils.RandomGUID;
import com.dorvolin.mbanking.xml.PayloadXmlGenerator;
import com.dorvolin.mbanking.xml.XmlHelper;

import java.util.Date;
import java.util.List;

public abstract class CallResolverForXmlRequests extends CallResolver {

    /**
     * PIN and activation code from the bundle; used for the key setup and again to encode
     * transaction fields in persistPaymenthistory.
     */
    private String mStrPin = "";
    private String mStrActivation = "";
    private Context mContext = null;
    private Bundle mBundle = null;
    private TransactionDao mTransactionDao = null;
    private OverviewDetailsDao mOverviewDetailsDao = null;
    private ScheduleDetailsDao mScheduleDetailsDao = null;
    private Dao<PaymentMethod> mDaoPaymentMethod = null;
    private Dao<Recipient> mDaoRecipient = null;
    private Dao<FlexibleTabs> mDaoFlexibleTabs = null;
    private Dao<ServiceTab> mDaoServiceTab = null;
    private Dao<PaymentTransaction> mDaoPaymentTransaction = null;
    private Dao<Subject> mDaoSubject = null;
    private Dao<MenuProduct> mDaoMenuProduct = null;
    private Dao<Transfer> mDaoTransfer = null;
    private KeyPair mKeyPair = null;
    private PrefsManager mPrefsManager = null;
    private SqliteAdapter mSqliteAdapter = null;
    /**
     * Set by updateData once the decrypted text is parsed; it stays null before that or if parsing
     * yields nothing, and getBankingPayloadRs and defaultPrepareResult read it.
     */
    private FlexibleBankingPayloadRs mFlexibleBankingPayloadRs = null;
    private ConfigTilesResponse mConfigTilesResponce;


    /**
     * The bundle must carry "pin", "activate_code" and "session_id"; a missing "activate_code"
     * makes getBytes below throw a NullPointerException, because Bundle.getString returns null for
     * absent keys.
     */
    protected CallResolverForXmlRequests(Context context,
                                       SqliteAdapter persistenceAdapter, Bundle parameters) {
        super(context, persistenceAdapter, parameters);
        mContext = context;
        mBundle = getParameters();
        mSqliteAdapter = getPersistenceAdapter();
        mPrefsManager = PrefsManager.getInstance(mContext);
        mKeyPair = new KeyPair();
        mStrPin = mBundle.getString("pin");
        mStrActivation = mBundle.getString("activate_code");
        String mStrSessionId = mBundle.getString("session_id");
        // The activation-code digest, session id and PIN set up the key pair before any request is
        // built, so buildRequest can encrypt at once and updateData can decrypt with the same
        // instance.
        byte[] mByteDigest = com.alnevan.crypto.messages.CryptoMessage.getDigest(mStrActivation.getBytes());
        getKeyPair().doKeySetAlpha(mStrSessionId,mByteDigest, mStrPin);

        mTransactionDao = new TransactionDao(mSqliteAdapter);
        mOverviewDetailsDao = new OverviewDetailsDao(mSqliteAdapter);
        mScheduleDetailsDao = new ScheduleDetailsDao(mSqliteAdapter);
        mDaoPaymentMethod = new PaymentMethodDao(mSqliteAdapter);
        mDaoRecipient = new RecipientDao(mSqliteAdapter);
        mDaoFlexibleTabs = new FlexibletabDao(mSqliteAdapter);
        mDaoServiceTab = new ServiceTabDao(mSqliteAdapter);
        mDaoPaymentTransaction = new PaymentTransactionDao(mSqliteAdapter);
        mDaoSubject = new MenuSubjectDao(mSqliteAdapter);
        mDaoMenuProduct = new MenuProductDao(mSqliteAdapter);
        mDaoTransfer = new TransferDao(mSqliteAdapter);

    }

    /**
     * Three outcomes: a response that cannot be deserialized is only logged and the method returns
     * normally; a failed status or a missing payload throws with the status text; any exception
     * while decrypting or persisting is caught and printed, so the caller never sees it.
     */
    @Override
    protected void updateData() throws Exception {

        Class<MobileBankingInstructionRs> responseClass = MobileBankingInstructionRs.class;
        MobileBankingInstructionRq mMobileBankingInstructionRq = buildRequest();
        String mStrXmlRequest = XmlHelper.toXml(mMobileBankingInstructionRq);

        // Blocking network call; the raw XML reply is parsed into the response class below.
        String mStrXmlResponse = HttpHandler.sendPostRequest(mStrXmlRequest);
        MobileBankingInstructionRs mMobileBankingInstructionRs = XmlHelper.fromXml(responseClass, mStrXmlResponse);

        if (mMobileBankingInstructionRs == null) {
            Log.e(getClass().toString(), "Couldn't deserialize response");
        }
        else if (mMobileBankingInstructionRs.isSuccessful() && mMobileBankingInstructionRs.getEncryptedPayload() != null) {
            try {

                // These static fields are written before decryption, so they hold the new ids even
                // if decryption or parsing later fails.
                AppConstants.STR_PRODUCT_TITLE = mMobileBankingInstructionRs.getReferenceId();
                AppConstants.STR_PRODUCT_TRANSACTION_ID = mMobileBankingInstructionRs.getTransactionId() ;



               // The payload arrives as hex text; its UTF-8 bytes are hex-decoded into raw
               // ciphertext before decryption with the session key pair.
               byte[] mByteEncrypted = Hex.decode(mMobileBankingInstructionRs.getEncryptedPayload().getBytes("UTF-8"));
               byte[] mByteDecrypted =  CryptoMessage.decryptData(getKeyPair(), mByteEncrypted);
               String mStrDecoded =new String(mByteDecrypted).trim();

                if(mStrDecoded != null){
                	 PairDao mPairDao = new PairDao(mSqliteAdapter);
                    
                    
                    // Authentication state, the activation code and the in-memory PIN are recorded
                    // before any parsing, so they are kept even if both parses below return null.
                    mPairDao.persistPair("already_authenticated_key", "yes");    	
                    mPairDao.persistPair("activation_code_key", getActivateCode());
                    PinHolder.getInstance().setPin(getPin());
                    // The same decrypted text is parsed twice, once as tile configuration and once
                    // as the banking payload, and each result is handled independently when it is
                    // non-null.
                    mConfigTilesResponce = XmlHelper.fromXml(
                            ConfigTilesResponse.class, mStrDecoded);

                    if(mConfigTilesResponce!=null){

                        if (mConfigTilesResponce.getTilesData() != null) {

                            // When tile data is present, the static flag and tile list are
                            // updated, and the time in milliseconds and the raw XML are stored as
                            // pairs.
                            AppConstants.FLAG_RESET_LANGUAGE_UPDATED = true;
                            AppConstants.mListTileConfigurationSet = mConfigTilesResponce.getTilesData().getTileConfiguration();

                            mPairDao.persistPair(
                                    "config_update",
                                    String.valueOf((new java.util.Date()).getTime()));
                            mPairDao.persistPair(
                                    "config_xml", mStrDecoded);
                        }
                        if (mConfigTilesResponce.getMobileTileProperties() != null) {

                            // The tile and text property calls differ only in the boolean passed
                            // to LocaleHelper.
                            LocaleHelper.saveProperties(getContext(), mConfigTilesResponce.getMobileTileProperties(), false);

                        }

                        if (mConfigTilesResponce.getMobileTextProperties() != null) {
                            LocaleHelper.saveProperties(getContext(), mConfigTilesResponce.getMobileTextProperties(), true);
                        }

                    }


                   
                    mFlexibleBankingPayloadRs = XmlHelper.fromXml(FlexibleBankingPayloadRs.class, mStrDecoded);
        		if(mFlexibleBankingPayloadRs != null){


        			// Boolean.parseBoolean gives true only for "true" in any case, so a value such
        			// as "1" stores "no"; a null flag leaves the earlier pairs untouched.
        			if(mFlexibleBankingPayloadRs.getIsMultiInstance() != null){
        				if(Boolean.parseBoolean(mFlexibleBankingPayloadRs.getIsMultiInstance())){
        					mPairDao.persistPair("multi_instance_flag", "yes");    				
        					mPairDao.persistPair("multi_instance_customer", mFlexibleBankingPayloadRs.getCustomerInstance());
        				}else{
        					mPairDao.persistPair("multi_instance_flag", "no");
        				}
        			}

        			// The display flag is always rewritten, so a reply without a message turns off
        			// a previously stored marketing message.
        			if(mFlexibleBankingPayloadRs.getMessage() != null){

                        mPairDao.persistPair("canshow_mrkt_msg", "true");
        				mPairDao.persistPair("marketing_msg_key", getBankingPayloadRs().getMessage());
        			}else{
                        mPairDao.persistPair("canshow_mrkt_msg", "false");
        			}

        			// The session id from the configuration parameters is kept in preferences.
        			if(mFlexibleBankingPayloadRs.getMobileConfigurationParams() != null){
        				mPrefsManager.persistConfigssid(mFlexibleBankingPayloadRs.getMobileConfigurationParams().getSessionId());
        			}



        			// Must run before the beneficiary step below, because persistPaymentMethod
        			// with false truncates the payment-method table and would drop beneficiaries
        			// written earlier; the three transaction-related tables are cleared too.
        			if(mFlexibleBankingPayloadRs.getPaymentMethodSet() != null){
                        mTransactionDao.truncate();
                        mOverviewDetailsDao.truncate();
                        mScheduleDetailsDao.truncate();
        				persistPaymentMethod(mFlexibleBankingPayloadRs.getPaymentMethodSet().getPaymentMethods(), false);
                        AppConstants.FLAG_PAYMENT_METHODS_UPDATED = true;

                        AppConstants.FLAG_MY_SETTINGS_UPDATED = true;
        			}
        			// The beneficiaries are kept beside the own accounts (the table is not cleared for them).
        			if(mFlexibleBankingPayloadRs.getBeneficiarySet() != null && mFlexibleBankingPayloadRs.getBeneficiarySet().getPaymentMethods() != null)
        				persistPaymentMethod(mFlexibleBankingPayloadRs.getBeneficiarySet().getPaymentMethods(), true);

        			// Recipients are replaced in full: the table is cleared and then refilled; a
        			// null recipient list leaves it empty.
        			if(mFlexibleBankingPayloadRs.getRecipientSet() != null){
                        mDaoRecipient.truncate();
        				persistRecipients(mFlexibleBankingPayloadRs.getRecipientSet().getRecipients(), false);
        			}

        			if(mFlexibleBankingPayloadRs.getTabLayout() != null){

        				// The subject table is cleared here, and persistFlexibleTabs also clears
        				// tabs, menu products and transfers before writing the new tabs.
        				if(mFlexibleBankingPayloadRs.getTabLayout().getFlexibleTab() != null){
                            mDaoSubject.truncate();
        					persistFlexibleTabs(mFlexibleBankingPayloadRs.getTabLayout().getFlexibleTab());
                            AppConstants.FLAG_MY_SERVICES_UPDATED = true;
                            AppConstants.FLAG_MY_SETTINGS_UPDATED = true;
        				}

        				if(mFlexibleBankingPayloadRs.getTabLayout().getServiceTab() != null){
        					persistServiceTab(mFlexibleBankingPayloadRs.getTabLayout().getServiceTab());
        				}
        			}

        			// Payment history is never truncated; each entry is persisted with a condition
        			// on its transaction id.
        			if(mFlexibleBankingPayloadRs.getPaymentHistory() != null){
        				persistPaymenthistory(mFlexibleBankingPayloadRs.getPaymentHistory().getTransactions());
        			}

					// A force-PIN-change reply is stored as a pair and broadcast with a MIME type
					// set, so a receiver's intent filter must declare that data type as well as
					// the action to match.
					if (mFlexibleBankingPayloadRs.isForcePinChange()) {
                        mPairDao.persistPair("force_change_pin", "yes");
						Intent mIntentChangePin = new Intent("force_change_pin");
						mIntentChangePin.setType("vnd.android/force.pin.change");
						mContext.sendBroadcast(mIntentChangePin);
					}
        		}
                    // The subclass hook runs after all persistence, so it can read
                    // getBankingPayloadRs; it runs only on this successful path and not after a
                    // deserialization failure or an exception.
                    onResponseDecoded(mStrDecoded);
                }
                
            }
            catch (Exception ex) {
                // Failures here are only printed, so updateData still returns normally.
                ex.printStackTrace();
            }
        }
        else {
            // Reached only with a non-null response whose status failed or whose payload is
            // missing.
            throw new Exception(mMobileBankingInstructionRs.getStatusText());
        }

    }

    /**
     * A null list clears the table whatever the flag; own accounts (false) replace the table,
     * beneficiaries (true) are added to it, and each row is persisted with a condition on
     * payment_method_id.
     */
    private void persistPaymentMethod(List<PaymentMethod> listPaymentMethod, boolean isBeneficiary) {

        if(listPaymentMethod == null){
        	 mDaoPaymentMethod.truncate();
        }else {

        	if(!isBeneficiary){
        		 mDaoPaymentMethod.truncate();
        	}
            for (PaymentMethod paymentMethod : listPaymentMethod){
            	mDaoPaymentMethod.persist(paymentMethod, Dao.areEquals("payment_method_id", paymentMethod.getPaymentMethodId()));
            }
        }
    }

    /**
     * A null list does nothing; each recipient is persisted with a condition on
     * mcommerceSystemCustomerId.
     */
    private void persistRecipients(List<Recipient> listRecipients, boolean isRecipient) {

        if(listRecipients != null){
            for (Recipient recipient : listRecipients)
            	mDaoRecipient.persist(recipient, Dao.areEquals("mcommerceSystemCustomerId", recipient.getMcomSysCutcId()));

        }
    }

    /**
     * A non-null list, even an empty one, clears tabs, menu products and transfers before writing;
     * a null list leaves all three tables unchanged.
     */
    private void persistFlexibleTabs(List<FlexibleTabs> listFlexibletabs) {


        if(listFlexibletabs != null){
        	mDaoFlexibleTabs.truncate();
            mDaoMenuProduct.truncate();
            mDaoTransfer.truncate();
            for (FlexibleTabs flexibleTabs : listFlexibletabs){

            	mDaoFlexibleTabs.persist(flexibleTabs, Dao.areEquals("tabName", flexibleTabs.getTabName()));



            }
        }
    }

    /**
     * Same pattern as the flexible tabs: a non-null list replaces the service-tab table, a null
     * list leaves it as it is.
     */
    private void persistServiceTab(List<ServiceTab> serviceTab) {


        if(serviceTab != null){
        	mDaoServiceTab.truncate();
            for (ServiceTab serviceTabObj : serviceTab)

            	mDaoServiceTab.persist(serviceTabObj, Dao.areEquals("tabName", serviceTabObj.getTabName()));

        }
    }

    
    /**
     * Currency code, transaction id and amount are encoded with the PIN and activation code before
     * storage; a null amount throws a NullPointerException.
     */
    private void persistPaymenthistory(List<PaymentTransaction> listpaymentTransaction) {


        if (listpaymentTransaction != null) {
            for (PaymentTransaction mPaymentTransaction : listpaymentTransaction) {

                // Zero-amount entries are not stored
                if(!mPaymentTransaction.getAmount().equalsIgnoreCase("0")){

                    String mStrCurrencyCode = mPaymentTransaction.getCurrencyCode();
                    String mStrTransactionId = mPaymentTransaction.getTransactionId();
                    String mStrAmount = String.valueOf(mPaymentTransaction.getAmount());

                    String mStrCurrencyCodeEncoded = CryptoUtils.encodeString(mStrPin, mStrActivation, mStrCurrencyCode);
                    String mStrTransactionIdEncoded = CryptoUtils.encodeString(mStrPin, mStrActivation, mStrTransactionId);
                    String mStrAmountEncoded = CryptoUtils.encodeString(mStrPin, mStrActivation, mStrAmount);

                    // The objects are changed in place, so after this call the caller's list holds
                    // encoded values; the lookup condition below uses the id captured before
                    // encoding.
                    mPaymentTransaction.setCurrencyCode(mStrCurrencyCodeEncoded);
                    mPaymentTransaction.setTransactionId(mStrTransactionIdEncoded);
                    mPaymentTransaction.setAmount(mStrAmountEncoded);

                    mDaoPaymentTransaction.persisttrans(mPaymentTransaction, Dao.areEquals("transactionId",  mStrTransactionId));

                }
            }
        }
    }

    /**
     * The subclass payload XML is encrypted with the session key pair and hex-encoded, wrapped
     * with fixed version and channel fields and a fresh tracking id on every call; "customer_id"
     * is taken from the bundle as given.
     */
    protected MobileBankingInstructionRq buildRequest() throws Exception {
        String mStrCustomerId = mBundle.getString("customer_id");
        String mStrPayloadXml = getPayloadGenerator().getXml();
        String mStrPayloadXmlEncoded = Hex.encodeToString(CryptoMessage.encryptData(getKeyPair(), mStrPayloadXml.getBytes()));

        MobileBankingInstructionRq mMobileBankingInstructionRq = new MobileBankingInstructionRq();
        mMobileBankingInstructionRq.setCustomerId(mStrCustomerId);
        mMobileBankingInstructionRq.setTrackingId(new RandomGUID().toString());
        mMobileBankingInstructionRq.setSerialisationVersion("16");
        mMobileBankingInstructionRq.setAppVersion("70");
        mMobileBankingInstructionRq.setMobileChannel("ANDROIDPAYMENT");
        mMobileBankingInstructionRq.setOperation(getOperation());
        mMobileBankingInstructionRq.setEncryptedPayload(mStrPayloadXmlEncoded);

        return mMobileBankingInstructionRq;
    }

    /**
     * A successful payload gives 200 and its message, or its status text when there is no message;
     * otherwise the code is 404 and the status text is set only when a payload exists. Both
     * branches close the adapter that every DAO here uses.
     */
    protected void defaultPrepareResult() {
        if (getBankingPayloadRs() != null && getBankingPayloadRs().isSuccessfull()) {
            setResultCode(200);

            String mStrMessage = getBankingPayloadRs().getMessage();
            if (mStrMessage == null)
                mStrMessage = getBankingPayloadRs().getStatusText();


            setResult(mStrMessage);
            getPersistenceAdapter().close();
        }
        else {
            setResultCode(404);

            if (getBankingPayloadRs() != null)
                setResult(getBankingPayloadRs().getStatusText());
            mSqliteAdapter.close();
        }
    }

    protected String getPin(){
    	return mStrPin;
    }

    protected String getActivateCode(){
    	return mStrActivation;
    }

    protected KeyPair getKeyPair(){
    	return mKeyPair;
    }

    public FlexibleBankingPayloadRs getBankingPayloadRs(){
    	return mFlexibleBankingPayloadRs;
    }

    /**
     * Operation code placed in the request by buildRequest.
     */
    protected abstract String getOperation();

    /**
     * Source of the plain payload XML that buildRequest encrypts.
     */
    protected abstract PayloadXmlGenerator getPayloadGenerator();

    /**
     * No-op by default; subclasses override it to act on the decoded text after the base class has
     * persisted it.
     */
    protected void onResponseDecoded(String strDecoded){

    }

}
