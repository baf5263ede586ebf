/*
 * Checks the format and check digits of Polish identifiers: PESEL, REGON, NIP, bank account number
 * (NRB), ID card number and postal code. hash() first validates a value of a known type and
 * returns it unchanged if it fails. A valid value is replaced by a deterministic string that
 * calcHash derives from an MD5 digest of a prefix, the text and its length. For known types the
 * check digits are then recomputed and separators put back, so the replacement passes the same
 * validator. Digest wrappers over MessageDigest and a shift-XOR numeric hash of an identifier
 * complete the class.
 */
package com.talrovex.common.share.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

import org.apache.commons.codec.binary.Hex;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.oiw.OIWObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;

public class HashUtil {
	public static final String SHA256 = "SHA-256";

	/**
	 * Funkcja Walidacji PESEL
	 */
	public static boolean f_pesel_ok(String cPesel) {
		// Null or empty input counts as valid, as in every *_ok validator here; callers wanting a
		// required value must check for emptiness themselves.
		if (cPesel == null || cPesel.isEmpty()) return true;
		if (cPesel.length() != 11) return false;
		for (int nFor=0; nFor<11; nFor++) {
			if (!Character.isDigit(cPesel.charAt(nFor))) return false;
		}
		// Digits 6 to 9 (the serial part) may not all be zero.
		if ("0000".equals(cPesel.substring(6,10))) return false;
		// f_pesel_du parses substrings with Integer.valueOf, so it runs only after the digit loop
		// above has passed.
		if (f_pesel_du(cPesel) == null) return false;
		if (!f_pesel_ck(cPesel).equals(cPesel.substring(10, 11))) return false;
		return true;
	}

	/**
	 * Funkcja zwracająca datę urodzenia zapisana w numerze PESEL.
	 *
	 * @param cPesel PESEL
	 * @return Calendar data urodzenia
	 */
	private static Calendar f_pesel_du(String cPesel) {
		if (cPesel == null || cPesel.isEmpty()) return null; // brak danych
		String cRok = cPesel.substring(0, 2);
		String cMiesiac = cPesel.substring(2, 4);
		String cDzien = cPesel.substring(4, 6);
		int nRok = -1;
		int nMiesiac = -1;
		int nDzien = -1;

		Calendar cal = Calendar.getInstance();
		cal.clear();

		// The month field also encodes the century: 01-12 is 1900s, 21-32 is 2000s, 81-92 is
		// 1800s. For example, year "05" and month "25" give 2005 and Calendar month 4 (May,
		// zero-based).
		switch (Integer.valueOf(cMiesiac)) {
			case 1: case 2: case 3: case 4: case 5: case 6: case 7: case 8: case 9: case 10: case 11: case 12:
				// 1900-1999
				nRok = 1900 + Integer.valueOf(cRok);
				nMiesiac = Integer.valueOf(cMiesiac) - 1;
				nDzien = Integer.valueOf(cDzien);
				break;
			case 21: case 22: case 23: case 24: case 25: case 26: case 27: case 28: case 29: case 30: case 31: case 32:
				// 2000-2099
				nRok = 2000 + Integer.valueOf(cRok);
				nMiesiac = Integer.valueOf(cMiesiac) - 21;
				nDzien = Integer.valueOf(cDzien);
				break;
			case 81: case 82: case 83: case 84: case 85: case 86: case 87: case 88: case 89: case 90: case 91: case 92:
				// 1800-1899
				nRok = 1800 + Integer.valueOf(cRok);
				nMiesiac = Integer.valueOf(cMiesiac) - 81;
				nDzien = Integer.valueOf(cDzien);
				break;
			default:
				return null; // błędny PESEL
		}

		cal.set(nRok, nMiesiac, nDzien);

		// Calendar is lenient by default, so 30 February rolls over to 1 or 2 March; the
		// round-trip comparison turns any such rollover into a rejection.
		if (!(nRok == cal.get(Calendar.YEAR) && nMiesiac == cal.get(Calendar.MONTH) && nDzien == cal.get(Calendar.DATE)))
			return null; // błędny PESEL
		return cal;
	}

