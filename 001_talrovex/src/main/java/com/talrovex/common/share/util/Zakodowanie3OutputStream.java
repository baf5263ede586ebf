package com.talrovex.common.share.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Implementacja <code>OutputStream</code> kodująca dane metodą <code>encode3</code>: każde 3 bajty
 * zapisuje jako 4 znaki (po 6 bitów, znak = wartość + ' ', zero jako '`'), a znaki apostrofu i odwrotnego ukośnika
 * zastępuje literami 'a' i 'b'. Ostatnia niepełna grupa (1 lub 2 bajty) daje 2 lub 3 znaki i jest
 * zapisywana przy zamknięciu. Dane odczytuje {@link Odkodowanie3InputStream}.
 **/
public final class Zakodowanie3OutputStream extends FilterOutputStream {

	private final byte[] inBuff3 = new byte[3];
	private int isBuff3 = 0;
	private final byte[] outBuff4 = new byte[4];
	private boolean closed = false;

	public Zakodowanie3OutputStream(OutputStream out) {
		super(out);
	}

	/* koduje 6 bitów na znak; zero jako '`', żeby treść nie kończyła się spacjami */
	private static byte ENC(int c) {
		// Only the low 6 bits count: 1..63 become '!'..'_', and 0 becomes '`'.
		byte b = (c & 077) == 0 ? (byte) '`' : (byte) ((c & 077) + ' ');
		// Apostrophe (value 7) and backslash (value 60) are replaced by 'a' and 'b'. Those two are
		// never produced otherwise, so each output character still maps back to one value.
		if (b == '\'') {
			return 'a';
		} else if (b == '\\') {
			return 'b';
		}
		return b;
	}

	@Override
	public void write(int b) throws IOException {
		inBuff3[isBuff3++] = (byte) b;
		if (isBuff3 == 3) {
			encodeGroup();
		}
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		for (int i = off; i < off + len; i++) {
			write(b[i]);
		}
	}

	private void encodeGroup() throws IOException {
		int b0 = inBuff3[0] & 0xFF;
		// Missing bytes of a final short group count as zero.
		int b1 = isBuff3 > 1 ? inBuff3[1] & 0xFF : 0;
		int b2 = isBuff3 > 2 ? inBuff3[2] & 0xFF : 0;
		outBuff4[0] = ENC(b0 >> 2);
		outBuff4[1] = ENC((b0 << 4) | (b1 >> 4));
		outBuff4[2] = ENC((b1 << 2) | (b2 >> 6));
		outBuff4[3] = ENC(b2);
		// 3 bytes give 4 characters, 2 give 3, and 1 gives 2. For example, 0x4D 0x61 0x6E gives
		// values 19, 22, 5, 46, written as "36%N".
		out.write(outBuff4, 0, isBuff3 + 1);
		isBuff3 = 0;
	}

	/** Zapisuje ostatnią niepełną grupę i zamyka strumień docelowy. */
	@Override
	public void close() throws IOException {
		// A second close does nothing, so the last group is never written twice.
		if (closed) {
			return;
		}
		closed = true;
		try {
			if (isBuff3 > 0) {
				encodeGroup();
			}
			out.flush();
		} finally {
			// The target is closed even when writing the last group fails.
			out.close();
		}
	}
}
