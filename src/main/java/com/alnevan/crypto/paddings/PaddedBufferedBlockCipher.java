/*
 * Encrypts or decrypts byte streams in CBC mode with eight-byte blocks over a DESede engine,
 * adding and stripping pad bytes whose value equals their count. After init sets the direction, IV
 * and key, processBytes fills a one-block buffer and emits whole blocks, but it keeps the last 1
 * to 8 bytes buffered. doFinal then pads or unpads that held block and calls reset. The chaining
 * value in cbcV carries across every processBlock call until reset copies the IV back, so blocks
 * must be fed in stream order.
 */
package com.alnevan.crypto.paddings;

import com.alnevan.crypto.engines.DESedeEngine;

public final class PaddedBufferedBlockCipher  {
	
	/**
	 * This field holds PAD_BLOCK_CORRUPTED code.
	 */
	private static final String PAD_BLOCK_CORRUPTED = "7";
	
	
	/**
	 * Holds input not yet processed, at most one block; bufOff counts its valid bytes, and doFinal
	 * pads from, or requires, that count.
	 */
	private byte[] buf;
	private int bufOff;
	
	private boolean       forEncryption;
	private byte[]        IV;
	
	/**
	 * Used as the IV when init gets no iv or a null one.
	 */
	private byte[] defaultIV = {0x17,0x62,0x0c,0x0e,0x5b,0x23,0x2b,0x09};
	
    /**
     * Chaining value: the previous ciphertext block, or the IV after reset. Encryption XORs
     * plaintext into it, and decryption XORs it into the engine output.
     */
    private byte[]        cbcV;
    /**
     * Scratch for decryption: it receives the incoming ciphertext before the engine runs, then
     * swaps places with cbcV.
     */
    private byte[]        cbcNextV;
	private DESedeEngine    cipher = null;   

	
	public PaddedBufferedBlockCipher(DESedeEngine cipher) {
        this.cipher    = cipher;

        this.buf       = new byte[8];
        this.cbcV      = new byte[8];
        this.cbcNextV  = new byte[8];
        
        this.bufOff    = 0;
	}
	
    public void init(boolean forEncryption, byte[] genKeyResult)
    	throws IllegalArgumentException {
        init(forEncryption, genKeyResult,  0, false, defaultIV);
    }
	
    public void init(boolean forEncryption, byte[] genKeyResult, int keyPos, boolean key24)
    	throws IllegalArgumentException {
        init(forEncryption, genKeyResult,  keyPos, key24, defaultIV);
    }
	
    public void init(boolean forEncryption, byte[] genKeyResult, int keyPos, boolean key24, byte[] iv)
    	throws IllegalArgumentException {
    	
    	// A given iv must hold at least eight bytes, since reset copies eight from it.
    	if(iv!=null){
    		IV = iv;
    	}
    	else{
    		IV = defaultIV;
    	}
    
    	
    	this.forEncryption = forEncryption;

    	// reset reads IV, which is why IV is assigned first.
    	reset();
        
    	// The engine's last init argument is 24 when key24 is set and 16 otherwise, passed along
    	// with keyPos and genKeyResult.
    	if(key24) {
	    	cipher.init(forEncryption,genKeyResult,keyPos,24);
    	} 
    	else{
	    	cipher.init(forEncryption,genKeyResult,keyPos,16);
    	}
    }
	
    /**
     * Rounds the total up to a whole block, and on a block boundary encryption adds a full pad
     * block. E.g. bufOff 2, len 6: total 8, leftOver 0, giving 16 when encrypting or 8 when
     * decrypting. With len 5 the total is 7, giving 0 + 8 = 8.
     */
    public int getOutputSize(
    	int	len) {
	    int	total = len + bufOff;
	    int	leftOver = total % buf.length;

	    if (leftOver == 0) {
	        if (forEncryption) { 
	            return total + buf.length;
	        } else {
	            return total;
	        }
	    }

	    return total - leftOver + buf.length;
    }
	
	
    public int getUpdateOutputSize(
    	int	len) {
	    int	total       = len + bufOff;
	    int	leftOver    = total % buf.length;
	
	    // A total that fills whole blocks withholds one block, because processBytes keeps the last
	    // full block buffered. E.g. total 16 gives 8, and total 13 gives 13 - 5 = 8.
	    return (leftOver == 0) ? total - buf.length : total - leftOver;
    }

