package com.talrovex.common.share.util;

/**
 * Globalna klasa z metodami do obsługi PKD
 *
 */
public class Pkdutil {
	
	/**
	 * Metoda walidująca poprawność numeru PKD
	 * @param pkd Numer PKD
	 * @return zwalidowany numer
	 * @throws IllegalArgumentException jak coś pójdzie nie tak
	 */
	public static String kontrolaPkd(String pkd) throws IllegalArgumentException {
		// Dots and surrounding spaces are dropped, so "01.11.Z" and "0111Z" are both accepted and
		// give "01.11.Z".
		final String r = pkd.trim().replace(".", "");
		if (r.length() != 5) {
			throw new IllegalArgumentException("błędna długość numeru PKD");
		}
		if (!Character.isLetter(r.charAt(4))) {
			throw new IllegalArgumentException("błędny numer PDK");
		}
		for (int i=0; i < 4; i++) {
			if (!Character.isDigit(r.charAt(i))) {
				throw new IllegalArgumentException("błędny numer PDK");
			}
		}
		return r.substring(0, 2) +"."+ r.substring(2, 4) +"."+ r.substring(4,5); 
	}

}
