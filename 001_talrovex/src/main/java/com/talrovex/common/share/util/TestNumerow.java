/*
 * Checks Polish identifiers held as digit strings: PESEL, NIP, REGON, bank account numbers, IBAN,
 * identity card numbers and postal codes. Most checks compute a weighted digit sum through
 * ObliczKontrol and compare the result with a check digit in the number. The kontrola methods
 * chain cleanup, length, character and checksum tests in that order, and each failure throws
 * IllegalArgumentException with its own message. IBAN work goes through modIban, which reduces a
 * long digit string mod 97 in chunks small enough for int.
 */
package com.talrovex.common.share.util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.eclipse.jdt.annotation.DefaultLocation;
import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault({DefaultLocation.ARRAY_CONTENTS, DefaultLocation.FIELD, DefaultLocation.PARAMETER, DefaultLocation.RETURN_TYPE})
public final class TestNumerow {

	/**
	 * Obliczanie ważonej sumy cyfr modulo (podstawa cyfr kontrolnych).
	 */
	public static char ObliczKontrol(String numer, String wagi, char modulo) {
		// Returns char 0 when the number is shorter than the weights, so callers see a remainder
		// of zero rather than an exception.
		if (numer.length() < wagi.length())
			return 0;

		int wyn = 0;
		for (int i = 0; i < wagi.length(); i++) {
			// Each weight is a character, and its value is its distance from '0'.
			wyn += (wagi.charAt(i) - '0') * (numer.charAt(i) - '0');
		}
		return (char) (wyn % modulo);
	}

	/**
	 * Sprawdzanie numeru PESEL.
	 */
	public static char sprPesel(String numer) {
		// A remainder of 0 gives 10, which maps to digit '0', so the result is always one of '0'
		// to '9'.
		final int wyn = 10 - ObliczKontrol(numer, "1379137913", (char) 10);
		return (char) ((wyn == 10 ? 0 : wyn) + '0');
	}

	/**
	 * Numer PESEL przedstawia datę: rok/miesiąc/dzień.
	 */
	public static GregorianCalendar DataPesel(String p) throws IllegalArgumentException {
		try {
			// The characters 'P', '<' and '(' compare as 80, 60 and 40. Months 81–92 therefore
			// mean 18xx, 61–72 mean 22xx, 41–52 mean 21xx and 21–32 mean 20xx. For example, month
			// digits 05 with year 03 give May 1903, and 25 gives May 2003.
			char rok = (char) ((p.charAt(0) - '0') * 10 + p.charAt(1) - '0' + 1900);
			char mies = (char) ((p.charAt(2) - '0') * 10 + p.charAt(3) - '0');
			char dzien = (char) ((p.charAt(4) - '0') * 10 + p.charAt(5) - '0');

			if (mies > 12) {
				if (mies > 'P') {
					mies -= 80;
					rok -= 100;
				} else if (mies > '<') {
					mies -= 60;
					rok += 300;
				} else if (mies > '(') {
					mies -= 40;
					rok += 200;
				} else {
					mies -= 20;
					rok += 100;
				}
			}

			if ((mies == 2) && (dzien == 29) && (rok % 400 != 0) && (rok % 4 != 0 || rok % 100 == 0)) {
				mies = 3;
				dzien = 1;
			}

			// The calendar is lenient and rolls an invalid date forward: a day of 31 in April
			// becomes May 1. Comparing month and day afterwards detects that roll.
			final GregorianCalendar c = new GregorianCalendar();
			c.set(rok, --mies, dzien);
			if ((c.get(Calendar.MONTH) != mies) || (c.get(Calendar.DAY_OF_MONTH) != dzien))
				throw new IllegalArgumentException("Nieprawidłowa data.");
			return c;

		} catch (IndexOutOfBoundsException ex) {
			throw new IllegalArgumentException("Nieprawidłowa data.");
		}
	}

	/**
	 * Test cyfr
	 * 
	 * @deprecated użyj {@link #czySameCyfry(String)}
	 */
	@Deprecated
	public static boolean TestCyfr(String Pesel) {
		return czySameCyfry(Pesel);
	}

