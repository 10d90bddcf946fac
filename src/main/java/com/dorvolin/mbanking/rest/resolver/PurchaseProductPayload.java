/*
 * Submits a product purchase with operation PP. The payload is built once in the constructor from
 * account, vendor, product, amount, delivery and option extras. The transaction list from the
 * decoded reply's payment history is copied into AppConstants.PurchaseSummary.
 */
package com.dorvolin.mbanking.rest.resolver;

import android.content.Context;
import android.os.Bundle;

import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.db.SqliteAdapter;
import com.dorvolin.mbanking.model.FlexibleBankingPayloadRs;
import com.dorvolin.mbanking.xml.BuyProductPayload;
import com.dorvolin.mbanking.xml.PayloadXmlGenerator;
import com.dorvolin.mbanking.xml.XmlHelper;

import java.util.Date;

public class PurchaseProductPayload extends CallResolverForXmlRequests {

private PayloadXmlGenerator mpurchaseprodpayloadXmlGenerator;
private FlexibleBankingPayloadRs mResponse;

	public PurchaseProductPayload(Context context,
			SqliteAdapter persistenceAdapter, Bundle extras) {
		super(context, persistenceAdapter, extras);
		
		String from = extras.getString("from_account");
		// The recipient comes from getParameters() under customer_id, not from the extras bundle.
		String recipientId=getParameters().getString("customer_id");
		String vendorId = extras.getString("vendor_id");	
		String productId = extras.getString("product_id");	
		// Absent boolean extras read as false, and an absent pennies value as 0, by Bundle
		// defaults.
		boolean priceoverride = extras.getBoolean("price_override");
		long bucks = extras.getLong("pennies");
		boolean mobdelivery = extras.getBoolean("mob_delivery");
		boolean emaildelivery = extras.getBoolean("email_delivery");
		boolean postaldelivery = extras.getBoolean("postal_delivery");
		String extraoptions = extras.getString("extra_opt");
		// The date is formatted when the resolver is constructed, not when the request is sent.
		String date = AppConstants.FROM_DATE_FORMATER.format(new Date());
		String mStrLanguageCode = extras.getString("language_code");
		mpurchaseprodpayloadXmlGenerator = new BuyProductPayload(from, recipientId, vendorId, productId, priceoverride, bucks, mobdelivery, 
				emaildelivery, postaldelivery, extraoptions, date,mStrLanguageCode);
	}

	@Override
	protected String getOperation() {
		
		return "PP";
	}

	@Override
	protected PayloadXmlGenerator getPayloadGenerator() {
		
		return mpurchaseprodpayloadXmlGenerator;
	}

	@Override
	protected void prepareResult() {
		
		defaultPrepareResult();
	}
	
	@Override
	protected void onResponseDecoded(String decoded){
		
		mResponse = XmlHelper.fromXml(FlexibleBankingPayloadRs.class, decoded);
		// A reply that does not parse leaves the earlier purchase summary in place.
		if(mResponse != null){
	          
          AppConstants.PurchaseSummary = mResponse.getPaymentHistory().getTransactions();	
          
		  }
		
	}

}
