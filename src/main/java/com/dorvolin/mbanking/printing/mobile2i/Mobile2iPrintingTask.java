/*
 * Prints a transaction receipt on a printer reached through the native AJniMethod interface, with
 * the work done off the UI thread. doInBackground first claims the shared
 * AppConstants.printingInProgress flag. It then initializes the printer and checks its status,
 * prints the receipt text in font-size sections, feeds blank lines and starts the print. A finally
 * block releases the printer and clears the flag. Printer status codes become PrintingResult
 * values, which are handed to the activity on the UI thread.
 */
package com.dorvolin.mbanking.printing.mobile2i;

import android.os.AsyncTask;
import android.util.Log;

import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.model.FlexibleBankingPayloadRs;
import com.dorvolin.mbanking.printing.IMobilePrintingActivity;
import com.dorvolin.mbanking.printing.PrintingProgress;
import com.dorvolin.mbanking.printing.PrintingResult;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import slam.ajni.AJniMethod;

/**
 * <p>
 * Prints on MOBILE2i printer.
 * </p>
 * 
 */
public class Mobile2iPrintingTask extends
		AsyncTask<Object, PrintingProgress, PrintingResult> {

	private static final String LOG_DOMAIN = "MobilePrinting";

	public static final byte STATUS_READY = 0;
	public static final byte STATUS_PRINTING = 1;
	public static final byte STATUS_ERROR = 2;

	// printing status
	private static final byte PRINTER_OK = 0;
	/**
	 * Same numeric value as PRINTER_OK, but used as the print-mode argument that, with null data,
	 * emits an empty line.
	 */
	private static final byte PRINTER_BLANK_LINE = 0;
	private static final byte PRINTER_STR = 1;
	/**
	 * Codes returned by Mini_printer_status_get and mapped in the status switch.
	 */
	private static final byte PRINTER_NOPAPER = 98;
	private static final byte PRINTER_POWERDOWN = 99;
	private static final byte PRINTER_TEMPOVER = 100;

	/**
	 * Font codes go into index 3 of the parameter block; directives outside 0 to 3 fall back to
	 * this value.
	 */
	private static final byte FONT_SIZE_24_PTS = 2;
	/**
	 * With MULTILINE, the ^ anchor matches at every line start, so each line like "font-size = 3"
	 * plus its line break is one directive; group 1 holds the digits.
	 */
	private static final Pattern patternFindFontSize = Pattern.compile(
			"^\\s*font-size\\s*=\\s*(\\d+)\\s*[\\n||\\r\\n]",
			Pattern.MULTILINE);

	private IMobilePrintingActivity mobilePrintingActivity;

	public Mobile2iPrintingTask(IMobilePrintingActivity mobilePrintingActivity) {
		super();
		this.mobilePrintingActivity = mobilePrintingActivity;
	}

	@Override
	protected PrintingResult doInBackground(Object... args) {

		PrintingResult printingResult = PrintingResult.FAILED;
		mobilePrintingActivity.getI18NString(
				R.string.printing_printing, "android.printing_printing");

		// This flag is static and shared across tasks, so a concurrent job returns before touching
		// the printer or the flag.
		if (AppConstants.printingInProgress) {
			printingResult = PrintingResult.ANOTHER_PRINTING_IN_PROGRESS;
			return printingResult;
		}

		AJniMethod jniPrinter = null;
		try {
			// on successful call to Mini_Init(), we must always call
			// Mini_release()
			AppConstants.printingInProgress = true;
			// A missing or wrongly typed argument throws here and ends in the outer catch as
			// FAILED.
			final FlexibleBankingPayloadRs.MobilePrintingData printingData = (FlexibleBankingPayloadRs.MobilePrintingData) args[0];
			jniPrinter = new AJniMethod();
			// print start
			byte[] print_config = new byte[7];
			Log.d(LOG_DOMAIN, "Before intializing printer");
			if (jniPrinter.Mini_Init() != -1) {
				int res = jniPrinter.Mini_printer_status_get();
				if (res == PRINTER_OK) {
					// Do the printing
					try {
						print_config[3] = FONT_SIZE_24_PTS;
						jniPrinter.Mini_printer_parameter_set(print_config);
						// print a blank line
						jniPrinter.Mini_printer_font_print(
								PRINTER_BLANK_LINE, null);

						printFormattedTransactionReceipt(
								printingData.getTransactionReceiptString(),
								jniPrinter, print_config);

						// print form feed a few lines
						jniPrinter.Mini_printer_font_print(
								PRINTER_BLANK_LINE, null);
						jniPrinter.Mini_printer_font_print(
								PRINTER_BLANK_LINE, null);
						jniPrinter.Mini_printer_font_print(
								PRINTER_BLANK_LINE, null);
						// start printing
						if (jniPrinter.Mini_printer_start() == -1) {
							// print failed
							printingResult = PrintingResult.FAILED;
						} else {
							// printed successfully
							Log.d(LOG_DOMAIN, "Printed successfully");
							String putStatus = mobilePrintingActivity
									.getI18NString(
											R.string.printing_result_ok,
											"android.printing_result_ok");
							// Delivered to onProgressUpdate on the UI thread as 90 percent with
							// the localized success text.
							publishProgress(new PrintingProgress(90, putStatus));
							printingResult = PrintingResult.SUCCESS;
						}
					} catch (Exception e) {
						Log.e(LOG_DOMAIN, "Error printing", e);
						printingResult = PrintingResult.FAILED;
					}
				} else {
					switch (res) {
					case PRINTER_NOPAPER:
						Log.d(LOG_DOMAIN, "Printer has no paper");
						printingResult = PrintingResult.OUT_OF_PAPER;
						break;
					case PRINTER_POWERDOWN:
						Log.d(LOG_DOMAIN, "Printer on low power");
						printingResult = PrintingResult.LOW_POWER;
						break;
					case PRINTER_TEMPOVER:
						Log.d(LOG_DOMAIN,
								"Printer high operating temerature");
						printingResult = PrintingResult.HIGH_TEMPERATURE;
						break;
					default:
						Log.d(LOG_DOMAIN, "Could not get printer status");
						printingResult = PrintingResult.FAILED;
					}
				}
			} else {
				// initialization failed, so there is nothing to release
				jniPrinter = null;
				Log.d(LOG_DOMAIN, "Failure in initialization");
				printingResult = PrintingResult.CANNOT_CONNECT;
			}
		} catch (Exception e) {
			printingResult = PrintingResult.FAILED;
			printingResult.setFailureCause(e);
		} finally {
			// Runs on every path after a successful Mini_Init, including exceptions thrown
			// mid-print.
			if (null != jniPrinter) {
				try {
					Log.d(LOG_DOMAIN, "Before releasing printer");
					jniPrinter.Mini_release();
					Log.d(LOG_DOMAIN, "Released printer");
				} catch (Exception e) {
					Log.e("MOBILE2iPrinting", "Error releasing printer", e);
				}
			}
			// Reached only after the flag was set, so the early return above never clears another
			// task's claim.
			AppConstants.printingInProgress = false;
		}
		return printingResult;
	}

	/**
	 * Prints the text between directives at the current font, then switches fonts. Example
	 * "A\nfont-size=3\nB": the directive starts at 2, so "A\n" is trimmed to "A" and printed at
	 * size 2; size 3 is set, matchPosition becomes 14, then "B" and two newlines print.
	 */
	private void printFormattedTransactionReceipt(
			final String transactionReceiptString, final AJniMethod jniPrinter,
			byte[] print_config) throws Exception {
		// Text is sent to the printer as GBK-encoded bytes.
		final String ENCODING = "GBK";
		int matchPosition = 0;
		byte fontSize;

		// Each receipt starts from the default font, whatever an earlier directive left in the
		// block.
		print_config[3] = (byte) FONT_SIZE_24_PTS;
		jniPrinter.Mini_printer_parameter_set(print_config);
		final Matcher mSections = patternFindFontSize
				.matcher(transactionReceiptString);
		while (mSections.find()) {
			// parse parameter
			fontSize = parsePrinterFont(mSections.group(1));

			// skip if they follow each other directly
			if (mSections.start() > matchPosition) {
				String strPart = transactionReceiptString.substring(
						matchPosition, mSections.start());
				if (strPart.endsWith("\n")) {
					// skip last new line char as printer will add it itself for
					// each jniPrinter.Mini_printer_font_print() call
					strPart = strPart.substring(0, strPart.length() - 1);
				}
				jniPrinter.Mini_printer_font_print(PRINTER_STR,
						strPart.getBytes(ENCODING));
			}
			// switch to new font size
			print_config[3] = fontSize;
			jniPrinter.Mini_printer_parameter_set(print_config);

			matchPosition = mSections.end();
		}

		// If the text ends right after a directive, nothing more prints and no trailing blank
		// lines are added.
		if (matchPosition < (transactionReceiptString.length())) {
			final String strPart = transactionReceiptString.substring(
					matchPosition, transactionReceiptString.length());
			jniPrinter.Mini_printer_font_print(PRINTER_STR,
					strPart.getBytes(ENCODING));
			jniPrinter.Mini_printer_font_print(PRINTER_STR, "\n\n".getBytes(ENCODING));
		}
	}

	/**
	 * Accepts codes 0 to 3; "7" logs a warning and gives 2, and "300" overflows a byte, throws
	 * NumberFormatException and also gives 2.
	 */
	private byte parsePrinterFont(final String printerFontAsString) {
		byte fontSize;
		try {
			fontSize = Byte.parseByte(printerFontAsString);
			boolean validFontSize = fontSize >= 0 && fontSize < 4;
			if (!validFontSize) {
				Log.w(LOG_DOMAIN, "invalid font size recived: "
						+ printerFontAsString);
				fontSize = FONT_SIZE_24_PTS;
			}
		} catch (NumberFormatException e) {
			Log.w(LOG_DOMAIN, "coult not parse font size from string: "
					+ printerFontAsString);
			fontSize = FONT_SIZE_24_PTS;
		}
		return fontSize;
	}

	@Override
	protected void onPostExecute(PrintingResult printingResult) {
		// Called on the UI thread after doInBackground; the progress dialog is closed before the
		// result is shown.
		mobilePrintingActivity.closePrintingDialog();
		mobilePrintingActivity.showPrintingResult(printingResult);
		super.onPostExecute(printingResult);
	}

	@Override
	protected void onProgressUpdate(PrintingProgress... parameters) {
		// Only the first progress value is used; publishProgress here always passes exactly one.
		final PrintingProgress printingProgress = parameters[0];
		mobilePrintingActivity.setPrintingProgress(printingProgress);
		super.onProgressUpdate(parameters);
	}

	@Override
	protected void onCancelled() {
		// When the task is cancelled, AsyncTask calls this instead of onPostExecute, so the result
		// is reported here.
		mobilePrintingActivity.showPrintingResult(PrintingResult.CANCELLED);
		super.onCancelled();
	}

}
