package com.talrovex.common.share.audit;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Lista atrybutów klasy wykorzystywanych do budowy krótkiego opisu
 * obiektu (getShortInfo).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ShortInfo {
	/**
	 * Property names; a getter is looked up for each as get or is plus the capitalized name. Names
	 * with no public getter are left out of the description.
	 */
	String[] fieldNames();
}
