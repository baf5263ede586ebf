/*
 * Encrypts a byte stream block by block with the Rijndael cipher in CBC mode and writes the
 * ciphertext as Base64 straight to an output stream, optionally breaking it into 64-character
 * lines. It also reverses this: it decodes Base64 read from an input stream, decrypts it and
 * strips the padding. Encryption needs the call order zapisPliku_begin, any number of write calls,
 * then zapisPliku_finish, all with the same cipher and the same BuffersData, which carries partial
 * AES blocks, leftover Base64 bytes and the current line length between calls. decrypt is
 * self-contained and builds its own cipher from the key and IV.
 */
package com.talrovex.common.share.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Random;

public class AESBase64Util {
	
	/**
	 * Statyczne metody służą do szyfrowania danych przekazywanych strumieniowo algorytmem Rijndael (tryb CBC)
	 * i ich zapisu w formie kodu Base64 oraz do ich deszyfrowania.
	 * Metody dokonują podziału długiego kodu Base64 na wiersze.
	 * <ul>
	 * 	<li>
	 * 		<strong><i>write</i></strong> - szyfruje przekazane bajty i zapisuje do strumienia <i>os</i>
	 * 		kod base64 zaszyfrowanych danych. Zapisu dokonuje się strumieniowo (metoda <i>write(...)</i>
	 * 		zapisuje za każdym razem częściowy fragment kodu base64). Opcjonalnie zapisuje znak końca wiersza LF
	 * 		po każdych kolejnych 64 znakach zapisanego kodu.
	 * 	</li>
	 *  <li>
	 * 		<strong><i>decrypt</i></strong> - odczytuje ze strumienia <i>in</i> zaszyfrowane dane (ciąg znaków base64),
	 * 		deszyfruje je strumieniowo, wynik deszyfrowania zapisuje do podanego strumienia <i>os</i>.
	 * 		Akceptuje kod base64 z podziałem na wiersze i bez niego, zwraca 0.
	 * 	</li>
	 * </ul>
	 */
	
	private final static int MAX_ROZMIAR_WIERSZA_PLIKU_BASE64 = 64;
	
	/**
	 * Holds all encryption state between calls, so one instance must serve exactly one output
	 * stream at a time.
	 */
	public static class BuffersData {
		
		/**
		 * aesOutBuff holds the last ciphertext block and is XORed into the next plaintext block,
		 * so whatever it holds before the first block acts as the IV. zapisPliku_begin does not
		 * reset it.
		 */
		public final byte aesInBuff[] = new byte[16];
		public final byte aesOutBuff[] = new byte[16];
		/**
		 * Stays between 0 and 15 between calls; it reaches 16 only just before write16 runs.
		 */
		int aesInBuffLen = 0;
		
		/**
		 * Carries the 0 to 2 ciphertext bytes that did not fill a whole 3-byte Base64 group;
		 * positions 0 to 2 are used.
		 */
		final byte base64InBuff[] = new byte[16];
		final byte base64OutBuff[] = new byte[24];
		int base64InBuffLen = 0;
		
		/**
		 * Counts the characters already on the current output line, from 0 to 63 between calls.
		 */
		private int base64CharCount = 0;

		/**
		 * When false, lines are still counted in 64-character steps, but no LF is written.
		 */
		final boolean czyWstawiacZnakNowegoWiersza;
		
		public BuffersData(boolean czyWstawiacZnakNowegoWierszaWBase64) {
			this.czyWstawiacZnakNowegoWiersza = czyWstawiacZnakNowegoWierszaWBase64;
		}
		
		public BuffersData() {
			this(true);
		}
		
	}
	
	/**
	 * Runs one CBC step: the plaintext is XORed with the previous ciphertext, and the result is
	 * encrypted into aesOutBuff, which then becomes the chaining value for the next block.
	 */
	private final static void write16(Rijndael cipher, OutputStream os, BuffersData data) throws IOException {
		// 1. szyfrowanie buforu aesIn
			for(int i=0;i<16;i++) {
				data.aesInBuff[i] ^= data.aesOutBuff[i];
			}
			cipher.encrypt(data.aesInBuff, data.aesOutBuff);
		// 2. zapis wyniku szyfrowania strumieniowo z przetwarzaniem base64
			zapisPlikuBase64(os, data, false);
		data.aesInBuffLen = 0;
	}
	
