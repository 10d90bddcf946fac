/*
 * Asks the server for a sync by sending operation RS with a payload built from the bundle's
 * language_code, leaving sending, decoding and the result code to CallResolverForXmlRequests and
 * defaultPrepareResult.
 */
package com.dorvolin.mbanking.rest.resolver;

import android.content.Context;
import android.os.Bundle;

import com.dorvolin.mbanking.db.SqliteAdapter;
import com.dorvolin.mbanking.xml.PayloadXmlGenerator;
import com.dorvolin.mbanking.xml.SyncPayload;

public class SyncRequest extends CallResolverForXmlRequests {

	private PayloadXmlGenerator mPayloadXmlGenerator;

	public SyncRequest(Context context, SqliteAdapter persistenceAdapter, Bundle bundle) {
		super(context, persistenceAdapter, bundle);

		String mStrLanguageCode = bundle.getString("language_code");
		mPayloadXmlGenerator = new SyncPayload(mStrLanguageCode);
	}

	@Override
	protected void prepareResult() {
		defaultPrepareResult();
	}

	@Override
	protected PayloadXmlGenerator getPayloadGenerator() {
		return mPayloadXmlGenerator;
	}

	@Override
	protected String getOperation() {
		return "RS";
	}

}
