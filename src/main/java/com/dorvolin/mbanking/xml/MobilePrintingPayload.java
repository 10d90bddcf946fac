/*
 * Builds the XML body of a mobile printing request for one transaction id in a given language. The
 * constructor stores both values, and getXml maps them to the ${TransactionId} and
 * ${language_code} placeholders, then passes the template and the map to XmlHelper.process to
 * produce the MobilePrintingRqType request.
 */
package com.dorvolin.mbanking.xml;

import java.util.HashMap;
import java.util.Map;

public class MobilePrintingPayload implements PayloadXmlGenerator {

	
	/**
	 * The key is upper camel case to match ${TransactionId} in the template, unlike the lower-case
	 * keys of the other payloads. The key and the placeholder must change together.
	 */
	private static final String TRANSACTION_ID = "TransactionId";
	private static final String LANGUAGE_CODE = "language_code";
	private static final String PROCESS_MOBILE_PRINTING_XML = "<ns5:FlexibleBankingPayloadRq " +
																"xmlns=\"http://www.alnevan-computing.com/SmsProvider_v1_0\" " +
																"xmlns:ns2=\"http://www.alnevan-computing.com/McommerceBanking_v1_0\" " +
																"xmlns:ns3=\"http://www.alnevan-computing.com/Common_v1_0\" " +
																"xmlns:ns4=\"http://www.alnevan-computing.com/Merchant_v1_0\" " +
																"xmlns:ns5=\"http://www.alnevan-computing.com/FlexibleMobileBanking_v1_0\" " + 
																"xmlns:ns6=\"http://www.alnevan-computing.com/BasicMobileBanking_v1_0\" " + 
																"xmlns:ns7=\"http://www.alnevan-computing.com/CoreBanking_v1_0\" " + 
																"xmlns:ns8=\"http://www.alnevan-computing.com/BasicBanking_v1_0\">" + 
																	"<ns5:MobilePrintingRqType>" +
																		"<ns5:TransactionId>${TransactionId}</ns5:TransactionId>" +
																		"<ns5:Language>${language_code}</ns5:Language>" +
																	"</ns5:MobilePrintingRqType>" +
																"</ns5:FlexibleBankingPayloadRq>";
																					
	private String mTransactionId;
    private String mLanguageCode;															
	
	public MobilePrintingPayload(String transactionId, String languageCode) {
		mTransactionId = transactionId;
		mLanguageCode = languageCode;
	}

	@Override
	public String getXml() {
		// A new map is built on each call from the stored fields, so repeated getXml calls pass
		// identical input to XmlHelper.process.
		Map<String, String> valuesMap = new HashMap<String, String>();
		valuesMap.put(TRANSACTION_ID, mTransactionId);
		valuesMap.put(LANGUAGE_CODE, mLanguageCode);
    	return XmlHelper.process(PROCESS_MOBILE_PRINTING_XML, valuesMap);
	}
	
	
}
