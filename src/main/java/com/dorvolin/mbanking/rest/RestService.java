package com.dorvolin.mbanking.rest;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.dorvolin.mbanking.db.SqliteAdapter;
import com.dorvolin.mbanking.rest.resolver.CallResolver;
import com.dorvolin.mbanking.rest.resolver.CallResolverFactory;
import com.dorvolin.mbanking.utils.NetworkReachability;

/**
 * A {@link android.app.IntentService} for accessing the REST API.
 * 
 * <p>
 * Intents actions sent to this service are handled by "resolvers" put in the
 * {@code com.dorvolin.mbanking.rest.resolver} package.<br/>
 * You should "register them" in the {@link com.dorvolin.mbanking.rest.resolver.CallResolverFactory}
 * class.
 * </p>
 * 
 * <p>
 * After handling the request this service sends back the resolver's result code
 * ({@link RestConstants#RESULT_WRONG} if no resolver handles the action)
 * and its result {@link android.os.Bundle} to the {@code ResultReceiver}.
 * </p>
 * 
 * <p>
 * Each resolver can expect some parameters set in a {@link android.os.Bundle}
 * that should be in the Intent sent to this service as an Extra using
 * {@link RestConstants#PARAMETERS} as the key. Please see each resolver
 * implementation for parameter details.
 * </p>
 * 
 * <p>
 * A {@link android.os.ResultReceiver} can be sent as an Extra in the Intent
 * sent to this service using {@link RestConstants#RECEIVER} as the key.
 * </p>
 */

public class RestService extends IntentService {

	private static final String TAG = "TemenosRESTAPIService";

	private SqliteAdapter mAdapter;

	/**
	 * Initialises the REST service.
	 */
	public RestService() {
		super(TAG);
		// Built in the constructor, before the service has a context, but only opened in onCreate.
		// It must not be used before then.
		mAdapter = new SqliteAdapter(this);
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Opens the {@link com.dorvolin.mbanking.db.SqliteAdapter}
	 * </p>
	 * 
	 * @see android.app.Service#onCreate()
	 */

	@Override
	public void onCreate() {
		super.onCreate();
		mAdapter.open();
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Closes the previously opened {@link com.dorvolin.mbanking.db.SqliteAdapter}.
	 * </p>
	 * 
	 * @see android.app.Service#onDestroy()
	 */

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closed after super.onDestroy(); onHandleIntent has finished by then, so no request still
		// uses the adapter.
		mAdapter.close();
	}

	/**
	 * Calls the {@link com.dorvolin.mbanking.rest.resolver.CallResolver} for the Intent
	 * action and executes it.
	 * 
	 * @see android.app.IntentService#onHandleIntent(android.content.Intent)
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		// Runs on the IntentService worker thread, one intent at a time, so resolvers share
		// mAdapter without running concurrently.
		String action = intent.getAction();

		Bundle bundle = intent.getExtras();
		// Bundle.EMPTY stands in for missing extras so the lookups below never see a null bundle;
		// it is never written to.
		if (bundle == null)
			bundle = Bundle.EMPTY;

		// The defaults are sent when no resolver matches the action.
		int result = RestConstants.RESULT_WRONG;
		Bundle resultBundle = Bundle.EMPTY;

		ResultReceiver receiver = (ResultReceiver) bundle.get(RestConstants.RECEIVER);

		// The parameters bundle may be null if the PARAMETERS extra is absent; the resolver
		// receives it as is.
		CallResolver resolver = CallResolverFactory.get(getApplicationContext(),
				action, mAdapter,
				bundle.getBundle(RestConstants.PARAMETERS));
		if (resolver != null) {
			NetworkReachability mNetworkReachability = new NetworkReachability(
					RestService.this);
			// Reachability is checked per request, so each resolver knows whether the device is
			// offline before it runs.
			resolver.setOffline(!mNetworkReachability.isAvailable());
			resolver.setReceiver(receiver);
			resolver.execute();

			result = resolver.getResultCode();
			resultBundle = resolver.getResultData();
		}

		// Without a RECEIVER extra the result is dropped silently.
		if (receiver != null)
			receiver.send(result, resultBundle);

	}
}
