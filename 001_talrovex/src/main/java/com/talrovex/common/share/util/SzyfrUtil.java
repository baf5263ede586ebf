/*
 * Encrypts and decrypts byte arrays with DES in CBC mode under a password. It also offers an MGF1
 * mask generator, hex conversion both ways and a routine that appends a fixed scramble of
 * characters to text. Every encrypt and decrypt overload funnels into crypt, which builds the IV
 * from the password characters and gets the key from getKey. The key and IV both depend only on
 * the password, so decrypt reverses encrypt only with the identical password. The static Random is
 * state shared with s, which reseeds it on every call.
 */
package com.talrovex.common.share.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SzyfrUtil {

	private static final String DES = "DES";
	private static final String DES_CBC_PKCS5_PADDING = "DES/CBC/PKCS5Padding";
	private static final String SHA_256 = "SHA-256";

	/** DES key length (8 bytes). */
	public final static int DES_KEY_SIZE = 8;

	/**
	 * Only s uses this generator, and s reseeds it before drawing, so the seed set here never
	 * shapes s's result.
	 */
	private static Random rng = new Random(42);

	/**
	 * Any exception from crypt becomes a null return, so callers must check for null rather than
	 * catch.
	 */
	public static byte[] encrypt(byte[] dataNotEncrypted, String password) {
		try {
			return crypt(true, dataNotEncrypted, password);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns null on failure, for example when the input length is not a multiple of 8 bytes or
	 * the padding does not check out under this password.
	 */
	public static byte[] decrypt(byte[] dataEncrypted, String password) {
		try {
			return crypt(false, dataEncrypted, password);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The text becomes bytes through StrUtil.fromUtf8 before the byte overload encrypts it.
	 */
	public static byte[] encrypt(String dataNotEncrypted, String password) {
		try {
			return encrypt(StrUtil.fromUtf8(dataNotEncrypted), password);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The string is converted with StrUtil.fromUtf8 and then decrypted as bytes, and any failure
	 * gives null.
	 */
	public static byte[] decrypt(String dataEncrypted, String password) {
		try {
			return decrypt(StrUtil.fromUtf8(dataEncrypted), password);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * @param encrypt
	 *            true -> encrypt, else decrypt
	 */
	protected static byte[] crypt(boolean encrypt, byte[] data, String password) throws Exception {
		Cipher desCipher;
		// PKCS5 padding always adds 1 to 8 bytes, so 5 plain bytes encrypt to 8 and 8 plain bytes
		// encrypt to 16.
		desCipher = Cipher.getInstance(DES_CBC_PKCS5_PADDING);

		// iv must be 8 bytes long!
		byte[] iv = new byte[8];
		// Password characters repeat cyclically, each code reduced mod 128: "ab" gives
		// 97,98,97,98,97,98,97,98. An empty password divides by zero here, and the public wrappers
		// turn that into null.
		for (int i = 0x0; i < iv.length; i++)
			iv[i] = (byte) (0x0 + password.charAt((i % password.length())) % 128);

		IvParameterSpec ivspec = new IvParameterSpec(iv);

		if (encrypt)
			desCipher.init(Cipher.ENCRYPT_MODE, getKey(password), ivspec);
		else
			desCipher.init(Cipher.DECRYPT_MODE, getKey(password), ivspec);

		byte[] ret = desCipher.doFinal(data);
		return ret;
	}

	protected static SecretKey getKey(String password) {
		byte[] passBytes = StrUtil.fromUtf8(password);

		MessageDigest sha;
		try {
			sha = MessageDigest.getInstance(SHA_256);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}

		// SHA-256 gives 32 bytes, and only the first 8 are kept because DES takes an 8-byte key.
		byte[] keySource = sha.digest(passBytes);
		keySource = Arrays.copyOf(keySource, DES_KEY_SIZE);

		// DES key must be exactly 8 bytes long
		final SecretKeySpec keyspec = new javax.crypto.spec.SecretKeySpec(keySource, DES);
		// Each of the three methods delegates to the SecretKeySpec built above.
		return new SecretKey() {
			private static final long serialVersionUID = 4393274327439543543L;

			@Override
			public String getFormat() {
				return keyspec.getFormat();
			}

			@Override
			public byte[] getEncoded() {
				return keyspec.getEncoded();
			}

			@Override
			public String getAlgorithm() {
				return keyspec.getAlgorithm();
			}
		};
	}

	/**
	 * Dokleja do tekstu pomieszane (zawsze w ten sam sposób) znaki nazwy klasy IvParameterSpec.
	 */
	public static String s(String text) {
		// Reseeding first makes each call append the same characters. The loop reads from the
		// array while overwriting it, so a character can repeat.
		rng.setSeed(42);
		char chr[] = IvParameterSpec.class.getName().toCharArray();

		for (int i = 0; i < chr.length; i++)
			chr[i] = chr[rng.nextInt(chr.length)];

		return text + new String(chr);
	}

	/** From the PKCS#1 v2.1 standard. */
	public static class MGF1 {
		/**
		 * Shared by every generateMask call, which resets it before hashing.
		 */
		private MessageDigest digest; // Underlying digest

		public MGF1(MessageDigest digest) {
			this.digest = digest;
		}

		/** From the PKCS#1 v2.1 standard. */
		private final void ItoOSP(int value, byte[] out) {
			// Big-endian order, so 258 becomes 0, 0, 1, 2.
			out[0] = (byte) (value >>> 24);
			out[1] = (byte) (value >>> 16);
			out[2] = (byte) (value >>> 8);
			out[3] = (byte) (value >>> 0);
		}

		/**
		 * Each block is the hash of the seed followed by a 4-byte counter starting at 0. With a
		 * 32-byte digest and length 70, counters 0 and 1 fill 64 bytes and counter 2 supplies the
		 * last 6. A length of 0 returns an empty array.
		 */
		public byte[] generateMask(byte[] seed, int length) {
			byte[] mask = new byte[length];
			byte[] counterBytes = new byte[4];
			int counter = 0;
			int hLen = digest.getDigestLength();

			digest.reset();

			// generate BLOCK SIZE bytes per iteration
			while (counter < (length / hLen)) {
				ItoOSP(counter, counterBytes);
				digest.update(seed);
				digest.update(counterBytes);
				System.arraycopy(digest.digest(), 0, mask, counter * hLen, hLen);
				counter++;
			}

			// generate the remaining bytes for the last array element
			if ((counter * hLen) < length) {
				ItoOSP(counter, counterBytes);
				digest.update(seed);
				digest.update(counterBytes);
				System.arraycopy(digest.digest(), 0, mask, counter * hLen, mask.length - (counter * hLen));
			}

			return mask;
		}
		
		public byte[] generateMask(String seed, Charset ch, int length) {
			return generateMask(seed.getBytes(ch), length);
		}
	}

	/**
	 * Zapisuje bajty klucza jako tekst szesnastkowy.
	 */
	public static final String toHexString(byte[] key) {
		// The mask after the shift drops sign extension, so byte -1 gives "ff". Character.forDigit
		// yields lowercase letters.
		StringBuilder sb = new StringBuilder(key.length * 2);
		for (int i = 0; i < key.length; i++) {
			sb.append(Character.forDigit((key[i] >> 4) & 0xF, 16));
			sb.append(Character.forDigit((key[i] & 0xF), 16));
		}
		return sb.toString();
	}

	/** Odczytuje bajty z tekstu szesnastkowego */
	public static byte[] fromHexString(String s) {
		// Reads two characters at a time and drops whitespace between pairs. An odd last character
		// becomes a byte of its own, so "ab c" gives 0xAB, 0x0C. Non-hex text throws
		// NumberFormatException.
		final List<String> parts = new ArrayList<>(s.length() / 2 + 1);
		s = s.trim();
		while (s.length() >= 2) {
			parts.add(s.substring(0, 2).trim());
			s = s.substring(2).trim();
		}
		if (s.length() > 0)
			parts.add(s);

		byte[] ret = new byte[parts.size()];
		int i = 0;
		for (String part : parts)
			ret[i++] = (byte) Integer.parseUnsignedInt(part, 16);
		return ret;
	}

}
