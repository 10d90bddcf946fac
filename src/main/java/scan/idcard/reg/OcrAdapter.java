/*
 * Runs recognition on captured JPEG bytes and writes the fields into a Bizcard. recognize starts
 * an OcrEngine with the config in the data folder, loads the image as gray through ImageAdapter,
 * hands the native pixel address to the engine, optionally waits on a blurred image, then
 * recognizes and converts the fields. Resources are released in reverse order. The static pause,
 * stop and cancel flags are shared with the UI thread, which answers the blur prompt through
 * set_pause and set_stop.
 */
package scan.idcard.reg;

import android.os.Message;

import java.io.File;

//由主工程函数层提供的OCR接口
public class OcrAdapter {

    //全局变量定义
    //语种选择
    public static final int OCR_LAN_NIL = 0;
    public static final int OCR_LAN_ENGLISH = 1; //英文语种
    public static final int OCR_LAN_CHINESE = 2; //中文语种
    public static final int OCR_LAN_EUROPEAN = 3; //欧洲语种(Cp850代码页)
    public static final int OCR_LAN_RUSSIAN = 4; //俄罗斯语种(Cp866代码页)
    public static final int OCR_LAN_JAPAN = 6; //日语语种(Shift-JIS代码页)
    public static final int OCR_LAN_CENTEURO = 7; //中欧语种(Cp850代码页)
    //输出码制
    public static final int OCR_CODE_NIL = 0;
    public static final int OCR_CODE_GB = 1; //输出码制(GB18030码制)
    public static final int OCR_CODE_B5 = 2; //输出码制(BIG5码制)
    public static final int OCR_CODE_GB2B5 = 3; //输出码制(GB18030-->BIG5码制)
    //识别结果
    public static final int RECOG_FAIL = -2; //识别失败
    public static final int RECOG_CANCEL = -1; //识别取消
    public static final int RECOG_NONE = 0; //尚未识别
    public static final int RECOG_OK = 1; //识别成功
    public static final int RECOG_SMALL = 2; //图片太小
    public static final int RECOG_BLUR = 3; //图片模糊
    public static final int RECOG_LANGUAGE = 4; //错误语种
    //最小可接受识别图片
    public static final int MIN_WIDTH_LIMIT = 0; //最小实际像素宽度
    public static final int MIN_HEIGHT_LIMIT = 0; //最小实际像素高度
    //模糊图片时的处理(暂停/终止)
    private static volatile boolean pause = true;
    private static boolean stop = true;
    //ocr引擎取消标志
    private static boolean OPT_CANCEL = false;
    //OCR引擎和图像引擎
    private OcrEngine mOcr = new OcrEngine();
    private ImageAdapter mImg = new ImageAdapter();

    //解构函数
    public void finalize() {
	if (mImg != null) {
	    mImg.finalize();
	    mImg = null;
	}
	if (mOcr != null) {
	    mOcr.closeBCR();
	    mOcr.finalize();
	    mOcr = null;
	}
    }

    //设置暂停
    public static void set_pause(boolean flag) {
	pause = flag;
    }

    //设置停止
    public static void set_stop(boolean flag) {
	stop = flag;
    }

    //停止/取消ocr操作
    public static void cancel() {
	OPT_CANCEL = true;
	OcrEngine.cancel();
    }

    //纯OCR选择后，单独初始化OCR引擎和图像引擎[注意：对ocr的操作不要忘记对图像的操作!!!]
    public boolean initOcrEngine(int param) {
	// Only English, Chinese and European are accepted; any other language returns false without
	// starting the engine.
	if (param == OCR_LAN_ENGLISH || param == OCR_LAN_CHINESE || param == OCR_LAN_EUROPEAN) {
	    if (mOcr.startBCR(Global.getLibDir() + "/ScanBcr_mob.cfg", Global.getLibDir(), param)) {
		if (mImg.init(ImageAdapter.IMG_COMPONENT_GRAY, 90)) {
		    return true;
		}
	    }
	}
	return false;
    }

