package com.talrovex.common.share.util;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Szyfr blokowy Rijndael (AES) dla pojedynczych blokow 16 bajtow. Tryb laczenia blokow (CBC)
 * i dopelnienie realizuja wywolujacy, dlatego kazdy blok jest szyfrowany osobno (AES/ECB/NoPadding).
 * <ul>
 * <li><i>makeKey</i> - przygotowuje klucz o podanej dlugosci w bitach (128, 192 albo 256) dla
 * kierunku DIR_ENCRYPT albo DIR_DECRYPT</li>
 * <li><i>encrypt</i>, <i>decrypt</i> - przetwarzaja jeden blok 16 bajtow</li>
 * </ul>
 */
public final class Rijndael {

	public static final int DIR_ENCRYPT = 1;
	public static final int DIR_DECRYPT = 2;

	private static final int BLOCK_SIZE = 16;

	private Cipher encCipher;
	private Cipher decCipher;

	/**
	 * Przygotowanie klucza
	 * 
	 * @param key klucz, co najmniej keyBits/8 bajtow
	 * @param keyBits dlugosc klucza w bitach: 128, 192 albo 256
	 * @param direction DIR_ENCRYPT albo DIR_DECRYPT
	 */
	public void makeKey(byte[] key, int keyBits, int direction) {
		try {
			// Only the first keyBits/8 bytes of key are used. An unsupported length such as 100
			// bits makes init fail, and the failure comes out as IllegalArgumentException.
			final SecretKeySpec spec = new SecretKeySpec(key, 0, keyBits / 8, "AES");
			// Both ciphers are cleared first, so after a key is made for one direction, the other
			// direction throws IllegalStateException in block.
			encCipher = null;
			decCipher = null;
			// direction is read as bit flags: DIR_ENCRYPT | DIR_DECRYPT (3) prepares both
			// directions from one key.
			if ((direction & DIR_ENCRYPT) != 0) {
				encCipher = Cipher.getInstance("AES/ECB/NoPadding");
				encCipher.init(Cipher.ENCRYPT_MODE, spec);
			}
			if ((direction & DIR_DECRYPT) != 0) {
				decCipher = Cipher.getInstance("AES/ECB/NoPadding");
				decCipher.init(Cipher.DECRYPT_MODE, spec);
			}
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException("Nieprawidłowy klucz AES: " + e.getMessage(), e);
		}
	}

	/**
	 * Szyfrowanie bloku 16 bajtow
	 * 
	 * @param pt blok jawny
	 * @param ct blok zaszyfrowany (wynik)
	 */
	public void encrypt(byte[] pt, byte[] ct) {
		encrypt(pt, 0, ct);
	}

	/**
	 * Szyfrowanie bloku 16 bajtow od pozycji offset
	 * 
	 * @param pt bufor z blokiem jawnym
	 * @param offset pozycja bloku w buforze pt
	 * @param ct blok zaszyfrowany (wynik)
	 */
	public void encrypt(byte[] pt, int offset, byte[] ct) {
		block(encCipher, pt, offset, ct);
	}

	/**
	 * Deszyfrowanie bloku 16 bajtow
	 * 
	 * @param ct blok zaszyfrowany
	 * @param pt blok jawny (wynik)
	 */
	public void decrypt(byte[] ct, byte[] pt) {
		block(decCipher, ct, 0, pt);
	}

	private static void block(Cipher cipher, byte[] in, int offset, byte[] out) {
		if (cipher == null)
			throw new IllegalStateException("Klucz AES nie został przygotowany dla tego kierunku");
		try {
			// Exactly 16 bytes are read from offset, and out must take 16 bytes from position 0.
			// With ECB and no padding each call stands alone, so block chaining is left to
			// callers.
			cipher.doFinal(in, offset, BLOCK_SIZE, out, 0);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
