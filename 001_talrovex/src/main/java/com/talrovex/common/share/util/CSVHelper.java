/*
 * Builds and reads delimited text rows and moves whole files of lines to and from disk as UTF-8.
 * CsvWriter turns values into escaped fields and joins them into a row ending in its newLine.
 * WierszCSV holds one split row at a time: setWiersz must be called first, then the typed getters
 * read its columns and report a bad index or an unparsable value as ServiceException. readLines
 * and writeLines are independent static helpers.
 */
package com.talrovex.common.share.util;

import com.talrovex.common.share.exception.ServiceException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.Pattern;

import org.apache.commons.lang.time.DateUtils;

public final class CSVHelper
{

	public static class CsvWriter
	{
		public final String separator;
		public final String quote;
		/**
		 * Doubled quote, used both to escape a quote inside a field and as the whole output for a
		 * null or empty value.
		 */
		public final String quote2;
		public final String newLine;
		public final boolean quoteAll;

		public CsvWriter(String separator, String quote, String newLine)
		{
			this.separator = separator;
			this.quote = quote;
			this.quote2 = quote + quote;
			this.newLine = newLine;
			this.quoteAll = false;
		}

		public CsvWriter(String separator, String quote, String newLine, boolean quoteAll)
		{
			this.separator = separator;
			this.quote = quote;
			this.quote2 = quote + quote;
			this.newLine = newLine;
			this.quoteAll = quoteAll;
		}

		public CsvWriter()
		{
			this(",", "\"", "\r\n");
		}

		public CsvWriter(boolean quoteAll)
		{
			this(",", "\"", "\r\n", quoteAll);
		}

		/**
		 * Null and "" both give "\"\"", so they are not distinguishable in the output.
		 */
		public String toCsv(String str)
		{
			if (str == null || str.length() == 0)
				return quote2;
			// Example with the defaults: a,b becomes "a,b" and say "hi" becomes "say ""hi""". A
			// lone \n or \r forces quoting even when newLine is \r\n.
			if (!str.contains(separator) && !str.contains(quote) && !str.contains(newLine) && !str.contains("\n")
				&& !str.contains("\r") && !quoteAll)
				return str;
			else
				return quote + str.replace(quote, quote2) + quote;
		}

		/**
		 * A null array still yields a row made of only newLine; toCsvRow("a", null) gives
		 * a,""\r\n.
		 */
		public String toCsvRow(String... cols)
		{
			StringBuilder sb = new StringBuilder();
			if (cols != null)
				for (int i = 0; i < cols.length; i++)
				{
					if (i > 0)
						sb.append(separator);
					sb.append(toCsv(cols[i]));
				}
			sb.append(newLine);
			return sb.toString();
		}

	}

	public static class WierszCSV
	{

		/**
		 * parseDateStrictly tries these patterns in this order and uses the first that parses the
		 * whole text without lenient rolling.
		 */
		private final String[] DATE_FORMATS = new String[]
			{ "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };
		private final Pattern podzial;
		private String[] wiersz = null;

		public WierszCSV(char separator)
		{
			// LITERAL makes separators such as '|' or '.' match as plain characters, not regex
			// syntax.
			this.podzial = Pattern.compile(String.valueOf(separator), Pattern.LITERAL);
		}

		public int setWiersz(String str)
		{
			// Limit -1 keeps trailing empty fields, so "a;b;" gives 3 columns rather than 2.
			this.wiersz = podzial.split(str, -1);
			return this.wiersz.length;
		}

		public String getString(int kolumna) throws ServiceException
		{
			// Valid indexes run from 0 to the column count minus one.
			if (kolumna < 0 || kolumna >= this.wiersz.length)
				throw new ServiceException("Błędna kolumna (" + kolumna + " / " + this.wiersz.length + ").");
			return this.wiersz[kolumna];
		}

		public Integer getInt(int kolumna) throws ServiceException
		{
			String str = getString(kolumna);
			try
			{
				// No trimming is done, so " 5" fails and throws.
				return Integer.valueOf(str);
			}
			catch (NumberFormatException ex)
			{
				throw new ServiceException("Nieprawidłowy format liczby (" + str + ").");
			}
		}

		public Long getLong(int kolumna) throws ServiceException
		{
			String str = getString(kolumna);
			try
			{
				return Long.valueOf(str);
			}
			catch (NumberFormatException ex)
			{
				throw new ServiceException("Nieprawidłowy format liczby (" + str + ").");
			}
		}

		public BigDecimal getBigDecimal(int kolumna) throws ServiceException
		{
			String str = getString(kolumna);
			try
			{
				// Only NumberFormatException is converted to ServiceException here.
				return CnvUtil.stringToKwota(str);
			}
			catch (NumberFormatException ex)
			{
				throw new ServiceException("Nieprawidłowy format liczby (" + str + ").");
			}
		}

		public Date getDate(int kolumna) throws ServiceException
		{
			String str = getString(kolumna);
			try
			{
				return DateUtils.parseDateStrictly(str, DATE_FORMATS);
			}
			catch (ParseException ex)
			{
				throw new ServiceException("Nieprawidłowy format daty (" + str + ").");
			}
		}

	}

	public static List<String> readLines(final File file) throws IOException
	{
		InputStream in = null;
		try
		{
			in = new FileInputStream(file);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			List<String> lines = new ArrayList<String>();
			String line;
			while ((line = reader.readLine()) != null)
				lines.add(line);
			// readLine drops each \n, \r or \r\n terminator. Closing the reader also closes the
			// stream.
			reader.close();
			return lines;
		}
		finally
		{
			// Runs when reading fails partway, so the file handle is still released. A close
			// failure is ignored so it cannot hide the original exception.
			try
			{
				if (in != null)
					in.close();
			}
			catch (IOException ex2)
			{
				// noop
			}
		}
	}

	public static void writeLines(final File file, final List<String> lines, final String newLine) throws IOException
	{
		OutputStream out = null;
		try
		{
			out = new FileOutputStream(file);
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
			ListIterator<String> iter = lines.listIterator();
			while (iter.hasNext())
			{
				writer.write(iter.next());
				// newLine goes only between lines, so the file has no trailing terminator. A null
				// newLine joins the lines directly. An empty list leaves an empty, truncated file.
				if (newLine != null && iter.hasNext())
					writer.write(newLine);
			}
			// Closing flushes the buffered writer; skipping it could leave the last characters
			// unwritten.
			writer.close();
		}
		finally
		{
			try
			{
				if (out != null)
					out.close();
			}
			catch (IOException ex2)
			{
				// noop
			}
		}
	}

}
