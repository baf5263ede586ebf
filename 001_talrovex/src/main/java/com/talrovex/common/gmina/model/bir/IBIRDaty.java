/*
 * Read-only set of eight LocalDate values for a register entry, from creation, start and REGON
 * entry through suspension, resumption and change to end and REGON removal; every getter may
 * return null.
 */
package com.talrovex.common.gmina.model.bir;

import java.time.LocalDate;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

@NonNullByDefault
public interface IBIRDaty {
	@Nullable
	LocalDate getDataPowstania();

	@Nullable
	LocalDate getDataRozpoczecia();

	@Nullable
	LocalDate getDataWpisuDoRegon();

	@Nullable
	LocalDate getDataZawieszenia();

	@Nullable
	LocalDate getDataWznowienia();

	@Nullable
	LocalDate getDataZaistnieniaZmiany();

	@Nullable
	LocalDate getDataZakonczenia();

	@Nullable
	LocalDate getDataSkresleniaZRegon();
}
