/*
 * Converts between text and numbers, dates, percentages and Roman numerals, and spells integers,
 * days, years and money amounts as Polish words. Formatting goes through shared static
 * DecimalFormat and FastDateFormat instances, and the static initializer gives several of them
 * comma decimal separators and space or dot grouping. The number-to-words methods share one
 * scheme: the value is split into groups of three digits from the least significant end, each
 * group is spelled from word tables, and the right plural of thousand, million and so on is added.
 * Money spelling is built from three parts: the whole złote in words, the currency word and the
 * grosze written as nn/100. Date-expression parsing handles operators and ranges by splitting the
 * text and calling the plain date parser on each piece.
 */
package com.talrovex.common.share.util;

import com.talrovex.common.share.NumerString;
import com.talrovex.common.share.format.FormatFactory;
import com.talrovex.common.share.model.Czasokres;
import com.talrovex.common.share.model.GodzinyMinuty;
import com.talrovex.common.share.model.RokMiesiacDzien;
import com.talrovex.util.ClipperUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.Fraction;
import org.apache.commons.lang.time.FastDateFormat;

public final class CnvUtil {

	/**
	 * Date and time formats come from FormatFactory, so their patterns are defined there. Each is
	 * a single static instance shared by every caller of this class.
	 */
	private static final DateFormat dateFormat = FormatFactory.getDateFormat();
	private static final DateFormat timeFormat = FormatFactory.getTimeFormat();

	/**
	 * Pattern "#,##0.00" always prints two decimals. After the static initializer runs it uses a
	 * comma for decimals and a space for grouping, so 1234.5 prints as "1 234,50". DecimalFormat
	 * rounds half-even by default.
	 */
	public static final DecimalFormat kwotaFormat = new DecimalFormat("#,##0.00");
	/**
	 * Same pattern as kwotaFormat, but the initializer sets dot grouping, so 1234.5 prints as
	 * "1.234,50".
	 */
	public static final DecimalFormat kwotaTysFormat = new DecimalFormat("#,##0.00");
	/**
	 * Shares kwotaFormat's symbols, so 1234 prints as "1 234".
	 */
	public static final DecimalFormat calkowitaFormat = new DecimalFormat("#,##0");
	/**
	 * The trailing % makes DecimalFormat multiply by 100, so 0.125 prints as 12.5%. The
	 * initializer sets no symbols for this format, so the separators follow the default locale.
	 */
	public static final DecimalFormat procentFormat = new DecimalFormat("0.####%");
	/**
	 * No grouping, and at most two decimals with trailing zeros dropped: 12.50 prints as "12,5"
	 * once the comma separator is set below.
	 */
	public static final DecimalFormat plainKwotaFormat = new DecimalFormat("0.##");
	/**
	 * Like plainKwotaFormat, but keeps up to four decimals, so 0.12345 prints as "0,1235".
	 */
	public static final DecimalFormat plainIloscFormat = new DecimalFormat("0.####");

	/**
	 * FastDateFormat instances from commons-lang can be shared between threads. The pattern gives
	 * a four-digit year, then month and day, separated by dots.
	 */
	public static final FastDateFormat fastDateFormat = FastDateFormat.getInstance("yyyy.MM.dd");

	/**
	 * Same date layout followed by a 24-hour time.
	 */
	public static final FastDateFormat fastCzasFormat = FastDateFormat.getInstance("yyyy.MM.dd HH:mm");

	static {
		// A single symbols object is shared by the amount and whole-number formats. Changing it
		// later would change both.
		DecimalFormatSymbols kwotaSymbols = new DecimalFormatSymbols();
		kwotaSymbols.setDecimalSeparator(',');
		kwotaSymbols.setMonetaryDecimalSeparator(',');
		kwotaSymbols.setGroupingSeparator(' ');
		kwotaSymbols.setCurrencySymbol("zł");
		kwotaFormat.setDecimalFormatSymbols(kwotaSymbols);
		calkowitaFormat.setDecimalFormatSymbols(kwotaSymbols);

		NumberFormat format = NumberFormat.getNumberInstance();

		if (format instanceof DecimalFormat) {
			((DecimalFormat) format).setDecimalFormatSymbols(kwotaFormat.getDecimalFormatSymbols());
		}

		// The plain formats get their own symbols with only the decimal separator changed, so they
		// never group digits.
		DecimalFormatSymbols plainKwotaSymbols = new DecimalFormatSymbols();
		plainKwotaSymbols.setDecimalSeparator(',');
		plainKwotaFormat.setDecimalFormatSymbols(plainKwotaSymbols);

		DecimalFormatSymbols plainIloscSymbols = new DecimalFormatSymbols();
		plainIloscSymbols.setDecimalSeparator(',');
		plainIloscFormat.setDecimalFormatSymbols(plainIloscSymbols);

		// kwotaTysFormat needs its own symbols object because its grouping separator is '.', not
		// the space used in kwotaSymbols.
		DecimalFormatSymbols kwotaTysSymbols = new DecimalFormatSymbols();
		kwotaTysSymbols.setDecimalSeparator(',');
		kwotaTysSymbols.setMonetaryDecimalSeparator(',');
		kwotaTysSymbols.setGroupingSeparator('.');
		kwotaTysSymbols.setCurrencySymbol("zł");
		kwotaTysFormat.setDecimalFormatSymbols(kwotaTysSymbols);
	}

	public final static String kwotaToString(BigDecimal kwota) {
		// A null amount prints as zero ("0,00"), not as an empty string.
		if (kwota == null) {
			return kwotaFormat.format(new BigDecimal(0));
		} else {
			return kwotaFormat.format(kwota);
		}
	}
	
	/**
	 * Builds a new format per call, so any precision can be used, but the separators come from the
	 * default locale, not from kwotaSymbols.
	 */
	public static final String kwotaToString(BigDecimal kwota, int prec ) {		
		DecimalFormat format = new DecimalFormat();
		
		// prec 3 builds "#,##0.000", so 1.5 prints with three decimals. prec 0 gives whole
		// numbers, and a negative prec throws before any formatting.
		if (prec>0){
			format = new DecimalFormat("#,##0." + StrUtil.StringOfChar('0', prec));
		}else if(prec==0){
			format = new DecimalFormat("#,##0");
		}else{
			throw new RuntimeException("Błędny format liczby.");
		}
		
		
		// A null amount is formatted as zero at the requested precision.
		if (kwota == null) {
			return format.format(new BigDecimal(0));
		} else {
			return format.format(kwota);
		}
	}

