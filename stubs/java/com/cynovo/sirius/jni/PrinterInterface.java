/*
 * Stand-in for the Cynovo POS's built-in printer driver com.cynovo.sirius.jni.PrinterInterface (a
 * native device library no registry serves). Written from this app's callers
 * (printing/cynovo/CynovoPrintingTask); it loads no native library. It plays a ready printer and
 * keeps every byte written between begin() and close() as one printed job, so a run can read the
 * jobs back (getPrintedJobs).
 */
package com.cynovo.sirius.jni;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The built-in printer: open, begin a job, write bytes, close. Results below 0 are errors. */
public class PrinterInterface {

	/** Device state that open() reports: the printer is ready to take a job. */
	private static final byte STATE_READY_TO_PRINT = 0x0;
	/** Bad device descriptor, as the caller names -1 after open. */
	private static final int EBADF = -1;

	private static boolean sOpen = false;
	private static ByteArrayOutputStream sJob = null;
	private static final List<byte[]> sPrintedJobs = new ArrayList<byte[]>();

	/** Opens the device and puts its state into state[0]; 0 on success. */
	public static synchronized int open(byte[] state) {
		sOpen = true;
		state[0] = STATE_READY_TO_PRINT;
		return 0;
	}

	/** Starts a job on the open device. */
	public static synchronized int begin() {
		if (!sOpen) {
			return EBADF;
		}
		sJob = new ByteArrayOutputStream();
		return 0;
	}

	/** Writes the first length bytes of data (text or ESC commands); returns the count written. */
	public static synchronized int write(byte state, byte[] data, int length) {
		if (!sOpen || sJob == null) {
			return EBADF;
		}
		sJob.write(data, 0, length);
		return length;
	}

	/** Ends the job, if one was begun, and releases the device. */
	public static synchronized int close() {
		if (!sOpen) {
			return EBADF;
		}
		if (sJob != null) {
			sPrintedJobs.add(sJob.toByteArray());
			sJob = null;
		}
		sOpen = false;
		return 0;
	}

	/** The raw bytes of every job printed so far, oldest first. */
	public static synchronized List<byte[]> getPrintedJobs() {
		return Collections.unmodifiableList(new ArrayList<byte[]>(sPrintedJobs));
	}
}
