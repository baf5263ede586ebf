package com.talrovex.common.share.util;

import com.talrovex.common.share.model.RokMiesiacDzien;
import com.talrovex.util.ClipperUtil;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Narzędzia dla niepełnych dat (rok, miesiąc, dzień)
 */
public final class RokMiesiacDzienUtil
{
	private static final Log log = LogFactory.getLog(RokMiesiacDzienUtil.class);

	/**
	 * Konwertuje na datę w postaci java
	 */
	public static Date toDate(RokMiesiacDzien d) throws ParseException
	{
		if(d==null)
			return null;
		// Each missing part is a ParseException, so only a full year, month and day converts; a
		// null argument alone yields null.
		if(d.getRok() == null)
		{
			throw new ParseException("Brak danych roku podczas konwersji daty", 0);
		}
		if(d.getMiesiac() == null)
		{
			throw new ParseException("Brak danych miesi\u0105ca podczas konwersji daty", 0);
		}
		if(d.getDzien() == null)
		{
			throw new ParseException("Brak danych dnia podczas konwersji daty", 0);
		}
		
		// DTUtil.getDay takes a zero-based month, so a stored March (3) is passed as 2.
		return DTUtil.getDay(d.getRok(), d.getMiesiac()-1, d.getDzien());
	}

	/**
	 * Tworzy datę klienta
	 */
	public static final RokMiesiacDzien toRokMiesiacDzienFromDate(Date data)
	{
		if(data == null)
			return null;

		Calendar cal = Calendar.getInstance();
		cal.setTime(data);

		// Month comes from ClipperUtil.month rather than Calendar.MONTH, which is zero-based; the
		// result is stored as it stands.
		Integer rok = Integer.valueOf(cal.get(Calendar.YEAR));
		Integer miesiac = Integer.valueOf(ClipperUtil.month(data));
		Integer dzien = Integer.valueOf(cal.get(Calendar.DAY_OF_MONTH));

		RokMiesiacDzien rmd = new RokMiesiacDzien();
		rmd.setRok(rok);
		rmd.setMiesiac(miesiac);
		rmd.setDzien(dzien);

		return rmd;
	}

