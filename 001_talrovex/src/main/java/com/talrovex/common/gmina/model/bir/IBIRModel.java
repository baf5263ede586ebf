/*
 * Read-only result of a register lookup: identifiers, name, type, activity kind and address parts
 * as strings, each of which may be null.
 */
package com.talrovex.common.gmina.model.bir;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

@NonNullByDefault
public interface IBIRModel {
	@Nullable
	String getRodzajDzialalnosci();

	@Nullable
	String getRegon();

	@Nullable
	String getNip();

	@Nullable
	String getMiejscowosc();

	@Nullable
	String getWojewodztwo();

	@Nullable
	String getPowiat();

	@Nullable
	String getGmina();

	@Nullable
	String getNazwa();

	@Nullable
	String getUlica();

	@Nullable
	String getKodPocztowy();

	@Nullable
	String getTyp();

	@Nullable
	String getSilosID();

	@Nullable
	String getNumerLokalu();

	@Nullable
	String getNumerDomu();

	@Nullable
	String getKraj();

	@Nullable
	String getPoczta();

	/**
	 * Unlike the strings, the dates holder is non-null under the interface default, though the
	 * dates inside it may still be null.
	 */
	IBIRDaty getDaty();
}
