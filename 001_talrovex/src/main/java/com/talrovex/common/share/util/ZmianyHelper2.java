/*
 * Finds change-description text files in a directory, or inside A1E/I1E archives unpacked to a
 * temporary folder, and parses the chosen file into OpisZmian entries. getOpisyZmian filters names
 * by system prefix and two naming patterns, derives a date and version from each name, sorts them
 * with reversed comparisons and parses only the first file through getOpisZmian. getOpisyZmianZip
 * unpacks the archives, delegates to getOpisyZmian and deletes the folder afterwards. A null
 * result means nothing qualified, the directory could not be listed or the chosen file could not
 * be read.
 */
package com.talrovex.common.share.util;

import com.talrovex.common.share.model.zmiany.OpisZmian;
import com.talrovex.util.FileUtil;
import com.talrovex.util.ZipUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class ZmianyHelper2 {

	private static final Log log = LogFactory.getLog(ZmianyHelper2.class);

	/**
	 * Older name form: two capitals, E, one year digit, month, day, a dot, one generation digit
	 * and two version digits, for example XYE40512.301.
	 */
	static final Pattern OPIS_ZMIAN_PATTERN = Pattern.compile("^([A-Z][A-Z])E([0-9])([0-9][0-9])([0-9][0-9])[.]([0-9])([0-9][0-9])$");
	/**
	 * Newer form has a four-digit year, underscores, the TXT ending and up to nine build digits
	 * after the version, for example XYE_20240512_30117.TXT.
	 */
	static final Pattern OPIS_ZMIAN_PATTERN_NOWY = Pattern.compile("^([A-Z][A-Z])E_([0-9][0-9][0-9][0-9])([0-9][0-9])([0-9][0-9])_([0-9])([0-9][0-9])([0-9]{0,9}).TXT$");

	static final int OPIS_ZMIAN_GROUP_PREFIX = 1;
	static final int OPIS_ZMIAN_GROUP_ROK = 2;
	static final int OPIS_ZMIAN_GROUP_MIESIAC = 3;
	static final int OPIS_ZMIAN_GROUP_DZIEN = 4;
	static final int OPIS_ZMIAN_GROUP_GENERACJA = 5;
	static final int OPIS_ZMIAN_GROUP_WERSJA = 6;
	static final int OPIS_ZMIAN_GROUP_KOMPILACJA = 7;

	/**
	 * Keeps only the text after the last "_", or the whole string if there is none. Listed files
	 * must start with this text; with no prefix (null) any file name qualifies.
	 */
	private static String getPrefix(String prefixSystemu) {
		if(prefixSystemu == null) {
			return "";
		}
		int sep = prefixSystemu.lastIndexOf("_");
		if(sep < 0) {
			return prefixSystemu;
		}
		return prefixSystemu.substring(sep + 1);
	}

	/**
	 * Returns null when the name matches neither pattern. The older form keeps only the last year
	 * digit, so it is placed in the current decade and moved back ten years if that lands in the
	 * future: in 2024 with digit 7, 2020 + 7 = 2027 is later, giving 2017. The month in the name
	 * is one-based and is reduced by one for DTUtil.getDay.
	 */
	private static Date getData(String plik) {
		Matcher m = OPIS_ZMIAN_PATTERN.matcher(plik);
		int year;
		if(!m.matches()) {
			m = OPIS_ZMIAN_PATTERN_NOWY.matcher(plik);
			if(!m.matches()) {
				return null;
			}
			year = Integer.parseInt(m.group(OPIS_ZMIAN_GROUP_ROK));
		} else {
			int currentYear = DTUtil.getCurrentYear();
			year = currentYear - currentYear % 10 + Integer.parseInt(m.group(OPIS_ZMIAN_GROUP_ROK));
			if(year > currentYear) {
				year -= 10;
			}
		}
		int month = Integer.parseInt(m.group(OPIS_ZMIAN_GROUP_MIESIAC));
		int day = Integer.parseInt(m.group(OPIS_ZMIAN_GROUP_DZIEN));
		Date data = DTUtil.getDay(year, month - 1, day);
		return data;
	}

	/**
	 * XYE40512.301 gives generation 3 and version 01, joined as 3.01; for the newer form the build
	 * digits (17 in XYE_20240512_30117.TXT, possibly an empty string) go to StrUtil.concat, while
	 * the older form passes null. Returns an empty string when neither pattern matches.
	 */
	private static String getWersja(String plik) {
		Matcher m = OPIS_ZMIAN_PATTERN.matcher(plik);
		String kompilacja = null;

		if(!m.matches()) {
			m = OPIS_ZMIAN_PATTERN_NOWY.matcher(plik);
			if(!m.matches()) {
				return "";
			}
			kompilacja = m.group(OPIS_ZMIAN_GROUP_KOMPILACJA);
		}

		return StrUtil.concat((m.group(OPIS_ZMIAN_GROUP_GENERACJA) + "." + m.group(OPIS_ZMIAN_GROUP_WERSJA)), ".", kompilacja);
	}

	public static List<OpisZmian> getOpisyZmian(String katalog, final String prefixSystemu) {
		List<OpisZmian> opisyZmian = new ArrayList<>();
		final String prefixOpisu = getPrefix(prefixSystemu);
		File katalogOpisow = new File(katalog);
		File[] plikiOpisow = katalogOpisow.listFiles(new FileFilter() {

			@Override
			public boolean accept(File pathname) {
				return pathname.isFile()
					   && pathname.getName().startsWith(prefixOpisu)
					   && (OPIS_ZMIAN_PATTERN.matcher(pathname.getName()).matches() ||
                            OPIS_ZMIAN_PATTERN_NOWY.matcher(pathname.getName()).matches());
			}

		});
		// File.listFiles returns null when the path is not a readable directory.
		if(plikiOpisow == null) {
			return null;
		}
		for(File plikOpisu : plikiOpisow) {
			OpisZmian opisZmian = new OpisZmian();
			opisZmian.setPlik(plikOpisu.getName());
			opisZmian.setData(getData(plikOpisu.getName()));
			opisZmian.setWersja(getWersja(plikOpisu.getName()));
			if((opisZmian.getData() != null) && (opisZmian.getWersja() != null)) {
				opisyZmian.add(opisZmian);
			}
		}
		// No usable file gives null, and a single file needs no sorting.
		switch (opisyZmian.size()) {
			case 0:
				return null;
			case 1:
				break;
			default:
				Collections.sort(opisyZmian, new Comparator<OpisZmian>() {

					@Override
					public int compare(OpisZmian o1, OpisZmian o2) {
						// Arguments are swapped in every comparison, so the order is reversed on
						// version, then date, then case-insensitive name.
						int result = CmpUtil.compareNumbers(o2.getWersja(), o1.getWersja());
						if(result == 0) {
							result = CmpUtil.compare(o2.getData(), o1.getData());
							if(result == 0) {
								result = CmpUtil.compareCaseInsensitive(o2.getPlik(), o1.getPlik());
							}
						}
						return result;
					}

				});
		}
		// Only the first file after sorting is parsed.
		return getOpisZmian(new File(katalogOpisow, opisyZmian.get(0).getPlik()));
	}

	public static List<OpisZmian> getOpisyZmianZip(String katalog, String prefixSystemu) {
		File katalogOpisow = new File(katalog);
		final String prefixZip = getPrefix(prefixSystemu);
		File[] plikiOpisow = katalogOpisow.listFiles(new FileFilter() {

			@Override
			public boolean accept(File pathname) {
				return pathname.isFile()
					   && pathname.getName().startsWith(prefixZip)
					   && (pathname.getName().endsWith("A1E") || pathname.getName().endsWith("I1E"));
			}

		});
		if((plikiOpisow != null) && (plikiOpisow.length != 0)) {
			// A fixed folder under the temp directory is wiped first, so files from an earlier run
			// cannot be picked up.
			String tempDirName = PathUtil.pathWithFileSep(PathUtil.getTempDir()) + "opisyZmian";
			File tempDir = new File(tempDirName);
			FileUtil.delete(tempDir);
			tempDir.mkdirs();
			ZipUtil zip = new ZipUtil();
			for(File plik : plikiOpisow) {
				try {
					// An archive that fails to unpack is skipped, and the others are still
					// processed.
					zip.unzip(new FileInputStream(plik), tempDirName);
				} catch (Exception e) {
					// ignoruj
				}
			}
			List<OpisZmian> opisy = getOpisyZmian(tempDirName, prefixSystemu);
			FileUtil.delete(tempDir);;
			return opisy;
		}
		return null;
	}

	/**
	 * Reads the file as windows-1250 in 8192-character chunks and drops control characters other
	 * than tab, CR and LF. Each kept character goes into the text of the current entry, and line
	 * breaks end the current line. Returns null after logging if reading fails.
	 */
	private static List<OpisZmian> getOpisZmian(File plik) {
		/*
			Format opisu zmiany:

			<nazwa>
			=======
			<nagłówek wersji>
			=======
			<nagłówek opisu<
			=======
			<opis>
			=======
		*/
		List<OpisZmian> opisyZmian = new ArrayList<>();
		Reader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(new FileInputStream(plik), Charset.forName("windows-1250")));
			char[] buffer = new char[8192];
			int read = 0;
			StringBuilder opis = new StringBuilder();
			String wersja = null;
			Date data = null;
			int separator = 0;
			String line = "";
			while((read = in.read(buffer)) > 0) {
				for(int i=0;i<read;i++) {
					boolean isNewLine = buffer[i] == '\n' || buffer[i] == '\r';
					if(Character.isISOControl(buffer[i]) && buffer[i] != '\t' && !isNewLine) {
						continue;
					}
					opis.append(buffer[i]);
					if(!isNewLine) {
						line += buffer[i];
					} else {
						// The header search runs only while neither version nor date is set, and
						// it starts again after each entry is closed.
						if((wersja == null) && (data == null)) {
							String strW = "wersja";
							String strD = "z dnia";
							int idxW = StringUtils.indexOfIgnoreCase(line, strW);
							int idxD = StringUtils.indexOfIgnoreCase(line, strD);
							// Both keywords must appear, and neither may start the line. The
							// version is the first token after wersja shaped like 3.01 or 3.01.17.
							// The date is the first token after z dnia that DTUtil.toDate accepts.
							if((idxW > 0) && (idxD > 0)) {
								String[] wersjaInfo = line.substring(idxW + strW.length(), line.length()).split("\\s");
								for(String w : wersjaInfo) {
									if(StrUtil.isEmpty(w)) {
										continue;
									}
									if(w.matches("[0-9].[0-9][0-9]") || w.matches("[0-9].[0-9][0-9].[0-9]{0,9}")) {
										wersja = w;
										break;
									}
								}
								String[] dataInfo = line.substring(idxD + strD.length(), line.length()).split("\\s");
								for(String d : dataInfo) {
									if(StrUtil.isEmpty(d)) {
										continue;
									}
									try {
										data = DTUtil.toDate(d);
										if(data != null) {
											break;
										}
									} catch (ParseException e) {
										//ignoruj, przechodzimy dalej
									}
								}
							}
						}
						// A separator is a line of 75 to 85 equals signs after trimming.
						boolean isSeparator = line.trim().matches("={75,85}");
						if(isSeparator) {
							// The first two separators only raise the count. Each later separator
							// seen at count 2 closes the text gathered so far as one entry. It
							// then sets the count back to 1, because that separator also opens the
							// next entry.
							if(separator == 2) {
								// An entry without both a version and a date is not kept, but its
								// text is still discarded below.
								if((wersja != null) && (data != null)) {
									OpisZmian opisZmian = new OpisZmian();
									// Removes the separator text and the line-break character that
									// ended it, which were the last characters appended.
									opisZmian.setOpis(opis.substring(0, opis.length() - line.length() - 1));
									opisZmian.setWersja(wersja);
									opisZmian.setData(data);
									opisyZmian.add(opisZmian);
								}
								opis = new StringBuilder(line);
								wersja = null;
								data = null;
								separator = 1;
							} else if(isSeparator) {
								separator++;
							}
						}
						line = "";
					}
				}
			}
		} catch (IOException e) {
			log.error("Błąd odczytu pliku z opisem zmian: " + e.getMessage());
			return null;
		} finally {
			try {
				if(in != null) {
					in.close();
				}	
			} catch (IOException e) {
				//ignoruj
			}
		}
		// Text after the last closing separator does not become an entry.
		return opisyZmian;
	}

}
