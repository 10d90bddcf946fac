package com.alnevan.crypto.engines;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Raw triple-DES block engine (one 8 byte block at a time, no chaining, no padding), done by the
 * JDK's "DESede/ECB/NoPadding" cipher. PaddedBufferedBlockCipher adds the CBC chaining and padding.
 */
public class DESedeEngine {

	/** Size of one DES block in bytes. */
	private static final int BLOCK_SIZE = 8;

	private Cipher mCipher = null;

	/**
	 * Sets the direction and the key.
	 *
	 * @param forEncryption true to encrypt, false to decrypt
	 * @param key the bytes holding the key
	 * @param keyOff where the key starts in key
	 * @param keyLen 24 for three-key or 16 for two-key triple DES (the third key is then the first)
	 */
	public void init(boolean forEncryption, byte[] key, int keyOff, int keyLen) {
		// The JDK DESede key is always 24 bytes, K1 K2 K3 of 8 bytes each.
		byte[] mByteKey = new byte[24];
		// A keyLen over 24 makes this copy throw.
		System.arraycopy(key, keyOff, mByteKey, 0, keyLen);
		if (keyLen == 16) {
			// Two-key form: bytes 0 to 15 give K1 K2, and K1 is copied again into bytes 16 to 23,
			// so the key becomes K1 K2 K1.
			System.arraycopy(key, keyOff, mByteKey, 16, 8);
		}
		try {
			// A new Cipher on each init, so no direction or key from an earlier init carries over.
			mCipher = Cipher.getInstance("DESede/ECB/NoPadding");
			mCipher.init(forEncryption ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
					new SecretKeySpec(mByteKey, "DESede"));
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Encrypts or decrypts the block at inOff into out at outOff; in and out may be the same array.
	 *
	 * @return the number of bytes written (the block size)
	 */
	public int processBlock(byte[] in, int inOff, byte[] out, int outOff) {
		if (mCipher == null) {
			throw new IllegalStateException("DESede engine not initialised");
		}
		try {
			// ECB with no padding takes exactly 8 bytes and keeps no state between blocks. The
			// result is a fresh array, so in and out may overlap.
			byte[] mByteBlock = mCipher.doFinal(in, inOff, BLOCK_SIZE);
			System.arraycopy(mByteBlock, 0, out, outOff, BLOCK_SIZE);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return BLOCK_SIZE;
	}

}
