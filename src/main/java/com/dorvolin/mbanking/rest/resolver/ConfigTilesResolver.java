/*
 * Fetches the tile configuration from the server. The constructor builds a key pair and a
 * language-specific payload generator. updateData encrypts that payload, posts it inside a request
 * wrapper, decrypts the reply, stores it in the local pair table and in AppConstants, and pushes
 * progress after each stage. prepareResult reads the response that updateData set, so it must run
 * afterwards; a null response there gives 404.
 */
package com.dorvolin.mbanking.rest.resolver;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.alnevan.crypto.messages.CryptoMessage;
import com.alnevan.crypto.messages.KeyPair;
import com.alnevan.util.encoders.Hex;
import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.db.SqliteAdapter;
import com.dorvolin.mbanking.db.dao.PairDao;
import com.dorvolin.mbanking.locale.LocaleHelper;
import com.dorvolin.mbanking.model.ConfigTilesRequest;
import com.dorvolin.mbanking.model.ConfigTilesResponse;
import com.dorvolin.mbanking.model.MobileBankingInstructionRs;
import com.dorvolin.mbanking.net.HttpHandler;
import com.dorvolin.mbanking.utils.RandomGUID;
import com.dorvolin.mbanking.xml.ConfigTilesPayload;
import com.dorvolin.mbanking.xml.PayloadXmlGenerator;
import com.dorvolin.mbanking.xml.XmlHelper;

import java.util.Date;

public class ConfigTilesResolver extends CallResolver {
	
	/**
	 * Step added on each intermediate stage; four steps reach 8.4 before the final MAX_PROGRESS
	 * call.
	 */
	private static final float LITTLE_PROGRESS = 2.1f;
	private static final int MAX_PROGRESS = 100;

	private float mProgress;
	private Context mContext;
	private KeyPair mKeyPair;
	private String mPin,mActivateCode;
	private PayloadXmlGenerator mPayloadXmlGenerator; 
	private ConfigTilesResponse mConfigTilesResponce;
	
	public ConfigTilesResolver(Context context,SqliteAdapter persistenceAdapter, Bundle extras) {
		super(context, persistenceAdapter, extras);
		mContext = context;
		
		// updateData uses this same instance through getKeyPair() both to encrypt the request and
		// to decrypt the reply.
		mKeyPair=new KeyPair();
		//TODO : hardcoded PIN
		mPin="1234";
	    //TODO : hardcoded Activatecode
	    mActivateCode="1234";
		String sessionId="2710";
		byte[] activationDigest=CryptoMessage.getDigest(mActivateCode.getBytes());
		getKeyPair().doKeySetAlpha(sessionId, activationDigest, mPin);
		
		// A missing language_code yields null, which is passed on to the payload generator.
		String mStrLanguage = extras.getString("language_code");
		
		//create xml
		mPayloadXmlGenerator = new ConfigTilesPayload(mStrLanguage);
	}


	@Override
	protected void updateData() throws Exception {
		
		String payloadXml = mPayloadXmlGenerator.getXml();
		
		//encrypt xml & convert to hex string
		byte[] encryptedData = CryptoMessage.encryptData(getKeyPair(), payloadXml.getBytes());
		String encoded = Hex.encodeToString(encryptedData);
		
		//create request object
		ConfigTilesRequest ctr = new ConfigTilesRequest();
		// A new tracking id is generated on every updateData call.
		ctr.setTrackingId(new RandomGUID().toString());
		ctr.setCustomerId("Anonymous");
		ctr.setAppVersion("70");
		ctr.setSerialisationVersion("16");
		ctr.setMobileChannel("ANDROIDPAYMENT");
		ctr.setOperation("TL");
		ctr.setEncryptedPayload(encoded);
		
		publishProgress(LITTLE_PROGRESS);
		
		//send request
		Class<MobileBankingInstructionRs> c=MobileBankingInstructionRs.class;
		String xmlRequest=XmlHelper.toXml(ctr);
		String xmlResponse=HttpHandler.sendPostRequest(xmlRequest);
		MobileBankingInstructionRs mbirs=XmlHelper.fromXml(c, xmlResponse);
		
		//send success or failure notifications 
		
		if(mbirs==null){
			// An unparseable reply is only logged, not thrown, so prepareResult later finds no
			// tiles response and sets 404.
			Log.e(getClass().toString(), "Couldn't deserialize response");
		}else{
			// An unsuccessful reply, or one without a payload, throws with the server status text
			// and leaves the tiles response null.
			if(!mbirs.isSuccessful() || mbirs.getEncryptedPayload()==null){
				throw new Exception(mbirs.getStatusText());
			}else{
				publishProgress(LITTLE_PROGRESS);
				
				try{
					// The reply payload is hex text, so it is hex-decoded before decryption with
					// the key pair used for the request; trim drops surrounding whitespace.
					byte[] encryptedBytes=Hex.decode(mbirs.getEncryptedPayload().getBytes());
					byte[] decryptedData=CryptoMessage.decryptData(getKeyPair(), encryptedBytes);
					String decoded=new String(decryptedData).trim();
					if(decoded != null){
					    // The update time in milliseconds and the raw XML are stored as key/value
					    // pairs before parsing, so the stored copy exists even if the parse below
					    // fails.
					    SqliteAdapter adapter=new SqliteAdapter(mContext);
					    adapter.open();
					    PairDao pairDao=new PairDao(adapter);
				        pairDao.persistPair("config_update", String.valueOf(new Date().getTime()));
					    pairDao.persistPair("config_xml", decoded);
					    adapter.close();
					    publishProgress(LITTLE_PROGRESS);
					    // Constructs ConfigTiles response
					    mConfigTilesResponce = XmlHelper.fromXml(ConfigTilesResponse.class, decoded);
					    AppConstants.mListTileConfigurationSet = mConfigTilesResponce.getTilesData().getTileConfiguration();
					    LocaleHelper.saveProperties(getContext(), mConfigTilesResponce.getMobileTileProperties(),true);
					    publishProgress(LITTLE_PROGRESS);
					    publishProgress(MAX_PROGRESS);
					    onResponseDecoded(decoded);
					}
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Does nothing here; overriding classes receive the trimmed decrypted XML once storage and
	 * parsing have completed.
	 */
	protected void onResponseDecoded(String decoded){
		
	}
	
	@Override
	protected void prepareResult() {
		
		// Both a missing response and an unsuccessful one give 404, the latter with its status
		// text; only 200 carries the response object.
		if(mConfigTilesResponce==null)
			setResultCode(404);
			
		else{
			
			if(mConfigTilesResponce.isSuccessful()){
				
				//send notification object
				setSerializableResult(mConfigTilesResponce);
				setResultCode(200);
				
			}else{
				
				setResult(mConfigTilesResponce.getStatusText());
				setResultCode(404);
			}
		}
	}

	protected KeyPair getKeyPair(){
		return mKeyPair;
	}
	
private void publishProgress(float gotResponse) {
	
		// The step is added and the total capped, e.g. 8.4 + 100 = 108.4 becomes 100; the running
		// total is sent under "progress" with code 408, and only when a receiver is set.
		mProgress += gotResponse;
		
		if(mProgress > MAX_PROGRESS)
			mProgress = MAX_PROGRESS;
		
		Bundle bundle = new Bundle();
		bundle.putFloat("progress", mProgress);
		
		ResultReceiver receiver = getReceiver();
		
		if(receiver != null){
			receiver.send(408, bundle);
		}
		
	}
	
}
