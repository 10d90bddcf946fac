/*
 * Builds the XML body of a purchase-initiation request for a single product. The constructor
 * derives a basket id from the recipient id and the clock, fixes the lookup count at 1, and swaps
 * a null options string for an empty one. getXml then turns every field into a string, keys it by
 * the template's placeholder names, and passes the template and the map to XmlHelper.process. The
 * basket id is fixed when the object is built, so every getXml call on one instance reuses it.
 */
package com.dorvolin.mbanking.xml;

import java.util.HashMap;
import java.util.Map;

public class BuyProductPayload implements PayloadXmlGenerator {

	private static final String BASKETID = "basketid";
	/**
	 * The template holds exactly one ProductLookup element, which is why the lookup count is set
	 * to 1. In this template ns5 is the FlexibleMobileBanking namespace and ns4 is the Merchant
	 * namespace, so the prefixes differ from those in ActivationRequestPayload.
	 */
	private static final String PROCESS_PURCHASE_PROD_XML = "<ns5:FlexibleBankingPayloadRq " +
														"xmlns=\"http://www.alnevan-computing.com/SmsProvider_v1_0\" " +
														"xmlns:ns2=\"http://www.alnevan-computing.com/McommerceBanking_v1_0\" " + 
														"xmlns:ns3=\"http://www.alnevan-computing.com/Common_v1_0\" " +
														"xmlns:ns4=\"http://www.alnevan-computing.com/Merchant_v1_0\" " +
														"xmlns:ns5=\"http://www.alnevan-computing.com/FlexibleMobileBanking_v1_0\" " +
														"xmlns:ns6=\"http://www.alnevan-computing.com/BasicMobileBanking_v1_0\" " +
														"xmlns:ns7=\"http://www.alnevan-computing.com/CoreBanking_v1_0\" " + 
														"xmlns:ns8=\"http://www.alnevan-computing.com/BasicBanking_v1_0\">" + 
															"<ns5:InitiatePurchaseRq>" +
																"<ns5:BasketId>${basketid}</ns5:BasketId>" +
																"<ns5:RecipientId>${recipientId}</ns5:RecipientId>" +
																"<ns5:PaymentMethodId>${pm1ServerId}</ns5:PaymentMethodId>" +
																"<ns5:ProductLookups>" +
																	"<ns4:NumLookups>${numLookups}</ns4:NumLookups>" +
																	"<ns4:ProductLookup>" +
																        "<ns4:VendorId>${vendorId}</ns4:VendorId>" +
																		"<ns4:ProductId>${productId}</ns4:ProductId>" +
																        "<ns4:PriceOverridden>${priceOverride}</ns4:PriceOverridden>" +
																		"<ns4:Amount>${productAmount}</ns4:Amount>" +
																		"<ns4:MobileDeliveryRequired>${mobileDelivery}</ns4:MobileDeliveryRequired>" +
																		"<ns4:EmailDeliveryRequired>${emailDelivery}</ns4:EmailDeliveryRequired>" +
																		"<ns4:PostalAddressDeliveryRequired>${postalDelivery}</ns4:PostalAddressDeliveryRequired>" +
																		"<ns4:SelectedOptions>${selectEptions}</ns4:SelectedOptions>" +
																	"</ns4:ProductLookup>" +
																"</ns5:ProductLookups>" +
																"<ns5:DateOnHandset>${date}</ns5:DateOnHandset>" +
																"<ns5:Language>${language_code}</ns5:Language>" +
															"</ns5:InitiatePurchaseRq>" +
														"</ns5:FlexibleBankingPayloadRq>";
	
