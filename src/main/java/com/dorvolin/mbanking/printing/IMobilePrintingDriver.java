/*
 * Contract for a printer driver: whether it needs Bluetooth, and a background task that prints for
 * an activity.
 */
package com.dorvolin.mbanking.printing;

import android.os.AsyncTask;

public interface IMobilePrintingDriver {

	public boolean isBluetoothPrinter();

	public AsyncTask<Object,PrintingProgress,PrintingResult> getPrintingTask(IMobilePrintingActivity mobilePrintingActivity);
}
