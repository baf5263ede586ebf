/*
 * Reads encrypted, signed XML documents. A text block between begin and end markers is
 * base64-decoded into a binary header and a payload. A 256-bit Rijndael key is recovered from the
 * header with one of two built-in RSA public keys. The payload is then decrypted in 16-byte CBC
 * blocks, unpadded, bzip2-decompressed, checked against an MD5 digest carried in the header, and
 * parsed with the caller's SAXReader. getLic applies this to a caller's stream and getConfig to
 * the embedded SYS block, both through the private decrypt, and every failure surfaces as a plain
 * Exception.
 */
package com.talrovex.share.global;

import com.talrovex.common.share.util.Rijndael;
import com.talrovex.common.share.util.RsaUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;
import org.dom4j.Document;
import org.dom4j.io.SAXReader;

public final class RxLic implements Serializable {
	private static final long serialVersionUID = 512627812861889457L;

	/**
	 * Marker lines that must enclose the base64 body exactly; decrypt checks the text starts with
	 * the begin marker and ends with the end marker, each followed or preceded by a single
	 * newline.
	 */
	private static final String BEGIN_LIC = "-----BEGIN RADIX LIC-----", END_LIC = "-----END RADIX LIC-----";
	private static final String BEGIN_SYS = "-----BEGIN RADIX SYS-----", END_SYS = "-----END RADIX SYS-----";