	public static void write(Rijndael cipher, OutputStream os, BuffersData data, int b) throws IOException {
		data.aesInBuff[data.aesInBuffLen++] = (byte)b;
		if(data.aesInBuffLen==16) write16(cipher,os,data);
	}
	
	public static void write(Rijndael cipher, OutputStream os, BuffersData data, byte[] buff, int offset, int len) throws IOException {
		// First tops up a partly filled block. If len is too small to complete it, all bytes stay
		// buffered and the method returns.
		if(data.aesInBuffLen>0) {
			final int toCopy = Math.min(16-data.aesInBuffLen,len);
			System.arraycopy(buff, offset, data.aesInBuff, data.aesInBuffLen, toCopy);
			data.aesInBuffLen += toCopy;
			if(data.aesInBuffLen==16) {
				write16(cipher,os,data);
				len -= toCopy;
				offset += toCopy;
			} else {
				return;
			}
		}
		// Full blocks are XORed in place inside buff, so the caller's array is changed in that
		// range.
		while(len>=16) {
			// 1. szyfrowanie bloku z buff
				for(int i=0;i<16;i++) {
					buff[offset+i] ^= data.aesOutBuff[i];
				}
				cipher.encrypt(buff, offset, data.aesOutBuff);
			// 2. zapis wyniku szyfrowania strumieniowo z przetwarzaniem base64
				zapisPlikuBase64(os, data, false);
			len -= 16; offset += 16;
		}
		// The tail, always shorter than 16 bytes, waits for the next call. For example, with an
		// empty buffer and len 40, two blocks are encrypted and 8 bytes are kept.
		System.arraycopy(buff, offset, data.aesInBuff, 0, len);
		data.aesInBuffLen = len;
	}	

	/**
	 * Resets only the counters; the cipher state in aesOutBuff stays as the caller set it.
	 */
	public final static void zapisPliku_begin(OutputStream os, BuffersData data) {
		data.aesInBuffLen = 0;
		data.base64InBuffLen = 0;
		data.base64CharCount = 0;
	}
	
	public final static void zapisPliku_finish(Rijndael cipher, OutputStream os, BuffersData data) throws IOException {
		// 1. dopełnienie i szyfrowanie ostatniego bloku message
		final int padNo = 16 - (data.aesInBuffLen % 16);
		final byte[] buff = new byte[padNo];
		for (int i = 0; i < padNo; i++) {
			buff[i] = (byte) padNo;
		}
		write(cipher, os, data, buff, 0, padNo);
		// The padding must complete the last block exactly, so any leftover here means broken
		// state.
		if(data.aesInBuffLen!=0) throw new RuntimeException("Błąd wewnętrzny");
		cipher = null;
		// 2. Zapis resztki byte[16]
			zapisPlikuBase64(os, data, true);
		// 3. Czyszczenie buforów AESOut, AESIn
			Arrays.fill(data.aesInBuff, (byte)0);
			Arrays.fill(data.aesOutBuff, (byte)0);
	}
	
