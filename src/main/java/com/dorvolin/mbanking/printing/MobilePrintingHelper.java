/*
 * Static helpers shared by the printing screens for Bluetooth and driver setup. They find a paired
 * printer and store its address, turn that address back into a device, test whether the device
 * accepts a connection, ask the user to switch Bluetooth on, and map a configured printer type
 * name to a driver. Any state is kept outside the class: the address goes through PairDao, and
 * each Bluetooth call uses the default adapter.
 */
package com.dorvolin.mbanking.printing;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.widget.Toast;

import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.db.dao.PairDao;
import com.dorvolin.mbanking.fragmentactivity.BaseFragmentActivity;
import com.dorvolin.mbanking.printing.cynovo.CynovoPrintingDriver;
import com.dorvolin.mbanking.printing.mobile2i.Mobile2iPrintingDriver;
import com.dorvolin.mbanking.printing.mw140bt.MW140BTPrintingDriver;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.UUID;

public class MobilePrintingHelper {

	/**
	 * Request code passed to startActivityForResult, so the activity's result handler can
	 * recognise the reply to the enable-Bluetooth prompt.
	 */
	public static final int REQUEST_CODE_ENABLE_BLUETOOTH = 1;

	/** The standard Serial Port Profile service that a Bluetooth printer offers. */
	public static final UUID SERIAL_PORT_PROFILE_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private static final String PRINTER_TYPE_MW140BT = "MW-140BT";
	private static final String PRINTER_TYPE_MOBILE2I = "MOBILE2I";
	private static final String PRINTER_TYPE_CYNOVO = "CYNOVO";

	/**
	 * Selects the paired MW-140BT printer (found by its name): its address is kept under
	 * selected_mobile_printer_mac_address, where the printing screens read it.
	 */
	public static void discoverMobilePrinters(PairDao pairDao) {
		// Each bonded device is checked and each match is persisted under the same key, so with
		// two matching printers the one iterated last is kept.
		for (BluetoothDevice device : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
			// Names are upper-cased first, so a device named "mw-140bt-01" matches the prefix as
			// well.
			if (device.getName() != null && device.getName().toUpperCase().startsWith(PRINTER_TYPE_MW140BT)) {
				pairDao.persistPair(AppConstants.SELECTED_MOBILE_PRINTER_MAC_ADDRESS, device.getAddress());
			}
		}
	}

	/**
	 * The address must be a valid Bluetooth address; Android's getRemoteDevice throws
	 * IllegalArgumentException otherwise, and isBluetoothPrinterReachable does not catch that.
	 */
	public static BluetoothDevice getMobilePrinterDevice(String selectedPrinterMacAddress) {
		BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice mobilePrinterDevice = btAdapter
				.getRemoteDevice(selectedPrinterMacAddress);
		return mobilePrinterDevice;
	}

	/**
	 * Reachable means a socket could be opened and connected; the socket is closed again in every
	 * case, so this is a probe and not a connection to reuse.
	 */
	public static boolean isBluetoothPrinterReachable(String selectedPrinterMacAddress) {

		BluetoothDevice mobilePrinterDevice = getMobilePrinterDevice(selectedPrinterMacAddress);
		BluetoothSocket btSocket = null;
		try {
			try {
				// Reflection targets RFCOMM channel 1 directly; if that fails, the standard Serial
				// Port Profile service record is looked up instead.
				Method m = mobilePrinterDevice.getClass().getMethod("createRfcommSocket", int.class);
				btSocket = (BluetoothSocket) m.invoke(mobilePrinterDevice, 1);
			} catch (Exception e) {
				e.printStackTrace();
				System.err
						.println("Could not invoke createRfcommSocket by reflection, trying to connect the classic way");
				// If this fallback throws IOException, the outer catch turns it into false.
				btSocket = mobilePrinterDevice.createRfcommSocketToServiceRecord(SERIAL_PORT_PROFILE_UUID);
			}
			// Blocks until the connection succeeds or fails; a failure surfaces as IOException and
			// yields false.
			btSocket.connect();
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			if (btSocket != null) {
				try {
					btSocket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Does nothing when Bluetooth is already on; otherwise the system prompt starts and the
	 * outcome comes back later to the activity's result handler.
	 */
	public static void enableBluetooth(BaseFragmentActivity activity) {
		BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		if (btAdapter == null) {
			Toast.makeText(activity, "Sorry, your device does not support bluetooth",
					Toast.LENGTH_LONG).show();
		} else {
			if (!btAdapter.isEnabled()) {
				Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				activity.startActivityForResult(enableBtIntent, REQUEST_CODE_ENABLE_BLUETOOTH);
			}
		}
	}

	/**
	 * A device without a Bluetooth adapter counts as not enabled.
	 */
	public static boolean isBluetoothEnabled() {
		BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		if (btAdapter == null) {
			return false;
		} else {
			if (!btAdapter.isEnabled()) {
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * Matching ignores case and the constant is the receiver, so "cynovo" selects the Cynovo
	 * driver, while null or an unknown name returns null, which callers must handle.
	 */
	public static IMobilePrintingDriver getConfiguredPrintingDriver(String printerDriverName) {
		IMobilePrintingDriver driver = null;
		if (PRINTER_TYPE_MW140BT.equalsIgnoreCase(printerDriverName)) {
			driver = new MW140BTPrintingDriver();
		} else if (PRINTER_TYPE_MOBILE2I.equalsIgnoreCase(printerDriverName)) {
			driver = new Mobile2iPrintingDriver();
		} else if (PRINTER_TYPE_CYNOVO.equalsIgnoreCase(printerDriverName)) {
			driver = new CynovoPrintingDriver();
		}
		return driver;
	}

}
