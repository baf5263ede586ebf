/*
 * Read-only view of a VAT status search: regon, nip, accounts, request id, status and date as
 * filters, plus the returned error code and message, all non-null by default.
 */
package com.talrovex.common.gmina.model.vat;

import java.time.LocalDate;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface IVATStatusModelSearch {

	// filtering data
	String getRegon();

	String getNip();

	String getAccounts();

	String getRequestID();

	String getStatusVat();
	
	LocalDate getDate();

	// response data
	String getErrorCode();

	String getErrorMessage();
}
