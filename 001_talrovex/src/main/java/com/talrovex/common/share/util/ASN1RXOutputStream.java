/*
 * Wraps an output stream so that everything written through it lands in an encrypted container.
 * The constructor writes the whole header at once, the write methods pass plaintext to
 * AESBase64Util together with a Rijndael cipher and shared buffer state, and close writes the
 * trailer. The header holds several parts: a freshly generated 16-byte session key encrypted with
 * the given RSA modulus and exponent, the 16-byte IV, the original file name, a timestamp and an
 * MD5 fingerprint of the public key. The session key comes from a local mixing routine built on a
 * five-word hash XORed with SecureRandom bytes. Calls follow a fixed order: construct, write any
 * number of times, then close.
 */
package com.talrovex.common.share.util;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Random;

public final class ASN1RXOutputStream extends OutputStream {

    private static final int    WERSJA_WINZARZ = 4;

    private final OutputStream  os;
    private final String nazwaOryginalnegoPliku;

    private final BigInteger publicMod;
    private final BigInteger publicKey;

    private final byte[]        keyAES                          = new byte[16];
    private final byte[]        encodedKeyBF                    = new byte[1000];
    private int                 encodedKeyBFLen                 = 0;
    @SuppressWarnings("unused")
	private int                 LEN_OFFSET_ASN1;
    private Rijndael            cipher                          = null;

    private AESBase64Util.BuffersData data                      = new AESBase64Util.BuffersData();

	private final Random random;

	// dodatkowe źródło losowości dla klucza sesyjnego
	private final SecureRandom secureRandom = new SecureRandom();

    /**
     * Writes the full header to os before returning, so write calls can start right away. The seed
     * fixes the Random used for the IV and for part of the key mixing. A failure part-way leaves
     * the header bytes already written in os.
     */
    public ASN1RXOutputStream(OutputStream os, String nazwaOryginalnegoPliku, BigInteger publicMod, BigInteger publicKey, int seed) throws GeneralSecurityException, IOException {
        this.os = os;
        this.publicMod = publicMod;
        this.publicKey = publicKey;
        this.nazwaOryginalnegoPliku = nazwaOryginalnegoPliku;
        random = new Random(seed);
        zapisPliku_begin();
    }

    @Override
	public void close() throws IOException {
        zapisPliku_finish();
        this.os.close();
    }

    @Override
	public void write(int b) throws IOException {
        AESBase64Util.write(cipher, os, data, b);
    }

    @Override
	public void write(byte[] buff, int offset, int len) throws IOException {
        // Shares cipher and data with the single-byte write and with close, so every path works on
        // the same buffer state set up by the constructor.
        AESBase64Util.write(cipher, os, data, buff, offset, len);
    }

