package com.talrovex.common.share.util;

import com.talrovex.common.share.model.RokMiesiacDzien;
import com.talrovex.common.share.model.RokMiesiacDzienWiek;
import com.talrovex.util.ClipperUtil;

import java.text.ParseException;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Rok miesiac dzień wiek
 */
public final class RokMiesiacDzienWiekUtil
{
	private static final Log log = LogFactory.getLog(RokMiesiacDzienWiekUtil.class);

	/**
	 * Konwersja na datę w postaci java
	 * @param rmdw
	 */
	public static Date toDate(RokMiesiacDzienWiek rmdw) throws ParseException
	{
		// The cast passes the date part only; an age-only value lacks a year and raises
		// ParseException.
		return RokMiesiacDzienUtil.toDate((RokMiesiacDzien)rmdw);
	}

	/**
	 * Formatowanie daty klienta
	 * @param rmdw
	 * @return datę do wyświetlenia
	 */
	public static String toString(RokMiesiacDzienWiek rmdw)
	{
		if(rmdw==null)
		{
			return null;
		}

		// A set age overrides any date fields and prints as a bare number.
		if(rmdw.getWiek()!=null)
		{
			return String.valueOf(rmdw.getWiek());
		}

		return RokMiesiacDzienUtil.toString((RokMiesiacDzien)rmdw);
	}

	public static String toStringView(RokMiesiacDzienWiek rmdw)
	{
		if(rmdw==null)
		{
			return null;
		}

		if(rmdw.getWiek()!=null)
		{
			return String.valueOf(rmdw.getWiek());
		}

		return RokMiesiacDzienUtil.toStringView((RokMiesiacDzien)rmdw);
	}

	public static String toString2(RokMiesiacDzienWiek rmdw)
	{
		if(rmdw==null)
		{
			return null;
		}

		if(rmdw.getWiek()!=null)
		{
			return String.valueOf(rmdw.getWiek());
		}

		return RokMiesiacDzienUtil.toString2((RokMiesiacDzien)rmdw);
	}

	/**
	 * Pobiera datę w postaci wielojęzycznej (EXPANDED) rok, zawsze 4 znaki
	 * @param rmdw
	 * @return rok w postaci wielojęzycznej lub wiek
	 */
	public static String getRokWielojezczyzny(RokMiesiacDzienWiek rmdw)
	{
		if(rmdw==null)
		{
			return null;
		}

		if(rmdw.getWiek()!=null)
		{
			return String.valueOf(rmdw.getWiek());
		}

		return RokMiesiacDzienUtil.getRokWielojezczyzny((RokMiesiacDzien)rmdw);
	}

	public static String getMiesiacWielojezczyzny(RokMiesiacDzienWiek rmdw)
	{
		if(rmdw==null)
		{
			return null;
		}

		if(rmdw.getWiek()!=null)
		{
			return String.valueOf(rmdw.getWiek());
		}

		return RokMiesiacDzienUtil.getMiesiacWielojezczyzny((RokMiesiacDzien)rmdw);
	}

	public static String getDzienWielojezczyzny(RokMiesiacDzienWiek rmdw)
	{
		if(rmdw==null)
		{
			return null;
		}

		if(rmdw.getWiek()!=null)
		{
			return String.valueOf(rmdw.getWiek());
		}

		return RokMiesiacDzienUtil.getDzienWielojezczyzny((RokMiesiacDzien)rmdw);
	}

	/**
	 * Konwersja daty, jeśli data nieprawidłowa to liczba = wiek
	 */
	public static RokMiesiacDzienWiek toRokMiesiacDzienWiek(String txt) throws ParseException
	{
		RokMiesiacDzienWiek res;

		try
		{
			// Date parsing is tried first, so "45" is rejected as a date (two characters) and then
			// taken as an age.
			res = new RokMiesiacDzienWiek(RokMiesiacDzienUtil.toRokMiesiacDzien(txt));
		}
		catch(ParseException e)
		{
			// ostatnia deska ratunku - sprawdzamy czy nie jest to wiek
			try
			{
				res = new RokMiesiacDzienWiek();

				// Longer suffixes are stripped before shorter ones, so "5 lata" does not leave a
				// trailing "a" after removing "lat".
				String txt2 = StrUtil.trim(txt.trim(), "lata", false); // usuwamy przyrostki oznaczające lata
				txt2 = StrUtil.trim(txt2.trim(), "lat", false);
				txt2 = StrUtil.trim(txt2.trim(), "l.", false);
				txt2 = StrUtil.trim(txt2.trim(), "l", false);

				res.setWiek(Integer.parseInt(txt2.trim()));
			}
			catch(NumberFormatException e2)
			{
				// Logged and rethrown only when the text is neither a date nor a number.
				log.error("Nieprawid\u0142owa warto\u015b\u0107 daty/wieku. " + txt);
				throw new ParseException("Nieprawid\u0142owa warto\u015b\u0107 daty/wieku.", 0);
			}
		}
		return res;
	}


	/**
	 * Tworzy datę klienta po stringu RRRRMMDD
	 * @param dataString
	 */
	public static final RokMiesiacDzienWiek toRokMiesiacDzienWiekFromString(String dataString)
	{
		// Created before the empty check, so empty input returns null rather than an empty object.
		RokMiesiacDzienWiek rmdw = new RokMiesiacDzienWiek();

		if(StrUtil.isEmpty(dataString))
		{
			return null;
		}

		String zero = dataString.substring(0,1);
		Integer wiek = null;
		// A leading "0" marks an encoded age, read from characters 2 and 3, e.g. "0045xxxx" gives
		// age 45.
		if(zero.equals("0"))
		{
			wiek = ClipperUtil.parseInt(dataString.substring(2, 4));// pobieram ze stringa wiek
			rmdw.setWiek(wiek);
		}
		else
		{
			RokMiesiacDzien rmd = new RokMiesiacDzien();
			rmd = RokMiesiacDzienUtil.toRokMiesiacDzienFromString(dataString);
			rmdw.setDzien(rmd.getDzien());
			rmdw.setMiesiac(rmd.getMiesiac());
			rmdw.setRok(rmd.getRok());
			rmdw.setWiek(wiek);
		}

		return rmdw;
	}

	public static boolean isEmpty(String s)
	{
		return RokMiesiacDzienUtil.isEmpty(s);
	}

	/**
	 * Konwersja daty na RokMiesiacDzienWiek bez wieku
	 * @param rmd
	 */
	public static RokMiesiacDzienWiek toRokMiesiacDzienWiek(RokMiesiacDzien rmd)
	{
		RokMiesiacDzienWiek rmdw = new RokMiesiacDzienWiek();
		// Null input gives an empty object rather than null, unlike the other converters here.
		if(rmd==null)
			return rmdw;
		rmdw.setDzien(rmd.getDzien());
		rmdw.setMiesiac(rmd.getMiesiac());
		rmdw.setRok(rmd.getRok());
		rmdw.setWiek(null);
		return rmdw;
	}

	public static String wiekToString(int wiek)
	{
		if(wiek < 1)
		{
			return "";
		}
		else if(wiek == 1)
		{
			return "1 rok";
		}
		else if(
			(wiek % 10 == 2 && wiek % 100 != 12) ||
			(wiek % 10 == 3 && wiek % 100 != 13) ||
			(wiek % 10 == 4 && wiek % 100 != 14)
		)
		{
			return "" + wiek + " lata";
		}
		else
		{
			return "" + wiek + " lat";
		}
	}

}
