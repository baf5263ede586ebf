/*
 * Read-only view of one VAT status check: regon, nip, account, request id and date as filter
 * inputs, plus the returned error, status and pp fields. NonNullByDefault makes every reference
 * getter non-null, and getPpRodzaj is a primitive int.
 */
package com.talrovex.common.gmina.model.vat;

import java.time.LocalDate;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface IVATStatusModelCheck {


	// filtering data
	String getRegon();

	String getNip();

	String getAccountAssigned();

	String getRequestID();

	String getAccountNo();

	LocalDate getDate();

	// response data
	String getErrorCode();

	String getErrorMessage();

	String getStatusVat();

	int getPpRodzaj();

	String getPpJsonPath();

	String getPpOpisWyniku();
}
