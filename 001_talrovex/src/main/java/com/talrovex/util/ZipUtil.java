/*
 * Extracts a ZIP stream into a directory with optional name filtering, flattening, upper-casing,
 * creation of empty directories and restored timestamps, and packs a directory tree into a ZIP
 * stream. Every extracted path goes through resolveInDir, which rejects entries that would land
 * outside the target directory. The shorter unzip overloads call the full one with pattern null
 * and the remaining flags false, and zip(File, OutputStream) passes no timestamp.
 */
package com.talrovex.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

	public int unzip(InputStream stream, String destDir) throws IOException {
		return unzip(stream, destDir, null, false, false, false);
	}

	public int unzip(InputStream stream, String destDir, String pattern,
			boolean flat, boolean toUpperCase) throws IOException {
		return unzip(stream, destDir, pattern, flat, toUpperCase, false);
	}

	public int unzip(InputStream stream, String destDir, String pattern,
			boolean flat, boolean toUpperCase, boolean emptyDir)
			throws IOException {
		return unzip(stream, destDir, pattern, flat, toUpperCase, emptyDir,
				false);
	}

	/**
	 * Rozpakowywanie pliku
	 * 
	 * @param pattern
	 *            - tylko wybrane pliki (regular expression)
	 * @param flat
	 *            - bez struktury katalogow (wszystkie pliki w destDir)
	 * @param toUpperCase
	 *            - nazwa pliku wielkimi literami
	 * @param emptyDir
	 *            - tworz puste katalogi
	 * @param lastModified
	 *            - ustaw ostatnia date modyfikacji z pliku zip
	 * @return liczba rozpakowanych plikow
	 */
	public int unzip(InputStream stream, String destDir, String pattern,
			boolean flat, boolean toUpperCase, boolean emptyDir,
			boolean lastModified) throws IOException {
		ZipInputStream zip = new ZipInputStream(stream);
		int count = 0;
		ZipEntry ze;
		byte[] buffer = new byte[32768];
		// Entries are handled in archive order, and the returned count covers written files only,
		// not directories.
		while ((ze = zip.getNextEntry()) != null) {
			if (ze.isDirectory()) {
				// Directory entries are created only when emptyDir is set and the layout is kept;
				// the folders a file needs are made anyway when that file is written.
				if (!flat && emptyDir) {
					// Backslashes become / so that archives written with Windows separators still
					// give nested paths.
					String name = ze.getName().replace('\\', '/');
					if (toUpperCase)
						name = name.toUpperCase();
					File file = resolveInDir(destDir, name);
					file.mkdirs();
				}
			} else {
				String name = ze.getName().replace('\\', '/');
				if (flat) {
					// Flat mode keeps only the last segment, so a/b/c.txt becomes c.txt, and files
					// with the same name in different folders overwrite one another.
					int i = name.lastIndexOf('/');
					name = name.substring(i + 1);
				}
				if (toUpperCase)
					name = name.toUpperCase();
				// The regex is applied to the final name, after flattening and upper-casing, and
				// must match all of it.
				if (pattern == null || name.matches(pattern)) {
					File file = resolveInDir(destDir, name);
					file.getParentFile().mkdirs();

					FileOutputStream plik = new FileOutputStream(file);
					int len;
					// zip.read returns -1 at the end of the current entry, not of the archive, so
					// the next getNextEntry carries on.
					while ((len = zip.read(buffer)) != -1)
						plik.write(buffer, 0, len);
					plik.close();
					++count;
					// The timestamp is set after the file is closed, so the write does not replace
					// it.
					if (lastModified)
						file.setLastModified(ze.getTime());
				}
			}
		}
		zip.close();
		return count;
	}

	private File resolveInDir(String destDir, String name) throws IOException {
		// Comparing canonical paths resolves .. and symbolic links: for destDir /out, an entry
		// ../x resolves to /x, which matches neither /out nor the /out/ prefix, so IOException is
		// thrown.
		String basePath = new File(destDir, ".").getCanonicalPath();
		// The trailing separator stops a sibling such as /outside from passing the prefix test for
		// /out.
		String prefix = basePath.endsWith(File.separator) ? basePath
				: basePath + File.separator;
		File file = new File(destDir, name);
		String target = file.getCanonicalPath();
		if (!target.equals(basePath) && !target.startsWith(prefix))
			throw new IOException("Nieprawidłowa ścieżka w archiwum: " + name);
		return file;
	}

	public void zip(File srcDir, OutputStream dest) throws IOException {
		zip(srcDir, dest, null);
	}

	/**
	 * Pakowanie
	 */
	public void zip(File srcDir, OutputStream dest, Long lastModified)
			throws IOException {
		ZipOutputStream zip = new ZipOutputStream(dest);
		// Entry names are relative to srcDir, which gets no entry of its own; a missing srcDir
		// gives an empty archive.
		addDirToZip(srcDir, zip, "", lastModified);
		zip.close();
	}

	private void addDirToZip(File dir, ZipOutputStream zip,
			String zipParentDir, Long lastModified) throws IOException {
		if (!dir.exists() || !dir.isDirectory())
			return;
		byte[] buffer = new byte[32768];
		for (File file : dir.listFiles()) {
			if (file.isDirectory()) {
				// Each directory gets its own entry ending in /, so empty directories survive, and
				// that name becomes the prefix for its children.
				ZipEntry ze = new ZipEntry(zipParentDir + file.getName() + "/");
				if (lastModified != null)
					ze.setTime(lastModified);
				zip.putNextEntry(ze);
				zip.closeEntry();
				addDirToZip(file, zip, ze.getName(), lastModified);
			} else {
				ZipEntry ze = new ZipEntry(zipParentDir + file.getName());
				// When lastModified is null, each entry keeps the time ZipOutputStream assigns by
				// default.
				if (lastModified != null)
					ze.setTime(lastModified);
				zip.putNextEntry(ze);

				FileInputStream input = new FileInputStream(file);
				int read = 0;
				while ((read = input.read(buffer)) > 0)
					zip.write(buffer, 0, read);
				input.close();

				zip.closeEntry();
			}
		}
	}

}
