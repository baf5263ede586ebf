/*
 * Reports whether the file at a path contains the text "<subreport": it reads the bytes into an
 * array sized to the file length, then searches it with Pamiec.find from offset 0. I/O failures
 * propagate as IOException.
 */
package com.talrovex.common.gmina.reports.rxw;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class JRXMLHelper {
	private static final String SUBREPORT = "<subreport";

	public static boolean containsSubreport(String path) throws IOException {

		File szablon = new File(path);

		byte[] buff = new byte[(int) szablon.length()];
		InputStream in = new FileInputStream(szablon);
		try {
			int pos = 0;
			for (int available; (available = in.available()) > 0;) {
				int read = in.read(buff, pos, Math.min(available, buff.length - pos));
				if (read < 0) { // EOF
					break;
				}
				pos += read;
			}

		} finally {
			in.close();
		}

		Pamiec pamiec = new Pamiec(buff);
		if (pamiec.find(0, SUBREPORT) != -1) {
			return true;
		}
		return false;
	}
}
