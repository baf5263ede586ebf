/*
 * Turns text typed into Vaadin 7 fields into typed values and rejects bad input with Polish
 * messages. Each validator implements tryGetValue, which returns the parsed value, returns null
 * for input that StrUtil.isEmpty treats as empty in most validators, and throws
 * InvalidValueException otherwise; the base class builds validate, isValid and getValue on top of
 * it. Shared validators are static constants without fields, while the nested classes take their
 * limits or collaborators through constructors. Several validators delegate to others: the
 * non-negative and positive ones call INTEGER or BIG_DECIMAL, the URL validator calls
 * HOST_PLUS_PORT, which calls HOST, and RegonJednostkaValidator calls REGON. Some validators only
 * check input and return null even when it is accepted.
 */
package com.talrovex.common.vaadin.data;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.gmina.spring.IRxRadixDbfDataZad;
import com.talrovex.common.share.IGminaSystem;
import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.LicUtil;
import com.talrovex.common.share.util.MathUtil;
import com.talrovex.common.share.util.SqlUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.util.TestNumerow;
import com.talrovex.common.vaadin.component.PopupDateField2;
import com.vaadin.v7.data.Validator;

import java.io.File;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

public abstract class Validator2<T> implements Validator {

	private static final long serialVersionUID = 7247667649750986438L;

	/**
	 * Core contract for subclasses: return the converted value, or throw InvalidValueException
	 * with a user-facing message. Input is cast to String (or Date) without a type check, so a
	 * value of another type fails with ClassCastException, which none of the wrappers below catch.
	 */
	public abstract T tryGetValue(Object value) throws InvalidValueException;
	
	/**
	 * Rzutuje podając null a nie wyrzucając wyjątku
	 */
	public T getValue(Object text) {
		try {
			return tryGetValue(text);
		} catch (InvalidValueException ex) {
			return null;
		}
	}
	
	@Override
	public void validate(Object value) throws InvalidValueException {
		tryGetValue(value);
	}
	
	/**
	 * Only InvalidValueException is turned into false; other runtime exceptions from tryGetValue
	 * still propagate.
	 */
	public boolean isValid(Object value) {
		try {
			tryGetValue(value);
			return true;
		} catch (InvalidValueException e) {
			return false;
		}
	}

	/**
	 * Kept as a named private class (as is ValidatorShort) and exposed only through the BYTE
	 * constant. Byte.valueOf throws NumberFormatException, a subclass of IllegalArgumentException,
	 * so out-of-range text such as "200" is reported as an invalid value.
	 */
	private static class ValidatorByte extends Validator2<Byte> {
		private static final long serialVersionUID = 1L;
		@Override
		public Byte tryGetValue(Object value) throws InvalidValueException {
			String text = (String)value;
			if (StrUtil.isEmpty(text))
				return null;
			text = text.trim();
			try {
				return Byte.valueOf(text);
			} catch (IllegalArgumentException e) {
				throw new Validator.InvalidValueException("Nieprawidłowa wartość.");
			}
		}
		
	}
	
	private static class ValidatorShort extends Validator2<Short> {
		private static final long serialVersionUID = 1L;
		@Override
		public Short tryGetValue(Object value) throws InvalidValueException {
			String text = (String)value;
			if (StrUtil.isEmpty(text))
				return null;
			text = text.trim();
			try {
				return Short.valueOf(text);
			} catch (IllegalArgumentException e) {
				throw new Validator.InvalidValueException("Nieprawidłowa wartość.");
			}
		}	
	}
	
	/**
	 * Accepts Polish-style number input: regular and non-breaking spaces are removed and a decimal
	 * comma becomes a dot, so "1 234,56" yields 1234.56. A dot used as a thousands separator, as
	 * in "1.234,56", becomes "1.234.56" and is rejected.
	 */
	public static final Validator2<BigDecimal> BIG_DECIMAL = new Validator2<BigDecimal>() {
		private static final long serialVersionUID = 342434613500654397L;
		@Override
		public BigDecimal tryGetValue(Object value) throws InvalidValueException {
			String text = (String)value;
			if (StrUtil.isEmpty(text))
				return null;
			text = text.replaceAll(" ", "").replaceAll("\u00a0", "").replace(',', '.');
			try {
				return new BigDecimal(text);
			} catch (NumberFormatException e) {
				throw new Validator.InvalidValueException("Nieprawidłowa wartość.");
			}
		}
	};