	private static final String BEGIN_KEY = "-----BEGIN PUBLIC KEY-----", END_KEY = "-----END PUBLIC KEY-----";
	/**
	 * PEM text of the key used when the header kind byte selects 'G'; it is parsed by RsaUtil into
	 * modulus and exponent rather than as X.509 bytes.
	 */
	private static final String PK512 = BEGIN_KEY + "\n"
			+ "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBANB1SCDKuIDwLPEqYau9A2hjszfohfHs\n"
			+ "qP53JmUnJRKwNmrigkA4FZwvPTX+4uIcK8oiBhMaf2lmLvFm7B/JUpkCAwEAAQ==" + "\n" + END_KEY;
	/**
	 * PEM text of the key used for kind 'H'; its body is decoded as an X.509 SubjectPublicKeyInfo.
	 */
	private static final String PK2048 = BEGIN_KEY + "\n"
			+ "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvoJCIvcMziNNibObR1wu\n"
			+ "x+/Xa4xQ8CzXXFEvaXjvej59dOqQVWai3zGlcdTpHodOemwnRcE1nS4gzFRMaQUg\n"
			+ "oZ73Wx+NoNhAzkIBUV3KHpjeNf7IPjEiXuCRTg+1GuMhkOclQ/SoJJXdhOjWLg4w\n"
			+ "6hjtGwfLPBcLQqW9T/dCmMi2HtibA2UQ8TXBj8kaXGNHj1xBM4HqZ48P6BwOhxYv\n"
			+ "ZkGxsptQHfZEp8jwVb6VERTM8mTGhPu55z66DHTmRA8Q5ugcvXdBz1/CY4+OtOxG\n"
			+ "v9kOrINCIKZBSKHUfHrsC2C/YPT7VXBzHh4Lv6Npc95swNL7HMMJczaBlLjYBi9m\n"
			+ "HwIDAQAB" + "\n"
			+ END_KEY;
	/**
	 * Embedded encrypted document read by getConfig; it uses the same binary layout as a license
	 * file.
	 */
	private static final String SYS2048 = BEGIN_SYS + "\n"
			+ "UlhMn97Xj6uDG+QOYos7Uzifs8l25iiesGhTO6+WPeZBZ2j5kSIZXjKB3rufTanN6\n"
			+ "VrqoRNNLjg3W8t0VlMn7rxaANt+QFqxjo1gOEff5m1zUtD/lQevee6u27XAPnYIYY\n"
			+ "WWnC7aBL0OQnS0byPOsUmeOKdQPROh0mmnXPc4ve1DjPfzvW8yb/1+bJJpqhMpCF9\n"
			+ "HNhJWsH6Uk/Tz8xAgmhfxVxAEWD5ghx+nSAYXC/hj1BSH6InxsHSK+ypwCRIgC5WP\n"
			+ "VD95+KI/a7RdQV0AQRG/n9GEde9Ds9M7dPXcxCv4KCGxLgpNHbFtQWlgUeCOMOg8j\n"
			+ "y4orzd/V5wFn4YDy95FBQAPunfvJBLdn0CIii1zEN1157/KVI98YY9zC21SkgHjto\n"
			+ "ScXKBTelaNw0hiuZdQ4IbJ43wkNbyn82Lsy+9GZcMfS1lViziE8nEJs0VZXrPeHoP\n"
			+ "Hj/QrMTprTApg5rGvmZjSa3XAluyHnpPIr1FbtedPGwWjqW8OrBQTv/jIcz2WwjGy\n"
			+ "J23c74RmaQ8Sdp8deODtaeStkoYEIUfDKXQslww77RoHuteOERYUhkBn/R6nPeii1\n"
			+ "6r//9tUIeN3WzAePmMFpcDmAwgMWZNz0NnRPI+3A5kLUcGPYlBflNTUO+ROpyYN7u\n"
			+ "FHAEcxWDt10DWe1wbv2nmpTzwMFFNy8wIdMXQwzHmlqDjR/u3tqdMgZV5dbUOAvD+\n"
			+ "V7NjqOW4LtABExL1ZIGjCOW5E0NUjNIo7A95msP3fRPlR/XzFmtAig0RfXHpVMFIy\n"
			+ "ftA4tnwculbNtR1PzDfLRh/7mR4jj2CF7FOqz/df73/XyFce7tZuihEvQT3KP/IZs\n"
			+ "m73rIA6/ecDVOI8j24obiM6Snv0Ul5Mw6CjGanXTvEJNVww5hxJmy6nC9HuGCMIzv\n"
			+ "ZrScrtKfezLL1xykMrePrFjiPuq1TBn/3U+moOLxb4ywl4qT41c26pFi+bRftLR9n\n"
			+ "h5Ftu/UX3B0VmAl6Hb1fLOLd745Y58Rdjy+Q4nJGW+lZQzWftGw9fjG2SySuFsWKz\n"
			+ "8+CLXmkVrC24Rbaodj1/gsYvAAPBX/PHVCOmEKY5euj/7RSDwKpvSjytByIJIGj7X\n"
			+ "sTqoZIezUIl77RQh5oVf1lsF4N+KXksa5gAY4UVLaMFXKrlC2Z/0uB/y21heQIVI5\n"
			+ "PmHAmNfzZJn1AJVYOilnvK0C1kYBI7jADkZvQYjFzkFeA10srJPChOGyOPUw6aQh3\n"
			+ "mej/h8X0Q0DziSetbMksBxgWbki7pxYJo2Q90H8JXmhsRMJJfKbSpX/+9nXcP3IqH\n"
			+ "KGtERaZ3Er2dfY64jBbvaxOhOTS6iNYw4hhArYSr6edVjcyTmGr2VH14R8peCxNJ9\n"
			+ "MEzZ+WjEbA9Hn5IVNHfcuMLVloLHjVy+qyL/Cs0I22T1SkEnHv+6NUDO/hpkP6DAq\n"
			+ "jx8sawl4LhrtOPR0G1NZhWtIkEzAQfYsQ7/4M7r+YRvqeZj8TXta+6NCv1WNo7XCO\n"
			+ "3/92yr16Y8F6i01JPFpZEWTZLVpRm2Q+lmKxpsxucfRlT0D/B2tFQJ5UZ61CMRmZC\n"
			+ "5OBD3RnkNN0L+/S68Om5zKxpmfh2/8TfYu34qxSi/S7uJm8FTfT/+ANo/ggdDdD5h\n"
			+ "zjyWE1ibwO9ZysZOi8CAnRDY/Jsjos9PBoDPqDFKdrQCoLRkBC3xnhk7HtSsp+HZZ\n"
			+ "bU4Ci2PATDUVAKIS8lfbVCFk2EQFFaQzn3Qy6gOw9rfXH2P4Ib3jzCrV+i7yuPNMj\n"
			+ "l/dB4HjByx7O1zC7DVkImwYOmKX2eJx0FnRbQopeM8sRXGeVR9GCmWc6zHKmvt9LU\n"
			+ "S6D57OcT0awvzuxPkuvEQj3ufECN9e65cMdsiUEGygXgmSdaA+QZJ3tBQHKGhFyje\n"
			+ "7lhYzTpfCd3E+NcWuB9onI22iA9Aoo2aZ6vVFCmRNFMwK9//xoHY5MNtSSb6MVLxN\n"
			+ "FQAi2buuhFz6KTwANuUFlmY9Tp39AddXNDKW/BhpoApMCVvOofnQbiltjNHfZ8UfV\n"
			+ "bjNFa6Wqg2Fm67DF3tuY4qrmdVB/AJw32jp0gnBKzDkVEz6kIg6V2Vf4bfWCLYi2K\n"
			+ "oUUsLH0qTkRTtI5T/7PhHqjR/eZ1O14LCA1CaSWHsvavutpKYrLs1Wpl5wEQKIWzq\n"
			+ "g==" + "\n"
			+ END_SYS;

