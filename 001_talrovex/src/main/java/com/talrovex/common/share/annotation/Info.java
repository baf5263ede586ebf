/*
 * Nests three runtime-retained documentation annotations, for a field, a table and a system, so
 * they can be read by reflection; each one requires an identifier, and every attribute with a
 * default falls back to an empty string.
 */
package com.talrovex.common.share.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Adnotacje dla dokumentacji
 * 
 *
 */
public class Info {
	
	@Retention(RetentionPolicy.RUNTIME)
	public @interface RxInfoPole {
		/**
		 * identyfikator pola
		 */
		String id();

		String nazwa();

		String opis() default "";

		String filtrZlaczenia() default "";
	}


	@Retention(RetentionPolicy.RUNTIME)
	public @interface RxInfoTabela {
		/**
		 * identyfikator tabeli
		 */
		String id();
		
		String opis() default "";
	}
	
	@Retention(RetentionPolicy.RUNTIME)
	public @interface RxInfoSystem {
		String id();
		String nazwa();
		String opis() default "";
		String model() default "";
	}
	

}
