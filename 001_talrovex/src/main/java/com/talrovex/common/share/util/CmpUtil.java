/*
 * Static, null-aware equality and ordering helpers for the values shown in entity views: strings,
 * numbers, dates, the date and time model types, TERYT codes and throwables. Most comparisons
 * first call compareNulls, which puts null before non-null and returns the sentinel -2 only when
 * both values are present, so the caller then applies its own ordering. Text is upper-cased and
 * ordered by a single Polish collator that is created lazily and shared. Composite types are
 * compared field by field, starting with the most significant field. The two Object dispatchers
 * pick a comparison from the runtime type of the first argument only.
 */
package com.talrovex.common.share.util;

import com.talrovex.common.share.model.GodzinyMinutyInne;
import com.talrovex.common.share.model.NumerRokInne2;
import com.talrovex.common.share.model.Persistable;
import com.talrovex.common.share.model.RokMiesiacDzien;
import com.talrovex.common.share.model.RokMiesiacDzienInne;
import com.talrovex.common.share.model.RokMiesiacDzienWiek;
import com.talrovex.common.share.model.teryt.TeSIMC;
import com.talrovex.common.share.model.teryt.TeTERC;
import com.talrovex.common.share.model.teryt.TeULIC;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.Collator;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Narzędzia do porównywania obiektów właśniwych widoku encji
 *
 */
public final class CmpUtil {
	/**
	 * Shared collator; it stays null until the first getCollator call and is reused after that.
	 */
	private static Collator plCollator = null;

	public static final boolean equals(final String a, final String b) {
		if (a != null && b != null) {
			return a.equals(b);
		} else {
			return a == null && b == null;
		}
	}

	public static final boolean equals(final Character a, final Character b) {
		if (a != null && b != null) {
			return a.equals(b);
		} else {
			return a == null && b == null;
		}
	}