    private final void zapisPliku_begin() throws IOException, InvalidKeyException {
        // Retries key generation up to 100 times until the RSA result fits in 64 bytes.
        // BigInteger.toByteArray can add a leading sign byte, so a 512-bit result with its top bit
        // set comes out as 65 bytes and forces another attempt.
        int licznik = 0;
        do {
            genKey(keyAES, keyAES.length);
            encodedKeyBFLen = rsaEncrypt(keyAES, keyAES.length, encodedKeyBF, publicMod, publicKey);
            if ( encodedKeyBFLen>encodedKeyBF.length ) {
    			throw new RuntimeException("Błąd wewnętrzny.");
			}
            licznik++;
        } while (encodedKeyBFLen > 64 && licznik < 100);
        if (encodedKeyBFLen > 64) {
			throw new RuntimeException("Błąd wewnętrzny.");
		}
        // dopełnienie zaszyfrowanego klucza zerami z przodu do 64 bajtów
        if ( encodedKeyBFLen<64 ) {
			// Example: a 62-byte result gives ll = 2. The loop moves each byte two places right,
			// walking down from index 64 so no byte is overwritten before it is copied, then
			// indexes 0 and 1 are zeroed.
			final int ll = 64-encodedKeyBFLen;
			for ( int i=64; i>=ll; i-- ) {
				encodedKeyBF[i] = encodedKeyBF[i-ll];
			}
			for ( int i=0; i<ll; i++ ) {
				encodedKeyBF[i] = 0;
			}
        	encodedKeyBFLen = 64;
		}

        cipher = new Rijndael();
        // The same 16 bytes become a 128-bit cipher key, so this must come after the loop that
        // settles keyAES.
        cipher.makeKey(keyAES, 16*8, 1);
        
        AESBase64Util.zapisPliku_begin(os, data);

        // The IV comes from the seeded Random, and its first 16 bytes are also copied into the
        // header below.
        AESBase64Util.genIV( random, data.aesOutBuff );
        
        final byte[] tmp = new byte[0x21];

        LEN_OFFSET_ASN1 = 0;
        // Fixed 9-byte prefix whose last two bytes hold the encrypted key length big-endian: for
        // 64, tmp[7] = 64 >> 8 = 0 and tmp[8] = 64.
        tmp[0] = 16;
        tmp[1] = (byte) 0x80;
        tmp[2] = 2;
        tmp[3] = 1;
        tmp[4] = 4;
        tmp[5] = 4;
        tmp[6] = (byte) (0x80 + 2);
        tmp[7] = (byte) ((encodedKeyBFLen >> 8) % 256);
        tmp[8] = (byte) (encodedKeyBFLen % 256);

        os.write(tmp, 0, 9);
        LEN_OFFSET_ASN1 += 9;

        os.write(encodedKeyBF, 0, encodedKeyBFLen);
        LEN_OFFSET_ASN1 += encodedKeyBFLen;

        // A two-byte marker, then the 16 IV bytes taken from data.aesOutBuff.
        tmp[0] = 4;
        tmp[1] = 16;
        os.write(tmp, 0, 2);
        LEN_OFFSET_ASN1 += 2;

        os.write(data.aesOutBuff, 0, 16);
        LEN_OFFSET_ASN1 += 16;
        
        // Shared scratch block, pre-filled with 0x20 bytes so the unused tail after the file name
        // is padding rather than zeros.
        final byte[] tmpBlok = new byte[256];
        Arrays.fill(tmpBlok, (byte)0x20);
        
        {
            tmp[0] = 4;
            tmp[1] = (byte) (0x80 + 2);
            // The length 256 is encoded as bytes 1 and 0. The whole block is written whatever the
            // name length, and a name longer than 256 bytes in the default charset makes
            // stringToBuffer throw.
            int dlugoscBloku = tmpBlok.length;
            tmp[2] = (byte) ((dlugoscBloku >> 8) % 256);
            tmp[3] = (byte) (dlugoscBloku % 256);
            os.write(tmp, 0, 4);
            LEN_OFFSET_ASN1 += 4;
    
            // Only the last path component is stored, e.g. "dir/report.pdf" gives "report.pdf".
            String tresc = extractFileName( nazwaOryginalnegoPliku );
            stringToBuffer(tmpBlok, tresc);
            os.write(tmpBlok, 0, tmpBlok.length);
            LEN_OFFSET_ASN1 += tmpBlok.length;
        }
        
        {
            tmp[0] = 0x17;
            // 0x11 is 17: the twelve digits from yyMMddHHmmss plus the five-character suffix. The
            // time comes from the default time zone, while the suffix is a fixed text.
            tmp[1] = 0x11;
            DateFormat f = new SimpleDateFormat("yyMMddHHmmss");
            String tresc = f.format( new Date() );
            tresc += "+0200";
            int dlugoscBloku = tresc.length();
            os.write(tmp, 0, 2);
            LEN_OFFSET_ASN1 += 2;
            
            stringToBuffer(tmpBlok, tresc);
            // Only dlugoscBloku bytes are written, so leftover file-name bytes further into
            // tmpBlok do not end up in this field.
            os.write(tmpBlok, 0, dlugoscBloku);
            LEN_OFFSET_ASN1 += dlugoscBloku;
        }
        
        tmp[0] = 4;
        tmp[1] = 32;
        
        os.write(tmp, 0, 2);
        LEN_OFFSET_ASN1 += 2;
        
        String tresc;
        try
        {
            // MD5 runs over the decimal exponent, then the decimal modulus, and the 16-byte digest
            // becomes 32 hex characters. If MD5 is unavailable, a short fallback text is stored
            // instead.
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update( publicKey.toString(10).getBytes() );
            md.update( publicMod.toString(10).getBytes() );
            tresc = new String(encodeHex(md.digest()));
        }
        catch ( NoSuchAlgorithmException e ) {
        	tresc = "Błąd";
		}
        
        // Refilled because tmpBlok still holds the file name and timestamp. Exactly 32 bytes are
        // written, padded when the fallback text is shorter.
        Arrays.fill(tmpBlok, (byte)0x20);
        stringToBuffer(tmpBlok, tresc);
        os.write(tmpBlok, 0, 32);
        LEN_OFFSET_ASN1 += 32;
        
        // Last header bytes; everything after them is the encrypted body produced by the write
        // calls.
        tmp[0] = 4;
        tmp[1] = (byte) 0x80;
        os.write(tmp, 0, 2);
        LEN_OFFSET_ASN1 += 2;
    }