	/**
	 * Zero passes because only signum() < 0 fails; "-0,00" also passes, since its signum is 0.
	 */
	public static final Validator2<BigDecimal> NONNEGATIVEBIG_DECIMAL = new Validator2<BigDecimal>() {
		private static final long serialVersionUID = 342434613500654397L;
		@Override
		public BigDecimal tryGetValue(Object value) throws InvalidValueException {
			
			// BIG_DECIMAL is read when this method runs, not when the field is initialised, so the
			// order of the static declarations does not matter here or in the integer variants
			// below.
			BigDecimal tmp = BIG_DECIMAL.tryGetValue(value);
			if (tmp != null && tmp.signum() < 0)
				throw new Validator.InvalidValueException("Nieprawidłowa wartość (< 0).");
			return tmp;
		}
	};
	
	public static final Validator2<Integer> NONNEGATIVE_INTEGER = new Validator2<Integer>() {
		private static final long serialVersionUID = 4056040725713397205L;
		@Override
		public Integer tryGetValue(Object value) throws InvalidValueException {
			
			Integer tmp = INTEGER.tryGetValue(value);
			if (tmp != null && tmp < 0)
				throw new Validator.InvalidValueException("Nieprawidłowa wartość (< 0).");
			return tmp;
		}
	};
	
	/**
	 * Same as NONNEGATIVE_INTEGER but zero is rejected too, so "0" fails and "1" passes.
	 */
	public static final Validator2<Integer> POSITIVE_INTEGER = new Validator2<Integer>() {
		private static final long serialVersionUID = -1003480434894345622L;
		@Override
		public Integer tryGetValue(Object value) throws InvalidValueException {
			Integer tmp = INTEGER.tryGetValue(value);
			if (tmp != null && tmp <= 0)
				throw new Validator.InvalidValueException("Nieprawidłowa wartość.");
			return tmp;
		}
	};
	
	public static final Validator2<Byte> BYTE = new ValidatorByte();
	
	public static final Validator2<Short> SHORT = new ValidatorShort();
	
	/**
	 * Only the ends are trimmed, so "1 000" is rejected here while LONG accepts it because it also
	 * strips inner spaces.
	 */
	public static final Validator2<Integer> INTEGER = new Validator2<Integer>() {
		private static final long serialVersionUID = -1009348489574345663L;
		@Override
		public Integer tryGetValue(Object value) throws InvalidValueException {
			String text = (String)value;
			if (StrUtil.isEmpty(text))
				return null;
			text = text.trim();
			try {
				return Integer.valueOf(text);
			} catch (IllegalArgumentException e) {
				throw new Validator.InvalidValueException("Nieprawidłowa wartość.");
			}
		}
	};
	
	public static final Validator2<Long> LONG = new Validator2<Long>() {
		private static final long serialVersionUID = 88909095443343431L;
		@Override
		public Long tryGetValue(Object value) throws InvalidValueException {
			String text = (String)value;
			if (StrUtil.isEmpty(text))
				return null;
			// Inner regular and non-breaking spaces are removed, so "1 000 000" becomes 1000000.
			text = text.trim().replace(" ", "").replace("\u00a0", "");
			try {
				return Long.valueOf(text);
			} catch (IllegalArgumentException e) {
				throw new Validator.InvalidValueException("Nieprawidłowa wartość.");
			}
		}
	};
	
	/**
	 * The accepted date format is whatever DTUtil.toDate parses; only its ParseException is
	 * translated into the validation message.
	 */
	public static final Validator2<Date> DATE = new Validator2<Date>() {
		private static final long serialVersionUID = 4435656788755434241L;
		@Override
		public Date tryGetValue(Object value) throws InvalidValueException {
			String text = (String)value;
			if (StrUtil.isEmpty(text))
				return null;
			try {
				return DTUtil.toDate(text);
			} catch (ParseException e) {
				throw new Validator.InvalidValueException("Nieprawidłowa data.");
			}
		}
	};
	
	/**
	 * The returned string is whatever TestNumerow.kontrolaPesel returns, and NIP and REGON below
	 * follow the same pattern; any IllegalArgumentException it throws becomes the PESEL message.
	 */
	public static final Validator2<String> PESEL = new Validator2<String>() {
		private static final long serialVersionUID = 7745630090909090901L;
		@Override
		public String tryGetValue(Object value) throws InvalidValueException {
			String text = (String)value;
			if (StrUtil.isEmpty(text))
				return null;
			try {
				return TestNumerow.kontrolaPesel(text);
			} catch (IllegalArgumentException e) {
				throw new Validator.InvalidValueException("Nieprawidłowy numer PESEL.");
			}
		}
	};
	
