/*
 * Plugs the Bluetooth printing task into the printing framework: it reports itself as a Bluetooth
 * printer and returns a new Mw140BtPrintingTask, bound to the calling activity, on every
 * getPrintingTask call.
 */
package com.dorvolin.mbanking.printing.mw140bt;

import android.os.AsyncTask;

import com.dorvolin.mbanking.printing.IMobilePrintingActivity;
import com.dorvolin.mbanking.printing.IMobilePrintingDriver;
import com.dorvolin.mbanking.printing.PrintingProgress;
import com.dorvolin.mbanking.printing.PrintingResult;

public class MW140BTPrintingDriver implements IMobilePrintingDriver{
	
	@Override
	public boolean isBluetoothPrinter() {
		return true;
	}
	
	@Override
	public AsyncTask<Object, PrintingProgress, PrintingResult> getPrintingTask(IMobilePrintingActivity mobilePrintingActivity ) {		
		return new Mw140BtPrintingTask(mobilePrintingActivity);
	}
	
}
