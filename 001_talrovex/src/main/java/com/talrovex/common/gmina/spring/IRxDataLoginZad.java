/*
 * Reads a task identifier and a login, either of which may be null.
 */
package com.talrovex.common.gmina.spring;

import org.eclipse.jdt.annotation.Nullable;

public interface IRxDataLoginZad {
	@Nullable
	String fileGetZadanie();

	@Nullable
	String fileGetLogin();

}
