/*
 * Builds the XML request that asks for information on a subject, as a GetSubjectInfoRq carrying a
 * subject id, extra options, an optional vendor id and a language code. Two templates differ only
 * in the OptionalVendorId element. getXml picks one by whether the vendor id is null, escapes each
 * value, and passes template and values to XmlHelper.process, which substitutes the placeholders
 * and adds the XML declaration.
 */
package com.dorvolin.mbanking.xml;

import java.util.HashMap;
import java.util.Map;

public class VendorProductPayload implements PayloadXmlGenerator {

	private String mSubjectid,mExtraoptions,mOptionalVendorId,mLanguageCode;

	private static final String PROCESS_VENDOR_PROD_XML = "<ns5:FlexibleBankingPayloadRq xmlns=\"http://www.alnevan-computing.com/SmsProvider_v1_0\""
			+ " xmlns:ns2=\"http://www.alnevan-computing.com/McommerceBanking_v1_0\""
			+ " xmlns:ns3=\"http://www.alnevan-computing.com/Common_v1_0\""
			+ " xmlns:ns4=\"http://www.alnevan-computing.com/Merchant_v1_0\""
			+ " xmlns:ns5=\"http://www.alnevan-computing.com/FlexibleMobileBanking_v1_0\""
			+ " xmlns:ns6=\"http://www.alnevan-computing.com/BasicMobileBanking_v1_0\""
			+ " xmlns:ns7=\"http://www.alnevan-computing.com/CoreBanking_v1_0\""
			+ " xmlns:ns8=\"http://www.alnevan-computing.com/BasicBanking_v1_0\">"
			+ "<ns5:GetSubjectInfoRq>"
			+ "<ns5:SubjectId>${vendorproducts}</ns5:SubjectId>"
			+ "<ns5:ExtraOptions>${extraoptions}</ns5:ExtraOptions>"
			+ "<ns5:OptionalVendorId>${optionalvedorid}</ns5:OptionalVendorId>"
			+ "<ns5:Language>${language_code}</ns5:Language>"
			+ "</ns5:GetSubjectInfoRq>"
			+ "</ns5:FlexibleBankingPayloadRq>";

	/**
	 * Same envelope as the full template minus the OptionalVendorId element, so no
	 * ${optionalvedorid} placeholder needs a value.
	 */
	private static final String PROCESS_VENDOR_PROD_XML_WITHOUT_OPTIONALVENDORID = "<ns5:FlexibleBankingPayloadRq xmlns=\"http://www.alnevan-computing.com/SmsProvider_v1_0\""
			+ " xmlns:ns2=\"http://www.alnevan-computing.com/McommerceBanking_v1_0\""
			+ " xmlns:ns3=\"http://www.alnevan-computing.com/Common_v1_0\""
			+ " xmlns:ns4=\"http://www.alnevan-computing.com/Merchant_v1_0\""
			+ " xmlns:ns5=\"http://www.alnevan-computing.com/FlexibleMobileBanking_v1_0\""
			+ " xmlns:ns6=\"http://www.alnevan-computing.com/BasicMobileBanking_v1_0\""
			+ " xmlns:ns7=\"http://www.alnevan-computing.com/CoreBanking_v1_0\""
			+ " xmlns:ns8=\"http://www.alnevan-computing.com/BasicBanking_v1_0\">"
			+ "<ns5:GetSubjectInfoRq>"
			+ "<ns5:SubjectId>${vendorproducts}</ns5:SubjectId>"
			+ "<ns5:ExtraOptions>${extraoptions}</ns5:ExtraOptions>"
			+ "<ns5:Language>${language_code}</ns5:Language>"
			+ "</ns5:GetSubjectInfoRq>"
			+ "</ns5:FlexibleBankingPayloadRq>";
	
	private static final String PROCESS_VENDOR_PROD ="vendorproducts"; 
	private static final String PROCESS_VENDOR_EXTROPTIONS ="extraoptions";
	/**
	 * The key is spelt "optionalvedorid" to match the placeholder in the template, so the two must
	 * change together.
	 */
	private static final String PROCESS_VENDOR_OPTIONSVENID ="optionalvedorid";
	private static final String LANGUAGE_CODE ="language_code"; 

	public VendorProductPayload(String subjectid, String extraoptions, String optionalVendorId,String languageCode) {
		mSubjectid = subjectid;
		// A null extraoptions becomes "", giving an empty ExtraOptions element instead of a
		// NullPointerException in XmlHelper.process.
		if (extraoptions == null) {
			mExtraoptions = "";
		}else{
			mExtraoptions=extraoptions;
		}
		// The vendor id is kept as given, null included, because getXml uses null to drop the
		// element.
		mOptionalVendorId = optionalVendorId;
		mLanguageCode=languageCode;
	}

	@Override
	public String getXml() {
		String processVendorProdXMl="";
		Map<String, String> hashmap = new HashMap<String, String>();
		hashmap.put(PROCESS_VENDOR_PROD, escapeXml(mSubjectid));
		hashmap.put(PROCESS_VENDOR_EXTROPTIONS, escapeXml(mExtraoptions));
		hashmap.put(LANGUAGE_CODE, escapeXml(mLanguageCode));

		// Only null selects the shorter template. An empty string still goes to the full one and
		// writes an empty OptionalVendorId element.
		if (mOptionalVendorId == null) {

			processVendorProdXMl = XmlHelper.process(PROCESS_VENDOR_PROD_XML_WITHOUT_OPTIONALVENDORID,
					hashmap);

		} else {
			// The key is added only here, since only this template has that placeholder.
			hashmap.put(PROCESS_VENDOR_OPTIONSVENID, escapeXml(mOptionalVendorId));

			processVendorProdXMl = XmlHelper.process(PROCESS_VENDOR_PROD_XML,
					hashmap);
		}

		return processVendorProdXMl;
	}

	/**
	 * For example, a vendor id "A&B" becomes "A&amp;B". The ampersand is replaced first so the
	 * entities added later stay intact.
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