    /**
     * intValue drops the fraction, so 12.9 gives "12". Null gives an empty string.
     */
    public final static String intToString(BigDecimal kwota) {
        if (kwota == null) {
            return "";
        } else {
            return "" + kwota.intValue();
        }
    }

    public static boolean intToBoolean(Integer integer) {
    	// Both null and zero give false. Any other value, including a negative one, gives true.
    	boolean res = false;

    	if (integer != null) {
    		res = (integer.compareTo(0) != 0);
    	}

    	return res;
	}

	public final static String procentToString(BigDecimal kwota) {
		// Null gives an empty string. The value is converted to double before it is formatted
		// through procentFormat.
		if (kwota == null) {
			return "";
		} else {
			String str = procentFormat.format(kwota.doubleValue());
			return str;
		}
	}

    public final static BigDecimal stringToInt(String value) {
    	// Empty input gives null. Anything Integer.parseInt rejects, such as "1.5", throws
    	// NumberFormatException.
    	if(StrUtil.isEmpty(value)){
    		return null;
    	}
		return new BigDecimal(Integer.parseInt(value));
    }

	/**
	 * Accepts Polish-style input: "1 234,500" loses its plain and non-breaking spaces and has its
	 * comma turned into a dot, which gives "1234.500". A text that still cannot be parsed, such as
	 * "1.234,50" (it becomes "1.234.50"), throws NumberFormatException from the BigDecimal
	 * constructor.
	 */
	public final static BigDecimal stringToKwota(String value) {
		if (StrUtil.isEmpty(value))
			return null;
		String result=value;
		result = result.replaceAll(" ", "");
		result = result.replaceAll("\u00A0", "");
		result = result.replace(',','.');
		// Only when a decimal point is present, a run of trailing zeros shrinks to a single zero:
		// "1234.500" becomes "1234.50". Whole numbers such as "100" keep their zeros.
		if (result.indexOf('.')>=0)
			result=result.replaceFirst("0+$","0");

		BigDecimal bd;
		bd = new BigDecimal(result);
		return bd;
	}

	/**
	 * Wraps stringToKwota so that unparseable text gives null instead of an exception. "2,345"
	 * with prec 2 rounds half-up to 2.35.
	 */
	public final static BigDecimal stringToBigDecimal(String str, int prec) {
		BigDecimal bd;
		try {
			// Empty input gives null, which is returned as it is.
			bd = CnvUtil.stringToKwota(str);
			if (bd != null)
				bd = bd.setScale(prec, RoundingMode.HALF_UP);
		} catch (NumberFormatException e) {
			bd = null;
		}
		return bd;
	}

	/**
	 * Trimming and removing a trailing percent sign turns " 12,5 % " into "12,5". This is parsed
	 * as 12.5 and divided by 100, which gives 0.125.
	 */
	public final static BigDecimal stringToProcent(String value) {
		if (StrUtil.isEmpty(value))
			return null;
		String result=value.trim();

		if (result.endsWith("%"))
			result = result.substring(0,result.length()-1).trim();

		// Dividing by 100 always terminates, so BigDecimal.divide without a scale cannot throw
		// here.
		return stringToKwota(result).divide(new BigDecimal(100));
	}

	/**
	 * Turns a percentage such as 15 into the fraction 0.15, and passes null through as null.
	 */
	public final static BigDecimal toProcent(BigDecimal value) {
		if (value!=null)
			return value.divide(new BigDecimal(100));
		return null;
	}


	public final static String dataToString(Date data) {
		if (data != null) {
			return dateFormat.format(data);
		}else
			return "";
	}

	/**
	 * Same as the one-argument version, but the caller chooses the text returned for a null date.
	 */
	public final static String dataToString(Date data, String text) {
		if (data != null) {
			return dateFormat.format(data);
		}
		return text;
	}

