/*
 * Builds, seals and opens framed messages. A body is written through dos or read through dis. The
 * static encryptMessage and decryptMessage wrap the header fields and data with a SHA-1 MAC and
 * two layers of Triple-DES, using a KeyPair. Sending encrypts the data with key2, appends SHA-1 of
 * key2 plus the serialized fields, then encrypts the whole frame with key1; receiving reverses
 * those steps. One digest and one cipher are held statically and shared, so the methods that use
 * them are synchronized on the class.
 */
package com.alnevan.crypto.messages;

import com.alnevan.crypto.digests.SHA1Digest;
import com.alnevan.crypto.engines.DESedeEngine;
import com.alnevan.crypto.paddings.PaddedBufferedBlockCipher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Class representing a Alnevan Server Proprietary message.
 */
public final class CryptoMessage {
	/// The initial connection. This is the first step of a connection sequence.
	public static final short INITIAL_CONNECT = 0x01;	
	
	/// Connection message sent once encryption keys have been established.
	public static final short CONNECT = 0x02;
	
	/// Will disconnect a client from the server.
	public static final short DISCONNECT = 0x03;
	
	/// Command message directed at the server.
	public static final short COMMAND = 0x05;
	
	/// Data
	public static final short DATA = 0x04; 
	
	/// Disconnect the client immediately.
	public static final short FORCE_DISCONNECT = 0x06;
	
	/// Atomic sequence.
	public static final short ATOMIC = (byte) 0x07;
	
	/// Challenge issued to the client.
	public static final short CHALLENGE = (byte) 0x08;
	
	/// A response to a challenge.
	public static final short RESPONSE = (byte) 0x09;
	
	/// Keeps the connection alive
	public static final short PING = (byte) 0x0a;
	
	/// Flag bit instructing the handler to bypass the encryption process.
	public static final short NOT_ENCRYPTED = 0x4000;	
	
	/**
	 * The low bits hold one of the type constants, and NOT_ENCRYPTED may be ORed in; for example
	 * 0x4004 is DATA, which skips both cipher layers but still carries a MAC.
	 */
	public short messageType;
	public String clientId;
	public long sequenceNumber;
	public long nonce;
	public byte [] data;
	/**
	 * Number of bytes of data that toByteArrayNoType writes, so it must not exceed data.length.
	 */
	public int dataLength;
	
	private ByteArrayInputStream bais;
	private ByteArrayOutputStream baos;
	/**
	 * Non-null only between a prepare call and messageComplete.
	 */
	public DataOutputStream dos;
	public DataInputStream dis;
	
	private static SHA1Digest sha1Digest = null;
	private static PaddedBufferedBlockCipher cipher = null;
	
	static {
		try {
			sha1Digest = new SHA1Digest();
			cipher = new PaddedBufferedBlockCipher(new DESedeEngine());
		} catch (Exception ex) {
		}
	}

	/**
	 * Returns the shared instance after a reset, so a caller keeps using it outside the class
	 * lock.
	 */
	public static synchronized SHA1Digest getSha1Digest() {
		sha1Digest.reset();
		
		return sha1Digest;
	}

	public static synchronized byte [] getDigest(byte [] value) {
		sha1Digest.reset();
		
		sha1Digest.update(value, 0, value.length);
		
		byte [] rtn = new byte[20];
		
		sha1Digest.doFinal(rtn, 0);

		return rtn;
	}

	/**
	 * Digest of value1 followed by value2, always 20 bytes.
	 */
	public static synchronized byte [] getDigest(byte [] value1, byte [] value2) {
		sha1Digest.reset();
		
		sha1Digest.update(value1, 0, value1.length);
		
		sha1Digest.update(value2, 0, value2.length);

		byte [] rtn = new byte[20];
		
		sha1Digest.doFinal(rtn, 0);

		return rtn;
	}
	
	/**
	 * Call this method after setup to create the structures required to read the 
	 * data bytes of this message.
	 */
	public void prepareToReadMessage() {
		// data must already be set; the reader sees the array as it is now.
		bais = new ByteArrayInputStream(data);
		dis = new DataInputStream(bais);
	}
	