	/**
	 * Returns 0 when both are null, -1 when only a is null and 1 when only b is null, so nulls
	 * sort first. The value -2 is not an ordering: it means both are non-null, so callers must
	 * test for it and replace it before returning.
	 */
	public static final int compareNulls(final Object a, final Object b) {
		if (a == null && b == null) {
			return 0;
		} else if (a == null) {
			return -1;
		} else if (b == null) {
			return 1;
		} else {
			return -2;
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static final int compare(final Comparable a, final Comparable b) {
		int res = compareNulls(a, b);
		if (res == -2) {
			res = a.compareTo(b);
		}
		return res;
	}

	public static final Collator getCollator() {
		if (plCollator == null) {
			// Locale.setDefault changes the default locale for the whole JVM, not only for this
			// class, so the Collator.getInstance call below returns Polish collation rules.
			Locale locale = new Locale("pl", "PL");
			Locale.setDefault(locale);
			plCollator = Collator.getInstance();
		}
		return plCollator;
	}

	@Deprecated
	public static final int compare(final String a, final String b) {
		int res = compareNulls(a, b);
		if (res == -2) {
			// Both strings are upper-cased before collation, so "ab" and "AB" compare as 0.
			res = getCollator().compare(a.toUpperCase(), b.toUpperCase());
		}
		return res;
	}

	@Deprecated
	public static final int compare(final Object[] a, final Object[] b) {
		// Only indexes present in both arrays are compared, so arrays that differ only in extra
		// trailing elements return 0. Each element goes through the Object dispatcher.
		for (int i = 0; i < b.length && i < a.length; i++) {
			int res = CmpUtil.compare(a[i], b[i]);
			if (res != 0) {
				return res;
			}
		}
		return 0;
	}

	@Deprecated
	public static final int compareIgnoreSpecialChars(final String a, final String b) {
		if (a == null) {
			if (b == null) {
				return 0;
			} else {
				return -1;
			}
		} else {
			if (b == null) {
				return 1;
			} else {
				// Double and single quotes are removed after upper-casing, so "O'NEIL" and "oneil"
				// compare as 0.
				return getCollator().compare(a.toUpperCase().replaceAll("[\"']", ""),
						b.toUpperCase().replaceAll("[\"']", ""));
			}
		}
	}

	/**
	 * Porównywanie Long; dla l == null zwraca false
	 */
	public static final boolean equals(final Long l, final Long r) {
		// A null l gives false even when r is also null, unlike the String and Character
		// overloads.
		if (l == null) {
			return false;
		}
		return l.equals(r);
	}

	public static final boolean equals(final Persistable l, final Persistable r) {
		// Two entities are equal only when both are non-null and their getId values are equal
		// under the Long overload, so two entities that both have a null id are not equal.
		if (l == null || r == null) {
			return false;
		}
		return equals(l.getId(), r.getId());
	}

	/**
	 * Orders strings so that runs of digits compare by numeric value, while every other character
	 * is compared one at a time without regard to case, using the collator.
	 */
	public static final int compareNumbers(final String number1, final String number2) {
		if (number1 == null && number2 == null) {
			return 0;
		} else if (number1 == null) {
			return -1;
		} else if (number2 == null) {
			return 1;
		} else {
			// Each run of characters that are not ASCII letters, digits or Polish letters becomes
			// a single space, and the result is trimmed, so "12/a" and "12 - a" both become "12
			// a".
			String n1 = number1.replaceAll("[^A-Za-z0-9ĄĆĘŁŃÓŚŹŻąćęłńóśźż]+", " ").trim();
			String n2 = number2.replaceAll("[^A-Za-z0-9ĄĆĘŁŃÓŚŹŻąćęłńóśźż]+", " ").trim();
			int ind1 = 0;
			final int max1 = n1.length();
			int ind2 = 0;
			final int max2 = n2.length();
			// Each string keeps its own index because digit runs of different lengths consume
			// different numbers of characters. When one string runs out first and everything
			// before was equal, the shorter string sorts first.
			while (ind1 < max1 || ind2 < max2) {
				if (ind1 >= max1) {
					return -1;
				} else if (ind2 >= max2) {
					return 1;
				} else {
					final char c1 = n1.charAt(ind1);
					final char c2 = n2.charAt(ind2);
					// The whole digit run is read as an int, so "2a" against "10a" gives 2 < 10
					// and returns -1, where plain character order would put "10a" first. Leading
					// zeros do not count: "007" equals "7".
					if (Character.isDigit(c1) && Character.isDigit(c2)) {
						int v1 = 0;
						while (ind1 < max1 && Character.isDigit(n1.charAt(ind1))) {
							v1 *= 10;
							v1 += Character.getNumericValue(n1.charAt(ind1));
							ind1++;
						}
						int v2 = 0;
						while (ind2 < max2 && Character.isDigit(n2.charAt(ind2))) {
							v2 *= 10;
							v2 += Character.getNumericValue(n2.charAt(ind2));
							ind2++;
						}
						if (v1 > v2) {
							return 1;
						} else if (v1 < v2) {
							return -1;
						}
					} else {
						// A digit against a non-digit, or two non-digits, compare as single
						// characters upper-cased and collated. Only when they are equal do both
						// indexes move forward.
						if (compareCaseInsensitive(Character.valueOf(c1), Character.valueOf(c2)) > 0) {
							return 1;
						} else if (compareCaseInsensitive(Character.valueOf(c1), Character.valueOf(c2)) < 0) {
							return -1;
						} else {
							ind1++;
							ind2++;
						}
					}
				}
			}
		}
		return 0;
	}

	/**
	 * Only the year, month and day values returned by DTUtil are compared, so Dates that differ in
	 * any other part still give 0. Null handling follows compareNulls.
	 */
	public static final int compare(@Nullable final Date a, @Nullable final Date b) {
		int res = compareNulls(a, b);
		if (res == -2) {
			res = compare(DTUtil.getYear(a), DTUtil.getYear(b));
			if (res == 0) {
				res = compare(DTUtil.getMonth(a), DTUtil.getMonth(b));
				if (res == 0) {
					res = compare(DTUtil.getDate(a), DTUtil.getDate(b));
				}
			}
		}
		return res;
	}

	/**
	 * Returns false if either Date is null, including when both are.
	 */
	public static final boolean monthEquals(final Date a, final Date b) {
		if (a != null && b != null) {
			return DTUtil.getYear(a) == DTUtil.getYear(b) && DTUtil.getMonth(a) == DTUtil.getMonth(b);
		} else {
			return false;
		}
	}

	public static final int compare(final int a, final int b) {
		if (a > b) {
			return 1;
		} else if (a < b) {
			return -1;
		} else {
			return 0;
		}
	}

	/**
	 * compareTo ignores scale, so 1.0 equals 1.00. Both null gives false; compare equalsNulls.
	 */
	public static final boolean equals(final BigDecimal a, final BigDecimal b) {
		final int res = compareNulls(a, b);
		if (res == -2) {
			if (a.compareTo(b) == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same as equals, except that two nulls count as equal.
	 */
	public static final boolean equalsNulls(final BigDecimal a, final BigDecimal b) {
		final int res = compareNulls(a, b);
		if (res == -2) {
			if (a.compareTo(b) == 0) {
				return true;
			}
		}
		return res == 0;
	}

	public static final int compare(final BigDecimal a, final BigDecimal b) {
		int res = compareNulls(a, b);
		if (res == -2) {
			res = a.compareTo(b);
		}
		return res;
	}

	/**
	 * Equal by value; two nulls give false, unlike equalsNulls.
	 */
	public static final boolean equals(final BigInteger a, final BigInteger b) {
		final int res = compareNulls(a, b);
		if (res == -2) {
			if (a.compareTo(b) == 0) {
				return true;
			}
		}
		return false;
	}

	public static final boolean equalsNulls(final BigInteger a, final BigInteger b) {
		final int res = compareNulls(a, b);
		if (res == -2) {
			if (a.compareTo(b) == 0) {
				return true;
			}
		}
		return res == 0;
	}

	/**
	 * false sorts before true; compareTrueFirst is the reverse.
	 */
	public static final int compareFalseFirst(final boolean a, final boolean b) {
		return a == b ? 0 : (a ? 1 : -1);
	}

	public static final int compareTrueFirst(final boolean a, final boolean b) {
		return a == b ? 0 : (a ? -1 : 1);
	}

	public static final int compare(final Boolean a, final Boolean b) {
		int res = compareNulls(a, b);
		if (res == -2) {
			res = a.compareTo(b);
		}
		return res;
	}

	/**
	 * intValue drops the fraction, so 2.7 equals 2. A null a gives false.
	 */
	public static final boolean equals(final BigDecimal a, final int b) {
		if (a != null) {
			return a.intValue() == b;
		} else {
			return false;
		}
	}

	/**
	 * A null a always gives -1, whatever b is.
	 */
	public static final int compare(final BigDecimal a, final int b) {
		if (a == null) {
			return -1;
		} else {
			return compare(a.intValue(), b);
		}
	}

	/**
	 * true when both are null or when both fall on the same year, month and day.
	 */
	public static final boolean equals(final Date a, final Date b) {
		return compare(a, b) == 0;
	}

	public static final boolean equals(final Integer a, final Integer b) {
		return compare(a, b) == 0;
	}

	public static final boolean equals(final RokMiesiacDzien a, final RokMiesiacDzien b) {
		return compare(a, b) == 0;
	}

	/**
	 * Delegates to the case-insensitive comparison, so this behaves the same as
	 * equalsCaseInsensitive.
	 */
	public static final boolean equals(final GodzinyMinutyInne a, final GodzinyMinutyInne b) {
		return compareCaseInsensitive(a, b) == 0;
	}

	public static final boolean equalsCaseInsensitive(final GodzinyMinutyInne a, final GodzinyMinutyInne b) {
		return compareCaseInsensitive(a, b) == 0;
	}

	public static final boolean equalsCaseInsensitive(final String a, final String b) {
		return compareCaseInsensitive(a, b) == 0;
	}

	/**
	 * Fields are compared in the order getRok, getMiesiac, getDzien; the first difference decides
	 * the result.
	 */
	public static final int compare(final RokMiesiacDzien a, final RokMiesiacDzien b) {
		int res = compareNulls(a, b);
		if (res == -2) {
			res = compare(a.getRok(), b.getRok());
			if (res == 0) {
				res = compare(a.getMiesiac(), b.getMiesiac());
				if (res == 0) {
					res = compare(a.getDzien(), b.getDzien());
				}
			}
		}
		return res;
	}

	public static final int compareCaseInsensitive(final GodzinyMinutyInne a, final GodzinyMinutyInne b) {
		int res = compareNulls(a, b);
		if (res == -2) {
			res = compare(a.getGodziny(), b.getGodziny());
			if (res == 0) {
				res = compare(a.getMinuty(), b.getMinuty());
				if (res == 0) {
					res = compareCaseInsensitive(a.getInne(), b.getInne());
				}
			}
		}
		return res;
	}

	public static final boolean equals(final RokMiesiacDzienWiek a, final RokMiesiacDzienWiek b) {
		return compare(a, b) == 0;
	}

	/**
	 * Same chain as RokMiesiacDzien, with getWiek as the last tie-breaker.
	 */
	public static final int compare(final RokMiesiacDzienWiek a, final RokMiesiacDzienWiek b) {
		int res = compareNulls(a, b);
		if (res == -2) {
			res = compare(a.getRok(), b.getRok());
			if (res == 0) {
				res = compare(a.getMiesiac(), b.getMiesiac());
				if (res == 0) {
					res = compare(a.getDzien(), b.getDzien());
					if (res == 0) {
						res = compare(a.getWiek(), b.getWiek());
					}
				}
			}
		}
		return res;
	}

	/**
	 * After getRok, getMiesiac and getDzien, the getInne text is compared without regard to case.
	 */
	public static final int compareCaseInsensitive(final RokMiesiacDzienInne a, final RokMiesiacDzienInne b) {
		int res = compareNulls(a, b);
		if (res == -2) {
			res = compare(a.getRok(), b.getRok());
			if (res == 0) {
				res = compare(a.getMiesiac(), b.getMiesiac());
				if (res == 0) {
					res = compare(a.getDzien(), b.getDzien());
					if (res == 0) {
						res = compareCaseInsensitive(a.getInne(), b.getInne());
					}
				}
			}
		}
		return res;
	}

	public static final boolean isZero(final float num) {
		// The threshold is 1e-10; any float with a smaller absolute value counts as zero.
		final double prec = Math.pow(10, -10);
		if (Math.abs(num) < prec) {
			return true;
		}
		return false;
	}

	@Deprecated
	public static final int compare(final Object a, final Object b) {
		// The first instanceof test that matches a decides the branch, and b is cast to the same
		// type, so values of different types can throw ClassCastException. Anything that matches
		// no test is compared through toString with the collator.
		int res = compareNulls(a, b);
		if (res != -2) {
			return res;
		} else if (a instanceof java.util.Date) {
			return compare((java.util.Date) a, (java.util.Date) b);
		} else if (a instanceof RokMiesiacDzienWiek) {
			return compare((RokMiesiacDzienWiek) a, (RokMiesiacDzienWiek) b);
		} else if (a instanceof RokMiesiacDzienInne) {
			return compareCaseInsensitive((RokMiesiacDzienInne) a, (RokMiesiacDzienInne) b);
		} else if (a instanceof RokMiesiacDzien) {
			return compare((RokMiesiacDzien) a, (RokMiesiacDzien) b);
		} else if (a instanceof GodzinyMinutyInne) {
			return compareCaseInsensitive((GodzinyMinutyInne) a, (GodzinyMinutyInne) b);
		} else if (a instanceof String) {
			return compare((String) a, (String) b);
		} else if (a instanceof Comparable) {
			return compare((Comparable) a, (Comparable) b);
		} else if (a instanceof Integer) {
			return compare(((Integer) a).intValue(), ((Integer) b).intValue());
		} else if (a instanceof BigDecimal) {
			return compare((BigDecimal) a, (BigDecimal) b);
		} else {
			return compare(a.toString(), b.toString());
		}
	}

	/**
	 * Porównanie numeru id danych porównywanyych wystapien (kolejność malejąca)
	 */
	public static final int compareId(final Long a, final Long b) {
		if (a == null) {
			if (b == null) {
				return 0;
			} else {
				return -1;
			}
		} else {
			if (b == null) {
				return 1;
			} else {
				return -a.compareTo(b);
			}
		}
	}

	/**
	 * Porównanie dwóch obiektów TERC
	 */
	public static final boolean equals(final TeTERC a, final TeTERC b) {
		// Equal when getWOJ, getPOW, getGMI and getRODZ all match; two nulls are equal, and one
		// null alone is not.
		if (a != null && b != null) {
			return equals(a.getWOJ(), b.getWOJ()) && equals(a.getPOW(), b.getPOW()) && equals(a.getGMI(), b.getGMI())
					&& equals(a.getRODZ(), b.getRODZ());
		} else {
			return a == null && b == null;
		}
	}

	/**
	 * Porównanie dwóch obiektów SIMC
	 */
	public static final boolean equals(final TeSIMC a, final TeSIMC b) {
		// Adds getRODZ_GMI and getSYM to the TERC fields.
		if (a != null && b != null) {
			return equals(a.getWOJ(), b.getWOJ()) && equals(a.getPOW(), b.getPOW()) && equals(a.getGMI(), b.getGMI())
					&& equals(a.getRODZ_GMI(), b.getRODZ_GMI()) && equals(a.getSYM(), b.getSYM());
		} else {
			return a == null && b == null;
		}
	}

	/**
	 * Porównanie dwóch obiektów SIMC (tylko POD)
	 */
	public static final boolean equalsPOD(final TeSIMC a, final TeSIMC b) {
		// Same as the SIMC equals, except that getSYMPOD is compared instead of getSYM.
		if (a != null && b != null) {
			return equals(a.getWOJ(), b.getWOJ()) && equals(a.getPOW(), b.getPOW()) && equals(a.getGMI(), b.getGMI())
					&& equals(a.getRODZ_GMI(), b.getRODZ_GMI()) && equals(a.getSYMPOD(), b.getSYMPOD());
		} else {
			return a == null && b == null;
		}
	}

	/**
	 * Porównanie dwóch obiektów ULIC
	 */
	public static final boolean equals(final TeULIC a, final TeULIC b) {
		if (a != null && b != null) {
			// SIMC fields plus getSYM_UL.
			return equals(a.getWOJ(), b.getWOJ()) && equals(a.getPOW(), b.getPOW()) && equals(a.getGMI(), b.getGMI())
					&& equals(a.getRODZ_GMI(), b.getRODZ_GMI()) && equals(a.getSYM(), b.getSYM())
					&& equals(a.getSYM_UL(), b.getSYM_UL());
		} else {
			return a == null && b == null;
		}
	}

	public static final boolean equalsThrowable(final Throwable a, final Throwable b) {
		final int result = CmpUtil.compareNulls(a, b);
		if (result == -2) {
			// Class, message and stack trace elements must all match, then the check repeats on
			// the cause chain. The recursion ends when both causes are null, and a cause on only
			// one side gives false.
			return a.getClass().equals(b.getClass())
					&& equals(a.getMessage(), b.getMessage())
					&& Arrays.equals(a.getStackTrace(), b.getStackTrace())
					&& equalsThrowable(a.getCause(), b.getCause());
		} else {
			return result == 0;
		}
	}

	public static final int compareCaseInsensitive(final String a, final String b) {
		int res = compareNulls(a, b);
		if (res == -2) {
			// Nulls first; otherwise both strings are upper-cased and ordered by the Polish
			// collator.
			res = getCollator().compare(a.toUpperCase(), b.toUpperCase());
		}
		return res;
	}

	public static final int compareCaseInsensitive(final Character a, final Character b) {
		int res = compareNulls(a, b);
		if (res == -2) {
			// Each character is turned into a one-character String, so it gets the same
			// upper-casing and collation.
			res = compareCaseInsensitive(String.valueOf(a), String.valueOf(b));
		}
		return res;
	}

	public static final int compareCaseInsensitive(final String a, final String b, final int length) {
		// Each string is cut to at most length characters before comparing, so with length 3
		// "Abcx" and "abcy" compare as 0, and a shorter string is used whole.
		return compareCaseInsensitive(a == null ? null : a.substring(0, Math.min(a.length(), length)),
				b == null ? null : b.substring(0, Math.min(b.length(), length)));
	}

	public static final int compareArraysOfObjectsCaseInsensitive(final Object[] a, final Object[] b) {
		// Elements are compared case-insensitively and only up to the shorter length, so trailing
		// extra elements are ignored.
		for (int i = 0; i < b.length && i < a.length; i++) {
			int res = CmpUtil.compareObjectsCaseInsensitive(a[i], b[i]);
			if (res != 0) {
				return res;
			}
		}
		return 0;
	}

	/**
	 * Porównywanie numeracji wersji
	 */
	public static final int compareVersion(final int[] a, final int[] b) {
		// Components are compared in order, and the first difference wins: [1,10] is greater than
		// [1,9]. If one array is a prefix of the other, the longer array is greater: [1,2] is less
		// than [1,2,0].
		final int length = Math.min(a.length, b.length);
		for (int i = 0; i < length; i++) {
			int res = CmpUtil.compare(a[i], b[i]);
			if (res != 0) {
				return res;
			}
		}
		return CmpUtil.compare(a.length, b.length);
	}

	public static final int compareCaseInsensitiveIgnoreSpecialChars(final String a, final String b) {
		if (a == null) {
			if (b == null) {
				return 0;
			} else {
				return -1;
			}
		} else {
			if (b == null) {
				return 1;
			} else {
				// Same as compareIgnoreSpecialChars: upper-case, drop quotes, then collate.
				return getCollator().compare(a.toUpperCase().replaceAll("[\"']", ""),
						b.toUpperCase().replaceAll("[\"']", ""));
			}
		}
	}

	public static final int compare(final NumerRokInne2 a, final NumerRokInne2 b) {
		int res = compareNulls(a, b);
		if (res == -2) {
			// Order of fields: getRok, getMiesiac and getNumer numerically, then getPrefiks and
			// getInne without regard to case.
			res = compare(a.getRok(), b.getRok());
			if (res == 0) {
				res = compare(a.getMiesiac(), b.getMiesiac());
				if (res == 0) {
					res = compare(a.getNumer(), b.getNumer());
					if (res == 0) {
						res = compareCaseInsensitive(a.getPrefiks(), b.getPrefiks());
						if (res == 0) {
							res = compareCaseInsensitive(a.getInne(), b.getInne());
						}
					}
				}
			}
		}
		return res;
	}

	public static final int compareObjectsCaseInsensitive(final Object a, final Object b) {
		int res = compareNulls(a, b);
		// Same dispatch as compare(Object, Object), except that String and Character values, and
		// the toString fallback, are compared without regard to case.
		if (res != -2) {
			return res;
		} else if (a instanceof java.util.Date) {
			return compare((java.util.Date) a, (java.util.Date) b);
		} else if (a instanceof RokMiesiacDzienWiek) {
			return compare((RokMiesiacDzienWiek) a, (RokMiesiacDzienWiek) b);
		} else if (a instanceof RokMiesiacDzienInne) {
			return compareCaseInsensitive((RokMiesiacDzienInne) a, (RokMiesiacDzienInne) b);
		} else if (a instanceof RokMiesiacDzien) {
			return compare((RokMiesiacDzien) a, (RokMiesiacDzien) b);
		} else if (a instanceof GodzinyMinutyInne) {
			return compareCaseInsensitive((GodzinyMinutyInne) a, (GodzinyMinutyInne) b);
		} else if (a instanceof String) {
			return compareCaseInsensitive((String) a, (String) b);
		} else if (a instanceof Character) {
			return compareCaseInsensitive((Character) a, (Character) b);
		} else if (a instanceof Comparable) {
			return compare((Comparable) a, (Comparable) b);
		} else if (a instanceof Integer) {
			return compare(((Integer) a).intValue(), ((Integer) b).intValue());
		} else if (a instanceof BigDecimal) {
			return compare((BigDecimal) a, (BigDecimal) b);
		} else {
			return compareCaseInsensitive(a.toString(), b.toString());
		}
	}

	public static final boolean isNieDodatni(final BigDecimal bd) {
		// A null argument makes compare return -1, so null counts as not positive, just as zero
		// does.
		if (compare(bd, BigDecimal.ZERO) <= 0) {
			return true;
		} else {
			return false;
		}
	}

	public static final boolean isZeroOrNull(final BigDecimal bd) {
		if (bd == null) {
			return true;
		} else if (bd.compareTo(BigDecimal.ZERO) == 0) {
			return true;
		} else {
			return false;
		}
	}

	public static <T extends Comparable<T>> boolean intersects(final T begin1, final T end1, final T begin2,
			final T end2) {
		// Tests whether closed ranges overlap; a null bound is treated as unbounded. [1,5] and
		// [5,9] overlap because 1 <= 9 and 5 <= 5, and [1,null] overlaps [3,4].
		return compareNullsInf(begin1, end2) <= 0 && compareNullsInf(begin2, end1) <= 0;
	}

	public static <T extends Comparable<T>> int compareNullsInf(final T begin, final T end) {
		// A null on either side gives -1, so the <= 0 test in intersects always passes for an open
		// bound.
		if (begin == null || end == null) {
			return -1;
		} else {
			return begin.compareTo(end);
		}
	}

	public static <T extends Comparable<T>> int compareNullsFirst(final T a, final T b) {
		if (a == null && b == null) {
			return 0;
		} else if (a == null) {
			return -1;
		} else if (b == null) {
			return 1;
		} else {
			return a.compareTo(b);
		}
	}

	public static <T extends Comparable<T>> int compareNullsLast(final T a, final T b) {
		if (a == null && b == null) {
			return 0;
		} else if (a == null) {
			return 1;
		} else if (b == null) {
			return -1;
		} else {
			return a.compareTo(b);
		}
	}

	public static <T extends Comparable<T>> T maxNullsFirst(final T... elements) {
		// Starting from null, any non-null element compares greater, so nulls are skipped. The
		// result is null for a null, empty or all-null input, and on ties the earliest element is
		// kept.
		T max = null;
		if (elements != null) {
			for (final T element : elements) {
				if (compareNullsFirst(element, max) > 0) {
					max = element;
				}
			}
		}
		return max;
	}

	public static <T extends Comparable<T>> T minNullsLast(final T... elements) {
		// Because null sorts last, the first non-null element replaces the initial null. After
		// that only strictly smaller elements replace it, so the earliest of equal minimums is
		// kept.
		T min = null;
		if (elements != null) {
			for (final T element : elements) {
				if (compareNullsLast(element, min) < 0) {
					min = element;
				}
			}
		}
		return min;
	}

	public static <T> T firstNonNull(final T... elements) {
		if (elements != null) {
			for (final T element : elements) {
				if (element != null) {
					return element;
				}
			}
		}
		return null;
	}

}
