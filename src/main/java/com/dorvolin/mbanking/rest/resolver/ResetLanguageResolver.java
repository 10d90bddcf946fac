/*
 * Asks the server to change the language by sending operation RL with a payload built from the
 * bundle's language_code, leaving request handling and result codes to CallResolverForXmlRequests
 * and its defaultPrepareResult.
 */
package com.dorvolin.mbanking.rest.resolver;

import android.content.Context;
import android.os.Bundle;

import com.dorvolin.mbanking.db.SqliteAdapter;
import com.dorvolin.mbanking.xml.PayloadXmlGenerator;
import com.dorvolin.mbanking.xml.ResetLanguagePayload;

public class ResetLanguageResolver extends CallResolverForXmlRequests {

	private PayloadXmlGenerator mPayloadXmlGenerator;

	public ResetLanguageResolver(Context context, SqliteAdapter persistenceAdapter, Bundle bundle) {
		super(context, persistenceAdapter, bundle);

		String mStrLanguageCode = bundle.getString("language_code");
		// Built once here; getPayloadGenerator returns this same instance each time.
		mPayloadXmlGenerator = new ResetLanguagePayload(mStrLanguageCode);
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
		return "RL";
	}

}
