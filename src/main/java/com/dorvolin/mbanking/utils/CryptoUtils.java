package com.dorvolin.mbanking.utils;

import com.alnevan.crypto.messages.CryptoMessage;
import com.alnevan.crypto.messages.KeyPair;
import com.alnevan.util.encoders.Hex;

/**
 * Utility methods for crypto-related activities.
 * The key is derived from the user's PIN and the activation code; a stored
 * authenticator hash is compared to check that the PIN has been entered correctly.
 */
public class CryptoUtils
{	
	private CryptoUtils() { } // Utility class
	
	/**
	 * Verify that a key is valid, given an authenticator string, and a hash to compare
	 * currentPin is the PIN entered by the user
	 * @return true if valid, false if not
	 */
	public static boolean isKeyValid(String currentPin, String actCode, String encryptedAuthenticator, String hash) throws Exception
	{
		if (encryptedAuthenticator == null || hash == null)
			return false;
	
		KeyPair clientKeyPair = buildKeyPairForAuthenticator(currentPin,actCode);
		
		if (clientKeyPair == null)
			return false;
		
		byte[] encData = Hex.decode(encryptedAuthenticator);
		byte[] decData;
		try {
			decData = CryptoMessage.decryptData(clientKeyPair, encData);
		} catch (Exception e) {
			return false; // a wrong PIN gives a broken padding: not valid
		}
		byte[] dataHash = CryptoMessage.getDigest(new String(decData).trim().getBytes("UTF-8"));
		
		return hash.equals(Hex.encodeToString(dataHash));
	}
	
	/**
	 * Returns null for null input or any encryption failure. The text is encoded with the platform
	 * default charset.
	 */
	public static String encodeString(String currentPin, String actCode, String stringToEncode)
	{
		KeyPair clientKeyPair = buildKeyPairForAuthenticator(currentPin,actCode);
		String encodedString = null;
		
		if (clientKeyPair == null || stringToEncode == null)
			return encodedString;

		try
		{
			byte[] encData = CryptoMessage.encryptData(clientKeyPair, stringToEncode.getBytes());
			encodedString = Hex.encodeToString(encData);
		}
		catch (Exception ex)
		{
			
		}
		
		return encodedString;
	}
	
	/**
	 * Returns null for null input, but an empty string when decoding or decryption fails. A
	 * failure therefore looks the same as an empty plaintext.
	 */
	public static String decodeString(String currentPin, String actCode, String encodedString)
	{
		KeyPair clientKeyPair = buildKeyPairForAuthenticator(currentPin, actCode);
		
		if (clientKeyPair == null || encodedString == null)
			return null;
				
		String decodedString = "";
		
		try
		{
			byte[] encData = Hex.decode(encodedString.getBytes());
			byte[] decodedData = CryptoMessage.decryptData(clientKeyPair, encData);
			
			decodedString = new String(decodedData).trim();
		}
		catch (Exception ex)
		{
			
		}
		
		return decodedString;
	}
	
	/**
	 * The same PIN and activation code always give the same key. key2 is the same array as key1.
	 */
	private static KeyPair buildKeyPairForAuthenticator(String currentPin, String actCode)
	{
		if (currentPin == null || actCode == null)
			return null;
		
		KeyPair clientKeyPair = new KeyPair();				
		byte[] shortHash = CryptoMessage.getDigest(actCode.getBytes());
		byte[] hash = CryptoMessage.getDigest(currentPin.getBytes());
		clientKeyPair.use24Bytes = true;
		clientKeyPair.IV = shortHash;
		clientKeyPair.offset = 7;
		clientKeyPair.key1 = CryptoMessage.makeClientKey(shortHash, hash);
		clientKeyPair.key2 = clientKeyPair.key1;
		
		return clientKeyPair;
	}
}
