/*
 * Stand-in for the ID-card OCR vendor's scan.idcard.reg.StringManager (part of a native OCR SDK no
 * registry serves). Written from this app's caller (ImageEngine), which turns file names into the
 * form NativeImage takes.
 */
package scan.idcard.reg;

import java.nio.charset.StandardCharsets;

/** String conversions for the native image calls. */
public class StringManager {

	/** The text as UTF-16 little-endian bytes, the form the NativeImage stand-in reads names in. */
	public static byte[] convertToUnicode(String text) {
		return text.getBytes(StandardCharsets.UTF_16LE);
	}

	static String fromUnicode(byte[] text) {
		return new String(text, StandardCharsets.UTF_16LE);
	}
}