	/**
	 * Funkcja sprawdzająca cyfrę kontrolną numeru PESEL.
	 *
	 * @param cPesel PESEL
	 * @return String cyfra kontrolna
	 */
	private static String f_pesel_ck(String cPesel) {
		if (cPesel == null || cPesel.isEmpty()) return " ";
		int[] aWag = {1, 3, 7, 9, 1, 3, 7, 9, 1, 3};
		int nSum = 0;
		for (int nFor=0; nFor<10; nFor++)
			nSum += (Integer.valueOf(cPesel.substring(nFor, nFor+1)) * aWag[nFor]);
		// Weighted sum of the first ten digits mapped to 0-9; a sum of 100 gives (10 - 0) % 10 =
		// 0, and a sum of 103 gives 7.
		return String.valueOf((10 - (nSum % 10)) % 10);
	}



	/**
	 * Funkcja Walidacji REGON
	 */
	public static boolean f_regon_ok(String cRegon) {
		if (cRegon == null || cRegon.isEmpty()) return true;
		int nLen = cRegon.length();
		// Accepted lengths are 9, 14, or 15 with a hyphen at index 9.
		if (nLen != 9 && nLen != 14 && !(nLen == 15 && "-".equals(cRegon.substring(9, 10)))) return false;
		for (int nFor=0; nFor<9; nFor++)
			if (!Character.isDigit(cRegon.charAt(nFor))) return false;
		// For the long forms the last five characters must be digits; with 14 chars this covers
		// indices 9-13, and with 15 it covers 10-14, skipping the hyphen.
		if (nLen > 9)
			for (int nFor=0; nFor<5; nFor++)
				if (!Character.isDigit(cRegon.charAt(nLen-1-nFor))) return false;
		// Only the check digit of the first nine digits (index 8) is compared.
		if (!f_regon_ck(cRegon).equals(cRegon.substring(8, 9))) return false;
		return true;
	}

	/**
	 * Funkcja sprawdzająca cyfrę kontrolną numeru REGON.
	 *
	 * @param cRegon REGON
	 * @return String cyfra kontrolna
	 */
	public static String f_regon_ck(String cRegon) {
		if (cRegon == null || cRegon.isEmpty()) return " ";
		int[] aWag = {8, 9, 2, 3, 4, 5, 6, 7};
		int nSum = 0;
		for (int nFor=0; nFor<8; nFor++)
			nSum += (Integer.valueOf(cRegon.substring(nFor, nFor+1)) * aWag[nFor]);
		// A remainder of 10 after mod 11 maps to 0 through the final % 10.
		return String.valueOf((nSum % 11) % 10);
	}



	/**
	 * Funkcja Walidacji NIP
	 */
	public static boolean f_nip_ok(String cNip) {
		if (cNip == null || cNip.isEmpty()) return true;
		// Hyphens are removed wherever they occur, so any grouping of ten digits is accepted.
		String cTst = cNip.replace("-", "");
		if (cTst.length() != 10) return false;
		for (int nFor=0; nFor<10; nFor++)
			if (!Character.isDigit(cTst.charAt(nFor))) return false;
		// f_nip_ck receives the original string and strips hyphens itself.
		if (!f_nip_ck(cNip).equals(cTst.substring(9, 10))) return false;
		return true;
	}

	/**
	 * Funkcja sprawdzająca cyfrę kontrolną numeru NIP.
	 *
	 * @param cNip NIP
	 * @return String cyfra kontrolna
	 */
	private static String f_nip_ck(String cNip) {
		if (cNip == null || cNip.isEmpty()) return " ";
		int[] aWag = {6, 5, 7, 2, 3, 4, 5, 6, 7};
		String cTst = cNip.replace("-", "");
		int nSum = 0;
		for (int nFor=0; nFor<9; nFor++)
			nSum += (Integer.valueOf(cTst.substring(nFor, nFor+1)) * aWag[nFor]);
		return String.valueOf((nSum % 11) % 10);
	}



	/**
	 * Funkcja Walidacji Numeru Bankowego
	 */
	public static boolean f_nrb_ok(String cNrb) {
		if (cNrb == null || cNrb.isEmpty()) return true;
		String cTst = cNrb.replace(" ", "");
		if (cTst.length() != 26) return false; // główna struktura
		for (int nFor=0; nFor<26; nFor++)
			if (!Character.isDigit(cTst.charAt(nFor))) return false;
		// The result is compared with the first two characters of the original string, which keeps
		// its spaces.
		if (!f_nrb_lk(cNrb).equals(cNrb.substring(0, 2))) return false;
		return true;
	}

