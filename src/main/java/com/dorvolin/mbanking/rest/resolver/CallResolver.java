/*
 * Base class for one server call. The constructor opens the persistence adapter and sets defaults:
 * result 404, an empty result bundle, online, and updating enabled. execute() is the entry point:
 * it runs the subclass's updateData() when updating and online, maps known exceptions to result
 * codes, and calls prepareResult() only if updateData did not throw. Every result goes into the
 * result bundle under one fixed key.
 */
package com.dorvolin.mbanking.rest.resolver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.dorvolin.mbanking.db.SqliteAdapter;

import java.io.Serializable;
import java.net.ConnectException;
import java.net.SocketException;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.conn.ConnectTimeoutException;

public abstract class CallResolver {

	private Context mContext;
	private SqliteAdapter mPersistenceAdapter;
	private int resultCode;
	private Bundle resultData;
	private boolean offline;
	private boolean shouldUpdate;
	private Bundle parameters;
	private ResultReceiver mReceiver;
	
	protected CallResolver(Context context, SqliteAdapter persistenceAdapter, Bundle parameters) {
		// The result stays 404 unless prepareResult or execute sets another code.
		setResultCode(404);
		setResultData(new Bundle());
		setOffline(false);
		setShouldUpdate(true);
		setPersistenceAdapter(persistenceAdapter);
		setParameters(parameters);
		setContext(context);
	}
	
	public SqliteAdapter getPersistenceAdapter() {
		return mPersistenceAdapter;
	}

	/**
	 * Opens the adapter as soon as it is set, so a resolver holds it open from construction. A
	 * null adapter throws here.
	 */
	public void setPersistenceAdapter(SqliteAdapter persistenceAdapter) {
		this.mPersistenceAdapter = persistenceAdapter;
		persistenceAdapter.open();
	}

	protected void setContext(Context context) {
		this.mContext = context;
	}

	protected Context getContext() {
		return mContext;
	}

	public int getResultCode() {
		return resultCode;
	}
	
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
	
	public Bundle getResultData() {
		return resultData;
	}
	
	public void setResultData(Bundle resultData) {
		this.resultData = resultData;
	}
	
	public void setSerializableResult(Serializable result) {
		// setSerializableResult, setResult and the exception path all share this key, so the last
		// write wins.
		this.resultData.putSerializable("com.alwaysonmessage.temenos.rest.RESULT", result);
	}
	
	public void setResult(String result) {
		this.resultData.putString("com.alwaysonmessage.temenos.rest.RESULT", result);
	}
	
	/**
	 * Should the data be fetched from the server
	 */
	public boolean isShouldUpdate() {
		return shouldUpdate;
	}

	public void setShouldUpdate(boolean shouldUpdate) {
		this.shouldUpdate = shouldUpdate;
	}

	/**
	 * Returns 405 when a network is required but the resolver is offline. Otherwise it fetches
	 * only if updating is on and the resolver is online. Exceptions map to 406 (connect timeout,
	 * with a broadcast), 405 (connect or socket failure), 407 (unverified SSL peer, with a
	 * broadcast), or 404, which stores the exception as the result.
	 */
	public final void execute() {
		if (isNetworkConnectionRequired() && isOffline()) {
			setResultCode(405);
		} else {
			// With updating off, or offline when no network is required, prepareResult runs
			// without any fetch.
			if (isShouldUpdate() && !isOffline()) {
				try {
					updateData();
				} catch (Exception e) {
					if (e instanceof ConnectTimeoutException) {
						setResultCode(406);
						Intent intent = new Intent("network.connection.timeout");
						getContext().sendBroadcast(intent);
						return;
					} else if(e instanceof ConnectException || e instanceof SocketException) {
						setResultCode(405);
						return;
					} else if (e instanceof SSLPeerUnverifiedException) {
						setResultCode(407);
						Intent intent = new Intent("network.connection.sslpeerunverified");
						getContext().sendBroadcast(intent);
						return;
					} else {
						Log.e("CALL_RESOLVER", "error", e);
						setResultCode(404);
						this.resultData.putSerializable("com.alwaysonmessage.temenos.rest.RESULT", e);
						return;
					}
				}
			}
			prepareResult();
		}
	}

	protected abstract void prepareResult();
	protected abstract void updateData() throws Exception;

	protected boolean isOffline() {
		return offline;
	}

	public void setOffline(boolean offline) {
		this.offline = offline;
	}
	
	/**
	 * A null bundle is replaced with an empty one, so getParameters never returns null.
	 */
	protected void setParameters(Bundle parameters) {
		if (parameters == null) {
			parameters = new Bundle();
		}
		this.parameters = parameters;
	}
	
	protected Bundle getParameters() {
		return parameters;
	}

	/**
	 * Subclasses can override this to return false so that execute skips the offline 405 check.
	 */
	public boolean isNetworkConnectionRequired() {
		return true;
	}
	
	public void setReceiver(ResultReceiver receiver) {
		mReceiver = receiver;
	}
	
	public ResultReceiver getReceiver() {
		return mReceiver;
	}
	
}
