/*
 * Wraps a native device library behind one semaphore, so that only one native call runs at a time,
 * and hands camera and picture work to a shared Common instance. Mini_Init runs a one-time setup:
 * native init, a manufacturer check, terminal-type detection from a version string, and audio on.
 * It then starts a background thread that polls the battery every 1.5 seconds through the same
 * semaphore-guarded wrappers. Mini_release signals that thread to stop, turns audio off, releases
 * the native library and clears the init flag, so Mini_Init can run again. Most public methods
 * take m_sem, make one native call, release it, and return -1 if interrupted while waiting; the
 * camera, picture and PS2 read methods do not take the semaphore.
 */
package slam.ajni;

import android.content.Context;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import scan.idcard.reg.Common;

public class AJniMethod {
	
	/**
	 * Every native call in this class goes through this one instance, whether or not the semaphore
	 * guards it.
	 */
	private JniCall m_jni;	
	
	/**
	 * Shared singleton that does the camera and picture work; its init argument and terminal type
	 * come from mType.
	 */
	private Common m_common;

	/**
	 * Holds a single permit, so calls from caller threads and from the battery thread run one at a
	 * time in native code. Each guarded wrapper releases the permit right after its one call.
	 */
	private Semaphore m_sem;

	/**
	 * Starts with zero permits, so the battery loop's timed wait keeps timing out. batteryDetExit
	 * adds one permit, which ends the loop at its next wait.
	 */
	private Semaphore mBatDetExit;

	/**
	 * Last battery type and voltage that both detect and update accepted; only the battery thread
	 * writes these fields.
	 */
	private byte mBatType;
	private short mBatVol;

	/**
	 * Set true only at the very end of a successful baseInit and cleared by Mini_release.
	 * Mini_Init checks it to skip setup that has already run.
	 */
	private boolean mInitok;

	/**
	 * Terminal type: 0 before any init, then 1 or 2 once baseInit has read the version. Camera
	 * init and camera play both use it.
	 */
	private int mType;

	/**
	 * Touches no hardware; Mini_Init has to succeed before the device wrappers are used.
	 */
	public AJniMethod() {
		m_jni = new JniCall();

		m_common = Common.getInstance();

		m_sem = new Semaphore(1);

		mBatDetExit = new Semaphore(0);

		mInitok = false;

		mType = 0;
	}

	/**
	 * Returns 1 on success or -1 on the first failed step. Any failure leaves mInitok false, so
	 * the next Mini_Init repeats the whole sequence. The first three native calls go straight to
	 * m_jni, while the audio calls go through the guarded wrappers.
	 */
	private int baseInit()
	{		
		int nRet = 0;
		byte factory;
		// One 128-byte buffer is reused: first for the manufacturer information, then overwritten
		// by the version string.
		byte[] szVersion = new byte[128];

		nRet = m_jni.Mini_Init();
		if (nRet != 1)
		{
			System.out.println(" AJni: Mini_Init res="+nRet);
			return -1;
		}

		nRet = m_jni.Mini_manufacturers_get(szVersion);
		if (nRet != 1)
		{
			System.out.println(" AJni: Mini_manufacturers_get res="+nRet);
			return -1;
		}

		// Only the first byte of the manufacturer data is checked; any value other than 0x02 fails
		// init.
		factory = szVersion[0];
		if(factory != 0x02)
		{
			System.out.println(" AJni: factory code="+factory);
			return -1;
		}

		// A version query that returns -1 does not fail init; it falls back to terminal type 1
		// instead.
		nRet = m_jni.Mini_version_get((byte) 5, szVersion);

		if(nRet == -1) {
			mType = 1;
			System.out.println(" AJni: get terminal type failed");
		} else {
			// The whole 128-byte buffer is decoded with the platform default charset, trailing
			// zero bytes included, and "M66" is searched for anywhere in it. For example, a
			// version text that contains "M66" gives mType 1, and any other text gives 2.
			if(new String(szVersion).indexOf("M66") != -1){
				mType = 1;
			}else{
				mType = 2;
			}
			System.out.println(" AJni: terminal type="+mType);
		}

		// The results of the audio init and audio switch are ignored, so init still succeeds if
		// either fails.
		Mini_audio_init();

		Mini_audio_switch((byte)1);

		mInitok = true;

		return 1;
	}
	
