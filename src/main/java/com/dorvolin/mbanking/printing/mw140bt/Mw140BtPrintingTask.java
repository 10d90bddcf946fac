/*
 * Runs one receipt print job off the UI thread over a Bluetooth RFCOMM socket. doInBackground
 * decodes the receipt payload into raster lines and connects to the device passed as the second
 * parameter. It then reads and checks a status reply, sends setup commands, the lines and an eject
 * command, and once the connection step is reached it disconnects and resets in finally. The
 * static AppConstants.printingInProgress flag, set here and cleared by reset, stops a second task
 * from printing while one is running. Progress and the final result reach the activity through the
 * UI-thread callbacks.
 */
package com.dorvolin.mbanking.printing.mw140bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.AsyncTask;

import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.model.FlexibleBankingPayloadRs;
import com.dorvolin.mbanking.printing.IMobilePrintingActivity;
import com.dorvolin.mbanking.printing.MobilePrintingHelper;
import com.dorvolin.mbanking.printing.PrintingProgress;
import com.dorvolin.mbanking.printing.PrintingResult;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

public class Mw140BtPrintingTask extends
        AsyncTask<Object, PrintingProgress, PrintingResult> {

	/**
	 * Set from params[1] in doInBackground and cleared by reset; connect dereferences it, so it
	 * must be set before connect is called.
	 */
	private BluetoothDevice mobilePrinterDevice;

	/**
	 * Open socket for the current job; connect replaces it, and disconnect closes and nulls it.
	 */
	private BluetoothSocket btSocket = null;

	/**
	 * Local outcome codes held in doInBackground's status variable; only STATUS_READY and
	 * STATUS_ERROR are assigned there, and only STATUS_ERROR maps to FAILED.
	 */
	public static final byte STATUS_READY = 0x00;

	public static final byte STATUS_PRINTING = 0x01;

	public static final byte STATUS_ERROR = 0x02;

	/**
	 * Streams taken from btSocket once the connection is up and used for every command of the job.
	 */
	private InputStream in = null;

	private OutputStream out = null;

	private IMobilePrintingActivity mobilePrintingActivity;

	private static final byte[] CMD_INIT = { 0x1B, 0x40 };

	private static final byte[] CMD_STATUS_REQ = { 0x1B, 0x69, 0x53 };

	private static final byte[] CMD_PRINT_EJECT = { 0x1A };

	private static final byte[] CMD_SET_EXP_MODE = { 0x1B, 0x69, 0x4B };

	private static final byte[] CMD_SET_COMPRESSION_MODE = { 0x4D };

	private static final byte[] CMD_RASTER_GRAPH = { 0x47 };

	/**
	 * Values sent directly after the command constant whose name they share.
	 */
	private static final byte[] VALUE_SET_EXP_MODE_DEFAULT = { (byte) 0x80 };

	private static final byte[] VALUE_SET_COMPRESSION_MODE_TIFF = { 0x02 };

	public Mw140BtPrintingTask(IMobilePrintingActivity mobilePrintingActivity) {
		this.mobilePrintingActivity = mobilePrintingActivity;
	}

	/**
	 * Clears the device, the socket reference and the global busy flag; it does not close the
	 * socket, so doInBackground calls disconnect before it.
	 */
	private void reset() {
		mobilePrinterDevice = null;
		btSocket = null;
		AppConstants.printingInProgress = false;
	}

	/**
	 * Reads exactly STATUS_LENGTH bytes, one read() call at a time, each blocking until data
	 * arrives, and hands them to PrinterStatus, whose constructor throws IllegalArgumentException
	 * if the byte at POS_BROTHER_CODE does not match.
	 */
	private PrinterStatus getPrinterStatus(InputStream in) throws IOException,
	        IllegalArgumentException {
		byte[] statusBytes = new byte[PrinterStatus.STATUS_LENGTH];
		for (int i = 0; i < statusBytes.length; i++) {
			statusBytes[i] = (byte) in.read();
		}
		PrinterStatus status = new PrinterStatus(statusBytes);
		return status;
	}

	public void run() {
	}

	/**
	 * Opens an RFCOMM socket to mobilePrinterDevice, first closing any previous socket. It tries
	 * createRfcommSocket(int) on channel 1, looked up by reflection, and falls back to the
	 * service-record lookup if that fails. connect() blocks and throws IOException on failure,
	 * which doInBackground reports as CANNOT_CONNECT.
	 */
	public synchronized void connect() throws IOException {
		if (btSocket != null) {
			this.disconnect();
		}
		// Always true at this point, since disconnect nulls the field in its finally block.
		if (btSocket == null) {
			try {
				Method m = mobilePrinterDevice.getClass().getMethod(
				        "createRfcommSocket", new Class[] { int.class });
				btSocket = (BluetoothSocket) m.invoke(mobilePrinterDevice,
				        Integer.valueOf(1));
			}
			catch (Exception e) {
				e.printStackTrace();
				System.err
				        .println("Could not invoke createRfcommSocket by reflection, trying to connect the classic way");
				// The fallback looks up the standard Serial Port Profile service record.
				btSocket = mobilePrinterDevice.createRfcommSocketToServiceRecord(MobilePrintingHelper.SERIAL_PORT_PROFILE_UUID);
			}
			btSocket.connect();
		}
	}

	/**
	 * Close errors are ignored; finally still nulls the field so the next connect starts fresh.
	 */
	public synchronized void disconnect() {
		try {
			if (btSocket != null) {
				btSocket.close();
			}
		}
		catch (IOException e) {
		}
		finally {
			btSocket = null;
		}
	}

	/**
	 * Decodes the payload as a big-endian short line count followed, for each line, by a
	 * big-endian short byte length and that many bytes. For example 00 02 00 03 A B C 00 01 D
	 * yields two lines, {A,B,C} and {D}. Any exception, including a null payload or a negative
	 * count, is swallowed and null is returned, so callers must check for null.
	 */
	private static byte[][] readReceiptFromPayload(byte[] printImage)
	        throws IOException {
		byte[][] printLines = null;
		ByteArrayInputStream bais = null;
		try {
			bais = new ByteArrayInputStream(printImage);
			DataInputStream dataIn = new DataInputStream(bais);
			short numLines = dataIn.readShort();
			printLines = new byte[numLines][];
			for (int i = 0; i < numLines; i++) {
				short lineNumBytes = dataIn.readShort();
				printLines[i] = new byte[lineNumBytes];
				dataIn.read(printLines[i]);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			printLines = null;
		}
		finally {
			try {
				if (bais != null) {
					bais.close();
				}
			}
			catch (Exception e) {
			}
		}
		return printLines;
	}

	@Override
	protected PrintingResult doInBackground(Object... params) {
		// Shared across tasks: a second job returns ANOTHER_PRINTING_IN_PROGRESS without touching
		// the printer.
		if (AppConstants.printingInProgress) {
			return PrintingResult.ANOTHER_PRINTING_IN_PROGRESS;
		}
		AppConstants.printingInProgress = true;

		// Cancel any running Bluetooth discovery
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// Discovery is stopped before the socket is set up, so the two do not run at the same
		// time.
		mBluetoothAdapter.cancelDiscovery();

		// params[0] must be the printing data and params[1] the BluetoothDevice; other types fail
		// with ClassCastException.
		FlexibleBankingPayloadRs.MobilePrintingData mobilePrintingData = (FlexibleBankingPayloadRs.MobilePrintingData) params[0];
		byte[] payload = mobilePrintingData.getTransactionReceiptImage();
		byte[][] imgObject;

		try {
			// A null result from a bad payload is reported as a failure below.
			imgObject = readReceiptFromPayload(payload);
		}
		catch (IOException e) {
			e.printStackTrace();
			return PrintingResult.FAILED;
		}
		// Clears the busy flag here because this return comes before the try whose finally would
		// call reset.
		if (imgObject == null) {
			this.reset();
			return PrintingResult.FAILED;
		}

		mobilePrinterDevice = (BluetoothDevice) params[1];

		byte status;
		String progressMsg = "Connecting to printer...";
		int progress = 0;

		publishProgress(new PrintingProgress(progress, progressMsg));

		// From here on every exit, including the CANNOT_CONNECT return, passes through the finally
		// that disconnects and resets.
		try {
			try {
				this.connect();

				progress = 20;
				progressMsg = "Initializing printer...";
				publishProgress(new PrintingProgress(progress, progressMsg));

				in = btSocket.getInputStream();
				out = btSocket.getOutputStream();
			}
			catch (IOException e) {
				return PrintingResult.CANNOT_CONNECT;
			}

			// Initialises the printer and asks for its status reply, which getPrinterStatus then
			// reads.
			out.write(CMD_INIT);
			out.write(CMD_STATUS_REQ);
			out.flush();

			progress = 25;
			publishProgress(new PrintingProgress(progress, progressMsg));

			// 1. check printer status
			PrinterStatus printerStatus = this.getPrinterStatus(in);
			// A not-ready reply becomes an IllegalStateException carrying the reason text, which
			// the catch below turns into FAILED.
			if (!printerStatus.isReadyToPrint()) {
				throw new IllegalStateException(printerStatus.getReadyToPrintMsg());
			}

			progress = 30;
			publishProgress(new PrintingProgress(progress, progressMsg));

			// 2. set/send command to printer
			out.write(CMD_INIT);
			out.write(CMD_SET_EXP_MODE);
			out.write(VALUE_SET_EXP_MODE_DEFAULT);
			out.write(CMD_SET_COMPRESSION_MODE);
			out.write(VALUE_SET_COMPRESSION_MODE_TIFF);
			out.flush();

			progress = 40;
			publishProgress(new PrintingProgress(progress, progressMsg));

			// 3. send compressed Tiff8 image data to printer
			int numLines = imgObject.length;
			for (int i = 0; i < numLines; i++) {
				byte[] compressedImgLine = imgObject[i];
				int compressedImgLen = compressedImgLine.length;
				// Each raster line is CMD_RASTER_GRAPH, then the length as a low byte and a zero
				// high byte, then the line data; a 70-byte line goes out as CMD_RASTER_GRAPH, 46
				// 00, then its 70 bytes.
				out.write(CMD_RASTER_GRAPH);
				out.write((byte) compressedImgLen);
				out.write(0x00);
				// Maps the line index to 50..99 using integer division; with 40 lines, i=8 gives
				// 800/40/2+50=60, which is published and flushed, while i=20 gives 75 and is not.
				progress = (i * 100 / numLines / 2) + 50;
				out.write(compressedImgLine);
				if (progress % 10 == 0) {
					progressMsg = "Printing...";
					publishProgress(new PrintingProgress(progress, progressMsg));
					out.flush();
				}
			}
			out.flush();

			progressMsg = "Finishing printing...";
			progress = 95;
			publishProgress(new PrintingProgress(progress, progressMsg));

			// 4. go for print
			out.write(CMD_PRINT_EJECT);
			out.flush();

			progress = 100;
			// Reached only when every step succeeded; each catch below sets STATUS_ERROR instead.
			status = (byte) STATUS_READY;
			publishProgress(new PrintingProgress(progress, progressMsg));
		}
		catch (IOException e) {
			e.printStackTrace();
			status = (byte) STATUS_ERROR;
		}
		catch (IllegalStateException e) {
			e.printStackTrace();
			status = (byte) STATUS_ERROR;
		}
		catch (IllegalArgumentException e) {
			e.printStackTrace();
			status = (byte) STATUS_ERROR;
		}
		finally {
			// disconnect must run before reset, because reset drops the socket reference without
			// closing it.
			this.disconnect();
			this.reset();
		}
		return status == STATUS_ERROR ? PrintingResult.FAILED
		        : PrintingResult.SUCCESS;
	}

	/**
	 * Runs on the UI thread after doInBackground returns.
	 */
	@Override
	protected void onPostExecute(PrintingResult result) {
		mobilePrintingActivity.closePrintingDialog();
		mobilePrintingActivity.showPrintingResult(result);
		super.onPostExecute(result);
	}

	@Override
	protected void onProgressUpdate(PrintingProgress... values) {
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