	/**
	 * Line endings are normalised to LF first so the newline checks in decrypt pass for CRLF or CR
	 * files. Anything after the end marker, including a final newline, still fails the endsWith
	 * check.
	 */
	protected static final Document getLic(SAXReader reader, InputStream is) throws Exception {
		String licencja = inputStreamToString(is);
		if (licencja == null || licencja.trim().length() == 0)
			throw new Exception("Nieprawidłowa struktura pliku licencyjnego");
		licencja = licencja.replaceAll("\\r\\n", "\n");
		licencja = licencja.replaceAll("\\r", "\n");
		return decrypt(reader, licencja, true);
	}

	/**
	 * Needs no input stream: the encrypted text is the SYS2048 constant, so the result depends
	 * only on the reader passed in.
	 */
	protected static final Document getConfig(SAXReader reader) throws Exception {
		return decrypt(reader, SYS2048, false);
	}

	/**
	 * The substring keeps the newlines around the body; decodeBase64 skips them because they map
	 * to -1.
	 */
	private static final PublicKey generatePublicKey2048() throws Exception {
		String content = PK2048.substring(BEGIN_KEY.length(), PK2048.lastIndexOf(END_KEY));
		X509EncodedKeySpec spec = new X509EncodedKeySpec(decodeBase64(content));
		KeyFactory kf = KeyFactory.getInstance("RSA");
		return kf.generatePublic(spec);
	}

	private static final PublicKey generatePublicKey512() throws Exception {
		RsaUtil.KluczRSA klucz = RsaUtil.wczytanieKluczaRSAzPEM(PK512);
		// RSAPublicKeySpec takes the modulus first and the public exponent second, so mod and key
		// are passed in that order.
		RSAPublicKeySpec spec = new RSAPublicKeySpec(klucz.mod, klucz.key);
		KeyFactory kf = KeyFactory.getInstance("RSA");
		return kf.generatePublic(spec);

	}