	/**
	 * Starts a new anonymous thread on each call. The thread loops until it takes an exit permit
	 * or is interrupted.
	 */
	private void batteryDetStart() 
	{
		new Thread() {
			public void run()
			{
				int nRet = 0;
				// Two-element arrays are handed to the native call, but only element 0 is read
				// back.
				byte[] pwr_type = new byte[2];
				short[] pwr_vol = new short[2];
				try
				{
					// drain any exit signals left over from a previous run
					while(mBatDetExit.tryAcquire(0, TimeUnit.MILLISECONDS));

					System.out.println(" AJni: battery detect proc running...");

					// A timed tryAcquire returns false after 1500 ms with no permit, so a poll
					// runs about every 1.5 seconds plus the time the calls take. It returns true
					// once batteryDetExit has released a permit, and it consumes that permit.
					while (!mBatDetExit.tryAcquire(1500, TimeUnit.MILLISECONDS)) 
					{
						// Goes through the guarded wrapper, so each poll waits its turn on m_sem
						// alongside callers' device calls.
						nRet = Mini_battery_detect(pwr_type, pwr_vol);
						if (nRet == 1) 
						{
							// The detected values are passed back to the native update; the fields
							// are cached only when detect and update both return 1.
							nRet = Mini_battery_update(pwr_type[0], pwr_vol[0]);
							if (nRet == 1) 
							{
								mBatType = pwr_type[0];
								mBatVol = pwr_vol[0];
							}
						}
					}

					System.out.println(" AJni: battery detect proc exit...");
				} 
				catch (InterruptedException ex) 
				{
					// An interrupt ends the thread without printing the exit message.
					return;
				} 
			}
		}
		.start();
	}
	
	private void batteryDetExit() 
	{
		// Returns without waiting for the thread. A poll already under way finishes before the
		// thread reaches its next tryAcquire and sees the permit.
		mBatDetExit.release();
	}
	
	/* Mini_Init */
	public int Mini_Init()
	{
		// Repeated calls after a successful init return 1 at once and start no second battery
		// thread.
		if(mInitok)
		{
			return 1;
		}
		else
		{
			int nRet = baseInit();
			// On failure the battery thread is not started, so no thread polls a library that is
			// not set up.
			if (nRet == -1)
			{
				return -1;
			}

			batteryDetStart();
		}
				
		return 1;
	}
	
