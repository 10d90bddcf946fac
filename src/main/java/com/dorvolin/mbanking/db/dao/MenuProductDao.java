/*
 * Converts MenuProduct objects to rows of the menuproducts table and back, with one column per
 * product attribute. asContentValues copies each attribute into a row, and mapFromValidFullCursor
 * reads the cursor's current row back by column name into a new MenuProduct through its setters.
 * Boolean attributes and the associated date pass through the base helpers getBoolFromInt,
 * getStringFromDate and getDateFromString. The schema string, the write side and the read side
 * must therefore change together whenever a column is added, renamed or retyped.
 */
package com.dorvolin.mbanking.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvolin.mbanking.db.SqliteAdapter;
import com.dorvolin.mbanking.model.MenuProduct;

public class MenuProductDao extends Dao<MenuProduct>
{
	
	/**
	 * The same name is used to build SENTENCE_CREATE_TABLE and is passed to the Dao base in the
	 * constructor.
	 */
	public static final String TABLE_NAME                      = "menuproducts";
	public static final String COLUMN_ID                       = "_id";
	public static final String COLUMN_TABNAME                  = "tabName";
	public static final String COLUMN_VENDORID                 = "vendorId";
    public static final String COLUMN_PRODUCTID                = "productId";
    public static final String COLUMN_PRODUCTTITLE             = "productTitle";
    public static final String COLUMN_PRODUCTDESCRIPTION       = "productDescription";
    public static final String COLUMN_EXTRANINFO               = "extraInfo";
    public static final String COLUMN_ASSOCIATEDDATEAVAILABLE  = "associatedDateAvailable";
    public static final String COLUMN_ASSOCIATEDATE            = "associatedDate";
    /**
     * Spelled with a capital P, unlike its neighbours. The schema, the write and the read all use
     * this one constant, so the names stay in step as long as nobody types the literal elsewhere.
     */
    public static final String COLUMN_PROMOTIONALID            = "PromotionalIds";
    public static final String COLUMN_PRODUCTTYPE              = "productType";
    /**
     * productMask and customerMask are integer columns read back with getLong, so values wider
     * than 32 bits survive the round trip.
     */
    public static final String COLUMN_PRODUCTMASK              = "productMask";  
    public static final String COLUMN_CUSTOMERMASK               = "customerMask";
    public static final String COLUMN_PURCHASE_POSSIBLE          = "purchasePossible";
    public static final String COLUMN_PRICEOVERRIDE_AVAILABLE    = "priceOverrideAvailable";
    /**
     * amount and minAmount are integer columns read back with getLong. A NULL amount reads as 0,
     * so a missing amount and a zero amount look the same after a read.
     */
    public static final String COLUMN_AMOUNT                     = "amount";
    public static final String COLUMN_MINAMOUNT                  = "minAmount";
    public static final String COLUMN_SALES_TAXCODE              = "salesTaxCode";
    public static final String COLUMN_SALES_TAXINCLUDED          = "salesTaxIncluded";
    public static final String COLUMN_SERVICE_CHARGECODE         = "serviceChargeCode";
    public static final String COLUMN_CURRENCY                   = "currencyCode";
    public static final String COLUMN_CUSTID_REQDBFOREPAYMENT    = "customerIdReqdBeforePayment" ;
    public static final String COLUMN_AUTHCODEREQD_BEFOREPAYMENT = "authCodeRequiredBeforePayment";
    public static final String COLUMN_AUTHCODE_ID_REQD           = "authCodeAndIdentityRequired";
    /**
     * Stored as an integer and read back with getLong, like the amounts.
     */
    public static final String COLUMN_TRANSVALID_TIME            = "transactionValidityTime";
    public static final String COLUMN_FULLFILLMENT_REQD_BFOREPAY = "fulfillmentReqdBforePayment";
    public static final String COLUMN_POSTALADDRESS              = "postalAddressRequired";
    public static final String COLUMN_EMAILADDRESSREQD           = "emailAddressRequired";
    public static final String COLUMN_POSTALADDRESS_DELIVERYSUPPORTED = "postalAddressDeliverySupported";
    public static final String COLUMN_MOBILEDELIVERY_SUPPORTED   = "mobileDeliverySupported";
    public static final String COLUMN_EMAILDELIVARY_SUPPORTED    = "emailDeliverySupported";
    public static final String COLUMN_EXTRAOPTIONS               = "extraOptions";
    public static final String COLUMN_PAYMENTVERB                = "paymentVerb";
    public static final String COLUMN_PAYMENT_REFERENCENUMBER    = "paymentReferenceNumber";
    public static final String COLUMN_ARTWORKID                  = "artWorkId";
    public static final String COLUMN_RECIPIENTARTWORK_ID        = "recipientArtWorkId";
    public static final String COLUMN_FULLARTWORK_ID             = "fullArtWorkId";
    public static final String COLUMN_TEMPLATE_CANDIDATE         = "templateCandidate";
    
    
    /**
     * boolean and datetime are not native SQLite types; SQLite gives such declared types NUMERIC
     * affinity. Booleans are therefore kept as numbers and read with getInt, and the date column
     * holds the text produced by getStringFromDate. The numbered comments give each column's
     * position. Reads below look columns up by name, so those positions matter only to code that
     * reads by index.
     */
    public static final String SENTENCE_CREATE_TABLE =
    		"CREATE TABLE " + TABLE_NAME + " (" +
            COLUMN_ID                            + " integer primary key autoincrement," +                           //0
            COLUMN_TABNAME                       + " text," +                                                        //1
            COLUMN_VENDORID                      + " text," +                                                        //2
            COLUMN_PRODUCTID                     + " text," +                                                        //3
            COLUMN_PRODUCTTITLE                  + " text," +                                                        //4
            COLUMN_PRODUCTDESCRIPTION            + " text," +                                                        //5
            COLUMN_EXTRANINFO                    + " text," +                                                        //6
            COLUMN_ASSOCIATEDDATEAVAILABLE       + " boolean," +                                                     //7
            COLUMN_ASSOCIATEDATE                 + " datetime," +                                 //8       
            COLUMN_PROMOTIONALID                 + " text," +                                                        //9
            COLUMN_PRODUCTTYPE                   + " text," +                                                        //10
            COLUMN_PRODUCTMASK                   + " integer," +                                                     //11
            COLUMN_CUSTOMERMASK                  + " integer," +                                                     //12
            COLUMN_PURCHASE_POSSIBLE             + " boolean," +                                                     //13
            COLUMN_PRICEOVERRIDE_AVAILABLE       + " boolean," +                                                     //14
            COLUMN_AMOUNT                        + " integer," +                                                     //15
            COLUMN_MINAMOUNT                     + " integer," +                                                      //16
            COLUMN_SALES_TAXCODE                 + " text," +                                                        //17
            COLUMN_SALES_TAXINCLUDED             + " boolean," +                                                     //18
            COLUMN_SERVICE_CHARGECODE            + " text," +                                                        //19
            COLUMN_CURRENCY                      + " text," +                                                        //20
            COLUMN_CUSTID_REQDBFOREPAYMENT       + " boolean," +                                                     //21
            COLUMN_AUTHCODEREQD_BEFOREPAYMENT    + " boolean," +                                                     //22 
            COLUMN_AUTHCODE_ID_REQD              + " boolean," +                                                     //23 
            COLUMN_TRANSVALID_TIME               + " integer," +                                                         //24
            COLUMN_FULLFILLMENT_REQD_BFOREPAY    + " boolean," +                                                     //25
            COLUMN_POSTALADDRESS                 + " boolean," +                                                     //26   
            COLUMN_EMAILADDRESSREQD              + " boolean," +                                                     //27
            COLUMN_POSTALADDRESS_DELIVERYSUPPORTED + " boolean," +                                                   //28
            COLUMN_MOBILEDELIVERY_SUPPORTED      + " boolean," +                                                     //29
            COLUMN_EMAILDELIVARY_SUPPORTED       + " boolean," +                                                     //30
            COLUMN_EXTRAOPTIONS                  + " text," +                                                        //31
            COLUMN_PAYMENTVERB                   + " text," +                                                        //32
            COLUMN_PAYMENT_REFERENCENUMBER       + " text," +                                                        //33
            COLUMN_ARTWORKID                     + " text," +                                                        //34
            COLUMN_RECIPIENTARTWORK_ID           + " text," +                                                        //35
            COLUMN_FULLARTWORK_ID                + " text," +                                                        //36
            COLUMN_TEMPLATE_CANDIDATE            + " boolean" +                                                      //37
    		" );";
	

