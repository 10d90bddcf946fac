package scan.idcard.reg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class Common {
	private static Context m_context = null;
	private static byte m_initok = 0;
	protected static byte m_takeok = 0;
	protected static String m_filePath = null;	
	protected static Semaphore m_photoReady = new Semaphore(0);
	protected static Semaphore m_ocrPermit = new Semaphore(0);	
	protected static Handler m_handler = null;
	
	private static Common m_common = new Common();

	public static Common getInstance() {
		return m_common;
	}

	/**
	 * Default JPEG compression quality is 80.
	 */
	public void init(Context context) {
		init(context, 80);		
	}

	/**
	 * The compression value is updated on every call, but the context is kept from the first call
	 * until deinit.
	 */
	public void init(Context context, int compress) {
		Global.gCompress = compress;
		if (m_initok == 0) {
			m_context = context;
			m_initok = 1;
		}
	}

	public void deinit() {
		m_context = null;
		m_initok = 0;
	}
	
	public void setTipInfo(String tip, int textsize, int color) {
		Global.myTipInfo = tip;
		Global.myTipInfoSize = textsize;
		Global.myTipInfoColor = color;
	}
	
	public void setTipInfo(String tip) {
		setTipInfo(tip, 20, Color.BLUE);
	}

	/**
	 * terminal type
	 * 
	 * @param terminalType
	 */
	public void setTerminalType(int terminalType) {
		// Type 2 selects the smaller button and the _71 image set; any other value selects the _66
		// set.
		if (terminalType == 2) {
			Global.mMyButtonSize = 40;
			Global.mDefaultBmp = "/default_background_71.png";
			Global.mPressedBmp = "/pressed_background_71.png";
			Global.mCameraBmp = "/camera_71.png";
		} else {
			Global.mMyButtonSize = 100;
			Global.mDefaultBmp = "/default_background_66.png";
			Global.mPressedBmp = "/pressed_background_66.png";
			Global.mCameraBmp = "/camera_66.png";
		}

	}
	
	public void setExitInfo(String info, int textsize, int color) {
		Global.myExitInfo = info;
		Global.myExitInfoSize = textsize;
		Global.myExitInfoColor = color;
	}
	
	public void setExitInfo(String info) {
		setExitInfo(info, 20, Color.BLACK);
	}
	
	public void setTakeAgainInfo(String strTakeAgain, int textsize,
			int color) {
		Global.mTakeInfo = strTakeAgain;
		Global.mTakeInfoSize = textsize;
		Global.mTakeInfoColor = color;
	}
	
	public void setTakeOkInfo(String strTakeOk, int textsize, int color) {
		Global.mTakeOkInfo = strTakeOk;
		Global.mTakeOkInfoSize = textsize;
		Global.mTakeOkInfoColor = color;
	}
	
	/**
	 * set flashMode
	 * @param flashmode
	 * 0 off
	 * 1 on
	 * others auto
	 */
	public void setFlashMode(int flashmode) {
		if(flashmode == 0){			
			Global.mFlashMode = Camera.Parameters.FLASH_MODE_OFF;		
		}else if(flashmode == 1){			
			Global.mFlashMode = Camera.Parameters.FLASH_MODE_ON;
		}else{
			Global.mFlashMode = Camera.Parameters.FLASH_MODE_AUTO;
		}
	}
	
	/**
	 * set focusMode
	 * @param focusmode
	 * 0 macro
	 * 1 fixed
	 * 2 infinity 
	 * others auto
	 */
	public void setFocusMode(int focusmode) {
		if(focusmode == 0){			
			Global.mFocusMode = Camera.Parameters.FOCUS_MODE_MACRO;		
		}else if(focusmode == 1){			
			Global.mFocusMode = Camera.Parameters.FOCUS_MODE_FIXED;
		}else if(focusmode == 2){			
			Global.mFocusMode = Camera.Parameters.FOCUS_MODE_INFINITY;
		}else{
			Global.mFocusMode = Camera.Parameters.FOCUS_MODE_AUTO;
		}
	}
	
	/**
	 * set camera parameters
	 * 
	 * @param ratio_x is picture  width
	 * @param ratio_y is picture height
	 * @return - -1: input param is error
	 *         -  1: set param is ok
	 */
	public int Mini_camera_ratio(int ratio_x, int ratio_y) {
		int result = -1;
		// Only widths 640 to 1600 are accepted; the height is not checked. 1600 matches the target
		// width used for upscaling after capture.
		if (ratio_x >= 640 && ratio_x <= 1600) {
			Global.gRatioX = ratio_x;
			Global.gRatioY = ratio_y;
			
			result = 1;
		}

		return result;
	}
	
	/**
	 * set BlurDetection
	 * 
	 * @param level : 
	 * 	level 0: no BlurDetection
	 *  level 1: low level to set BlurDetection
	 *  level 2: middle level to set BlurDetection
	 *  level 3: high level to set BlurDetection 
	 */
	public void setBlurDetectLevel(int level) {
		if (level < 0) {
			level = 0;
		}
		
		if (level > 3) {
			level = 3;
		}
		
		// Levels are clamped to 0..3; levels 1 to 3 map to checking levels 0 to 2.
		if (level == 0) {
			Global.mBlurDetection = false;
		} else {
			Global.mBlurDetection = true;
			Global.mImageCheckingLevel = level - 1;
		}
	}
	
	/**
	 * 判断各文件是否存在
	 * 
	 * @return 文件是否存在标志位
	 */
	private boolean isAllFileOk() {
		// All three button images must exist under DATA_FOLDER, or capture does not start.
		boolean result = false;
		
		File cameraFile = new File(Global.DATA_FOLDER + Global.mCameraBmp);
		if (cameraFile.exists()) {
			File defaultFile = new File(Global.DATA_FOLDER + Global.mDefaultBmp);
			if (defaultFile.exists()) {
				File pressedFile = new File(Global.DATA_FOLDER + Global.mPressedBmp);
				if (pressedFile.exists()) {
					result = true;
				}
			}
		}	
		
		return result;
	}

	/**
	 * take a photo
	 * 
	 * @param pic_path
	 *            picture path with filename, must be GBK
	 * @param pic_buf
	 *            unused
	 * @param pic_buf_len
	 *            unused
	 * @return result 
	 * 				1: photo is take ok; 
	 * 				-1: photo is take fail; 
	 */
	public int Mini_camera_play(byte[] pic_path, byte[] pic_buf, int[] pic_buf_len) {
		int result = -1;

		if (m_initok == 0) {
			return result;
		}
		
		Global.mIsTakingPhoto = false;		
		if (!isAllFileOk()) {		
			System.out.println(" Common: lost pic file... \r\n");
			return result;
		}

		try {
			if (pic_path != null) {
				int i;
				int offset = -1;
				// The last '/' splits directory and file name: it is found in the GBK bytes, then
				// again in the decoded path, whose char index differs when the directory part has
				// multibyte characters. A path without '/' leaves the previous file settings
				// unchanged.
				for (i = pic_path.length - 1; i >= 0; i--) {
					if (pic_path[i] == '/') {
						offset = i;
						break;
					}
				}

				if (offset != -1) {
					Global.myImageFile = new String(pic_path, "GBK");
					offset = Global.myImageFile.lastIndexOf('/');
					Global.myImageDir = Global.myImageFile.substring(0, offset);
					Global.myImageName = Global.myImageFile.substring(offset + 1,
							Global.myImageFile.length());
					
					File file = new File(Global.myImageDir);
					if (!file.exists()) {
						// mkdir creates only the last directory level; missing parents make it
						// fail silently.
						file.mkdir();
					}
				}
			}
			
			m_takeok = 0;
			resetPhotoReady();			
			Intent intent = new Intent(m_context, BIDC.class);
			m_context.startActivity(intent);

			// Blocks the calling thread until the capture activity releases m_photoReady and
			// reports through m_takeok, so this must not be called on the main thread.
			m_photoReady.acquire();
			if (m_takeok == 1) {
				result = 1;
			}
		} catch (UnsupportedEncodingException e) {
			System.out.println("\r\n Common: get file path fail \r\n");
		} catch (InterruptedException e) {
			System.out.println("\r\n Common: Mini_camera_play failed... \r\n");
		}

		return result;
	}
	
	/**
	 * reset photo ready semaphore
	 */
	private void resetPhotoReady() {
		// Drains stale permits so an earlier release cannot end the next wait immediately.
		try {
			while (m_photoReady.tryAcquire(0, TimeUnit.MILLISECONDS) == true);
		} catch (InterruptedException e) {
			
		}
	}
	
	/**
	 * reset ocr permit semaphore
	 */
	private void resetOcrPermit() {
		try {
			while (m_ocrPermit.tryAcquire(0, TimeUnit.MILLISECONDS) == true);
		} catch (InterruptedException e) {
			
		}
	}

	/**
	 * start to ocr
	 * 
	 * @return biz card info
	 */
	private Bizcard startOcr() {
		Bizcard info;

		try {
			// Waits until the recognition activity grants a permit, so the caller blocks until
			// then.
			m_ocrPermit.acquire();
		} catch (InterruptedException e) {
			System.out.println(" Common: acquire ocr permit failed...");
			return null;
		}

		info = new Bizcard();
		byte[] imgBuffer = getBytesFromFile(new File(m_filePath));
		// A missing or unreadable file gives a null buffer here, which is passed to recognize
		// unchanged.
		int result = OcrAdapter.recognize(imgBuffer, 2, 1, info, m_filePath);
		Message msg = new Message();
	    // Message 1 goes to m_handler whatever the result, so m_handler must already be set.
	    msg.what = 1;
	    m_handler.sendMessage(msg);
		System.out.println(" Common: recognize res=" + result);
		if (result != 1) {
			info = null;
		}

		return info;
	}	

	/**
	 * image to byte array
	 * 
	 * @param file
	 * @return byte[]
	 */
	private byte[] getBytesFromFile(File file) {
		byte[] ret = null;
		try {
			InputStream is = new FileInputStream(file);
			long length = file.length();
			// Files over Integer.MAX_VALUE bytes cannot fit a Java array; this and short reads
			// return null through the catch below.
			if (length > Integer.MAX_VALUE) {
				throw new IOException("File is to large " + file.getName());
			}
			ret = new byte[(int) length];
			int total = 0;
			while (total < ret.length) {
				int read = is.read(ret, total, ret.length - total);
				if (read >= 0) {
					total += read;
				} else {
					break;
				}
			}
			if (total < ret.length) {
				throw new IOException("Could not completely read file " + file.getName());
			}
			is.close();
		} catch (Exception e) {
			return null;
		}
		return ret;
	}

	/**
	 * 图片识别并返回结果 图片识别结果按照固定的顺序存放，包括：姓名 身份证号 性别 民族 出生 住址 签发机关 有效期
	 * 
	 * @param pic_path
	 *            待识别图片的文件全路径名称，注意路径需要使用GBK编码
	 * @param pic_buf
	 *            未使用
	 * @param pic_buf_len
	 *            未使用
	 * @param char_str
	 *            返回识别的结果，使用GBK编码
	 * @param char_str_len
	 *            返回识别结果长度
	 * @return result 1:已处理，-1：文件不存在
	 */
	public int Mini_pic_ana(byte[] pic_path, byte[] pic_buf,
			int pic_buf_len, byte[] char_str, int[] char_str_len) {
		m_filePath = Global.myImageFile;
		if (pic_path != null) {
			try {
				m_filePath = new String(pic_path, "GBK");
			} catch (UnsupportedEncodingException e) {
				System.out.println("\r\n Common: get file path fail \r\n");
			}
		}

		System.out.println(m_filePath);
		File file = new File(m_filePath);
		if (!file.exists()) {
			System.out.println("Common: file not exist...");
			return -1;
		}

		try {
			resetOcrPermit();
			Intent intent = new Intent(m_context, ARecognise.class);
			m_context.startActivity(intent);

			Bizcard info = startOcr();
			if (info != null) {
				String result = "姓名:" + info.getBIDC_NAME()
						+ "\n身份证号:" + info.getBIDC_CARDNO()
						+ "\n性别:" + info.getBIDC_SEX()
						+ "\n民族:" + info.getBIDC_FOLK()
						+ "\n出生:" + info.getBIDC_BIRTHDAY()
						+ "\n住址:" + info.getBIDC_ADDRESS()
						+ "\n签发机关:" + info.getBIDC_ISSUE_AUTHORITY()
						+ "\n有效期:" + info.getBIDC_VALID_PERIOD()
						+"\n";

				System.out.println(result);
				byte[] resbuf = result.getBytes("GBK");
				// The length is the GBK byte count, as Chinese text takes two bytes per character.
				// char_str must hold all resbuf bytes or the copy throws.
				char_str_len[0] = resbuf.length;
				for (int i = 0; i < resbuf.length; i++) {
					char_str[i] = resbuf[i];
				}
				
				resbuf = null;
			} else {
				// On failure the result is an empty string with length 0, yet the method still
				// returns 1.
				char_str_len [0] = 0;
				char_str [0] = 0;
			}
		} catch (UnsupportedEncodingException e) {
			System.out.println("\r\n Common: convert string fail... \r\n");
		}

		return 1;
	}

	/**
	 * 图片识别并返回结果 返回String数组，每个区域的结果都加上原本的汉字名称，如：姓名：XXX
	 * 
	 * @param pic_path
	 *            待识别图片的文件全路径名称，注意路径需要使用GBK编码
	 * @param pic_buf
	 *            未使用
	 * @param pic_buf_len
	 *            未使用
	 * @return String[] 返回识别的结果，失败时为null
	 */
	public String[] Mini_pic_ana(byte[] pic_path, byte[] pic_buf,
			int pic_buf_len) {
		String[] stringarr = null;		
		m_filePath = Global.myImageFile;
		if (pic_path != null) {
			try {
				m_filePath = new String(pic_path, "GBK");
			} catch (UnsupportedEncodingException e) {
				System.out.println("\r\n Common: get file path fail \r\n");				
			}
		}

		System.out.println(m_filePath);
		File file = new File(m_filePath);
		if (!file.exists()) {
			System.out.println("Common: file not exist...");
			return stringarr;
		}

		resetOcrPermit();
		Intent intent = new Intent(m_context, ARecognise.class);
		m_context.startActivity(intent);

		Bizcard info = startOcr();
		if (info != null) {
			// The order here differs from the byte-array variant: card number is at index 5 rather
			// than second.
			stringarr = new String[8];
			stringarr[0] = "姓名:" + info.getBIDC_NAME();
			stringarr[1] = "性别:" + info.getBIDC_SEX();
			stringarr[2] = "民族:" + info.getBIDC_FOLK();
			stringarr[3] = "出生:" + info.getBIDC_BIRTHDAY();
			stringarr[4] = "住址:" + info.getBIDC_ADDRESS();
			stringarr[5] = "身份证号:" + info.getBIDC_CARDNO();
			stringarr[6] = "签发机关:" + info.getBIDC_ISSUE_AUTHORITY();
			stringarr[7] = "有效期:" + info.getBIDC_VALID_PERIOD();

			for (int i = 0; i < stringarr.length; i++) {
				System.out.println(stringarr[i]);
			}
		}

		return stringarr;
	}
	
	/**
	 * Both logging hooks ignore their arguments and always return true.
	 */
	public boolean logout(String strlog) {
		return true;
	}

	public boolean logoutbyte(byte[] strbytes, int bytes_len) {
		return true;
	}
}