	/**
	 * Each 16-byte block is encoded in 3-byte groups, carrying the bytes left over. Starting with
	 * carry 0: 15 bytes give 20 chars and 1 byte is carried. With carry 1: 3+12 bytes give 16+4
	 * chars and 2 are carried. With carry 2: 3+15 bytes give 24 chars and 0 are carried. So 3
	 * blocks make exactly 64 chars.
	 */
	private final static void zapisPlikuBase64(OutputStream os, BuffersData data, boolean finish) throws IOException {
		int n;
		if(finish) {
			if(data.base64InBuffLen>0) {
				n = base64EncodeWithPadding(data, data.base64InBuff, 0, data.base64InBuffLen);
				zlamWierszeBase64(os, data, n);
			}
		} else {
			if(data.base64InBuffLen>0) {
				switch(data.base64InBuffLen) {
					case 1 : {
						data.base64InBuff[data.base64InBuffLen] = data.aesOutBuff[0];
						data.base64InBuff[data.base64InBuffLen+1] = data.aesOutBuff[1];
						break;
					}
					case 2 : {
						data.base64InBuff[data.base64InBuffLen] = data.aesOutBuff[0];
						break;
					}
				}
				n = base64Encode(data, data.base64InBuff, 0, 3);
				zlamWierszeBase64(os, data, n);
				// Skips the ciphertext bytes already used to fill the carried group and encodes
				// the largest multiple of 3 that remains.
				n = base64Encode(data, data.aesOutBuff, 3-data.base64InBuffLen, ((13+data.base64InBuffLen)/3)*3);
			} else {
				n = base64Encode(data, data.aesOutBuff, 0, 15);
			}
			zlamWierszeBase64(os, data, n);
			// The new carry is the total number of bytes, 16 plus the old carry, modulo 3; the
			// same value minus 3 is what 13 plus the old carry gives.
			data.base64InBuffLen = (13+data.base64InBuffLen) % 3;
			switch(data.base64InBuffLen) {
				case 1 : {
					data.base64InBuff[0] = data.aesOutBuff[15];
					break; 
				}
				case 2 : {
					data.base64InBuff[0] = data.aesOutBuff[14];
					data.base64InBuff[1] = data.aesOutBuff[15];
					break; 
				}
			}
		}
	}
	
	/**
	 * Writes n chars from base64OutBuff, closing a line at each 64th char. For example, with 60
	 * chars already on the line and n = 20: 4 chars, LF, then 16 chars, leaving the count at 16.
	 */
	private final static void zlamWierszeBase64(OutputStream os, BuffersData data, int n) throws IOException {
		int offset = 0;
		int l;
		while(data.base64CharCount + n >= MAX_ROZMIAR_WIERSZA_PLIKU_BASE64) {
			os.write(data.base64OutBuff, offset, l = MAX_ROZMIAR_WIERSZA_PLIKU_BASE64-data.base64CharCount);
			if(data.czyWstawiacZnakNowegoWiersza) os.write((byte)'\n');
			offset+=l;
			n-=l;
			data.base64CharCount = 0;
		}
		if(n>0) {
			os.write(data.base64OutBuff, offset, n);
			data.base64CharCount+=n;
		}
	}
	
    /**
     * The standard Base64 alphabet, filled in the static block below; it is indexed by 6-bit
     * values 0 to 63.
     */
    private final static byte[] map1 = new byte[64];
    private static final int DECRYPT_CHUNK_SIZE = 1024;
    
    static {
        int i=0;
        for (char c='A'; c<='Z'; c++) map1[i++] = (byte)c;
        for (char c='a'; c<='z'; c++) map1[i++] = (byte)c;
        for (char c='0'; c<='9'; c++) map1[i++] = (byte)c;
        map1[i++] = '+'; map1[i++] = '/'; 
    }
    
    /**
     * iLen must be a multiple of 3, because each loop step reads three bytes with no bounds check.
     * Every caller passes 3, 12 or 15, and the method returns 4 chars per 3 bytes.
     */
    private final static int base64Encode(BuffersData data, byte[] in, int iOff, int iLen) {
        int oLen = ((iLen+2)/3)*4;            
        int ip = iOff;
        int iEnd = iOff + iLen;
        int op = 0;
        while (ip < iEnd) {
            int i0 = in[ip++] & 0xff;
            int i1 = in[ip++] & 0xff;
            int i2 = in[ip++] & 0xff;
            int o0 = i0 >>> 2;
            int o1 = ((i0 & 3) << 4) | (i1 >>> 4);
            int o2 = ((i1 & 0xf) << 2) | (i2 >>> 6);
            int o3 = i2 & 0x3F;
            data.base64OutBuff[op++] = map1[o0];
            data.base64OutBuff[op++] = map1[o1];
            data.base64OutBuff[op++] = map1[o2];
            data.base64OutBuff[op++] = map1[o3];
        }
        return oLen;
    }
    
