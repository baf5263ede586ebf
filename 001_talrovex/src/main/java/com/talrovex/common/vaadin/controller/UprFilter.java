package com.talrovex.common.vaadin.controller;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A runtime-retained annotation with one required string value, read through reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface UprFilter
{
	String value();
}
