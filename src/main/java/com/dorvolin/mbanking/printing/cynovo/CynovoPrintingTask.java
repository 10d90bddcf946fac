/*
 * Prints a transaction receipt on the built-in Cynovo printer in the background through the native
 * PrinterInterface. The task first claims the global AppConstants.printingInProgress flag. It then
 * opens the printer, checks its state and calls begin. Next it splits the receipt text at
 * font-size lines and writes each section after its font command. In the finally block it releases
 * the printer and the flag. Progress, the final result and cancellation are passed to the
 * IMobilePrintingActivity on the UI thread.
 */
package com.dorvolin.mbanking.printing.cynovo;

import android.os.AsyncTask;
import android.util.Log;

import com.cynovo.sirius.jni.PrinterInterface;
import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.model.FlexibleBankingPayloadRs;
import com.dorvolin.mbanking.printing.IMobilePrintingActivity;
import com.dorvolin.mbanking.printing.PrintingProgress;
import com.dorvolin.mbanking.printing.PrintingResult;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CynovoPrintingTask extends AsyncTask<Object, PrintingProgress, PrintingResult> {

	private static final String LOG_DOMAIN = "MobilePrinting";
	/**
	 * Charset used for every byte conversion; if it is unavailable, getBytes throws and the print
	 * ends as FAILED.
	 */
	private static final String printerEncoding = "gb2312";
	private static final byte FONT_SIZE_DEFAULT = (byte)1;

	/**
	 * Compared with the first byte that open fills in; only STATUS_READY lets printing go on.
	 */
	public static final byte STATUS_READY = 0x0;
	public static final byte STATUS_PRINTING = 0x1;
	public static final byte STATUS_ERROR = 0x2;

	private IMobilePrintingActivity mobilePrintingActivity;

	public CynovoPrintingTask(IMobilePrintingActivity mobilePrintingActivity) {
		this.mobilePrintingActivity = mobilePrintingActivity;
	}

	// device no exist
	private static final int EDEVICENAME = -1;
	// device file descriptor is -1
	private static final int EBADF = -1;
	// communicated error
	private static final int EIO = -2;

	/**
	 * One-byte buffer that open fills with the printer state; its byte is also passed as the first
	 * argument of every write.
	 */
	private byte[] mDeviceState = new byte[1];

	/**
	 * Set only when open returns 0, and it decides whether the finally block calls close.
	 */
	boolean mPrinterOpened = false;

	@Override
	protected PrintingResult doInBackground(Object... taskParams) {

		int nResult;
		String statusMessage;

		statusMessage = mobilePrintingActivity.getI18NString(R.string.printing_printing, "android.printing_printing");

		PrintingResult pr;
		// only the task that set the in-progress flag may clear it again
		boolean ownsPrintingFlag = false;
		try {

			// Returning here still runs the finally block, where ownsPrintingFlag is still false,
			// so the other task's flag stays set.
			if(AppConstants.printingInProgress) {
				pr = PrintingResult.ANOTHER_PRINTING_IN_PROGRESS;
				return pr;
			}

			AppConstants.printingInProgress = true;
			ownsPrintingFlag = true;

			// The first parameter must be a MobilePrintingData; anything else throws
			// ClassCastException, which the outer catch turns into FAILED with that cause.
			FlexibleBankingPayloadRs.MobilePrintingData printingData = (FlexibleBankingPayloadRs.MobilePrintingData)taskParams[0];

			Log.d(LOG_DOMAIN, "Before intializing printer");
	        // A nonzero result returns CANNOT_CONNECT, and a zero result with a state other than
	        // ready returns FAILED.
	        nResult = PrinterInterface.open(mDeviceState);
	        mPrinterOpened = nResult == 0;
	        // 打印机打开成功，判断打印机状态
	        if (!mPrinterOpened) {
	            Log.e(LOG_DOMAIN,"Open printer failed");
	            return PrintingResult.CANNOT_CONNECT;
	        } else if(mDeviceState[0] != STATUS_READY){
	        	Log.e(LOG_DOMAIN,"Device state is " + mDeviceState[0]);
	        	return PrintingResult.FAILED;
	        }

	        if (nResult < 0) {
	            if (nResult == EDEVICENAME) {
	            	Log.e(LOG_DOMAIN,"Device does not exist");
	            	return PrintingResult.CANNOT_CONNECT;
	            } else {
	            	Log.e(LOG_DOMAIN,"Unknown error");
	            	return PrintingResult.FAILED;
	            }
	        }

	        // For negative results, -1 and -2 map to CANNOT_CONNECT and any other negative value
	        // maps to FAILED.
	        nResult = PrinterInterface.begin();
	        if (nResult < 0) {
	            if (nResult == EBADF) {
	            	Log.e(LOG_DOMAIN,"Device descriptor is error.");
	            	return PrintingResult.CANNOT_CONNECT;
	            } else if (nResult == EIO) {
	            	Log.e(LOG_DOMAIN,"I/O error");
	            	return PrintingResult.CANNOT_CONNECT;
	            } else {
	            	Log.e(LOG_DOMAIN,"Unknown error");
	            	return PrintingResult.FAILED;
	            }
	        }

	        // Errors while writing are caught here and return FAILED without a failure cause,
	        // unlike the outer catch.
	        try {

	        	String transactionReceiptString = printingData.getTransactionReceiptString();
	        	printFormattedTransactionReceipt(transactionReceiptString);

				Log.d(LOG_DOMAIN, "Printed successfully");
				int progress = 90;
				statusMessage = mobilePrintingActivity.getI18NString(R.string.printing_result_ok, "android.printing_result_ok");
				// Progress is reported once, at 90 with the success text, just before SUCCESS is
				// returned; onPostExecute closes the dialog after that.
				this.publishProgress(new PrintingProgress(progress, statusMessage));
				pr = PrintingResult.SUCCESS;

	        } catch (Exception e) {
	        	Log.e(LOG_DOMAIN, "Error printing", e);
	        	return PrintingResult.FAILED;
	        }

		} catch (final Exception e) {
			// Reached for failures outside the writing block, such as a wrong parameter type; the
			// exception is attached to FAILED.
			pr = PrintingResult.FAILED;
			pr.setFailureCause(e);
		} finally {
			// 释放打印机
			if (mPrinterOpened) {
				try {
					Log.d(LOG_DOMAIN, "Before releasing printer");
					nResult = PrinterInterface.close();
					if (nResult < 0) {
						Log.e("CynovoPrinting", "Error releasing printer. Error code is " + nResult);
					} else {
						Log.d(LOG_DOMAIN, "Released printer");
					}
				} catch (Exception e) {
					Log.e("CynovoPrinting", "Error releasing printer", e);
				}
			}

			if (ownsPrintingFlag) {
				AppConstants.printingInProgress = false;
			}

		}

		return pr;

	}

	/**
	 * MULTILINE makes ^ match at each line start, so a line such as "font-size = 2" followed by
	 * its terminator is found wherever it sits, with the digits in group 1.
	 */
	private static final Pattern patternFindFontSize = Pattern.compile("^\\s*font-size\\s*=\\s*(\\d+)\\s*[\\n||\\r\\n]", Pattern.MULTILINE);

	/**
	 * Text before each directive is written with its trailing newline removed; then the new size
	 * is set and one newline is printed. For example, "Header\nfont-size=2\nBody" prints "Header",
	 * sets size 2, prints "\n", then prints "Body" (from index 19) and "\n\n". Empty text prints
	 * nothing, and text ending right after a directive gets no final blank lines.
	 */
	private void printFormattedTransactionReceipt(final String transactionReceiptString) throws Exception {

		Matcher mSections = patternFindFontSize.matcher(transactionReceiptString);
		int previousSectionStart = 0;

		while(mSections.find()) {
			byte fontSize = parsePrinterFont(mSections.group(1));
			int previousSectionEnd = mSections.start();
			if(previousSectionEnd>previousSectionStart) {
				String previousSection = transactionReceiptString.substring(previousSectionStart,previousSectionEnd);
				if(previousSection.endsWith("\n")) {
					previousSection = previousSection.substring(0, previousSection.length()-1);
				}
				byte[] toWrite = previousSection.getBytes(printerEncoding);
				printBuffer(toWrite);
			}
			changeFontSize(fontSize);
			printBuffer("\n".getBytes(printerEncoding));
			previousSectionStart = mSections.end();
		}
		if(previousSectionStart<transactionReceiptString.length()) {
			byte[] toWrite = transactionReceiptString.substring(previousSectionStart,transactionReceiptString.length()).getBytes(printerEncoding);
			printBuffer(toWrite);
	        printBuffer("\n\n".getBytes(printerEncoding));
		}

	}

	/**
	 * Sends a three-byte command whose last byte is the requested size; unlike printBuffer, its
	 * write result is not checked.
	 */
	private void changeFontSize(byte newSize) throws UnsupportedEncodingException {
        byte[] data = new byte[3];
        data[0] = 0x1b;
        data[1] = (byte) 0x57;
        data[2] = newSize;
        String fontSize = new String(data);
        PrinterInterface.write(mDeviceState[0], fontSize.getBytes(printerEncoding), fontSize.getBytes().length);
	}

	private void printBuffer(byte[] toWrite) {
        // A negative result throws, which stops the receipt and ends the task as FAILED.
        int nResult = PrinterInterface.write(mDeviceState[0], toWrite, toWrite.length);
        if (nResult < 0) {
        	throw new RuntimeException("Error printing. Error code is " + nResult);
        }
	}


	/**
	 * The regex only passes digit strings, so a fallback to 1 comes from a value outside 0 to 3
	 * (for example "5") or one too large for a byte (for example "300", which throws
	 * NumberFormatException).
	 */
	private byte parsePrinterFont(final String printerFontAsString) {
		byte intData = 0;
		try {
			intData = Byte.parseByte(printerFontAsString);
			boolean fontSizeValid = intData >= 0 && intData < 4;
			if (!fontSizeValid) {
				Log.w(LOG_DOMAIN, "invalid font size recived: "+ printerFontAsString);
				intData = FONT_SIZE_DEFAULT; // Default font size;
			}
		}
		catch (final NumberFormatException e) {
			Log.w(LOG_DOMAIN, "coult not parse font size from string: "+ printerFontAsString);
			intData = FONT_SIZE_DEFAULT; // Default font size;
		}

		return intData;
	}

	@Override
	protected void onPostExecute(PrintingResult result) {

		// The dialog is closed before the result is shown, so the result display does not depend
		// on the dialog.
		mobilePrintingActivity.closePrintingDialog();
		mobilePrintingActivity.showPrintingResult(result);

		super.onPostExecute(result);

	}

	@Override
	protected void onProgressUpdate(PrintingProgress... values) {

		// Only the first value is used; this task publishes a single progress object per call.
		PrintingProgress printingProgress = values[0];
		mobilePrintingActivity.setPrintingProgress(printingProgress);

		super.onProgressUpdate(values);

	}

	@Override
	protected void onCancelled() {

		mobilePrintingActivity.showPrintingResult(PrintingResult.CANCELLED);

		super.onCancelled();
	}



}
