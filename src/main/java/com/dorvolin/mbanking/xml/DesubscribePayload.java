/*
 * Builds the XML body of a desubscribe request that carries the user's current PIN and a language
 * code. The constructor stores both values, and getXml maps them to the ${pin} and
 * ${language_code} placeholders, then passes the template and the map to XmlHelper.process.
 */
package com.dorvolin.mbanking.xml;

import java.util.HashMap;
import java.util.Map;

public class DesubscribePayload implements PayloadXmlGenerator {

	private static final String PROCESS_DESUBSCRIBE_PIN_XML = "<ns5:FlexibleBankingPayloadRq " +
																"xmlns=\"http://www.alnevan-computing.com/SmsProvider_v1_0\" " +
																"xmlns:ns2=\"http://www.alnevan-computing.com/McommerceBanking_v1_0\" " +
																"xmlns:ns3=\"http://www.alnevan-computing.com/Common_v1_0\" " +
																"xmlns:ns4=\"http://www.alnevan-computing.com/Merchant_v1_0\" " +
																"xmlns:ns5=\"http://www.alnevan-computing.com/FlexibleMobileBanking_v1_0\" " + 
																"xmlns:ns6=\"http://www.alnevan-computing.com/BasicMobileBanking_v1_0\" " + 
																"xmlns:ns7=\"http://www.alnevan-computing.com/CoreBanking_v1_0\" " + 
																"xmlns:ns8=\"http://www.alnevan-computing.com/BasicBanking_v1_0\">" + 
																	"<ns5:DesubscribeRq>" +
																		"<ns5:CurrentPIN>${pin}</ns5:CurrentPIN>" +
																		"<ns5:Language>${language_code}</ns5:Language>" +
																	"</ns5:DesubscribeRq>" +
																"</ns5:FlexibleBankingPayloadRq>";
	
	/**
	 * The value must match the ${pin} placeholder. The constant's name differs from the
	 * placeholder name, so go by the value when changing either one.
	 */
	private static final String PROCESS_DESUBSCRIBE_PIN = "pin";
	private static final String LANGUAGE_CODE = "language_code";
	/**
	 * The PIN is held as a plain String for the object's lifetime and placed into every map that
	 * getXml builds.
	 */
	private String mPin;
	private String mLanguageCode;	

	public DesubscribePayload(String pin, String languageCode) {
		mPin = pin;
		mLanguageCode = languageCode;
	}

	@Override
	public String getXml() {
		Map<String, String> valuesMap = new HashMap<String, String>();
    	valuesMap.put(PROCESS_DESUBSCRIBE_PIN, mPin);
    	valuesMap.put(LANGUAGE_CODE, mLanguageCode);
    	return XmlHelper.process(PROCESS_DESUBSCRIBE_PIN_XML, valuesMap);
	}

}
