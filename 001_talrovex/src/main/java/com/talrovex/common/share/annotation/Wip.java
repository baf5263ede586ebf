/*
 * Nests a runtime-retained annotation with a required name and description, readable by reflection
 * at runtime.
 */
package com.talrovex.common.share.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Wip {

	@Retention(RetentionPolicy.RUNTIME)
	public @interface NazwaWip {
		String nazwa();
		String opis();
	}
}