	public final static String timeToString(Date data) {
		if (data != null) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(data);
			if (cal.get(Calendar.HOUR) < 12 && cal.get(Calendar.AM_PM) == Calendar.PM) {
				cal.set(Calendar.HOUR, 22);
			}
			return timeFormat.format(data);
		} else
			return "";
	}

	/**
	 * Uses fastDateFormat, so the output layout does not depend on FormatFactory. Null gives an
	 * empty string.
	 */
	public final static String gregorianCalendarToString(GregorianCalendar value) {
		if(value != null) {
			return fastDateFormat.format(value.getTime());
		}
		return "";
	}

	public final static String kwotaToFullName(BigDecimal kwota) {
		return PriceCnv.longSpeakNumer(kwota);
	}

	/**
	 * Lowercases the whole text first, so only the first character ends up upper case: "aBC DEF"
	 * gives "Abc def".
	 */
	public final static String firstLetterUpperCase(String text) {
		return StringUtils.capitalize(StrUtil.toString(text).toLowerCase());
	}

	/**
	 * StringUtils.split treats runs of spaces as one separator, so the result has single spaces.
	 * Words of one character stay lowercase: "ULICA W LESIE" gives "Ulica w Lesie".
	 */
	public final static String allFirstLettersUpperCase(String text) {
		String res = "";
		String words[] = StringUtils.split(StrUtil.toString(text).toLowerCase()," ");
		for (String str : words) {
			boolean war = str.length() != 1;
			if (war){
				res = res + firstLetterUpperCase(str) + " ";
			}else{
				res = res + str + " ";
			}

		}
		return res.trim();
	}

	public final static String kwotaToPlainString(BigDecimal wartosc) {
		if (wartosc == null) {
			return plainKwotaFormat.format(new BigDecimal(0));
		} else {
			return plainKwotaFormat.format(wartosc);
		}
	}

    public final static String iloscToPlainString(BigDecimal wartosc) {
		if (wartosc == null) {
			return plainIloscFormat.format(new BigDecimal(0));
		} else {
			return plainIloscFormat.format(wartosc);
		}
	}

    public final static String stringToHtml(String message) {
    	// Escaping happens before newlines become <br/>, so the inserted tags are not escaped
    	// themselves.
    	return quoteXml(message).replace("\n", "<br/>");
    }

    public final static String quoteXml(String text) {
    	// The ampersand has to be replaced first. Otherwise the '&' inside the "&lt;" and "&gt;"
    	// produced afterwards would be escaped again. Only &, < and > are replaced, and a null
    	// text throws NullPointerException.
    	return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

	/**
	 * Spells each decimal digit as a three-letter prefix, taking digits from the least significant
	 * end and prepending each one, joined by '*'. 305 gives "trz*zer*pie".
	 */
	public final static String intSkrotSlownie(int liczba) {
		int num = liczba;
		final String cyfry [] = new String[]{"zer","jed","dwa","trz","czt","pie","sze","sie","osi","dzi"};
		String liczba_str = "";
		// The do-while runs at least once, so 0 gives "zer" rather than an empty string.
		do {
			if(!StrUtil.isEmpty(liczba_str)) {
				liczba_str = '*'+liczba_str;    
    		}
			liczba_str = new String(cyfry[num % 10])+liczba_str;    		
			num /= 10;    		
		} while(num != 0);
		return liczba_str;
	}

    /**
     * Zamienia liczbę na słowa
     * @param num liczba do przeliczenia
     * @return liczba słownie
     */
    public final static String liczebnik(int num) {
        // Supplies the cardinal word tables to the shared intSlownie(int, ...). For example, 21
        // 000 gives "dwadzieścia jeden tysięcy".
        String[] jednostki = {"", "jeden", "dwa", "trzy", "cztery", "pi\u0119\u0107", "sze\u015b\u0107", "siedem", "osiem", "dziewi\u0119\u0107"};
        String[] nastki = {"dziesi\u0119\u0107", "jedena\u015bcie", "dwana\u015bcie", "trzyna\u015bcie", "czterna\u015bcie", "pi\u0119tna\u015bcie", "szesna\u015bcie", "siedemna\u015bcie", "osiemna\u015bcie", "dziewi\u0119tna\u015bcie"};
        String[] dziesiatki = {"", "", "dwadzie\u015bcia", "trzydzie\u015bci", "czterdzie\u015bci", "pi\u0119\u0107dziesi\u0105t", "sze\u015b\u0107dziesi\u0105t", "siedemdziesi\u0105t", "osiemdziesi\u0105t", "dziewi\u0119\u0107dziesi\u0105t"};
        String[] setki = {"", "sto", "dwie\u015bcie", "trzysta", "czterysta", "pi\u0119\u0107set", "sze\u015b\u0107set", "siedemset", "osiemset", "dziewi\u0119\u0107set"};
        return intSlownie(num, jednostki, nastki,
                dziesiatki, setki);
    }

    /**
     * Odmienia rok porządkowo
     * @param rok
     * @return odmieniony rok porządkowo
     */
    public final static String rokSlownie(int rok) {
    	// Only years from 1800 to 2500 are accepted, and anything else throws
    	// IllegalArgumentException. Words come out in the genitive ordinal form, as in a phrase
    	// naming the year of an event.
    	int r = rok;
    	if (r<1800 || r>2500)
    		throw new IllegalArgumentException("Rok spoza zakresu");

    	// Round years cannot be built from the tables below, so they get fixed phrases. Every case
    	// inside the accepted range is handled before the generic path.
    	switch (r) {
    	case 1000: return "tysi\u0119cznego";
    	case 1800: return "tysi\u0105c osiemsetnego";
    	case 1900: return "tysi\u0105c dziewi\u0119tsetnego";
    	case 2000: return "dwutysi\u0119cznego";
    	case 2001: return "dwa tysi\u0105ce pierwszego";
    	case 2100: return "dwa tysi\u0105ce setnego";
    	case 2200: return "dwa tysi\u0105ce dwusetnego";
    	case 2300: return "dwa tysi\u0105ce trzysetnego";
    	case 2400: return "dwa tysi\u0105ce czterysetnego";
    	case 2500: return "dwa tysi\u0105ce pi\u0119\u0107setnego";
    	case 3000: return "trzytysi\u0119cznego";
    	}

    	boolean dodajDwaTysiace = false;
    	// Years above 2000 are spelled as their remainder below 1000, with the words for "two
    	// thousand" added at the end. So the loop below never sees a thousands group for them.
    	if (r>2000) {
    		r=r-2000;
    		dodajDwaTysiace = true;
    	}

    	// The ordinal tables are used for units, teens and tens. Hundreds use the cardinal table,
    	// so only the last spelled word is ordinal.
    	String[] jednostki = {"", "pierwszego", "drugiego", "trzeciego", "czwartego", "pi\u0105tego", "sz\u00f3stego", "si\u00f3dmego", "\u00f3smego", "dziewi\u0105tego"};
    	String[] nastki    = {"dziesi\u0105tego", "jedenastego", "dwunastego", "trzynastego", "czternastego", "pi\u0119tnastego", "szesnastego", "siedemnastego", "osiemnastego", "dziewi\u0119tnastego"};
    	String[] dziesiatki= {"", "", "dwudziestego", "trzydziestego", "czterdziestego", "pi\u0119\u0107dziesi\u0105tego", "sze\u015b\u0107dziesi\u0105tego", "siedemdziesi\u0105tego", "osiemdziesi\u0105tego", "dziewi\u0119\u0107dziesi\u0105tego"};
    	String[] setki     = {"", "sto", "dwie\u015bcie", "trzysta", "czterysta", "pi\u0119\u0107set", "sze\u015b\u0107set", "siedemset", "osiemset", "dziewi\u0119\u0107set"};

    	if(r == 0)
    		return "zero";

    	if(r == 1) //WYJĄTEK LIGA JEDEN jest i męski i żeński i nijaki
    		return jednostki[1];

    	String res = "";
    	String liczba_str = "";
    	int cyfra = 0;
    	// Years 1801 to 1999 that are not round reach this loop whole. Their thousands group is 1
    	// with no higher group, so only the singular word for thousand is added in front of the
    	// ordinal remainder.
    	while(r != 0) {
    		liczba_str="";
    		int liczba = r % 1000;
    		r /= 1000;

    		int tmpliczba = liczba;

    		if(liczba > 99) { //w razie gdyby znalazła się setka
    			if(!StrUtil.isEmpty(liczba_str))
    				liczba_str = liczba_str + ' ';
    			liczba_str = liczba_str + new String(setki[liczba/100]);
    			liczba %= 100;    		
    		}


    		if(liczba > 9) { //tutaj się już musi kryć przynajmniej dziesiątka    			
    			if(!StrUtil.isEmpty(liczba_str))
    				liczba_str = liczba_str + ' ';
    			if(liczba < 20) {    			
    				liczba_str = liczba_str + new String(nastki[liczba-10]);    			
    				liczba = 0;//nie będzie można już ani jednmostek ani dziesiatek    			
    			} else {    			
    				liczba_str = liczba_str + new String(dziesiatki[liczba/10]);    			
    				liczba %= 10;    			
    			}    		
    		}

    		if(liczba > 0) { //jest jakiś procent ostatni na zgapę
    			if(! StrUtil.isEmpty(liczba_str))
    				liczba_str = liczba_str + ' ';
    			if(tmpliczba > 1) //WYJĄTEK LIGA JEDNOSTKI POD DWÓWKĘ
    				liczba_str = liczba_str + new String(jednostki[liczba]);    			
    			else if(r>0) { //jak w tej grupie już była jakaś liczba
    				if(tmpliczba>0)
    					liczba_str = liczba_str + new String(jednostki[liczba]);
    			}
    		}


    		if(cyfra > 0 && tmpliczba > 0) {
    			if(!StrUtil.isEmpty(liczba_str))
    				liczba_str = liczba_str + ' ';
    			switch(liczba%10) {
    			case 1:
    				if(tmpliczba == 1)
    					switch(cyfra) {    				
    					case 1:    					
    						liczba_str = liczba_str + "tysi\u0105c";
    						break;
    					case 2:
    						liczba_str = liczba_str + "milion";    					
    						break;
    					case 3:
    						liczba_str = liczba_str + "miliard";    					
    						break;    					
    					case 4: //co oni będą więcej mieć?! :))
    						liczba_str = liczba_str + "bilion";    					
    						break;    				
    					}
    				else
    					switch(cyfra) {    				
    					case 1:    					
    						liczba_str = liczba_str + "tysi\u0119cy";
    						break;
    					case 2:
    						liczba_str = liczba_str + "milion\u00F3w";    					
    						break;
    					case 3:
    						liczba_str = liczba_str + "miliard\u00F3w";    					
    						break;    					
    					case 4: //co oni będą więcej mieć?!
    						liczba_str = liczba_str + "bilion\u00F3w";    					
    						break;    				
    					}    				    				
    				break;
    			case 2:
    			case 3:
    			case 4:
    				//tysiące, miliony, biliony
    				switch(cyfra) {    				
    				case 1:    					
    					liczba_str = liczba_str + "tysi\u0105ce";
    					break;
    				case 2:
    					liczba_str = liczba_str + "miliony";    					
    					break;
    				case 3:
    					liczba_str = liczba_str + "miliardy";    					
    					break;    					
    				case 4: //co oni będą więcej mieć?! :))
    					liczba_str = liczba_str + "biliony";    					
    					break;    				
    				}    			    			
    				break;
    			default:
    				//tysięcy, milionów, bilionów
    				switch(cyfra) {    				
    				case 1:    					
    					liczba_str = liczba_str + "tysi\u0119cy";
    					break;
    				case 2:
    					liczba_str = liczba_str + "milion\u00f3w";    					
    					break;
    				case 3:
    					liczba_str = liczba_str + "miliard\u00f3w";    					
    					break;    					
    				case 4: //co oni będą więcej mieć?!
    					liczba_str = liczba_str + "bilion\u00f3w";    					
    					break;    				
    				}    				
    				break;    			
    			}    		
    		}

    		cyfra++;
    		res = (liczba_str + ' ' + res).trim();    		
    	}    	

    	if (dodajDwaTysiace)
    		res = "dwa tysi\u0105ce "+res;
    	return res;
    }
    
    
    /**
     * Odmienia dzień porządkowo
     * @param dzien dzien
     * @return odmieniony dzien porządkowo
     */
    public final static String dzienSlownie(int dzien) {

    	// Days 0 to 31 are accepted, and anything else throws IllegalArgumentException. The
    	// hundreds table is passed only because intSlownie requires it and is never reached for
    	// these values. 21 gives "dwudziestego pierwszego" (tens word, then units word).
    	int r = dzien;
    	if (r<0 || r>31)
    		throw new IllegalArgumentException("dzien spoza zakresu");

    	String[] jednostki = {"", "pierwszego", "drugiego", "trzeciego", "czwartego", "pi\u0105tego", "sz\u00f3stego", "si\u00f3dmego", "\u00f3smego", "dziewi\u0105tego"};
    	String[] nastki    = {"dziesi\u0105tego", "jedenastego", "dwunastego", "trzynastego", "czternastego", "pi\u0119tnastego", "szesnastego", "siedemnastego", "osiemnastego", "dziewi\u0119tnastego"};
    	String[] dziesiatki= {"", "", "dwudziestego", "trzydziestego", "czterdziestego", "pi\u0119\u0107dziesi\u0105tego", "sze\u015b\u0107dziesi\u0105tego", "siedemdziesi\u0105tego", "osiemdziesi\u0105tego", "dziewi\u0119\u0107dziesi\u0105tego"};
    	String[] setki     = {"", "sto", "dwie\u015bcie", "trzysta", "czterysta", "pi\u0119\u0107set", "sze\u015b\u0107set", "siedemset", "osiemset", "dziewi\u0119\u0107set"};

    		
    		return intSlownie(dzien, jednostki, nastki, dziesiatki, setki);
    	
    }
    
    
    // TODO: sklejenie tych metod
    
    public final static String intSlownie(int liczba,String []jednostki, String []nastki, String []dziesiatki, String []setki) {

    	// 0 and 1 return at once. Index 0 of jednostki is empty, because a zero units digit adds
    	// no word.
    	if(liczba == 0)
    		return "zero";
    	
    	if(liczba == 1) //WYJĄTEK LIGA JEDEN jest i męski i żeński i nijaki
    		return jednostki[1];
    	
    	int num = liczba;
    	String res = "";
    	String liczba_str="";
    	int cyfra = 0;
    	// Each pass handles the lowest three digits. cyfra counts passes: 0 for units, then 1 to 4
    	// select thousand, million, miliard and bilion. Each group's words are prepended to res.
    	while(num != 0) {
    		liczba_str="";
    		int liczba1 = num % 1000;
    		num /= 1000;
    	
    		int tmpliczba = liczba1;
    	
    		if(liczba1 > 99) { //w razie gdyby znalazła się setka
    			if(!StrUtil.isEmpty(liczba_str))
    				liczba_str = liczba_str + ' ';
    			liczba_str = liczba_str + new String(setki[liczba1/100]);
    			liczba1 %= 100;    		
    		}
    	    	    	    		
    		if(liczba1 > 9) { //tutaj się już musi kryć przynajmniej dziesiątka    			
    			if(!StrUtil.isEmpty(liczba_str))
    				liczba_str = liczba_str + ' ';
    			// For 10 to 19 the teen word covers both digits, so liczba1 is cleared. That stops
    			// a units word from being added and sends the plural choice below to the "tysięcy"
    			// form (12 000 gives "dwanaście tysięcy").
    			if(liczba1 < 20) {    			
    				liczba_str = liczba_str + new String(nastki[liczba1-10]);    			
    				liczba1 = 0;//nie będzie można już ani jednmostek ani dziesiatek    			
    			} else {    			
    				liczba_str = liczba_str + new String(dziesiatki[liczba1/10]);    			
    				liczba1 %= 10;    			
    			}    		
    		}

    		if(liczba1 > 0) { //jest jakiś procent ostatni na zgapę
    			if(! StrUtil.isEmpty(liczba_str))
    				liczba_str = liczba_str + ' ';
    			// A group equal to exactly 1 gets the word "one" only when higher groups remain.
    			// So 1001 gives "tysiąc jeden": the units group is 1 with a thousand above it, and
    			// the thousands group is 1 with nothing above it, which gives only "tysiąc".
    			if(tmpliczba > 1) //WYJĄTEK LIGA JEDNOSTKI POD DWÓWKĘ
    				liczba_str = liczba_str + new String(jednostki[liczba1]);    			
    			else if(num>0) { //jak w tej grupie już była jakaś liczba
    				if(tmpliczba>0)
    					liczba_str = liczba_str + new String(jednostki[liczba1]);
    			}
    		}

    	
    		// A group of all zeros gets no scale word, so 1 000 005 spells only the million and
    		// the five.
    		if(cyfra > 0 && tmpliczba > 0) {
    			if(!StrUtil.isEmpty(liczba_str))
    				liczba_str = liczba_str + ' ';
    			// liczba1 now holds the group's units digit, or 0 after a teen. A units digit of 1
    			// gives the singular form only when the whole group is 1; 21 gives "tysięcy".
    			// Digits 2 to 4 give the nominative plural ("tysiące"), and every other digit,
    			// including 0, gives the genitive plural.
    			switch(liczba1%10) {
    				case 1:
    					if(tmpliczba == 1) 
    						switch(cyfra) {    				
    							case 1:    					
    								liczba_str = liczba_str + "tysi\u0105c";
    								break;
    							case 2:
    								liczba_str = liczba_str + "milion";    					
    								break;
    							case 3:
    								liczba_str = liczba_str + "miliard";    					
    								break;    					
    							case 4: //co oni będą więcej mieć?! :))
    								liczba_str = liczba_str + "bilion";    					
    								break;    				
    						}
    					else    						
    						switch(cyfra) {    				
    							case 1:    					
    								liczba_str = liczba_str + "tysi\u0119cy";
    								break;
    							case 2:
    								liczba_str = liczba_str + "milion\u00f3w";    					
    								break;
    							case 3:
    								liczba_str = liczba_str + "miliard\u00f3w";    					
    								break;    					
    							case 4: //co oni będą więcej mieć?!
    								liczba_str = liczba_str + "bilion\u00f3w";    					
    								break;    				
    						}    				    				
    					break;
    				case 2:
    				case 3:
    				case 4:
    					//tysiące, miliony, biliony
    					switch(cyfra) {    				
    						case 1:    					
    							liczba_str = liczba_str + "tysi\u0105ce";
    							break;
    						case 2:
    							liczba_str = liczba_str + "miliony";    					
    							break;
    						case 3:
    							liczba_str = liczba_str + "miliardy";    					
    							break;    					
    						case 4: //co oni będą więcej mieć?! :))
    							liczba_str = liczba_str + "biliony";    					
    							break;    				
    					}    			    			
    					break;
    				default:
    					//tysięcy, milionów, bilionów
    					switch(cyfra) {    				
    						case 1:    					
    							liczba_str = liczba_str + "tysi\u0119cy";
    							break;
    						case 2:
    							liczba_str = liczba_str + "milion\u00f3w";    					
    							break;
    						case 3:
    							liczba_str = liczba_str + "miliard\u00f3w";    					
    							break;    					
    						case 4: //co oni będą więcej mieć?!
    							liczba_str = liczba_str + "bilion\u00f3w";    					
    							break;    				
    					}    				
    					break;
    			}
    		}

    		cyfra++;
    		// Empty groups leave spaces that trim() removes, so the result has no leading or
    		// trailing space.
    		res = (liczba_str + ' ' + res).trim();
    	}

    	return res;
    }

    
    /**
     * Odmienia dowolną liczbę całkowitą. W wersji skrótowej każda cyfra jest
     * zapisywana trzyliterowym skrótem, a skróty są łączone znakiem '*'
     * @param num do odmienienia
     * @param skrot forat zapisu
     * @return liczba odmieniona
     */
    public final static String intSlownie(long num, boolean skrot) {
    	// With skrot set, gives the same digit-prefix form as intSkrotSlownie. Otherwise gives
    	// cardinal words using the same three-digit grouping as the int version, with a
    	// StringBuilder reused for each group.
    	final String[] cyfrySkrot = new String[] { "zer", "jed", "dwa", "trz", "czt", "pie", "sze", "sie", "osi", "dzi" };
    	final String[] jednostki = new String[] { "", "jeden", "dwa", "trzy", "cztery","pi\u0119\u0107", "sze\u015b\u0107", "siedem", "osiem", "dziewi\u0119\u0107" };
    	final String[] nastki = new String[] { "dziesi\u0119\u0107", "jedena\u015bcie", "dwana\u015bcie", "trzyna\u015bcie", "czterna\u015bcie","pi\u0119tna\u015bcie", "szesna\u015bcie", "siedemna\u015bcie", "osiemna\u015bcie", "dziewi\u0119tna\u015bcie" };
    	final String[] dziesiatki = new String[] { "", "", "dwadzie\u015bcia", "trzydzie\u015bci", "czterdzie\u015bci", "pi\u0119\u0107dziesi\u0105t","sze\u015b\u0107dziesi\u0105t", "siedemdziesi\u0105t", "osiemdziesi\u0105t", "dziewi\u0119\u0107dziesi\u0105t" };
    	final String[] setki = new String[] { "", "sto", "dwie\u015bcie", "trzysta", "czterysta", "pi\u0119\u0107set", "sze\u015b\u0107set","siedemset", "osiemset", "dziewi\u0119\u0107set" };

    	if (skrot) {
    		StringBuilder liczba_str = new StringBuilder();
    		do {
    			if (liczba_str.length()>0)
    				liczba_str.insert(0, '*');
    			liczba_str.insert(0, cyfrySkrot[(int)num % 10]);
    			num /= 10;
    		} while (num != 0);
    		return liczba_str.toString();
    	}

    	// 0 and 1 return fixed words before the loop.
    	if (num == 0) return "zero";
    	if (num == 1) return "jeden";
    	String res = "";
    	StringBuilder liczba_str = new StringBuilder();
    	int cyfra = 0;
    	while (num != 0) {
    		liczba_str.setLength(0);
    		long liczba1 = num % 1000;
    		num /= 1000;
    		long tmpliczba = liczba1;
    		if (liczba1 > 99) { // w razie gdyby znalazła się setka
    			if (liczba_str.length()>0)
    				liczba_str.append(' ');
    			liczba_str.append(setki[(int)(liczba1 / 100)]);
    			liczba1 %= 100;
    		}
    		// tutaj się już musi kryć przynajmniej dziesiątka
    		if (liczba1 > 9) {
    			if (liczba_str.length()>0)
    				liczba_str.append(' ');
    			if (liczba1 < 20) {
    				liczba_str.append(nastki[(int)(liczba1 - 10)]);
    				liczba1 = 0; // nie będzie można już ani jednmostek ani
    				// dziesiatek
    			} else {
    				liczba_str.append(dziesiatki[(int)(liczba1 / 10)]);
    				liczba1 %= 10;
    			}
    		}
    		if (liczba1 > 0) { // jest jakiś procent ostatni na zgapę
    			if (liczba_str.length()>0)
    				liczba_str.append(' ');
    			// Unlike the int version, a group equal to 1 always gets its units word, so 1000
    			// gives "jeden tysiąc" here, while the int version gives "tysiąc".
    			liczba_str.append(jednostki[(int)liczba1]);
    		}
    		if (cyfra > 0 && tmpliczba > 0) {
    			if (liczba_str.length()>0)
    				liczba_str.append(' ');
    			switch ((int)(liczba1 % 10)) {
    			case 1:
    				// The singular scale word is used only when the whole group is 1. A group such
    				// as 101 ends in 1 but takes the genitive plural.
    				if (tmpliczba == 1) {
    					// tysiąc, milion, miliard, bilion bez zmian
    					switch (cyfra) {
    					case 1:
    						liczba_str.append("tysi\u0105c");
    						break;
    					case 2:
    						liczba_str.append("milion");
    						break;
    					case 3:
    						liczba_str.append("miliard");
    						break;
    					case 4: // co oni będą więcej mieć?! :))
    						liczba_str.append("bilion");
    						break;
    					}
    				} else {
    					// tysięcy, milionów, bilionów
    					switch (cyfra) {
    					case 1:
    						liczba_str.append("tysi\u0119cy");
    						break;
    					case 2:
    						liczba_str.append("milion\u00f3w");
    						break;
    					case 3:
    						liczba_str.append("miliard\u00f3w");
    						break;
    					case 4: // co oni będą więcej mieć?!
    						liczba_str.append("bilion\u00f3w");
    						break;
    					}
    				}
    				break;
    			case 2:
    			case 3:
    			case 4:
    				// tysiące, miliony, biliony
    				switch (cyfra) {
    				case 1:
    					liczba_str.append("tysi\u0105ce");
    					break;
    				case 2:
    					liczba_str.append("miliony");
    					break;
    				case 3:
    					liczba_str.append("miliardy");
    					break;
    				case 4: // co oni będą więcej mieć?! :))
    					liczba_str.append("biliony");
    					break;
    				}
    				break;
    			default:
    				// tysięcy, milionów, bilionów
    				switch (cyfra) {
    				case 1:
    					liczba_str.append("tysi\u0119cy");
    					break;
    				case 2:
    					liczba_str.append("milion\u00f3w");
    					break;
    				case 3:
    					liczba_str.append("miliard\u00f3w");
    					break;
    				case 4: // co oni będą więcej mieć?!
    					liczba_str.append("bilion\u00f3w");
    					break;
    				}
    				break;
    			}
    		}
    		cyfra++;
    		res = (liczba_str.toString() + ' ' + res).trim();
    	}
    	return res;
    }    
    
    /**
     * Zwraca datę słownie: dzień porządkowo, nazwa miesiąca i rok porządkowo
     * @param d data do odmiany 
     * @return dataSlownie
     */
    public final static String dataSlownie(Date d) {
    
    	// Joins the ordinal day, the month name from DTUtil and the ordinal year, separated by
    	// spaces. A year outside the range rokSlownie accepts makes it throw
    	// IllegalArgumentException.
    	Calendar c = Calendar.getInstance();
    	c.setTime(d);
    	
        String dzien = dzienSlownie(c.get(Calendar.DATE));
        String miesiac = DTUtil.getPolishMonthName(d);
        String rok = rokSlownie(c.get(Calendar.YEAR));

        return  dzien + " " + miesiac + " " + rok;
    }
    

    // ^(M{0,3})(D?C{0,3}|C[DM])(L?X{0,3}|X[LC])(V?I{0,3}|I[VX])$
    public final static String liczbaRzymska(int liczba) {
    	
        // Greedy conversion: on each pass it takes the largest value that still fits, including
        // the subtractive pairs CM, CD, XC, XL, IX and IV. 944 gives "CMXLIV". Zero or a negative
        // number gives an empty string, and thousands are not capped, so 4000 gives "MMMM".
        StringBuilder res = new StringBuilder();
    	
    	while (liczba > 0) {
    		if (liczba >= 1000) {
    			res.append("M");
    			liczba = liczba - 1000;
    		} else if (liczba >= 900) { // CM
    			res.append("CM");
    			liczba = liczba - 900;
    		} else if (liczba >= 500) {
    			res.append("D");
    			liczba = liczba - 500;
    		} else if (liczba >= 400) { // CD
    			res.append("CD");
    			liczba = liczba - 400;
    		} else if (liczba >= 100) {
    			res.append("C");
    			liczba = liczba - 100;
    		} else if (liczba >= 90) {  // XC	  			
    			res.append("XC"); 
    			liczba = liczba - 90;  			
    		} else if (liczba >= 50) {
    			res.append("L");
    			liczba = liczba - 50;
    		} else if (liczba >= 40) { // XL
    			res.append("XL"); 
    			liczba = liczba - 40;  			
    		} else if (liczba >= 10) {
    			res.append("X");
    			liczba = liczba - 10;
    		} else if (liczba >=  9) { //ix
    			res.append("IX"); 
    			liczba = liczba - 9; 
    		} else if (liczba >= 5) {
    			res.append("V");
    			liczba = liczba - 5;
    		} else if (liczba >= 4) {
    			res.append("IV");
    			liczba = liczba - 4;
    		} else if (liczba >= 1) {
    			res.append("I");
    			liczba = liczba - 1;
    		} else {
    			break;
    		}
    	}
    	
    	return res.toString();  	
    } 	

	/**
	 * Reads the numeral from its right end. On each step it first tries a two-letter subtractive
	 * pair, then a single letter, and removes what it used.
	 */
	public static int rzymskaToInt(String num) {

		int konw = 0;
		// Lowercase input is accepted. A null text throws NullPointerException.
		String RZ = num.toUpperCase();
		
		while (true) {
			int rzl = RZ.length();		
			if (rzl == 0) break;
			String c1;
			String c2;
			if (rzl > 1)
				c2 = RZ.substring(rzl - 2, rzl);
			else  c2 ="";
			if (rzl > 0)
				c1 = RZ.substring(rzl - 1, rzl);
			else  c1 ="";

			int cyfra = 2;
			if      (konw < 1 && "IV".equals(c2)) konw += 4;
			else if (konw < 1 && "IX".equals(c2)) konw += 9;
			else if (konw < 10 && "XL".equals(c2)) konw += 40;
			else if (konw < 10 && "XC".equals(c2)) konw += 90;
			else if (konw < 100 && "CD".equals(c2)) konw += 400;
			else if (konw < 100 && "CM".equals(c2)) konw += 900;
			else {
				cyfra = 1;
				if   (konw < 3 && "I".equals(c1))    konw += 1;
				else if (konw < 5 && "V".equals(c1))    konw += 5;
				else if (konw < 30 && "X".equals(c1))   konw += 10;
				else if (konw < 50 && "L".equals(c1))   konw += 50;
				else if (konw < 300 && "C".equals(c1))   konw += 100;
				else if (konw < 500 && "D".equals(c1))  konw += 500;
				else if ("M".equals(c1))                konw += 1000;
				else cyfra = 0;
			}
			// Any letter that is not allowed at its position makes the whole result 0, and so does
			// an empty string.
			if (cyfra == 0) return 0;
			RZ = RZ.substring(0, rzl - cyfra);
		}
		return konw;
	}

	
	/**
	 * Zwraca cześć całkowitą ale zaokrągloną do groszy
	 * @param kwota
	 * @return część całkowita
	 */
	public static final String zloteSlownie(BigDecimal kwota) {
		// Rounding to grosze first can carry into the whole part: 12.995 becomes 13.00. longValue
		// then drops the grosze and the sign is removed, so 12.345 gives "dwanaście". A null
		// amount throws NullPointerException.
		BigDecimal kwotaDoGroszy = kwota.setScale(2, RoundingMode.HALF_UP);
		if (kwotaDoGroszy.compareTo(BigDecimal.ZERO)<0)
			return intSlownie(-kwotaDoGroszy.longValue(), false);
		else
			return intSlownie(kwotaDoGroszy.longValue(), false);		
	}
	
	/**
	 * Same rounding and sign handling as zloteSlownie, but the output is in digit-prefix form:
	 * 12.35 gives "jed*dwa".
	 */
	public static final String zloteSlownieSkrot(BigDecimal kwota) {
		BigDecimal kwotaDoGroszy = kwota.setScale(2, RoundingMode.HALF_UP);
		if (kwotaDoGroszy.compareTo(BigDecimal.ZERO)<0)
			return intSlownie(-kwotaDoGroszy.longValue(), true);
		else
			return intSlownie(kwotaDoGroszy.longValue(), true);		
	}
	
	/**
	 * Zwraca ułamki do dwu miejsc po przecinku w formacie grosze/100
	 * @param kwota
	 * @return ułamkowa część liczby
	 */
	public static final String groszeSlownie(BigDecimal kwota) {
		// divideToIntegralValue truncates toward zero, so subtracting it leaves the fraction with
		// the amount's sign. 12.345 rounds to 12.35, leaving 0.35, which becomes 35 and then
		// "35/100". For a negative amount, the fraction is negated before it is multiplied by 100.
		BigDecimal kwotaDoGroszy = kwota.setScale(2, RoundingMode.HALF_UP);
		if (kwotaDoGroszy.compareTo(BigDecimal.ZERO)<0)
			return ClipperUtil.PADL(-kwotaDoGroszy.subtract(kwotaDoGroszy.divideToIntegralValue(BigDecimal.ONE)).multiply(BigDecimal.valueOf(100)).intValue(), 2, "0") + "/" + 100;
		else
			return ClipperUtil.PADL(kwotaDoGroszy.subtract(kwotaDoGroszy.divideToIntegralValue(BigDecimal.ONE)).multiply(BigDecimal.valueOf(100)).intValue(), 2, "0") + "/" + 100;
	}
	
	/**
	 * Zwraca kwotę jako tekst po polsku wraz z formatowaniem waluty (np 12,34 => dwanaście złotych 34/100) 
	 * @param kwota liczba z groszami
	 * @return tekst z dwu miejsc po przecinku w formie n,dd jako zl,dd(liczebnik) n/dd
	 */
	public static final String kwotaSlownie(BigDecimal kwota) {
		// The amount is rounded to grosze before the sign is tested. "minus " is added in front
		// and the positive value is spelled. StrUtil.liczebnik picks one of the three
		// currency-word forms from the whole-złote count, and the grosze follow as nn/100.
		BigDecimal k = kwota.setScale(2, RoundingMode.HALF_UP);
		String minus = "";
		if (k.compareTo(BigDecimal.ZERO)<0) {
			k = k.negate();
			minus = "minus ";
		} else
			minus = "";
		
		return minus+zloteSlownie(k)+StrUtil.liczebnik(k.intValue()," z\u0142otych "," z\u0142oty "," z\u0142ote ")+groszeSlownie(k);
	}	
	
	/**
	 * Each supported type is sent to this class's own formatters: dates through dataToString,
	 * BigDecimal through the amount format with space grouping, and GregorianCalendar through
	 * fastDateFormat. A Fraction such as 7/4 gives the proper form "1 3/4". Both null and any
	 * unlisted type give null.
	 */
	public static final String toString(Object object) {
		if (object==null) return null;
		else if (object instanceof String) return (String)object;	
		else if (object instanceof Date) return dataToString((Date)object);		
		else if (object instanceof Integer) return ""+object;
		else if (object instanceof Long) return ""+object;
		else if (object instanceof BigDecimal) return kwotaToString((BigDecimal)object);
		else if (object instanceof GregorianCalendar) return gregorianCalendarToString((GregorianCalendar)object);
		else if (object instanceof Czasokres) return ((Czasokres)object).toString();
		else if (object instanceof GodzinyMinuty) return ((GodzinyMinuty)object).toString();
		else if (object instanceof RokMiesiacDzien) return ((RokMiesiacDzien)object).toString();
		else if (object instanceof NumerString) return ((NumerString)object).toString();
		else if (object instanceof Fraction) return ((Fraction)object).toProperString();
		else if (object instanceof Character) return ((Character)object).toString();
		else return null;
	}


	public final static boolean isZero(BigDecimal bd) {
		// Any value that CmpUtil.compare places at or below zero counts as zero, so negative
		// amounts also return true.
		if (CmpUtil.compare(bd,  BigDecimal.ZERO) <=0)
			return true;
		else
			return false;
	}

	/**
	 * Normalizes a typed date expression into the DTUtil output format, and gives an empty string
	 * when any part is invalid. Empty input is returned unchanged.
	 */
	public final static String stringToDateTimeString(String date, boolean zakresy, boolean czas) {
		try {
			if(StrUtil.isEmpty(date))
				return date;

			// In range mode, '+' separates list items and "--" separates range ends; each piece is
			// normalized by a non-range call to this method. The comparison operators =, <, >, <=
			// and >= are copied into the output.
			if(zakresy) {
				String a = date.trim();
				String b = "";
				String c;

				for (int i=0; i<a.length(); i++) {
					if (a.charAt(i)=='+') {
						c = CnvUtil.stringToDateTimeString(a.substring(0,i), false, czas);
						if (StrUtil.isEmpty(c))
							return "";
						b = b + c + '+';
						a = a.substring(i+1);
						// After a prefix operator is removed, i is set to -1 so that the next pass
						// examines index 0 of the shortened text.
						i=0;
					} else if (a.charAt(i)=='='|| a.charAt(i)=='<'|| a.charAt(i)=='>') {
						b = b + a.charAt(i);
						a = a.substring(1);
						i=-1;
					} else if (i+1 < a.length() && "--".equals(a.substring(i,i+2))) {
						c = CnvUtil.stringToDateTimeString(a.substring(0,i), false, czas);
						if (StrUtil.isEmpty(c)) return "";
						b = b + c + "--";
						a = a.substring(i+2);
						i=0;
					} else if (i+1 < a.length() && ("<=".equals(a.substring(i,i+2))|| ">=".equals(a.substring(i,i+2)))) {
						b = b + a.substring(i,i+2);
						a = a.substring(0,i)+a.substring(i+2);
					}

				}
				// What is left after the last separator is converted as the final piece. An empty
				// result there means the whole expression is rejected with an empty string.
				c = CnvUtil.stringToDateTimeString(a, false, czas);
				if (!StrUtil.isEmpty(c)) {
					return b+c;
				} else {
					return c;
				}
			} else {
				// A one-element array lets stringToDateTime report whether a time was present. The
				// time is printed only when the caller asked for one and the text actually held
				// it.
				boolean[] zCzasem = new boolean[1];
				Date t = CnvUtil.stringToDateTime(date, czas, zCzasem);
				return czas&&zCzasem[0] ? DTUtil.toDateWithTime(t) : DTUtil.toString(t);
			}

		} catch (Exception e) {
			// Every parsing error, including IllegalArgumentException from a bad hour or minute,
			// ends here as an empty string.
			return ""; // nieprawidłowa data
		}
	}


	/**
	 * Zamienia tekst na datę; gdy czas jest włączony, tekst może zawierać godzinę w formacie gg:mm
	 * @param date data
	 * @param czas czy liczyć czas
	 * @param zCzasem czas albo data 
	 * @return data
	 * @throws ParseException
	 */
	public final static Date stringToDateTime(String date, boolean czas, boolean[] zCzasem) throws ParseException {
		// The time is taken from around the first colon. Digits on both sides are scanned: i ends
		// just after the minute digits and j just before the hour digits.
		if (czas) {
			int pos = date.indexOf(':');
			if (pos>=0) {
				int i=pos+1;
				int j=pos-1;
				while (i<date.length() && Character.isDigit(date.charAt(i))) i++;
				while (j>=0 && Character.isDigit(date.charAt(j))) j--;
				// Nothing may follow the minutes, there must be exactly two minute digits and at
				// least one hour digit. Hours must be 0 to 23 and minutes 0 to 59; any other case
				// throws IllegalArgumentException.
				if(StrUtil.isEmpty(date.substring(i))) {
					if(i==pos+3 && j!=pos-1) {
						int min = Integer.valueOf(date.substring(pos+1, pos+3));
						if(min<0 || min>59)
							throw new IllegalArgumentException("Nieprawidłowa data");
						int godz = Integer.valueOf(date.substring(j+1, pos));
						if(godz<0 || godz>23)
							throw new IllegalArgumentException("Nieprawidłowa data");

						if (zCzasem!=null) zCzasem[0] = true;
						// The date part is the text before index j, so the character just before
						// the hour digits, for example the space in "<date> 14:30", is dropped
						// before DTUtil.toDate parses the rest.
						return DTUtil.setTime(DTUtil.toDate(date.substring(0, j)), godz, min, 0);

					} else
						throw new IllegalArgumentException("Nieprawidłowa data");
				} else
					throw new IllegalArgumentException("Nieprawidłowa data");
			} else {
				// Without a colon the whole text is a date and the flag reports that no time was
				// given. When czas is false the flag is left untouched.
				if (zCzasem!=null) zCzasem[0] = false;
				return DTUtil.toDate(date);
			}
		} else {
			return DTUtil.toDate(date);
		}
	}


	/**
	 * Oblicza procent z ułamka
	 * @param licznik
	 * @param mianownik
	 * @param prec
	 * @return wynik
	 */
	public final static BigDecimal obliczProcentZUlamka(BigDecimal licznik, BigDecimal mianownik, int prec) {
		// The ratio is rounded half-up to prec places before it is multiplied by 100, so 1/3 with
		// prec 4 gives 0.3333 and then 33.3300. A zero or null denominator, or a null numerator,
		// gives 0.
		BigDecimal wynik = new BigDecimal(0);				
		if (CmpUtil.isZeroOrNull(mianownik) != true) {				
			 if (licznik != null) {				
				 wynik = licznik.divide(mianownik,prec,RoundingMode.HALF_UP);
				 wynik = wynik.multiply(new BigDecimal(100));
			}
		}
		return wynik;
	}
	

}
