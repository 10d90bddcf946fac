/*
 * Builds the XML body of a vendor-info request. The constructor stores a vendor id, extra options
 * and a language code. getXml maps them to the products, extraoptions and language_code
 * placeholders and passes the template and map to XmlHelper.process, so the vendor id ends up
 * inside the VendorId element.
 */
package com.dorvolin.mbanking.xml;

import java.util.HashMap;
import java.util.Map;

public class ProductPayload implements PayloadXmlGenerator{

	private static final String PROCESS_VENDOR_PROD_XML = 
		"<ns5:FlexibleBankingPayloadRq xmlns=\"http://www.bankschema.example/SmsProvider_v1_0\" xmlns:ns2=\"http://www.bankschema.example/McommerceBanking_v1_0\" xmlns:ns3=\"http://www.bankschema.example/Common_v1_0\" xmlns:ns4=\"http://www.bankschema.example/Merchant_v1_0\" xmlns:ns5=\"http://www.bankschema.example/FlexibleMobileBanking_v1_0\" xmlns:ns6=\"http://www.bankschema.example/BasicMobileBanking_v1_0\" xmlns:ns7=\"http://www.bankschema.example/CoreBanking_v1_0\" xmlns:ns8=\"http://www.bankschema.example/BasicBanking_v1_0\">" +
			"<ns5:GetVendorInfoRq>" +
				"<ns5:VendorId>${products}</ns5:VendorId>" +
				"<ns5:ExtraOptions>${extraoptions}</ns5:ExtraOptions>" +
				"<ns5:Language>${language_code}</ns5:Language>" +
			"</ns5:GetVendorInfoRq>" +
		"</ns5:FlexibleBankingPayloadRq>";
	
	/**
	 * This key is named products but carries the vendor id. Each key string must equal its ${...}
	 * name in the template.
	 */
	private static final String PROCESS_PROD = "products";
	private static final String PROCESS_EXTROPTIONS = "extraoptions";
	private static final String LANGUAGE_CODE = "language_code";
	
	private String mVendorid;
    private String mExtraoptions;
    private String mLanguageCode; 
	
	public ProductPayload(String vendorid, String extraoptions, String languageCode){
		
		mVendorid = vendorid;
		
		// A null extraoptions becomes an empty string, so ExtraOptions is emitted with no text.
		// vendorid and languageCode are stored exactly as given, including null.
		if (extraoptions == null){
			mExtraoptions = "";
		} else {
			mExtraoptions = extraoptions;
		}
		
		mLanguageCode = languageCode;
	}
	
	@Override
	public String getXml() {
		Map<String, String> map = new HashMap<String, String>();
        map.put(PROCESS_PROD, mVendorid);
        map.put(PROCESS_EXTROPTIONS, mExtraoptions);
        map.put(LANGUAGE_CODE, mLanguageCode);
        
        return XmlHelper.process(PROCESS_VENDOR_PROD_XML, map);
	}

}