	public static final Validator2<String> DOWOD = new Validator2<String>() {
        private static final long serialVersionUID = 5345396638128839280L;
        @Override
        public String tryGetValue(Object value) throws InvalidValueException {
                String text = (String)value;
                if (StrUtil.isEmpty(text))
                        return null;
                try {
                        // The second argument is passed through to TestNumerow.kontrolaDowod
                        // unchanged.
                        return TestNumerow.kontrolaDowod(text, 0);
                } catch (IllegalArgumentException e) {
                        throw new Validator.InvalidValueException("Nieprawidłowy numer dowodu tożsamości.");
                }
        }
	};
	
	public static final Validator2<String> NIP = new Validator2<String>() {
		private static final long serialVersionUID = 38558934759232341L;
		@Override
		public String tryGetValue(Object value) throws InvalidValueException {
			String text = (String)value;
			if (StrUtil.isEmpty(text))
				return null;
			try {
				return TestNumerow.kontrolaNip(text);
			} catch (IllegalArgumentException e) {
				throw new Validator.InvalidValueException("Nieprawidłowy numer NIP.");
			}
		}
	};
	
	public static final Validator2<String> REGON = new Validator2<String>() {
		private static final long serialVersionUID = 9989898034234341L;
		@Override
		public String tryGetValue(Object value) throws InvalidValueException {
			String text = (String)value;
			if (StrUtil.isEmpty(text))
				return null;
			try {
				return TestNumerow.kontrolaRegon(text);
			} catch (IllegalArgumentException e) {
				throw new Validator.InvalidValueException("Nieprawidłowy numer REGON.");
			}
		}
	};
	
	public static final Validator2<String> EMAIL = new Validator2<String>() {
		private static final long serialVersionUID = 5467658565342023678L;
		@Override
		public String tryGetValue(Object value) throws InvalidValueException {
			String text = (String)value;
			if (StrUtil.isEmpty(text))
				return null;
			// Requires only at least one character, an @, and at least one character after it, so
			// "a@b" passes and so does text containing several @ signs.
			if (text.matches("^.+@.+$")) {
				return text;
			} else {
				throw new Validator.InvalidValueException("Nieprawidłowy adres e-mail.");
			}
		}
	};
	
	public static final Validator2<String> EMAIL_JPK = new Validator2<String>() {
	private static final long serialVersionUID = 5709357503613922189L;
	@Override
	public String tryGetValue(Object value) throws InvalidValueException {
		String text = (String)value;
		if (StrUtil.isEmpty(text))
			return null;
		int minLength = 5;
		int maxLength = 50;
		if (text.length() >= minLength && text.length() <= maxLength && text.matches("([a-zA-Z0-9_\\-\\.]+)@([a-zA-Z0-9_\\-\\.]+)\\.([a-zA-Z]{2,5})")) {
			return text;
		} else {
			throw new Validator.InvalidValueException("Nieprawidłowy adres e-mail.");
		}
	}
};
	
	public static final Validator2<String> HOST = new Validator2<String>() {
		private static final long serialVersionUID = -664124932156278685L;
		@Override
		public String tryGetValue(Object value) throws InvalidValueException {
			String text = (String)value;
			if (StrUtil.isEmpty(text))
				return null;
			// The name must start and end with a letter or digit; between them word characters (so
			// also underscore), dots and hyphens are allowed. A single character such as "a"
			// matches, "-srv" does not.
			if (text.matches("[a-zA-Z0-9]([\\w\\.-]*[a-zA-Z0-9])?")) {
				return text;
			} else {
				throw new Validator.InvalidValueException("Nieprawidłowy adres serwera.");
			}
		}
	};
	
	public static final Validator2<String> HOST_PLUS_PORT = new Validator2<String>() {
		private static final long serialVersionUID = -7248680799810436479L;
		@Override
		public String tryGetValue(Object value) throws InvalidValueException {
			String text = (String)value;
			if (StrUtil.isEmpty(text))
				return null;
			// String.split drops trailing empty parts, so "srv:" gives a single element and is
			// then rejected by HOST because of the colon; "srv:8080" gives two elements and
			// "a:b:c" three, which reaches the default branch.
			String[] t = text.split(":");
			switch (t.length) {
			case 1:
				// sam host
				return HOST.tryGetValue(text);
			case 2:
				// host + port
				if (!t[1].matches("[0-9]+"))
					throw new Validator.InvalidValueException("Nieprawidłowy numer portu w adresie serwera.");
				return HOST.tryGetValue(t[0]) + ":" + t[1];
			default:
				throw new Validator.InvalidValueException("Nieprawidłowy adres serwera.");
			}
		}
	};
	
