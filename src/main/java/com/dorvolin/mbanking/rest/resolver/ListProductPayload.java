/*
 * Requests the product list for one vendor with operation LP. From the decoded reply it refreshes
 * the product list and count held in AppConstants.
 */
package com.dorvolin.mbanking.rest.resolver;

import android.content.Context;
import android.os.Bundle;

import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.db.SqliteAdapter;
import com.dorvolin.mbanking.model.VendorProductRs;
import com.dorvolin.mbanking.xml.PayloadXmlGenerator;
import com.dorvolin.mbanking.xml.ProductPayload;
import com.dorvolin.mbanking.xml.XmlHelper;

public class ListProductPayload extends CallResolverForXmlRequests {

	
	private PayloadXmlGenerator mPayloadXmlGenerator;
	private VendorProductRs mResponse;
	
	public ListProductPayload(Context context, SqliteAdapter persistenceAdapter,
			Bundle extras) {
		super(context, persistenceAdapter, extras);
		
		String subjectid = extras.getString("vendor_id");
		String extraoptions = extras.getString("extra_opt");
		String mStrLanguageCode = extras.getString("language_code");
		mPayloadXmlGenerator = new ProductPayload(subjectid, extraoptions,mStrLanguageCode);
	}

	@Override
	protected String getOperation() {
		
		return "LP";
	}

	@Override
	protected PayloadXmlGenerator getPayloadGenerator() {
		
		return mPayloadXmlGenerator;
	}

	@Override
	protected void prepareResult() {
		
		defaultPrepareResult();
	}
	
	@Override
	protected void onResponseDecoded(String decoded){
		
		// Both shared lists are cleared before parsing, so an unparseable reply or one without
		// products leaves them empty rather than holding earlier results.
		AppConstants.vendorOrProductList.clear();
		 AppConstants.ProductList.clear();
		  mResponse = XmlHelper.fromXml(VendorProductRs.class, decoded);
          if(mResponse == null){
          	 AppConstants.ProductList.clear();
          }
          
        else if(mResponse.getVendorProducts()!= null){
        	AppConstants.NUM_OF_VENDOR_OR_PRODUCT = mResponse.getVendorProducts().getNumProducts();
        	// The list reference is replaced by the parsed one rather than refilled, and the
        	// product count is updated with it.
        	AppConstants.ProductList = mResponse.getVendorProducts().getProduct();	
        }
	}

}
