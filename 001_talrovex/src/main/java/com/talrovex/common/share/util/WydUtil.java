/*
 * Decodes stored printouts: the bytes pass through an Odkodowanie3InputStream and then a bzip2 or
 * gzip decompressor chosen by the first letter of the compression code. The odkodujDane variants
 * also prepend an XML declaration naming the character set and parse the result into a DOM
 * Document. Errors are logged with the printout number nrAktWyd and give null rather than an
 * exception.
 */
package com.talrovex.common.share.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * <p>Klasa zawierająca metody pomocnicze do operacji na wydrukach.</p>
 *
 */
public final class WydUtil {

	/**
	 * Logger
	 */
	private final static Log log = LogFactory.getLog(WydUtil.class);	

	private final static char RODZ_KOM_B = 'B';
	private final static char RODZ_KOM_G = 'G';
	
	/**
	 * Public string forms of the codes; the decoders compare only the first character of the code
	 * they receive.
	 */
	public final static String RODZAJ_KOMPRESJI_B = String.valueOf(RODZ_KOM_B);
	public final static String RODZAJ_KOMPRESJI_G = String.valueOf(RODZ_KOM_G);

	public static Document odkodujDane_Win1250(
			final DocumentBuilderFactory docBuilderFactory,
			final long nrAktWyd,
			final String rodz_kom,
			final byte[] dane) {
		return odkodujDane__(
				docBuilderFactory, nrAktWyd, rodz_kom, dane, "windows-1250");
	}

	public static Document odkodujDane_UTF8(
			final DocumentBuilderFactory docBuilderFactory,
			final long nrAktWyd,
			final String rodz_kom,
			final byte[] dane) {
		return odkodujDane__(
				docBuilderFactory, nrAktWyd, rodz_kom, dane, "utf-8");
	}

	private static Document odkodujDane__(
			final DocumentBuilderFactory docBuilderFactory,
			final long nrAktWyd,
			final String rodz_kom,
			final byte[] dane,
			final String reprezentacjaXmlKodowania) {
		try {
			InputStream iis = odkoduj(nrAktWyd, rodz_kom
					, new ByteArrayInputStream(dane));
			// Null here means an unrecognised code or a decompressor that failed to start, the
			// latter already logged.
			if (iis == null) return null;
			
			// The declaration is prepended so the parser reads the decompressed bytes in the
			// chosen charset; nothing is appended.
			InputStream iiis = new WstawInputStream(iis,
					"<?xml version=\"1.0\" encoding=\""
					+ reprezentacjaXmlKodowania + "\"?>", "");

			DocumentBuilder builder = docBuilderFactory.newDocumentBuilder();
			return builder.parse(iiis);
		} catch (ParserConfigurationException e) {
			log.error("Błąd obsługi dokumentu: " + nrAktWyd, e);
			return null;
		} catch (IOException e) {
			log.error("Błąd obsługi dokumentu: " + nrAktWyd, e);
			return null;
		} catch (SAXException e) {
			log.error("Błąd obsługi dokumentu: " + nrAktWyd, e);
			return null;
		}
	}

	public final static InputStream odkodujWydruk(final long nrAktWyd, final String rodz_kom, final byte[] dane) {
		return odkoduj(nrAktWyd, rodz_kom, new ByteArrayInputStream(dane));
	}
	
	public final static InputStream odkodujWydruk(final long nrAktWyd, final String rodz_kom, final InputStream dane) {
		return odkoduj(nrAktWyd, rodz_kom, dane);
	}
	
	private final static InputStream odkoduj(final long nrAktWyd, final String rodz_kom, final InputStream dane) {
		// An empty code, or a first letter other than B or G, gives null; a null code throws
		// NullPointerException. Example: code "G" yields a gzip stream over the
		// Odkodowanie3InputStream.
		if (rodz_kom.length() > 0) try {
			InputStream is = new Odkodowanie3InputStream(dane);
			switch (rodz_kom.charAt(0)) {
			case RODZ_KOM_B: return new BZip2CompressorInputStream(is);
			case RODZ_KOM_G: return new GzipCompressorInputStream(is);
			}
		} catch (IOException e) {
			log.error("Błąd obsługi dokumentu: " + nrAktWyd, e);
			return null;
		}
		return null;		
	}
	
}