	public static final Validator2<String> PROTOCOL_PLUS_HOST_PLUS_PORT_PLUS_PATH = new Validator2<String>() {
		private static final long serialVersionUID = -7248680799810436479L;
		@Override
		public String tryGetValue(Object value) throws InvalidValueException {
			String text = (String)value;
			if (StrUtil.isEmpty(text))
				return null;
			text = text.trim();
			boolean https = false;
			if (text.startsWith("http://")) {
				text = text.substring(7);
			} else if (text.startsWith("https://")) {
				text = text.substring(8);
				https = true;
			} else {
				throw new Validator.InvalidValueException("Nieprawidłowa nazwa protokołu w adresie serwera (adres musi rozpoczynać się od znaków >>http://<< lub >>https://<<).");
			}
			// Both positions are -1 when the character is missing, which decides the branches
			// below.
			int pos_dwukropek = text.indexOf(':'); 
			int pos_slash = text.indexOf('/'); 
			// Traces: with the prefix removed, "srv:8443/api" has the colon at 3 and the slash at
			// 8, so the middle branch validates "srv:8443" and appends "/api" unchecked. With no
			// colon but a slash, as in "srv/api", -1 is below the slash position, so the middle
			// branch also runs and HOST_PLUS_PORT sees only "srv". A colon without a slash reaches
			// the last branch, and a colon after the first slash is treated as part of the path.
			if (pos_dwukropek < 0 && pos_slash < 0) {
				// sam host
				return (https ? "https://" : "http://") + HOST.tryGetValue(text);
			} else if (pos_dwukropek < pos_slash) {
				// host + port + opcjonalna ścieżka
				return (https ? "https://" : "http://") + HOST_PLUS_PORT.tryGetValue(text.substring(0, pos_slash)) + text.substring(pos_slash);
			} else {
				// host + opcjonalna ścieżka
				if (pos_slash >= 0) {
					return (https ? "https://" : "http://") + HOST.tryGetValue(text.substring(0, pos_slash)) + text.substring(pos_slash);
				} else {
					return (https ? "https://" : "http://") + HOST_PLUS_PORT.tryGetValue(text);
				}
			}
		}
	};
	
	public static final Validator2<String> KONTO = new Validator2<String>() {
		private static final long serialVersionUID = -8641249321562994995L;
		@Override
		public String tryGetValue(Object value) throws InvalidValueException {
			// The caller's original text is returned on success; the normalised digits in b are
			// used only for the check.
			String bank = (String)value;
			if (StrUtil.isEmpty(bank))
				return null;
			try {

				String b = bank.toUpperCase().trim();
				int ppp;
				// Removes hyphens one at a time; the next line then removes any other non-digit
				// characters, letters included, so only the 26 digits are left to check.
				while ((ppp = b.indexOf("-")) >= 0 && ppp != b.length())
					b = b.substring(0, ppp).concat(b.substring(ppp + 1, b.length()));
				b = b.replaceAll("[^0-9]+", "");
				if (b.length() != 26)
					throw new IllegalArgumentException("Nieprawidłowa długość numeru rachunku.");
				// Each of the 24 digits after the first two is multiplied by the weight at the
				// same offset; the two leading digits are the check digits compared below.
				int wagi[] = { 57 ,93 ,19 ,31 ,71 ,75 ,56 ,25 ,51 ,73 ,17 ,89 ,38 ,62 ,45 ,53 ,15 ,50 ,5  ,49 ,34 ,81 ,76 ,27 };
				// stała część sumy kontrolnej
				int suma = 288;
				for(int i=2;i<26;i++)
					suma += ((b.charAt(i))-48) * wagi[i-2];
				int x = Integer.parseInt(b.substring(0, 2), 10);
				// The check digits must equal 98 minus the weighted sum modulo 97; for example, if
				// suma % 97 were 5, the first two digits would have to be 93. A
				// NumberFormatException from parseInt is also an IllegalArgumentException and ends
				// in the same message.
				if(98-(suma%97) != x)
					throw new IllegalArgumentException("Nieprawidłowy numer konta.");
				return bank;
				
			} catch (IllegalArgumentException e) {
				throw new Validator.InvalidValueException("Nieprawidłowy numer konta.");
			}
		}
	};
	
public static final Validator2<String> KOD_POCZTOWY = new Validator2<String>() {
	private static final long serialVersionUID = -30985004028522159L;
	@Override
	public String tryGetValue(Object value) throws InvalidValueException {
		String text = (String)value;
		if (StrUtil.isEmpty(text))
			return null;
		// Both "12-345" and "12345" are accepted, and the second is returned in the first form, so
		// the returned value always has the hyphen.
		if (text.matches("^[0-9]{2}-[0-9]{3}$")) {
			return text;
		} else if (text.matches("^[0-9]{5}$")) {
			return text.substring(0, 2) + "-" + text.substring(2);
		} else {
			throw new Validator.InvalidValueException("Nieprawidłowa wartość.");
		}
	}
};
	
