/*
 * Holds a fixed XML body for a personal-data request inside the FlexibleBankingPayloadRq root. It
 * declares the same eight namespaces as the other ns5-based payload templates. The template has no
 * ${...} placeholders, so it needs no substitution map.
 */
package com.dorvolin.mbanking.xml;

public class PersonalDetailsPayload implements PayloadXmlGenerator {

	// instructs the bank to return all info. about this user.
	private static final String PERSDTLS_REQUEST_XML =  
		"<ns5:FlexibleBankingPayloadRq xmlns=\"http://www.bankschema.example/SmsProvider_v1_0\" xmlns:ns2=\"http://www.bankschema.example/McommerceBanking_v1_0\" xmlns:ns3=\"http://www.bankschema.example/Common_v1_0\" xmlns:ns4=\"http://www.bankschema.example/Merchant_v1_0\" xmlns:ns5=\"http://www.bankschema.example/FlexibleMobileBanking_v1_0\" xmlns:ns6=\"http://www.bankschema.example/BasicMobileBanking_v1_0\" xmlns:ns7=\"http://www.bankschema.example/CoreBanking_v1_0\" xmlns:ns8=\"http://www.bankschema.example/BasicBanking_v1_0\">" +
			"<ns5:GetPersonalDataRq>ANY</ns5:GetPersonalDataRq>" +
		"</ns5:FlexibleBankingPayloadRq>";
	
	
	@Override
	public String getXml() {
		return null;
	}

}