    /**
     * Encodes one final group of 1 or 2 bytes. oDataLen is 2 or 3 real chars, and the rest of the
     * 4 are '=': 1 byte gives xx== and 2 bytes give xxx=.
     */
    private final static int base64EncodeWithPadding(BuffersData data, byte[] in, int iOff, int iLen) {
        int oDataLen = (iLen*4+2)/3;
        int oLen = ((iLen+2)/3)*4;
        int ip = iOff;
        int iEnd = iOff + iLen;
        int op = 0;
        int i0 = in[ip++] & 0xFF;
        int i1 = ip < iEnd ? in[ip++] & 0xFF : 0;
        int i2 = ip < iEnd ? in[ip++] & 0xFF : 0;
        int o0 = i0 >>> 2;
        int o1 = ((i0 & 3) << 4) | (i1 >>> 4);
        int o2 = ((i1 & 0x0F) << 2) | (i2 >>> 6);
        int o3 = i2 & 0x3F;
        data.base64OutBuff[op++] = map1[o0];
        data.base64OutBuff[op++] = map1[o1];
        data.base64OutBuff[op] = op < oDataLen ? map1[o2] : (byte)'=';
        op++;
        data.base64OutBuff[op] = op < oDataLen ? map1[o3] : (byte)'=';
        op++;
        return oLen;
    }    

    /**
     * Returns 1 for an alphabet character or '=', and 0 for anything else.
     */
    static int b64_isvalidchar(char c) {
    	if (c >= '0' && c <= '9')
    		return 1;
    	if (c >= 'A' && c <= 'Z')
    		return 1;
    	if (c >= 'a' && c <= 'z')
    		return 1;
    	if (c == '+' || c == '/' || c == '=')
    		return 1;
    	return 0;
    }

    /**
     * Indexed by the character code minus 43, as b64_decode uses it; -1 marks positions outside
     * the alphabet.
     */
    static int b64invs[] = {62, -1, -1, -1, 63, 52, 53, 54, 55, 56, 57, 58,
    		    59, 60, 61, -1, -1, -1, -1, -1, -1, -1, 0, 1, 2, 3, 4, 5, 6, 7, 8,
    		    9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25,
    		    -1, -1, -1, -1, -1, -1, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36,
    		    37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51};

    /**
     * simple decode base64 function
     * @param in encoded data
     * @param len encoded data len in array "in"
     * @param out output array, must have at least 3/4 of in length.
     * @param out_offset output array offset first position
     * @return An integer array with 2 elements: 1. remaining encoded data len, 2. position in "out" after the last decoded byte
     */

    static int[] b64_decode(byte in[], int len, byte out[], int out_offset) {
    	int[] ret = new int[2];
    	ret[1] = 0;
    	int v;
    	int i;
    	int flag = 3;
    	int j;

    	// Decodes 4 characters at a time while no '=' has been seen, skipping whitespace before
    	// each group, so line breaks are accepted.
    	for (i = 0, j = out_offset; flag == 3 && i + 4 <= len;) {
    		for (; i < len && Character.isSpace((char)in[i]); i++);
    		if (i + 4 > len) break;
    		v = b64invs[in[i] - 43];
    		v = (v << 6) | b64invs[in[i + 1] - 43];
    		v = in[i + 2] == '=' ? (v << 6) : (v << 6) | b64invs[in[i + 2] - 43];
    		v = in[i + 3] == '=' ? (v << 6) : (v << 6) | b64invs[in[i + 3] - 43];
    		out[j] = (byte) ((v >> 16) & 0xFF);
    		if (in[i + 2] != '=')
    			out[j + 1] = (byte) ((v >> 8) & 0xFF);
    		else
    			flag--;
    		if (in[i + 3] != '=')
    			out[j + 2] = (byte) (v & 0xFF);
    		else
    			flag--;
    		i += 4;
    		// j advances 3 bytes for a full group, or 2 or 1 after one or two '=' characters,
    		// which also ends the loop.
    		j += flag;
    	}
    	ret[1] = j;
    	// The unused characters, fewer than 4 unless padding stopped the loop, are reported so the
    	// caller can move them to the front of its buffer.
    	ret[0] = len - i;
    	return ret;
    }
	

