/*
 * Declares a record with an id, a non-null nazwa, a login and a read-only value of any type that
 * may be null.
 */
package com.talrovex.common.gmina.model.stalasystemowa;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;

public interface IStalaSystemowa {

	Long getId();
	void setId(Long id);

	@NonNull String getNazwa();
	void setNazwa(@NonNull String nazwa);

	String getLogin();
	void setLogin(String value);

	@Nullable Object getValue();
}