	/**
	 * Binary layout after base64: 'R','X','L', a mask byte, version XOR mask (must be 'A'), kind
	 * XOR mask, MD5 length XOR mask, MD5 bytes, RSA block length XOR mask, RSA block, IV length
	 * XOR mask (must be 16), IV, then at least 16 bytes of ciphertext. Each field is preceded by a
	 * bounds check against the remaining bytes.
	 */
	private static final Document decrypt(SAXReader reader, String content, boolean isLic) throws Exception {
		String licencja = content;
		if (isLic) {
			if (!licencja.startsWith(BEGIN_LIC) || !licencja.endsWith(END_LIC))
				throw new Exception("Nieprawidłowa struktura pliku licencyjnego");
			licencja = licencja.substring(BEGIN_LIC.length(), licencja.length() - END_LIC.length());
			if (!licencja.startsWith("\n") || !licencja.endsWith("\n"))
				throw new Exception("Nieprawidłowa struktura pliku licencyjnego");
		} else {
			if (!licencja.startsWith(BEGIN_SYS) || !licencja.endsWith(END_SYS))
				throw new Exception("Nieprawidłowa struktura pliku RADIX.SYS");
			licencja = licencja.substring(BEGIN_SYS.length(), licencja.length() - END_SYS.length());
			if (!licencja.startsWith("\n") || !licencja.endsWith("\n"))
				throw new Exception("Nieprawidłowa struktura pliku RADIX.SYS");
		}
		// Drops the single newline after the begin marker and the one before the end marker, which
		// were verified just above.
		licencja = licencja.substring(1, licencja.length() - 1);
		int pos = 0;
		byte[] rxdbf = decodeBase64(licencja);
		if (rxdbf.length - pos < 3)
			throw new Exception(String.format("Nieprawidłowa struktura pliku %s", isLic ? "licencyjnego" : "RADIX.SYS"));
		char magic1 = (char) rxdbf[pos++], magic2 = (char) rxdbf[pos++], magic3 = (char) rxdbf[pos++];
		if (magic1 != 'R' || magic2 != 'X' || magic3 != 'L')
			throw new Exception(String.format("Nieprawidłowa struktura pliku %s", isLic ? "licencyjnego" : "RADIX.SYS"));
		if (rxdbf.length - pos < 3)
			throw new Exception(String.format("Nieprawidłowa struktura pliku %s", isLic ? "licencyjnego" : "RADIX.SYS"));
		char mask, wersja, rodzaj;
		mask = (char) rxdbf[pos++];
		wersja = (char) (mask ^ (char) rxdbf[pos++]);
		if (wersja != 'A')
			throw new Exception(String.format("Nieprawidłowa struktura pliku %s", isLic ? "licencyjnego" : "RADIX.SYS"));
		rodzaj = (char) (mask ^ (char) rxdbf[pos++]);
		PublicKey pub;
		// The kind byte picks the public key; any value other than 'G' or 'H' is rejected before
		// any key material is read.
		switch (rodzaj) {
		case 'G':
			pub = generatePublicKey512();
			break;
		case 'H':
			pub = generatePublicKey2048();
			break;
		default:
			throw new Exception(String.format("Nieprawidłowa struktura pliku %s", isLic ? "licencyjnego" : "RADIX.SYS"));
		}
		if (rxdbf.length - pos < 1)
			throw new Exception(String.format("Nieprawidłowa struktura pliku %s", isLic ? "licencyjnego" : "RADIX.SYS"));
		char md5len;
		md5len = (char) (rxdbf[pos++] ^ mask);
		if (rxdbf.length - pos < md5len)
			throw new Exception(String.format("Nieprawidłowa struktura pliku %s", isLic ? "licencyjnego" : "RADIX.SYS"));
		byte[] md5 = Arrays.copyOfRange(rxdbf, pos, pos + md5len);
		pos += md5len;
		if (rxdbf.length - pos < 1)
			throw new Exception(String.format("Nieprawidłowa struktura pliku %s", isLic ? "licencyjnego" : "RADIX.SYS"));
		char encodedKeyAESlen;
		encodedKeyAESlen = (char) (rxdbf[pos++] ^ mask);
		// For kind 'H' the stored length counts 256-byte units. For example, a stored value of 1
		// gives 256 bytes, one RSA block for a 2048-bit key; for 'G' the value is the byte count
		// itself.
		if (rodzaj == 'H')
			encodedKeyAESlen *= 256;
		if (rxdbf.length - pos < encodedKeyAESlen)
			throw new Exception(String.format("Nieprawidłowa struktura pliku %s", isLic ? "licencyjnego" : "RADIX.SYS"));
		byte[] keyAES;
		try {
			// RSA decryption with the public key yields the symmetric key; RejInputStream later
			// insists it is exactly 32 bytes.
			keyAES = decrypt(Arrays.copyOfRange(rxdbf, pos, pos + encodedKeyAESlen), pub);
		} catch (GeneralSecurityException e) {
			throw new Exception(String.format("Błąd odczytu pliku %s", isLic ? "licencyjnego" : "RADIX.SYS"));
		}
		pos += encodedKeyAESlen;
		if (rxdbf.length - pos < 1)
			throw new Exception(String.format("Nieprawidłowa struktura pliku %s", isLic ? "licencyjnego" : "RADIX.SYS"));
		char IVlen;
		IVlen = (char) (rxdbf[pos++] ^ mask);
		if (rxdbf.length - pos < IVlen)
			throw new Exception(String.format("Nieprawidłowa struktura pliku %s", isLic ? "licencyjnego" : "RADIX.SYS"));
		if (IVlen != 16)
			throw new Exception(String.format("Nieprawidłowa struktura pliku %s", isLic ? "licencyjnego" : "RADIX.SYS"));
		byte[] iv = Arrays.copyOfRange(rxdbf, pos, pos + IVlen);
		pos += IVlen;
		// At least one full 16-byte cipher block must follow the IV, otherwise there is nothing to
		// decrypt.
		if (rxdbf.length - pos < 16)
			throw new Exception(String.format("Nieprawidłowa struktura pliku %s", isLic ? "licencyjnego" : "RADIX.SYS"));
		try {
			// Streams are layered as raw bytes, then CBC decryption with padding check, then bzip2
			// decompression, and all three are closed by the try-with-resources.
			try (InputStream input = new ByteArrayInputStream(rxdbf, pos, rxdbf.length - pos);
					RejInputStream rejStream = new RejInputStream(input, keyAES, iv);
					BZip2CompressorInputStream bzipStream = new BZip2CompressorInputStream(rejStream);) {
				String l = inputStreamToString(bzipStream);
				if (l == null)
					throw new Exception(String.format("Nieprawidłowa struktura pliku %s", isLic ? "licencyjnego" : "RADIX.SYS"));
				// The digest is taken over the decompressed text re-encoded as UTF-8, and the same
				// bytes are handed to the XML reader.
				byte[] lic = l.getBytes("UTF-8");
				if (!Arrays.equals(md5, MessageDigest.getInstance("MD5").digest(lic)))
					throw new Exception(String.format("Nieprawidłowa struktura pliku %s", isLic ? "licencyjnego" : "RADIX.SYS"));
				if (!Arrays.equals(md5, MessageDigest.getInstance("MD5").digest(lic)))
					throw new Exception(String.format("Nieprawidłowa struktura pliku %s", isLic ? "licencyjnego" : "RADIX.SYS"));
				return reader.read(new ByteArrayInputStream(lic));
			}
		} catch (Throwable thr) {
			throw new Exception(String.format("Nieprawidłowa struktura pliku %s", isLic ? "licencyjnego" : "RADIX.SYS"));
		}
	}

