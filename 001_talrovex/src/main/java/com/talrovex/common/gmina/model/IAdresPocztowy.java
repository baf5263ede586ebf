/*
 * Read-only postal address as strings: house number, locality, postal code and country are
 * non-null, while flat, street and post-office locality may be null.
 */
package com.talrovex.common.gmina.model;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

@NonNullByDefault
public interface IAdresPocztowy {
	@Nullable
	String getNumerLokalu();

	String getNumerDomu();

	@Nullable
	String getUlica();

	String getMiejscowosc();

	String getKodPocztowy();

	@Nullable
	String getMiejscowoscPoczty();

	String getKraj();
}