	public static final Validator2<String> SKRYTKA_EPUAP = new Validator2<String>() {
		private static final long serialVersionUID = -3097850040285482459L;
		@Override
		public String tryGetValue(Object value) throws InvalidValueException {
			String text = (String)value;
			if (StrUtil.isEmpty(text))
				return null;
			text = text.trim();
			// After trimming, the text must start with a slash and have a second slash with at
			// least one character on each side of it: "/a/b" passes, "/a/" and "a/b" fail.
			if (text.matches("^/.+/.+$")) {
				return text;
			} else {
				throw new Validator.InvalidValueException("Nieprawidłowa wartość (format: /uzytkownik/skrytka).");
			}
		}
	};
	
	public static final Validator2<String> FOLDER = new Validator2<String>() {
		
		private static final long serialVersionUID = -8641249321562994995L;
		
		@Override
		public String tryGetValue(Object value) throws InvalidValueException {
			String text = (String)value;
			if (StrUtil.isEmpty(text))
				return null;
			// The path is checked on the file system of the machine running this code. The catch
			// also traps the InvalidValueException thrown just above, since it is a
			// RuntimeException, so a path that is not a directory is reported with the second,
			// broader message.
			try {
				if (!new File(text).isDirectory())
					throw new Validator.InvalidValueException("Nieprawidłowy folder.");
				return text;
			} catch (Exception ex) {
				throw new Validator.InvalidValueException("Nieprawidłowy folder lub brak dostępu.");
			}
		}
	};
	
	public static final Validator2<String> NUMER_DZIALKI = new Validator2<String>() {
		private static final long serialVersionUID = -1610902686510015840L;
		@Override
		public String tryGetValue(Object value) throws InvalidValueException {
			String text = (String)value;
			if (StrUtil.isEmpty(text))
				return null;
			text = text.trim();
			// At most one slash is allowed and it is removed before the numeric check, so "12/3"
			// passes and "1/2/3" fails on the count. The method returns null even for accepted
			// input, so only validate or isValid are useful with it.
			int znak = StringUtils.countMatches(text, "/");
			if (znak>1) {
				throw new Validator.InvalidValueException("Nieprawidłowa wartość.");
			} else {
				text = text.replace("/", "");
				if(!StringUtils.isNumeric(text)){
					throw new Validator.InvalidValueException("Nieprawidłowa wartość.");
				}	
			}
			return null;
		}
	};
	
	public static final Validator2<String> TERYT_MIEJSC = new Validator2<String>() {
		private static final long serialVersionUID = -3785637806824493104L;
		@Override
		public String tryGetValue(Object value) throws InvalidValueException {
			String text = (String)value;
			if (StrUtil.isEmpty(text))
				return null;
			// A locality code must be exactly 7 characters (the street code below 5), and then
			// TestNumerow.czySameCyfry decides whether they are all digits. Accepted input also
			// returns null here.
			if (text.length()!=7) {
				throw new Validator.InvalidValueException("Nieprawidłowa liczba cyfr w numerze TERYT.");
			} else {
				try {
					TestNumerow.czySameCyfry(text);
				} catch(IllegalArgumentException e) {
					throw new Validator.InvalidValueException("Nieprawidłowy numer TERYT: " + text + ".");
				}
			}
			return null;
		}
	};
	
	public static final Validator2<String> TERYT_ULIC = new Validator2<String>() {
		private static final long serialVersionUID = -8096118473890410279L;
		@Override
		public String tryGetValue(Object value) throws InvalidValueException {
			String text = (String)value;
			if (StrUtil.isEmpty(text))
				return null;
			if (text.length()!=5) {
				throw new Validator.InvalidValueException("Nieprawidłowa liczba cyfr w numerze TERYT.");
			} else {
				try {
					TestNumerow.czySameCyfry(text);
				} catch(IllegalArgumentException e) {
					throw new Validator.InvalidValueException("Nieprawidłowy numer TERYT: " + text + ".");
				}
			}
			return null;
		}
	};
	
