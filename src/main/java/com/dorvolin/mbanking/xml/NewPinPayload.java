/*
 * Builds the XML body of a change-PIN request. The constructor stores the new PIN and a language
 * code. getXml puts them under the keys newPin and language_code, which match the ${...}
 * placeholders in the template, and hands the template and map to XmlHelper.process.
 */
package com.dorvolin.mbanking.xml;

import java.util.HashMap;
import java.util.Map;

public class NewPinPayload implements PayloadXmlGenerator{

	private static final String NEW_PIN_XML = 
		"<ns5:FlexibleBankingPayloadRq xmlns=\"http://www.bankschema.example/SmsProvider_v1_0\" xmlns:ns2=\"http://www.bankschema.example/McommerceBanking_v1_0\" xmlns:ns3=\"http://www.bankschema.example/Common_v1_0\" xmlns:ns4=\"http://www.bankschema.example/Merchant_v1_0\" xmlns:ns5=\"http://www.bankschema.example/FlexibleMobileBanking_v1_0\" xmlns:ns6=\"http://www.bankschema.example/BasicMobileBanking_v1_0\" xmlns:ns7=\"http://www.bankschema.example/CoreBanking_v1_0\" xmlns:ns8=\"http://www.bankschema.example/BasicBanking_v1_0\">" +
			"<ns5:ChangePinRq>" +
				"<ns5:NewPIN>${newPin}</ns5:NewPIN>" +
				"<ns5:Language>${language_code}</ns5:Language>" +
			"</ns5:ChangePinRq>" +
		"</ns5:FlexibleBankingPayloadRq>";
	
	/**
	 * Each key string must equal its placeholder name in NEW_PIN_XML character for character; for
	 * example, newPin fills ${newPin}.
	 */
	private static final String NEW_PIN = "newPin";
	private static final String LANGUAGE_CODE = "language_code";
	
	private String mNewPin;
	private String mLanguageCode;
	
	public NewPinPayload(String newPin, String languageCode) {
		mNewPin = newPin;
		mLanguageCode = languageCode;
	}
	
	@Override
	public String getXml() {
		Map<String, String> map = new HashMap<String, String>();
        map.put(NEW_PIN, mNewPin);
        map.put(LANGUAGE_CODE, mLanguageCode);
        
        return XmlHelper.process(NEW_PIN_XML, map);
	}

}
