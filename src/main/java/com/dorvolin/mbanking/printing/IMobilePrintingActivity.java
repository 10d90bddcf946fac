/*
 * Callbacks a printing task uses to report progress, show results, close its dialog and fetch
 * localized text.
 */
package com.dorvolin.mbanking.printing;

public interface IMobilePrintingActivity {

	void setPrintingProgress(PrintingProgress printingProgress);

	void showPrintingResult(PrintingResult printingResult);

	void closePrintingDialog();

	String getI18NString(int resourceId, String messageName);
}
