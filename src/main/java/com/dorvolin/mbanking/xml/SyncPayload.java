/*
 * Builds the XML request that asks for the menu structures in a given language, as a
 * SyncMenuStructuresRq wrapped in a FlexibleBankingPayloadRq. Only the language code varies.
 * getXml escapes it, and XmlHelper.process swaps it into the template and prepends the XML
 * declaration.
 */
package com.dorvolin.mbanking.xml;

import java.util.HashMap;
import java.util.Map;

public class SyncPayload implements PayloadXmlGenerator {

	/**
	 * This envelope declares a different default namespace and prefix mapping than the reset
	 * payloads, but the request element still uses the ns5 prefix, bound here to
	 * FlexibleMobileBanking_v1_0.
	 */
	private static final String SYNC_REQUEST_XML = "<ns5:FlexibleBankingPayloadRq xmlns=\"http://www.alnevan-computing.com/SmsProvider_v1_0\""
			+ " xmlns:ns2=\"http://www.alnevan-computing.com/McommerceBanking_v1_0\""
			+ " xmlns:ns3=\"http://www.alnevan-computing.com/Common_v1_0\""
			+ " xmlns:ns4=\"http://www.alnevan-computing.com/Merchant_v1_0\""
			+ " xmlns:ns5=\"http://www.alnevan-computing.com/FlexibleMobileBanking_v1_0\""
			+ " xmlns:ns6=\"http://www.alnevan-computing.com/BasicMobileBanking_v1_0\""
			+ " xmlns:ns7=\"http://www.alnevan-computing.com/CoreBanking_v1_0\""
			+ " xmlns:ns8=\"http://www.alnevan-computing.com/BasicBanking_v1_0\">"
			+ "<ns5:SyncMenuStructuresRq>"
			+ "<ns5:Language>${language_code}</ns5:Language>"
			+ "</ns5:SyncMenuStructuresRq>"
			+ "</ns5:FlexibleBankingPayloadRq>";
	
	private static final String LANGUAGE_CODE ="language_code"; 

	private String mLanguageCode;
	
	public SyncPayload(String languageCode){
		mLanguageCode=languageCode;
	}
	
	@Override
	public String getXml() {
		Map<String, String> postDataObjects = new HashMap<String, String>();
		// A null code is passed on as null and makes String.replace in XmlHelper.process throw
		// NullPointerException.
		postDataObjects.put(LANGUAGE_CODE, escapeXml(mLanguageCode));
		
		return XmlHelper.process(SYNC_REQUEST_XML, postDataObjects);
	}

	/**
	 * The ampersand is replaced before the other characters, so "<" becomes "&lt;" rather than
	 * "&amp;lt;". Null is returned unchanged.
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