	/* Mini_release */
	public int Mini_release()
	{
		// Releasing when not initialized is a no-op that reports success.
		if(!mInitok)
		{
			return 1;
		}

		try
		{
			// The battery thread is signalled first, then audio is switched off and deinitialised,
			// and then the native library is released under the semaphore. The audio results are
			// overwritten, so only the native release result is returned.
			batteryDetExit();
			int nRet = Mini_audio_switch((byte)0);
			nRet = Mini_audio_deinit();
			m_sem.acquire();
			nRet = m_jni.Mini_release();
			m_sem.release();
			// Cleared whatever value the native release returned. If the wait on m_sem is
			// interrupted, -1 is returned with the flag still true, even though the battery thread
			// has already been signalled.
			mInitok = false;
			return nRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}
	
	/* Mini_log_switch */
	public int Mini_log_switch(byte log_sw)
	{
		// The same shape as most methods below: take the single permit, make one native call,
		// release the permit, and pass the native result back. Interruption while waiting returns
		// -1, the same value baseInit uses for failure.
		try
		{
			m_sem.acquire();
			int nRet = m_jni.Mini_log_switch(log_sw);
			m_sem.release();
			return nRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}
	
	/* Mini_wait_timeout_set */
	public int Mini_wait_timeout_set(int wait_timeout)
	{
		try
		{
			m_sem.acquire();
			int nRet = m_jni.Mini_wait_timeout_set(wait_timeout);
			m_sem.release();
			return nRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}
	
	/* Mini_manufacturers_get */
	public int Mini_manufacturers_get(byte[] szInformations)
	{		
		try
		{
			m_sem.acquire();
			int nRet = m_jni.Mini_manufacturers_get(szInformations);
			m_sem.release();
			return nRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}
	
	/* Mini_version_get */
	public int Mini_version_get(byte type,byte[] szVersion)
	{
		try
		{
			m_sem.acquire();
			int nRet = m_jni.Mini_version_get(type,szVersion);
			m_sem.release();
			return nRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}
	
	/* Mini_battery_detect */
	public int Mini_battery_detect(byte[] szBatType,short[] szBatVoltage)
	{
		try
		{
			m_sem.acquire();
			int nRet = m_jni.Mini_battery_detect(szBatType,szBatVoltage);
			m_sem.release();
			return nRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}
	
	/* Mini_battery_update */
	public int Mini_battery_update(byte szBatType,short szBatVoltage)
	{
		try
		{
			m_sem.acquire();
			int nRet = m_jni.Mini_battery_update(szBatType,szBatVoltage);
			m_sem.release();
			return nRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}
	
	/* Mini_buzzer_switch */
	public int Mini_buzzer_switch(byte buzzer_sw)
	{
		try
		{
			m_sem.acquire();
			int nRet = m_jni.Mini_buzzer_switch(buzzer_sw);
			m_sem.release();
			return nRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}
	
	/* Mini_led_switch */
	public int Mini_led_switch(byte type,byte command)
	{
		try
		{
			m_sem.acquire();
			int nRet = m_jni.Mini_led_switch(type,command);
			m_sem.release();
			return nRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}

	/* SAM */
	public byte Mini_psam_Detect()
	{
		try
		{
			// Returns a byte rather than an int; an interrupted wait gives (byte) -1.
			m_sem.acquire();
			byte byRet = m_jni.Mini_psam_Detect();
			m_sem.release();
			return byRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}
	
	/* Mini_psam_slotidx_sel */
	public int Mini_psam_slotidx_sel(byte bySlotIdx)
	{
		try
		{
			m_sem.acquire();
			int nRet = m_jni.Mini_psam_slotidx_sel(bySlotIdx);
			m_sem.release();
			return nRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}
	
	/* Mini_psam_apdu */
	public byte Mini_psam_apdu(byte[] pbyUserData, char wDataLen,byte byICCardNo, byte[]pbyOutData, char[] pwOutDataLen)
	{
		try
		{
			// Lengths are passed as Java char, an unsigned 16-bit value. The arrays go to the
			// native call as given, with no length check here.
			m_sem.acquire();
			byte byRet= m_jni.Mini_psam_apdu(pbyUserData, wDataLen,byICCardNo, pbyOutData,pwOutDataLen);
			m_sem.release();
			return byRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}
	
	/* Mini_psam_information_get */
	public byte Mini_psam_information_get(Psam_information_cls info,byte byICCardNo,byte[] pbySSID, byte[] pbyCardState)
	{
		try
		{
			m_sem.acquire();
			byte byRet= m_jni.Mini_psam_information_get(info, byICCardNo, pbySSID, pbyCardState);
			m_sem.release();
			return byRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}
	
	/* Mini_psam_des_encrypt */
	public byte Mini_psam_des_encrypt(byte[] pbyCryptData,byte byLength,byte byICCardNo,byte[] pbyCardState,byte byAlgorithmMode,byte[] pbyResp)
	{
		try
		{
			m_sem.acquire();
			byte byRet= m_jni.Mini_psam_des_encrypt(pbyCryptData, byLength,byICCardNo, pbyCardState,byAlgorithmMode, pbyResp);
			m_sem.release();
			return byRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}
	
	/* Mini_psam_id_get */
	public byte Mini_psam_id_get(byte byDevNo,byte[] byDevID, byte[]byLocalID, byte[] byDate)
	{
		try
		{
			m_sem.acquire();
			byte byRet= m_jni.Mini_psam_id_get(byDevNo, byDevID, byLocalID,byDate);
			m_sem.release();
			return byRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}
	
	/* Mini_psam_poweron_password_vef */
	public byte Mini_psam_poweron_password_vef(byte[] pbyPin,byte bylen, byte[]pbyResp,byte byPinType,byte[] byKeyNum)
	{
		try
		{
			m_sem.acquire();
			// The PIN array and its separate length byte are forwarded unchanged; this wrapper
			// does not compare the length with the array size.
			byte byRet= m_jni.Mini_psam_poweron_password_vef(pbyPin, bylen,pbyResp,byPinType,byKeyNum);
			m_sem.release();
			return byRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}
	
	/* Mini_psam_poweron_password_modify */
	public byte Mini_psam_poweron_password_modify(byte[] pbyOldPin,byte byOldLen, byte[]pbyNewPin,byte byNewLen,byte[] pbyResp, byte byPinType,byte[] byKeyNum)
	{
		try
		{
			m_sem.acquire();
			byte byRet= m_jni.Mini_psam_poweron_password_modify(pbyOldPin, byOldLen,pbyNewPin,byNewLen,pbyResp,byPinType,byKeyNum);
			m_sem.release();
			return byRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}
	/* sim */
	public byte Mini_sim_iccid_get(byte[] pbyICCID,byte[]pbyDataLen)
	{
		try
		{
			m_sem.acquire();
			byte byRet= m_jni.Mini_sim_iccid_get(pbyICCID, pbyDataLen);
			m_sem.release();
			return byRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}
	
	/* Mini_sim_blank_check */
	public byte Mini_sim_blank_check(byte byCardType,byte[] pbyRes,byte[] IMSI_2G,byte[] IMSI_2G_DataLen,byte[] IMSI_3G,byte[] IMSI_3G_DataLen)
	{
		try
		{
			m_sem.acquire();
			// The type byte and all five arrays, including both length arrays, go to native code
			// unchanged.
			byte byRet= m_jni.Mini_sim_blank_check(byCardType,pbyRes, IMSI_2G,IMSI_2G_DataLen,IMSI_3G,IMSI_3G_DataLen);
			m_sem.release();
			return byRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}
	
	/* Mini_sim_imsi_write */
	public byte Mini_sim_imsi_write(byte[] IMSI_2G,byte[] IMSI_3G)
	{
		try
		{
			m_sem.acquire();
			byte byRet= m_jni.Mini_sim_imsi_write(IMSI_2G, IMSI_3G);
			m_sem.release();
			return byRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}
	
	/* Mini_sim_smsc_write */
	public int Mini_sim_smsc_write(byte[] bySMSC,byte byCardType)
	{
		try
		{
			m_sem.acquire();
			int nRet= m_jni.Mini_sim_smsc_write(bySMSC, byCardType);
			m_sem.release();
			return nRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}
	
	/* Mini_sim_info_write */
	public int Mini_sim_info_write(byte byType, byte byRecord_ID, byte byDataLen, byte[] byDataBuf,byte byCardType)
	{
		try
		{
			m_sem.acquire();
			int nRet= m_jni.Mini_sim_info_write(byType, byRecord_ID, byDataLen, byDataBuf, byCardType);
			m_sem.release();
			return nRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}
	
	/* Mini_sim_info_read */
	public int Mini_sim_info_read(byte byType, byte byRecord_ID, byte[] byDataLen, byte[] byDataBuf,byte byCardType)
	{
		try
		{
			m_sem.acquire();
			int nRet= m_jni.Mini_sim_info_read(byType, byRecord_ID, byDataLen, byDataBuf, byCardType);
			m_sem.release();
			return nRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}
	
	/* 热敏打印机 */
	public int Mini_printer_status_get()
	{
		try
		{
			m_sem.acquire();
			// The native status code is returned as it is; apart from -1 on interruption, this
			// wrapper gives no meaning to any value.
			int nRet= m_jni.Mini_printer_status_get();
			m_sem.release();
			return nRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}
	
	/* Mini_printer_parameter_set */
	public int Mini_printer_parameter_set(byte[] szPrinterData)
	{
		try
		{
			m_sem.acquire();
			int nRet= m_jni.Mini_printer_parameter_set(szPrinterData);
			m_sem.release();
			return nRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}
	
	/* Mini_printer_font_print */
	public int Mini_printer_font_print(byte inputlen,byte[] pszInfo)
	{
		try
		{
			m_sem.acquire();
			int nRet= m_jni.Mini_printer_font_print(inputlen,pszInfo);
			m_sem.release();
			return nRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}
	
	/* Mini_printer_bmp_print */
	public int Mini_printer_bmp_print(short nwidth,short nHeith,byte[] pbyPrintContent,byte direction,byte left_space)
	{
		try
		{
			m_sem.acquire();
			// Width and height are passed as shorts, so values above 32767 cannot be expressed
			// through this signature.
			int nRet= m_jni.Mini_printer_bmp_print(nwidth, nHeith, pbyPrintContent,direction,left_space);
			m_sem.release();
			return nRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}
	
	/* Mini_printer_start */
	public int Mini_printer_start()
	{
		try
		{
			m_sem.acquire();
			int nRet= m_jni.Mini_printer_start();
			m_sem.release();
			return nRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}
	
	/* Mini_printer_stop */
	public int Mini_printer_stop()
	{
		try
		{
			m_sem.acquire();
			int nRet= m_jni.Mini_printer_stop();
			m_sem.release();
			return nRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}
	
	/* Mini_printer_density_set */
	public int Mini_printer_density_set(byte density)
	{
		try
		{
			m_sem.acquire();
			int nRet= m_jni.Mini_printer_density_set(density);
			m_sem.release();
			return nRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}
	
	/* 检测打印纸是否存在 */
	public byte Mini_printer_IsPaperExist()
	{
		try
		{
			m_sem.acquire();
			// The byte returned by native code is passed through; interruption yields (byte) -1.
			byte byRet= m_jni.Mini_printer_IsPaperExist();
			m_sem.release();
			return byRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}
	
	/* 检测打印是否结束 */
	public byte Mini_printer_IsPrintOver(byte[] byOvered)
	{
		try
		{
			m_sem.acquire();
			byte byRet= m_jni.Mini_printer_IsPrintOver(byOvered);
			m_sem.release();
			return byRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}
	
	/* 检测打印头的温度 */
	public byte Mini_printer_TempDet(int[] nThreshold)
	{
		try
		{
			m_sem.acquire();
			byte byRet= m_jni.Mini_printer_TempDet(nThreshold);
			m_sem.release();
			return byRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}
	
	/* 射频卡 */
	/* Mini_rfid_search */
	public int Mini_rfid_search(byte mode,byte[] pbyCardType,byte[] pbySerialNo)
	{
		try
		{
			m_sem.acquire();
			// The mode byte and both output arrays go to native code unchanged.
			int nRet= m_jni.Mini_rfid_search(mode, pbyCardType, pbySerialNo);
			m_sem.release();
			return nRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}
	
	/* Mini_rfid_send_apdu */
	public int Mini_rfid_send_apdu(byte[] szSendData,int wSendDataLen,byte[] szOutData,int[] pnOutDataLen)
	{
		try
		{
			m_sem.acquire();
			int nRet= m_jni.Mini_rfid_send_apdu(szSendData, wSendDataLen, szOutData, pnOutDataLen);
			m_sem.release();
			return nRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}
	
	/* Mini_rfid_card_is_remove */
	public int Mini_rfid_card_is_remove()
	{
		try
		{
			m_sem.acquire();
			int nRet= m_jni.Mini_rfid_card_is_remove();
			m_sem.release();
			return nRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}
	
	/* Mini_rfid_halt */
	public int Mini_rfid_halt()
	{
		try
		{
			m_sem.acquire();
			int nRet= m_jni.Mini_rfid_halt();
			m_sem.release();
			return nRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}
	
	/* Mini_rfid_close */
	public int Mini_rfid_close()
	{
		try
		{
			m_sem.acquire();
			int nRet= m_jni.Mini_rfid_close();
			m_sem.release();
			return nRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}
	
	/* Mini_magnetic_swipe */
	public int Mini_magnetic_swipe(byte[] szMagBuf,byte byTimeout)
	{
		try
		{
			m_sem.acquire();
			// The timeout is a byte, so it is limited to the range of a signed byte.
			int nRet= m_jni.Mini_magnetic_swipe(szMagBuf, byTimeout);
			m_sem.release();
			return nRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}
	
	/* 猫 */
	public int Mini_modem_init()
	{
		try
		{
			m_sem.acquire();
			int nRet= m_jni.Mini_modem_init();
			m_sem.release();
			return nRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}
	
	/* Mini_modem_reset */
	public int Mini_modem_reset()
	{
		try
		{
			m_sem.acquire();
			int nRet= m_jni.Mini_modem_reset();
			m_sem.release();
			return nRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}
	
	/* Mini_modem_rec_data */
	public int Mini_modem_rec_data(byte[] buf,int[] len,byte times)
	{
		try
		{
			m_sem.acquire();
			int nRet= m_jni.Mini_modem_rec_data(buf,len,times);
			m_sem.release();
			return nRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}
	
	/* Mini_modem_deinit */
	public int Mini_modem_deinit()
	{
		try
		{
			m_sem.acquire();
			int nRet= m_jni.Mini_modem_deinit();
			m_sem.release();
			return nRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}
	
	/* 按键 */
	/* Mini_key_get_key */
	public int Mini_key_get_key(byte byTimeout)
	{
		try
		{			
			m_sem.acquire();
			// Holds m_sem for the whole native call, including any wait for a key up to byTimeout.
			// Every other guarded call, including the battery poll, waits until it returns.
			int iRet = m_jni.Mini_key_get_key(byTimeout);
			m_sem.release();
			return iRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}
	
	/* Mini_key_keep_switch */
	public int Mini_key_keep_switch(byte byKeepType)
	{
		int iRet;
		try
		{
			m_sem.acquire();
			iRet = m_jni.Mini_key_keep_switch(byKeepType);
			m_sem.release();
			return iRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}
	
	/* 音频 */
	/* Mini_audio_init */
	public int Mini_audio_init()
	{
		try
		{			
			m_sem.acquire();
			int iRet = m_jni.Mini_audio_init();
			m_sem.release();
			return iRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}
	
	/* Mini_audio_switch */
	public int Mini_audio_switch(byte on_off)
	{
		int iRet;
		try
		{
			m_sem.acquire();
			iRet = m_jni.Mini_audio_switch(on_off);
			m_sem.release();
			return iRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}
	
	/* Mini_audio_deinit */
	public int Mini_audio_deinit()
	{
		try
		{			
			m_sem.acquire();
			int iRet = m_jni.Mini_audio_deinit();
			m_sem.release();
			return iRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}
	
	/* 摄像头 */
	/* Mini_camera_init */
	public void Mini_camera_init(Context context)
	{
		// Passes 80 when mType is 1 and 50 otherwise. mType is still 0 if Mini_Init has not
		// succeeded, so in that case the value is 50.
		m_common.init(context, (mType == 1) ? (80) : (50));
	}	
	
	/* Mini_camera_deinit */
	public void Mini_camera_deinit()
	{
		m_common.deinit();
	}

	/* Mini_camera_set_tip_info */	
	public void Mini_camera_set_tip_info(String strTipInfo, int nFontSize, int nFontColor)
	{
		m_common.setTipInfo(strTipInfo, nFontSize, nFontColor);
	}
	
	public void Mini_camera_set_tip_info(String strTipInfo)
	{
		m_common.setTipInfo(strTipInfo);
	}
	
	public void Mini_camera_set_exit_info(String strExitInfo, int nFontSize, int nFontColor)
	{
		m_common.setExitInfo(strExitInfo, nFontSize, nFontColor);
	}
	
	public void Mini_camera_set_exit_info(String strExitInfo)
	{
		m_common.setExitInfo(strExitInfo);
	}
	
	/* Mini_camera_set_takeagain_info */
	public void Mini_camera_set_takeagain_info(String strTakeAgainInfo, int nFontSize, int nFontColor)
	{
		m_common.setTakeAgainInfo(strTakeAgainInfo, nFontSize, nFontColor);
	}
	
	/* Mini_camera_set_takeok_info */
	public void Mini_camera_set_takeok_info(String strTakeOkInfo, int nFontSize, int nFontColor)
	{
		m_common.setTakeOkInfo(strTakeOkInfo, nFontSize, nFontColor);
	}
	
	/* Mini_camera_set_flash_mode */
	public void Mini_camera_set_flash_mode(int flashMode)
	{
		m_common.setFlashMode(flashMode);	
	}
	
	/* Mini_camera_set_focus_mode */	
	public void Mini_camera_set_focus_mode(int focusMode)
	{
		m_common.setFocusMode(focusMode);
	}

	/**
	 * Calls native code without taking m_sem, so it can overlap with other guarded calls.
	 */
	public int Mini_camera_switch(byte byOnOff)
	{
		int iRet = m_jni.Mini_camera_switch(byOnOff);
		return iRet;
	}

	/* Mini_camera_ratio */
	public int Mini_camera_ratio(int nWidth, int nHeight)
	{
		return m_common.Mini_camera_ratio(nWidth, nHeight);
	}

	/* Mini_camera_play */
	public int Mini_camera_play(byte[] szPicSavePathName, byte[] szPhotoReturnBuf, int[] nPhotoReturnBufLen)
	{
		// The current terminal type is pushed to m_common before each play, so a later Mini_Init
		// that changes mType takes effect on the next call.
		m_common.setTerminalType(mType);
		return m_common.Mini_camera_play(szPicSavePathName, szPhotoReturnBuf, nPhotoReturnBufLen);
	}

	public void Mini_pic_set_blurdetect_level(int level)
	{
		m_common.setBlurDetectLevel(level);
	}
	
	/* Mini_pic_ana */
	public int Mini_pic_ana(byte[] szPicLoadPathName,byte[] szPhotoReadBuf,int nPhotoReadBufLen,byte[] szPicInfo,int[] nPicInfoLen)
	{
		return m_common.Mini_pic_ana(szPicLoadPathName,szPhotoReadBuf,nPhotoReadBufLen,szPicInfo,nPicInfoLen);
	}

	/**
	 * Overload that returns the analysis result as a String array instead of filling the info
	 * buffer and its length.
	 */
	public String[] Mini_pic_ana(byte[] szPicLoadPathName,byte[] szPhotoReadBuf,int nPhotoReadBufLen)
	{
		return m_common.Mini_pic_ana(szPicLoadPathName,szPhotoReadBuf,nPhotoReadBufLen);
	}
	
	/* PS2 */
	/* Mini_ps2_init */
	public int Mini_ps2_init()
	{
		try
		{			
			m_sem.acquire();
			// Uses fixed settings of 9600, 8, 1 and 0, the same as calling the four-argument
			// overload with those values.
			int iRet = m_jni.Mini_ps2_init(9600,8,1,0);
			m_sem.release();
			return iRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}
	
	/* Mini_ps2_init */
	public int Mini_ps2_init(int baudrate, int bytesize, int stopbits, int parity)
	{
		try
		{
			m_sem.acquire();
			int iRet = m_jni.Mini_ps2_init(baudrate,bytesize,stopbits,parity);
			m_sem.release();
			return iRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}
	
	/* Mini_ps2_write */
	public int Mini_ps2_write(byte[] data, short size)
	{
		try
		{			
			m_sem.acquire();
			int iRet = m_jni.Mini_ps2_write(data,size);
			m_sem.release();
			return iRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}
	
	/* Mini_ps2_read */
	public int Mini_ps2_read(byte[] data, short[] size)
	{
		// Passes -1 as the timeout and does not take m_sem. Other guarded calls, including
		// Mini_ps2_read_exit, are not held back while this read waits in native code.
		int iRet = m_jni.Mini_ps2_read(data, size, -1);
		return iRet;
	}
	
	/* Mini_ps2_read */
	public int Mini_ps2_read(byte[] data, short[] size, int timeout)
	{
		// The caller's timeout is passed through unchanged, without the semaphore, as in the
		// two-argument overload.
		int iRet = m_jni.Mini_ps2_read(data, size, timeout);
		return iRet;
	}
	
	/* Mini_ps2_read_exit */
	public int Mini_ps2_read_exit()
	{
		try
		{			
			m_sem.acquire();
			// Takes m_sem like the other wrappers. Because neither read overload holds the permit,
			// this call can reach native code while a read is in progress.
			int iRet = m_jni.Mini_ps2_read_exit();
			m_sem.release();
			return iRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}
	
	/* Mini_ps2_deinit */
	public int Mini_ps2_deinit()
	{
		try
		{			
			m_sem.acquire();
			int iRet = m_jni.Mini_ps2_deinit();
			m_sem.release();
			return iRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}
	
	/* Mini_dataflash_detect */
	public int Mini_dataflash_detect()
	{
		try
		{			
			m_sem.acquire();
			// The native detection result is returned as it is; -1 also stands for an interrupted
			// wait.
			int iRet = m_jni.Mini_dataflash_detect();
			m_sem.release();
			return iRet;
		}
		catch (InterruptedException ex)
		{
			return -1;
		}
	}

}
