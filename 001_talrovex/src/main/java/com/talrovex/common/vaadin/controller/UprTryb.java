package com.talrovex.common.vaadin.controller;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A runtime-retained annotation whose string value is optional, so it can be written without
 * arguments.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface UprTryb
{
	String value() default "";
}
