/*
 * Search criteria that are non-null by default: a nip, a regon, one account and a LocalDate.
 */
package com.talrovex.common.gmina.model.vat;

import java.time.LocalDate;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface IVatKryteriaWyszukiwania {

	String getNip();
	String getRegon();
	String getAccount();
	LocalDate getDate();
}
