/*
 * File system helpers: finding a file under classpath resource directories, recursive listing and
 * deletion, existence checks that also test whether a path is a file or a directory, creating
 * files or directories under a free name, and writing streams while computing MD5 checksums.
 * findResource relies on findFile, createFile relies on delete and getFileOrDir, and getFile and
 * getDir narrow getFileOrDir to one kind. Stream failures are rethrown as ServiceException, while
 * lookups, deletion and creation report failure by returning null or false.
 */
package com.talrovex.util;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.MD5OutputStream;
import com.talrovex.common.share.util.PathUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.util.StreamUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.commons.logging.LogFactory;

public class FileUtil {

	/**
	 * Szukanie pliku w podkatalogach zasobu
	 */
	public static String findResource(final String path, final String name) {
		// The system class loader yields one URL per classpath root that contains path.
		ClassLoader classLoader = ClassLoader.getSystemClassLoader();
		try {
			Enumeration<URL> resources = classLoader.getResources(path);
			while (resources.hasMoreElements()) {
				URL url = resources.nextElement();
				// Only roots served as plain directories are searched; URLs with any other
				// protocol are skipped.
				if (!"file".equals(url.getProtocol()))
					continue;
				File p;
				try {
					// toURI decodes escapes such as %20 in the path; when the URL is not a valid
					// URI, the raw getFile string is used instead.
					p = new File(url.toURI());
				} catch (URISyntaxException e) {
					p = new File(url.getFile());
				}
				if (!p.isDirectory())
					continue;
				// pos marks where the resource path starts inside the directory path, so the
				// result is classpath-relative: for directory /app/classes/conf and path conf, pos
				// is 13 and a hit at /app/classes/conf/sub/a.xml becomes conf/sub/a.xml.
				int pos = p.getPath().length() - path.length();
				String r = findFile(p, name);
				if (r != null)
					return r.substring(pos).replace(File.separator, "/");
			}
		} catch (IOException e) {
			// An IOException from getResources is printed and the method falls through to null.
			System.err.println(e);
		}
		return null;
	}

