package com.alnevan.crypto.messages;

/// A key pair used to encrypt data for a Alnevan Server Client.
public class KeyPair {
	private static final long serialVersionUID = 8740424073065130279L;
	
	public byte [] key1;			// The first key of this pair
	public byte [] key2;			// The second key of this pair
	public int offset = 0;			// The offset of this key pair
	public boolean use24Bytes = false;	// Indicates if this key should use all three sections (24 bytes)
	public short messageType;		// The type of message this key pair was set up for
	public byte [] IV = null;		// The Initial Vector for the key
	public boolean useKey1 = false;	// Use Key 1 if true
	
	public KeyPair() {}
	
	/**
	 * Creates a KeyPair with the specified keys.
	 * 
	 * @param key1 The first key.
	 * @param key2 The second key.
	 */
	public KeyPair(byte[] key1, byte[] key2) {
		super();
		this.key1 = key1;
		this.key2 = key2;
	}
	
	/**
	 * CryptoMessage flips useKey1 during encrypt and decrypt, so this reflects the last step it
	 * ran.
	 */
	public byte [] getActiveKey() {
		return (useKey1) ? key1 : key2;
	}
	
	/**
	 * As in every key set, IV is a 20-byte digest, and each key interleaves two 20-byte values
	 * into 40 bytes. offset 7 and use24Bytes are passed to cipher.init. getBytes uses the platform
	 * charset, so both ends must share it.
	 */
	public KeyPair doKeySetAlpha(String sessionId, byte [] activationCodeHash, String pin) {
		messageType = CryptoMessage.ATOMIC;
		
		byte [] temp = CryptoMessage.getDigest(sessionId.getBytes());
		
		IV = temp;
		
		byte [] temp2 = CryptoMessage.getDigest(activationCodeHash, pin.getBytes());
		
		key1 = CryptoMessage.makeClientKey(temp, temp2);
		
		temp = activationCodeHash;
		
		temp2 = CryptoMessage.getDigest(pin.getBytes());
		
		// activationCodeHash leads here and sets the loop length. It must be no longer than 20
		// bytes, the PIN digest's size.
		key2 = CryptoMessage.makeClientKey(temp, temp2);
		
		use24Bytes = true;
		
		offset = 7;
		
		return this;
	}

	public KeyPair doKeySetBravo(String sessionId, byte [] activationCodeHash, String accountNumber) {
		messageType = CryptoMessage.CHALLENGE;
		
		byte [] temp = CryptoMessage.getDigest(sessionId.getBytes());
		
		IV = temp;
		
		byte [] temp2 = CryptoMessage.getDigest(accountNumber.getBytes());
		
		key1 = CryptoMessage.makeClientKey(temp, temp2);
		
		// Here activationCodeHash is read for 20 bytes, so it needs at least 20.
		key2 = CryptoMessage.makeClientKey(temp2, activationCodeHash);
		
		use24Bytes = true;
		
		offset = 7;
		
		return this;
	}
	
	public KeyPair doKeySetCharlie(String sessionId, String accountNumber, byte [] activationCodeHash, String responseToChallenge) {
		messageType = CryptoMessage.RESPONSE;
		
		byte [] headerPart1 = CryptoMessage.getDigest(sessionId.getBytes());
		
		IV = headerPart1;
		
		byte [] temp = CryptoMessage.getDigest(accountNumber.getBytes());
		
		byte [] temp2 = CryptoMessage.getDigest(responseToChallenge.getBytes());
		
		key1 = CryptoMessage.makeClientKey(headerPart1, temp);
		
		// activationCodeHash needs at least 20 bytes here as well.
		key2 = CryptoMessage.makeClientKey(temp2, activationCodeHash);
		
		use24Bytes = true;
		
		offset = 7;
		
		return this;
	}
	
	public KeyPair doKeySetDelta(String pin, String accountNumber) {
		messageType = CryptoMessage.INITIAL_CONNECT;
		
		byte [] temp = CryptoMessage.getDigest(pin.getBytes());
		
		IV = temp;
		
		byte [] temp2 = CryptoMessage.getDigest(accountNumber.getBytes());
		
		key1 = CryptoMessage.makeClientKey(temp, temp2);
		
		// key2 uses the same two digests as key1 with each byte pair swapped.
		key2 = CryptoMessage.makeClientKey(temp2, temp);
		
		use24Bytes = true;
		
		offset = 7;
		
		return this;
	}
		
	public KeyPair doKeySetOneTime(String seed, String accountNumber) {
		messageType = CryptoMessage.ATOMIC;
		
		byte [] temp = CryptoMessage.getDigest(seed.getBytes());
		
		IV = temp;
		
		byte [] temp2 = CryptoMessage.getDigest(accountNumber.getBytes());
		
		key1 = CryptoMessage.makeClientKey(temp, temp2);
		
		key2 = CryptoMessage.makeClientKey(temp2, temp);
		
		use24Bytes = true;
		
		offset = 7;
		
		return this;
	}

}
