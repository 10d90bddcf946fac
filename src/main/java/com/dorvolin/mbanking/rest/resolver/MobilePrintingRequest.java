/*
 * Requests printing data for the transaction named by the transaction_id extra with operation MP.
 * The receipt data from the decoded reply is stored in AppConstants.
 */
package com.dorvolin.mbanking.rest.resolver;

import android.content.Context;
import android.os.Bundle;

import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.db.SqliteAdapter;
import com.dorvolin.mbanking.model.FlexibleBankingPayloadRs;
import com.dorvolin.mbanking.xml.MobilePrintingPayload;
import com.dorvolin.mbanking.xml.PayloadXmlGenerator;
import com.dorvolin.mbanking.xml.XmlHelper;

public class MobilePrintingRequest extends CallResolverForXmlRequests {

	private PayloadXmlGenerator mPayloadXmlGenerator;

	@Override
	protected void onResponseDecoded(String decoded) {
		
		// When the reply does not parse as FlexibleBankingPayloadRs, the earlier stored receipt is
		// left unchanged.
		FlexibleBankingPayloadRs responsePayload=XmlHelper.fromXml(FlexibleBankingPayloadRs.class, decoded);
		if(responsePayload != null) {
		  AppConstants.mobilePrintingTransactionReceipt = responsePayload.getMobilePrintingData();
		}
	}
	

	
	public MobilePrintingRequest(Context context, SqliteAdapter persistenceAdapter, Bundle extras) {

		super(context, persistenceAdapter, extras);
		
		String transactionId = extras.getString("transaction_id");
		String mStrLanguageCode = extras.getString("language_code");
		
		mPayloadXmlGenerator = new MobilePrintingPayload(transactionId, mStrLanguageCode);
		
	}
	
	
	@Override
	protected PayloadXmlGenerator getPayloadGenerator() {
		
		return mPayloadXmlGenerator;
	}

	
	@Override
	protected String getOperation() {
		
		return "MP";
	}

	@Override
	protected void prepareResult() {
		
		defaultPrepareResult();
	}

}
