/*
 * Read-only administrative address as four strings, none null under the interface's default
 * annotation.
 */
package com.talrovex.common.gmina.model;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface IAdresAdministracyjny {
	String getGmina();

	String getPowiat();

	String getWojewodztwo();

	String getKraj();
}
