/*
 * Holds the certificate and private key used to authorize services, taken either by decoding a
 * stream and key bytes or from a certificate view model.
 */
package com.talrovex.common.share.util;

import com.talrovex.common.share.viewModel.autoryzacja.IBaseCertViewModel;

import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Dane autoryzujące usługi - certyfikat i powiązany klucz prywatny
 *
 */
public class DaneAutoryzacyjne {
	protected static final Log log = LogFactory.getLog(DaneAutoryzacyjne.class);

	private X509Certificate certSD;
	private PrivateKey pkSD;

	/**
	 * Decoding failures are swallowed and leave the matching field null, so callers must check
	 * both getters for null.
	 */
	protected DaneAutoryzacyjne(final InputStream certStream, final byte[] privKeyBytes) {
		try {
			certSD = CertUtil.dekodujCertyfikat(certStream);
		} catch (final CertificateException e) {
			certSD = null;
		}
		try {
			pkSD = CertUtil.dekodujKluczPrywatny(privKeyBytes);
		} catch (final GeneralSecurityException e) {
			pkSD = null;
		}
	}

	public DaneAutoryzacyjne(final IBaseCertViewModel vm) {
		certSD = vm.getCert();
		pkSD = vm.getPk();
		// Logs only whether each part is present, never the certificate or key itself.
		log.debug("Autoryzacja: c=" + (certSD != null) + "/pk=" + (pkSD != null));
	}

	public X509Certificate getCertSD() {
		return certSD;
	}

	public PrivateKey getPkSD() {
		return pkSD;
	}

}