	/**
	 * Test cyfr
	 */
	public static boolean czySameCyfry(String s) {
		// Any non-digit throws. An empty or all-zero string returns false, so "000" counts as
		// invalid.
		boolean samezera = true;
		for (int i = 0; i < s.length(); i++) {
			if (!Character.isDigit(s.charAt(i)))
				throw new IllegalArgumentException("Nieprawidłowy znak.");
			if (s.charAt(i) != '0')
				samezera = false;
		}
		return !samezera;
	}

	/**
	 * Sprawdza poprawność numeru PESEL i zwraca go.
	 */
	public static String kontrolaPesel(String pesel) throws IllegalArgumentException {
		final String p = pesel.trim();

		if (p.length() == 0)
			throw new IllegalArgumentException("Brak numeru PESEL.");
		if (p.length() != 11)
			throw new IllegalArgumentException("Nieprawidłowa długość numeru PESEL.");
		// The all-digit test runs before the checksum, so a stray letter throws "Nieprawidłowy
		// znak" and does not reach the checksum message.
		if (!TestCyfr(p) || p.charAt(10) != sprPesel(p))
			throw new IllegalArgumentException("Błąd w sumie kontrolnej numeru PESEL.");
		// The four characters at indexes 6 to 9 must not all be zeros.
		if (!TestCyfr(p.substring(6, 10)))
			throw new IllegalArgumentException("Błąd w numerze z serii numeru PESEL.");

		// Data jest OK?
		try {
			DataPesel(p);
		} catch (IllegalArgumentException ex) {
			throw new IllegalArgumentException("Błąd w dacie numeru PESEL.");
		}

		return p;
	}

	/**
	 * Sprawdzanie numeru NIP.
	 */
	public static char sprNip(String numer) {
		// A remainder of 10 is mapped to '0' in the same way as the other mod-11 checks.
		int wyn = ObliczKontrol(numer, "657234567", (char) 11);
		return (char) ((wyn == 10 ? 0 : wyn) + '0');
	}

	/**
	 * Usunięcie znaku '-' z numeru NIP.
	 */
	public static String wyczyscNip(String nip) {
		int ppp;
		String n = nip.trim();

		while ((ppp = n.indexOf("-")) >= 0) {
			if (ppp != n.length())
				n = n.substring(0, ppp).concat(n.substring(ppp + 1, n.length()));
		}
		return n;
	}

	/**
	 * Sprawdza poprawność numeru NIP i zwraca go.
	 */
	public static String kontrolaNip(String nip) throws IllegalArgumentException {
		// The result returns the trimmed input with its dashes kept, not the cleaned digits.
		final String n = wyczyscNip(nip);
		if (CmpUtil.compareCaseInsensitive(n, "") == 0)
			throw new IllegalArgumentException("Brak numeru NIP.");
		if (n.length() != 10)
			throw new IllegalArgumentException("Nieprawidłowa długość numeru NIP.");
		if (!TestCyfr(n) || n.charAt(9) != sprNip(n))
			throw new IllegalArgumentException("Błąd w sumie kontrolnej numeru NIP.");
		return nip.trim();
	}

	/**
	 * Sprawdzanie numeru REGON.
	 */
	public static char sprRegon(String numer) {
		final int wyn = ObliczKontrol(numer, "89234567", (char) 11);
		return (char) ((wyn == 10 ? 0 : wyn) + '0');
	}

	/**
	 * Usunięcie znaku '-' z numeru REGON.
	 */
	public static String wyczyscRegon(String regon) {
		int ppp;
		String r = regon.trim();

		while ((ppp = r.indexOf("-")) >= 0) {
			if (ppp != r.length())
				r = r.substring(0, ppp).concat(r.substring(ppp + 1, r.length()));
		}
		return r;
	}