	/**
	 * Formatowanie daty klienta
	 * @param rmd data klienta
	 * @return datę do wyświetlenia
	 */
	public static String toString(RokMiesiacDzien rmd)
	{
		if(rmd==null)
			return null;

		Integer r = rmd.getRok();
		Integer m = rmd.getMiesiac();
		Integer d = rmd.getDzien();

		if( r != null && m != null && d != null)
		{
			// Only year, year+month and full dates print; a day without a month or a month without
			// a year gives null, e.g. 2003, 1, 5 gives "2003.01.05".
			return "" + r + "." + ClipperUtil.PADL(m.intValue(), 2, "0") + "." + ClipperUtil.PADL(d.intValue(), 2, "0"); //2003.01.05
		}
		else if( r != null && m != null && d == null)
		{
			return "" + r + "." + ClipperUtil.PADL(m.intValue(), 2, "0"); //2003.01
		}
		else if( r != null && m == null && d == null)
		{
			return "" + r; //2003
		}
		else if( r == null && m == null && d == null)
		{
			return null;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Formatuje datę do czytelnego tekstu lub zwraca null
	 * @param rmd data klienta
	 * @return 2003.02.05
	 */
	public static String toStringView(RokMiesiacDzien rmd)
	{
		if(rmd==null)
			return null;

		Integer r = rmd.getRok();
		Integer m = rmd.getMiesiac();
		Integer d = rmd.getDzien();

		if( r != null && m != null && d != null)
		{
			return r+ "." + ClipperUtil.PADL(m.intValue(), 2, "0") + "." + ClipperUtil.PADL(d.intValue(), 2, "0"); //2003.01.05
		}
		else if( r != null && m != null && d == null)
		{
			// Year 0 with a month and no day is read as an age in months, so 0, 7 prints "7
			// miesięcy" instead of "0.07".
			if(r.intValue() == 0 && m.intValue() != 0)
			{
				return miesiacToString(m); //rok 0 a miesiac >0 - wiek w miesiacach
			}
			else
				return "" + r + "." + ClipperUtil.PADL(m.intValue(), 2, "0"); //2003.01
		}
		else if( r != null && m == null && d == null)
		{
			// A bare year from 1 to 199 is treated as an age in years, e.g. 45 prints "45 lat"; 0
			// and 200 or more print as a year.
			if(r.intValue() > 0 && r.intValue() < 200)
				return RokMiesiacDzienWiekUtil.wiekToString(r); //jesli wiek to z odpowiednia koncowka
			else
				return "" + r; //2003
		}
		else if( r == null && m == null && d == null)
		{
			return null;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Always prints in fixed width D.M.R order, padding missing parts with spaces, e.g. only year
	 * 2003 gives "  .  .2003".
	 */
	public static String toString2(RokMiesiacDzien rmd)
	{
		if(rmd==null)
			return null;

		String r = (rmd.getRok()!=null)?String.valueOf(rmd.getRok()):"    ";
		String m = (rmd.getMiesiac()!=null)?((rmd.getMiesiac()<10)?"0"+String.valueOf(rmd.getMiesiac()):String.valueOf(rmd.getMiesiac())):"  ";
		String d = (rmd.getDzien()!=null)?((rmd.getDzien()<10)?"0"+String.valueOf(rmd.getDzien()):String.valueOf(rmd.getDzien())):"  ";

		return d + "." + m + "." + r;
	}

	/**
	 * Konwersja daty
	 */
	public static RokMiesiacDzien toRokMiesiacDzien(String txt) throws ParseException
	{
	
	
		// Strips the blank patterns toString2 emits for missing parts, so a fully blank "  .  .
		// " parses to null; the regex dot matches any character.
		String t = txt.replaceAll("    .  .  ", "");
		t = t.replaceAll(".  .  ", "");
		// All spaces are removed from t, so a compact date is measured without them; the trim
		// calls below also handle spaces around sections.
		t = t.replaceAll(" +", "");

		if(StrUtil.isEmpty(t))
			return null;
		
		boolean formatDatyDMR = false;
		
		// Any of . , / - separates sections, so "2003-01-05" and "05/01/2003" both split into
		// three.
		String[] sections = t.split("[.,/-]");
		
		int sectionsCount = sections.length;
		
		if(sectionsCount==0)
			return null;
		
		if(sectionsCount>3)
		{
			throw new ParseException("Nieprawid\u0142owa liczba cz\u0119\u015bci", 0);
		}
		
		
		int s1 = 0;
		int s2 = 0;
		int s3 = 0;
			
		if(sectionsCount==1)
		{
			// Without separators only 4, 6 or 8 digits are accepted, read as RRRR, RRRRMM or
			// RRRRMMDD since formatDatyDMR is still false here.
			if(t.length() == 4)
			{
				try
				{
					s1 = Integer.parseInt(t.substring(0, 4));
					sectionsCount = 1;
				}
				catch (NumberFormatException e)
				{
					throw new ParseException("Nieprawid\u0142owa liczba", 0);
				}
			}
			else if(t.length() == 6)
			{
				try
				{
					s1 = Integer.parseInt(t.substring(0, 4));
					s2 = Integer.parseInt(t.substring(4, 6));
					sectionsCount = 2;
				}
				catch (NumberFormatException e)
				{
					throw new ParseException("Nieprawid\u0142owa liczba", 0);
				}
			}
			else if(t.length() == 8)
			{
				if(formatDatyDMR)
				{
					try
					{
						s1 = Integer.parseInt(t.substring(0, 2));
						s2 = Integer.parseInt(t.substring(2, 4));
						s3 = Integer.parseInt(t.substring(4, 8));
						sectionsCount = 3;
					}
					catch (NumberFormatException e)
					{
						throw new ParseException("Nieprawid\u0142owa liczba", 0);
					}
				}
				else
				{
					try
					{
						s1 = Integer.parseInt(t.substring(0, 4));
						s2 = Integer.parseInt(t.substring(4, 6));
						s3 = Integer.parseInt(t.substring(6, 8));
						sectionsCount = 3;
					}
					catch (NumberFormatException e)
					{
						throw new ParseException("Nieprawid\u0142owa liczba", 0);
					}
				}
			}
			else
			{
				throw new ParseException("Nieprawid\u0142owa liczba znak\u00f3w", 0);
			}
		}
		else
		{
			try
			{

				s1 = Integer.parseInt(sections[0].trim());
				s2 = Integer.parseInt(sections[1].trim());

				if(sectionsCount > 2)
				{
					s3 = Integer.parseInt(sections[2].trim());
					// With three sections, a first part under 32 and a last above 1800 flip to
					// day-month-year, so "05.01.2003" gives 2003-01-05 while "2003.01.05" stays
					// year-first.
					if(s1 < 32 && s3 > 1800)
					{
						formatDatyDMR = true;
					}
				}
			}
			catch (NumberFormatException e)
			{
				throw new ParseException("Nieprawid\u0142owa liczba", 0);
			}
		}

		Integer yy = null;
		Integer mm = null;
		Integer dd = null;

		if(formatDatyDMR)
		{
			// With the flag set only three sections occur; the one- and two-section branches
			// cannot be reached.
			if(sectionsCount==1)
			{
				yy = s1;
			}
			else if(sectionsCount==2)
			{
				mm = s1;
				yy = s2;
			}
			else
			{
				dd = s1;
				mm = s2;
				yy = s3;
			}
		}
		else
		{
			if(sectionsCount==3)
			{
				yy = s1;
				mm = s2;
				dd = s3;
			}
			else if(sectionsCount==2)
			{
				yy = s1;
				mm = s2;
			}
			else
			{
				yy = s1;
			}
		}
		// Values are not range-checked here; use isValidDate to reject things like a 13th month.
		return new RokMiesiacDzien(yy, mm, dd);
	}

	/**
	 * Warunek SQL: pierwsza data jest późniejsza lub równa drugiej
	 * @param alias1 pierwsza data
	 * @param alias2 druga data
	 */
	public static String greaterEqualSQL(String alias1, String alias2)
	{
		// Expects columns named alias plus rok, miesiac, dzien, so aliases normally end with a
		// dot, e.g. "a." gives a.rok; the text is spliced in unescaped.
		return "(" +
		alias1+"rok>"+alias2+"rok or ("+alias1+"rok="+alias2+"rok and ("+alias1+"miesiac>"+alias2+"miesiac or ("+alias1+"miesiac="+alias2+"miesiac"+
		" and "+alias1+"dzien>="+alias2+"dzien"+"))))";
	}

	/**
	 * Warunek SQL: pierwsza data jest wcześniejsza lub równa drugiej
	 * @param alias1 pierwsza data
	 * @param alias2 druga data
	 */
	public static String lowerEqualSQL(String alias1, String alias2)
	{
		return "(" +
		alias1+"rok<"+alias2+"rok or ("+alias1+"rok="+alias2+"rok and ("+alias1+"miesiac<"+alias2+"miesiac or ("+alias1+"miesiac="+alias2+"miesiac"+
		" and "+alias1+"dzien<="+alias2+"dzien"+"))))";
	}

	public static final boolean isValidDate(RokMiesiacDzien rmd)
	{
		try
		{
			Date d = toDate(rmd);
			if(d == null)
			{
				return false;
			}
			// toDate may roll an impossible date over, e.g. 2003-02-30 into March, so comparing
			// each part back rejects it.
			if(DTUtil.getYear(d) != rmd.getRok().intValue())
			{
				return false;
			}
			if(1 + DTUtil.getMonth(d) != rmd.getMiesiac().intValue())
			{
				return false;
			}
			if(DTUtil.getDate(d) != rmd.getDzien().intValue())
			{
				return false;
			}
		}
		catch(ParseException e)
		{
			return false;
		}
		return true;
	}

	/**
	 * A string of only separators, signs and spaces counts as empty; so does an empty string.
	 */
	public static final boolean isEmpty(final String s)
	{
		if(s==null)
			return true;
		for (int i = 0 ; i < s.length() ; i++)
		{
			switch (s.charAt(i))
			{
				case ' ':
				case '.':
				case ',':
				case '/':
				case '+':
				case '-':
				{
					continue;
				}
				default:
				{
					return false;
				}
			}
		}
		return true;
	}


	/**
	 * Pobiera datę w postaci wielojęzycznej (EXPANDED) rok, zawsze 4 znaki
	 * @param data
	 * @return rok w postaci wielojęzycznej
	 */
	public static String getRokWielojezczyzny(RokMiesiacDzien data)
	{
		if(data != null)
		{
			RokMiesiacDzien d = (RokMiesiacDzien) data;
			if(d.getRok() != null)
			{
				Integer rok = d.getRok();
				// Year is left-padded to four digits, so 987 becomes "0987", before EXPAND.
				String rokStr = ClipperUtil.PADL(rok.intValue(),4, "0");
				return ClipperUtil.EXPAND(rokStr);
			}
		}
		return "";
	}

	/**
	 *
	 * @param data
	 * @return miesiac w postaci wielojęzycznej
	 */
	public static String getMiesiacWielojezczyzny(RokMiesiacDzien data)
	{
		if(data != null)
		{
			RokMiesiacDzien d = (RokMiesiacDzien) data;
			if(d.getMiesiac() != null)
			{
				Integer miesiac = d.getMiesiac();
				String miesiacStr = ClipperUtil.PADL(miesiac.intValue(),2, "0");
				return ClipperUtil.EXPAND(miesiacStr);
			}
		}
		return "";
	}

	/**
	 * @param data
	 * @return dzień w postaci wielojęzycznej
	 */
	public static String getDzienWielojezczyzny(RokMiesiacDzien data)
	{
		if(data != null)
		{
			RokMiesiacDzien d = (RokMiesiacDzien) data;
			Integer dzien = d.getDzien();
			if(d.getDzien() != null)
			{
				String dzienStr = ClipperUtil.PADL(dzien.intValue(),2, "0");
				return ClipperUtil.EXPAND(dzienStr);
			}
		}
		return "";
	}

	/**
	 * Tworzy datę klienta po stringu RRRRMMDD
	 * @param dataString
	 */
	public static final RokMiesiacDzien toRokMiesiacDzienFromString(String dataString)
	{

		if(StrUtil.isEmpty(dataString))
		{
			return null;
		}

		// Expects at least eight characters laid out RRRRMMDD; a shorter non-empty string makes
		// substring throw.
		Integer rok = ClipperUtil.parseInt(dataString.substring(0,4));
		Integer miesiac = ClipperUtil.parseInt(dataString.substring(4, 6));
		Integer dzien = ClipperUtil.parseInt(dataString.substring(6, 8));

		RokMiesiacDzien rmd = new RokMiesiacDzien();
		rmd.setRok(rok);
		rmd.setMiesiac(miesiac);
		rmd.setDzien(dzien);

		return rmd;
	}

	public static String miesiacToString(int miesiac)
  {
    if(miesiac < 1)
    {
    	return "";
    }
    else if(miesiac == 1)
    {
      return "1 miesi\u0105c";
    }
    else if(miesiac > 1 && miesiac < 5)
    {
      // 2 - 4 miesiące
      return miesiac + " miesi\u0105ce";
    }
    else
    {
      // 5 i więcej miesięcy
      return miesiac + " miesi\u0119cy";
    }
  }

}
