/*
 * Holds the app-wide settings and shared state as static fields: storage paths under the external
 * storage root, capture tip and button texts with their sizes and colours, capture resolution and
 * JPEG quality, camera flash and focus modes, and flags read during recognition. Classes in the
 * same package read and write the fields directly, and getLibDir is the public way to reach the
 * data folder.
 */
package scan.idcard.reg;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Environment;

//全局信息(用户配置信息,应用程序共享信息)
public class Global {

    //一些常量
    public static final String SPACE = " ";
    public static final String FSPACE = "  ";
    public static final String TAB = "    ";
    //存放必需数据文件的路径(数据安装路径)
    protected static final String SDCARD_ROOT_PATH = Environment.getExternalStorageDirectory().getPath();
    /**
     * Data folder returned by getLibDir; OcrAdapter checks that it exists and loads
     * ScanBcr_mob.cfg from it before starting recognition.
     */
    protected static final String DATA_FOLDER = SDCARD_ROOT_PATH + "/mini/font";
    //相机图片目录
    protected static final String IMAGE_FOLDER = SDCARD_ROOT_PATH + "/sunnada/camera";
    //相片目录及相片名
    protected static String myImageDir = SDCARD_ROOT_PATH + "/hotcard/images/";
    protected static String myImageName = "test.jpg";
    /**
     * Built once when the class loads, so later changes to myImageDir or myImageName do not update
     * this path.
     */
    protected static String myImageFile = myImageDir + myImageName;
    //拍照提示信息
    protected static String myTipInfo = "请将身份证放入红框内后拍照！";
    protected static int myTipInfoSize = 20;
    protected static int myTipInfoColor = 0xFF0000FF;
    //图片按钮尺寸(正方形)
    protected static int mMyButtonSize = 100;
    //默认按钮背景图片
    protected static String mDefaultBmp = "/default_background_66.png";
    //按下时按钮背景图片
    protected static String mPressedBmp = "/pressed_background_66.png";
    //拍照按钮图片
    protected static String mCameraBmp = "/camera_66.png";
    //退出应用程序
    protected static String myExitInfo = "Exit";
    protected static int myExitInfoSize = 20;
    protected static int myExitInfoColor = 0xFF000000;
    //重新拍照
    protected static String mTakeInfo = "重新拍照";
    protected static int mTakeInfoSize = 15;
    protected static int mTakeInfoColor = 0xFF000000;
    //拍照完成
    protected static String mTakeOkInfo = "拍照完成";
    protected static int mTakeOkInfoSize = 15;
    protected static int mTakeOkInfoColor = 0xFF000000;
    //处理相片用的buffer
    protected static Bitmap mProcBmp = null;
    //拍照分辨率及压缩质量
    protected static int gRatioX = 1600;
    protected static int gRatioY = 1200;
    protected static int gCompress = 80;
    protected static String mFlashMode = Camera.Parameters.FLASH_MODE_OFF;
    protected static String mFocusMode = Camera.Parameters.FOCUS_MODE_AUTO;

    //自动识别是否判断图片是否模糊（默认是：模糊判断）
    protected static boolean mBlurDetection = true;
    //边框检测等级
    protected static int mImageCheckingLevel = 0;
    //是否正在拍照
    protected static boolean mIsTakingPhoto = false;

    //返回数据文件目录
    public static String getLibDir() {
	return DATA_FOLDER;
    }
}