	/**
	 * Normalizuje numer REGON (usuwa zera na końcu).
	 */
	public static String normalizujRegon(String regon) {
		final String norm = wyczyscRegon(regon);
		// A 14-digit number ending in five zeros becomes its first 9 digits.
		if ((norm.length() == 14) && (norm.endsWith("00000")))
			return norm.substring(0, 9);
		return norm;
	}

	/**
	 * Sprawdza poprawność numeru REGON i zwraca go.
	 */
	public static String kontrolaRegon(String regon) throws IllegalArgumentException {
		String r = wyczyscRegon(regon);
		if (CmpUtil.compareCaseInsensitive(r, "") == 0)
			throw new IllegalArgumentException("Brak numeru REGON.");
		// The mod-11 check digit at index 8 is checked for both 9- and 14-digit forms. The
		// 14-digit tail is checked only by kontrolaRegonIdentyfikatorJednostki.
		if ((r.length() != 9) && (r.length() != 14))
			throw new IllegalArgumentException("Nieprawidłowa długość numeru REGON.");
		if (!TestCyfr(r) || r.charAt(8) != sprRegon(r))
			throw new IllegalArgumentException("Błąd w sumie kontrolnej numeru REGON.");
		return regon.trim();
	}

	/**
	 * Sprawdza sumę kontrolną Identyfikatora Jednostki numeru REGON.
	 */
	public static void kontrolaRegonIdentyfikatorJednostki(String numer) throws IllegalArgumentException {
		// The number needs at least 14 characters, or charAt(13) throws
		// StringIndexOutOfBoundsException. A tail of "00000" skips the check.
		if (numer.substring(9).equals("00000"))
			return;
		int wyn = ObliczKontrol(numer, "2485097361248", (char) 11);
		if (wyn == 10)
			wyn = 0;
		if (wyn != numer.charAt(13) - '0')
			throw new IllegalArgumentException("Błąd w sumie kontrolnej numeru REGON.");
	}

	/**
	 * Sprawdzanie numeru rachunku bankowego.
	 */
	public static char sprBank(String numer) {
		// The character ';' sits 11 above '0', so it acts as weight 11.
		final int wyn = ObliczKontrol(numer, "71397;3", (char) 10);
		return (char) (wyn + '0');
	}

	/**
	 * Przekształca znak alfabetyczny na cyfrę (liczbę całkowitą).
	 */
	public static String alfaliczba(char znak) {
		// 'A' gives "10" and 'Z' gives "35", so uppercase letters always become two digits.
		final int wyn = (znak - 'A') + 10;
		final Integer rezultat = Integer.valueOf(wyn);
		return rezultat.toString();
	}

	/**
	 * Przekształca liczbę całkowitą na tekst.
	 */
	public static String intToString(int wartosc) {
		final Integer rezultat = Integer.valueOf(wartosc);
		return rezultat.toString();
	}

	/**
	 * Sprawdzanie numeru IBAN.
	 */
	public static boolean sprIban(String numer) {
		final int dl = 6;
		int i = 0;
		int mod = 0;
		// The first four characters move to the end before letters become numbers.
		String n = numer.substring(4, numer.length()).concat(numer.substring(0, 4));
		for (i = 0; i < n.length(); i++) {
			if (Character.isLetter(n.charAt(i))) {
				// litera zastąpiona liczbą, jej druga cyfra jest pomijana
				n = n.substring(0, i).concat(alfaliczba(n.charAt(i))).concat(n.substring(i + 1, n.length()));
				i++;
			}
		}
		// algorytm obliczania modulo 97
		for (i = 0; i < n.length(); i += dl) {
			// The remainder is at most 96, and six more digits keep the parsed value within 8
			// digits, so it fits an int.
			mod = Integer.parseInt(intToString(mod) + n.substring(i, i + dl < n.length() ? i + dl : n.length()));
			mod = mod % 97;
		}
		if (mod == 1)
			return true;
		else
			return false;
	}

