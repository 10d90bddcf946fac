/*
 * Sends customer details and image details as one encrypted request and keeps the plain reply. The
 * constructor prepares the key pair and builds the payload from two bundle entries. updateData
 * encrypts and hex-encodes the payload XML inside a RemoteDataRequest, posts it, and parses the
 * reply straight into mRemoteDataResponse2 without decrypting anything. prepareResult turns that
 * parsed reply into a result code and status text.
 */
package com.dorvolin.mbanking.rest.resolver;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.alnevan.crypto.messages.CryptoMessage;
import com.alnevan.crypto.messages.KeyPair;
import com.alnevan.util.encoders.Hex;
import com.dorvolin.mbanking.db.SqliteAdapter;
import com.dorvolin.mbanking.model.RemoteDataRequest;
import com.dorvolin.mbanking.model.RemoteDataResponse2;
import com.dorvolin.mbanking.net.HttpHandler;
import com.dorvolin.mbanking.xml.PayloadXmlGenerator;
import com.dorvolin.mbanking.xml.RemoteDataPayload2;
import com.dorvolin.mbanking.xml.XmlHelper;

import java.util.HashMap;

public class RemoteDataResolver2 extends CallResolver{

	private PayloadXmlGenerator mPayloadXmlGenerator;
	private KeyPair mKeyPair;
	private RemoteDataResponse2 mRemoteDataResponse2;
	private String mActivateCode;
	private String mPin;

	public RemoteDataResolver2(Context context, SqliteAdapter persistenceAdapter, Bundle bundle) {
		super(context, persistenceAdapter, bundle);

		// This key pair is set up before updateData runs, because the request payload is encrypted
		// with it.
		mKeyPair = new KeyPair();
		mPin = "1234";
		mActivateCode = "1234";
		String sessionId = "2710";
		byte[] activateCodeDigest = CryptoMessage.getDigest(mActivateCode.getBytes());
		getKeyPair().doKeySetAlpha(sessionId, activateCodeDigest, mPin);
		
		String mRdcCustomerDetails = bundle.getString("remote_data_customer_details");
		
		// The cast is unchecked: a missing entry gives null, while a value of another Serializable
		// type fails here with a ClassCastException.
		@SuppressWarnings("unchecked")
		HashMap<Integer,String> mRdcImageDetails = (HashMap<Integer,String>) bundle.getSerializable("remote_data_image_details");

		mPayloadXmlGenerator = new RemoteDataPayload2(mRdcCustomerDetails, mRdcImageDetails);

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

		Class<RemoteDataResponse2> c = RemoteDataResponse2.class;

		String xmlRequest = XmlHelper.toXml(clr);
		String xmlResponse = HttpHandler.sendPostRequest(xmlRequest);
		// No decryption happens here: the outer reply is parsed directly, and this class never
		// calls onResponseDecoded.
		mRemoteDataResponse2 = XmlHelper.fromXml(c, xmlResponse);

		if (mRemoteDataResponse2 == null) {
			Log.e(getClass().toString(), "Couldn't deserialize response");
		}
	}

	// Hook for subclasses; does nothing here.
	protected void onResponseDecoded(String decryptedPayload) {
	}

	@Override
	protected void prepareResult() {
		// A reply that could not be parsed gives 404 with no result text. Both other branches pass
		// the status text on and differ only in the code.
		if (mRemoteDataResponse2 == null) {
			setResultCode(404);
		} else if (mRemoteDataResponse2.isSuccessful()) {
			// On success the status text (the bank's reference) is the result the screen shows.
			setResult(mRemoteDataResponse2.getStatusText());
			setResultCode(200);
		}else {
			setResult(mRemoteDataResponse2.getStatusText());
			setResultCode(404);
		}

	}

	protected KeyPair getKeyPair() {
		return mKeyPair;
	}

}
