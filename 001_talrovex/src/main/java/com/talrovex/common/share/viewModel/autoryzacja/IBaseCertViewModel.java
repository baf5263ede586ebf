/*
 * Read-only view of a certificate record: id, X509 certificate, private key, CSR common name,
 * validity dates, issuer and subject.
 */
package com.talrovex.common.share.viewModel.autoryzacja;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Date;

/**
 * powielone pola powinny być zaimplementowane jako @Transient
 */
public interface IBaseCertViewModel {

	Long getId();

	X509Certificate getCert();

	PrivateKey getPk();

	String getCsr_cn();

	Date getCertNotBefore();

	Date getCertNotAfter();

	String getCertIssuer();

	String getCertSubject();
}
