package com.alnevan.crypto.otp;

import com.alnevan.crypto.digests.HmacSha1;
import com.alnevan.crypto.digests.SHA1Digest;
import com.alnevan.util.encoders.Hex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Common methods for generating and validating One Time Passwords (OTP).
 * The methods in this class work with both HOTP and TOTP.
 */
public class OneTimePassword {
	private static final int[] DIGITS_POWER = { 1, 10, 100, 1000, 10000, 100000,
			1000000, 10000000, 100000000 };
	
	/**
	 * Sum of the digits of each digit doubled, used by the checksum.
	 */
	private final static int[] doubleDigits = { 0, 2, 4, 6, 8, 1, 3, 5, 7, 9 };
	
	private OneTimePassword() {
	}

	public static boolean isCheckSumCorrect(String oathOTP) throws Exception{
		 int cksum = getCheckSum(oathOTP, true);		
		 int finalDigit = Integer.parseInt(oathOTP.substring( oathOTP.length()-1, oathOTP.length()));
		 return finalDigit == cksum;
	}

	/**
	 * Computes the checksum digit of a digit string.
	 *
	 * @param oathOTP the string of digits
	 * @param hasCheckSumLastDigit true if the last digit is a checksum and must be left out
	 * @return the checksum digit
	 */
	public static int getCheckSum(String oathOTP, boolean hasCheckSumLastDigit) throws Exception{
		String toTest = oathOTP;
		
		if (hasCheckSumLastDigit) {
			toTest = oathOTP.substring(0,  (oathOTP.length()-1) );
		}
		int digits = toTest.length();
		long num = Long.parseLong(toTest);
		int testCheckSum = calcChecksum(num, digits);
		return testCheckSum;
	}

	/**
	 * Calculate the checksum using the credit card algorithm.
	 * 
	 * @param num
	 *            the digits to use in the checksum routine (not including the
	 *            checksum digit)
	 * @param digits
	 *            the number of significant places in the code
	 * @return the checksum of num
	 */
	public static int calcChecksum(long num, int digits) {
		boolean doubleDigit = true;
		int total = 0;
		while (0 < digits--) {
			int digit = (int) (num % 10);
			num /= 10;
			if (doubleDigit) {
				digit = doubleDigits[digit];
			}
			total += digit;
			doubleDigit = !doubleDigit;
		}
		int result = total % 10;
		if (result > 0) {
			result = 10 - result;
		}
		return result;
	}

	/**
	 * Computes an HMAC-SHA1 of the given text.
	 * 
	 * @param theAlgorithm
	 *            the SHA1 digest to use
	 * @param keyBytes
	 *            the bytes to use for the HMAC key
	 * @param text
	 *            the message or text to be authenticated
	 */
	public static byte[] hmacSha1(SHA1Digest theAlgorithm, byte[] keyBytes, byte[] text)
			throws Exception {
		HmacSha1 hmacSha1 = new HmacSha1(theAlgorithm);
		hmacSha1.init(keyBytes);
		hmacSha1.update(text, 0, text.length);
		byte[] rtn = new byte[20];
		hmacSha1.doFinal(rtn, 0);
		return rtn;
	}

	/**
	 * This method generates an OTP value for the given set of parameters.
	 */
	public static String generateOTP(SHA1Digest theAlgorithm, byte[] secret,
			long movingFactor, int codeDigits, boolean addChecksum,
			int truncationOffset) throws Exception {
		// put movingFactor value into text byte array
		String result = null;
		int digits = addChecksum ? (codeDigits + 1) : codeDigits;
		byte[] text = new byte[8];
		for (int i = text.length - 1; i >= 0; i--) {
			text[i] = (byte) (movingFactor & 0xff);
			movingFactor >>= 8;
		}

		// compute hmac hash
		byte[] hash = hmacSha1(theAlgorithm, secret, text);

		// put selected bytes into result int
		int offset = hash[hash.length - 1] & 0xf;
		if ((0 <= truncationOffset)
				&& (truncationOffset < (hash.length - 4))) {
			offset = truncationOffset;
		}
		int binary = ((hash[offset] & 0x7f) << 24)
				| ((hash[offset + 1] & 0xff) << 16)
				| ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);

		int otp = binary % DIGITS_POWER[codeDigits];
		if (addChecksum) {
			otp = (otp * 10) + calcChecksum(otp, codeDigits);
		}
		result = Integer.toString(otp);
		while (result.length() < digits) {
			result = "0" + result;
		}
		return result;
	}

	/**
	 * This method generates a TOTP value for the given set of parameters.
	 *
	 * @param theAlgorithm   the SHA1 digest to use
	 * @param hexKey         the shared secret, HEX encoded
	 * @param time           a value that reflects a time
	 * @param returnDigits   number of digits to return
	 * 
	 * @return A numeric String in base 10 of returnDigits digits
	 */
	public static String generateTOTP(SHA1Digest theAlgorithm, String hexKey,
			long time, int returnDigits) throws Exception {
		int codeDigits = returnDigits;
		String result = null;

		// First 8 bytes are for the movingFactor
		byte[] msg = new byte[8];
		byte[] bytes = getLongBytes(time);

		if (bytes.length == 9) {
			for (int i = 0; (i < 8) && (i < bytes.length); i++) {
				msg[i + (8 - bytes.length)] = bytes[i + 1];
			}
		} else {
			for (int i = 0; (i < 8) && (i < bytes.length); i++) {
				msg[i + (8 - bytes.length)] = bytes[i];
			}
		}

		// decode behind a zero byte, dropped below, so that a key's own leading zero byte stays
		bytes = Hex.decode("00" + hexKey);
		if (bytes[0] == 0) {
			byte[] byData = new byte[bytes.length - 1];
			for (int i = 0; i < byData.length; i++) {
				byData[i] = bytes[i + 1];
			}
			bytes = byData;
		}

		// Do the computation
		byte[] hash = hmacSha1(theAlgorithm, bytes, msg);

		// put selected bytes into result int
		int offset = hash[hash.length - 1] & 0xf;

		int binary = ((hash[offset] & 0x7f) << 24)
				| ((hash[offset + 1] & 0xff) << 16)
				| ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);

		int otp = binary % DIGITS_POWER[codeDigits];

		result = Integer.toString(otp);
		while (result.length() < codeDigits) {
			result = "0" + result;
		}
		return result;
	}

	/**
	 * Returns the big-endian 8 byte form of a long.
	 */
	public static byte[] getLongBytes(long longValue) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		dos.writeLong(longValue);
		dos.close();

		return baos.toByteArray();
	}

	public static long getLongFromBytes(byte[] byBinaryValue) throws Exception {
		long rtn = 0;
		ByteArrayInputStream bais = new ByteArrayInputStream(byBinaryValue);
		DataInputStream dis = new DataInputStream(bais);
		rtn = dis.readLong();
		dis.close();
		return rtn;
	}

}
