/*
 * Fetches exchange rates with operation ER. The request carries an empty payload and no encryption
 * step, and the reply is parsed as ExchangeRatesRs. Its payload is decrypted with the
 * constructor's key pair, and the vendor list is published to AppConstants. prepareResult maps the
 * parsed ExchangeRatesResponse to 200 or 404 and needs updateData to have run first.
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
import com.dorvolin.mbanking.model.ExchangeRatesRequest;
import com.dorvolin.mbanking.model.ExchangeRatesResponse;
import com.dorvolin.mbanking.model.ExchangeRatesRs;
import com.dorvolin.mbanking.net.HttpHandler;
import com.dorvolin.mbanking.xml.XmlHelper;

public class ExchangeRatesResolver extends CallResolver {
  
  private Context mContext;
  private KeyPair mKeyPair;
  private ExchangeRatesResponse mExchangeRatesResponse;
  private String mPin,mActivateCode;
  
  public ExchangeRatesResolver(Context context,SqliteAdapter persistenceAdapter, Bundle extras) {
    super(context, persistenceAdapter, extras);
    mContext = context;
    
    // Only the reply's payload is decrypted with this key pair; the request is sent unencrypted.
    mKeyPair=new KeyPair();
    //TODO : hardcoded PIN
    mPin="1234";
      //TODO : hardcoded Activatecode
      mActivateCode="1234";
    String sessionId="2710";
    byte[] activationDigest=CryptoMessage.getDigest(mActivateCode.getBytes());
    getKeyPair().doKeySetAlpha(sessionId, activationDigest, mPin);
  }


  @Override
  protected void updateData() throws Exception {
    
    // the request carries no payload
    String encoded = "";
    
    //create request object
    ExchangeRatesRequest clr = new ExchangeRatesRequest();
    // No tracking id is set on this request.
    clr.setCustomerId("Anonymous");
    clr.setAppVersion("70");
    clr.setSerialisationVersion("16");
    clr.setMobileChannel("ANDROIDPAYMENT");
    clr.setOperation("ER");
    clr.setEncryptedPayload(encoded);
    
    //send request
    Class<ExchangeRatesRs> c=ExchangeRatesRs.class;
    String xmlRequest=XmlHelper.toXml(clr);
    String xmlResponse=HttpHandler.sendPostRequest(xmlRequest);
    // This reply type is checked like the generic wrapper: a null result is only logged, and an
    // unsuccessful or payload-less reply throws its status text.
    ExchangeRatesRs mbirs=XmlHelper.fromXml(c, xmlResponse);
    
    //send success or failure notifications 
    
    if(mbirs==null){
      Log.e(getClass().toString(), "Couldn't deserialize response");
    }else{
      if(!mbirs.isSuccessful() || mbirs.getEncryptedPayload()==null){
        throw new Exception(mbirs.getStatusText());
      }else{
        
        try{
          byte[] encryptedBytes=Hex.decode(mbirs.getEncryptedPayload().getBytes());
          byte[] decryptedData=CryptoMessage.decryptData(getKeyPair(), encryptedBytes);
          String decoded=new String(decryptedData).trim();
          if(decoded != null){
              // The response is stored before the vendor list is read, so prepareResult sees it
              // even if reading the list fails.
              mExchangeRatesResponse = XmlHelper.fromXml(ExchangeRatesResponse.class, decoded);
              AppConstants.mListExchangeRatesSet = mExchangeRatesResponse.getVendorList().getVendor();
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
    
    // A missing or unsuccessful response gives 404, the latter with its status text; 200 carries
    // the response object.
    if(mExchangeRatesResponse==null)
      setResultCode(404);
      
    else{
      
      if(mExchangeRatesResponse.isSuccessful()){
        
        //send notification object
        setSerializableResult(mExchangeRatesResponse);
        setResultCode(200);
        
      }else{
        
        setResult(mExchangeRatesResponse.getStatusText());
        setResultCode(404);
      }
      
    }
  }
  
  protected KeyPair getKeyPair(){
    return mKeyPair;
  }
}
