/*
 * Builds the error text for a required field missing from a class's entry in beans.xml.
 */
package com.talrovex.common.share.util;

public class BeanUtil {

	private static String KOMUNIKAT_BRAK_POLA = "Brak wymaganego pola %s dla klasy %s w beans.xml"; 
	
	public static String brakPola(Class<?> klasa, String nazwaPola) {
		// The field name fills the first placeholder, then the class name.
		return String.format(KOMUNIKAT_BRAK_POLA, nazwaPola, klasa.getName());
	}
}
