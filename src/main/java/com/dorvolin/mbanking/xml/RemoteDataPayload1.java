/*
 * Builds the XML body of a KYC init request that carries only the customer's language. The
 * constructor stores that value, and getXml maps it under rdcCustomerLanguage, the template's one
 * placeholder, before returning XmlHelper.process applied to the template.
 */
package com.dorvolin.mbanking.xml;

import java.util.HashMap;
import java.util.Map;

public class RemoteDataPayload1 implements PayloadXmlGenerator{

	/**
	 * Here ns3 is bound to the flexible mobile banking schema, and the default namespace is the
	 * basic mobile banking schema, which differs from the ns5-based payload templates.
	 */
	private static final String REMOTE_DATA_XML = 
	"<ns3:FlexibleBankingPayloadRq xmlns=\"http://www.bankschema.example/BasicMobileBanking_v1_0\" xmlns:ns2=\"http://www.bankschema.example/BasicBanking_v1_0\" xmlns:ns3=\"http://www.bankschema.example/FlexibleMobileBanking_v1_0\" xmlns:ns4=\"http://www.bankschema.example/McommerceBanking_v1_0\" xmlns:ns5=\"http://www.bankschema.example/Common_v1_0\" xmlns:ns6=\"http://www.bankschema.example/Merchant_v1_0\" xmlns:ns7=\"http://www.bankschema.example/SmsProvider_v1_0\" xmlns:ns8=\"http://www.bankschema.example/CoreBanking_v1_0\">" +
		"<ns3:KycInitRq>" +
			"<ns3:CustomerLanguage>${rdcCustomerLanguage}</ns3:CustomerLanguage>" +
		"</ns3:KycInitRq>" +
	"</ns3:FlexibleBankingPayloadRq>";
	
	private static final String REMOTE_DATA_CUSTOMER_LANGUAGE = "rdcCustomerLanguage";
	private String mRdcCustomerLanguage;
	
	public RemoteDataPayload1(String rdcCustomerLanguage) {
		mRdcCustomerLanguage = rdcCustomerLanguage;
	}

	@Override
	public String getXml() {
		Map<String, String> map = new HashMap<String, String>();
        map.put(REMOTE_DATA_CUSTOMER_LANGUAGE, mRdcCustomerLanguage);
        
        return XmlHelper.process(REMOTE_DATA_XML, map);
	}
}
