/*
 * Adds a non-null map of session-scoped beans, keyed by non-null names, to the bean data.
 */
package com.talrovex.common.gmina.spring;

import java.util.Map;

import org.eclipse.jdt.annotation.NonNull;

public interface IRxSessionHolder extends IRxBeanData {

	@NonNull
	Map<@NonNull String, @NonNull Object> getRxSessionScopedBeans();
}