	/**
	 * Funkcja sprawdzająca liczbę kontrolną numeru NRB.
	 *
	 * @param cNrb Numer Bankowy
	 * @return String liczba kontrolna
	 */
	private static String f_nrb_lk(String cNrb) {
		if (cNrb == null || cNrb.isEmpty()) return "  ";
		int[] aWag = {57, 93, 19, 31, 71, 75, 56, 25, 51, 73, 17, 89, 38, 62, 45, 53, 15, 50, 5, 49, 34, 81, 76, 27};
		String cTst = cNrb.replace(" ", "");
		// The sum starts at 288 and adds each of the 24 digits after the two-digit check number,
		// times its weight. The check number is 98 minus the sum mod 97, padded to two digits. For
		// example, if the sum mod 97 is 90, this gives 8, returned as "08".
		int nSum = 288;
		for (int nFor=0; nFor<24; nFor++)
			nSum += (Integer.valueOf(cTst.substring(nFor+2, nFor+2+1)) * aWag[nFor]);
		int nLK = 98 - (nSum % 97);
		if (nLK < 10)
			return "0" + String.valueOf(nLK);
		else
			return String.valueOf(nLK);
	}



	/**
	 * Funkcja Walidacji Numeru Dowodu Osobistego
	 */
	public static boolean f_dowod_ok(String cDowod) {
		if (cDowod == null || cDowod.isEmpty()) return true;
		if (cDowod.length() != 9) return false;
		for (int nFor=0; nFor<3; nFor++) {
			// The first three characters must be uppercase letters; isLetter/isUpperCase also
			// admit non-Latin capitals, which f_dowod_ck would then weight by their char code.
			if (!Character.isLetter(cDowod.charAt(nFor)) || !Character.isUpperCase(cDowod.charAt(nFor)))
				return false;
		}
		for (int nFor=3; nFor<9; nFor++) {
			if (!Character.isDigit(cDowod.charAt(nFor)))
				return false;
		}
		if (!f_dowod_ck(cDowod).equals(cDowod.substring(3, 4))) return false;
		return true;
	}

	/**
	 * Funkcja sprawdzająca cyfrę kontrolną numeru Dowodu Osobistego.
	 *
	 * @param cDowod Numer Dowodu Osobistego
	 * @return String cyfra kontrolna
	 */
	private static String f_dowod_ck(String cDowod) {
		if (cDowod == null || cDowod.isEmpty()) return " ";
		int[] aWag = {7, 3, 1, 7, 3};
		int nSum = 0;
		for (int nFor=0; nFor<3; nFor++)
			nSum += ((cDowod.charAt(nFor) - 55) * aWag[nFor]);
		for (int nFor=0; nFor<5; nFor++)
			nSum += (Integer.valueOf(cDowod.substring(nFor+4, nFor+4+1)) * aWag[nFor]);
		return String.valueOf(nSum % 10);
	}



	/**
	 * Funkcja Walidacji Kodu Pocztowego
	 */
	public static boolean f_kodpo_ok(String cKodPoczt) {
		if (cKodPoczt == null || cKodPoczt.isEmpty()) return true;
		int nLen = cKodPoczt.length();
		// Passes a 6-char value with a hyphen at index 2, or any 5-char value; the remaining
		// characters must then be digits once hyphens are removed.
		if (nLen != 6 || !"-".equals(cKodPoczt.substring(2, 3)))
			if (nLen != 5)
				return false;
		String cTst = cKodPoczt.replace("-", "");
		for (int nFor=0; nFor<cTst.length(); nFor++)
			if (!Character.isDigit(cTst.charAt(nFor))) return false;
		return true;
	}


	/**
	 * Funkcja zamieniająca polskie znaki z ąćęłńóśźż oraz
	 * ich dużych odpowiednikach ĄĆĘŁŃÓŚŹŻ.
	 */
	private static String f_toAscii(String cTxt) {
		// Only the eighteen Polish diacritic letters are folded; every other character passes
		// through unchanged.
		if (cTxt == null)
			return null;
		return cTxt
				.replace('ą', 'a')
				.replace('ć', 'c')
				.replace('ę', 'e')
				.replace('ł', 'l')
				.replace('ń', 'n')
				.replace('ó', 'o')
				.replace('ś', 's')
				.replace('ź', 'z')
				.replace('ż', 'z')
				.replace('Ą', 'A')
				.replace('Ć', 'C')
				.replace('Ę', 'E')
				.replace('Ł', 'L')
				.replace('Ń', 'N')
				.replace('Ó', 'O')
				.replace('Ś', 'S')
				.replace('Ź', 'Z')
				.replace('Ż', 'Z');
	}