	public void prepareToWriteMessage() {
		baos = new ByteArrayOutputStream();
		dos = new DataOutputStream(baos);
	}
	
	/**
	 * Closing dos flushes it, then the written bytes become data and dataLength; without this call
	 * a written body is never stored.
	 */
	public void messageComplete() throws Exception {
		if (dos != null) {
			
			dos.close();

			data = baos.toByteArray();
			
			dataLength = data.length;
		}
		
		baos = null;
		
		dos = null;
		
		if (dis != null) {
			dis.close();
		}
		bais = null;
		
		dis = null;		
	}

	public void release() {
		data = null;
		dataLength = 0;
	}
	
	public static synchronized byte [] decryptData(KeyPair keys, byte [] data) throws Exception {

		// Whichever key useKey1 selects at call time is used, so callers set it first.
		cipher.init(false, keys.getActiveKey(), keys.offset, keys.use24Bytes, keys.IV);
		
		int len = cipher.getOutputSize(data.length);
		
		byte [] rv = new byte[len];
		
		int oLen = 0;
		
		oLen = cipher.processBytes(data,0,data.length,rv,0);
		
		oLen += cipher.doFinal(rv, oLen);
		
		// getOutputSize gives an upper bound, and the real length is known only after the padding
		// is removed, so the array is cut to oLen.
		if (oLen < len) {
			byte [] trimmed = new byte[oLen];
			System.arraycopy(rv, 0, trimmed, 0, oLen);
			rv = trimmed;
		}
		
		return rv;
	}
	
	public static synchronized CryptoMessage decryptMessage(short theType, KeyPair keyPair, byte [] encryptedData, boolean checkMac) throws Exception {
		CryptoMessage rtn = new CryptoMessage();
		
		sha1Digest.reset();
		
		// The outer frame layer is always keyed with key1.
		keyPair.useKey1 = true;
		
		byte [] rv = encryptedData;
		
		if ((theType & CryptoMessage.NOT_ENCRYPTED) == 0) {
			rv = decryptData(keyPair, encryptedData);
		}

		ByteArrayInputStream tbais = new ByteArrayInputStream(rv);
		
		DataInputStream tdis = new DataInputStream(tbais);
		
		rtn.clientId = tdis.readUTF();
		
		rtn.sequenceNumber = tdis.readLong();
		
		rtn.nonce = tdis.readLong();
		
		rtn.dataLength = tdis.readInt();
		
		// Rejects a negative length or one larger than the bytes left, before allocating; for
		// example, dataLength 60 with 50 bytes remaining throws.
		if (rtn.dataLength < 0 || rtn.dataLength > tdis.available()) {
			throw new Exception("INVALID_LENGTH");
		}
		
		rtn.data = new byte [rtn.dataLength];
		
		tdis.read(rtn.data, 0, rtn.dataLength);
		
		byte [] messageMac = new byte[20];
		
		// The last 20 bytes of the frame are the MAC.
		tdis.read(messageMac, 0, 20);
		
		// With checkMac false, data stays in its inner encrypted form and keyPair is left on key1.
		if (checkMac) {
			keyPair.useKey1 = false;
			
			// The MAC is keyed by key2 and covers the data still inner-encrypted, matching the
			// order used in encryptMessage.
			sha1Digest.update(keyPair.getActiveKey(), 0, keyPair.getActiveKey().length);
			
			byte [] bytes = CryptoMessage.toByteArrayNoType(rtn); 
	
			sha1Digest.update(bytes, 0, bytes.length);
			
			byte [] macCheck = new byte[20];
			
			sha1Digest.doFinal(macCheck, 0);
			
			// Throws AUTH_FAILURE before the payload is decrypted.
			CryptoMessage.checkDigests(messageMac, macCheck);
			
			byte [] encryptedPayload = rtn.data;
			
			if ((theType & CryptoMessage.NOT_ENCRYPTED) == 0) {
				rtn.data = decryptData(keyPair, encryptedPayload);
			}
			
			rtn.dataLength = rtn.data.length;
		}
		
		rtn.messageType = theType;
		return rtn;
	}

