package com.dorvolin.mbanking;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.AsyncTask;

import com.cynovo.sirius.jni.PrinterInterface;
import com.dorvolin.mbanking.activities.PaymenttransactionInfo;
import com.dorvolin.mbanking.activities.PurchasesummaryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import bankserver.BankServer;
import slam.ajni.JniCall;

/**
 * Receipt printing (MP) on the three printers: CYNOVO from a payment's details, MOBILE2I and the
 * Bluetooth MW-140BT from the purchase summary; an unknown transaction; a print while one runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PrintingTest.Mw140Bt.class)
public class PrintingTest {

	private static final File DATA = new File("stubs/server/bank.json");
	private BankServer mServer;
	private final Host mHost = new Host();

	@After
	public void stop() {
		mServer.stop();
		AppConstants.printingInProgress = false;
		Mw140Bt.sJobs.clear();
	}

	@Test
	public void cynovoPrintsAPaymentFromItsDetails() throws Exception {
		login(DATA, "DV7Q2K9M4T1X8A", "482913");
		int jobs = PrinterInterface.getPrintedJobs().size();
		mHost.launch(PaymenttransactionInfo.class);
		mHost.tap("Current account"); // TX100001, Etisalat 50
		mHost.tap("Print");
		printed("Printed successfully.");
		String job = new String(PrinterInterface.getPrintedJobs().get(jobs), Charset.forName("gb2312"));
		assertTrue(job, job.contains("Transaction: TX100001") && job.contains("Product: Etisalat 50"));
	}

	@Test
	public void mobile2iPrintsThePurchaseFromItsSummary() throws Exception {
		login(DATA, "DV3H8N2P6R5W1B", "715264"); // C1002: its printer is MOBILE2I
		int jobs = JniCall.getPrintedJobs().size();
		String id = buy();
		printed("Printed successfully.");
		String job = JniCall.getPrintedJobs().get(jobs);
		assertTrue(job, job.contains("Transaction: " + id) && job.contains("Product: du 30"));
	}

	@Test
	public void mw140btPrintsThePurchaseOverBluetooth() throws Exception {
		login(printerData("MW-140BT"), "DV7Q2K9M4T1X8A", "482913");
		pairPrinter();
		String id = buy();
		printed("Printed successfully.");
		// The raster lines the printer took are the image of that transaction's receipt.
		assertTrue(AppConstants.mobilePrintingTransactionReceipt.getTransactionReceiptString().contains("Transaction: " + id));
		assertArrayEquals(AppConstants.mobilePrintingTransactionReceipt.getTransactionReceiptImage(), Mw140Bt.sJobs.get(0));
	}

	@Test
	public void anUnknownTransactionIsRefusedWithTheServersMessage() throws Exception {
		login(DATA, "DV7Q2K9M4T1X8A", "482913");
		int jobs = PrinterInterface.getPrintedJobs().size();
		mHost.top().startActivity(new Intent(mHost.app(), PurchasesummaryActivity.class)
				.putExtra(AppConstants.TRANSACTION_ID, "TX999999").putExtra(AppConstants.PRINT_TRANSACTION_RECEIPT, true));
		mHost.settle();
		printed("Unknown transaction TX999999"); // the server's refusal
		assertEquals(jobs, PrinterInterface.getPrintedJobs().size());
	}

	@Test
	public void aPrintWhileAnotherRunsIsRefused() throws Exception {
		login(printerData("MW-140BT"), "DV7Q2K9M4T1X8A", "482913");
		pairPrinter();
		mHost.launch(PaymenttransactionInfo.class);
		mHost.tap("Current account"); // TX100001, Etisalat 50
		AppConstants.printingInProgress = true; // as the task printing now holds it
		mHost.tap("Print");
		printed("Another printing job is in progress.");
		assertTrue(Mw140Bt.sJobs.isEmpty());
	}

	/** A copy of the stand-in's data with the bank's printer set to printerId. */
	private File printerData(String printerId) throws IOException {
		return Host.bankData("\"PrinterId\": \"CYNOVO\"", "\"PrinterId\": \"" + printerId + "\"");
	}

	private void login(File data, String downloadCode, String activationCode) throws Exception {
		mServer = Host.bank(data);
		mHost.login(downloadCode, activationCode, "2580");
	}

	/** Buys "du 30", whose options ask for the receipt; returns the transaction id the summary shows. */
	private String buy() {
		mHost.tap("Payments");
		mHost.tap("Mobile top-up");
		mHost.tap("du");
		mHost.tap("du 30");
		mHost.tap("Pay");
		mHost.tap("Continue");
		String screen = mHost.screen();
		Matcher m = Pattern.compile("TX\\d+").matcher(screen);
		assertTrue(screen, m.find());
		return m.group();
	}

	/** The phone's Bluetooth on, with an MW-140BT paired. */
	private void pairPrinter() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:80:92:4A:10:01");
		shadowOf(printer).setName("MW-140BT4A1001");
		shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
	}

	/**
	 * Lets the printing task (a background thread, as on Android) end and its result reach the
	 * screen, which must then show this text.
	 */
	private void printed(String text) throws InterruptedException {
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		for (int i = 0; i < 200 && (tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()); i++)
			Thread.sleep(50);
		mHost.settle();
		assertEquals(mHost.screen(), text, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The host's part for the MW-140BT: an RFCOMM socket (Robolectric's, with its streams) whose
	 * other end is a label printer with paper. It answers the status request with a ready status
	 * and keeps each printed job as the receipt-image layout the bank sends (line count, then per
	 * raster line its length and bytes).
	 */
	@Implements(BluetoothSocket.class)
	public static class Mw140Bt extends ShadowBluetoothSocket {
		static final List<byte[]> sJobs = Collections.synchronizedList(new ArrayList<byte[]>());

		@Implementation
		@Override
		protected void connect() throws IOException {
			super.connect();
			Thread printer = new Thread(this::print);
			printer.setDaemon(true);
			printer.start();
		}

		@Implementation
		@Override
		protected void close() throws IOException {
			getOutputStream().close(); // the printer sees the end of the link
			super.close();
		}

		private void print() {
			try {
				DataInputStream in = new DataInputStream(getOutputStreamSink());
				OutputStream out = getInputStreamFeeder();
				List<byte[]> lines = new ArrayList<>();
				for (int b; (b = in.read()) >= 0;) {
					if (b == 0x1B && in.read() == 0x69) { // ESC i: S status request, K mode (one byte)
						if (in.read() == 0x53) {
							byte[] status = new byte[32];
							status[0] = (byte) 0x80;
							status[1] = 0x20;
							status[2] = 0x42; // Brother
							status[3] = 0x32;
							status[4] = 0x33; // MW-140BT
							status[0x0A] = 0x4A; // media width
							status[0x0B] = 0x01; // thermal paper
							status[0x11] = 0x69; // media length
							out.write(status);
							out.flush();
						} else
							in.read();
					} else if (b == 0x4D) // compression mode
						in.read();
					else if (b == 0x47) { // raster line: length (low, high), bytes
						byte[] line = new byte[in.read() | in.read() << 8];
						in.readFully(line);
						lines.add(line);
					} else if (b == 0x1A) { // print and eject
						ByteArrayOutputStream job = new ByteArrayOutputStream();
						DataOutputStream d = new DataOutputStream(job);
						d.writeShort(lines.size());
						for (byte[] line : lines) {
							d.writeShort(line.length);
							d.write(line);
						}
						sJobs.add(job.toByteArray());
						lines.clear();
					}
				}
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