	public static final Validator2<String> SQL_INT = new Validator2<String>() {
		private static final long serialVersionUID = -9096118473893420279L;
		@Override
		public String tryGetValue(Object value) throws InvalidValueException {
			String text = (String)value;
			if (StrUtil.isEmpty(text))
				return null;
			// The SQL fragment is built into a throwaway parameter list only to test the input;
			// SqlUtil.likeInt signals input it cannot use by returning "1=2", compared
			// case-insensitively.
			String sql = SqlUtil.likeInt(new ArrayList<>(), text, "");
			if (CmpUtil.equalsCaseInsensitive(sql, "1=2"))
				throw new Validator.InvalidValueException("Nieprawidłowa wartość.");
			return null;
		}
	};
	
	public static final Validator2<String> SQL_DATE = new Validator2<String>() {
		private static final long serialVersionUID = 4050866326551044160L;
		@Override
		public String tryGetValue(Object value) throws InvalidValueException {
			String text = (String)value;
			if (StrUtil.isEmpty(text))
				return null;
			try {
				// Same test as SQL_INT for dates; likeDate may also throw ParseException, which
				// gets the same message.
				String sql = SqlUtil.likeDate(new ArrayList<>(), text, "");
				if (CmpUtil.equalsCaseInsensitive(sql, "1=2"))
					throw new Validator.InvalidValueException("Nieprawidłowa wartość.");
				return null;
			} catch (ParseException e) {
				throw new Validator.InvalidValueException("Nieprawidłowa wartość.");
			}
		}
	};
	
	public static final Validator2<String> PROCENT = new Validator2<String>() {
		private static final long serialVersionUID = 342434613500654397L;
		@Override
		public String tryGetValue(Object value) throws InvalidValueException {
			String text = (String)value;
			if (StrUtil.isEmpty(text))
				return null;
			// Besides spaces and a decimal comma, a percent sign is removed, so "12,5 %" is read
			// as 12.5. Only the upper limit is enforced: above 100 is rejected, while negative
			// values are not checked.
			text = text.replaceAll(" ", "").replaceAll("\u00a0", "").replace(',', '.').replace("%", "");
			try {
				BigDecimal val = new BigDecimal(text);
				if (val.compareTo(new BigDecimal(100))>0)
					throw new Validator.InvalidValueException("Wartość nie może przekraczać 100%.");
				// Unlike the numeric validators this returns text: the value formatted by
				// MathUtil.formatKwota with a percent sign appended.
				return MathUtil.formatKwota(val) + "%";
			} catch (NumberFormatException e) {
				throw new Validator.InvalidValueException("Nieprawidłowa wartość.");
			}
		}
	};
	
	/**
	 * Either bound may be null to leave that side open; both bounds are inclusive. With min 1 and
	 * max 12, "12" passes, "13" reports the maximum and "0" the minimum.
	 */
	public static class IntegerRangeValidator2 extends Validator2<Integer> {
		
		private static final long serialVersionUID = 3465313567696459920L;
		
		private final Integer min;
		private final Integer max;
		private final boolean required;
		
		public IntegerRangeValidator2(Integer min, Integer max) {
			this.min = min;
			this.max = max;
			this.required = false;
		}

		public IntegerRangeValidator2(Integer min, Integer max, boolean required) {
			this.min = min;
			this.max = max;
			this.required = required;
		}

		@Override
		public Integer tryGetValue(Object value) throws InvalidValueException {
			String text = (String)value;
			if (StrUtil.isEmpty(text)) {
				// Only this validator treats empty input as an error, and only when required is
				// true; the two-argument constructor leaves it false.
				if (required)
					throw new Validator.InvalidValueException("Nieprawidłowa wartość");
				else
					return null;
			}
			text = text.trim();
			try {
				Integer i = Integer.valueOf(text);
				if (min != null && i < min)
					throw new Validator.InvalidValueException("Nieprawidłowa wartość (minimalna wartość wynosi " + min + ").");
				if (max != null && i > max)
					throw new Validator.InvalidValueException("Nieprawidłowa wartość (maksymalna wartość wynosi " + max + ").");
				return i;
			} catch (IllegalArgumentException e) {
				throw new Validator.InvalidValueException("Nieprawidłowa wartość.");
			}
		}
	};
	
	/**
	 * Bounds may be null, and each bound has its own inclusive flag. The minimum is checked first,
	 * and only the first violated bound is reported. compareTo ignores scale, so with an exclusive
	 * minimum of 0 both "0" and "0,00" fail with the detail "<= 0".
	 */
	public static class BigDecimalRangeValidator2 extends Validator2<BigDecimal> {
		
		private static final long serialVersionUID = 334344342432435416L;
		
		private final BigDecimal min;
		private final boolean minInclusive;
		private final BigDecimal max;
		private final boolean maxInclusive;
		
