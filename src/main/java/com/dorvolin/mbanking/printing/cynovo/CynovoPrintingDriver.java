/*
 * Cynovo entry for getConfiguredPrintingDriver: it reports itself as not a Bluetooth printer and
 * gives out a task bound to the calling activity.
 */
package com.dorvolin.mbanking.printing.cynovo;

import android.os.AsyncTask;

import com.dorvolin.mbanking.printing.IMobilePrintingActivity;
import com.dorvolin.mbanking.printing.IMobilePrintingDriver;
import com.dorvolin.mbanking.printing.PrintingProgress;
import com.dorvolin.mbanking.printing.PrintingResult;

public class CynovoPrintingDriver implements IMobilePrintingDriver {

	@Override
	public boolean isBluetoothPrinter() {
		return false;
	}

	@Override
	public AsyncTask<Object, PrintingProgress, PrintingResult> getPrintingTask(IMobilePrintingActivity mobilePrintingActivity) {
		// A new task on each call, since an AsyncTask instance can be executed only once.
		return new CynovoPrintingTask(mobilePrintingActivity);
	}



}
