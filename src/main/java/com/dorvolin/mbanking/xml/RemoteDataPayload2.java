/*
 * Builds the XML body of a KYC submit request carrying customer details and any number of images.
 * The constructor stores the details text and a map from Integer keys to image data strings. When
 * the map is empty, getXml fills one complete template. Otherwise it stitches the request from an
 * opening template, one image fragment per map entry and a fixed closing string. After a call, the
 * name and data of the last image written stay in the instance fields.
 */
package com.dorvolin.mbanking.xml;

import com.dorvolin.mbanking.utils.RandomGUID;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class RemoteDataPayload2 implements PayloadXmlGenerator {
	
	private static final String REMOTE_DATA_XML_1 = 
	"<ns3:FlexibleBankingPayloadRq xmlns=\"http://www.bankschema.example/BasicMobileBanking_v1_0\" xmlns:ns2=\"http://www.bankschema.example/BasicBanking_v1_0\" xmlns:ns3=\"http://www.bankschema.example/FlexibleMobileBanking_v1_0\" xmlns:ns4=\"http://www.bankschema.example/McommerceBanking_v1_0\" xmlns:ns5=\"http://www.bankschema.example/Common_v1_0\" xmlns:ns6=\"http://www.bankschema.example/Merchant_v1_0\" xmlns:ns7=\"http://www.bankschema.example/SmsProvider_v1_0\" xmlns:ns8=\"http://www.bankschema.example/CoreBanking_v1_0\">" +
		"<ns3:KycSubmitRq>" +
			"<ns3:CustomerDetails>${rdcCustomerDetails}</ns3:CustomerDetails>" +
			"<ns3:CustomerImages>" +
				"<ns5:imageDetailsType></ns5:imageDetailsType>" +
			"</ns3:CustomerImages>" +
		"</ns3:KycSubmitRq>" +
	"</ns3:FlexibleBankingPayloadRq>";
	
	/**
	 * XML_2, XML_3 and XML_4 are pieces of one document. XML_2 leaves CustomerImages, KycSubmitRq
	 * and the root element open, XML_3 repeats once per image, and XML_4 closes those three
	 * elements in reverse order.
	 */
	private static final String REMOTE_DATA_XML_2 = 
	"<ns3:FlexibleBankingPayloadRq xmlns=\"http://www.bankschema.example/BasicMobileBanking_v1_0\" xmlns:ns2=\"http://www.bankschema.example/BasicBanking_v1_0\" xmlns:ns3=\"http://www.bankschema.example/FlexibleMobileBanking_v1_0\" xmlns:ns4=\"http://www.bankschema.example/McommerceBanking_v1_0\" xmlns:ns5=\"http://www.bankschema.example/Common_v1_0\" xmlns:ns6=\"http://www.bankschema.example/Merchant_v1_0\" xmlns:ns7=\"http://www.bankschema.example/SmsProvider_v1_0\" xmlns:ns8=\"http://www.bankschema.example/CoreBanking_v1_0\">" +
		"<ns3:KycSubmitRq>" +
			"<ns3:CustomerDetails>${rdcCustomerDetails}</ns3:CustomerDetails>" +
			"<ns3:CustomerImages>";
		
		private static final String REMOTE_DATA_XML_3 =
		"<ns5:imageDetailsType>" +
			"<ns5:ImageName>${rdcImageName}</ns5:ImageName>" +
			"<ns5:ImageData>${rdcImageData}</ns5:ImageData>" +
		"</ns5:imageDetailsType>";
		
		private static final String REMOTE_DATA_XML_4 = 
		"</ns3:CustomerImages>" +
			"</ns3:KycSubmitRq>" +
		"</ns3:FlexibleBankingPayloadRq>";
	
	private static final String REMOTE_DATA_IMAGE_DATA = "rdcImageData";
	private static final String REMOTE_DATA_IMAGE_NAME = "rdcImageName";
	
	private static final String REMOTE_DATA_CUSTOMER_DETAILS = "rdcCustomerDetails";
	private String mRdcCustomerDetails;
	/**
	 * Only the values of this map reach the XML; its Integer keys serve solely to look up each
	 * value.
	 */
	private HashMap<Integer, String> mRdcImageDetails;
	private String mRdcImageData;
	private String mRdcImageName;
	
	public RemoteDataPayload2(String rdcCustomerDetails, HashMap<Integer, String> rdcImageDetails) {
		mRdcCustomerDetails = rdcCustomerDetails;
		mRdcImageDetails = rdcImageDetails;
	}

	@Override
	public String getXml() {
		// The map must be non-null, since size() is called on it. An empty map yields XML_1, whose
		// CustomerImages element holds one empty imageDetailsType element.
		if(mRdcImageDetails.size() == 0 )
		{
			
			Map<String, String> map = new HashMap<String, String>();
	        map.put(REMOTE_DATA_CUSTOMER_DETAILS, mRdcCustomerDetails);
	        
	        return XmlHelper.process(REMOTE_DATA_XML_1, map);
		}
		else
		{
	        StringBuilder mStrBuilderXml = new StringBuilder();
	        
	        Map<String, String> map = new HashMap<String, String>();
	        map.put(REMOTE_DATA_CUSTOMER_DETAILS, mRdcCustomerDetails);
	        
	        // The opening piece goes through process, each image fragment goes through
	        // processWithoutHeader, and the closing piece is appended as literal text with no
	        // substitution.
	        mStrBuilderXml.append(XmlHelper.process(REMOTE_DATA_XML_2, map));
	        
	        // Images follow HashMap key-set order, which the library does not promise will match
	        // insertion order. For example, keys 1 and 2 add two imageDetailsType elements, one
	        // per entry.
	        Set<Integer> keys = mRdcImageDetails.keySet();
            Iterator<Integer> i = keys.iterator();         
            while(i.hasNext()){
            	
            	// each image gets a random name: the first 18 chars of a GUID without dashes
            	String mStrRandomName = new RandomGUID().toString().replace("-", "");
            	Integer key = i.next();
            	mRdcImageName = mStrRandomName.substring(0, 18); 
                mRdcImageData = mRdcImageDetails.get(key);
                
                 // set up the map for the merge of the image details xml
            	 Map<String, String> map1 = new HashMap<String, String>();
                 map1.put(REMOTE_DATA_IMAGE_NAME, mRdcImageName);
                 map1.put(REMOTE_DATA_IMAGE_DATA, mRdcImageData);
                 mStrBuilderXml.append(XmlHelper.processWithoutHeader(REMOTE_DATA_XML_3, map1));
            }
	        
            mStrBuilderXml.append(REMOTE_DATA_XML_4);
		
		return mStrBuilderXml.toString();
		}	
	}
}