	/**
	 * Funkcja hashująca dowolny tekst
	 *
	 * @param cPrefix prefiks dołączany do tekstu przed obliczeniem sumy MD5
	 * @param cTxt    tekst przeznaczony do hashowania
	 * @param cTyp    typ danych do hashowania:
	 *                DP - pesel,
	 *                DN - nip,
	 *                DD - dowód,
	 *                DK - kod pocztowy,
	 *                DB - numer bankowy,
	 *                DR - regon,
	 *                pozostałe - inny tekst
	 * @param nMax    długość hasha dla innego tekstu
	 * @return zhashowane dane
	 */
	public static String hash(String cPrefix, String cTxt, String cTyp, int nMax) {
		// cTyp must be non-null and non-empty, since its first character picks the alphabets.
		// Types starting with 'D' use digits only, and cFirst omits '0' so the first digit is
		// never zero.
		if (cTxt == null || cTxt.isEmpty()) return "";

		String cCyfry = "1234567890"; // znaki używane do hashowania liczb
		boolean lCyfry = cTyp.charAt(0) == 'D'; // czy dane hashowane to liczby
		String cSpolg = lCyfry ? cCyfry : "ZNRSWZCDKLMPTNRSWZBGHLJNZCSDKLMPTFNRCLSWZBGHJNRSWZCDKLMPTNZ";
		String cSamog = lCyfry ? cCyfry : "AIYOEAIEOAIUEAIOEAIYEAIEOAEYUOAIEOAIYOA";
		String cFirst = lCyfry ? cCyfry.substring(0, 9) : cSpolg;
		String cConst = ""; // stałe znaki nie zmieniane
		int nTxtLen = cTxt.length();
		int nMin = nMax;
		String cHash;

		// Invalid identifiers are returned unchanged rather than hashed.
		if ("DP".equals(cTyp)) {
			if (!f_pesel_ok(cTxt)) return cTxt;
			cHash = calcHash(cPrefix, cTxt, 11, 11, false, cFirst, cSpolg, cSamog, true);
			// Keeps the six date digits from the original and forces digit 6 into 5-9 so the
			// serial can never be 0000. Digit 9 is nudged to match the original's parity: hash
			// digit 4 against original 7 gives (4+1)%10 = 5. The check digit is then recomputed.
			cHash = cTxt.substring(0, 6) + (String.valueOf(5 + (Integer.valueOf(cHash.substring(6, 7)) % 5))) + cHash.substring(7, 9)
					+ (String.valueOf((Integer.valueOf(cHash.substring(9, 10)) + ((Integer.valueOf(cHash.substring(9, 10)) % 2 == Integer.valueOf(cTxt.substring(9, 10)) % 2) ? 0 : 1)) % 10)) + cHash.substring(10, 11);
			cHash = cHash.substring(0, 10) + f_pesel_ck(cHash);
		} else if ("DN".equals(cTyp)) {
			if (!f_nip_ok(cTxt)) return cTxt;
			cHash = cTxt.replace("-", "");
			// For digit types min and max length both equal the stripped input length, so the
			// hashed digits line up one-to-one with the original digits.
			cHash = calcHash(cPrefix, cHash, cHash.length(), cHash.length(), false, cFirst, cSpolg, cSamog, true);
			cHash = cHash.substring(0, 9) + f_nip_ck(cHash);
			cConst = "-";
		} else if ("DR".equals(cTyp)) {
			if (!f_regon_ok(cTxt)) return cTxt;
			cHash = cTxt.replace("-", "");
			cHash = calcHash(cPrefix, cHash, cHash.length(), cHash.length(), false, cFirst, cSpolg, cSamog, true);
			// Only the nine-digit check digit at index 8 is recomputed; any further digits stay as
			// hashed.
			cHash = cHash.substring(0, 8) + f_regon_ck(cHash) + cHash.substring(9);
			cConst = "-";
		} else if ("DD".equals(cTyp)) {
			if (!f_dowod_ok(cTxt)) return cTxt;
			cHash = calcHash(cPrefix, cTxt, 9, 9, false, cFirst, cSpolg, cSamog, true);
			// The original letters must be restored before f_dowod_ck, because it weights indices
			// 0-2 as letters and would misread the hashed digits there.
			cHash = cTxt.substring(0, 3) + cHash.substring(3);
			cHash = cTxt.substring(0, 3) + f_dowod_ck(cHash) + cHash.substring(4);
		} else if ("DB".equals(cTyp)) {
			if (!f_nrb_ok(cTxt)) return cTxt;
			cHash = cTxt.replace(" ", "");
			cHash = calcHash(cPrefix, cHash, cHash.length(), cHash.length(), false, cFirst, cSpolg, cSamog, true);
			// Replaces the leading two digits with the check number computed over the hashed
			// account digits.
			cHash = f_nrb_lk(cHash) + cHash.substring(2);
			cConst = " ";
		} else if ("DK".equals(cTyp)) {
			if (!f_kodpo_ok(cTxt)) return cTxt;
			cHash = cTxt.replace("-", "");
			cHash = calcHash(cPrefix, cHash, cHash.length(), cHash.length(), false, cFirst, cSpolg, cSamog, true);
			cConst = "-";
		} else {
			// Free text is trimmed and folded to ASCII. Because nMin equals nMax, the result is
			// exactly nMax characters long; nMax of zero makes calcHash divide by zero and throw
			// ArithmeticException.
			cHash = calcHash(cPrefix, f_toAscii(cTxt.trim()), nMin, nMax, false, cFirst, cSpolg, cSamog, true);
		}

		if (cConst.length() > 0) {
			// Separators are reinserted at their original indices, left to right, so each
			// insertion shifts later hash characters into place. For "123-456-78-90" a '-' goes in
			// at index 3, then 7, then 10, restoring the layout.
			for (int nFor = 0; nFor < nTxtLen; nFor++) {
				if (cConst.indexOf(cTxt.charAt(nFor)) >= 0)
					cHash = cHash.substring(0, nFor) + cTxt.substring(nFor, nFor + 1) + cHash.substring(nFor);
			}
		}

		return cHash;
	}