	/**
	 * Hands the adapter and TABLE_NAME to the Dao base, the same pattern the other DAOs here
	 * follow.
	 */
	public MenuProductDao(SqliteAdapter mSqliteAdapter)
	{
		super(mSqliteAdapter, TABLE_NAME);
	}
	
	@Override
	protected ContentValues asContentValues(MenuProduct menuproduct)
	{
		// COLUMN_ID is not put, so an insert always gets a fresh autoincrement _id from SQLite,
		// and the object's own id is not written.
		ContentValues mContentValues = new ContentValues();		
		
        mContentValues.put(COLUMN_TABNAME, menuproduct.getTabName());
        mContentValues.put(COLUMN_VENDORID, menuproduct.getVendorId());
        mContentValues.put(COLUMN_PRODUCTID, menuproduct.getProductId());
        mContentValues.put(COLUMN_PRODUCTTITLE, menuproduct.getTitle());
        mContentValues.put(COLUMN_PRODUCTDESCRIPTION, menuproduct.getDescription());
        mContentValues.put(COLUMN_EXTRANINFO, menuproduct.getExtraInfo());
        // Boolean attributes are put as Java booleans, which Android binds as 1 or 0. That is why
        // the read side gets them with getInt and converts them with getBoolFromInt.
        mContentValues.put(COLUMN_ASSOCIATEDDATEAVAILABLE, menuproduct.isAssociatedDateAvailable());
        // The date is written as the string from getStringFromDate and parsed back by
        // getDateFromString in mapFromValidFullCursor, so the two helpers must agree on one
        // format.
        mContentValues.put(COLUMN_ASSOCIATEDATE, getStringFromDate(menuproduct.getAssociatedDate()));
        mContentValues.put(COLUMN_PROMOTIONALID, menuproduct.getPromotionalIds());
        mContentValues.put(COLUMN_PRODUCTTYPE, menuproduct.getProductType());
        // Masks go into integer columns. The read side uses getLong, so setter and getter types
        // must stay compatible with long.
        mContentValues.put(COLUMN_PRODUCTMASK, menuproduct.getProductMask());
        mContentValues.put(COLUMN_CUSTOMERMASK, menuproduct.getCustomerMask());
        mContentValues.put(COLUMN_PURCHASE_POSSIBLE, menuproduct.isPurchasePossible());
        mContentValues.put(COLUMN_PRICEOVERRIDE_AVAILABLE, menuproduct.isPriceOverrideAvailable());
        mContentValues.put(COLUMN_AMOUNT, menuproduct.getAmount());
        mContentValues.put(COLUMN_MINAMOUNT, menuproduct.getMinAmount());
        mContentValues.put(COLUMN_SALES_TAXCODE, menuproduct.getSalesTaxCode());
        mContentValues.put(COLUMN_SALES_TAXINCLUDED, menuproduct.isSalesTaxIncluded());
        mContentValues.put(COLUMN_SERVICE_CHARGECODE, menuproduct.getServiceChargeCode());
        mContentValues.put(COLUMN_CURRENCY, menuproduct.getCurrencyCode());
        mContentValues.put(COLUMN_CUSTID_REQDBFOREPAYMENT, menuproduct.isCustomerIdentityRequiredBeforePayment());
        mContentValues.put(COLUMN_AUTHCODEREQD_BEFOREPAYMENT, menuproduct.isAuthCodeRequiredBeforePayment());
        mContentValues.put(COLUMN_AUTHCODE_ID_REQD, menuproduct.isAuthCodeAndIdentityRequired());
        // The validity time goes into an integer column and comes back through getLong.
        mContentValues.put(COLUMN_TRANSVALID_TIME, menuproduct.getTransactionValidityTime());   
        mContentValues.put(COLUMN_FULLFILLMENT_REQD_BFOREPAY, menuproduct.isFulfillmentRequiredBeforePayment());
        mContentValues.put(COLUMN_POSTALADDRESS, menuproduct.isPostalAddressRequired());
        mContentValues.put(COLUMN_EMAILADDRESSREQD, menuproduct.isEmailAddressRequired());
        mContentValues.put(COLUMN_POSTALADDRESS_DELIVERYSUPPORTED, menuproduct.isPostalAddressDeliverySupported());
        mContentValues.put(COLUMN_MOBILEDELIVERY_SUPPORTED, menuproduct.isMobileDeliverySupported());
        mContentValues.put(COLUMN_EMAILDELIVARY_SUPPORTED, menuproduct.isEmailDeliverySupported());
        mContentValues.put(COLUMN_EXTRAOPTIONS, menuproduct.getExtraOptions());
        mContentValues.put(COLUMN_PAYMENTVERB, menuproduct.getPaymentVerb());
        mContentValues.put(COLUMN_PAYMENT_REFERENCENUMBER, menuproduct.getPaymentReferenceNumber());
        mContentValues.put(COLUMN_ARTWORKID, menuproduct.getArtWorkId());
        mContentValues.put(COLUMN_RECIPIENTARTWORK_ID, menuproduct.getRecipientArtWorkId());
        mContentValues.put(COLUMN_FULLARTWORK_ID, menuproduct.getFullArtWorkId());
        // Put order does not matter because ContentValues is keyed by column name; only the set of
        // names must match the schema.
        mContentValues.put(COLUMN_TEMPLATE_CANDIDATE, menuproduct.isTemplateCandidate());

		return mContentValues;
	}
	