		public BigDecimalRangeValidator2(BigDecimal min, boolean minInclusive, BigDecimal max, boolean maxInclusive) {
			this.min = min;
			this.minInclusive = minInclusive;
			this.max = max;
			this.maxInclusive = maxInclusive;
		}
		
		@Override
		public BigDecimal tryGetValue(Object value) throws InvalidValueException {
			String text = (String)value;
			if (StrUtil.isEmpty(text))
				return null;
			text = text.replaceAll(" ", "").replaceAll("\u00a0", "").replace(',', '.');
			try {
				BigDecimal bd = new BigDecimal(text);
				String detail = null;
				if (min != null) {
					if (minInclusive) {
						if (bd.compareTo(min) < 0)
							detail = "< " + min;
					} else {
						if (bd.compareTo(min) <= 0)
							detail = "<= " + min;
					}
				}
				if (detail == null && max != null) {
					if (maxInclusive) {
						if (bd.compareTo(max) > 0)
							detail = "> " + max;
					} else {
						if (bd.compareTo(max) >= 0)
							detail = ">= " + max;
					}
				}
				if (detail != null)
					throw new Validator.InvalidValueException("Nieprawidłowa wartość (" + detail + ").");
				return bd;
			} catch (NumberFormatException e) {
				throw new Validator.InvalidValueException("Nieprawidłowa wartość.");
			}
		}
	};
	
	/**
	 * Limits the number of significant decimal places, the parameter being that count.
	 */
	public static class BigDecimalScaleValidator2 extends Validator2<BigDecimal> {
			
		private static final long serialVersionUID = -4233423650766261509L;
		
		private final int liczbaMiejscPoPrzecinku;
			
		public BigDecimalScaleValidator2(int liczbaMiejscPoPrzecinku) {
			this.liczbaMiejscPoPrzecinku = liczbaMiejscPoPrzecinku;
		}
			
		@Override
		public BigDecimal tryGetValue(Object value) throws InvalidValueException {
			String text = (String)value;
			if (StrUtil.isEmpty(text))
				return null;
			text = text.replaceAll(" ", "").replaceAll("\u00a0", "").replace(',', '.');
			try {
				BigDecimal bd = new BigDecimal(text);
				// Trailing zeros are stripped before the scale is measured, so with a limit of 2,
				// "1,50" passes as scale 1 while "1,234" fails as scale 3. Only values above zero
				// are checked; zero and negative values pass whatever their scale.
				if (bd.compareTo(BigDecimal.ZERO) > 0 && bd.stripTrailingZeros().scale() > liczbaMiejscPoPrzecinku)
					throw new Validator.InvalidValueException("Nieprawidłowa wartość (maksymalna liczba miejsc po przecinku " + liczbaMiejscPoPrzecinku + ").");
				return bd;
			} catch (NumberFormatException e) {
				throw new Validator.InvalidValueException("Nieprawidłowa wartość.");
			}
		}
	};
	
	/**
	 * Non-digit characters are removed before the length is checked, and the digits alone are
	 * returned, so with length 5, "12-345" is returned as "12345".
	 */
	public static class StringDigitValidator2 extends Validator2<String> {
	
		private static final long serialVersionUID = 1L;
		
		private final int minLength;
		private final int maxLength;
		
		public StringDigitValidator2(int minLength, int maxLength) {
			this.minLength = minLength;
			this.maxLength = maxLength;
		}

		public StringDigitValidator2(int length) {
			this(length, length);
		}
		
		@Override
		public String tryGetValue(Object value) throws InvalidValueException {
			String text = (String)value;
			if (StrUtil.isEmpty(text))
				return null;
			text = text.replaceAll("[^0-9]", "");
			if (text.length() < minLength || text.length() > maxLength)
				throw new Validator.InvalidValueException("Nieprawidłowa wartość.");
			return text;
		}
	};
	
	/**
	 * Ensures a key is not already used by another dictionary entry. The second field holds the id
	 * of the entry being edited, which the entry constructor sets to 0 for an entry that has no id
	 * yet.
	 */
	public static class SlownikUniqueKluczValidator2 extends Validator2<String> {

		private static final long serialVersionUID = 25220434645454461L;
		
		private final Class<? extends ISlownikEntry> slownikClass;
		private final long obslugiwanyNrAkt;
		private final IGminaSystem system;
		
		public SlownikUniqueKluczValidator2(Class<? extends ISlownikEntry> slownikClass, long obslugiwanyNrAkt, IGminaSystem system) {
			this.slownikClass = slownikClass;
			this.obslugiwanyNrAkt = obslugiwanyNrAkt;
			this.system = system;
		}
		