	/**
	 * Copies the whole stream in 10000-byte chunks and decodes it as UTF-8. It returns null on any
	 * error and always closes the given stream.
	 */
	private static final String inputStreamToString(InputStream is) {
		try (ByteArrayOutputStream os = new ByteArrayOutputStream();) {
			byte[] buf = new byte[10000];
			for (int bytes = is.read(buf); bytes >= 0; bytes = is.read(buf))
				if (bytes > 0)
					os.write(buf, 0, bytes);
			return os.toString("UTF-8");
		} catch (Throwable thr) {
			return null;
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * PKCS#1 v1.5 decryption with a public key recovers data that was encrypted with the matching
	 * private key; a bad block raises GeneralSecurityException, which decrypt turns into a read
	 * error.
	 */
	private static final byte[] decrypt(byte[] encText, PublicKey pub) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, pub);
		return cipher.doFinal(encText);
	}

	/**
	 * InputStream that decrypts 16-byte Rijndael blocks in CBC mode. read holds back 16 bytes so
	 * that trailing padding can be checked and stripped once the input ends.
	 */
	private static final class RejInputStream extends InputStream {
		/**
		 * aesInBuff collects the next ciphertext block, aesInBuff0 holds the previous ciphertext
		 * block (the IV before the first), and aesOutBuff holds the current plaintext block.
		 * aesOutBuffRead starting at 16 marks that block as empty.
		 */
		private final byte[] aesInBuff = new byte[16], aesInBuff0 = new byte[16], aesOutBuff = new byte[16];
		private int aesInBuffLen = 0, aesOutBuffRead = 16;