	@Override
	public boolean exists(MenuProduct value)
	{
		// Returns false for every argument, including null, without looking at stored rows.
		return false;
	}
	
	@Override
	protected MenuProduct mapFromValidFullCursor(Cursor valuesRows)
	{
		
		// Fills a fresh MenuProduct from the row the cursor is on. Each index is looked up by
		// name, so table column order is irrelevant. However, a column absent from the cursor's
		// projection yields index -1, and the get call on it fails.
		MenuProduct mMenuProduct = new MenuProduct();
		// _id is read with getLong, though it is declared as integer primary key.
		mMenuProduct.setId(valuesRows.getLong(valuesRows.getColumnIndex(COLUMN_ID)));
		mMenuProduct.setTabName(valuesRows.getString(valuesRows.getColumnIndex(COLUMN_TABNAME)));
		mMenuProduct.setVendorId(valuesRows.getString(valuesRows.getColumnIndex(COLUMN_VENDORID)));
		mMenuProduct.setProductId(valuesRows.getString(valuesRows.getColumnIndex(COLUMN_PRODUCTID)));
		mMenuProduct.setProductTitle(valuesRows.getString(valuesRows.getColumnIndex(COLUMN_PRODUCTTITLE)));
		mMenuProduct.setDescription(valuesRows.getString(valuesRows.getColumnIndex(COLUMN_PRODUCTDESCRIPTION)));
		mMenuProduct.setExtraInfo(valuesRows.getString(valuesRows.getColumnIndex(COLUMN_EXTRANINFO)));
		// getInt returns 0 for a NULL column. A NULL boolean therefore reads as whatever
		// getBoolFromInt makes of 0, and the same holds for every boolean column below.
		mMenuProduct.setAssociatedDateAvailable(getBoolFromInt(valuesRows.getInt(valuesRows.getColumnIndex(COLUMN_ASSOCIATEDDATEAVAILABLE))));	
		// A NULL date column yields a null string, which is handed straight to getDateFromString.
		mMenuProduct.setAssociatedDate(getDateFromString(valuesRows.getString(valuesRows.getColumnIndex(COLUMN_ASSOCIATEDATE))));
		mMenuProduct.setPromotionalIds(valuesRows.getString(valuesRows.getColumnIndex(COLUMN_PROMOTIONALID)));
		mMenuProduct.setProductType(valuesRows.getString(valuesRows.getColumnIndex(COLUMN_PRODUCTTYPE)));
		// getLong keeps the full 64-bit mask; a NULL mask reads as 0.
		mMenuProduct.setProductMask(valuesRows.getLong(valuesRows.getColumnIndex(COLUMN_PRODUCTMASK)));
		mMenuProduct.setCustomerMask(valuesRows.getLong(valuesRows.getColumnIndex(COLUMN_CUSTOMERMASK)));
		mMenuProduct.setPurchasePossible(getBoolFromInt(valuesRows.getInt(valuesRows.getColumnIndex(COLUMN_PURCHASE_POSSIBLE))));
		mMenuProduct.setPriceOverrideAvailable(getBoolFromInt(valuesRows.getInt(valuesRows.getColumnIndex(COLUMN_PRICEOVERRIDE_AVAILABLE))));
		// For example, a product written with amount 1500 and minAmount NULL reads back as 1500
		// and 0.
		mMenuProduct.setAmount(valuesRows.getLong(valuesRows.getColumnIndex(COLUMN_AMOUNT)));
		mMenuProduct.setMinAmount(valuesRows.getLong(valuesRows.getColumnIndex(COLUMN_MINAMOUNT)));
		mMenuProduct.setSalesTaxCode(valuesRows.getString(valuesRows.getColumnIndex(COLUMN_SALES_TAXCODE)));
		mMenuProduct.setSalesTaxIncluded(getBoolFromInt(valuesRows.getInt(valuesRows.getColumnIndex(COLUMN_SALES_TAXINCLUDED))));
		mMenuProduct.setServiceChargeCode(valuesRows.getString(valuesRows.getColumnIndex(COLUMN_SERVICE_CHARGECODE))); 
		mMenuProduct.setCurrencyCode(valuesRows.getString(valuesRows.getColumnIndex(COLUMN_CURRENCY)));  
		mMenuProduct.setCustomerIdentityRequiredBeforePayment(getBoolFromInt(valuesRows.getInt(valuesRows.getColumnIndex(COLUMN_CUSTID_REQDBFOREPAYMENT))));
		mMenuProduct.setAuthCodeRequiredBeforePayment(getBoolFromInt(valuesRows.getInt(valuesRows.getColumnIndex(COLUMN_AUTHCODEREQD_BEFOREPAYMENT))));
		mMenuProduct.setAuthCodeAndIdentityRequired(getBoolFromInt(valuesRows.getInt(valuesRows.getColumnIndex(COLUMN_AUTHCODE_ID_REQD))));
		// A NULL validity time reads as 0.
		mMenuProduct.setTransactionValidityTime(valuesRows.getLong(valuesRows.getColumnIndex(COLUMN_TRANSVALID_TIME)));
		mMenuProduct.setFulfillmentRequiredBeforePayment(getBoolFromInt(valuesRows.getInt(valuesRows.getColumnIndex(COLUMN_FULLFILLMENT_REQD_BFOREPAY))));	
		mMenuProduct.setPostalAddressRequired(getBoolFromInt(valuesRows.getInt(valuesRows.getColumnIndex(COLUMN_POSTALADDRESS)))); 
		mMenuProduct.setEmailAddressRequired(getBoolFromInt(valuesRows.getInt(valuesRows.getColumnIndex(COLUMN_EMAILADDRESSREQD))));
		mMenuProduct.setPostalAddressDeliverySupported(getBoolFromInt(valuesRows.getInt(valuesRows.getColumnIndex(COLUMN_POSTALADDRESS_DELIVERYSUPPORTED))));
		mMenuProduct.setMobileDeliverySupported(getBoolFromInt(valuesRows.getInt(valuesRows.getColumnIndex(COLUMN_MOBILEDELIVERY_SUPPORTED))));
		mMenuProduct.setEmailDeliverySupported(getBoolFromInt(valuesRows.getInt(valuesRows.getColumnIndex(COLUMN_EMAILDELIVARY_SUPPORTED))));
		// Text columns come back as stored; a NULL column gives a null string rather than an empty
		// one.
		mMenuProduct.setExtraOptions(valuesRows.getString(valuesRows.getColumnIndex(COLUMN_EXTRAOPTIONS)));
		mMenuProduct.setPaymentVerb(valuesRows.getString(valuesRows.getColumnIndex(COLUMN_PAYMENTVERB)));
		mMenuProduct.setPaymentReferenceNumber(valuesRows.getString(valuesRows.getColumnIndex(COLUMN_PAYMENT_REFERENCENUMBER)));
		mMenuProduct.setArtWorkId(valuesRows.getString(valuesRows.getColumnIndex(COLUMN_ARTWORKID)));
		mMenuProduct.setRecipientArtWorkId(valuesRows.getString(valuesRows.getColumnIndex(COLUMN_RECIPIENTARTWORK_ID)));
		mMenuProduct.setFullArtWorkId(valuesRows.getString(valuesRows.getColumnIndex(COLUMN_FULLARTWORK_ID)));
		// The last schema column, templateCandidate, comes back through getBoolFromInt like the
		// other flags.
		mMenuProduct.setTemplateCandidate(getBoolFromInt(valuesRows.getInt(valuesRows.getColumnIndex(COLUMN_TEMPLATE_CANDIDATE))));
		return mMenuProduct;
	}
	
}
