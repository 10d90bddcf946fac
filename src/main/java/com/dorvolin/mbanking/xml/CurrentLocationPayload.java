/*
 * Builds the XML body of a location-based request from a distance, a latitude, a longitude, a unit
 * and a language code. All five values arrive as strings and are stored unchanged, so any number
 * formatting is left to the caller. getXml maps each value to its placeholder and passes the
 * template and the map to XmlHelper.process.
 */
package com.dorvolin.mbanking.xml;

import java.util.HashMap;
import java.util.Map;

public class CurrentLocationPayload implements PayloadXmlGenerator {


	/**
	 * Each key must equal the name inside its ${...} placeholder in CURRENT_LOCATION_XML. The lbs
	 * keys are camel case while the language key uses an underscore, and both spellings must be
	 * kept.
	 */
	private static final String LBS_DISTANCE = "lbsDistance";
	private static final String LBS_LATITUDE = "lbsLatitude";
	private static final String LBS_LONGITUDE = "lbsLongitude";
	private static final String LBS_UNIT = "lbsUnit";
    private static final String LANGUAGE_CODE = "language_code";
    
    private String mLbsDistance;
    private String mLbsLatitude;
    private String mLbsLongitude;
    private String mLbsUnit;
    private String mLanguageCode;
    
	
    private static final String CURRENT_LOCATION_XML = "<ns5:FlexibleBankingPayloadRq " +
												            "xmlns=\"http://www.alnevan-computing.com/SmsProvider_v1_0\" " +
												            "xmlns:ns2=\"http://www.alnevan-computing.com/McommerceBanking_v1_0\" " +
												            "xmlns:ns3=\"http://www.alnevan-computing.com/Common_v1_0\" " +
												            "xmlns:ns4=\"http://www.alnevan-computing.com/Merchant_v1_0\" " + 
												            "xmlns:ns5=\"http://www.alnevan-computing.com/FlexibleMobileBanking_v1_0\" " +
												            "xmlns:ns6=\"http://www.alnevan-computing.com/BasicMobileBanking_v1_0\" " +
												            "xmlns:ns7=\"http://www.alnevan-computing.com/CoreBanking_v1_0\" " +
												            "xmlns:ns8=\"http://www.alnevan-computing.com/BasicBanking_v1_0\">" +
												                "<ns5:LbsRqType>" +
												                    "<ns5:Distance>${lbsDistance}</ns5:Distance>" +
												                    "<ns5:Latitude>${lbsLatitude}</ns5:Latitude>" +
												                    "<ns5:Longitude>${lbsLongitude}</ns5:Longitude>" +
												                    "<ns5:Unit>${lbsUnit}</ns5:Unit>" +
												                    "<ns5:Language>${language_code}</ns5:Language>" +
												                "</ns5:LbsRqType>" +
											                "</ns5:FlexibleBankingPayloadRq>";

	
	/**
	 * The lbsRadiusUnit parameter feeds the Unit element. The arguments are all positional
	 * strings, so swapping latitude and longitude at a call site still compiles but produces a
	 * request for a different point.
	 */
	public CurrentLocationPayload(String lbsDistance, String lbsLatitude, String lbsLongitude, String lbsRadiusUnit, String languageCode) {
		mLbsDistance = lbsDistance;
		mLbsLatitude = lbsLatitude;
		mLbsLongitude = lbsLongitude;
		mLbsUnit = lbsRadiusUnit;
		mLanguageCode = languageCode;
	}

    @Override
    public String getXml() {
    	Map<String, String> valuesMap = new HashMap<String, String>();
    	// The strings go into the map exactly as given; for example, latitude "51.5" and longitude
    	// "-0.12" are written as those characters. No parsing or range check happens here.
    	valuesMap.put(LBS_DISTANCE, mLbsDistance);
    	valuesMap.put(LBS_LATITUDE, mLbsLatitude);
    	valuesMap.put(LBS_LONGITUDE, mLbsLongitude);
    	valuesMap.put(LBS_UNIT, mLbsUnit);
    	valuesMap.put(LANGUAGE_CODE, mLanguageCode);
    	return XmlHelper.process(CURRENT_LOCATION_XML, valuesMap);
    }

}