    /**
     * Reads Base64 in chunks, decodes it after the IV stored in aesbuf, and decrypts every block
     * except the last one received. That block is held back because only the final block carries
     * the padding.
     */
    public static int decrypt(InputStream in, OutputStream os, byte[] key, byte[] iv) throws IOException {
    	byte b64buf[] =  new byte[DECRYPT_CHUNK_SIZE];
    	byte aesbuf[] =  new byte[DECRYPT_CHUNK_SIZE+361];
    	byte outbuf[] =  new byte[DECRYPT_CHUNK_SIZE+80];

    	final Rijndael cipher = new Rijndael();

    	cipher.makeKey(key, 128, 2);

    	// The IV fills aesbuf[0..16), so the first ciphertext block is XORed with it, just like
    	// any later block is XORed with its predecessor.
    	System.arraycopy(iv, 0, aesbuf, 0, 16);
    	
    	int rem=0, aes_offset=16, aes_end=0;
    	byte[] aes_dec = new byte[16];
    	int i, t;
    	while (true) {
    		// New data is appended after the rem characters carried over from the previous round.
    		int read=in.read(b64buf, rem, b64buf.length-rem);
    		int size=read+rem;
    		if (size>=4) {
    			int [] wynik = b64_decode(b64buf, size, aesbuf, aes_offset);
    			rem = wynik[0];
    			aes_end = wynik[1];
    			// A block is decrypted only while a further full block follows it. For example,
    			// with aes_end 80, the blocks at 16, 32 and 48 are decrypted and the block at 64
    			// is kept.
    			for(t=16; aes_end-t >= 32; t+=16) {
    				byte[] ct =	Arrays.copyOfRange(aesbuf,t,t+16);
    				cipher.decrypt(ct, aes_dec);
    				for(i=0; i<16; i++) {
    					outbuf[t-16+i] = (byte) (aes_dec[i] ^ aesbuf[t-16+i]);
    				}
    			}
    			// In that example, aes_offset becomes 32: the last decrypted ciphertext block,
    			// kept as the chaining value, plus the held block are moved to the front.
    			aes_offset = 16 + aes_end - t;
    			if(t>16) {
    				os.write(outbuf, 0, t-16);
    				System.arraycopy(aesbuf, t-16, aesbuf, 0, aes_offset);
    			}
    			if(rem>0) {
    				System.arraycopy(b64buf, size-rem, b64buf, 0, rem);
    			}
    		} else if(read<0) {
    			// ostatni blok znajduje się zawsze od pozycji 16
    			t=16;
    			break;
    		} else {
    			// Fewer than 4 characters cannot be decoded yet, so they are kept and more input
    			// is read.
    			rem = size;
    		}
    	}
    	in.close();
    	// At end of input, exactly the chaining block and one held block must remain; anything
    	// else means a truncated or misaligned input.
    	if (aes_offset != 32) throw new IOException("Błąd kodowania (rozmiar) <"+aes_offset+">");
    	
		byte[] ct =	Arrays.copyOfRange(aesbuf,t,t+16);
		cipher.decrypt(ct, aes_dec);
		for(i=0; i<16; i++) {
			outbuf[t-16+i] = (byte) (aes_dec[i] ^ aesbuf[t-16+i]);
		}

    	// The last byte is the pad length and must be 0 to 16. Only 16 minus that length bytes of
    	// the final block are written, so a pad of 16 writes nothing.
    	if(outbuf[t-1]<0 || outbuf[t-1]>16) throw new IOException("Błąd kodowania (uzupełnienie) <"+outbuf[t-1]+">");
    	os.write(outbuf, t-16, 16 - outbuf[t-1]);

    	// Closes both streams itself and always returns 0; errors are reported only by exception.
    	os.close();
    	return 0;
    }
    
    private static final SecureRandom SECURE_RANDOM = new SecureRandom();

    /**
     * Fills the whole array with random bytes, using the given generator only if it is a
     * SecureRandom and the shared SecureRandom otherwise.
     */
    public static final void genIV(Random random, byte[] key) {
       final Random source = random instanceof SecureRandom ? random : SECURE_RANDOM;
       for (int i=0; i<key.length; i++)
    	   key[i] = Integer.valueOf(source.nextInt(256)).byteValue();
    }
}
