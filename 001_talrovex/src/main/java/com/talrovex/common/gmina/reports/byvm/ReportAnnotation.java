/*
 * Holds two annotations kept at runtime, so reflection can read a row name and help text, with a
 * group flag.
 */
package com.talrovex.common.gmina.reports.byvm;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ReportAnnotation {

	@Retention(RetentionPolicy.RUNTIME)
	public @interface RowName {
		String value();
	}

	@Retention(RetentionPolicy.RUNTIME)
	public @interface Help {
		String value();

		boolean groupNode() default false;
	}

}
