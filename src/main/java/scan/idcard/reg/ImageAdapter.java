/*
 * Thin wrapper that owns one ImageEngine and forwards calls to it: callers init the image with a
 * component count and quality, load JPEG bytes, then read width, height, component and the native
 * data address. finalize releases the engine and drops the reference.
 */
package scan.idcard.reg;

//由主工程函数层提供的图像处理接口
public class ImageAdapter {

    //全局变量定义
    //图像组件
    public static final int IMG_COMPONENT_GRAY = 1; //灰度图像
    public static final int IMG_COMPONENT_RGB = 3; //RGB彩色图像
    //图像格式
    public static final int IMG_FMT_UNK = 0;
    public static final int IMG_FMT_BMP = 1;
    public static final int IMG_FMT_JPG = 2;
    private ImageEngine mEngine = null;   //图像引擎

    //构造函数
    public ImageAdapter() {
	mEngine = new ImageEngine();
    }

    //解构函数(释放图像引擎)
    public void finalize() {
	if (mEngine != null) {
	    // Frees the engine's native image and context before dropping the reference; the null
	    // check makes a second finalize call do nothing.
	    mEngine.finalize();
	    mEngine = null;
	}
    }

    //初始化图像(组件取值：1/3)
    public boolean init(int component, int quality) {
	return mEngine.init(component, quality);
    }

    //载入图像(参数:jpg图像数据,另存文件名)
    public boolean load(byte[] imgbuffer, String filename) {
	return mEngine.load(imgbuffer, filename);
    }

    //获取图像属性
    public int getWidth() {
	return mEngine.getWidth();
    }

    public int getHeight() {
	return mEngine.getHeight();
    }

    public int getComponent() {
	return mEngine.getComponent();
    }

    //获取图像数据首地址(native)
    public long getData() {
	// Returns a native address rather than a Java array; OcrAdapter passes it straight to
	// OcrEngine.loadImageMem.
	return mEngine.getDataEx();
    }

    //图像压缩缩放
    public boolean scale(String srcfile, String dstfile, int dst_width, int dst_height) {
	return mEngine.scale(srcfile, dstfile, dst_width, dst_height);
    }

    //图像属性(包括尺寸/组件等)
    public ImageProperty getProperty(String filename) {
	// A fresh local engine is used, so reading a file's properties leaves the image loaded in the
	// field engine untouched.
	ImageEngine mEngine = new ImageEngine();
	if (mEngine.getProperty(filename)) {
	    ImageProperty prop = new ImageProperty();
	    prop.mWidth = mEngine.getWidth();
	    prop.mHeight = mEngine.getHeight();
	    prop.mComponent = mEngine.getComponent();
	    return prop;
	} else {
	    // null means the native property query did not return RET_OK.
	    return null;
	}
    }

    //图像属性结构
    public class ImageProperty {

	public int mWidth;
	public int mHeight;
	public int mComponent;

	public ImageProperty() {
	    mWidth = 0;
	    mHeight = 0;
	    mComponent = 0;
	}
    }
}