    private final void zapisPliku_finish() throws IOException {
    	// Lets AESBase64Util emit whatever is still buffered, then appends two zero bytes and
    	// wipes the session key from memory.
    	AESBase64Util.zapisPliku_finish(cipher, os, data);
        os.write(0);
        os.write(0);
        Arrays.fill(keyAES, (byte) 0);
    }

    private final void genKey(byte[] key, int keyLen) {
		// Clearing the top bit of every byte keeps the first byte below 0x80, so new BigInteger in
		// rsaTransform always reads the key as a positive number.
		createRandomBytes(key, keyLen);
		for (int i = 0; i < keyLen; i++) {
			key[i] &= 0x7F;
		}
	}

    private final void createRandomBytes(byte[] bajty, int ile) {
    	// Builds a 16-word seed from several sources: the file name hash (or the current date hash
    	// when no name is given), clock readings, the seeded Random, thread data, and hashes of
    	// system properties and environment. Words 10 to 15 start as 0xAA.
    	Date teraz = new Date();
		int[] tab = new int[16];
		int[] h = new int[5];

        if ( nazwaOryginalnegoPliku!=null ) {
			tab[0] = nazwaOryginalnegoPliku.hashCode();
		}
        else {
			tab[0] = teraz.hashCode();
		}
		tab[1] = (int) teraz.getTime();
        
		tab[2] = random.nextInt();
		tab[3] = (int) ((Double) Math.random()).intValue();
		
		tab[4] = (int) Thread.currentThread().getId();
		tab[5] = Thread.activeCount();
		tab[6] = (int) System.nanoTime();
        
		try {
			tab[7] = System.getProperties().hashCode();
		} catch (Exception e) {
			tab[7] = 0xAA;
		}
        
		try {
			tab[8] = System.getenv().hashCode();
		} catch (Exception e) {
			tab[8] = 0xAA;
		}
        
		tab[9] = (int) System.currentTimeMillis();

		for ( int i=10; i<tab.length; i++ ) {
			tab[i] = 0xAA;
		}

		// For each output byte, hash the seed into h, fold h into one byte and XOR it with a
		// SecureRandom byte. Then h and every byte produced so far are mixed back into the seed
		// and word 10 is perturbed, so each later byte depends on all earlier ones.
		for ( int iii=0; iii<ile; iii++ ) {
			sha1(tab, h);

			bajty[iii] = (byte) (generateBajt(h) ^ Integer.valueOf( secureRandom.nextInt(256) ).byteValue());

			for (int jjj = 0; jjj < tab.length; jjj++) {
				tab[jjj] ^= h[jjj % h.length];
			}

			for (int jjj = 0; jjj <= iii; jjj++) {
				tab[jjj % tab.length] ^= bajty[jjj];
			}

			tab[10] ^= random.nextInt();
		}
	}

    private static final byte generateBajt(int[] wsk) {
		// Starts from 0x55 and XORs in the low 8 bits of each word, so the result depends only on
		// those bits.
		byte wynik = (byte) 0x55;
		for (int ppp = 0; ppp < wsk.length; ppp++) {
			wynik ^= (byte) wsk[ppp];
		}
		return wynik;
	}

	public static void sha1String( final String _lan, final int[] h ) {
        // Turns a string into one 16-word block. Bytes past index 55 are XOR-folded into the first
        // 55, 0x80 follows the data, the remaining slots are zero, the byte count is added to slot
        // 63, and each four slots are packed big-endian into a word. For "ab", pom starts 97, 98,
        // 0x80 and slot 63 holds 2.
        int[] pom = new int[64];
        byte[] lan = _lan.getBytes();
        int dlugosc = lan.length;

        if (dlugosc >= 56) {
            for (int i = 56; i < dlugosc; i++) {
				lan[i % 55] ^= lan[i];
			}
            dlugosc = 56;
        }

        for (int i = 0; i < dlugosc; i++) {
			pom[i] = lan[i];
		}
        pom[dlugosc] = 0x80;
        for (int i = dlugosc + 1; i < 64; i++) {
			pom[i] = 0;
		}
        pom[63] += dlugosc;

        int[] w = new int[16];
        for (int i = 0; i < 16; i++) {
            w[i] = 0;
            for (int j = 0; j < 4; j++) {
				w[i] += pom[(i * 4) + j] << (8 * (3 - j));
			}
        }

        sha1(w, h);
    }

