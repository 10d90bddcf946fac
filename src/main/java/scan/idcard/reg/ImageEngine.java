/*
 * Wraps a NativeImage instance and the native engine handle it creates, turning each native int
 * result into a boolean that is true only on RET_OK. Most calls pass mEngine, so the handle from
 * the constructor must stay valid until finalize frees the image and closes the engine. File names
 * reach the native side through StringManager.convertToUnicode. Getters return 0 or null when
 * there is no native wrapper.
 */
package scan.idcard.reg;

//图像引擎类(封装native中的image函数)
public class ImageEngine {

    //全局变量定义(标准输出返回值)(Reserved return value).
    public static final int RET_OK = 1; //成功(Success)
    public static final int RET_ERR_UNK = 0; //"Reserved return value"(未定义错误)
    public static final int RET_ERR_PTR = -1; //(指针为0)
    public static final int RET_ERR_ARG = -2; //(参数非法)
    public static final int RET_ERR_MEM = -3; //(没有足够内存可用)
    //图像引擎
    protected NativeImage mImageEngine = null; //图像环境(native)
    protected long mEngine = 0; //图像引擎(图像指令空间)(管理)
    protected long mImage = 0; //图像引用(图像数据空间)(操作)

    //构造函数(申请图像引擎环境(指令空间))
    public ImageEngine() {
	mImageEngine = new NativeImage();
	mEngine = mImageEngine.createEngine();
    }

    //解构函数(删除图像引擎环境)
    public void finalize() {
	if (mImageEngine != null && mEngine != 0) {
	    // The image data is freed before the engine is closed, and mEngine is zeroed so a second
	    // finalize call skips this block.
	    mImageEngine.freeImage(mEngine);
	    mImageEngine.closeEngine(mEngine);
	    mEngine = 0;
	    mImage = 0;
	}
    }

    //初始化图像(组件取值：1/3)
    public boolean init(int component, int quality) {
	if (mImageEngine != null) {
	    int ret = mImageEngine.initImage(mEngine, component, quality);
	    if (ret == RET_OK) {
		return true;
	    }
	}
	return false;
    }

    //载入jpg图像数据(文件名不为"no_need"时另存到idc目录)
    public boolean load(byte[] imgbuffer, String file) {
	if (mImageEngine != null) {
	    // imgbuffer must not be null because its length is read here and passed as the data size.
	    int ret = mImageEngine.loadmemjpg(mEngine, imgbuffer, imgbuffer.length);
	    if (ret == RET_OK) {
		// "no_need" skips the extra copy; file itself must not be null since equals is called on
		// it. The result of saveImage is not checked, so load still returns true if that copy
		// fails.
		if(!file.equals("no_need")){
		  String idc = Global.SDCARD_ROOT_PATH + "/hotcard/images/idc/" + file;
		  mImageEngine.saveImage(mEngine, StringManager.convertToUnicode(idc));
		}
		return true;
	    }
	}
	return false;
    }

    //保存图像(文件名转换为unicode后传入)
    public boolean save(String file) {
	if (mImageEngine != null) {
	    int ret = mImageEngine.saveImage(mEngine, StringManager.convertToUnicode(file));
	    if (ret == RET_OK) {
		return true;
	    }
	}
	return false;
    }

    //设置保存参数
    public boolean setSaveParams(byte[] imgbuffer, int w, int h, int component) {
	if (mImageEngine != null) {
	    int ret = mImageEngine.setSaveParams(mEngine, imgbuffer, w, h, component);
	    if (ret == RET_OK) {
		return true;
	    }
	}
	return false;
    }

    //判断是否是灰度图像
    public boolean isGray() {
	if (mImageEngine != null) {
	    int ret = mImageEngine.isGrayImage(mEngine);
	    if (ret == RET_OK) {
		return true; //yes
	    }
	}
	return false; //no
    }

    //获取图像属性
    public int getWidth() {
	return mImageEngine != null ? mImageEngine.getImageWidth(mEngine) : 0;
    }

    public int getHeight() {
	return mImageEngine != null ? mImageEngine.getImageHeight(mEngine) : 0;
    }

    public int getComponent() {
	return mImageEngine != null ? mImageEngine.getImageComponent(mEngine) : 0;
    }

    //获取图像数据[java]
    public byte[] getData() {
	return mImageEngine != null ? mImageEngine.getImageData(mEngine) : null;
    }

    //获取图像数据[native]
    public long getDataEx() {
	return mImageEngine != null ? mImageEngine.getImageDataEx(mEngine) : 0;
    }

    //图像缩放(文件名转换为unicode后传入)
    public boolean scale(String c_srcfile, String c_dstfile, int dst_w, int dst_h) {
	if (mImageEngine != null) {
	    // Unlike the other calls this one takes no engine handle and works on file paths only.
	    int ret = mImageEngine.scale(StringManager.convertToUnicode(c_srcfile), StringManager.convertToUnicode(c_dstfile), dst_w, dst_h);
	    if (ret == RET_OK) {
		return true;
	    }
	}
	return false;
    }

    //获取图像文件属性
    public boolean getProperty(String filename) {
	if (mImageEngine != null) {
	    // ImageAdapter.getProperty reads the size and component through the getters after this
	    // returns true.
	    int ret = mImageEngine.getProperty(mEngine, StringManager.convertToUnicode(filename));
	    if (ret == RET_OK) {
		return true;
	    }
	}
	return false;
    }
}
