/*
 * Provides the printer driver for a printer that is not Bluetooth-based, and hands out a new
 * Mobile2iPrintingTask for each print job, bound to the calling activity.
 */
package com.dorvolin.mbanking.printing.mobile2i;

import android.os.AsyncTask;

import com.dorvolin.mbanking.printing.IMobilePrintingActivity;
import com.dorvolin.mbanking.printing.IMobilePrintingDriver;
import com.dorvolin.mbanking.printing.PrintingProgress;
import com.dorvolin.mbanking.printing.PrintingResult;

public class Mobile2iPrintingDriver implements IMobilePrintingDriver {
	
	@Override
	public boolean isBluetoothPrinter() {
		return false;
	}

	@Override
	public AsyncTask<Object, PrintingProgress, PrintingResult> getPrintingTask(IMobilePrintingActivity activity) {
		// A new task is needed each time because an AsyncTask can be executed only once.
		return new Mobile2iPrintingTask(activity);
	}
}
