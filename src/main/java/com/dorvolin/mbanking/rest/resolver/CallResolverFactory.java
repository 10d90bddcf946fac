/*
 * Maps action strings to resolver classes in a static table. It creates a resolver for a given
 * action by reflection, through that class's public (Context, SqliteAdapter, Bundle) constructor.
 * An unknown action returns null, and so does any failure during construction or casting, after
 * its stack trace is printed.
 */
package com.dorvolin.mbanking.rest.resolver;

import android.content.Context;
import android.os.Bundle;

import com.dorvolin.mbanking.db.SqliteAdapter;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class CallResolverFactory {

	/**
	 * Each class registered here needs a public constructor taking (Context, SqliteAdapter,
	 * Bundle) and must extend CallResolver; otherwise get returns null.
	 */
	private static final HashMap<String, Class<?>> resolvers = new HashMap<String, Class<?>>();
	
	static {
		resolvers.put("com.alwaysonmessage.temenos.rest.ACTION_RESET_LANGUAGE", ResetLanguageResolver.class);
		resolvers.put("com.alwaysonmessage.temenos.rest.ACTION_REMOTE_DATA_1", RemoteDataResolver1.class);
		resolvers.put("com.alwaysonmessage.temenos.rest.ACTION_REMOTE_DATA_2", RemoteDataResolver2.class);
		resolvers.put("com.alwaysonmessage.temenos.rest.ACTION_CONFIG_TILES", ConfigTilesResolver.class);
		resolvers.put("com.alwaysonmessage.temenos.rest.ACTION_EXCHANGE_RATES", ExchangeRatesResolver.class);
		resolvers.put("com.alwaysonmessage.temenos.rest.ACTION_CURRENT_LOCATION", CurrentLocationResolver.class);
		resolvers.put("com.alwaysonmessage.temenos.rest.ACTION_AUTHORISE_DOWNLOAD", AuthoriseDownload.class);
		resolvers.put("com.alwaysonmessage.temenos.rest.ACTION_ACTIVATION_REQUEST", ActivationRequest.class);
		resolvers.put("com.alwaysonmessage.temenos.rest.ACTION_SYNC_REQUEST", SyncRequest.class);
		resolvers.put("com.alwaysonmessage.temenos.rest.ACTION_SYNC_RECENT_REQUEST", SyncRecentRequest.class);
		resolvers.put("com.alwaysonmessage.temenos.rest.ACTION_TRANSACTION", TransactionRequest.class);
		resolvers.put("com.alwaysonmessage.temenos.rest.ACTION_NEW_PIN", ChangePin.class);
		resolvers.put("com.alwaysonmessage.temenos.rest.ACTION_DESUBSCRIBE", DesubscribeRequest.class);
		resolvers.put("com.alwaysonmessage.temenos.rest.ACTION_RESET_PIN", ResetPinRequest.class);
		resolvers.put("com.alwaysonmessage.temenos.rest.ACTION_VENDOR_PRODUCTS", ListVendorProducts.class);
		resolvers.put("com.alwaysonmessage.temenos.rest.ACTION_PRODUCTS", ListProductPayload.class);
		resolvers.put("com.alwaysonmessage.temenos.rest.ACTION_BUY_PRODUCTS", PurchaseProductPayload.class);
		resolvers.put("com.alwaysonmessage.temenos.rest.ACTION_MOBILE_PRINTING", MobilePrintingRequest.class);
	}
	
	public static CallResolver get(Context context, String action, SqliteAdapter persistenceAdapter, Bundle parameters) {
		CallResolver resolver = null;
		
		// An action missing from the table skips construction and returns null.
		if (resolvers.containsKey(action)) {
			Class<?> cls = resolvers.get(action);
			if (cls == null) {
				throw new RuntimeException("The action has not been registered");
			}
			try {
				// getConstructor finds only public constructors. Exceptions thrown inside the
				// resolver's constructor arrive wrapped and are caught below, giving null.
				Constructor<?> constructor = cls.getConstructor(Context.class, SqliteAdapter.class, Bundle.class);
				resolver = (CallResolver)constructor.newInstance(context, persistenceAdapter, parameters);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		return resolver;
	}

	/**
	 * The class holds only static members, so it is never instantiated.
	 */
	private CallResolverFactory() {
		//prevent construction
	}
	
}
