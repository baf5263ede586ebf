/*
 * Read-only group of three non-null strings, one of them a login.
 */
package com.talrovex.common.gmina.model.dokument;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface IEodKonfiguracjaSM {
	
	String getEod();
	
	String getSys();
	
	String getLogin();

}
