/*
 * Wraps a 32-byte status reply read from the printer and answers questions about it by reading
 * fixed byte positions. The constructor accepts only arrays of STATUS_LENGTH bytes whose byte at
 * POS_BROTHER_CODE equals VALUE_BROTHER_CODE, so every query can index the array without further
 * length checks. Error queries test single bits in the two error bytes. The ready checks compare
 * the media kind, length and width bytes with expected values. getErrorMsg and getReadyToPrintMsg
 * turn those checks into text, reporting only the first condition found.
 */
package com.dorvolin.mbanking.printing.mw140bt;

public class PrinterStatus {
	/**
	 * Size of the reply; getPrinterStatus in the task reads exactly this many bytes.
	 */
	public static final int STATUS_LENGTH = 32;

	/**
	 * Offsets into the status array; each query reads the byte at one of these.
	 */
	private static final byte POS_BROTHER_CODE = 0x02;

	private static final byte POS_SERIES_CODE = 0x03;

	private static final byte POS_MODEL_CODE = 0x04;

	private static final byte POS_COUNTRY_CODE = 0x05;

	private static final byte POS_MEDIA_WIDTH = 0x0A;

	private static final byte POS_MEDIA_KIND = 0x0B;

	private static final byte POS_ERR_1 = 0x08;

	private static final byte POS_ERR_2 = 0x09;

	private static final byte POS_STATUS_KIND = 0x12;

	private static final byte POS_MEDIA_LENGTH = 0x11;

	private static final byte POS_PHASE_KIND = 0x13;

	private static final byte POS_NOTICE_NO = 0x16;

	private static final byte POS_HEAD_MARK = 0x00;

	private static final byte POS_SIZE = 0x01;

	/**
	 * Expected byte values compared against the positions above; VALUE_MEDIA_LENGTH and
	 * VALUE_MEDIA_WIDTH are the only media sizes isReadyToPrint accepts.
	 */
	private static final byte VALUE_BROTHER_CODE = 0x42;

	private static final byte VALUE_SERIES_CODE_GENERAL_PRINTER = 0x32;

	private static final byte VALUE_MODEL_CODE_MW140BT = 0x33;

	private static final byte VALUE_COUNTRY_CODE_US = 0x30;

	private static final byte VALUE_MEDIA_WIDTH = 0x4A;

	private static final byte VALUE_MEDIA_KIND_CUT_LABEL_2BLOCKS = 0x05;

	private static final byte VALUE_MEDIA_KIND_CUT_LABEL_4BLOCKS = 0x04;

	private static final byte VALUE_MEDIA_KIND_LABEL = 0x03;

	private static final byte VALUE_MEDIA_KIND_MANIFOLD_PAPER = 0x08;

	private static final byte VALUE_MEDIA_KIND_THERMAL_PAPER = 0x01;

	private static final byte VALUE_MEDIA_KIND_WRONG_DIRECTION = 0x0F;

	private static final byte VALUE_MEDIA_KIND_NONE = 0x00;

	private static final byte VALUE_MEDIA_LENGTH = 0x69;

	private static final byte VALUE_STATUS_KIND_REPLY = 0x00;

	private static final byte VALUE_STATUS_KIND_PRINT_COMPLETE = 0x01;

	private static final byte VALUE_STATUS_KIND_ERR = 0x02;

	private static final byte VALUE_STATUS_KIND_NOTICE = 0x05;

	private static final byte VALUE_STATUS_KIND_PHASE_CHANGE = 0x06;

	private static final byte VALUE_PHASE_KIND_NORMAL = 0x01;

	private static final byte VALUE_PHASE_KIND_EDIT = 0x00;

	private static final byte VALUE_NOTICE_NO_BATTERY_WEAK = 0x05;

	private static final byte VALUE_HEAD_MARK = (byte) 0x80;

	private static final byte VALUE_SIZE = 0x20;

	/**
	 * Kept by reference from the constructor, not copied, so later changes to the caller's array
	 * show through.
	 */
	private byte[] status;

	/**
	 * A null array throws NullPointerException at the length check.
	 */
	public PrinterStatus(byte[] status) throws IllegalArgumentException {
		if (status.length != STATUS_LENGTH) {
			throw new IllegalArgumentException("Wrong number of bytes: " + status.length);
		}
		if (status[POS_BROTHER_CODE] != VALUE_BROTHER_CODE) {
			throw new IllegalArgumentException("Brother code not found");
		}
		this.status = status;
	}

