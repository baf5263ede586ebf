/*
 * Search criteria as NIP, REGON and KRS strings, each non-null by default.
 */
package com.talrovex.common.gmina.model.bir;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface IBIRKryteriaWyszukiwania {
	String getNip();

	String getRegon();

	String getKrs();
}