		private final Rijndael cipher = new Rijndael();

		private final InputStream is;

		/**
		 * Rejects keys other than 32 bytes and IVs other than 16 bytes with an IOException before
		 * any data is read.
		 */
		public RejInputStream(InputStream is, byte[] keyAES, byte[] iv) throws IOException {
			this.is = is;
			if (keyAES.length * 8 != 256)
				throw new IOException(new StringBuilder("Nieprawidłowa długość klucza AES: ").append(keyAES.length).toString());
			cipher.makeKey(keyAES, 256, 2);
			for (int i = 0; i < aesOutBuff.length; i++)
				aesOutBuff[i] = 0;
			if (aesInBuff0.length != iv.length)
				throw new IOException(new StringBuilder("Nieprawidłowa długość IV: ").append(iv.length).toString());
			for (int i = 0; i < iv.length; i++)
				aesInBuff0[i] = iv[i];
		}

		/**
		 * Closes only the wrapped stream; the cipher and buffers need no release.
		 */
		@Override
		public final void close() throws IOException {
			is.close(); 
		}
		
		/**
		 * Lookahead of decrypted bytes not yet returned; it grows to 17 entries before the oldest
		 * is released.
		 */
		private final List<Integer> tmp = new ArrayList<>(16);
		private boolean inputClosed = false;
		
		@Override
		public final int available() throws IOException {
			// Counts the wrapped stream's remaining raw bytes plus the buffered decrypted ones, so
			// it is an estimate rather than an exact plaintext count.
			return (inputClosed?0:is.available())+tmp.size();
		}

		@Override
		public final int read() throws IOException {
			for (;;) {
				if (!inputClosed) {
					int r = _read();
					if (r==-1)
						inputClosed = true;
					else tmp.add(r);
				}
				// With more than 16 bytes buffered, the oldest cannot be padding, so it is
				// returned immediately.
				if (tmp.size()>16)
					return tmp.remove(0);
				if (inputClosed) {
					if (tmp.size()==0)
						throw new IOException("Nieprawidłowa liczba bajtów w strumieniu wejściowym [0]");
					// At end of input the last value n0 is the pad length, and the last n0 bytes
					// must all equal n0. For example, 16 buffered bytes ending in three 3s return
					// 13 data bytes and then -1; fewer matching bytes raise error [1].
					int n = tmp.size()-1, n0 = tmp.get(n), n1 = n0;
					while (n1>0 && n>=0 && tmp.get(n)==n0) {
						n--;
						n1--;
					}
					if (n1>0)
						throw new IOException("Nieprawidłowa liczba bajtów w strumieniu wejściowym [1]");
					else if (n>=0)
						return tmp.remove(0);
					else return -1;
				}
			}
		}