    /**
     * Sets wyj to five fixed start words and expands wej to 80 words. It then runs 80 rounds in
     * four groups of 20, each with its own mixing function and constant, and adds the result onto
     * the start words. wej must hold 16 to 80 words, since expansion reads w[i - 16] and copying
     * writes w[wej.length - 1].
     */
    public static final void sha1( int[] wej, int[] wyj ) {
        int a, b, c, d, e, f = 0;

        int  k = 0x00;

        wyj[0] = 0x67452301;
        wyj[1] = 0xefcdab89;
        wyj[2] = 0x98badcfe;
        wyj[3] = 0x10325476;
        wyj[4] = 0xc3d2e1f0;

        int[] w = new int[80];
        for (int i = 0; i < wej.length; i++) {
			w[i] = wej[i];
		}

        for ( int i = wej.length; i < w.length; i++) {
            w[i] = leftRotate((w[i - 3] ^ w[i - 8] ^ w[i - 14] ^ w[i - 16]), 1);
        }

        a = wyj[0];
        b = wyj[1];
        c = wyj[2];
        d = wyj[3];
        e = wyj[4];
        f = 0;
        k = 0;
        
        for ( int i = 0; i < 80; i++ ) {
            if (i < 20) {
                f = (b & c) | ((~b) & d);
                k = 0x5a827999;
            }            
            else if (i < 40) {
                f = b ^ c ^ d;
                k = 0x6ed9eba1;
            }            
            else if (i < 60) {
                f = (b & c) | (b & d) | (c & d);
                k = 0x8f1bbcdc;
            }            
            else if (i < 80) {
                f = b ^ c ^ d;
                k = 0xca62c1d6;
            }

            int temp = leftRotate(a, 5) + f + e + k + w[i];
            e = d;
            d = c;
            c = leftRotate(b, 30);
            b = a;
            a = temp;
        }

        wyj[0] += a;
        wyj[1] += b;
        wyj[2] += c;
        wyj[3] += d;
        wyj[4] += e;
    }

    private static final int leftRotate(int liczba, int ile) {
        // Each step shifts left by one and sets bit 0 when bit 12 (mask 0x1000) was set before the
        // shift, repeated ile times.
        for (int i = 0; i < ile; i++) {
            liczba = ((liczba & 0x1000) > 0) ? ((liczba << 1) | 1) : (liczba << 1);
        }
        return liczba;
    }
    
    private static final String extractFileName( String fileName ) {
        File f = new File(fileName);
        return f.getName();
    }

    private static final int stringToBuffer(byte[] buff, String tekst) {
        byte[] bb = tekst.getBytes();
        System.arraycopy(bb, 0, buff, 0, bb.length);
		return bb.length;
	}

    private static final char[] hexDigits = { 0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38, 0x39, 0x61, 0x62, 0x63, 0x64, 0x65, 0x66 };
    
    private static final char[] encodeHex(byte[] data) {
        int l = data.length;
        char[] out = new char[l << 1];
        // Emits two characters per byte, high nibble first: byte 0x3C maps to hexDigits[3], then
        // hexDigits[12]. Masking before the unsigned shift keeps negative bytes in the 0 to 15
        // range.
        for (int i = 0, j = 0; i < l; i++) {
            out[j++] = hexDigits[(0xF0 & data[i]) >>> 4];
            out[j++] = hexDigits[0x0F & data[i]];
        }
        return out;
    }

    private static int rsaEncrypt(byte[] keyAES2, int keyAES2len, byte[] encodedKeyAES2, BigInteger publicMod, BigInteger publicKey) {
        // Block size is one less than the modulus byte count. A 512-bit modulus gives 65 bytes
        // from toByteArray because of the sign byte, so packSize is 64, which rsaTransform then
        // caps to the 16-byte key.
        int packSize = publicMod.toByteArray().length - 1;
        return rsaTransform(keyAES2, keyAES2len, encodedKeyAES2, packSize, publicMod, publicKey);
    }

    // szyfruje dane RSA w paczkach po packSize bajtów, zwraca długość wyniku
    private static final int rsaTransform(byte[] szIn, int nLength, byte[] szOut, int packSize, BigInteger module, BigInteger key) {
        // Encrypts consecutive packs with modPow and appends each result's toByteArray form, whose
        // length varies with the value. With 16 input bytes there is one pack: afterwards pos = 16
        // sets packSize to 0 and ends the loop.
        int len = 0;
        int pos = 0;
        if (packSize > nLength) {
            packSize = nLength;
        }
        while (packSize > 0) {
            byte[] tmp = new byte[packSize];
            for (int j = 0; j < packSize; j++) {
                tmp[j] = szIn[pos + j];
            }
            BigInteger packIn = new BigInteger(tmp);
            BigInteger packOut = packIn.modPow(key, module);
            byte[] tmp2 = packOut.toByteArray();
            for (int j = 0; j < tmp2.length; j++) {
                szOut[len + j] = tmp2[j];
            }
            len += tmp2.length;
            pos += packSize;
            if (pos + packSize >= nLength) {
                packSize = nLength - pos;
            }
        }
        return len;
    }
    
}
