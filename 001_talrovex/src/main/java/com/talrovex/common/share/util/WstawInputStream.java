/*
 * Input stream that returns a prefix, then the wrapped stream's bytes, then a suffix, each prefix
 * or suffix character returned as its char value. poczIdx stays non-negative until the prefix is
 * used up; konIdx does while the suffix is being returned.
 */
package com.talrovex.common.share.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * <p>Strumień dodający podany tekst na początku i na końcu strumienia źródłowego</p>
 * 
 */
public final class WstawInputStream extends InputStream {
	
	private final InputStream iStr;
	private final String pocz;
	private int poczIdx = 0;
	private final String kon;
	private int konIdx = -1;
	
	public WstawInputStream(InputStream iStr, String pocz, String kon) {
		this.iStr = iStr;
		this.pocz = pocz;
		this.kon = kon;
	}

	@Override public final int available() throws IOException { 
		if (poczIdx >= 0) return pocz.length() - poczIdx + iStr.available() + kon.length();
		if (konIdx >= 0) return kon.length() - konIdx;
		return iStr.available() + kon.length();
	}

	@Override
	public final int read() throws IOException {
		if (poczIdx >= 0) return readPocz();
		if (konIdx >= 0) return readKon();
		return readIStr();
	}
	
	private final int readPocz() throws IOException {
		if (poczIdx < pocz.length()) return pocz.charAt(poczIdx++);
		poczIdx = -1;
		return readIStr();
	}

	/**
	 * End of the source switches to the suffix, so an empty suffix gives -1 at once.
	 */
	private int readIStr() throws IOException {
		int tmp = iStr.read(); 
		if (tmp >= 0) return tmp;
		konIdx = 0;
		return readKon();
	}
	
	
	private int readKon() {
		if (konIdx < kon.length()) return kon.charAt(konIdx++);
		konIdx = -1;
		return -1;
	}

}
