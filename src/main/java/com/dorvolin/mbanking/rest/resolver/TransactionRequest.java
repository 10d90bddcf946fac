/*
 * Sends a payment or a transfer between two accounts, choosing both the payload's type and the
 * operation code from the bundle's transaction_type.
 */
package com.dorvolin.mbanking.rest.resolver;

import android.content.Context;
import android.os.Bundle;

import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.db.SqliteAdapter;
import com.dorvolin.mbanking.xml.PayloadXmlGenerator;
import com.dorvolin.mbanking.xml.TransactionPayload;

import java.util.Date;

public class TransactionRequest extends CallResolverForXmlRequests {

	private PayloadXmlGenerator mTransactionPayloadXmlGenerator;
	private int mTransactionType;

	public TransactionRequest(Context context, SqliteAdapter persistenceAdapter, Bundle bundle) {
		super(context, persistenceAdapter, bundle);

		String from = bundle.getString("from_account");
		String to = bundle.getString("to_account");
		// Bundle.getLong returns 0 when "pennies" is missing, so the payload then carries a zero
		// amount.
		long bucks = bundle.getLong("pennies");
		// The date is taken when this object is built, not when the request is sent.
		String date = AppConstants.FROM_DATE_FORMATER.format(new Date());
		String mStrLanguageCode = bundle.getString("language_code");
		// Bundle.getInt returns 0 when the key is missing, so an absent type falls to the default
		// branch and becomes a transfer.
		mTransactionType = bundle.getInt("transaction_type");

		// 2 = payment, anything else = transfer
		switch (mTransactionType) {
		case 2:
			mTransactionPayloadXmlGenerator = new TransactionPayload(from, to, bucks, date, 2, mStrLanguageCode);
			break;
		default:
			mTransactionPayloadXmlGenerator = new TransactionPayload(from, to, bucks, date, 1, mStrLanguageCode);
		}

	}

	@Override
	protected PayloadXmlGenerator getPayloadGenerator() {
		return mTransactionPayloadXmlGenerator;
	}

	@Override
	protected String getOperation() {
		String s;

		// This switch must stay in step with the constructor's: type 2 sends PY with payload type
		// 2, and every other value sends TF with payload type 1.
		switch (mTransactionType) {
		case 2:
			s = "PY";
			break;
		default:
			s = "TF";
		}

		return s;
	}

	@Override
	protected void prepareResult() {
		defaultPrepareResult();
	}

}
