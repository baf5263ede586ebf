/*
 * Read-only dictionary entry: each setter default throws UnsupportedOperationException, so of
 * ISlownikEntry's methods implementers need supply only getNazwa and getKlucz.
 */
package com.talrovex.common.gmina.model.slownik;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;

public interface ISlownikEntryImmutable extends ISlownikEntry {
	@Nullable
	@Override
	default Long getId() {
		return null;
	}

	@Override
	default void setId(@NonNull final Long id) {
		throw new UnsupportedOperationException();
	}

	@Override
	default void setNazwa(final String nazwa) {
		throw new UnsupportedOperationException();
	}

	@Override
	default void setNazwaDruk(final String opis) {
		throw new UnsupportedOperationException();
	}

	@Override
	default void setKlucz(final String klucz) {
		throw new UnsupportedOperationException();
	}

	@Override
	default boolean isWymagany() {
		// Always reports required, and setWymagany below refuses any change.
		return true;
	}

	@Override
	default void setWymagany(final boolean wymagany) {
		throw new UnsupportedOperationException();
	}
}
