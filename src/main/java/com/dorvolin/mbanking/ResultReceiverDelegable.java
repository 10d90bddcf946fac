package com.dorvolin.mbanking;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;

/**
 * Custom ResultReceiver that delegate the logic in others
 * @see ResultReceiverDelegate
 */
public class ResultReceiverDelegable extends ResultReceiver
{
	private static final String TAG = "ResultReceiverDelegable";

	private ResultReceiverDelegate mDelegate;

	/**
	 * Create a new ResultReceiverDelegable to receive results.  Your
	 * {@link #onReceiveResult} method will be called from the thread running
	 * <var>handler</var> if given, or from an arbitrary thread if null.
	 *
	 * @param handler
	 */
	public ResultReceiverDelegable(Handler handler, ResultReceiverDelegate delegate) {
		super(handler);
		mDelegate = delegate;
	}

	/**
	 * Set the delegate to be called on receive result
	 * @param delegate
	 */
	public void delegate(ResultReceiverDelegate delegate) {
		// The delegate can be replaced or cleared at any time. With null, results are only logged.
		mDelegate = delegate;
	}

	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		// With no delegate the result is dropped. A warning is logged only when resultData is
		// present.
		if (mDelegate != null) {
			mDelegate.onReceiveResult(resultCode, resultData);
		} else if (resultData != null){
			Log.w(TAG, "Something happen with the receiver with code " +
					resultCode + ": " + resultData.get("com.alwaysonmessage.temenos.rest.RESULT"));
		}
	}

}
