/*
 * Static string helpers used across the program: null-tolerant blank and empty tests, defaults and
 * joins, trimming and padding, Polish-aware case fixing for surnames, names, streets and places,
 * fixed code-to-label tables, territorial-code lookups against a map the caller supplies, amount
 * and leave-time formatting, increments of numbers embedded in identifiers, and charset
 * conversions. State is limited to static tables filled at class load and only read afterwards.
 * correctRomanShortCase runs upperRoman and then changeCaseSkrot, and the second pass can undo the
 * first. zwiekszNumer relies on liczbaNumeru, which moves a one-element cursor array through
 * gotoLiczba and skipLiczba.
 */
package com.talrovex.common.share.util;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.share.model.Czasokres;
import com.talrovex.util.ClipperUtil;

import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.text.CharacterIterator;
import java.text.ParseException;
import java.text.StringCharacterIterator;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Scanner;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;

public final class StrUtil {
	public static final @NonNull String EMPTY = "";
	public static final @NonNull String SPACE = " ";
	public static final @NonNull String UTF8_NAME = "UTF-8";
	/**
	 * Resolved once at class load and shared by toUtf8/fromUtf8; the Windows-1250 charset below is
	 * used the same way by toWin1250/fromWin1250.
	 */
	public static final @NonNull Charset UTF8_CHARSET = Charset.forName(UTF8_NAME);
	public static final @NonNull String WIN1250_NAME = "Windows-1250";
	public static final @NonNull Charset WIN1250_CHARSET = Charset.forName(WIN1250_NAME);

	// znacznik kolejnosci bajtow (BOM) dla UTF-8
	private static final @NonNull String UTF8_BOM = "\uFEFF";
	
	/**
	 * Maps the nine upper-case and nine lower-case Polish diacritic letters to one plain ASCII
	 * letter each. It is written only in the static block and read by usunOgonki.
	 */
	private static final HashMap<Character, String> LITERY_BEZ_OGONKOW = new HashMap<Character, String>();
	static {
		LITERY_BEZ_OGONKOW.put('Ą', "A");
		LITERY_BEZ_OGONKOW.put('Ć', "C");
		LITERY_BEZ_OGONKOW.put('Ę', "E");
		LITERY_BEZ_OGONKOW.put('Ł', "L");
		LITERY_BEZ_OGONKOW.put('Ń', "N");
		LITERY_BEZ_OGONKOW.put('Ó', "O");
		LITERY_BEZ_OGONKOW.put('Ś', "S");
		LITERY_BEZ_OGONKOW.put('Ź', "Z");
		LITERY_BEZ_OGONKOW.put('Ż', "Z");
		LITERY_BEZ_OGONKOW.put('ą', "a");
		LITERY_BEZ_OGONKOW.put('ć', "c");
		LITERY_BEZ_OGONKOW.put('ę', "e");
		LITERY_BEZ_OGONKOW.put('ł', "l");
		LITERY_BEZ_OGONKOW.put('ń', "n");
		LITERY_BEZ_OGONKOW.put('ó', "o");
		LITERY_BEZ_OGONKOW.put('ś', "s");
		LITERY_BEZ_OGONKOW.put('ź', "z");
		LITERY_BEZ_OGONKOW.put('ż', "z");
	}
	
	/**
	 * Copies source but drops every character below a space, such as tab, CR and LF. With
	 * wordLengthLimit > 0 a space is inserted once a non-whitespace run grows past the limit, so
	 * "abcd" with limit 3 gives "abc d". With lengthLimit > 0, scanning stops and "..." is
	 * appended once the counter passes the limit. A zero or negative limit turns that check off,
	 * and null input returns null.
	 */
	public static final String clean(String source, int wordLengthLimit, int lengthLimit)
	{
		if (source == null) {
			return null;
		}

		StringBuffer out = new StringBuffer();
		CharacterIterator ci = new StringCharacterIterator(source);
		int wordLength = 0;
		int textLength = 0;
		char ch = ci.first();
		while (ch != CharacterIterator.DONE) {
			// The counter counts input characters, including the control characters that are
			// dropped below, so those use up the length budget as well.
			if (lengthLimit > 0) {
				if (textLength > lengthLimit) {
					out.append("...");
					break;
				}

				textLength++;
			}

			if (wordLengthLimit > 0) {
				// Tab and newline are whitespace and reset the word count, even though they are
				// then dropped from the output. A space resets the count and is kept.
				if (Character.isWhitespace(ch)) {
					wordLength = 0;
				} else {
					wordLength++;
				}

				if (wordLength > wordLengthLimit) {
					wordLength = 0;
					out.append(" ");
				}
			}

			if (ch >= ' ') {
				out.append(ch);
			}

			ch = ci.next();
		}

		return out.toString();
	}

	/**
	 * Tests with Character.isWhitespace, whereas isEmpty uses trim, which strips every char up to
	 * U+0020. A string of NUL characters is therefore empty under isEmpty but not blank here.
	 */
	public static final boolean isBlank(String text) {
		if (text == null) {
			return true;
		}
		
		int textLength = text.length();
		if (textLength == 0) {
			return true;
		}
		
		for (int i = 0; i < textLength; i++) {
			if (!Character.isWhitespace(text.charAt(i))) {
				return false;
			}
		}
			
		return true;
	}
	
