/*
 * Stand-in for the ID-card OCR vendor's scan.idcard.reg.NativeImage (the native image library of
 * an OCR SDK no registry serves). Written from this app's caller (ImageEngine); it loads no native
 * library and does the image work with android.graphics instead. Engines and images are handles;
 * the "native address" of an image's data is its engine's handle. Results follow ImageEngine:
 * 1 ok, 0 unknown error, -1 no image, -2 bad argument.
 */
package scan.idcard.reg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/** Image engine: load a JPEG, read its size and pixels, save, scale. */
public class NativeImage {

	private static final int RET_OK = 1, RET_ERR_UNK = 0, RET_ERR_PTR = -1, RET_ERR_ARG = -2;
	private static final AtomicLong sNextHandle = new AtomicLong(1);

	/** One engine's image: its component count (1 gray, 3 RGB), JPEG quality and pixels. */
	private static class Image {
		int component = 3;
		int quality = 90;
		int width;
		int height;
		Bitmap bitmap;
	}

	private final Map<Long, Image> mEngines = new HashMap<Long, Image>();

	public long createEngine() {
		long handle = sNextHandle.getAndIncrement();
		mEngines.put(handle, new Image());
		return handle;
	}

	public void closeEngine(long engine) {
		mEngines.remove(engine);
	}

	public int initImage(long engine, int component, int quality) {
		Image image = mEngines.get(engine);
		if (image == null || (component != 1 && component != 3)) {
			return RET_ERR_ARG;
		}
		image.component = component;
		image.quality = quality;
		return RET_OK;
	}

	public int loadmemjpg(long engine, byte[] data, int length) {
		Image image = mEngines.get(engine);
		if (image == null) {
			return RET_ERR_PTR;
		}
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, length);
		if (bitmap == null) {
			return RET_ERR_UNK;
		}
		setBitmap(image, bitmap);
		return RET_OK;
	}

	public void freeImage(long engine) {
		Image image = mEngines.get(engine);
		if (image != null) {
			image.bitmap = null;
			image.width = 0;
			image.height = 0;
		}
	}

	public int saveImage(long engine, byte[] fileName) {
		Image image = mEngines.get(engine);
		if (image == null || image.bitmap == null) {
			return RET_ERR_PTR;
		}
		return writeJpeg(image.bitmap, StringManager.fromUnicode(fileName), image.quality);
	}

	/** Takes raw pixels, one byte (gray) or three (RGB) per pixel, as the image to save. */
	public int setSaveParams(long engine, byte[] data, int width, int height, int component) {
		Image image = mEngines.get(engine);
		if (image == null || width <= 0 || height <= 0 || (component != 1 && component != 3)
				|| data == null || data.length < width * height * component) {
			return RET_ERR_ARG;
		}
		int[] pixels = new int[width * height];
		for (int i = 0; i < pixels.length; i++) {
			int o = i * component;
			pixels[i] = component == 1 ? Color.rgb(data[o] & 0xff, data[o] & 0xff, data[o] & 0xff)
					: Color.rgb(data[o] & 0xff, data[o + 1] & 0xff, data[o + 2] & 0xff);
		}
		image.component = component;
		setBitmap(image, Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
		return RET_OK;
	}

	public int isGrayImage(long engine) {
		Image image = mEngines.get(engine);
		return image != null && image.component == 1 ? RET_OK : RET_ERR_UNK;
	}

	public int getImageWidth(long engine) {
		Image image = mEngines.get(engine);
		return image != null ? image.width : 0;
	}

	public int getImageHeight(long engine) {
		Image image = mEngines.get(engine);
		return image != null ? image.height : 0;
	}

	public int getImageComponent(long engine) {
		Image image = mEngines.get(engine);
		return image != null ? image.component : 0;
	}

	/** The pixels, row by row: one luminance byte per pixel for gray, else R, G, B. */
	public byte[] getImageData(long engine) {
		Image image = mEngines.get(engine);
		if (image == null || image.bitmap == null) {
			return null;
		}
		int[] pixels = new int[image.width * image.height];
		image.bitmap.getPixels(pixels, 0, image.width, 0, 0, image.width, image.height);
		byte[] data = new byte[pixels.length * image.component];
		for (int i = 0; i < pixels.length; i++) {
			int r = Color.red(pixels[i]), g = Color.green(pixels[i]), b = Color.blue(pixels[i]);
			if (image.component == 1) {
				data[i] = (byte) ((r * 299 + g * 587 + b * 114) / 1000);
			} else {
				data[i * 3] = (byte) r;
				data[i * 3 + 1] = (byte) g;
				data[i * 3 + 2] = (byte) b;
			}
		}
		return data;
	}

	/** Handle of the loaded image's data, 0 when there is none. */
	public long getImageDataEx(long engine) {
		Image image = mEngines.get(engine);
		return image != null && image.bitmap != null ? engine : 0;
	}

	public int scale(byte[] srcFile, byte[] dstFile, int width, int height) {
		if (width <= 0 || height <= 0) {
			return RET_ERR_ARG;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(StringManager.fromUnicode(srcFile));
		if (bitmap == null) {
			return RET_ERR_UNK;
		}
		return writeJpeg(Bitmap.createScaledBitmap(bitmap, width, height, true), StringManager.fromUnicode(dstFile), 90);
	}

	/** Reads a file's size without loading it; an RGB image as far as the stand-in can tell. */
	public int getProperty(long engine, byte[] fileName) {
		Image image = mEngines.get(engine);
		if (image == null) {
			return RET_ERR_PTR;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(StringManager.fromUnicode(fileName), options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return RET_ERR_UNK;
		}
		image.width = options.outWidth;
		image.height = options.outHeight;
		image.component = 3;
		return RET_OK;
	}

	private static void setBitmap(Image image, Bitmap bitmap) {
		image.bitmap = bitmap;
		image.width = bitmap.getWidth();
		image.height = bitmap.getHeight();
	}

	private static int writeJpeg(Bitmap bitmap, String fileName, int quality) {
		try (FileOutputStream out = new FileOutputStream(fileName)) {
			return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out) ? RET_OK : RET_ERR_UNK;
		} catch (IOException e) {
			return RET_ERR_UNK;
		}
	}
}