	/**
	 * Szukanie w katalogu
	 */
	public static String findFile(final File path, final String fileName) {
		// Only subdirectories are checked for fileName, each one before its own children are
		// searched, so a file lying directly in path is not found; the first hit is returned.
		File[] dirs = path.listFiles(new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				return pathname.isDirectory();
			}
		});
		for (File dir : dirs) {
			String f = dir + File.separator + fileName;
			if (new File(f).exists()) {
				return f;
			}
			f = findFile(dir, fileName);
			if (f != null)
				return f;
		}
		return null;
	}

	/**
	 * Lista wszystkich plików
	 */
	public static List<File> findAllFiles(final File dir,
			final String fileNameRegEx) {
		// Recurses into every subdirectory; the regex must match the whole file name, and
		// directories themselves are never added.
		List<File> pliki = new ArrayList<File>();
		for (File file : dir.listFiles()) {
			if (file.isDirectory()) {
				pliki.addAll(findAllFiles(file, fileNameRegEx));
			} else {
				if (file.getName().matches(fileNameRegEx))
					pliki.add(file);
			}
		}
		return pliki;
	}

	/**
	 * Delete the file or directory
	 */
	public static boolean delete(File f) {
		if (f == null || !f.exists())
			return false;
		// Children are deleted first because File.delete removes only empty directories; the first
		// child that cannot be deleted stops the walk with false, and earlier deletions stay done.
		if (f.isDirectory())
			for (File f2 : f.listFiles()) {
				if (!delete(f2)) {
					LogFactory.getLog(FileUtil.class).debug(
							"błąd usuwania " + f2.getName());
					return false;
				}
			}
		return f.delete();
	}

	/**
	 * Get File or Dir or null if doesn't exist or not match the instance
	 */
	public static File getFileOrDir(File file, Boolean dir) {
		// A null dir accepts either kind, while true or false demands a directory or a plain file,
		// so an existing entry of the wrong kind yields null.
		if (file != null && file.exists())
			if (dir == null || dir == file.isDirectory())
				return file;
		return null;
	}

	public static File getFileOrDir(String path, Boolean dir) {
		if (StrUtil.isEmpty(path))
			return null;
		return getFileOrDir(new File(path), dir);
	}

	public static File getFile(String path) {
		return getFileOrDir(path, false);
	}

	public static File getDir(String path) {
		return getFileOrDir(path, true);
	}

	/**
	 * Create a file
	 */
	public static File createFile(File parent, String child, boolean dir,
			boolean overwrite) {

		File file = new File(parent, child);

		// With overwrite, an existing entry of either kind is first deleted recursively; if that
		// fails, nothing is created and null is returned.
		if (overwrite) {
			if (file.exists()) {
				if (!delete(file))
					return null;
				file = new File(parent, child);
			}
		} else {
			// Without overwrite, a counter (1), (2) and so on is inserted before the extension
			// that PathUtil.fileExt returns, until no entry of the requested kind has that name.
			String ext = PathUtil.fileExt(file.getName());
			String prefiks = (StrUtil.isEmpty(ext)) ? file.getName() : file
					.getName().substring(0, file.getName().length() - ext.length());
			String sufiks = (StrUtil.isEmpty(ext)) ? "" : ext;
			int next = 1;
			// Only an entry of the same kind counts as taken, so a file holding a directory's
			// name, or the reverse, ends the loop and the later mkdir or createNewFile fails with
			// null.
			while (getFileOrDir(file, dir) != null)
				file = new File(file.getParent(), prefiks + "(" + (next++) + ")"
						+ sufiks);
		}

		// mkdir creates no missing parents, so parent must already exist; an IOException from
		// createNewFile is swallowed and also ends in null.
		if (dir) {
			if (file.mkdir())
				return file;
		} else {
			try {
				if (file.createNewFile())
					return file;
			} catch (IOException e) {
			}
		}

		return null;
	}

	public static File createFile(File parent, String child) {
		return createFile(parent, child, false, false);
	}

	public static File createDir(File parent, String child) {
		return createFile(parent, child, true, false);
	}

	/**
	 * Zapis strumienia do pliku
	 */
	public static void write(final File file, final InputStream is)
			throws ServiceException {
		try {
			// Copies the stream into a new or truncated file; an IOException is wrapped in
			// ServiceException.
			StreamUtil.readInputStreamIntoOutputStream(is, new FileOutputStream(
					file));
		} catch (IOException e) {
			throw new ServiceException("Błąd podczas zapisu pliku.", e);
		}
	}

	/**
	 * MD5 pliku
	 */
	public static String getChecksum(File file) throws ServiceException {
		try {
			// The file is streamed through an MD5OutputStream over an in-memory buffer, and its
			// getMD5String supplies the result.
			MD5OutputStream md = new MD5OutputStream(new ByteArrayOutputStream());

			StreamUtil.readInputStreamIntoOutputStream(new FileInputStream(file),
					md);

			return md.getMD5String();
		} catch (IOException e) {
			throw new ServiceException("Błąd odczytu pliku.", e);
		}
	}

	/**
	 * MD5 tablicy bajtów
	 */
	public static String getChecksum(byte[] bytes) throws ServiceException {
		MD5OutputStream md = null;
		try {
			md = new MD5OutputStream(new ByteArrayOutputStream());
			md.write(bytes);

			return md.getMD5String();
		} catch (IOException e) {
			throw new ServiceException("Błąd odczytu pliku.", e);
		} finally {
			// md is closed only after the return value is computed; a failure to close is just
			// printed.
			if (md != null) {
				try {
					md.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Write InputStream to External file and get it MD5 Checksum
	 */
	public static String writeAndGetChecksum(final File file, final InputStream is)
			throws ServiceException {
		MD5OutputStream md = new MD5OutputStream(new ByteArrayOutputStream());
		FileOutputStream os = null;
		try {
			os = new FileOutputStream(file);
			// Copies in 10000-byte chunks, writing each one both to the file and to the MD5 stream
			// until read returns -1; a zero-length read writes nothing.
			final byte[] buffer = new byte[10000];
			int bytes = is.read(buffer);
			while (bytes >= 0) {
				if (bytes > 0) {
					os.write(buffer, 0, bytes);
					md.write(buffer, 0, bytes);
				}
				bytes = is.read(buffer);
			}
			// Both output streams are closed before getMD5String is read, and the input stream is
			// closed in finally whether copying succeeded or not.
			md.close();
			os.close();
		} catch (IOException e) {
			throw new ServiceException("Błąd zapisu pliku.", e);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		return md.getMD5String();
	}

	/**
	 * Throws a plain Exception naming the path when it is missing, is not a directory, or lacks
	 * read or write permission.
	 */
	public static void testFolder(String folderPath) throws Exception {
		File katalog = new File(folderPath);
		if (!katalog.exists() || !katalog.isDirectory())
			throw new Exception("Brak katalogu: " + folderPath);
		if (!katalog.canRead() || !katalog.canWrite())
			throw new Exception("Brak wymaganych uprawnień zapisu/odczytu katalogu: "
					+ folderPath);
	}

}