	/**
	 * Sprawdzanie numeru rachunku bankowego.
	 */
	public static String kontrolaKonto(String bank) throws IllegalArgumentException {
		String b = bank.toUpperCase().trim();
		// Every non-digit is removed, including any country letters, leaving the check digits
		// first and 24 account digits after them.
		b = b.replaceAll("[^0-9]+", "");
		if (b.length() != 26)
			throw new IllegalArgumentException("Nieprawidłowa długość numeru rachunku.");
		final int[] w = {57, 93, 19, 31, 71, 75, 56, 25, 51, 73, 17, 89, 38, 62, 45, 53, 15, 50, 5, 49, 34, 81, 76, 27};

		int suma = 288;
		for (int i = 2; i < 26; ++i) {
			suma += (b.charAt(i) - '0') * w[i - 2];
		}
		int x = Integer.parseInt(b.substring(0, 2), 10);
		// The first two digits must equal 98 minus the weighted sum mod 97.
		if (98 - (suma % 97) != x)
			throw new IllegalArgumentException("Błąd numeru rachunku.");
		// Returns the argument unchanged, not the cleaned digits.
		return bank;
	}

	public static String sumaKontrolnaIban(String bank) throws IllegalArgumentException {
		String b = bank.toUpperCase().trim();
		b = b.replaceAll("[^0-9]+", "");
		if (b.length() != 24)
			throw new IllegalArgumentException("Nieprawidłowa długość numeru rachunku.");
		final int[] w = {57, 93, 19, 31, 71, 75, 56, 25, 51, 73, 17, 89, 38, 62, 45, 53, 15, 50, 5, 49, 34, 81, 76, 27};

		int suma = 288;
		for (int i = 0; i < 24; ++i) {
			suma += (b.charAt(i) - '0') * w[i];
		}
		int x = (98 - (suma % 97));
		final StringBuilder konto = new StringBuilder();
		// Pads to two digits: a check value of 5 becomes "05", which is then prefixed to the
		// original, uncleaned argument.
		if (x < 10)
			konto.append(0);
		konto.append(x);
		konto.append(bank);
		return konto.toString();
	}

	/**
	 * Sprawdzanie numeru dowodu osobistego.
	 */
	public static char sprDowod(String numer) {
		// wagi 731-73173
		final String wagi = "731-73173";
		int wyn = 0;
		// The first three characters are letters scored with 'A' as 10. Index 3, under the '-'
		// weight, is skipped because it holds the check digit that kontrolaDowod compares.
		for (int i = 0; i < 9; i++) {
			if (i < 3)
				wyn += (wagi.charAt(i) - '0') * (numer.charAt(i) + 10 - 'A');
			else if (i > 3)
				wyn += (wagi.charAt(i) - '0') * (numer.charAt(i) - '0');
		}
		wyn = wyn % 10;
		return (char) (wyn + '0');
	}

