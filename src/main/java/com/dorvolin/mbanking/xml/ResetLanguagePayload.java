/*
 * Builds the XML request that asks to reset the language, as a ResetLanguageRq inside a
 * FlexibleBankingPayloadRq envelope. The constructor stores the language code. getXml escapes that
 * code and passes it with the template to XmlHelper.process, which substitutes ${language_code}
 * and prefixes the XML declaration.
 */
package com.dorvolin.mbanking.xml;

import java.util.HashMap;
import java.util.Map;

public class ResetLanguagePayload implements PayloadXmlGenerator {
	
	private String mLanguageCode;
	
	public ResetLanguagePayload(String languageCode){
		mLanguageCode=languageCode;
	}
	
	/**
	 * Template with a single placeholder, ${language_code}, which fills the Language element.
	 */
	private static final String PROCESS_RESET_PIN_XML = "<ns5:FlexibleBankingPayloadRq xmlns=\"http://www.alnevan-computing.com/McommerceBanking_v1_0\""
			+ " xmlns:ns2=\"http://www.alnevan-computing.com/Common_v1_0\""
			+ " xmlns:ns3=\"http://www.alnevan-computing.com/BasicMobileBankingBasicBanking_v1_0\""
			+ " xmlns:ns4=\"http://www.alnevan-computing.com/SmsProvider_v1_0\""
			+ " xmlns:ns8=\"http://www.alnevan-computing.com/BasicBanking_v1_0\""
			+ " xmlns:ns5=\"http://www.alnevan-computing.com/FlexibleMobileBanking_v1_0\""
			+ " xmlns:ns6=\"http://www.alnevan-computing.com/Merchant_v1_0\""
			+ " xmlns:ns7=\"http://www.alnevan-computing.com/CoreBanking_v1_0\">"
			+ "<ns5:ResetLanguageRq>"
			+ "<ns5:Language>${language_code}</ns5:Language>" 
			+ "</ns5:ResetLanguageRq>" 
			+ "</ns5:FlexibleBankingPayloadRq>";
	
	private static final String LANGUAGE_CODE ="language_code"; 
	
	@Override
	public String getXml() {
		Map<String,String> hashmap = new HashMap<String, String>();
		// Escaping is needed because XmlHelper.process pastes values in as plain text. A null code
		// reaches String.replace there and throws NullPointerException.
		hashmap.put(LANGUAGE_CODE, escapeXml(mLanguageCode));

		return XmlHelper.process(PROCESS_RESET_PIN_XML,hashmap);
	}

	/**
	 * Replaces "&" first, so entities added by later steps are not escaped twice. For example,
	 * "a<b" becomes "a&lt;b", not "a&amp;lt;b". Null passes through unchanged.
	 */
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}

}
