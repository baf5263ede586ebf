/*
 * Produces random hexadecimal activation codes and hexadecimal identifiers derived from a CRC32 of
 * the current time.
 */
package com.talrovex.common.share.util;

import java.security.SecureRandom;
import java.util.zip.CRC32;

public class CodeGenerator {

	private static final SecureRandom RANDOM = new SecureRandom();

	public static String getActivationCode() {
		return Long.toHexString(RANDOM.nextLong() & 0x000FFFFFFFFFFFFFL);
	}

	public static String getIdentCode() {
		CRC32 crc = new CRC32();
		// The CRC input is only the millisecond clock, so calls made in the same millisecond
		// return the same code.
		crc.update(new Long(System.currentTimeMillis()).toString().getBytes());
		return Long.toHexString(new Long(crc.getValue()));
	}
}
