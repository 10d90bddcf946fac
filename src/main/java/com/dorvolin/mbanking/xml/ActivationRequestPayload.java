/*
 * Builds the XML body of an activation request that carries a signup one-time code and a language
 * code. The constructor stores both values, and getXml maps them to the ${signup_otp} and
 * ${language_code} placeholders of a fixed template, then hands the template and the map to
 * XmlHelper.process. The template is never modified, so repeated getXml calls work from the same
 * stored values.
 */
package com.dorvolin.mbanking.xml;

import java.util.HashMap;
import java.util.Map;

public class ActivationRequestPayload implements PayloadXmlGenerator {

    
    /**
     * Each key value must match the name inside a ${...} placeholder of the template exactly,
     * including case and underscores.
     */
    private static final String SIGNUP_OTP = "signup_otp";
    private static final String LANGUAGE_CODE = "language_code";
    private String mSignupOtp;
    private String mLanguageCode;	
	
    private static final String ACTIVATION_REQUEST_XML = 
            "<ns7:FlexibleBankingPayloadRq " +
				"xmlns=\"http://www.alnevan-computing.com/McommerceBanking_v1_0\" " +
				"xmlns:ns2=\"http://www.alnevan-computing.com/Common_v1_0\" " +
				"xmlns:ns3=\"http://www.alnevan-computing.com/BasicBanking_v1_0\" " +
				"xmlns:ns4=\"http://www.alnevan-computing.com/Merchant_v1_0\" " +
				"xmlns:ns5=\"http://www.alnevan-computing.com/SmsProvider_v1_0\" " +
				"xmlns:ns6=\"http://www.alnevan-computing.com/BasicMobileBanking_v1_0\" " +
				"xmlns:ns7=\"http://www.alnevan-computing.com/FlexibleMobileBanking_v1_0\" " +
				"xmlns:ns8=\"http://www.alnevan-computing.com/CoreBanking_v1_0\">" +
				"<ns7:ActivationRq>" +			
					"<ns7:SignupOTP>${signup_otp}</ns7:SignupOTP>" +
					"<ns7:Language>${language_code}</ns7:Language>" +
				"</ns7:ActivationRq>" +
			"</ns7:FlexibleBankingPayloadRq>";
	
	public ActivationRequestPayload(String signupOtp, String languageCode) {
		mSignupOtp = signupOtp;
		mLanguageCode = languageCode;
	}

    @Override
    public String getXml() {
    	// A new map is built on every call, so calls do not share any mutable state with each
    	// other.
    	Map<String, String> valuesMap = new HashMap<String, String>();
    	valuesMap.put(SIGNUP_OTP, mSignupOtp);
    	valuesMap.put(LANGUAGE_CODE, mLanguageCode);
    	return XmlHelper.process(ACTIVATION_REQUEST_XML, valuesMap);
    }

}