	/**
	 * Sprawdza poprawność numeru dowodu osobistego i zwraca go.
	 * 
	 * @param rodzaj
	 *            rodzaj dowodu (1-6); inna wartość - seria dowolnego rodzaju
	 */
	public static String kontrolaDowod(String dowod, int rodzaj) throws IllegalArgumentException {

		// Tworzenie listy reprezentującej zestawy cyfr dla poszczególnych
		// serii
		ArrayList<SeriaDowod> al = new ArrayList<>();

		SeriaDowod seD = new SeriaDowod(1, 6, "AC,ACB,AD,BC,BCX,BCW,BE,CC,CCR,CCS,CCT,CF,DC,DG,EC,ECO,ECP,EH,EZ,FC,FJ,GC,GJ,HC,HL,JK,KC,KCK,LC,LN,MC,MCJ,MR,NC,NCG,NW,OC,OCD,OS,PC,PCD,PT,RC,RU,SC,SCA,SCC,SW,TC,TCA,UZ,WC,WCA,WCB,ZC,");
		al.add(seD);
		seD = new SeriaDowod(1, 7, ",AP,BR,CS,DT,EU,FW,GZ,JB,LD,ME,NF,PG,RH,SJ,TK,UL,WK,ZL,ZN,AB,WL,DB,ZZ,DD,DX,");
		al.add(seD);
		seD = new SeriaDowod(2, 6, ",AA,BA,CA,DA,EA,FA,GA,HA,KA,MA,LA,NA,OA,PA,RA,SA,TA,WA,ZA,");
		al.add(seD);
		seD = new SeriaDowod(2, 7, ",TD,");
		al.add(seD);
		seD = new SeriaDowod(3, 6, ",AM,BM,CM,DM,EM,FM,GM,HM,KM,LM,MM,NM,OM,PM,RM,SM,TM,WM,ZM,ZT,");
		al.add(seD);
		seD = new SeriaDowod(4, 7, ",DD,DE,DF,DG,DH,DI,DJ,DK,DL,DM,DN,DO,DP,DR,DS,DT,XS,KP,");
		al.add(seD);
		seD = new SeriaDowod(5, 6, ",CC,CD,CE,CF,CG,CH,CI,CJ,CK,CL,");
		al.add(seD);
		seD = new SeriaDowod(6, 7, ",XC,KP,");
		al.add(seD);

		// Kasowanie spacji
		int ppp;
		String d = dowod.trim();
		// Removes every space, so "ABC 123456" becomes "ABC123456".
		while ((ppp = d.indexOf(" ")) >= 0) {
			if (ppp != d.length())
				d = d.substring(0, ppp).concat(d.substring(ppp + 1, d.length()));
		}

		if (CmpUtil.compareCaseInsensitive(d, "") == 0)
			throw new IllegalArgumentException("Brak serii i numeru dowodu osobistego.");
		if ((d.length() != 8) && (d.length() != 9))
			throw new IllegalArgumentException("Nieprawidłowa liczba znaków w numerze dowodu osobistego.");

		// Letters are collected from anywhere, but the cut below assumes they all come first. A
		// letter among the digits then makes TestCyfr throw.
		StringBuffer seria = new StringBuffer("");
		for (int i = 0; i < d.length(); i++) {
			if (Character.isLetter(d.charAt(i)))
				seria = seria.append(d.charAt(i));
		}
		d = d.substring(seria.length(), d.length());

		if (!TestCyfr(d) || (seria.length() != 2 && seria.length() != 3))
			throw new IllegalArgumentException("Błąd serii lub numeru dowodu osobistego.");

		// Types 3 and 5 need 6 digits, types 4 and 6 need 7, and any other type allows either.
		switch (rodzaj) {
		case 3:
		case 5:
			if (d.length() != 6)
				throw new IllegalArgumentException("Nieprawidłowa długość numeru dla tego rodzaju dowodu osobistego.");
			break;
		case 4:
		case 6:
			if (d.length() != 7)
				throw new IllegalArgumentException("Nieprawidłowa długość numeru dla tego rodzaju dowodu osobistego.");
			break;
		default:
			break;
		}

		// For a type from 1 to 6, only entries with that type are tried, and any other value tries
		// all eight. An entry matches when its list holds the series between commas and its cyfr
		// equals the digit count.
		for (int i = 0; i < 8; i++) {
			if (((rodzaj >= 1) && (rodzaj <= 6)) && (al.get(i).rodzaj != rodzaj))
				continue;
			if (al.get(i).serie.indexOf("," + seria + ",") >= 0 && d.length() == al.get(i).cyfr)
				return seria.toString() + d;
		}

		// Ogólna metoda kontroli numerów dowodów osobistych
		d = seria.toString() + d;
		// The fallback accepts only a three-letter series with six digits whose first digit equals
		// the sprDowod result, and only when the type is at most 1.
		if ((seria.length() == 3) && (d.length() == 9) && (rodzaj <= 1) && (d.charAt(3) == sprDowod(d)))
			return d;
		throw new IllegalArgumentException("Nieprawidłowy numer dowodu osobistego.");
	}

	/**
	 * Oblicza IBAN dla kraju PL
	 * 
	 * @param bban
	 *            numer rachunku w formacie krajowym
	 * @return numer IBAN
	 */
	public static String getIban(String bban) throws IllegalArgumentException {
		return getIban("PL", bban);
	}