    //识别图像数据,结果写入map
    public static int recognize(byte[] data, int language, int codetype, Bizcard map, String fn) {
	//参数检测
	if (language != OCR_LAN_ENGLISH && language != OCR_LAN_CHINESE && language != OCR_LAN_EUROPEAN) {
	    return RECOG_LANGUAGE; //错误语种
	}
	OcrEngine ocr = new OcrEngine();
	int ret = RECOG_FAIL;
	//ocr引擎操作(复位)[第一优先级]
	OPT_CANCEL = false;
	//检查数据文件目录
	File file = new File(Global.getLibDir());
	if (!file.exists()) {
	    System.out.println("\r\n OcrAdapter: data files not exist...\r\n");
	} else {
	    if (ocr.startBCR(Global.getLibDir() + "/ScanBcr_mob.cfg", Global.getLibDir(), language)) {
		ImageAdapter img = new ImageAdapter();
		if (img.init(ImageAdapter.IMG_COMPONENT_GRAY, 90)) {
		    if (img.load(data, fn)) {
			int w = img.getWidth();
			int h = img.getHeight();
			int component = img.getComponent();
			long d = img.getData();
			if (ocr.loadImageMem(d, w, h, component)) {
			    //模糊图片:暂停并等待用户选择继续或终止
			    if (Global.mBlurDetection && ocr.isBlurImage() && !OPT_CANCEL) {
				// Both flags are reset to true before the message is sent, so a stale answer from
				// an earlier image cannot let this one through.
				pause = true; //客户端暂停
				stop = true; //客户端终止
				//发消息
				Message msg = new Message();
				msg.what = 2;
				Common.m_handler.sendMessage(msg);
				//等待用户选择
				while (pause == true) {
				}
				// Ending here releases the image, the image adapter and the BCR session, and
				// returns RECOG_BLUR.
				if (stop == true) {
				    ocr.freeImage();
				    img.finalize();
				    ocr.closeBCR();
				    return RECOG_BLUR; //终止识别
				}
			    }
			    Common.getInstance().logout("\r\n OcrAdapter: doImageBCR...\r\n");
			    if (ocr.doImageBCR()) {
				Common.getInstance().logout("\r\n OcrAdapter: doImageBCR ok...\r\n");
				if (ocr.fields2Bizcard(map, codetype)) {
				    Common.getInstance().logout("\r\n OcrAdapter: fields2Bizcard ok...\r\n");
				    ret = RECOG_OK;
				} else {
				    Common.getInstance().logout("\r\n OcrAdapter: fields2Bizcard fail...\r\n");
				}
				// The recognized fields are freed whether or not conversion into map succeeded.
				ocr.freeBFields(); //注意内存释放..
			    } else { //识别失败或用户取消
				// A cancelled run returns RECOG_CANCEL; any other failure keeps RECOG_FAIL.
				if (ocr.isCancel()) {
				    ret = RECOG_CANCEL; //canceled
				    ocr.freeBFields(); //注意内存释放..
				    Common.getInstance().logout("\r\n OcrAdapter: doImageBCR canceled...\r\n");
				} else {
				    Common.getInstance().logout("\r\n OcrAdapter: doImageBCR failed...\r\n");
				}
			    }
			    ocr.freeImage();
			}
		    }
		}
		// Runs whenever startBCR succeeded, even if init, load or loadImageMem failed, so the
		// image engine and session are closed on those paths too.
		img.finalize();
		ocr.closeBCR();
	    } else {
		System.out.println("\r\n OcrAdapter: start BCR failed...\r\n");
	    }
	    ocr.finalize();
	}
	// For example, a load failure leaves ret at RECOG_FAIL (-2), while a language of 4 returns
	// RECOG_LANGUAGE before any engine is created.
	return ret;
    }
}
