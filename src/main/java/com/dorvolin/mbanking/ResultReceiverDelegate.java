package com.dorvolin.mbanking;

import android.os.Bundle;

/**
 * A ResultReceiver that delegate in other object
 * @see ResultReceiverDelegable
 */
public interface ResultReceiverDelegate {

	/**
	 * See {@link ResultReceiver#onReceiveResult(int, Bundle)}
	 * @param resultCode
	 * @param resultData
	 */
	public void onReceiveResult(int resultCode, Bundle resultData);
}
