/*
 * Runs the receipt-printing flow for a transaction activity. makeTransactionReceipt first checks,
 * for Bluetooth drivers, that the stored printer is reachable. It then shows a download dialog and
 * asks RestServiceHelper for the receipt of the subclass's transaction id. onReceiveResult closes
 * that dialog and, on success, starts the driver's printing AsyncTask behind a percentage dialog.
 * The task reports back through setPrintingProgress, closePrintingDialog and showPrintingResult.
 * mState holds the receiver, which dialogs are open and the last progress across configuration
 * changes, and mMobilePrintingDriver must be set before printing starts.
 */
package com.dorvolin.mbanking.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.inject.Inject;
import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.ResultReceiverDelegable;
import com.dorvolin.mbanking.ResultReceiverDelegate;
import com.dorvolin.mbanking.db.dao.PairDao;
import com.dorvolin.mbanking.fragmentactivity.CommonFragmentActivity;
import com.dorvolin.mbanking.model.FlexibleBankingPayloadRs;
import com.dorvolin.mbanking.printing.IMobilePrintingActivity;
import com.dorvolin.mbanking.printing.IMobilePrintingDriver;
import com.dorvolin.mbanking.printing.MobilePrintingHelper;
import com.dorvolin.mbanking.printing.PrintingProgress;
import com.dorvolin.mbanking.printing.PrintingResult;
import com.dorvolin.mbanking.rest.RestServiceHelper;