	/**
	 * Oblicza IBAN
	 * 
	 * @param countryCode
	 *            kod kraju (2 litery)
	 * @param bban
	 *            numer rachunku w formacie krajowym
	 * @return numer IBAN
	 */
	public static String getIban(String countryCode, String bban) throws IllegalArgumentException {
		return countryCode + getIbanCheckDigits(countryCode, bban) + bban;
	}

	/**
	 * Oblicza cyfry kontrolne IBAN
	 * 
	 * @param countryCode
	 *            kod kraju (2 litery)
	 * @param bban
	 *            numer rachunku w formacie krajowym
	 * @return cyfry kontrolne IBAN
	 */
	public static String getIbanCheckDigits(String countryCode, String bban) throws IllegalArgumentException {

		if (countryCode == null)
			throw new IllegalArgumentException("Brak kodu kraju.");
		// Everything but letters is removed before the length test, so "p-l" is read as "PL".
		final String cc = countryCode.toUpperCase().replaceAll("[^A-Z]+", "");
		if (cc.length() != 2)
			throw new IllegalArgumentException("Nieprawidłowa długość kodu kraju.");

		if (bban == null)
			throw new IllegalArgumentException("Brak numeru rachunku.");
		final String bb = bban.toUpperCase().replaceAll("[^0-9A-Z]+", "");

		// The check digits are 98 minus the remainder of the account, the country and "00". A
		// remainder of 95 gives "03".
		int suma = 98 - modIban(bb + cc + "00");
		return (suma < 10 ? "0" : "") + suma;

	}

	public static boolean isIban(String iban) {

		if (iban == null)
			throw new IllegalArgumentException("Brak numeru rachunku.");
		final String ib = iban.toUpperCase().replaceAll("[^0-9A-Z]+", "");

		if (ib.length() < 4)
			throw new IllegalArgumentException("Nieprawidłowa długość numeru rachunku.");
		// Moving the first four characters to the end and getting a remainder of 1 means the check
		// digits agree.
		return modIban(ib.substring(4) + ib.substring(0, 4)) == 1;
	}

	/**
	 * Oblicza resztę modulo 97 dla IBAN
	 * 
	 * @param s
	 *            identyfikator
	 * @return reszta
	 */
	private static int modIban(String s) {
		int k;
		int mod;
		final StringBuilder sb = new StringBuilder(2 * s.length() + 0);
		for (final char c : s.toCharArray()) {
			// Each letter becomes a two-digit number, so "PL" contributes "2521". Callers strip
			// other characters beforehand.
			if (c >= '0' && c <= '9') // so long as c is 0-9
				sb.append(c);
			else
				sb.append(c - 'A' + 10); // replace with 'A' = 10, 'B' =
											// 11,
											// etc
		}
		// The first 9 digits fit an int. Each later step adds 7 digits to a remainder of at most 2
		// digits, so the parsed value stays within 9 digits.
		k = Math.min(9, sb.length());
		mod = Integer.parseInt(sb.substring(0, k)) % 97;
		// dalej po 7 cyfr naraz, doklejonych do reszty
		for (int i = k; i < sb.length(); i = k) {
			k = Math.min(i + 7, sb.length());
			mod = Integer.parseInt(mod + sb.substring(i, k)) % 97;
		}
		return mod;
	}

	/**
	 * Test poprawności kodu pocztowego
	 */
	public static boolean isKodPocztowyPolski(String kod) {
		// Only the digit count matters: "00-950" and "00 950" both pass, and six digits fail.
		final String sameCyfry = kod.replaceAll("[^\\d]", "");
		return sameCyfry.length() == 5;
	}

	/**
	 * Normalizacja polskiego kodu pocztowego (dodaje myślnik)
	 */
	public static String normalizujKodPocztowyPolski(String kod) {
		final String sameCyfry = kod.replaceAll("[^\\d]", "");
		// With fewer than two digits, substring throws StringIndexOutOfBoundsException. With five
		// digits, "00950" becomes "00-950".
		return sameCyfry.substring(0, 2) + '-' + sameCyfry.substring(2);
	}

}
