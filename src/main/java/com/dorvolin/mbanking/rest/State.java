/*
 * Holds per-request UI state: the ResultReceiver and ResultReceiverDelegable tied to a request,
 * and whether a dialog is showing. The fields are package-private, so code in this package can set
 * them without the setters.
 */
package com.dorvolin.mbanking.rest;

import android.os.ResultReceiver;

import com.dorvolin.mbanking.ResultReceiverDelegable;

public class State {

	ResultReceiver resultReceiver;
	ResultReceiverDelegable resultReceiverDelegable;
	/**
	 * Starts as false until setShowingDialog is called.
	 */
	boolean showingDialog;

	public boolean isShowingDialog() {
		return showingDialog;
	}

	public void setShowingDialog(boolean showingDialog) {
		this.showingDialog = showingDialog;
	}

	public ResultReceiverDelegable getResultReceiverDelegable() {
		return resultReceiverDelegable;
	}

	public void setResultReceiverDelegable(ResultReceiverDelegable resultReceiverDelegable) {
		this.resultReceiverDelegable = resultReceiverDelegable;
	}

	public ResultReceiver getResultReceiver() {
		return resultReceiver;
	}

	public void setResultReceiver(ResultReceiver resultReceiver) {
		this.resultReceiver = resultReceiver;
	}
}
