package com.talrovex.common.share.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Hex;

/**
 * Strumień przekazujący dane dalej i liczący po drodze sumę MD5 zapisanych bajtów.
 */
public final class MD5OutputStream extends FilterOutputStream {

	private final MessageDigest digest;
	private byte[] md5 = null;

	public MD5OutputStream(OutputStream out) {
		super(out);
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException("Brak algorytmu MD5.", e);
		}
	}

	@Override
	public void write(int b) throws IOException {
		out.write(b);
		// Hashed only after the write succeeds. The cast keeps the low eight bits, which is the
		// byte actually written.
		digest.update((byte) b);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		// Overridden so each block is written and hashed once, not byte by byte.
		out.write(b, off, len);
		digest.update(b, off, len);
	}

	/** Suma MD5 bajtów zapisanych dotąd; po jej pobraniu suma już się nie zmienia. */
	public byte[] getMD5() {
		if (md5 == null) {
			// digest() resets the MessageDigest, so the first result is kept; bytes written later
			// never enter it.
			md5 = digest.digest();
		}
		return md5;
	}

	/** Suma MD5 jako 32 znaki szesnastkowe (małe litery). */
	public String getMD5String() {
		return new String(Hex.encodeHex(getMD5()));
	}
}
