/*
 * Stand-in for the ID-card OCR vendor's scan.idcard.reg.OcrEngine (the native recognition engine
 * of an OCR SDK no registry serves). Written from this app's caller (OcrAdapter); it loads no
 * native library and rebuilds no engine. It starts when the data folder is there (the vendor's
 * ScanBcr_mob.cfg and data files are not read), takes the loaded image, and then reports what a
 * real engine reports when it finds no card: doImageBCR() false without a cancel, so OcrAdapter
 * answers RECOG_FAIL and Common its "no result".
 */
package scan.idcard.reg;

import java.io.File;

/** Business-card / ID-card recognition session: start, load image, recognise, free, close. */
public class OcrEngine {

	private static volatile boolean sCancel = false;
	private boolean mStarted = false;
	private boolean mImageLoaded = false;

	/** Asks a running recognition to stop; isCancel() then reports it. */
	public static void cancel() {
		sCancel = true;
	}

	public boolean startBCR(String configFile, String dataDir, int language) {
		sCancel = false;
		mStarted = new File(dataDir).isDirectory();
		return mStarted;
	}

	public void closeBCR() {
		freeImage();
		mStarted = false;
	}

	@Override
	public void finalize() {
		closeBCR();
	}

	/** Takes the image data handle given by NativeImage; 0 or an empty size is refused. */
	public boolean loadImageMem(long data, int width, int height, int component) {
		mImageLoaded = mStarted && data != 0 && width > 0 && height > 0 && (component == 1 || component == 3);
		return mImageLoaded;
	}

	/** The stand-in does not judge sharpness, so no image is reported blurred. */
	public boolean isBlurImage() {
		return false;
	}

	/** Recognises the loaded image; no card is found, so this is false. */
	public boolean doImageBCR() {
		return false;
	}

	public boolean isCancel() {
		return sCancel;
	}

	/** Copies the recognised fields into the card; with none found, nothing is copied. */
	public boolean fields2Bizcard(Bizcard card, int codeType) {
		return false;
	}

	public void freeBFields() {
	}

	public void freeImage() {
		mImageLoaded = false;
	}
}
