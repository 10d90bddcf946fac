package com.alnevan.crypto.digests;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC over SHA-1 (20 bytes), done by the JDK's "HmacSHA1" Mac.
 */
public class HmacSha1 {

	/** Length of an HMAC-SHA1 in bytes. */
	private static final int MAC_LENGTH = 20;

	private final Mac mMac;

	/**
	 * @param digest the SHA-1 digest the caller names; the JDK Mac brings its own SHA-1
	 */
	public HmacSha1(SHA1Digest digest) throws Exception {
		// The digest argument is not kept; every MAC here is computed by the JDK's own SHA-1.
		mMac = Mac.getInstance("HmacSHA1");
	}

	/**
	 * Sets the key.
	 */
	public void init(byte[] key) throws Exception {
		// init also resets the Mac, so bytes added under an earlier key are dropped.
		mMac.init(new SecretKeySpec(key, "HmacSHA1"));
	}

	/**
	 * Adds len bytes of in, from inOff, to the MAC.
	 */
	public void update(byte[] in, int inOff, int len) {
		mMac.update(in, inOff, len);
	}

	/**
	 * Writes the MAC into out at outOff and resets.
	 *
	 * @return the number of bytes written (20)
	 */
	public int doFinal(byte[] out, int outOff) throws Exception {
		mMac.doFinal(out, outOff);
		// HMAC-SHA1 is always 20 bytes. out needs 20 free bytes from outOff, or the Mac throws
		// ShortBufferException.
		return MAC_LENGTH;
	}

}