	/**
	 * Funkcja obliczająca hash danego tekstu.
	 *
	 * @param lUpLast   czy zachowaną ostatnią literę zamienić na dużą
	 */
	private static String calcHash(String cPrefix, String cTxt, int nMinLen, int nMaxLen, boolean lKeepLast, String cFirst, String cSpolg, String cSamog, boolean lUpLast) {
		if (cTxt == null || cTxt.isEmpty()) return "";
		int nTxtLen = cTxt.length();
		char cLastChar = cTxt.charAt(nTxtLen - 1);
		// Every call from hash passes lKeepLast false, so in practice the whole text is hashed and
		// no last character is kept.
		boolean lLastKeep = lKeepLast && cLastChar != '\'' && cLastChar != '\\';
		String cMd5Sum;

		// The text length is appended to the digest input, so the same prefix and text always
		// yield the same 32-char hex MD5.
		cMd5Sum = md5sum(cPrefix + ((lLastKeep) ? cTxt.substring(0, nTxtLen - 1) : cTxt) + String.valueOf(nTxtLen));
		int nMmm = 6;
		int nIii = Integer.valueOf(cMd5Sum.substring(nMmm, nMmm + 4), 16) + cTxt.charAt(0);
		// A 1-based cursor over the text: 2 when the text has more than one character, else 1; it
		// wraps through the text as positions advance.
		int nTtt = (1 % nTxtLen) + 1;
		// With min equal to max this is simply that length; a larger max allows min plus (nIii mod
		// min), capped at max.
		int nWynLen = Math.max(nMinLen, Math.min(nMaxLen, nMinLen + (nIii % nMinLen)));

		StringBuilder cWyn = new StringBuilder();
		cWyn.append(cFirst.charAt(((Integer.valueOf(cMd5Sum.substring(nMmm, nMmm + 4), 16) + cTxt.charAt(0)) % cFirst.length())));

		for (int nFor = 2; nFor <= nWynLen; nFor++) {
			// Window offsets step 6, 11, 16, 21, 26, 2, 7 and so on; mod 29 keeps each 4-hex-char
			// window inside the 32-char digest.
			nMmm = (nMmm + 5) % 29;
			nIii = (Integer.valueOf(cMd5Sum.substring(nMmm, nMmm + 4), 16) + cTxt.charAt((nTtt - 1)));
			nTtt = (nTtt % nTxtLen) + 1;
			// Even positions draw from cSamog and odd ones from cSpolg; for digit types both are
			// the same ten digits.
			String zakres = (nFor % 2) == 0 ? cSamog : cSpolg;
			cWyn.append(zakres.charAt(nIii % zakres.length()));
		}

		if (lLastKeep) {
			return cWyn.substring(0, nTxtLen - 1) + (lUpLast ? Character.toUpperCase(cLastChar) : cLastChar);
		} else {
			return cWyn.toString();
		}
	}


