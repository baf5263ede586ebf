/*
 * Signs PDF content in software with the private key and X.509 chain taken from a KeyStore entry,
 * filling in the three hooks that PdfSignatureBuilder.build calls. The constructor splits the
 * entry into key and chain. build then calls sign on the byte-range stream and passes
 * getCertificateChain and getHashAlgorithm on to CertUtil.generateSignedData.
 */
package com.talrovex.common.share.util.pdf;

import com.talrovex.common.share.exception.RxRuntimeException;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.CertUtil;
import com.talrovex.common.share.util.HashUtil;
import com.talrovex.share.global.LicencjaPodmiot;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import org.eclipse.jdt.annotation.NonNull;

/**
 * PdfSignatureBuilder using local certificate (implies software signing).
 */
public class LocalPdfSignatureBuilder extends PdfSignatureBuilder {

	private final PrivateKey privateKey;
	private final @NonNull X509Certificate[] chain;

	/**
	 * Tworzy buildera podpisu.
	 * 
	 * @param podmiot
	 *            Podmiot, który podpisuje dokument
	 * @param pdfIn
	 *            Strumień wejściowy dokumentu
	 * @param pdfOut
	 *            Strumień wyjściowy dokumentu
	 * @param key
	 *            Certyfikat oraz kluczy podpisu.
	 */
	public LocalPdfSignatureBuilder(LicencjaPodmiot podmiot, InputStream pdfIn, OutputStream pdfOut,
	    KeyStore.PrivateKeyEntry key) {
		super(podmiot, pdfIn, pdfOut);
		this.privateKey = key.getPrivateKey();
		@NonNull
		Certificate[] chain = key.getCertificateChain();
		// The test is on the array's runtime type, not on its elements, so an array typed as plain
		// Certificate[] is rejected even if every entry is X.509.
		if (!(chain instanceof X509Certificate[]))
			throw new RxRuntimeException(767604107, "Tylko X509 jest wspierane.");
		this.chain = (X509Certificate[]) (X509Certificate[]) chain;
	}

	/*
	 * (non-Javadoc)
	 * @see com.talrovex.common.share.util.pdf.PdfSignatureBuilder#sign(java.io. InputStream)
	 */
	@Override
	public byte[] sign(InputStream data) throws ServiceException {
		try {
			CertUtil.PubKeyAlgorithm pubAlg = CertUtil.PubKeyAlgorithm.from(getCertificate());
			// The algorithm follows the signer certificate's key type: for a constant named RSA
			// this gives "SHA256withRSA".
			Signature signature = Signature.getInstance("SHA256with" + pubAlg.name());
			signature.initSign(privateKey);
			byte[] buf = new byte[1024];
			int len;
			// Reads in 1024-byte chunks until read returns -1; the stream is left open here.
			while ((len = data.read(buf)) != -1)
				signature.update(buf, 0, len);
			return signature.sign();
		} catch (NoSuchAlgorithmException e) {
			// A missing algorithm becomes an unchecked error, while key, I/O and signing failures
			// become ServiceException for the caller.
			throw new RxRuntimeException(-1781145344, e);
		} catch (InvalidKeyException e) {
			throw new ServiceException("Błąd oczytu klucz prywatnego: " + e.getMessage(), e);
		} catch (IOException | SignatureException e) {
			throw new ServiceException("Błąd podpisywania: " + e.getMessage(), e);
		}

	}

	/*
	 * (non-Javadoc)
	 * @see com.talrovex.common.share.util.pdf.PdfSignatureBuilder# getCertificateChain()
	 */
	@Override
	public @NonNull X509Certificate[] getCertificateChain() {
		return chain;
	}

	/*
	 * (non-Javadoc)
	 * @see com.talrovex.common.share.util.pdf.PdfSignatureBuilder#getHashAlgorithm( )
	 */
	@Override
	public HashUtil.@NonNull HashAlgorithm getHashAlgorithm() {
		// Kept equal to the SHA256 digest used in sign, since build hands both to
		// CertUtil.generateSignedData.
		return HashUtil.HashAlgorithm.SHA256;
	}
}
