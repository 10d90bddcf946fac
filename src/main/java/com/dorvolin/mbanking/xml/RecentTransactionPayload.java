/*
 * Builds the XML body of a request for the last N interaction-history entries. The constructor
 * stores a count and a language code. getXml turns the count into text, maps both values under
 * keys that match the template's placeholders, and returns XmlHelper.process applied to the
 * template.
 */
package com.dorvolin.mbanking.xml;

import java.util.HashMap;
import java.util.Map;

public class RecentTransactionPayload implements PayloadXmlGenerator {

	private static final String LANGUAGE_CODE = "language_code";
	private static final String NUM_TRANSACTIONS = "num_transactions";
	
	/**
	 * In this template ns7, not ns5, is bound to the flexible mobile banking schema. LastN carries
	 * no prefix, so it takes the default namespace declared on the root element.
	 */
	private static final String REQUEST_RECENT_TRANSACTION_XML = 
		"<ns7:FlexibleBankingPayloadRq xmlns=\"http://www.bankschema.example/McommerceBanking_v1_0\" xmlns:ns2=\"http://www.bankschema.example/Common_v1_0\" xmlns:ns3=\"http://www.bankschema.example/BasicBanking_v1_0\" xmlns:ns4=\"http://www.bankschema.example/Merchant_v1_0\" xmlns:ns5=\"http://www.bankschema.example/SmsProvider_v1_0\" xmlns:ns6=\"http://www.bankschema.example/BasicMobileBanking_v1_0\" xmlns:ns7=\"http://www.bankschema.example/FlexibleMobileBanking_v1_0\"" +
			" xmlns:ns8=\"http://www.bankschema.example/CoreBanking_v1_0\">" +
			"<ns7:GetInteractionHistoryRq>" +
				"<LastN>${num_transactions}</LastN>" +
				"<ns7:Language>${language_code}</ns7:Language>" +
			"</ns7:GetInteractionHistoryRq>" +
		"</ns7:FlexibleBankingPayloadRq>";
	
	private String mLanguageCode;
	private int mNumTransactions;
	
	public RecentTransactionPayload(int numTransactions, String languageCode) {
		mNumTransactions = numTransactions;
		mLanguageCode = languageCode;
	}

	@Override
	public String getXml() {
		Map<String, String> map = new HashMap<String, String>();
        // The int count becomes decimal text; for example, 5 gives <LastN>5</LastN>. No range
        // check is made here, so 0 or a negative value is passed through as written.
        map.put(NUM_TRANSACTIONS, String.valueOf(mNumTransactions));
        map.put(LANGUAGE_CODE, mLanguageCode);
        
        return XmlHelper.process(REQUEST_RECENT_TRANSACTION_XML, map);
	}
}
