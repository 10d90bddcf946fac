/*
 * Builds the XML request for a PIN reset, carrying the new PIN and a language code in a ResetPinRq
 * element. Both values are kept from construction and turned into XML only when getXml runs.
 * Nothing in the class changes them, so repeated calls give the same text.
 */
package com.dorvolin.mbanking.xml;

import java.util.HashMap;
import java.util.Map;

public class ResetPinPayload implements PayloadXmlGenerator {
	
	private String mPin,mLanguageCode;
	
	public ResetPinPayload(String pin,String languageCode){
		mPin=pin;
		mLanguageCode=languageCode;
	}
	
	private static final String PROCESS_RESET_PIN_XML = "<ns5:FlexibleBankingPayloadRq xmlns=\"http://www.alnevan-computing.com/McommerceBanking_v1_0\""
			+ " xmlns:ns2=\"http://www.alnevan-computing.com/Common_v1_0\""
			+ " xmlns:ns3=\"http://www.alnevan-computing.com/BasicMobileBankingBasicBanking_v1_0\""
			+ " xmlns:ns4=\"http://www.alnevan-computing.com/SmsProvider_v1_0\""
			+ " xmlns:ns8=\"http://www.alnevan-computing.com/BasicBanking_v1_0\""
			+ " xmlns:ns5=\"http://www.alnevan-computing.com/FlexibleMobileBanking_v1_0\""
			+ " xmlns:ns6=\"http://www.alnevan-computing.com/Merchant_v1_0\""
			+ " xmlns:ns7=\"http://www.alnevan-computing.com/CoreBanking_v1_0\">"
			+ "<ns5:ResetPinRq>"
			+ "<ns5:NewPIN>${pin}</ns5:NewPIN>" 
			+ "<ns5:Language>${language_code}</ns5:Language>" 
			+ "</ns5:ResetPinRq>" 
			+ "</ns5:FlexibleBankingPayloadRq>";
	
	private static final String LANGUAGE_CODE ="language_code"; 
	/**
	 * Map key for the ${pin} placeholder in the NewPIN element.
	 */
	private static final String PROCESS_RESET_PIN ="pin";
	
	@Override
	public String getXml() {
		Map<String,String> hashmap = new HashMap<String, String>();
		// Each value is escaped before substitution, so a PIN such as "1<2" lands as "1&lt;2" and
		// cannot break the markup. A null PIN or code makes XmlHelper.process throw
		// NullPointerException.
		hashmap.put(PROCESS_RESET_PIN, escapeXml(mPin));
		hashmap.put(LANGUAGE_CODE, escapeXml(mLanguageCode));

		return XmlHelper.process(PROCESS_RESET_PIN_XML,hashmap);
	}

	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}

}