		public SlownikUniqueKluczValidator2(ISlownikEntry entry, IGminaSystem system) {
			this(entry.getClass(), (entry.getId() == null ? 0L : entry.getId()), system);
		}
		
		@Override
		public String tryGetValue(Object value) throws InvalidValueException {
			String text = (String)value;
			// There is no empty check here, so empty or null text goes straight to the lookup.
			ISlownikEntry slo = system.getSlownikEntry(slownikClass, text);
			// A hit on the entry itself is allowed: when editing id 7, a match with id 7 passes
			// and a match with id 9 is rejected.
			if (slo != null && slo.getId() != obslugiwanyNrAkt)
				throw new Validator.InvalidValueException("Już zarejestrowano taką pozycję w słowniku.");
			return text;
		}
	};

	/**
	 * Attached to the start-date field, it reads the end-date field given in the constructor each
	 * time it runs, so the result depends on that field's current value.
	 */
	public static class DateFromToValidator2 extends Validator2<Date> {
	
		private static final long serialVersionUID = 7123011023984256272L;
		
		private final PopupDateField2 edDataDo;
		
		public DateFromToValidator2(PopupDateField2 edDataDo) {
			this.edDataDo = edDataDo;
		}
		
		@Override
		public Date tryGetValue(Object value) throws InvalidValueException {
			Date data1 = DTUtil.resetTime((Date)value);
			// If either date is not set yet, nothing is checked.
			if (data1 == null || edDataDo.getValue() == null)
				return null;
			Date data2 = DTUtil.resetTime((Date)edDataDo.getValue());
			// Equal dates pass; only an end before the start fails. Accepted input returns null.
			if (data2.before(data1))
				throw new Validator.InvalidValueException("Nieprawidłowy zakres dat.");
			return null;
		}
	};
	
	/**
	 * Either bound may be null, and each has its own inclusive flag.
	 */
	public static class DateRangeValidator2 extends Validator2<Date> {
		
		private static final long serialVersionUID = 334344342432435416L;
		
		private final Date min;
		private final boolean minInclusive;
		private final Date max;
		private final boolean maxInclusive;
		
		public DateRangeValidator2(Date min, boolean minInclusive, Date max, boolean maxInclusive) {
			// The bounds go through DTUtil.resetTime once here, and each checked value goes
			// through it on every call, so both sides are compared in the same form.
			this.min = DTUtil.resetTime(min);
			this.minInclusive = minInclusive;
			this.max = DTUtil.resetTime(max);
			this.maxInclusive = maxInclusive;
		}
		
		@Override
		public Date tryGetValue(Object value) throws InvalidValueException {
			Date data = DTUtil.resetTime((Date)value);
			if (data == null)
				return null;
			if (((min != null) && (minInclusive ? (data.compareTo(min) < 0) : (data.compareTo(min) <= 0))) ||
				((max != null) && (maxInclusive ? (data.compareTo(max) > 0) : (data.compareTo(max) >= 0)))) 
				throw new Validator.InvalidValueException("Nieprawidłowy zakres daty.");
			// Unlike DateFromToValidator2, the normalised date is returned on success.
			return data;
		}
	};
	
	/**
	 * Checks that a REGON is valid and that the licence data allows working with it. The flag
	 * passed to LicUtil.isRegonLic is true when the one-argument constructor is used.
	 */
	public static final class RegonJednostkaValidator extends Validator2<String> {

		private static final long serialVersionUID = -1173396613336825030L;
		
		private final IRxRadixDbfDataZad data;
		private final boolean aktualneJednostki;
		
		public RegonJednostkaValidator(IRxRadixDbfDataZad data, boolean aktualneJednostki) {
			this.data = data;
			this.aktualneJednostki = aktualneJednostki;
		}
		
		public RegonJednostkaValidator(IRxRadixDbfDataZad data) {
			this(data, true);
		}
		
		@Override
		public String tryGetValue(Object value) throws InvalidValueException {
			// The REGON checksum runs first and throws its own message, so the permission message
			// below is reached only for well-formed numbers.
			String regon = REGON.tryGetValue(value);
			if (StrUtil.isEmpty(regon))
				return null;
			// When LicUtil reports that REGON control is off for this data, any valid number is
			// accepted. Every accepted path returns null rather than the number.
			if (!LicUtil.isRegonKontrola(data))
				return null;
			if (LicUtil.isRegonLic(data, regon, aktualneJednostki))
				return null;
			throw new Validator.InvalidValueException("Brak uprawnień do obsługi tego podmiotu.");
		}
	};
}
