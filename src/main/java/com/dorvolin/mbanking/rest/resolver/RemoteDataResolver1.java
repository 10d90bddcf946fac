/*
 * Sends one encrypted request and turns the decrypted reply into a step list. The constructor
 * prepares the key pair and a payload generator from the bundle's language_code. updateData
 * encrypts the payload XML with that key pair, hex-encodes it inside a RemoteDataRequest and posts
 * it. It then decrypts the reply's payload into mRemoteDataResponse and copies the step count and
 * step details into AppConstants static fields. prepareResult maps mRemoteDataResponse to a result
 * code, so it relies on updateData having run first.
 */
package com.dorvolin.mbanking.rest.resolver;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.alnevan.crypto.messages.CryptoMessage;
import com.alnevan.crypto.messages.KeyPair;
import com.alnevan.util.encoders.Hex;
import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.db.SqliteAdapter;
import com.dorvolin.mbanking.model.RemoteDataRequest;
import com.dorvolin.mbanking.model.RemoteDataResponse;
import com.dorvolin.mbanking.model.RemoteDataResponse1;
import com.dorvolin.mbanking.net.HttpHandler;
import com.dorvolin.mbanking.xml.PayloadXmlGenerator;
import com.dorvolin.mbanking.xml.RemoteDataPayload1;
import com.dorvolin.mbanking.xml.XmlHelper;

public class RemoteDataResolver1 extends CallResolver{

	private PayloadXmlGenerator mPayloadXmlGenerator;
	private KeyPair mKeyPair;
	private RemoteDataResponse1  mRemoteDataResponse;
	private String mActivateCode;
	private String mPin;

	private Context mContext;
	
	public RemoteDataResolver1(Context context, SqliteAdapter persistenceAdapter, Bundle bundle) {
		super(context, persistenceAdapter, bundle);

		mContext = context;
		// doKeySetAlpha must set up this key pair before updateData runs, because the same
		// instance both encrypts the request and decrypts the reply.
		mKeyPair = new KeyPair();
		mPin = "1234";
		mActivateCode = "1234";
		String sessionId = "2710";
		
		byte[] activateCodeDigest = CryptoMessage.getDigest(mActivateCode.getBytes());
		getKeyPair().doKeySetAlpha(sessionId, activateCodeDigest, mPin);
		
		String mRdcCustomerLanguage = bundle.getString("language_code");

		mPayloadXmlGenerator = new RemoteDataPayload1(mRdcCustomerLanguage);

	}

	@Override
	protected void updateData() throws Exception {
		String payloadXml = mPayloadXmlGenerator.getXml();

		//Payload Encryption
		byte[] encryptedPayloadBytes = CryptoMessage.encryptData(getKeyPair(), payloadXml.getBytes());
		String encryptedPayland = Hex.encodeToString(encryptedPayloadBytes);
		
		RemoteDataRequest clr = new RemoteDataRequest();

		clr.setCustomerId("Anonymous");
		clr.setAppVersion("70");
		clr.setSerialisationVersion("16");
		clr.setMobileChannel("ANDROIDPAYMENT");
		clr.setOperation("IM");
		clr.setEncryptedPayload(encryptedPayland);

		Class<RemoteDataResponse> c = RemoteDataResponse.class;
		RemoteDataResponse mbirs = null;

		String xmlRequest = XmlHelper.toXml(clr);
		String xmlResponse = HttpHandler.sendPostRequest(xmlRequest);
		mbirs = XmlHelper.fromXml(c, xmlResponse);
		// A reply that cannot be parsed is only logged: mRemoteDataResponse stays null and
		// prepareResult reports 404.
		if (mbirs == null) {
			Log.e(getClass().toString(), "Couldn't deserialize response");
		}else{
			if (mbirs.isSuccessful() && mbirs.getEncryptedPayload() != null) {

				// Payload Decryption
				try {
					byte[]bytes = Hex.decode(mbirs.getEncryptedPayload().getBytes());
					byte[] decryptedPayloadBytes = CryptoMessage.decryptData(getKeyPair(), bytes);
					String decryptedPayload = new String(decryptedPayloadBytes).trim();

					if (decryptedPayload != null) {

						mRemoteDataResponse = XmlHelper.fromXml(RemoteDataResponse1.class, decryptedPayload);

						// If either of these two lines throws, the catch below swallows it after
						// mRemoteDataResponse is already set, so prepareResult still works from
						// the parsed response while AppConstants may be left unchanged.
						AppConstants.mListNumOfSteps = mRemoteDataResponse.getkYCInitSteps().getNumSteps();
						AppConstants.mListStepDetailsSet = mRemoteDataResponse.getkYCInitSteps().getStepDetails();
						
						onResponseDecoded(decryptedPayload);

					}

				} catch (Exception ex) {
					// If hex decoding, decryption or parsing fails before the assignment above,
					// mRemoteDataResponse stays null, which prepareResult turns into 404.
					ex.printStackTrace();
				}
			} else {
				// An unsuccessful reply, or a successful one with no encrypted payload, is raised
				// as an Exception whose message is the reply's status text.
				throw new Exception(mbirs.getStatusText());
			}

		}
	}

	// Hook for subclasses; does nothing here.
	protected void onResponseDecoded(String decryptedPayload) {
	}

	@Override
	protected void prepareResult() {
		// Null covers both an unparsable outer reply and a failed decryption. A successful inner
		// response is handed on as a serializable object; otherwise its status text becomes the
		// result.
		if ( mRemoteDataResponse == null) {
			setResultCode(404);
		} else if (mRemoteDataResponse.isSuccessful()) {
			setSerializableResult(mRemoteDataResponse);
			setResultCode(200);
		}else {
			setResult(mRemoteDataResponse.getStatusText());
			setResultCode(404);
		}

	}

	protected KeyPair getKeyPair() {
		return mKeyPair;
	}

}
