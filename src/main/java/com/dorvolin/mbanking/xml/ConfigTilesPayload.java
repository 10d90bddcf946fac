/*
 * Builds the XML body of a tiles configuration request whose only variable is the language code.
 * The constructor stores the code, and getXml maps it to the ${language_code} placeholder, then
 * passes the template and the map to XmlHelper.process.
 */
package com.dorvolin.mbanking.xml;

import java.util.HashMap;
import java.util.Map;

public class ConfigTilesPayload implements PayloadXmlGenerator {

    
    private static final String LANGUAGE_CODE = "language_code";
    private String mLanguageCode;
	

    /**
     * The root and TilesRqType elements sit in the default namespace, which is
     * FlexibleMobileBanking, so they carry no prefix, unlike the prefixed templates of the other
     * payload classes. This template also declares an AnonymousMobileBanking namespace.
     */
    private static final String CONFIG_TILES_XML = 
            "<FlexibleBankingPayloadRq xmlns=\"http://www.alnevan-computing.com/FlexibleMobileBanking_v1_0\" " +
	            "xmlns:ns5=\"http://www.alnevan-computing.com/McommerceBanking_v1_0\" " +
	            "xmlns:ns4=\"http://www.alnevan-computing.com/Common_v1_0\" " +
	            "xmlns:ns3=\"http://www.alnevan-computing.com/Merchant_v1_0\" " +
	            "xmlns:ns9=\"http://www.alnevan-computing.com/SmsProvider_v1_0\" " +
	            "xmlns:ns2=\"http://www.alnevan-computing.com/BasicMobileBanking_v1_0\" " +
	            "xmlns:ns8=\"http://www.alnevan-computing.com/CoreBanking_v1_0\" " +
	            "xmlns:ns7=\"http://www.alnevan-computing.com/AnonymousMobileBanking_v1_0\" " +
	            "xmlns:ns6=\"http://www.alnevan-computing.com/BasicBanking_v1_0\">" +
	            "<TilesRqType>" +
            		"<Language>${language_code}</Language>" +
        		"</TilesRqType>" +
    		"</FlexibleBankingPayloadRq>";
	
	public ConfigTilesPayload(String languageCode) {
		mLanguageCode = languageCode;
    }

    @Override
    public String getXml() {
    	Map<String, String> valuesMap = new HashMap<String, String>();
    	valuesMap.put(LANGUAGE_CODE, mLanguageCode);
    	return XmlHelper.process(CONFIG_TILES_XML, valuesMap);
    }

}