	/**
	 * Checks run in a fixed priority and the first match wins; with error byte 1 equal to 0x48,
	 * both the 0x08 and 0x40 bits are set, yet only "Battery is empty" is returned.
	 */
	public String getErrorMsg() {
		String errMsg = "No error";
		if (this.hasEmptyBattery()) {
			errMsg = "Battery is empty";
		}
		else if (this.hasHighTemperature()) {
			errMsg = "Temperature is too high";
		}
		else if (this.hasHighVoltageAdapter()) {
			errMsg = "Wrong voltage adapter";
		}
		else if (this.hasNoPaper()) {
			errMsg = "No paper";
		}
		else if (this.hasNoPaperCassette()) {
			errMsg = "No paper cassette";
		}
		else if (this.hasPaperCassetteChange()) {
			errMsg = "Paper cassette changed";
		}
		else if (this.hasPaperJam()) {
			errMsg = "Paper jam";
		}
		else if (this.hasProgramError()) {
			errMsg = "Programm error";
		}
		else if (this.hasSystemError()) {
			errMsg = "System error";
		}
		return errMsg;
	}

	/**
	 * Uses the same three tests as isReadyToPrint, in the same order. Bytes are concatenated as
	 * signed Java bytes, so a length byte of 0x8C prints as -116.
	 */
	public String getReadyToPrintMsg() {
		String msg = "Ready to print";
		if (status[POS_MEDIA_KIND] == VALUE_MEDIA_KIND_NONE) {
			msg = "No paper";
		}
		else if (status[POS_MEDIA_LENGTH] != VALUE_MEDIA_LENGTH) {
			msg = "Wrong media length: " + status[POS_MEDIA_LENGTH];
		}
		else if (status[POS_MEDIA_WIDTH] != VALUE_MEDIA_WIDTH) {
			msg = "Wrong media width: " + status[POS_MEDIA_WIDTH];
		}
		return msg;
	}

	public boolean hasEmptyBattery() {
		// The byte is promoted to int before masking, so a set mask bit always gives a positive
		// result, even when the byte itself is negative.
		return (status[POS_ERR_1] & 0x08) > 0;
	}

	public boolean hasHighTemperature() {
		return (status[POS_ERR_2] & 0x20) > 0;
	}

	public boolean hasHighVoltageAdapter() {
		return (status[POS_ERR_1] & 0x40) > 0;
	}

	public boolean hasNoPaper() {
		return (status[POS_ERR_2] & 0x40) > 0;
	}

	public boolean hasNoPaperCassette() {
		return (status[POS_ERR_1] & 0x01) > 0;
	}

	public boolean hasPaperCassetteChange() {
		return (status[POS_ERR_2] & 0x01) > 0;
	}

	public boolean hasPaperJam() {
		return (status[POS_ERR_1] & 0x04) > 0;
	}

	public boolean hasProgramError() {
		// Either of two bits in error byte 2 counts as a program error.
		return (status[POS_ERR_2] & 0x02) > 0 || (status[POS_ERR_2] & 0x08) > 0;
	}

	public boolean hasSystemError() {
		// Works for the sign bit too: 0x80 is -128 as a byte and promotes to 0xFFFFFF80; masking
		// with 0x80 leaves 128, which is greater than zero.
		return (status[POS_ERR_2] & 0x80) > 0;
	}

	public boolean isErrorStatus() {
		return status[POS_STATUS_KIND] == VALUE_STATUS_KIND_ERR;
	}

	public boolean isReadyToPrint() {
		// All three must hold; a missing media kind alone makes the printer not ready.
		return status[POS_MEDIA_KIND] != VALUE_MEDIA_KIND_NONE && status[POS_MEDIA_LENGTH] == VALUE_MEDIA_LENGTH
		        && status[POS_MEDIA_WIDTH] == VALUE_MEDIA_WIDTH;
	}

	public boolean isReplyStatus() {
		return status[POS_STATUS_KIND] == VALUE_STATUS_KIND_REPLY;
	}

	public boolean isValidStatus() {
		// Stricter than the constructor, which checks only the byte at POS_BROTHER_CODE; this also
		// checks the head mark, size, series and model bytes.
		return status[POS_HEAD_MARK] == VALUE_HEAD_MARK && status[POS_SIZE] == VALUE_SIZE
		        && status[POS_BROTHER_CODE] == VALUE_BROTHER_CODE && status[POS_SERIES_CODE] == VALUE_SERIES_CODE_GENERAL_PRINTER
		        && status[POS_MODEL_CODE] == VALUE_MODEL_CODE_MW140BT;
	}

}
