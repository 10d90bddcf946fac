/*
 * Sends a desubscribe request built from the pin and language extras with operation DR. When
 * onResponseDecoded receives the decoded reply, it empties the local tables through the
 * persistence adapter.
 */
package com.dorvolin.mbanking.rest.resolver;

import android.content.Context;
import android.os.Bundle;

import com.dorvolin.mbanking.db.SqliteAdapter;
import com.dorvolin.mbanking.xml.DesubscribePayload;
import com.dorvolin.mbanking.xml.PayloadXmlGenerator;

public class DesubscribeRequest extends CallResolverForXmlRequests {

	private PayloadXmlGenerator mPayloadXmlGenerator;

	public DesubscribeRequest(Context context,
			SqliteAdapter persistenceAdapter, Bundle extras) {
		super(context, persistenceAdapter, extras);
		
		String pin = extras.getString("pin");
		String mStrLanguageCode = extras.getString("language_code");
		mPayloadXmlGenerator = new DesubscribePayload(pin, mStrLanguageCode);
	}

	@Override
	protected PayloadXmlGenerator getPayloadGenerator() {

		return mPayloadXmlGenerator;
	}

	@Override
	protected String getOperation() {
		
		return "DR";
	}

	@Override
	protected void onResponseDecoded(String decoded){
		
		// The parent hook runs first, so its handling of the reply happens before the tables are
		// emptied.
		super.onResponseDecoded(decoded);
		
		//Clean data from tables
		getPersistenceAdapter().emptyTables();
	}

	@Override
	protected void prepareResult() {
		
		defaultPrepareResult();
	}
	
}
