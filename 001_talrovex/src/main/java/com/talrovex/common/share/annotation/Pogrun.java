/*
 * Nests a runtime-retained annotation requiring a name and a description, readable through
 * reflection.
 */
package com.talrovex.common.share.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Pogrun {

	@Retention(RetentionPolicy.RUNTIME)
	public @interface NazwaPogrun {
		String nazwa();
		String opis();
	}
}
