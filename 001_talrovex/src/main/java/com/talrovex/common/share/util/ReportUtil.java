package com.talrovex.common.share.util;

import java.math.BigDecimal;
import java.math.BigInteger;

public class ReportUtil {
	
	public static final boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
	
	

	/**
	 * Konwersja wartosci liczbowej na tekst.
	     * @param d Liczba do przkonwertowania
	     * @param precyzja Przewidywana szerokosc tekstu wynikowego, uzywana tylko do wstepnego rozmiaru bufora.
	     * Wynik nie jest ani dopelniany, ani obcinany do tej szerokosci.
	     * @param cyfry Liczba cyfr (po kropce), do ktorych zostanie zaokraglona liczba, <code>cyfry=0</code> nie wlicza kropki.
	     * @return Odpowiednio sformatowany tekst
	     */
	    public static String FloatToStrF(BigDecimal d, int precyzja, int cyfry, char separatorDziesietny, String separatorTysieczny) {
	        d = d.setScale(cyfry, BigDecimal.ROUND_HALF_UP);
	        final boolean ujemna = d.compareTo(BigDecimal.ZERO) < 0;
	        if (ujemna) {
	            d = d.negate();
	        }
	        // Digits are built from the right and the result is reversed at the end.
	        final StringBuilder res = new StringBuilder(precyzja * 2 + cyfry + 1); // na potrzeby kropki +1
	        BigInteger cecha = d.toBigInteger();
	        // The fraction is scaled to a whole number of cyfry digits: 12.345 with cyfry 2 is
	        // first rounded to 12.35, so mantysa is 35.
	        BigInteger mantysa = d.add(new BigDecimal(cecha).negate()).movePointRight(cyfry).setScale(0, BigDecimal.ROUND_HALF_UP).toBigInteger();
	        StringBuilder sepTys = null;
	        if (StrUtil.isNotEmpty(separatorTysieczny)) {
	            sepTys = new StringBuilder(separatorTysieczny);
	            if (sepTys.length() > 1) {
	                // Multi-character separators are reversed in advance so they read correctly
	                // after the final reverse.
	                sepTys.reverse();
	            }
	        }
	        if (cyfry > 0) {
	            while (cyfry-- > 0) {
	                res.append((char) (mantysa.mod(BigInteger.TEN).intValue() + '0'));
	                mantysa = mantysa.divide(BigInteger.TEN);
	            }
	            res.append(separatorDziesietny);
	        }
	        if (cecha.compareTo(BigInteger.ZERO) > 0) {
	            int c = 0;
	            for (; cecha.compareTo(BigInteger.ZERO) > 0; cecha = cecha.divide(BigInteger.TEN)) {
	                // Inserts the separator before every fourth, seventh and so on digit from the
	                // right: 1234567 becomes 1 234 567.
	                if (c++ % 3 == 0 && c > 1 && sepTys != null) {
	                    res.append(sepTys);
	                }
	                res.append((char) (cecha.mod(BigInteger.TEN).intValue() + '0'));
	            }
	        } else {
	            // Magnitudes below 1 still get a leading "0", as in "0,50".
	            res.append('0');
	        }
	        if (ujemna) {
	            res.append('-');
	        }
	        return res.reverse().toString();
	    }
	    
	    /**
	     * Konwersja wartosci liczbowej na tekst.
	     * @param d Liczba do przkonwertowania
	     * @param precyzja Przewidywana szerokosc tekstu wynikowego, uzywana tylko do wstepnego rozmiaru bufora.
	     * Wynik nie jest ani dopelniany, ani obcinany do tej szerokosci.
	     * @param cyfry Liczba cyfr (po kropce), do ktorych zostanie zaokraglona liczba, <code>cyfry=0</code> nie wlicza kropki.
	     * @return Odpowiednio sformatowany tekst
	     */
	    public static String FloatToStrF(BigDecimal d, int precyzja, int cyfry, char separatorDziesietny, char separatorTysieczny) {
	        // A NUL char means no thousands separator.
	        return FloatToStrF(d, precyzja, cyfry, separatorDziesietny, separatorTysieczny != '\0' ? String.valueOf(separatorTysieczny) : null);
	    }

	    /**
	     * Konwersja wartosci liczbowej na tekst, od razu z właściwymi separatorami.
	     * @param d Liczba do przkonwertowania
	     * @param precyzja Przewidywana szerokosc tekstu wynikowego, uzywana tylko do wstepnego rozmiaru bufora.
	     * Wynik nie jest ani dopelniany, ani obcinany do tej szerokosci.
	     * @param cyfry Liczba cyfr (po kropce), do ktorych zostanie zaokraglona liczba, <code>cyfry=0</code> nie wlicza kropki.
	     * @return Odpowiednio sformatowany tekst
	     */
	    public static String FloatToStrF(BigDecimal d, int precyzja, int cyfry) {
	        // Default Polish layout: comma decimal and a non-breaking space between thousands.
	        return FloatToStrF(d, precyzja, cyfry, ',', "\u00A0");
	    }
	    
	    public static String FloatToStrF(BigDecimal d) {
	    	 // Zero with any scale, such as 0.00, is shown as plain "0".
	    	 if (d.compareTo(BigDecimal.ZERO) == 0) {
	 			return "0";
	 		}
	         return d.toString();
	     }

}
