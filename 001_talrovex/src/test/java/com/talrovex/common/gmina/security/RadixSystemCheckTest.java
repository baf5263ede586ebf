package com.talrovex.common.gmina.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.talrovex.common.share.util.LicUtil;
import com.talrovex.common.share.util.XmlUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Kontrola RADIX.LIC przy starcie (RadixWebApplicationContext, SpringApplication.rxlicCheckSystem):
 * plik, ktory nie jest prawidlowa licencja, jest odrzucany wyjatkiem, a licencja zostaje pusta.
 */
public class RadixSystemCheckTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * Runs the start check and returns the exception it throws. An accepted licence fails the
	 * test. After a rejection, the licence must list no STW system and the server count must be 0.
	 */
	private Exception start(String path) {
		RadixSystemCheck radixLic = new RadixSystemCheck();
		try {
			radixLic.systemStart(path, RadixSystemCheck.STW, XmlUtil.getXMLReader());
		} catch (Exception e) {
			// tak jak przy starcie: bez systemu w licencji i bez licencji serwera
			assertNull(LicUtil.getLicencjaSystem(radixLic.getLicencja(), RadixSystemCheck.STW));
			assertEquals(0, radixLic.getLicencjaSystem().getSerwer());
			return e;
		}
		fail("licencja przyjeta: " + radixLic.getLicencja().getSystemy().size());
		return null;
	}

	/**
	 * systemStart takes the folder, not the file, so this returns the folder holding RADIX.LIC.
	 */
	private String lic(byte[] content) throws Exception {
		File d = dir.newFolder();
		Files.write(new File(d, "RADIX.LIC").toPath(), content);
		return d.getPath();
	}

	/**
	 * A well-formed XML file that is not a licence must still be rejected with the structure
	 * message.
	 */
	@Test
	public void odrzucaNieprawidlowyPlikLicencji() throws Exception {
		// brak pliku RADIX.LIC w katalogu radixlic.path
		assertTrue(start(dir.newFolder().getPath()) instanceof FileNotFoundException);

		// dowolna tresc zamiast licencji
		assertEquals("Nieprawidłowa struktura pliku licencyjnego",
				start(lic("<LICENCJA WERSJA=\"1\"/>".getBytes(StandardCharsets.UTF_8))).getMessage());
	}
}
