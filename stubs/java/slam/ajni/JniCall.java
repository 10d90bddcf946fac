/*
 * Stand-in for the mini POS vendor's native bridge slam.ajni.JniCall (a device JNI library no
 * registry serves). Written from its caller, src/main/java/slam/ajni/AJniMethod.java; it loads no
 * native library. It plays a terminal of factory code 0x02 with a thermal printer, audio, LEDs and
 * buzzer; it has no battery reading, PSAM, SIM, RFID, magnetic, modem, keypad, PS/2 or data-flash
 * device, and those calls answer -1. What it was asked to do is kept (getLog), and each printed
 * job's text (GBK, one line per font_print call) is kept when printing starts (getPrintedJobs).
 */
package slam.ajni;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Native calls of the terminal. Results: 1 (or the printer's 0) for done, -1 for failed. */
public class JniCall {

	private static final byte FACTORY_CODE = 0x02;
	private static final byte PRINT_BLANK_LINE = 0;
	private static final byte PRINT_STRING = 1;
	private static final Charset GBK = Charset.forName("GBK");

	private static final List<String> sLog = new ArrayList<String>();
	private static final List<String> sPrintedJobs = new ArrayList<String>();
	private static StringBuilder sPrinterBuffer = new StringBuilder();

	private static synchronized int log(String call, int result) {
		sLog.add(call);
		return result;
	}

	private static synchronized void queue(String text) {
		sPrinterBuffer.append(text);
	}

	/** Every call made, oldest first. */
	public static synchronized List<String> getLog() {
		return Collections.unmodifiableList(new ArrayList<String>(sLog));
	}

	/** The text of every job printed, oldest first. */
	public static synchronized List<String> getPrintedJobs() {
		return Collections.unmodifiableList(new ArrayList<String>(sPrintedJobs));
	}

	public int Mini_Init() { return log("Mini_Init", 1); }
	public int Mini_release() { return log("Mini_release", 1); }
	public int Mini_log_switch(byte log_sw) { return log("Mini_log_switch " + log_sw, 1); }
	public int Mini_wait_timeout_set(int wait_timeout) { return log("Mini_wait_timeout_set " + wait_timeout, 1); }

	public int Mini_manufacturers_get(byte[] szInformations) {
		szInformations[0] = FACTORY_CODE;
		return log("Mini_manufacturers_get", 1);
	}

	public int Mini_version_get(byte type, byte[] szVersion) {
		byte[] version = "STAND-IN 1.0".getBytes(GBK);
		System.arraycopy(version, 0, szVersion, 0, Math.min(version.length, szVersion.length));
		return log("Mini_version_get " + type, 1);
	}

	public int Mini_battery_detect(byte[] szBatType, short[] szBatVoltage) { return -1; }
	public int Mini_battery_update(byte szBatType, short szBatVoltage) { return -1; }
	public int Mini_buzzer_switch(byte buzzer_sw) { return log("Mini_buzzer_switch " + buzzer_sw, 1); }
	public int Mini_led_switch(byte type, byte command) { return log("Mini_led_switch " + type + " " + command, 1); }

	public byte Mini_psam_Detect() { return (byte) log("Mini_psam_Detect", -1); }
	public int Mini_psam_slotidx_sel(byte bySlotIdx) { return log("Mini_psam_slotidx_sel " + bySlotIdx, -1); }
	public byte Mini_psam_apdu(byte[] pbyUserData, char wDataLen, byte byICCardNo, byte[] pbyOutData, char[] pwOutDataLen) { return (byte) log("Mini_psam_apdu", -1); }
	public byte Mini_psam_information_get(Psam_information_cls info, byte byICCardNo, byte[] pbySSID, byte[] pbyCardState) { return (byte) log("Mini_psam_information_get", -1); }
	public byte Mini_psam_des_encrypt(byte[] pbyCryptData, byte byLength, byte byICCardNo, byte[] pbyCardState, byte byAlgorithmMode, byte[] pbyResp) { return (byte) log("Mini_psam_des_encrypt", -1); }
	public byte Mini_psam_id_get(byte byDevNo, byte[] byDevID, byte[] byLocalID, byte[] byDate) { return (byte) log("Mini_psam_id_get", -1); }
	public byte Mini_psam_poweron_password_vef(byte[] pbyPin, byte bylen, byte[] pbyResp, byte byPinType, byte[] byKeyNum) { return (byte) log("Mini_psam_poweron_password_vef", -1); }
	public byte Mini_psam_poweron_password_modify(byte[] pbyOldPin, byte byOldLen, byte[] pbyNewPin, byte byNewLen, byte[] pbyResp, byte byPinType, byte[] byKeyNum) { return (byte) log("Mini_psam_poweron_password_modify", -1); }

	public byte Mini_sim_iccid_get(byte[] pbyICCID, byte[] pbyDataLen) { return (byte) log("Mini_sim_iccid_get", -1); }
	public byte Mini_sim_blank_check(byte byCardType, byte[] pbyRes, byte[] IMSI_2G, byte[] IMSI_2G_DataLen, byte[] IMSI_3G, byte[] IMSI_3G_DataLen) { return (byte) log("Mini_sim_blank_check", -1); }
	public byte Mini_sim_imsi_write(byte[] IMSI_2G, byte[] IMSI_3G) { return (byte) log("Mini_sim_imsi_write", -1); }
	public int Mini_sim_smsc_write(byte[] bySMSC, byte byCardType) { return log("Mini_sim_smsc_write", -1); }
	public int Mini_sim_info_write(byte byType, byte byRecord_ID, byte byDataLen, byte[] byDataBuf, byte byCardType) { return log("Mini_sim_info_write", -1); }
	public int Mini_sim_info_read(byte byType, byte byRecord_ID, byte[] byDataLen, byte[] byDataBuf, byte byCardType) { return log("Mini_sim_info_read", -1); }

	/** 0: the printer is ready. */
	public int Mini_printer_status_get() { return log("Mini_printer_status_get", 0); }

	/** The print settings; byte 3 is the font size of the lines that follow. */
	public int Mini_printer_parameter_set(byte[] szPrinterData) { return log("Mini_printer_parameter_set font-size=" + szPrinterData[3], 1); }

	/** Queues a blank line (type 0) or the given GBK text (type 1) as one line. */
	public int Mini_printer_font_print(byte inputlen, byte[] pszInfo) {
		if (inputlen == PRINT_BLANK_LINE) {
			queue("\n");
		} else if (inputlen == PRINT_STRING && pszInfo != null) {
			queue(new String(pszInfo, GBK) + "\n");
		} else {
			return log("Mini_printer_font_print " + inputlen, -1);
		}
		return log("Mini_printer_font_print " + inputlen, 1);
	}

	public int Mini_printer_bmp_print(short nwidth, short nHeith, byte[] pbyPrintContent, byte direction, byte left_space) {
		queue("[bitmap " + nwidth + "x" + nHeith + "]\n");
		return log("Mini_printer_bmp_print", 1);
	}

	/** Prints what was queued, as one job. */
	public int Mini_printer_start() {
		synchronized (JniCall.class) {
			sPrintedJobs.add(sPrinterBuffer.toString());
			sPrinterBuffer = new StringBuilder();
		}
		return log("Mini_printer_start", 1);
	}

	/** Drops what was queued. */
	public int Mini_printer_stop() {
		synchronized (JniCall.class) {
			sPrinterBuffer = new StringBuilder();
		}
		return log("Mini_printer_stop", 1);
	}

	public int Mini_printer_density_set(byte density) { return log("Mini_printer_density_set " + density, 1); }
	public byte Mini_printer_IsPaperExist() { return (byte) log("Mini_printer_IsPaperExist", 1); }

	public byte Mini_printer_IsPrintOver(byte[] byOvered) {
		byOvered[0] = 1;
		return (byte) log("Mini_printer_IsPrintOver", 1);
	}

	public byte Mini_printer_TempDet(int[] nThreshold) { return (byte) log("Mini_printer_TempDet", 1); }

	public int Mini_rfid_search(byte mode, byte[] pbyCardType, byte[] pbySerialNo) { return log("Mini_rfid_search", -1); }
	public int Mini_rfid_send_apdu(byte[] szSendData, int wSendDataLen, byte[] szOutData, int[] pnOutDataLen) { return log("Mini_rfid_send_apdu", -1); }
	public int Mini_rfid_card_is_remove() { return log("Mini_rfid_card_is_remove", -1); }
	public int Mini_rfid_halt() { return log("Mini_rfid_halt", -1); }
	public int Mini_rfid_close() { return log("Mini_rfid_close", -1); }
	public int Mini_magnetic_swipe(byte[] szMagBuf, byte byTimeout) { return log("Mini_magnetic_swipe", -1); }

	public int Mini_modem_init() { return log("Mini_modem_init", -1); }
	public int Mini_modem_reset() { return log("Mini_modem_reset", -1); }
	public int Mini_modem_rec_data(byte[] buf, int[] len, byte times) { return log("Mini_modem_rec_data", -1); }
	public int Mini_modem_deinit() { return log("Mini_modem_deinit", -1); }

	public int Mini_key_get_key(byte byTimeout) { return log("Mini_key_get_key", -1); }
	public int Mini_key_keep_switch(byte byKeepType) { return log("Mini_key_keep_switch " + byKeepType, 1); }

	public int Mini_audio_init() { return log("Mini_audio_init", 1); }
	public int Mini_audio_switch(byte on_off) { return log("Mini_audio_switch " + on_off, 1); }
	public int Mini_audio_deinit() { return log("Mini_audio_deinit", 1); }

	public int Mini_camera_switch(byte byOnOff) { return log("Mini_camera_switch " + byOnOff, 1); }

	public int Mini_ps2_init(int baudrate, int bytesize, int stopbits, int parity) { return log("Mini_ps2_init", -1); }
	public int Mini_ps2_write(byte[] data, short size) { return log("Mini_ps2_write", -1); }
	public int Mini_ps2_read(byte[] data, short[] size, int timeout) { return log("Mini_ps2_read", -1); }
	public int Mini_ps2_read_exit() { return log("Mini_ps2_read_exit", -1); }
	public int Mini_ps2_deinit() { return log("Mini_ps2_deinit", -1); }
	public int Mini_dataflash_detect() { return log("Mini_dataflash_detect", -1); }
}
