/*
 * Builds an activation request from the "signup_otp" and "language_code" parameters and hands its
 * XML payload and the operation code "AC" to the superclass. When the response is decoded, it
 * stores the encrypted authenticator and the authenticator hash as key/value pairs through
 * PairDao. prepareResult turns a successful decoded response into code 200 with its status text
 * and closes the persistence adapter.
 */
package com.dorvolin.mbanking.rest.resolver;

import android.content.Context;
import android.os.Bundle;

import com.dorvolin.mbanking.db.SqliteAdapter;
import com.dorvolin.mbanking.db.dao.PairDao;
import com.dorvolin.mbanking.xml.ActivationRequestPayload;
import com.dorvolin.mbanking.xml.PayloadXmlGenerator;

public class ActivationRequest extends CallResolverForXmlRequests {

	private PayloadXmlGenerator mPayloadXmlGenerator;
	private PairDao mPairDao;
	
	public ActivationRequest(Context context, SqliteAdapter persistenceAdapter, Bundle parameters) {
		super(context, persistenceAdapter, parameters);
		String mStrSignupOtp = getParameters().getString("signup_otp");
		String mStrLanguageCode = getParameters().getString("language_code");
		// The payload generator is built once here from the request parameters, and
		// getPayloadGenerator returns this same instance.
		mPayloadXmlGenerator = new ActivationRequestPayload(mStrSignupOtp, mStrLanguageCode);
		mPairDao = new PairDao(getPersistenceAdapter());
	}

	@Override
	protected void prepareResult() {
		if ((getBankingPayloadRs() != null) && getBankingPayloadRs().isSuccessfull()) {
			setResultCode(200);
			if(getBankingPayloadRs().getMessage() != null) {
				setResult(getBankingPayloadRs().getStatusText());
			} else {
				setResult(getBankingPayloadRs().getStatusText());
			}
			getPersistenceAdapter().close();
		} else { 
			// Code 404 covers two cases: no decoded response, or an unsuccessful one. The status
			// text is set only when a response exists.
			setResultCode(404);
			if (getBankingPayloadRs() != null) {
				setResult(getBankingPayloadRs().getStatusText());
			}
		}
	}

	@Override
	protected PayloadXmlGenerator getPayloadGenerator() {
		return mPayloadXmlGenerator;
	}

	@Override
	protected String getOperation() {
		return "AC";
	}

	@Override
	protected void onResponseDecoded(String sResponse) {
		// Both values are stored under fixed keys, so a later activation overwrites nothing else
		// but these two pairs.
		mPairDao.persistPair("encrypted_authenticator_key", getBankingPayloadRs().getEncryptedAuthenticator());
		mPairDao.persistPair("authenticator_hash_key", getBankingPayloadRs().getAuthenticatorHash());
	}
	
}
