/*
 * Looks up nearby branch details for a location given as distance, latitude, longitude, radius
 * unit and language extras. updateData encrypts and posts the payload, decrypts the reply and
 * parses it twice. The first parse into CurrentLocationResponce1 gates the second into
 * CurrentLocationResponce, whose branch list is published to AppConstants. prepareResult maps
 * these two fields, set by updateData, to a result code.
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
import com.dorvolin.mbanking.model.CurrentLocationRequest;
import com.dorvolin.mbanking.model.CurrentLocationResponce;
import com.dorvolin.mbanking.model.CurrentLocationResponce1;
import com.dorvolin.mbanking.model.MobileBankingInstructionRs;
import com.dorvolin.mbanking.net.HttpHandler;
import com.dorvolin.mbanking.utils.RandomGUID;
import com.dorvolin.mbanking.xml.CurrentLocationPayload;
import com.dorvolin.mbanking.xml.PayloadXmlGenerator;
import com.dorvolin.mbanking.xml.XmlHelper;

public class CurrentLocationResolver extends CallResolver {
	
	private Context mContext;
	private KeyPair mKeyPair;
	private String mPin,mActivateCode;
	private PayloadXmlGenerator mPayloadXmlGenerator; 
	private CurrentLocationResponce mLocationResponce;
	private CurrentLocationResponce1 mLocationResponce1;
	
	
	public CurrentLocationResolver(Context context,SqliteAdapter persistenceAdapter, Bundle extras) {
		super(context, persistenceAdapter, extras);
		mContext = context;
		
		// This one key pair encrypts the request and decrypts the reply in updateData.
		mKeyPair=new KeyPair();
		//TODO : hardcoded PIN
		mPin="1234";
	    //TODO : hardcoded Activatecode
	    mActivateCode="1234";
		String sessionId="2710";
		byte[] activationDigest=CryptoMessage.getDigest(mActivateCode.getBytes());
		getKeyPair().doKeySetAlpha(sessionId, activationDigest, mPin);
		
		// Each extra is read as a string; an absent one reaches the payload generator as null.
		String mLbsDistance = extras.getString("lbs_distance");
		String mLbsLatitude = extras.getString("lbs_latitude");
		String mLbsLongitude = extras.getString("lbs_longitude");
		String mLbsRadiusUnit = extras.getString("lbs_radius_unit");
		String mLbsLanguage = extras.getString("language_code");
		
		//create xml
		mPayloadXmlGenerator = new CurrentLocationPayload(mLbsDistance, mLbsLatitude, mLbsLongitude, mLbsRadiusUnit, mLbsLanguage);
	}


	@Override
	protected void updateData() throws Exception {
		
		String payloadXml = mPayloadXmlGenerator.getXml();
		
		//encrypt xml & convert to hex string
		byte[] encryptedData = CryptoMessage.encryptData(getKeyPair(), payloadXml.getBytes());
		String encoded = Hex.encodeToString(encryptedData);
		
		//create request object
		CurrentLocationRequest clr = new CurrentLocationRequest();
		clr.setTrackingId(new RandomGUID().toString());
		clr.setCustomerId("Anonymous");
		clr.setAppVersion("70");
		clr.setSerialisationVersion("16");
		clr.setMobileChannel("ANDROIDPAYMENT");
		clr.setOperation("LD");
		clr.setEncryptedPayload(encoded);
		
		//send request
		Class<MobileBankingInstructionRs> c=MobileBankingInstructionRs.class;
		String xmlRequest=XmlHelper.toXml(clr);
		String xmlResponse=HttpHandler.sendPostRequest(xmlRequest);
		MobileBankingInstructionRs mbirs=XmlHelper.fromXml(c, xmlResponse);
		
		//send success or failure notifications 
		
		if(mbirs==null){
			// An unparseable reply is only logged; both response fields stay null and
			// prepareResult sets 404.
			Log.e(getClass().toString(), "Couldn't deserialize response");
		}else{
			if(!mbirs.isSuccessful() || mbirs.getEncryptedPayload()==null){
				// An unsuccessful or payload-less reply throws with the server status text.
				throw new Exception(mbirs.getStatusText());
			}else{
				
				try{
					byte[] encryptedBytes=Hex.decode(mbirs.getEncryptedPayload().getBytes());
					byte[] decryptedData=CryptoMessage.decryptData(getKeyPair(), encryptedBytes);
					String decoded=new String(decryptedData).trim();
					if(decoded != null){
						 // Construct to check the response status
						  mLocationResponce1 = XmlHelper.fromXml(CurrentLocationResponce1.class, decoded);
						  if(mLocationResponce1 != null){
							  // Construct for getting LbsData
							  mLocationResponce = XmlHelper.fromXml(CurrentLocationResponce.class, decoded);
							  // A null full parse leaves mLocationResponce null, so prepareResult
							  // reports the status text from the first parse.
							  if(mLocationResponce != null)
								  AppConstants.mListBranchDetailsSet = mLocationResponce.getLbsData().getBranchDetailsSet();
						  }
					    
					    // Called whenever decryption succeeds, even when both parses returned
					    // null.
					    onResponseDecoded(decoded);
				     	}
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}
	}
	
	protected void onResponseDecoded(String decoded){
		
	}
	
	@Override
	protected void prepareResult() {
		
		// Nothing parsed gives 404 alone; a status-only parse gives 404 with its text; a full
		// response gives 200 with the object if successful, otherwise 404 with its text. The third
		// branch can read mLocationResponce because the second branch has already excluded null.
		if(mLocationResponce1==null)
			setResultCode(404);
			
		else if(mLocationResponce1 != null && mLocationResponce == null) {
			setResult(mLocationResponce1.getStatusText());
			setResultCode(404);
		}else if(mLocationResponce.isSuccessful()){
				
				//send notification object
				setSerializableResult(mLocationResponce);
				setResultCode(200);
				
		}else{
				setResult(mLocationResponce.getStatusText());
				setResultCode(404);
		}
	}

	protected KeyPair getKeyPair(){
		return mKeyPair;
	}
}
