package com.talrovex.common.share.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Operacje na strumieniach: kopiowanie, Base64 i kodowanie <code>encode3</code> (zob.
 * {@link Zakodowanie3OutputStream} i {@link Odkodowanie3InputStream}).
 * <p>
 * Metody nie zamykają przekazanych strumieni.
 */
public final class StreamUtil {

	private static final int BUFFER_SIZE = 10000;

	private StreamUtil() {
	}

	/** Przepisuje cały strumień wejściowy do wyjściowego; zwraca liczbę bajtów. */
	public static long readInputStreamIntoOutputStream(InputStream is, OutputStream os) throws IOException {
		final byte[] buffer = new byte[BUFFER_SIZE];
		long count = 0;
		int bytes = is.read(buffer);
		// read returns -1 only at the end; a read of 0 bytes keeps looping without writing.
		while (bytes >= 0) {
			if (bytes > 0) {
				os.write(buffer, 0, bytes);
				count += bytes;
			}
			bytes = is.read(buffer);
		}
		// Flushed so buffered output reaches its target; os is left open.
		os.flush();
		return count;
	}

	/**
	 * The whole stream is held in memory.
	 */
	public static byte[] readInputStreamIntoBytes(InputStream is) throws IOException {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		readInputStreamIntoOutputStream(is, os);
		return os.toByteArray();
	}

	/**
	 * charset is a name; an unknown name throws UnsupportedEncodingException.
	 */
	public static String readInputStreamIntoString(InputStream is, String charset) throws IOException {
		return new String(readInputStreamIntoBytes(is), charset);
	}

	// ===================================================================================
	// Base64

	/** Base64 bez podziału na linie; null daje null. */
	public static String encodeBase64(byte[] value) {
		return value == null ? null : Base64.getEncoder().encodeToString(value);
	}

	public static String encodeBase64(InputStream is) throws IOException {
		return encodeBase64(readInputStreamIntoBytes(is));
	}

	/** Dekoduje Base64, pomijając podziały linii i białe znaki (np. z treści XML); null daje null. */
	public static byte[] decodeBase64(String value) {
		// The MIME decoder skips characters outside the Base64 alphabet, so wrapped text decodes;
		// the basic decoder would reject it.
		return value == null ? null : Base64.getMimeDecoder().decode(value);
	}

	// ===================================================================================
	// encode3

	/** Koduje bajty metodą encode3; null daje null. */
	public static String printZakodowanie3Binary(byte[] value) throws IOException {
		if (value == null) {
			return null;
		}
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		Zakodowanie3OutputStream zos = new Zakodowanie3OutputStream(os);
		zos.write(value);
		// close writes the final partial group; without it the last 1 or 2 bytes would be lost.
		// Closing a ByteArrayOutputStream has no effect, so os can still be read.
		zos.close();
		// encode3 output holds only printable ASCII characters, so US-ASCII decoding loses
		// nothing.
		return new String(os.toByteArray(), StandardCharsets.US_ASCII);
	}

	public static byte[] parseZakodowanie3Binary(InputStream is) throws IOException {
		return readInputStreamIntoBytes(new Odkodowanie3InputStream(is));
	}

	/** Dekoduje tekst zakodowany metodą encode3; null daje null. */
	public static byte[] parseZakodowanie3Binary(String value) throws IOException {
		if (value == null) {
			return null;
		}
		return parseZakodowanie3Binary(new ByteArrayInputStream(value.getBytes(StandardCharsets.US_ASCII)));
	}

	/** Koduje tekst (w UTF-8) metodą encode3; null daje null. */
	public static String printZakodowanie3String(String value) throws IOException {
		// UTF-8 here must match parseZakodowanie3String, or non-ASCII text comes back altered.
		return value == null ? null : printZakodowanie3Binary(value.getBytes(StandardCharsets.UTF_8));
	}

	public static String parseZakodowanie3String(String value) throws IOException {
		return value == null ? null : new String(parseZakodowanie3Binary(value), StandardCharsets.UTF_8);
	}
}