	/**
	 * The exact negation of isBlank. It returns true at the first non-whitespace char instead of
	 * scanning the rest.
	 */
	public static final boolean isNotBlank(String text) {
		if (text == null) {
			return false;
		}
		
		int textLength = text.length();
		if (textLength == 0) {
			return false;
		}
	
		for (int i = 0; i < textLength; i++) {
			if (!Character.isWhitespace(text.charAt(i))) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Null, "" and text that trims to nothing all count as empty. Most helpers below use this
	 * rule.
	 */
	public static final boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}
	
	public static final boolean isNotEmpty(String text) {
		return text != null && text.trim().length() > 0;
	}

	/**
	 * A null builder gives false. Otherwise the builder's current content is tested with the trim
	 * rule of isNotEmpty(String).
	 */
	@SuppressWarnings("null")
	public static final boolean isNotEmpty(StringBuilder text) {
		return text != null && isNotEmpty(text.toString());
	}

	/**
	 * Throws NullPointerException for null and IllegalArgumentException for text that trims to
	 * nothing. Otherwise the original untrimmed string is returned.
	 */
	public static final @NonNull String requireNotEmpty(@Nullable String text) {
		if (text == null) {
			throw new NullPointerException();
		}

		if (text.trim().length() == 0) {
			throw new IllegalArgumentException();
		}

		return text;
	}

	/**
	 * With ignorujSpacje false, only null and zero length count as empty, so " " is not empty.
	 * With it true, this behaves like isEmpty(String).
	 */
	public static final boolean isEmpty(String text, boolean ignorujSpacje) {
		return text == null ||
  				 text.length() == 0 ||
  				 (ignorujSpacje && text.trim().length() == 0);
	}
	
	public static final @NonNull String defaultString(@Nullable String text, @NonNull String defaultText) {
		return text == null ? defaultText : text;
	}
	
	public static final @NonNull String defaultString(@Nullable String text) {
		return defaultString(text, EMPTY);
	}

	/**
	 * Only null or zero length is replaced by comment. Whitespace-only text is returned unchanged,
	 * unlike the one-argument toString(String).
	 */
	public static final @NonNull String toString(@Nullable String text, @NonNull String comment) {
		return text==null || text.length() == 0? comment : text;
	}

	/**
	 * Returns the trimmed text, or "" for null or blank. equals and equalsIgnoreCase go through
	 * this, so they treat null as "" and ignore surrounding whitespace.
	 */
	public static final @NonNull String toString(String text) {
		return text == null || text.trim().length() == 0 ? EMPTY : text.trim();
	}

	public static final String toString(Object obj) {
		return obj == null ? "" : obj.toString();
	}
	
	/**
	 * Picks the Polish number form. 0 gives zero and 1 gives jeden. Numbers ending in 2, 3 or 4,
	 * except those ending in 12, 13 or 14, give dwa, and the rest give zero. For example, 22 gives
	 * dwa while 12, 25 and 101 give zero. Negative numbers have a negative remainder, so they
	 * always give zero.
	 */
	public static final String liczebnik(int liczba, String zero, String jeden, String dwa) {
		if(liczba == 0)
			return zero;
		else if(liczba == 1)
			return jeden;
		else {
			if((liczba % 10 == 2 && liczba % 100 != 12) ||
					(liczba % 10 == 3 && liczba % 100 != 13) ||
					(liczba % 10 == 4 && liczba % 100 != 14))
				return dwa;
			else
				return zero;
		}
	}
	
	/**
	 * Empty means blank under isEmpty. If left is empty, the trimmed right is returned ("" for
	 * null). If right is empty, left is returned untrimmed. The separator appears only when both
	 * sides have text, so ("a", "-", null) gives "a".
	 */
	public static final @NonNull String concat(String left, String separator, String right) {
		if(isEmpty(left))
			return toString(right);
		if(isEmpty(right))
			return left;
		
		return left + separator + right;
	}
	
	/**
	 * Blank and null elements are skipped, so no leading or doubled separators appear. A null
	 * iterable gives "".
	 */
	public static final String concat(Iterable<String> strings, String sep) {
		StringBuilder res = new StringBuilder();
		if(strings != null)
			for(String s : strings)
				if(! isEmpty(s))
					if(res.length() == 0)
						res.append(s);
					else {
						res.append(sep);
						res.append(s);
					}
		return res.toString();
	}
	
	/**
	 * Reads only the first count elements, so count must not exceed strings.length. An element met
	 * while the builder is still empty is appended as it is, even if blank. Later ones are added
	 * with sep only when not empty, so {" ", "a"} with sep "," gives " ,a".
	 */
	public static final String concat(String[] strings, int count, String sep) {
		StringBuilder res = new StringBuilder();
		for(int i = 0; i < count; i++) {
			String s = strings[i];
			if(res.length() == 0)
				res.append(s);
			else if(! isEmpty(s)) {
				res.append(sep);
				res.append(s);
			}
		}
		return res.toString();
	}
	
	public static final String trim(String string) {
		if (string == null) {
			return null;
		}
		
		return string.trim();
	}

	/**
	 * Removes only trailing ' ' characters; tabs and other whitespace stay. The loop walks back
	 * from the end. For an all-space or empty string, charAt(-1) throws and the catch returns "".
	 * When nothing was removed, the same instance is returned.
	 */
	public static final String trimRight(String string) {
		if (string == null) {
			return null;
		}
		
		int i = string.length();
		try {
			do i--; while (string.charAt(i) == ' ');
		} catch (IndexOutOfBoundsException e) {
			return "";
		}
		
		return (i == string.length()-1) ? string : string.substring(0, i+1);
	}

	/**
	 * Removes at most one copy of pattern from the end and one from the start. Both tests run
	 * against the original string, not the already-shortened result. For example, "xax" with
	 * pattern "x" becomes "xa" and then "a". When caseSensitive is false, both sides are
	 * lowercased just for the tests and the cut is made in the original casing.
	 */
	public static final String trim(String string, String pattern, boolean caseSensitive) {
		if (string == null) {
			return null;
		}
		
		String result = string;
		String tmpString;
		String tmpPattern;
		
		if (caseSensitive) {
			tmpString = string;
			tmpPattern = pattern;
		} else {
			tmpString = string.toLowerCase();
			tmpPattern = pattern.toLowerCase();	
		}

		if (tmpString.endsWith(tmpPattern)) {
			result = result.substring(0, result.length()-tmpPattern.length());
		}
		
		if (tmpString.startsWith(tmpPattern)) {
			result = result.substring(tmpPattern.length());
		}
		
		return result;
	}
	
	/**
	 * Delegates to commons-lang StringUtils.substring, which clamps out-of-range indices and
	 * counts negative ones from the end instead of throwing.
	 */
	public static final @NonNull String safeSubString(@NonNull String str, int start) {
		return StringUtils.substring(str, start);
	}
	
	public static final @NonNull String safeSubstring(@NonNull String str, int start, int end) {
		return StringUtils.substring(str, start, end);
	}
	
	/**
	 * Zwraca przyciety podstring jesli istnieje. W przeciwnym razie null
	 * 
	 * @see #safeSubString(String, int) 
	 */
	public final static String substring(String pom, int beginIndex, int endIndex) {
		// Returns null when pom is null or beginIndex is not below the length. An endIndex beyond
		// the length is clamped to the end. The piece is trimmed, so ("abc  ", 0, 255) gives
		// "abc".
		if (pom != null && beginIndex < pom.length()) {
			if (endIndex > pom.length()) {
				return pom.substring(beginIndex).trim();
			} else {
				return pom.substring(beginIndex, endIndex).trim();
			}
		}
		return null;
	}
	
	/**
	 * Null and "" both give null, because beginIndex 0 is not below length 0.
	 */
	public final static String substring255(String txt) {
		return substring(txt, 0, 255);
	}
	
	public static enum Padding {

		Left,

		Right,
	}
	
	/**
	 * Przycina tekst do podanego rozmiaru lub dopelnia go spacjami z podanej strony
	 */
	public static String pad(String tekst, int rozmiar, Padding padding) {
		// tekst must not be null. Longer text is cut to its first rozmiar characters whatever the
		// padding side. Shorter text gets spaces appended for Right and prepended otherwise,
		// including for a null padding. For example, ("ab", 4, Left) gives "  ab".
		if (tekst.length() > rozmiar)
			return tekst.substring(0,rozmiar);
		else if (tekst.length() < rozmiar) {
			int length = rozmiar-tekst.length();
			char[] buf = new char[ length ];
			for (int j=0; j < length; j++) {
				buf[j] = ' ';
			}
			if(padding == Padding.Right) {
				return tekst + new String(buf);
			}
			return new String(buf) + tekst;
		} else
			return tekst;
	}

	/**
	 * Compares element by element with null on either side allowed, so a null kod matches a null
	 * element. The array itself must not be null.
	 */
	public static final boolean contains(String[] tablica, String kod) {
		for (String el : tablica) {
			if (el == null ? kod == null : el.equals(kod))
				return true;
		}
		return false;
	}
	
    /**
     * The first letter after any char that is not a letter or digit is uppercased, and every other
     * char is lowercased. Digits count as part of a word, so "3RD o'neil" becomes "3rd O'Neil".
     */
    public static final String capitalize(String s) {
		if(s==null) {
			return null;
		}
		
        char [] o = s.toCharArray();

        boolean character = false;
        for (int i = 0; i < o.length; i++) {
			if ((Character.isLetter(o[i])) && !character) {
				o[i] = Character.toUpperCase(o[i]);
			} else {
				o[i] = Character.toLowerCase(o[i]);
			}
			character = Character.isLetterOrDigit(o[i]);
        }
		
		return String.copyValueOf(o);
	}

    /**
     * Lowercases the whole text and then uppercases only its first char, so "JAN KOWALSKI" becomes
     * "Jan kowalski".
     */
    public static final String capitalize2(String s) {
    	if (s==null) {
    		return null;
    	}
    	
    	char[] o = s.toLowerCase().toCharArray();
    	
    	//first character capitalized, other charactes lowercase
    	if (o.length>0) {
    		o[0] = Character.toUpperCase(o[0]);
    	}
    	
    	return String.copyValueOf(o);
    }
    
    /**
     * Splits on single spaces. Runs of spaces give empty tokens that rejoin as runs, while
     * trailing spaces are lost because split drops trailing empty strings. Whole tokens "Von",
     * "De" and "Van" come out lowercased.
     */
    public static final String capitalizeNazwisko(String s) {
		if(s==null) {
			return null;
		}
        
		String result = "";
		String[] ss = s.split(" ");
		
		for(int i = 0; i < ss.length; i++) {
			char [] o = ss[i].toCharArray();

			boolean character = false;
			for (int j = 0; j < o.length; j++) {
				if ((Character.isLetter(o[j])) && !character) {
					o[j] = Character.toUpperCase(o[j]);
				} else {
					o[j] = Character.toLowerCase(o[j]);
				}
				// The flag is true after every char except '-', so only a token's first letter and
				// a letter right after a hyphen are uppercased. "KOWALSKA-NOWAK" becomes
				// "Kowalska-Nowak", while "o'neil" becomes "O'neil".
				character = Character.isLetter(o[j]) || o[j] != '-'; // pierwsza litera po myślniku musi być duża
			}
			
			if(result.length() >0) {
				result += " ";
			}
			
			String oo = String.copyValueOf(o);
			if("Von".equals(oo)){
				result += "von";
			} else if("De".equals(oo)){
				result += "de";	
			} else if("Van".equals(oo)){
				result += "van";
			} else {
				result += oo;
			}
		}
		return result;
     
	}
    
    /**
     * Same splitting as capitalizeNazwisko. A letter that follows a non-letter is uppercased
     * unless it is the last char of its token, so one-letter tokens come out lowercase.
     */
    public static final String capitalizeNazwa(String s) {
		if(s==null) {
			return null;
		}
        
		String result = "";
		String[] ss = s.split(" ");
		
		for(int i = 0; i < ss.length; i++) {
			char [] o = ss[i].toCharArray();

			boolean character = false;
			for (int j = 0; j < o.length; j++) {
				if ((Character.isLetter(o[j])) && !character && j+1 < o.length) {
					o[j] = Character.toUpperCase(o[j]);
				} else {
					o[j] = Character.toLowerCase(o[j]);
				}
				character = Character.isLetter(o[j]);
			}
			
			if(result.length() >0) {
				result += " ";
			}
			
			String oo = String.copyValueOf(o);
			// Tokens equal to a listed exception, ignoring case, take its listed spelling. For
			// example, "O.O." first capitalises to "O.O." and is then replaced by "o.o.", and "ii"
			// becomes "II".
			String[] wyjatki = {"II", "im.", "nad", "nr", "o.o.", "we", "d/s", "z/s"};
			for (String str : wyjatki) {
				if (equalsIgnoreCase(str, oo)) {
					oo = str;
					break;
				}
			}
			result += oo;
		}
		return result;
     
	}
    
    /**
     * Each space-separated token is first checked against cechy, ignoring case. A whole-token
     * match is emitted as listed and nothing else applies. A token whose lowercase form starts
     * with an entry gets that entry plus a space, and processing continues with the lowercased
     * remainder after the prefix text is removed. For example, "ul.MICKIEWICZA" gives "ul. "
     * followed by "mickiewicza".
     */
    public static final String capitalizeUlica(String s){
    	if(s==null) {
			return null;
		}
    	String [] cechy = {"ul.", "pl.", "os.", "al.", "bulw.", "wyb."};
    	String [] nazwy = {"abp.", "adm.", "bł.", "bp.", "bpa", "dh.", "dr.", "dra", "gen.", "pil.", "hetm.", "hm.", "im.", "inż.",
    			"kadm.", "kard.", "kmdr.", "kpr.", "kpt.", "ks.", "lek.", "marsz.", "med.", "mjr.", "płk.", "por.", "ppłk.", "ppor.",
    			"ppr.", "prez.", "prof.", "rotm.", "sierż.", "ss.", "św.", "wachm.", "r.", "X-lecia", "U", "PP", "PRL", "PKP", "III", "II", "I"};
        boolean wyjatek = false;
        String result = "";
        String[] ss = s.split(" ");
        
        for(int i = 0; i<ss.length; i++){
        	wyjatek = false;
        	String oo = "";
        	for(int c=0; c<cechy.length; c++){
        		if(cechy[c].equalsIgnoreCase(ss[i])){
        			wyjatek = true;
        			oo = cechy[c];
        			break;
        		}else{
        			String lowerTemp = ss[i].toLowerCase();
        			if(lowerTemp.startsWith(cechy[c])){
        				oo = cechy[c];
        				oo+=" ";
        				ss[i]=lowerTemp.replace(cechy[c], "");
        				break;
        			}
        		}
        	}
        	// The nazwy list is matched case-sensitively in array order, and the first entry that
        	// equals or prefixes the token wins. "III" is listed before "II" and "I" so that the
        	// longer forms are tested first.
        	if(!wyjatek){
        		for(int c=0; c<nazwy.length; c++){
        			if(nazwy[c].equals(ss[i])){
            			wyjatek = true;
            			oo+=nazwy[c];
            			break;
            		}else{
            			if(ss[i].startsWith(nazwy[c])){
            				oo+=nazwy[c];
            				oo+=" ";
            				ss[i]=ss[i].replace(nazwy[c], "");
            				break;
            			}
            		}
        		}
        	}
        	
        	
        	// Text left after the prefixes is capitalised by the place-name rule. Continuing the
        	// example, "mickiewicza" becomes "Mickiewicza", giving "ul. Mickiewicza".
        	if(!wyjatek) {
        	
        		char [] o = ss[i].toCharArray();
        		boolean character = false;
        		for (int j = 0; j < o.length; j++) {
        			// A letter is uppercased only when it follows a non-letter, is not the last
        			// char, and is not followed by '/'. This keeps forms like "d/s" and single
        			// letters in lowercase.
        			if ((Character.isLetter(o[j])) && !character && j+1 < o.length && o[j+1]!='/') {
        				o[j] = Character.toUpperCase(o[j]);
        			} else {
        				o[j] = Character.toLowerCase(o[j]);
        			}
        			character = Character.isLetter(o[j]);
        		}
        		oo+=String.copyValueOf(o);
        	}
			if(result.length() >0) {
				result += " ";
			}
			
			result += oo;
		}
		return result;
     
	}
    
    /**
     * Same splitting and rule as the street remainder, so "WOLA K/LASU" gives "Wola k/Lasu". Whole
     * tokens from the listed set of short words (Nad, Pod, Przy and others) are then lowercased,
     * so "NAD" ends as "nad".
     */
    public static final String capitalizeMiejscowosc(String s) {
		if(s==null) {
			return null;
		}
		
		String result = "";
		String[] ss = s.split(" ");
		
		for(int i = 0; i < ss.length; i++) {
			char [] o = ss[i].toCharArray();

			boolean character = false;
			for (int j = 0; j < o.length; j++) {
				if ((Character.isLetter(o[j])) && !character && j+1 < o.length && o[j+1]!='/') {
					o[j] = Character.toUpperCase(o[j]);
				} else {
					o[j] = Character.toLowerCase(o[j]);
				}
				character = Character.isLetter(o[j]);
			}
			
			if(result.length() >0) {
				result += " ";
			}
			
			String oo = String.copyValueOf(o);
			if("Z".equals(oo)){
				result += "z";
			} else if("W".equals(oo)){
				result += "w";	
			} else if("Za".equals(oo)) {
				result += "za";
			} else if("Zza".equals(oo)) {
				result += "zza";
			} else if("Nad".equals(oo)) {
				result += "nad";
			} else if("Pod".equals(oo)) {
				result += "pod";
			} else if("Przy".equals(oo)) {
				result += "przy";
			} else if("Obok".equals(oo)) {
				result += "obok";
			} else if("Znad".equals(oo)) {
				result += "znad";
			} else{
				result += oo;
			}
		}
		return result;
     
	}
    
    // zamienia na duze litery wyrazy zlozone wylacznie ze znakow liczb rzymskich
    private static String upperRoman(String str, int rbeg, int rend) {
    		 return str.substring(0, rbeg)+str.substring(rbeg,rend+1).toUpperCase()+str.substring(rend+1);
    }
    /**
     * Scans runs of letters and digits. rbeg is set only at a run's first char and only when that
     * char is one of the listed letters. Any other char, digits included, resets it for the rest
     * of the run. The run is uppercased when it ends, and the loop goes to w == wend so that the
     * final run is also handled. For example, "jan pawel ii" becomes "jan pawel II", and "x1"
     * stays as it is.
     */
    private static String upperRoman(String str) {
		String res = str;
		int rbeg = -1;
		boolean prevAlNum = false;
		for (int w = 0, wbeg = 0, wend = res.length(); w <= wend; w++) {
			if (w < wend && Character.isLetterOrDigit(res.charAt(w))) {
				// znaki liczb rzymskich (duze i male)
				if ("CDILMVXcdilmvx".indexOf(res.charAt(w)) >= 0) {
					if ( ! prevAlNum) {
						rbeg = w;
					}
				} else {
					rbeg = -1;
				}
				prevAlNum = true;
			} else {
				if (rbeg != -1) {
					int rend = w-1;
					res = upperRoman(res, rbeg, rend);
					rbeg = -1;
				}
				prevAlNum = false;
			}
		}
		return res;
    }
    /**
     * Result of whichSkrot; changeCaseSkrot lowercases skrLower and skrYear words and uppercases
     * skrUpper words.
     */
    private enum SkrotType { skrNone, skrLower, skrUpper, skrYear }
 /**
  * Words forced to upper case wherever they stand.
  */
 private static final String[] skrotyU = new String[] {"RP", "PRL", "ZMP", "ZHP", "NMP", "AK", "LWP", "NSZZ", "PCK", "PKP", "PGR", "PLM", "PP"};
 /**
  * Words forced to lower case, except for the first letter when the word starts the string.
  */
 private static final String[] skrotyL = new String[] {"im", "w", "z", "św", "ks", "na", "nad", "pod", "o", "ps", "dra", "von", "van", "zza", "dr", "ul", "gen", "prez", "za", "al", "de", "prez", "ze", "marsz", "min"};
    /**
     * The word length is rend-rbeg+1, and only list entries of that exact length are compared, so
     * "w" never matches the start of "wola". The lower list is checked first, then the upper list,
     * then the single letter "r".
     */
    private static SkrotType whichSkrot(String str, int rbeg, int rend) {
    		int len = rend-rbeg+1;
    		int n;
    		for (n = 0; n < skrotyL.length; n++) {
    			if (skrotyL[n].length() == len) // tu powinien byc compare utf8 ignorecase
    				if (CmpUtil.compareCaseInsensitive(str.substring(rbeg), skrotyL[n], len) == 0)
    					return SkrotType.skrLower;
    		}
    		for (n = 0; n < skrotyU.length; n++) {
    			if (skrotyU[n].length() == len) // tu powinien byc compare utf8 ignorecase
    				if (CmpUtil.compareCaseInsensitive(str.substring(rbeg), skrotyU[n], len) == 0)
    					return SkrotType.skrUpper;
    		}
    		if (len == 1 && (CmpUtil.compareCaseInsensitive(str.substring(rbeg), "r", len) == 0)) { // "r" jako skrot od "rok"
    			return SkrotType.skrYear;
    		}
    		return SkrotType.skrNone;
    }
    /**
     * For skrLower and skrYear at the string start, the first char keeps its case, so "UL" at the
     * start becomes "Ul". skrUpper uppercases the whole word, and skrNone returns str unchanged.
     */
    private static String changeCaseSkrot(String str, int rbeg, int rend, SkrotType type, boolean onBegin) {
		int len = rend-rbeg+1;
		switch (type) {
		case skrLower:
		case skrYear:
			if (onBegin) { // pierwszy wyraz - pierwsza litera pozostaje bez zmian
				rbeg++;
				len--;
			}
			return str.substring(0, rbeg)+str.substring(rbeg,rbeg+len).toLowerCase()+str.substring(rbeg+len);
		case skrUpper:
			return str.substring(0, rbeg)+str.substring(rbeg,rbeg+len).toUpperCase()+str.substring(rbeg+len);
		}
		return str;
	}
    /**
     * A word here is a run that starts with a letter and contains no digit, since a digit clears
     * rbeg for the rest of the run. wbeg is never changed from 0, so onBegin holds only for a word
     * at index 0.
     */
    private static String changeCaseSkrot(String str) {
		String res = str;
		int rbeg = -1;
		boolean prevAlNum = false;
		for (int w = 0, wbeg = 0, wend = res.length(); w <= wend; w++) {
			if (w < wend && Character.isLetterOrDigit(res.charAt(w))) {
				if (Character.isLetter(res.charAt(w))) {
					if ( ! prevAlNum) {
						rbeg = w;
					}
				} else {
					rbeg = -1;
				}		
				prevAlNum = true;
			} else {
				if (rbeg != -1) {
					int rend = w-1;
					SkrotType type = whichSkrot(res, rbeg, rend);
					if (type != SkrotType.skrNone) {
					 // (r) sprawdzenie, czy jest po liczbie (to jest w zasadzie tylko do daty aktów)
						if (type == SkrotType.skrYear && !(rbeg-wbeg > 2 && (res.charAt(rbeg-1) == ' ') && Character.isDigit(res.charAt(rbeg-2))) && !(rbeg-wbeg > 1 && Character.isDigit(res.charAt(rbeg-1))))
    							type = SkrotType.skrNone;
    					if (type != SkrotType.skrNone)
    						res = changeCaseSkrot(res, rbeg, rend, type, rbeg == wbeg);
					}
					rbeg = -1;
				}	
				prevAlNum = false;
			}
		}
		return res;
    }

    /**
     * Null and blank input give "". The order of the passes matters: upperRoman turns "im" into
     * "IM", since i and m are both listed, and changeCaseSkrot then lowercases it again from
     * skrotyL.
     */
    public static String correctRomanShortCase(String str) {
    		if (isEmpty(str)) {
    			return "";
    		}
    		str = upperRoman(str);
    		str = changeCaseSkrot(str);
    		return str;
    }

	/**
	 * Prefixes every line with w spaces, including the piece after the last newline. With w = 2,
	 * "a\nb" gives "  a\n  b", and "a\n" gives "  a\n  " because the empty tail is indented too.
	 * For a String or StringBuilder, charAt past the end throws StringIndexOutOfBoundsException,
	 * and that exception ends the loop.
	 */
	public static String wciecie(CharSequence s, int w) {
		if (s == null) return null;
		StringBuilder sb = new StringBuilder(s.length()+w*10);
		String soc = StringOfChar(' ', w);
		int i = 0;
		int pStart = 0;
		try {
			for (;;) {
				char ch = s.charAt(i);
				if (ch != '\n') {
					i++;
					continue;
				}
				sb.append(soc);
				i++;
				sb.append(s.subSequence(pStart, i));
				pStart = i;
			}
		} catch (StringIndexOutOfBoundsException e) {
			sb.append(soc);
			sb.append(s.subSequence(pStart, i));
			return sb.toString();
		}
	}
	
	/**
	 * Maps a one-character issuer code to a label. The argument must not be null because equals is
	 * called on it. An unlisted code gives the fixed text at the end, not "".
	 */
	public static String wystawcaDokumentuTozsamosci(String wystawcaDokumentu) throws ParseException {
		if(wystawcaDokumentu.equals("0")) {
			return "Kierownik Wydziału Spraw Społeczno-Aministracyjnych";
		} else if(wystawcaDokumentu.equals("1")) {
			return "KWMO";
		} else if(wystawcaDokumentu.equals("2")) {
			return "KPMO";
		} else if(wystawcaDokumentu.equals("3")) {
			return "KMMO";
		} else if(wystawcaDokumentu.equals("4")) {
			return "KSMO";
		} else if(wystawcaDokumentu.equals("5")) {
			return "KDMO";
		} else if(wystawcaDokumentu.equals("6")) {
			return "Naczelnik/Prezydent (Miasta/Powiatu)";
		} else if(wystawcaDokumentu.equals("7")) {
			return "Naczelnik Gminy";
		} else if(wystawcaDokumentu.equals("8")) {
			return "Naczelnik Dzielnicy";
		} else if(wystawcaDokumentu.equals("9")) {
			return "Naczelnik Miasta i Gminy";
		} else if(wystawcaDokumentu.equals("A")) {
			return "Wojewoda";
		} else if(wystawcaDokumentu.equals("B")) {
			return "Burmistrz Miasta";
		} else if(wystawcaDokumentu.equals("C")) {
			return "Burmistrz Miasta i Gminy";
		} else if(wystawcaDokumentu.equals("D")) {
			return "Burmistrz Gminy";
		} else if(wystawcaDokumentu.equals("E")) {
			return "Burmistrz Gminy-Dzielnicy";
		} else if(wystawcaDokumentu.equals("F")) {
			return "Burmistrz Dzielnicy";
		} else if(wystawcaDokumentu.equals("G")) {
			return "Prezydent Miasta";
		} else if(wystawcaDokumentu.equals("H")) {
			return "Wójt";
		} else if(wystawcaDokumentu.equals("I")) {
			return "Wojewódzki Urząd Spraw Wewnętrznych (WUSW)";
		} else if(wystawcaDokumentu.equals("K")) {
			return "MSWiA";
		} else if(wystawcaDokumentu.equals("L")) {
			return "Burmistrz";
		} else if(wystawcaDokumentu.equals("M")) {
			return "Burmistrz Gminy i Miasta";
		} else if(wystawcaDokumentu.equals("N")) {
			return "Prezes Urzędu Do Spraw Repatriacji i Cudzoziemców";
		}
		return "Nieznany dokument tożsamości!";
	}
		/**
		 * The same table with the literal on the left, so null is accepted. Null and unlisted
		 * codes give "".
		 */
		public static String wystawcaDokumentu(String wystawcaDokumentu){   if ("0".equals(wystawcaDokumentu)) {
       return "Kierownik Wydziału Spraw Społeczno-Aministracyjnych";
   } else if ("1".equals(wystawcaDokumentu)) {
       return "KWMO";
   } else if ("2".equals(wystawcaDokumentu)) {
       return "KPMO";
   } else if ("3".equals(wystawcaDokumentu)) {
       return "KMMO";
   } else if ("4".equals(wystawcaDokumentu)) {
       return "KSMO";
   } else if ("5".equals(wystawcaDokumentu)) {
       return "KDMO";
   } else if ("6".equals(wystawcaDokumentu)) {
       return "Naczelnik/Prezydent (Miasta/Powiatu)";
   } else if ("7".equals(wystawcaDokumentu)) {
       return "Naczelnik Gminy";
   } else if ("8".equals(wystawcaDokumentu)) {
       return "Naczelnik Dzielnicy";
   } else if ("9".equals(wystawcaDokumentu)) {
       return "Naczelnik Miasta i Gminy";
   } else if ("A".equals(wystawcaDokumentu)) {
       return "Wojewoda";
   } else if ("B".equals(wystawcaDokumentu)) {
       return "Burmistrz Miasta";
   } else if ("C".equals(wystawcaDokumentu)) {
       return "Burmistrz Miasta i Gminy";
   } else if ("D".equals(wystawcaDokumentu)) {
       return "Burmistrz Gminy";
   } else if ("E".equals(wystawcaDokumentu)) {
       return "Burmistrz Gminy-Dzielnicy";
   } else if ("F".equals(wystawcaDokumentu)) {
       return "Burmistrz Dzielnicy";
   } else if ("G".equals(wystawcaDokumentu)) {
       return "Prezydent Miasta";
   } else if ("H".equals(wystawcaDokumentu)) {
       return "Wójt";
   } else if ("I".equals(wystawcaDokumentu)) {
       return "Wojewódzki Urząd Spraw Wewnętrznych (WUSW)";
   } else if ("K".equals(wystawcaDokumentu)) {
       return "MSWiA";
   } else if ("L".equals(wystawcaDokumentu)) {
       return "Burmistrz";
   } else if ("M".equals(wystawcaDokumentu)) {
       return "Burmistrz Gminy i Miasta";
   } else if ("N".equals(wystawcaDokumentu)) {
       return "Prezes Urzędu Do Spraw Repatriacji i Cudzoziemców";
   } else {
       return "";
   }
   }
	
	/**
	 * Joins the issuer label and the commune name found in the map. Either part may be "", since
	 * toString turns a null gmina into "", and the final trim removes the spare space.
	 */
	public static String wystawca(String wystawcaDokumentu, String wystawcaKodTeryt, Map<String, String> kodyTerytorialne){
	 String wystawcaNazwa = wystawcaDokumentu(wystawcaDokumentu);
	 String wystawcaGmina = toString(gmina(wystawcaKodTeryt, kodyTerytorialne));
	 return (wystawcaNazwa + " " + wystawcaGmina).trim();
  	}

	/**
	 * Only "1" and "2" are recognised; every other code, including null, gives "".
	 */
	public static String eludPlecNazwa(String kodPlec) {
		if (kodPlec == null)
			return "";
		else if ("1".equals(kodPlec))
			return "Męska";
		else if ("2".equals(kodPlec))
			return "Żeńska";
		return "";
	}
	
	/**
	 * Matches the lowercased name exactly, with no trimming, so " Męska" gives "".
	 */
	public static String eludPlecKod(String nazwaPlec) {
		if (nazwaPlec == null)
			return "";
		else if ("męska".equals(nazwaPlec.toLowerCase()))
			return "1";
		else if ("żeńska".equals(nazwaPlec.toLowerCase()))
			return "2";
		return "";
	}
	
	/**
	 * Codes "1" to "8" cover male and female forms in turn; anything else gives "".
	 */
	public static String eludStanCywilnyNazwa(String kodStanCywilny) {
		if (kodStanCywilny == null)
			return "";
		else if ("1".equals(kodStanCywilny))
			return "Kawaler";
		else if ("2".equals(kodStanCywilny))
			return "Panna";
		else if ("3".equals(kodStanCywilny))
			return "Żonaty";
		else if ("4".equals(kodStanCywilny))
			return "Mężatka";
		else if ("5".equals(kodStanCywilny))
			return "Rozwiedziony";
		else if ("6".equals(kodStanCywilny))
			return "Rozwiedziona";
		else if ("7".equals(kodStanCywilny))
			return "Wdowiec";
		else if ("8".equals(kodStanCywilny))
			return "Wdowa";
		return "";
	}
	
	/**
	 * Reverse of eludStanCywilnyNazwa: the name is lowercased and compared exactly, and unknown or
	 * null names give "".
	 */
	public static String eludStanCywilnyKod(String nazwaStanCywilny) {
		if (nazwaStanCywilny == null)
			return "";
		else if ("kawaler".equals(nazwaStanCywilny.toLowerCase()))
			return "1";
		else if ("panna".equals(nazwaStanCywilny.toLowerCase()))
			return "2";
		else if ("żonaty".equals(nazwaStanCywilny.toLowerCase()))
			return "3";
		else if ("mężatka".equals(nazwaStanCywilny.toLowerCase()))
			return "4";
		else if ("rozwiedziony".equals(nazwaStanCywilny.toLowerCase()))
			return "5";
		else if ("rozwiedziona".equals(nazwaStanCywilny.toLowerCase()))
			return "6";
		else if ("wdowiec".equals(nazwaStanCywilny.toLowerCase()))
			return "7";
		else if ("wdowa".equals(nazwaStanCywilny.toLowerCase()))
			return "8";
		return "";
	}
	
	/**
	 * Removes trailing chars that appear in znaki, walking back until a char outside the set is
	 * found. ("abc;;", {';'}) gives "abc", text made only of set chars gives "", and null gives
	 * null.
	 */
	public final static String chop(String tmp, char[] znaki)
    {	if(tmp == null) return null;
    	int i = tmp.length()-1;
    	while( i >= 0 )
	    {	
    		int j = 0;
    		
    		while( j < znaki.length )
    		{	if(tmp.charAt(i) == znaki[j]) break; j++;	}
    		
    		if( j >= znaki.length )
    			break;
    					i--;
    	}
    	return tmp.substring(0, i+1);
    }
	
	/**
	 * Exact strings "1" to "14" become upper-case Polish ordinal words. Other values, including "
	 * 1", are returned unchanged, and blank or null input gives null.
	 */
	public static String liczba(String liczba) {
		if (isEmpty(liczba)) {
			return null;
		} else if("1".equals(liczba)) {
			return "PIERWSZY";
		} else if("2".equals(liczba)) {
			return "DRUGI";
		} else if("3".equals(liczba)) {
			return "TRZECI";
		} else if("4".equals(liczba)) {
			return "CZWARTY";
		} else if("5".equals(liczba)) {
			return "PIĄTY";
		} else if("6".equals(liczba)) {
			return "SZÓSTY";
		} else if("7".equals(liczba)) {
			return "SIÓDMY";
		} else if("8".equals(liczba)) {
			return "ÓSMY";
		} else if("9".equals(liczba)) {
			return "DZIEWIĄTY";
		} else if("10".equals(liczba)) {
			return "DZIESIĄTY";
		} else if("11".equals(liczba)) {
			return "JEDENASTY";
		} else if("12".equals(liczba)) {
			return "DWUNASTY";
		} else if("13".equals(liczba)) {
			return "TRZYNASTY";
		} else if("14".equals(liczba)) {
			return "CZTERNASTY";
		} else {
			return liczba;
		}
	}
	/**
	 * Maps the first two chars to the fixed voivodeship names for the even codes 02 to 32. Any
	 * other prefix gives null, and a non-blank code shorter than two chars throws.
	 */
	public static String wojew(String kodTerytorialny) {
		if (isEmpty(kodTerytorialny)) {
			return null;
		}
		String woj = kodTerytorialny.substring(0,2);
		if("02".equals(woj)) {
			return "DOLNOŚLĄSKIE";
		} else if ("04".equals(woj)) {
			return "KUJAWSKO-POMORSKIE";
		} else if ("06".equals(woj)) {
			return "LUBELSKIE";
		} else if ("08".equals(woj)) {
			return "LUBUSKIE";
		} else if ("10".equals(woj)) {
			return "ŁÓDZKIE";
		} else if ("12".equals(woj)) {
			return "MAŁOPOLSKIE";
		} else if ("14".equals(woj)) {
			return "MAZOWIECKIE";
		} else if ("16".equals(woj)) {
			return "OPOLSKIE";
		} else if ("18".equals(woj)) {
			return "PODKARPACKIE";
		} else if ("20".equals(woj)) {
			return "PODLASKIE";
		} else if ("22".equals(woj)) {
			return "POMORSKIE";
		} else if ("24".equals(woj)) {
			return "ŚLĄSKIE";
		} else if ("26".equals(woj)) {
			return "ŚWIĘTOKRZYSKIE";
		} else if ("28".equals(woj)) {
			return "WARMIŃSKO-MAZURSKIE";
		} else if ("30".equals(woj)) {
			return "WIELKOPOLSKIE";
		} else if ("32".equals(woj)) {
			return "ZACHODNIOPOMORSKIE";
		}
		return null;
	}

	/**
	 * Only 7-char codes are looked up, as the key itself. "N/" in the stored name is expanded to
	 * "NAD ".
	 */
	public static String gmina(String kodTerytorialny, Map<String, String> kodyTerytorialne) {
		if (kodyTerytorialne == null || kodTerytorialny == null || kodTerytorialny.length() != 7) {
			return null;
		}
		String nazwa = kodyTerytorialne.get(kodTerytorialny);
		if(nazwa!=null){
			return nazwa.replace("N/", "NAD ").trim();
		} else {
			return nazwa;
	}
	}
	/**
	 * The key is the first four chars plus "000", so "1465011" looks up "1465000". The longer
	 * prefixes are removed before the bare "POW." so that no "M.ST." or "M." fragment is left
	 * behind.
	 */
	public static String powiat(String kodTerytorialny, Map<String, String> kodyTerytorialne) {
		if (kodyTerytorialne == null || kodTerytorialny == null || kodTerytorialny.length() != 7) {
			return null;
		}
		String nazwa = kodyTerytorialne.get(kodTerytorialny.substring(0,4)+"000");
		if(nazwa!=null){
			return nazwa.replace("POW. M.ST.", "").replace("POW. M.", "").replace("POW.", "").trim();
		} else {
			return nazwa;
		}
	}

	/**
	 * The key is the first two chars plus "00000", so "1465011" looks up "1400000". "WOJ." is then
	 * removed from the name.
	 */
	public static String wojewodztwo(String kodTerytorialny, Map<String, String> kodyTerytorialne) {
		if (kodyTerytorialne == null || kodTerytorialny == null || kodTerytorialny.length() != 7) {
			return null;
		}
		String nazwa = kodyTerytorialne.get(kodTerytorialny.substring(0,2)+"00000");
		if(nazwa!=null){
			return nazwa.replace("WOJ.", "").trim();
		} else {
			return nazwa;
		}
	}
	
	/**
	 * Zwraca słownik: nazwy terytorialne -> kody terytorialne
	 * (z pominięciem kodów, których siódmy znak to "0")
	 */
	public static Map<String, String> nazwyTerytorialne(Map<String, String> kodyTerytorialne)
	{	HashMap<String, String> nazwy = new HashMap<String, String>();
		if(kodyTerytorialne != null) {
			for(Map.Entry<String, String> kod : kodyTerytorialne.entrySet()) {
				if(!isEmpty(kod.getValue()) && !"0".equals(kod.getKey().substring(6, 7)))
					nazwy.put(kod.getValue().toUpperCase().trim(), kod.getKey());
			}
		}
		return nazwy;
	}
	/**
	 * Only a start date gives "X", only an end date gives "-Y", and neither gives "".
	 */
	public static String daty(Date dataOd, Date dataDo) {
	
		return (dataOd != null ? DTUtil.toString(dataOd) : "") +
		(dataDo != null ? "-" + DTUtil.toString(dataDo) : "");
		
	}
	/**
	 * Null and any value numerically equal to zero, whatever its scale, give "". Every ",00" in
	 * the CnvUtil text is removed.
	 */
	public static String kwotaInt(BigDecimal kwota){
		
		if (kwota == null) {
			return "";
		} else if(kwota.compareTo(BigDecimal.ZERO) == 0) {
			return "";
		} else{
			return CnvUtil.kwotaToString(kwota).replace(",00", "");
		}
		
	}
	/**
	 * Like kwotaInt but keeps the formatted text unchanged.
	 */
	public static String kwota(BigDecimal kwota){
		
		if (kwota == null) {
			return "";
		} else if(kwota.compareTo(BigDecimal.ZERO) == 0) {
			return "";
		} else{
			return CnvUtil.kwotaToString(kwota);
		}
		
	}
	/**
	 * Null or non-positive procent gives "". When procentowy is true, a non-null kwota shows
	 * procent times kwota formatted as an amount, followed by the formatted percent. Without
	 * kwota, only the percent is shown. Otherwise procent itself is formatted as an amount.
	 */
	public static String procent(BigDecimal procent, BigDecimal kwota, Boolean procentowy){
		
		if (procent == null) {
			return "";
		} else if(procent.doubleValue() <= 0.0) {
			return "";
		}else if(procentowy!=null && procentowy){
			if(kwota!=null){
				return CnvUtil.kwotaToString(procent.multiply(kwota))+" "+ CnvUtil.procentToString(procent);
			} else { 
				return CnvUtil.procentToString(procent);
			}
		} else{
			return CnvUtil.kwotaToString(procent);
		}
    }
	
	/**
	 * Zwraca ilosc dni (godzina liczona jako 1/8 dnia)
	 * @return czas w dniach
	 */
	public static double dniGodziny(Czasokres czas) {
		double dniGodziny = 0.0;
		if(czas != null) {
			if(czas.getDni() != null)
				dniGodziny += czas.getDni();
			
			if(czas.getGodziny() != null)
				dniGodziny += 1.0 / 8.0 * czas.getGodziny();
		}
	
		return dniGodziny;
	}
	
	/**
	 * The whole days are followed by the truncated remaining eighths. 2.5 gives "2 4/8", 2.37
	 * gives "2 2/8" because 8 x 0.37 = 2.96 is cut to 2, and 3.0 gives "3" followed by four
	 * spaces. Exactly 0.0 gives "".
	 */
	public static String urlop(double dniGodziny) {
		if(dniGodziny == 0.0)
			return "";
		
		int dni = (int) dniGodziny;
		int godziny = (int) (8.0 * (dniGodziny - dni));
		
		return "" + dni + (godziny > 0 ? " " + godziny + "/8" : "    ");
	}
	
	public static String urlop(Czasokres czas) {
		return urlop(dniGodziny(czas));
	}
	
	/**
	 * Blank elements are skipped, and each separator is followed by a space. {"a", null, "b"} with
	 * "," gives "a, b". The array must not be null.
	 */
	public static String toString(String[] strings, String separator) {
		StringBuilder string = new StringBuilder();
		
		for(int i = 0; i< strings.length; i++) {
			String s = strings[i];
			if(!StrUtil.isEmpty(s)) {
				if(string.length() > 0) {
					string.append(separator);
					string.append(' ');
				}
		 		string.append(s);
			}
		}
		
		return string.toString();
		
	}
	
	public static String toString(String[] strings) {
		return toString(strings,",");
	}
	
	/**
	 * Builds a string of cnt copies of c; cnt must not be negative.
	 */
	public static String StringOfChar(char c, int cnt) {
		char[] res = new char[cnt];
		Arrays.fill(res, c);
		return String.copyValueOf(res);
	}
	
	/**
	 * Null and non-positive values give "". Otherwise every ",00" in the CnvUtil text is removed.
	 */
	public static String etat(BigDecimal etat) {
		if(etat == null) {
			return "";
		} else if(etat.doubleValue() <= 0.0) {
			return "";
		} else {
			return CnvUtil.kwotaToString(etat).replace(",00", "");
		}
		
	}
	
	/**
	 * Parses "numerator/denominator" with ClipperUtil.VAL. "1/2" gives 0.5 through
	 * MathUtil.divideToZero with a scale argument of 6. A non-positive denominator or a missing
	 * slash gives the numerator alone, and blank input gives ZERO.
	 */
	public static BigDecimal etat(String wymiarCzasuPracy) {
		if(isEmpty(wymiarCzasuPracy))
			return BigDecimal.ZERO;
		String[] wymiar = wymiarCzasuPracy.split("/");
		BigDecimal licznik = BigDecimal.valueOf(ClipperUtil.VAL(wymiar[0]));
		if(wymiar.length > 1) {
			BigDecimal mianownik = BigDecimal.valueOf(ClipperUtil.VAL(wymiar[1]));
			if(MathUtil.isPositive(mianownik))
				return MathUtil.divideToZero(licznik, mianownik, 6);
			else
				return licznik;
		} else {
			return licznik;
		}
	}
	
	/**
	 * Divides as doubles and wraps the result with new BigDecimal(double), which keeps the full
	 * binary expansion. For example, "1/3" yields a long decimal and not 0.333333. Null gives 0,
	 * and a non-positive denominator counts as 1.
	 */
	public static BigDecimal etaty(String wymiarCzasuPracy) {
		double licznik = 0, mianownik = 1;
		if(wymiarCzasuPracy != null) {
			String[] wymiar = wymiarCzasuPracy.split("/");
			licznik = ClipperUtil.VAL(wymiar[0]);
			if(wymiar.length > 1)
				mianownik = ClipperUtil.VAL(wymiar[1]);
		}
		return new BigDecimal(licznik / (mianownik > 0 ? mianownik : 1));
	}

	/**
	 * Keeps newlines and plain spaces and turns every other char into a no-break space U+00A0. The
	 * length and line layout stay the same while the visible text is blanked.
	 */
	public static String stringToEmptyString(String tekstWzmianki) {
		if (tekstWzmianki == null)
			return null;
		StringBuilder result = new StringBuilder();
		char[] c = tekstWzmianki.toCharArray();
		for (int i = 0; i < c.length; i++) {
			switch (c[i]) {
			case '\n': result.append('\n'); break;
			case ' ': result.append(c[i]); break;
			default: result.append('\u00A0');
			}
		}
		return result.toString();
	}
	/**
	 * W przypadku podanej wartosci "0" zwraca empty String.
	 * Dla pozostalych zwraca podana wartosc.
	 */
	public static String checkZero(String numer){
		if(isEmpty(numer)){
			return numer;
		} else {
			if(numer.trim().equals("0")){
				return "";
			} else {
				return numer;
			}
		}
	}
	
	////////////////////////////////////////////////
	// metody specyficzne dla numerów zewnętrznych
	////////////////////////////////////////////////
	/**
	 * Funkcja lokalizuje liczbę w numerze, a następnie zwiększa jej wartość o 1.
	 */
	public static final String zwiekszNumer(String numer, boolean odKonca, String poZnakach, int indCzlonu)
	{	int[] posLiczba = new int[1];
		int[] lenLiczba = new int[1];
		posLiczba[0] = 0;
		lenLiczba[0] = 0;
		long iLiczba = 0;
		
		// posLiczba and lenLiczba are one-element arrays that liczbaNumeru fills as outputs.
		iLiczba = liczbaNumeru(numer, odKonca, poZnakach, indCzlonu, posLiczba, lenLiczba);
		
		// Jeśli po zlokalizowaniu liczby okaże się, że jej długość wynosi 0 (znaków) 
		// oznacza to, że numer podany nie zawierało liczby i trzeba ją sztucznie dodać
		if(lenLiczba[0]!= 0)
		{	iLiczba++; // zwiększ
			String liczba = String.valueOf(iLiczba);
		
			if(liczba.length() < lenLiczba[0])
				liczba = poprzedzZnakami(liczba, lenLiczba[0], '0');
			
			return numer.substring(0, posLiczba[0]) + liczba +
				numer.substring(posLiczba[0]+lenLiczba[0]);
		}
		else // zwiększ z dołączeniem liczby
			return numer.substring(0, posLiczba[0]) + "1" + numer.substring(posLiczba[0]);
	}
	public static final String zwiekszNumer(String numer) {
		return zwiekszNumer(numer, true, null, 0);
	}

	/**
	 * Zwraca wartość liczby o indeksie indCzlonu w szeregu liczb numeru
	 * 
	 * Uwaga: parametry pos i len (wyjsciowe) mają jednoelementowe tablice - emulacja
	 * referencji liczb ( int&)
	 * 
	 * @param pos int[1] pozycja szukanej liczby w numerze (wyjsciowa)
	 * @param len int[1] rozmiar szukanej liczby w znakach (wyjsciowa)
	 */
	public static final long liczbaNumeru(String numer, boolean odKonca, String poZnakach, int indCzlonu, int[] pos, int[] len)
	{	long iLiczba = 0;
		int cBeg = 0;
		int  cEnd = cBeg + numer.length()-1;
		int[] c = new int[1];
		c[0] = odKonca ? cEnd : cBeg;
		
		// From the end, the scan starts just left of the last occurrence of poZnakach. From the
		// start, it starts right after the first occurrence. When the marker is absent, the start
		// position stays at the string's end or beginning.
		if (isNotBlank(poZnakach))
			if(odKonca)
			{	int poSize = poZnakach.length();
				int c2 = cEnd - poSize+1;
			
				while(c2 >= cBeg)
				{	if (poZnakach.equals(numer.substring(c2, c2+poSize)))
					{	c[0] = c2 - 1;
						break;
					}
					c2--;
				}
			}
			else
			{	int c2;
				if((c2 = numer.indexOf(poZnakach, c[0])) >= 0)
					c[0] = c2 + poZnakach.length();
		}
	
		//////////////////////////////////////////////////////////////////////////////
		// Szukaj liczby
		//	- znajdz pierwszy znak będący cyfrą
		//  - jeśli się udało, poszukaj ostatniej cyfry
		//////////////////////////////////////////////////////////////////////////////
		int cBound = odKonca ? cBeg : cEnd;
		int c1 = 0, c2 = -1;
		int iCzlonu = 0; // indeks obsługiwanego przez pętlę członu liczby
	
		while(gotoLiczba(numer, c, cBound, !odKonca))
		{	c1 = c[0]; // przytrafił się znak będący liczbą na pozycji 'c'
			skipLiczba(numer, c, cBound, !odKonca);
	
			if(iCzlonu==indCzlonu)
			{	c2 = c[0]; // zakresie pozycji liczby
				// After skipLiczba the cursor is one step past the number in the scan direction,
				// so it is stepped back onto the number's last digit.
				c2 += (odKonca ? 1 : -1); // stało się to skutkiem skip...Liczba(), więc cofnij
				break;
			}
			iCzlonu++;
		}
	
		if(c2 >= 0)	// udało się zlokalizować liczbę/podliczbę
		{	if(odKonca) {
				// A backward scan finds the right end first, so the two ends are swapped to give
				// substring bounds in ascending order.
				int cc = c2; c2 = c1; 	c1 = cc; }
					
			String liczba = numer.substring(c1, c2+1);
			
			int lenLiczba = liczba.length();
			
			// A long holds every 18-digit value but not every 19-digit one, so only the first 18
			// digits are parsed. len still reports the full width.
			if (liczba.length() > 18)
				liczba = liczba.substring(0, 18);

			iLiczba = Long.parseLong(liczba);
			
			int posLiczba = c1;
			
			if(pos!=null) pos[0] = posLiczba; // wyjściowo
			if(len!=null) len[0] = lenLiczba; // wyjściowo
			
			return iLiczba;
		}
		else
		{	int posLiczba = c[0] < 0 ? 0 : c[0];
			if(pos!=null) pos[0] = posLiczba; // wyjściowo
			if(len!=null) len[0] = 0;
			
			return 0;
		}
	}
	
	/**
	 * Przejdz do pozycji znaku będącego cyfrą.
	 * 
	 * Argument c przez referencje stanowi wejscie (pozycja startowa) oraz wyjscie (znaleziona pozycja).
	 * Argument cBound to ostatnia sprawdzana pozycja. Ujemne c[0] lub cBound przerywa wyszukiwanie.
	 * Argument toRight == true oznacza przechodz w kierunku wiekszych pozycji
	 * Argument toRight = false oznacza przechodz w kierunku mniejszych pozycji
	 * 
	 * @return <b> true</b> gdy udało sie przejsc do cyfry
	 */
	private static final boolean gotoLiczba(String numer, int[] c, int cBound, boolean toRight)
	{	if(c[0] < 0 || cBound < 0)
			return false;
					
		// On failure the cursor is left at cBound+dir, one step outside the range. liczbaNumeru
		// uses that value as the insertion position.
		int dir = toRight ? +1 : -1;

		while(c[0]!= cBound+dir)
		{	if(Character.isDigit(numer.charAt(c[0])))
				return true;
			c[0]+=dir;
		}
		
		return false;
	}
	
	/**
	 * Przejdź poza ciąg cyfr.
	 * 
	 * Argument c przez referencje stanowi wejście (pozycja startowa) oraz wyjście (pozycja pierwszego znaku
	 * niebędącego cyfrą lub pozycja tuż za cBound).
	 * Argument cBound to ostatnia sprawdzana pozycja. Ujemne c[0] lub cBound przerywa przechodzenie.
	 * Argument toRight == true oznacza przechodz w kierunku wiekszych pozycji
	 * Argument toright = false oznacza przechodz w kierunku mniejszych pozycji
	 */
	private static final void skipLiczba(String numer, int[] c, int cBound, boolean toRight)
	{	if(c[0] < 0 || cBound < 0)
			return;
		
		// Stops on the first non-digit, or at cBound+dir when digits run to the bound.
		int dir = toRight ? +1 : -1;

		while(c[0]!=cBound+dir)
		{	if(!Character.isDigit(numer.charAt(c[0])))
				return;
			c[0]+=dir;
		}
	}

	/**
	 * Zwraca ciąg znaków dopełniony z lewej znakami 'zn' do długości max
	 * i przycięty do max.
	 */
	public static final String poprzedzZnakami(String txt, int max, char zn)
	{	if (txt.length() < max) txt = StringOfChar(zn,max-txt.length()) + txt; return txt.substring(0,max);
	}
	
	
	/**
	 * The type checks run in order. Integer uses plain decimal text, while Long and other numbers
	 * fall through to toString. A dictionary entry is shown as its name followed by its key in
	 * brackets.
	 */
	public static final String toStr(Object object) {
		if (object == null)
			return "";
		if (object instanceof String)
			return (String)object;
		else if (object instanceof Date)
			return CnvUtil.dataToString((Date)object);
		else if (object instanceof Integer)
			return ""+object;
		else if (object instanceof BigDecimal)
			return CnvUtil.kwotaToString((BigDecimal)object);
		else if (object instanceof ISlownikEntry) {
			ISlownikEntry o = (ISlownikEntry)object;
			return o.getNazwa() + " ["+o.getKlucz()+"]";
		}
		else
			return object.toString();
	}
	/**
	 * Compares trimmed forms with null taken as "", so equals(null, " ") and equals(" a ", "a")
	 * are both true.
	 */
	public final static boolean equals(String s1, String s2) {
		return toString(s1).equals(toString(s2));
	}
	public final static boolean equalsIgnoreCase(String s1, String s2) {
		return toString(s1).equalsIgnoreCase(toString(s2));
	}
	
	public static String toString(InputStream is, String encoding) {
		// The delimiter \A matches only at the start of input, so the next token is the whole
		// stream. An empty stream gives "".
		Scanner scanner = new Scanner(is, encoding).useDelimiter("\\A");
		if (scanner.hasNext()) 
			return scanner.next();
		return "";
	}
	
	public static String toString(InputStream is) {
		return toString(is, UTF8_NAME);
	}
	/**
	 * Removes a single leading BOM char. Java's UTF-8 decoder keeps the BOM, so text read through
	 * toString(InputStream) can start with one.
	 */
	public static String removeUTF8BOM(String s) {
	    if (s != null && s.startsWith(UTF8_BOM))
	        s = s.substring(1);
	    return s;
	}
	
	/**
	 * Each mapped letter is replaced by one ASCII letter and every other char is copied as it is,
	 * so the output has the same length as the input. Null gives null.
	 */
	public static String usunOgonki(String tekst) {
		if (tekst == null) {
			return null;
		}
		StringBuilder result = new StringBuilder(tekst.length());
		for (char c1 : tekst.toCharArray()) {
			String c2 = LITERY_BEZ_OGONKOW.get(c1);
			if (c2 == null) {
				result.append(c1);
			} else {
				result.append(c2);
			}
		}
		return result.toString();
	}

	/**
	 * Non-ASCII letters and digits become '_' after diacritics are removed, so the first char is
	 * then an ASCII letter, a digit or '_'. Only a leading digit needs the extra '_', as in "1
	 * rok" giving "_1_rok". Null and "" give "_".
	 */
	public static String getValidName(String tekst) {
		if (tekst == null || tekst.length() == 0) {
			return "_";
		}

		String name = usunOgonki(tekst).replaceAll("[^a-zA-Z0-9]", "_");

		char c0 = name.charAt(0);
		
		boolean isValidStart = ('a' <= c0 && c0 <= 'z') ||
			('A' <= c0 && c0 <= 'Z') ||
			(c0 == '_');

		if (!isValidStart) {
			name = "_" + name;
		}

		return name;
	}
	
	/**
	 * Zwraca kod pocztowy z pierwszych szesciu znakow podanego tekstu
	 * @param fileRxdbfGetUzytkownikMiejscowoscZKodem tekst zaczynajacy sie od kodu pocztowego (z ewentualnym "-")
	 * @return kod pocztowy lub pusty string
	 */
	public static String getKodPocztowyFromRadix(String fileRxdbfGetUzytkownikMiejscowoscZKodem) {
		String kod = "";
		if (!isEmpty(fileRxdbfGetUzytkownikMiejscowoscZKodem)) {
			kod = fileRxdbfGetUzytkownikMiejscowoscZKodem.substring(0, 6);
			String kodTemp = "";
			kodTemp = kod.replace("-", "");
			for (int i = 0; i < kodTemp.length(); i++) {
				if (!Character.isDigit(kodTemp.charAt(i))) {
					return "";
				}
			}
		}
		return kod;
	}
	
	public static String formatNumerRachunkuBankowego(String nrb) {
		final int dlugoscNRB = 26;
		// Only 26-char input is formatted. Other lengths, including numbers that already contain
		// spaces, are returned as they are.
		if (isBlank(nrb) || nrb.length() != dlugoscNRB) {
			return nrb;
		}

		StringBuilder sb = new StringBuilder();

		int nastepnyInsert = 0;
		{
			nastepnyInsert += 2; // separator bedzie po pierwszych dwoch cyfrach
		}

		// A space goes before index 2 and then before every fourth char, giving two digits
		// followed by six groups of four.
		for (int i = 0; i < dlugoscNRB; i++) {
			if (i == nastepnyInsert) {
				sb.append(" ");
				nastepnyInsert += 4; // separator co cztery cyfry
			}
			sb.append(nrb.charAt(i));
		}

		return sb.toString();
	}
	

	/**
	 * Only the low double quote „ is replaced, by the ASCII '"'. Null gives null.
	 */
	public static String usunZnakiNieLatin2(String nazwa) {
		if (nazwa == null) {
			return null;
		}
		
		nazwa = nazwa.replace('„', '"');
		
		return nazwa;
	}
	
	/**
	 * kompilacja > 0 appends it after a dot, so ("1.2", 5) gives "1.2.5". A blank version with a
	 * build gives just "5", since concat returns right when left is empty. Otherwise the trimmed
	 * version is returned.
	 */
	public static String wersja(String wersja, int kompilacja) {
		if (kompilacja <= 0) {
			return toString(wersja);
		} else {
			return concat(wersja, ".", String.valueOf(kompilacja));
		}
	}
	
	/**
	 * Trims, then right-pads with '0' to 14 chars, so "123456789" gives "12345678900000" and null
	 * gives fourteen zeros. Longer values are not cut.
	 */
	public static String getRegon(String regon) {
		return StringUtils.rightPad(toString(regon), 14, '0');
	}

	public static boolean equalsRegon(String regon1, String regon2) {
		// When CmpUtil.compareNulls returns -2, the padded forms are compared ignoring case. Any
		// other result is used directly, and only 0 counts as equal.
		int cmp = CmpUtil.compareNulls(regon1, regon2);
		
		if (cmp==-2) {
			cmp = CmpUtil.compareCaseInsensitive(getRegon(regon1), getRegon(regon2));
		}
		
		return cmp==0;
	}
	
	public static String toUtf8(byte[] dane) {
		return new String(dane, UTF8_CHARSET);
	}

	public static byte[] fromUtf8(String napis) {
		return napis.getBytes(UTF8_CHARSET);
	}
	
	public static String toWin1250(byte[] dane) {
		return new String(dane, WIN1250_CHARSET);
	}

	/**
	 * String.getBytes replaces chars that Windows-1250 cannot encode with the encoder's
	 * replacement byte instead of throwing.
	 */
	public static byte[] fromWin1250(String napis) {
		return napis.getBytes(WIN1250_CHARSET);
	}
	
	/**
	 * Null and blank input give "". Otherwise every char that is not a digit is removed.
	 */
	public static String replaceAllNonDigits(String strToReplace){
		if (StringUtils.isNotBlank(strToReplace)) {
			return strToReplace.replaceAll("[^\\d]", "");
		}
		
		return "";
	}
	
	/**
	 * Zwraca prawdę jeśli pierwszy znak łańcucha znaków równy jest podanemu znakowi
	 * @param str łańcuch znaków, z którego ma być wyciągnięty pierwszy znak
	 * @param chr zadany znak
	 * @return prawda, jeśli znaki są równe
	 */
	public static boolean equalsChar(String str, Character chr) {
		// Blank text is taken as null, so ("  ", null) is true. Otherwise the untrimmed first char
		// is compared, so " a" matches ' ' and not 'a'.
		return Objects.equals(isEmpty(str) ? null : str.charAt(0), chr);
	}
	
	public static int compareTo(Character c1, Character c2) {
		// Nulls sort before any char, and two nulls compare as equal.
		return Comparator.nullsFirst(Character::compareTo).compare(c1, c2);
	}

	/**
	 * Characters that have a special meaning in a regular expression.
	 */
	private static final Pattern SPECIAL_REGEX_CHARS = Pattern.compile("[{}()\\[\\].+*?^$\\\\|]");

	/**
	 * Zwraca łańcuch znaków z escape'owanymi specjalnymi znakami regexowymi.
	 * @param str Łańcuch znaków.
	 */
	public static String escapeSpecialRegexChars(String str) {
		// The replacement puts a backslash before each matched char, so "a.b" becomes "a\.b".
		return SPECIAL_REGEX_CHARS.matcher(str).replaceAll("\\\\$0");
	}
	
	
	/**
	 * Blank text becomes null. Non-blank text is returned untrimmed.
	 */
	public static @Nullable String toNullIfEmpty(@Nullable String text) {
		return isEmpty(text) ? null : text;
	}

	/**
	 * Blank text and null give the NUL char. Otherwise the untrimmed first char is returned.
	 */
	public static Character toChar(String string) {
		return isEmpty(string) ? '\000' : string.charAt(0);
	}
}