	/**
	 * Each value must equal the placeholder name in the template, spelled the same way and with
	 * the same case (for example "selectEptions" and "pm1ServerId"). Renaming either side alone
	 * leaves that placeholder unmatched.
	 */
	private static final String RECIPIENT_ID = "recipientId";
	private static final String PM1_SERVER_ID = "pm1ServerId";
	private static final String PROD_NUM_LOOKUPS = "numLookups";
	private static final String PROD_VENDOR_ID = "vendorId";
	private static final String PRODUCT_ID = "productId";
	private static final String PROD_PRICE_OVERRIDE = "priceOverride";
	private static final String PROD_AMOUNT = "productAmount";
	private static final String PROD_MOBDELIVERY_REQUIRED = "mobileDelivery";
	private static final String PROD_EMAILDELIVERY_REQUIRED = "emailDelivery";
	private static final String PROD_POSTALADDR_DELIVERY_REQUIRED = "postalDelivery";
	private static final String PROD_SELECTED_OPTIONS = "selectEptions";
	private static final String DATE = "date";
	private static final String LANGUAGE_CODE = "language_code";
	
	private String mBasketId;
	private String mPm1ServerId;
	private String mRecipientId;
	/**
	 * This value is written into NumLookups and stays at 1 to agree with the single ProductLookup
	 * in the template.
	 */
	private long mnumlookups;
	private String mVendorid;
	private String mProductid;
	private boolean mPricoverride;
	/**
	 * This value is written into the Amount element in plain decimal form; for example, 1250
	 * becomes "1250".
	 */
	private long mPennies;
	private boolean mMobiledevReq;
	private boolean mEmaildevReq;
	private boolean mPostdevReq;
	private String mSelectoptions;
	private String mDate;
	private String mLanguageCode;
	
	
	/**
	 * The from argument becomes the payment method id. pennies is a Long that is unboxed into a
	 * long field, so passing null throws a NullPointerException in the constructor.
	 */
	public BuyProductPayload(String from, String recippientid, String vendorid, String productId, 
							boolean priceoverride, Long pennies, boolean mobdev, boolean emaildev, boolean postaldev,
							String extoptions, String date, String languageCode) 
	{
		long dtMili = System.currentTimeMillis();		
		// basket id is the recipient id suffixed with the current time in milliseconds
		mBasketId = recippientid + "-" + dtMili;
		mPm1ServerId= from;	
		mRecipientId = recippientid;			
		mnumlookups = 1;
		mVendorid = vendorid;
		mProductid = productId;
		mPricoverride = priceoverride;
		mPennies = pennies;
		mMobiledevReq = mobdev;
		mEmaildevReq = emaildev;
		mPostdevReq = postaldev;
		
		// Without this check a null options string would reach the map as a null value; replacing
		// it with "" means the SelectedOptions key always maps to a non-null string.
		if(extoptions == null)
		{
			mSelectoptions = "";
		}
		else
		{
			mSelectoptions = extoptions;
		}
		
		mDate = date;
		mLanguageCode = languageCode;
	}

	@Override
	public String getXml() {
		Map<String, String> valuesMap = new HashMap<String, String>();
		valuesMap.put(BASKETID, mBasketId);
		valuesMap.put(PM1_SERVER_ID, mPm1ServerId);
		valuesMap.put(RECIPIENT_ID, mRecipientId);
		// String.valueOf renders booleans as "true" or "false" and numbers in plain decimal; for
		// example, mnumlookups 1 becomes "1" and a false mobile flag becomes "false".
		valuesMap.put(PROD_NUM_LOOKUPS, String.valueOf(mnumlookups));
		valuesMap.put(PROD_VENDOR_ID, mVendorid);
		valuesMap.put(PRODUCT_ID, mProductid);
		valuesMap.put(PROD_PRICE_OVERRIDE, String.valueOf(mPricoverride));
		valuesMap.put(PROD_AMOUNT, String.valueOf(mPennies));
		valuesMap.put(PROD_MOBDELIVERY_REQUIRED, String.valueOf(mMobiledevReq));
		valuesMap.put(PROD_EMAILDELIVERY_REQUIRED, String.valueOf(mEmaildevReq));
		valuesMap.put(PROD_POSTALADDR_DELIVERY_REQUIRED, String.valueOf(mPostdevReq));
		valuesMap.put(PROD_SELECTED_OPTIONS, mSelectoptions);
		valuesMap.put(DATE, mDate);
		valuesMap.put(LANGUAGE_CODE, mLanguageCode);
    	return XmlHelper.process(PROCESS_PURCHASE_PROD_XML, valuesMap);
	}

}
