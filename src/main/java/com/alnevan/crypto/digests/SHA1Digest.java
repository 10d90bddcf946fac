package com.alnevan.crypto.digests;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 digest (20 bytes), done by the JDK's MessageDigest.
 */
public class SHA1Digest {

	/** Length of a SHA-1 digest in bytes. */
	private static final int DIGEST_LENGTH = 20;

	private final MessageDigest mMessageDigest;

	public SHA1Digest() {
		try {
			mMessageDigest = MessageDigest.getInstance("SHA-1");
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide SHA-1, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Drops everything added so far.
	 */
	public void reset() {
		mMessageDigest.reset();
	}

	/**
	 * Adds len bytes of in, from inOff, to the digest.
	 */
	public void update(byte[] in, int inOff, int len) {
		mMessageDigest.update(in, inOff, len);
	}

	/**
	 * Writes the digest into out at outOff and resets.
	 *
	 * @return the number of bytes written (20)
	 */
	public int doFinal(byte[] out, int outOff) {
		// digest() also resets the MessageDigest, so the next update starts a new hash.
		byte[] mByteDigest = mMessageDigest.digest();
		// out needs 20 bytes from outOff; if it is shorter, arraycopy throws and the digest is
		// already lost to the reset.
		System.arraycopy(mByteDigest, 0, out, outOff, DIGEST_LENGTH);
		return DIGEST_LENGTH;
	}

}