public abstract class AbstractPrintingActivity extends CommonFragmentActivity
        implements ResultReceiverDelegate, IMobilePrintingActivity {
    /**
     * mProgressDialog covers the receipt download and is closed in onReceiveResult;
     * mPrintingDialog shows the 0 to 100 progress of the print job itself.
     */
    protected ProgressDialog mProgressDialog, mPrintingDialog;

    /**
     * Gate for makeTransactionReceipt: while false, that method does nothing at all.
     */
    protected boolean mPrint = false;

    /** Printing driver which the user has selected to use */
    protected IMobilePrintingDriver mMobilePrintingDriver;

    // The Pair Dao
    private PairDao mPairDao;

    // State used to maintain dialogs across configuration changes
    static protected class State {
        ResultReceiverDelegable receiver;
        boolean showingProgressDialog;
        boolean showingPrintingDialog;
        /**
         * Last progress value reported by the printing task, saved so a recreated activity can
         * restore the bar.
         */
        int progress;
    }

    /**
     * setPrintingProgress, closePrintingDialog and onRetainCustomNonConfigurationInstance write to
     * this without a null check, so it must be assigned before any of them runs.
     */
    protected State mState;

    /**
     * Returns without any request when mPrint is false or a Bluetooth printer cannot be reached;
     * otherwise the download dialog is shown before the request so onReceiveResult has a dialog to
     * close.
     */
    protected void makeTransactionReceipt() {
        if (mPrint) {
            if (mMobilePrintingDriver.isBluetoothPrinter()) {
                // Check the selected printer is reachable before trying to
                // start downloading data
                MobilePrintingHelper.discoverMobilePrinters(mPairDao);
                String selectedPrinterMacAddress = mPairDao
                        .get("selected_mobile_printer_mac_address");
                // A null MAC address means no printer has been selected; the short-circuit treats
                // it as unavailable without probing.
                boolean printerAvailable = selectedPrinterMacAddress != null && MobilePrintingHelper
                        .isBluetoothPrinterReachable(selectedPrinterMacAddress);
                if (!printerAvailable) {
                    String message = mLocaleChanger
                            .translate(
                                    getString(R.string.printing_printer_not_available),
                                    "android.printing_printer_not_available");
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                    return;
                }
            }

            // create and show progress dialog.
            createAndShowProgressDialog();

            // The outcome comes back through the receiver to onReceiveResult as a status code plus
            // a bundle.
            RestServiceHelper.makeTransactionReceipt(this, getResultReceiver(),
                    getTransactionIdForPrinting());
        }
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // Every result code closes the download dialog, including codes that no branch below
        // handles.
        mProgressDialog.dismiss();

        String message = null;

        if (resultData != null) {
            // Only a String payload is read here; an Exception payload is handled in the 404
            // branch.
            if (resultData.get("com.alwaysonmessage.temenos.rest.RESULT") instanceof String) {
                message = resultData.getString("com.alwaysonmessage.temenos.rest.RESULT");
                System.out.println("resultData"
                        + resultData.getString("com.alwaysonmessage.temenos.rest.RESULT"));
            }
        }

        // On success the receipt is read from the static AppConstants field, not from resultData.
        if (resultCode == 200) {
            FlexibleBankingPayloadRs.MobilePrintingData transactionReceipt = AppConstants.mobilePrintingTransactionReceipt;
            startPrinting(transactionReceipt);
        } else if (resultCode == 404) {
            // The payload replaces any earlier message, either as the text itself or as the
            // exception's message.
            Object result = resultData.get("com.alwaysonmessage.temenos.rest.RESULT");
            if (result instanceof String) {
                message = (String) result;
            } else if (result instanceof Exception) {
                message = ((Exception) result).getMessage();
            }
            if (message != null) {
                // A message starting with "msg" or "android" is passed to the translator as a key
                // together with the generic exception text, e.g. "android.x" is looked up instead
                // of shown raw.
                if (message.startsWith("msg") || message.startsWith("android")) {
                    // translating exception
                    message = mLocaleChanger.translate(
                            getString(R.string.exception_msg), message);
                }
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        } else if (resultCode == 405) {
            // 405 is reported as a network failure; any other code shows nothing after the dialog
            // closes.
            functionToastErrorNetworkConnection();
        }
    }

    /**
     * Starts the printing process.
     * 
     * @param transactionReceipt
     *            - The data which is to be printed as JSON wrapper object
     */
    private void startPrinting(FlexibleBankingPayloadRs.MobilePrintingData transactionReceipt) {
        // creating and show the printing progress.
        createAndShowPrintingDialog();

        // Create and start printing task
        AsyncTask<Object, PrintingProgress, PrintingResult> printingTask = mMobilePrintingDriver
                .getPrintingTask(this);

        // The task's parameters depend on the driver: a Bluetooth driver receives the receipt and
        // then the device for the stored MAC address, and any other driver receives the receipt
        // alone.
        if (mMobilePrintingDriver.isBluetoothPrinter()) {
            // Starting printing process using bluetooth

            // Get the bluetooth device referenced by the selected printer's
            // MAC address
            String selectedPrinterMacAddress = mPairDao
                    .get("selected_mobile_printer_mac_address");

            printingTask.execute(transactionReceipt,
                    MobilePrintingHelper.getMobilePrinterDevice(selectedPrinterMacAddress));
        } else {
            // Starting printing process without a bluetooth device
            printingTask.execute(transactionReceipt);
        }
    }

    /**
     * Creates and shows the progress dialog.
     */
    protected void createAndShowProgressDialog() {
        // retrieving the labels for the progress dialog.
        String title = mLocaleChanger.translate(
                getString(R.string.processing), "app.processing");

        String message = mLocaleChanger.translate(
                getString(R.string.printing_downloading_receipt),
                "android.printing_downloading_receipt");

        // A new non-cancelable dialog is built on each call, so the user cannot dismiss it while
        // the download is running.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setTitle(title);
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(false);

        // show the progress dialog.
        mProgressDialog.show();
    }

    /**
	 * Creates and shows the printing dialog.
	 */
    protected void createAndShowPrintingDialog() {
        // Retrieving the labels for the progress dialog.
        String title = mLocaleChanger.translate(
                getString(R.string.processing), "app.processing");

        String message = mLocaleChanger.translate(
                getString(R.string.printing_printing),
                "android.printing_printing");

        mPrintingDialog = new ProgressDialog(this);
        mPrintingDialog.setTitle(title);
        mPrintingDialog.setMessage(message);
        mPrintingDialog.setCancelable(false);
        // A determinate bar with a maximum of 100 matches the progress values passed to
        // setPrintingProgress.
        mPrintingDialog.setIndeterminate(false);
        mPrintingDialog.setMax(100);
        mPrintingDialog
                .setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        // Show the progress dialog.
        mPrintingDialog.show();
    }

    /** {@inheritDoc} */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Retain the receiver and showing fields
        mState.receiver = getResultReceiver();
        // Dialogs cannot survive recreation, so only whether each one was open is kept; progress
        // is saved only while the printing dialog shows and is otherwise 0.
        mState.showingProgressDialog = (mProgressDialog != null && mProgressDialog
                .isShowing());
        mState.showingPrintingDialog = (mPrintingDialog != null && mPrintingDialog
                .isShowing());
        mState.progress = mState.showingPrintingDialog ? mPrintingDialog
                .getProgress() : 0;
        return mState;
    }

    /**
     * The receiver set here is the one handed to RestServiceHelper and retained across
     * configuration changes.
     */
    public void setResultReceiver(ResultReceiverDelegable resultReceiver) {
        mResultReceiver = resultReceiver;
    }

    public ResultReceiverDelegable getResultReceiver() {
        return mResultReceiver;
    }

    private ResultReceiverDelegable mResultReceiver;

    @Inject
    public void setPairDao(final PairDao pairDao) {
        mPairDao = pairDao;
    }

    @Override
    public void setPrintingProgress(PrintingProgress printingProgress) {
        // Progress is stored even when no dialog is showing, so the retained state always holds
        // the latest value.
        mState.progress = printingProgress.getProgress();
        if (mPrintingDialog != null && mPrintingDialog.isShowing()) {
            // Update the progress bar value
            mPrintingDialog.setProgress(mState.progress);
            // Set the message if there is one. If not leave unchanged.
            String printingProgressMessage = printingProgress.getMessage();
            // A progress update with a null message leaves the dialog's current text in place.
            if (printingProgressMessage != null) {
                mPrintingDialog.setMessage(printingProgressMessage);
            }
        }
    }

    @Override
    public void closePrintingDialog() {
        // The flag is cleared before dismissing so that a later retain does not record the dialog
        // as open.
        mState.showingPrintingDialog = false;
        if ((mPrintingDialog != null) && mPrintingDialog.isShowing()) {
            mPrintingDialog.dismiss();
        }

    }

    @Override
    public void showPrintingResult(PrintingResult printingResult) {

        // Default to general failure
        String message = mLocaleChanger.translate(
                getString(R.string.printing_result_failed),
                "android.printing_result_failed");

        // The message starts as the general failure text, so any value without a case below keeps
        // that text.
        switch (printingResult) {
        case ANOTHER_PRINTING_IN_PROGRESS:
            message = mLocaleChanger.translate(
                    getString(R.string.printing_result_anotherprintinprogress),
                    "android.printing_result_anotherprintinprogress");
            break;
        case CANCELLED:
            message = mLocaleChanger.translate(
                    getString(R.string.printing_result_cancelled),
                    "android.printing_result_canceled");
            break;
        case CANNOT_CONNECT:
            message = mLocaleChanger.translate(
                    getString(R.string.printing_result_cannot_connect),
                    "android.printing_result_cannot_connect");
            break;
        case FAILED:
            message = mLocaleChanger.translate(
                    getString(R.string.printing_result_failed),
                    "android.printing_result_failed");
            break;
        case HIGH_TEMPERATURE:
            message = mLocaleChanger.translate(
                    getString(R.string.printing_result_high_temperature),
                    "android.printing_result_high_temperature");
            break;
        case LOW_POWER:
            message = mLocaleChanger.translate(
                    getString(R.string.printing_result_low_power),
                    "android.printing_result_low_power");
            break;
        case OUT_OF_PAPER:
            message = mLocaleChanger.translate(
                    getString(R.string.printing_result_out_of_paper),
                    "android.printing_result_out_of_paper");
            break;
        case SUCCESS:
            message = mLocaleChanger.translate(
                    getString(R.string.printing_result_ok),
                    "android.printing_result_ok");
            break;
        default:
            break;
        }

        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Gets the transaction id to print
     * 
     * @return - The transactionId
     */
    abstract protected String getTransactionIdForPrinting();

    /**
     * Request code 1 is the Bluetooth enable request; on RESULT_OK makeTransactionReceipt runs
     * again and checks the printer's reachability again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // We have requested Bluetooth to be enabled
        if (requestCode == 1) {
            // If enabled is ok
            if (resultCode == RESULT_OK) {
                Log.d("BLUETOOTH", "Enabled");
                // Continue with fetching of receipt
                makeTransactionReceipt();
            } else {
                Log.d("BLUETOOTH", "Not Enabled");
                // Bluetooth enable cancelled or other error, unable to make
                // print out
                String message = mLocaleChanger.translate(
                        getString(R.string.printing_please_enable_bluetooth),
                        "android.printing_please_enable_bluetooth");
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }

        // super is called for every request code, including the Bluetooth one handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getI18NString(int androidKey, String serverKey) {
        // Resolves the Android resource text and passes it with the server key to mLocaleChanger,
        // the same way every other message in this class is built.
        return mLocaleChanger.translate(getString(androidKey), serverKey);
    }

}
