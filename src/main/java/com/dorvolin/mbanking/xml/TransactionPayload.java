/*
 * Builds the XML request for a transfer or a payment between two payment methods. The constructor
 * picks the request element name from a numeric type, and either generates a basket id or takes
 * one from the caller. getXml escapes the string fields, writes the amount as digits, and lets
 * XmlHelper.process fill every placeholder and prepend the XML declaration.
 */
package com.dorvolin.mbanking.xml;

import com.dorvolin.mbanking.utils.RandomGUID;

import java.util.HashMap;
import java.util.Map;

public class TransactionPayload implements PayloadXmlGenerator {

	/**
	 * mType holds the element name TransferRq or PaymentRq, not the numeric type.
	 */
	private String mBasketId, mPm1ServerId, mPm2ServerId, mDate, mType,mLanguageCode;
	private long mPennies;

	/**
	 * ${transaction_type} appears in both the opening and the closing tag. String.replace
	 * substitutes every occurrence, so type 2 yields <ns3:PaymentRq>...</ns3:PaymentRq>.
	 */
	private static final String PROCESS_TRANSFER_XML = "<ns3:FlexibleBankingPayloadRq xmlns=\"http://www.alnevan-computing.com/McommerceBanking_v1_0\""
			+ " xmlns:ns2=\"http://www.alnevan-computing.com/Common_v1_0\""
			+ " xmlns:ns3=\"http://www.alnevan-computing.com/BasicMobileBanking_v1_0\""
			+ " xmlns:ns4=\"http://www.alnevan-computing.com/SmsProvider_v1_0\""
			+ " xmlns:ns5=\"http://www.alnevan-computing.com/BasicBanking_v1_0\""
			+ " xmlns:ns6=\"http://www.alnevan-computing.com/Merchant_v1_0\""
			+ "\txmlns:ns7=\"http://www.alnevan-computing.com/CoreBanking_v1_0\">"
			+ "<ns3:${transaction_type}>"
			+ "<ns3:BasketId>${basketid}</ns3:BasketId>"
			+ "<ns3:FromPaymentMethodId>${pm1ServerId}</ns3:FromPaymentMethodId>"
			+ "<ns3:ToPaymentMethodId>${pm2ServerId}</ns3:ToPaymentMethodId>"
			+ "<ns3:Amount>${pennies}</ns3:Amount>"
			+ "<ns3:OnDate>${date}</ns3:OnDate>" + 
			"<ns3:Language>${language_code}</ns3:Language>" + "</ns3:${transaction_type}>"
			+ "</ns3:FlexibleBankingPayloadRq>";

	// Constants
	private static final String TRANSFER_RQ = "TransferRq";
	private static final String PAYMENT_RQ = "PaymentRq";
	private static final String TRANSACTION_TYPE = "transaction_type";
	private static final String BASKETID = "basketid";
	private static final String PM1_SERVER_ID = "pm1ServerId";
	private static final String PM2_SERVER_ID = "pm2ServerId";
	private static final String PENNIES = "pennies";
	private static final String DATE = "date";
	private static final String LANGUAGE_CODE ="language_code";  


	public TransactionPayload(String pm1ServerId, String pm2ServerId,
			long pennies, String date, int type,String languageCode) {
		// A fresh RandomGUID string becomes the basket id unless the other constructor overwrites
		// it.
		mBasketId = new RandomGUID().toString();
		mPm1ServerId = pm1ServerId;
		mPm2ServerId = pm2ServerId;
		mPennies = pennies;
		mDate = date;
		mLanguageCode=languageCode;
		// 1 is a transfer, 2 a payment
		switch (type) {
		case 1:
			mType = TRANSFER_RQ;
			break;
		case 2:
			mType = PAYMENT_RQ;
			break;
		}
	}
	
	
	public TransactionPayload(String basketId, String pm1ServerId, String pm2ServerId,
			long pennies, String date, int type,String languageCode) {
		
		// The delegated constructor still generates a GUID, which the next line replaces with the
		// caller's basket id.
		this(pm1ServerId, pm2ServerId,pennies, date, type,languageCode);
		mBasketId = basketId;
		mLanguageCode=languageCode;	
	}

	@Override
	public String getXml() {

		Map<String, String> postDataObjects = new HashMap<String, String>();
		postDataObjects.put(BASKETID, escapeXml(mBasketId));
		postDataObjects.put(PM1_SERVER_ID, escapeXml(mPm1ServerId));
		postDataObjects.put(PM2_SERVER_ID, escapeXml(mPm2ServerId));
		// The amount is written with String.valueOf, so 1250 becomes "1250"; digits and a minus
		// sign need no escaping.
		postDataObjects.put(PENNIES, String.valueOf(mPennies));
		postDataObjects.put(DATE, escapeXml(mDate));
		// The type name comes from a fixed constant, so it is not escaped.
		postDataObjects.put(TRANSACTION_TYPE, mType);
		postDataObjects.put(LANGUAGE_CODE,escapeXml(mLanguageCode));

		return XmlHelper.process(PROCESS_TRANSFER_XML, postDataObjects);
	}

	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}

}