    public int processBytes(
    	byte[] in,
    	int inOff,
    	int         len,
    	byte[] out,
    	int         outOff)
    	throws IllegalArgumentException,IllegalStateException 
    {
        int blockSize = 8;
        
        if (len < 0) {
        	throw 	new IllegalArgumentException("4");
        }

        // Capacity is checked before any input is consumed; when no block will be emitted, out
        // needs no room.
        int length = getUpdateOutputSize(len);

        if (length > 0) {
        	if ((outOff + length) > out.length){
            	throw new IllegalArgumentException("5");
            }
        }
        
        int resultLen = 0;
        int gapLen = buf.length - bufOff;

        // Strict > means input that only fills the buffer is held rather than processed. E.g.
        // bufOff 3, len 20: the gap of 5 completes the buffer and emits 8. The loop emits 8 more
        // and leaves 7, which are buffered, and 16 is returned.
        if (len > gapLen) {
        	System.arraycopy(in, inOff, buf, bufOff, gapLen);
            resultLen += processBlock(buf, 0, out, outOff);

            bufOff = 0;
            len -= gapLen;
            inOff += gapLen;

            // Stops with 1 to 8 bytes left, so the final block stays buffered for doFinal.
            while (len > buf.length) {
                resultLen += processBlock(in, inOff, out, outOff + resultLen );
                len -= blockSize;
                inOff += blockSize;
            }
        }
        System.arraycopy(in, inOff, buf, bufOff, len);

        bufOff += len;

        return resultLen; 
    }


    public int doFinal(
    	byte[] out,
    	int	outOff)
    	throws IllegalArgumentException,IllegalStateException,Exception
    {
        int blockSize = 8;
    	int resultLen = 0;

        if (forEncryption) {
	        // A full held block is plain data, so it is encrypted first and a whole pad block
	        // follows; out then needs room for 16 bytes.
	        if (bufOff == blockSize) {
				if ((outOff + 2 * blockSize) > out.length){
					throw new IllegalArgumentException("5");
				}

				resultLen = processBlock(buf, 0, out, outOff);            
				bufOff = 0;
			}

            // Pads from bufOff to the block end: bufOff 5 writes three bytes of 3, and bufOff 0
            // writes eight bytes of 8.
            addPadding(buf, bufOff);
	
	        resultLen += processBlock(buf, 0, out, outOff + resultLen);
		} 
		else {
			if (bufOff == blockSize) {
				// Decrypts in place; decryptBlock saves the ciphertext into cbcNextV first, so
				// overwriting buf is allowed.
				resultLen = processBlock(buf, 0, buf, 0);
				bufOff = 0;
				// Subtracts the value of the last plaintext byte, e.g. a last byte of 3 leaves 5
				// data bytes to copy.
				resultLen -= padCount(buf);
				System.arraycopy(buf, 0, out, outOff, resultLen);
			} 
			else {
				// Ciphertext that does not end on a full held block cannot be unpadded.
				throw new IllegalStateException("6");
			}
		}
	    // Clears the buffer and restores the IV so the next stream starts fresh.
	    reset();
	    return resultLen;
    }

    public void reset() {
        for (int i = 0; i < buf.length; i++) {
            buf[i] = 0;
        }

        bufOff    = 0;
        System.arraycopy(IV,0,cbcV,0,8);
    }

    public int addPadding(
    	byte[] in,
    	int	inOff) {
	    byte code = (byte)(in.length - inOff);

	    while (inOff < in.length) {
	        in[inOff] = code; inOff++;
	    }
	    return code;
    }
	  
    public int padCount(byte[] in) throws Exception{
    	// The mask gives 0 to 255, so byte values above 127 are not read as negative. A count
    	// above the array length raises an Exception carrying PAD_BLOCK_CORRUPTED.
    	int count = in[in.length-1] & 0xff;
    	if(count>in.length)
    		throw new Exception(PAD_BLOCK_CORRUPTED);
    	return count;
    }
    
    
    public int processBlock(
    	byte[] in,
    	int	inOff,
    	byte[] out,
    	int	outOff)
    	throws IllegalArgumentException,IllegalStateException 
    {
        return forEncryption ? encryptBlock(in,inOff,out,outOff) : decryptBlock(in,inOff,out,outOff);
    }
       
  private int encryptBlock(byte[] in, int inOff, byte[] out, int outOff) 
  	throws IllegalArgumentException,IllegalStateException 
  {  
      if (inOff + 8 > in.length) {
      	throw new IllegalArgumentException("8");
      }

      for (int i = 0; i < 8; i++) {
          cbcV[i] ^= in[inOff + i];
      }

      // The engine encrypts the XORed chaining value, not in, so in stays unmodified.
      int length = cipher.processBlock(cbcV, 0, out, outOff);

      // The ciphertext just written becomes the next chaining value.
      System.arraycopy(out, outOff, cbcV, 0, cbcV.length);

      return length;
  }
       
	 private int decryptBlock(byte[] in, int inOff, byte[] out, int outOff) 
		throws IllegalArgumentException,IllegalStateException 
  	{
		if (inOff + 8 > in.length) {
      		throw new IllegalArgumentException("8");
		}

		// Copied before the engine runs because in and out may be the same array.
		System.arraycopy(in, inOff, cbcNextV, 0, 8);

		int length = cipher.processBlock(in,inOff,out,outOff);

		for (int i = 0; i < 8; i++) {
			out[outOff + i] ^= cbcV[i];
		}
	
		// Swapping reuses the two arrays instead of allocating; the saved ciphertext becomes the
		// chaining value for the next block.
		byte[] tmp = cbcV;
	
		cbcV = cbcNextV;
		cbcNextV = tmp;
	
		return length;
  	}
  
}