	/**
	 * Pairs each digest with its ASN.1 object identifier and the name MessageDigest.getInstance
	 * expects.
	 */
	public enum HashAlgorithm {
		MD5(PKCSObjectIdentifiers.md5, "MD5"),
		SHA1(OIWObjectIdentifiers.idSHA1, "SHA-1"),
		SHA224(NISTObjectIdentifiers.id_sha224, "SHA-224"),
		SHA256(NISTObjectIdentifiers.id_sha256, "SHA-256"),
		SHA384(NISTObjectIdentifiers.id_sha384, "SHA-384"),
		SHA512(NISTObjectIdentifiers.id_sha512, "SHA-512");

		private final ASN1ObjectIdentifier oid;
		private final String messageDigestName;

		HashAlgorithm(ASN1ObjectIdentifier oid, String messageDigestName) {
			this.oid = oid;
			this.messageDigestName = messageDigestName;
		}

		public ASN1ObjectIdentifier getOid() {
			return oid;
		}

		public String getMessageDigestName() {
			return messageDigestName;
		}
	}

	/**
	 * @return bytes in hex form
	 */
	private static String bytesToHex(byte[] bytes) {
		return new String(Hex.encodeHex(bytes));
	}

	/**
	 * @return message digest in hex form
	 */
	private static String hashowanie(String s, HashAlgorithm alg) {
		try {
			MessageDigest digest = MessageDigest.getInstance(alg.getMessageDigestName());
			// Text is encoded as UTF-8 and the digest returned as lowercase hex; an unavailable
			// algorithm becomes an unchecked RuntimeException.
			byte[] md5sum = digest.digest(s.getBytes(StandardCharsets.UTF_8));
			String output = bytesToHex(md5sum);
			return output;
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Brak bibliotek umożliwiających przeprowadzenie kodowania " + alg + ".");
		}
	}

	/**
	 * @return message digest
	 */
	private static byte[] hashowanie(InputStream is, HashAlgorithm alg) throws IOException {
		try {
			byte[] buffer = new byte[1024];
			MessageDigest digest = MessageDigest.getInstance(alg.getMessageDigestName());
			int len;
			// Reads the stream in 1024-byte chunks until end of stream; the caller owns the stream
			// and must close it.
			while ((len = is.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
			return digest.digest();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Brak bibliotek umożliwiających przeprowadzenie kodowania " + alg + ".");
		}
	}

	/**
	 * Wygenerowanie sumy kontrolnej MD5 ze wskazanego ciągu znaków.
	 */
	public static String md5sum(String s) {
		return hashowanie(s, HashAlgorithm.MD5);
	}

	/**
	 * Wygenerowanie sumy kontrolnej SHA512 ze wskazanego ciągu znaków.
	 */
	public static String sha512(String s) {
		return hashowanie(s, HashAlgorithm.SHA512);
	}

	/**
	 * Wygenerowanie sumy kontrolnej SHA256 ze wskazanego ciągu znaków.
	 */
	public static String sha256(String s) {
		return hashowanie(s, HashAlgorithm.SHA256);
	}

	/**
	 * Wygenerowanie sumy kontrolnej SHA256 z przekazanego strumienia.
	 *
	 * @throws IOException
	 */
	public static byte[] sha256(InputStream is) throws IOException {
		return hashowanie(is, HashAlgorithm.SHA256);
	}


	/**
	 * Obliczenie wartossi hashowej na podstawie identyfikatora
	 *
	 * @param id   - identyfikator obiektu
	 * @param size wielkość hasza
	 */
	public static int makeHashValue(String id, int size) {
		long a = 0L;
		// Each character is XORed in after shifting the accumulator left one bit. For "AB": 65,
		// then 130 ^ 66 = 192, and size 2 gives 192 % 100 = 92. Ids over 64 chars shift early bits
		// out, and a set sign bit gives a negative result.
		for (int i = 0; i < id.length(); i++) {
			a <<= 1;
			a ^= ((long) id.charAt(i));
		}

		return (int) (a % (1.0 * Math.pow(10, size)));
	}
}