		/**
		 * Returns one decrypted byte per call. It refills aesInBuff from the wrapped stream and
		 * decrypts only when the previous plaintext block has been fully consumed.
		 */
		private final int _read() throws IOException {
			for (;;) {
				int to_read = aesInBuff.length-aesInBuffLen, r = to_read>0?is.read(aesInBuff, aesInBuffLen, to_read):0;
				if (r==-1) {
					// End of input is accepted only on a block boundary; a partly filled block
					// raises error [2].
					if (to_read!=16)
						throw new IOException("Nieprawidłowa liczba bajtów w strumieniu wejściowym [2]");
				} else aesInBuffLen += r;
				if (aesOutBuffRead==16 && aesInBuffLen==aesInBuff.length) {
					cipher.decrypt(aesInBuff, aesOutBuff);
					aesInBuffLen = 0;
					// XORing with the previous ciphertext and then saving the current ciphertext
					// as the next chaining value is the CBC step; order matters because aesInBuff
					// is overwritten on the next refill.
					for (int i = 0; i < aesOutBuff.length; i++) {
						aesOutBuff[i] ^= aesInBuff0[i];
						aesInBuff0[i] = aesInBuff[i];
					}
					aesOutBuffRead = 0;
				}
				if (aesOutBuffRead<aesOutBuff.length) {
					// Combining the high bit and the low seven bits yields the byte as an unsigned
					// value from 0 to 255, so a data byte is never confused with the -1 end
					// marker.
					int val = aesOutBuff[aesOutBuffRead]&0x80;
					val += aesOutBuff[aesOutBuffRead]&0x7f;
					aesOutBuffRead++;
					return val;
				}
				if (r==-1)
					return -1;
			}
		}
	}

	/**
	 * Lookup table for characters below 128: alphabet characters map to 0 to 63, '=' to PADDING,
	 * and everything else to -1, which the decoder skips.
	 */
	private static final byte[] decodeMap = initDecodeMap();
	/**
	 * Sentinel outside the 0 to 63 range, so a padded position can be told apart from a real
	 * sextet.
	 */
	private static final byte PADDING = 127;

	private static byte[] initDecodeMap() {
		byte[] map = new byte[128];
		int i;
		for (i = 0; i < 128; i++)
			map[i] = -1;

		for (i = 'A'; i <= 'Z'; i++)
			map[i] = (byte) (i - 'A');
		for (i = 'a'; i <= 'z'; i++)
			map[i] = (byte) (i - 'a' + 26);
		for (i = '0'; i <= '9'; i++)
			map[i] = (byte) (i - '0' + 52);

		map['+'] = 62;
		map['/'] = 63;
		map['='] = PADDING;

		return map;
	}

	/**
	 * Characters outside the table, such as newlines, are skipped, and a trailing group of fewer
	 * than four sextets is dropped. For example, "TWE=" gives sextets 19, 22, 4, 127; the first
	 * byte is 19<<2|22>>4 = 77, the second is (byte)(352|1) = 97, and the padded third byte is
	 * skipped.
	 */
	public static byte[] decodeBase64(String encoded) {

		final char[] alphabet = encoded.toCharArray();

		// Three bytes per four characters is an upper bound; padding and skipped characters make
		// the real output shorter.
		byte[] out = new byte[(alphabet.length * 3) / 4];

		int dstIdx = 0;

		byte[] quadruplet = new byte[4];

		int q = 0;

		for (int srcIdx = 0; srcIdx < alphabet.length; srcIdx++) {

			char ch = alphabet[srcIdx];

			byte v = (byte) ((ch < 128) ? decodeMap[ch] : -1);

			if (v != -1) {
				quadruplet[q++] = v;
			}

			if (q == 4) {
				out[dstIdx++] = (byte) (quadruplet[0] << 2 | quadruplet[1] >> 4);
				if (quadruplet[2] != PADDING) {
					out[dstIdx++] = (byte) (quadruplet[1] << 4 | quadruplet[2] >> 2);
				}
				if (quadruplet[3] != PADDING) {
					out[dstIdx++] = (byte) (quadruplet[2] << 6 | quadruplet[3]);
				}
				q = 0;
			}
		}

		// Trims the buffer to the bytes actually produced, as happens when padding or skipped
		// characters are present.
		if (out.length == dstIdx) {
			return out;
		} else {
			byte[] nb = new byte[dstIdx];
			System.arraycopy(out, 0, nb, 0, dstIdx);
			return nb;
		}
	}
}