	/**
	 * Layout: clientId as modified UTF-8, sequenceNumber, nonce, dataLength, then data;
	 * messageType is not included.
	 */
	private static byte [] toByteArrayNoType(CryptoMessage message) throws Exception {
		if (message.clientId == null) {
			throw new Exception("CLIENT_ID_NOT_SET");
		}
		
		ByteArrayOutputStream tbaos = new ByteArrayOutputStream();

		DataOutputStream tdos = new DataOutputStream(tbaos);

		tdos.writeUTF(message.clientId);
		
		tdos.writeLong(message.sequenceNumber);
		
		tdos.writeLong(message.nonce);
		
		tdos.writeInt(message.dataLength);
		
		tdos.write(message.data, 0, message.dataLength);
		
		tdos.close();
		
		return tbaos.toByteArray();
	}

	public static synchronized byte [] encryptData(KeyPair keys, byte [] data) throws Exception {
		
		cipher.init(true, keys.getActiveKey(), keys.offset, keys.use24Bytes, keys.IV);
		
		int len = cipher.getOutputSize(data.length);
		
		byte [] rv = new byte[len];
		
		int oLen = 0;
		
		oLen = cipher.processBytes(data,0,data.length,rv,0);
		
		oLen += cipher.doFinal(rv, oLen);
		
		return rv;
	}
	
	public static synchronized byte [] encryptMessage(KeyPair keyPair, CryptoMessage message) throws Exception {
		// The inner layer and the MAC use key2.
		keyPair.useKey1 = false;
		
		byte [] payload = message.data;
		
		// Replaces message.data in place, so the caller's message holds ciphertext afterwards.
		if ((message.messageType & CryptoMessage.NOT_ENCRYPTED) == 0) {
			message.data = encryptData(keyPair, payload);
		}
		
		// Must be updated before serializing, because dataLength is written into the MACed bytes.
		message.dataLength = message.data.length;
		
		sha1Digest.reset();
		
		sha1Digest.update(keyPair.getActiveKey(), 0, keyPair.getActiveKey().length);
		
		byte [] bytes = CryptoMessage.toByteArrayNoType(message); 

		sha1Digest.update(bytes, 0, bytes.length);

		byte [] mac = new byte[20];
		
		sha1Digest.doFinal(mac, 0);
		
		// Frame is the serialized fields followed by the 20-byte MAC, then wrapped by key1.
		byte [] toEncrypt = new byte[bytes.length + mac.length];
		
		System.arraycopy(bytes, 0, toEncrypt, 0, bytes.length);
		
		System.arraycopy(mac, 0, toEncrypt, bytes.length, mac.length);
		
		keyPair.useKey1 = true;

		byte [] rtn = toEncrypt;
		
		if ((message.messageType & CryptoMessage.NOT_ENCRYPTED) == 0) {
		
			rtn = encryptData(keyPair, toEncrypt);
		}
		
		return rtn;
	}

	public static synchronized void checkDigests(byte [] digest1, byte [] digest2) throws Exception {
		for (int i = 0; i < 20; i++) {
			if (digest1[i] != digest2[i]) {
				throw new Exception("AUTH_FAILURE");
			}
		}
	}
	
	/**
	 * Interleaves byte by byte: with digest1 {a0,a1} and digest2 {b0,b1}, the result is
	 * {a0,b0,a1,b1}. digest2 must be at least as long as digest1.
	 */
	public static synchronized byte [] makeClientKey(byte [] digest1, byte [] digest2) {
		byte [] rtn = new byte[digest1.length + digest2.length];
		
		int count = 0;
		
		for (int i = 0; i < digest1.length; i++) {
			rtn[count++] = digest1[i];
			
			rtn[count++] = digest2[i];
		}
		
		return rtn;
	}
}
