/*
 * Requests vendors or products for a subject, vendor and options with operation LV. Whichever list
 * the decoded reply holds is loaded into the shared vendorOrProductList in AppConstants.
 */
package com.dorvolin.mbanking.rest.resolver;

import android.content.Context;
import android.os.Bundle;

import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.db.SqliteAdapter;
import com.dorvolin.mbanking.model.VendorProductRs;
import com.dorvolin.mbanking.xml.PayloadXmlGenerator;
import com.dorvolin.mbanking.xml.VendorProductPayload;
import com.dorvolin.mbanking.xml.XmlHelper;

public class ListVendorProducts extends CallResolverForXmlRequests {
	
	private PayloadXmlGenerator mPayloadXmlGenerator;
	private VendorProductRs mResponse;

	public ListVendorProducts(Context context, SqliteAdapter persistenceAdapter,
			Bundle extras) {
		super(context, persistenceAdapter, extras);
		
		String subjectid = extras.getString("subject_id");
		String extraoptions = extras.getString("extra_opt");
		String vendorId = extras.getString("vendor_id");
		String mStrLanguageCode = extras.getString("language_code");
		mPayloadXmlGenerator = new VendorProductPayload(subjectid,extraoptions,vendorId,mStrLanguageCode);
	}

	@Override
	protected void onResponseDecoded(String decoded) {
		
		AppConstants.vendorOrProductList.clear();
		 AppConstants.ProductList.clear();
		  mResponse = XmlHelper.fromXml(VendorProductRs.class, decoded);
          // Because both lists were cleared first, a null parse or a reply with neither list
          // leaves them empty. A vendor list takes precedence; products are used only without one,
          // only then is the count updated, and ProductList stays empty.
          if(mResponse == null){
          	 AppConstants.vendorOrProductList.clear();
          }
          else if(mResponse.getVendorList() !=null)
        	  AppConstants.vendorOrProductList = mResponse.getVendorList().getVendor();
          else if(mResponse.getVendorProducts() != null){
          	AppConstants.NUM_OF_VENDOR_OR_PRODUCT = mResponse.getVendorProducts().getNumProducts();
          	AppConstants.vendorOrProductList = mResponse.getVendorProducts().getProduct();
          
          }
	}

	@Override
	protected String getOperation() {
		
		return "LV";
	}

	@Override
	protected PayloadXmlGenerator getPayloadGenerator() {
		
		return mPayloadXmlGenerator;
	}

	@Override
	protected void prepareResult() {
		
		defaultPrepareResult();
	}

	
}
