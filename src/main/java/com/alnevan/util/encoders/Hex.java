/*
 * Converts bytes to and from lowercase hexadecimal text, two characters per byte with the high
 * nibble first. encode and encodeToString go through doEncode, which looks up each nibble in
 * hexTable. The decode variants go through doDecode, which rebuilds each byte from a character
 * pair.
 */
package com.alnevan.util.encoders;

public final class Hex 
{
    /**
     * Indexed by a nibble value from 0 to 15.
     */
    public static byte[] hexTable = 
    {
        (byte)'0', (byte)'1', (byte)'2', (byte)'3', 
        (byte)'4', (byte)'5', (byte)'6', (byte)'7',
        (byte)'8', (byte)'9', (byte)'a', (byte)'b', 
        (byte)'c', (byte)'d', (byte)'e', (byte)'f' 
    };

    public static byte[] encode(
        byte[]  data)
    {
        return encode(data, 0, data.length);
    }

    public static byte[] encode(
        byte[]  data,
        int     off,
        int     length)
    {
        // Output is exactly twice length; off and length must lie within data.
        byte[]  bytes = new byte[length * 2];

        doEncode(data, off, length, bytes, 0);

        return bytes;
    }
    /**
     * encode the input data producing a Hex encoded 
     * 
     *
     * @param data the byte array of data to 
     * @return a byte array containing the Hex encoded
     */
    public static String encodeToString(byte[] data){
    	 StringBuffer rtn = new StringBuffer();
	     byte debuf[];
	    
	        // Each encoded byte is an ASCII digit or letter, so casting it to char gives the same
	        // text.
	        debuf = encode(data);
	        for(int i=0;i<debuf.length;i++)
	        	rtn.append((char)debuf[i]);
	    	return rtn.toString();
    }
    /**
     * E.g. a byte of 0x3C yields the string "3c".
     */
    public static String encodeToChar(byte data){
    	byte[] bytes = new byte[1];
    	bytes[0] = data;
   	 	return encodeToString(bytes);
   }
   public static int doEncode(
       byte[]  data,
       int     off,
       int     length,
       byte[]  out,
       int     outOff)
   {
       int     i;

       for (i = 0; i != length; i++)
       {
           // The mask keeps the shifted value in 0 to 15 even for negative bytes: 0xF0 shifts to
           // -1 and masks to 15, giving 'f'.
           out[2 * i + outOff] = hexTable[(data[off] >> 4) & 0x0f];
           out[2 * i + outOff + 1] = hexTable[data[off] & 0x0f];
           off++;
       }

       return 2 * length;
   }

   public static byte[] decode(
       byte[]  data)
   {
       // An odd length drops the last character. This variant passes data as given, so any letters
       // must already be lowercase for doDecode.
       byte[]  bytes = new byte[data.length / 2];

       doDecode(data, 0, data.length, bytes, 0);

       return bytes;
   }
   
   public static byte[] decode(
		   String  data)
   {
       // Lowercasing first lets "3C" decode like "3c"; getBytes uses the platform default charset.
       byte[]  srcBytes = data.toLowerCase().getBytes();
       byte[]  dstBytes = new byte[srcBytes.length / 2];

       doDecode(srcBytes, 0, srcBytes.length, dstBytes, 0);

       return dstBytes;
   }
   public static String decodeToString(
		   String  data){
	   // The bytes become text through the platform default charset.
	   return new String(decode(data));
   }
   
   public static int doDecode(
       byte[]  data,
       int     off,
       int     length,
       byte[]  out,
       int     outOff)
   {
       int     i;

       for (i = 0; i != length / 2; i++)
       {
           // Any character below 'a' is taken as a digit and any other as a lowercase letter. E.g.
           // for "3c", ('3'-'0')<<4 is 0x30, and adding 'c'-'a'+10 = 12 gives 0x3C.
           if (data[i * 2 + off] < 'a')
           {
        	   out[outOff] = (byte)((data[i * 2 + off] - '0') << 4);
           }
           else
           {
        	   out[outOff] = (byte)(((data[i * 2 + off] - 'a') + 10) << 4);
           }
           if (data[i * 2 + off + 1] < 'a')
           {
        	   out[outOff] += (byte)(data[i * 2 + off + 1] - '0');
           }
           else
           {
        	   out[outOff] += (byte)((data[i * 2 + off + 1] - 'a') + 10);
           }

           outOff++;
       }

       // Returns the number of bytes written.
       return length / 2;
   }
}
