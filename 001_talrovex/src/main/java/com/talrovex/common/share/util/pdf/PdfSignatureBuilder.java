/*
 * Adds a detached PKCS#7 signature to a PDF as an incremental update and leaves the raw signing
 * step to subclasses. build reads pdfIn and sets up a visible signature field on page 1. It then
 * reserves space for the signature and asks the subclass to sign the covered byte range. Finally
 * it wraps that result with the certificate chain and writes it into the reserved space on pdfOut.
 * Subclasses supply sign, getCertificateChain and getHashAlgorithm, and getCertificate takes the
 * signer from the chain's first entry.
 */
package com.talrovex.common.share.util.pdf;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfDate;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfSigGenericPKCS;
import com.lowagie.text.pdf.PdfSignatureAppearance;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfString;
import com.talrovex.common.share.exception.RxRuntimeException;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.CertUtil;
import com.talrovex.common.share.util.HashUtil;
import com.talrovex.share.global.LicencjaPodmiot;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;

public abstract class PdfSignatureBuilder {

	/**
	 * Number of characters reserved in the output for the Contents value, counting hex digits and
	 * brackets.
	 */
	private static final int CONTENTS_SIZE = 8192;

	/**
	 * Signature dictionary with filter Adobe.PPKLite and subfilter adbe.pkcs7.detached, plus
	 * signer name, location and a signing time M taken when it is constructed.
	 */
	private class PdfSigDetached extends PdfSigGenericPKCS {
		public PdfSigDetached(String podpisujacy, String miejscowosc) {
			super(PdfName.ADOBE_PPKLITE, PdfName.ADBE_PKCS7_DETACHED);
			setName(podpisujacy);
			setLocation(miejscowosc);
			put(PdfName.M, new PdfDate(Calendar.getInstance()));
		}
	}

	private InputStream pdfIn;
	private OutputStream pdfOut;
	private LicencjaPodmiot podmiot;

	/**
	 * Tworzy buildera podpisu.
	 * 
	 * @param podmiot
	 *            Podmiot, który podpisuje dokument
	 * @param pdfIn
	 *            Strumień wejściowy dokumentu
	 * @param pdfOut
	 *            Strumień wyjściowy dokumentu
	 */
	public PdfSignatureBuilder(LicencjaPodmiot podmiot, InputStream pdfIn, OutputStream pdfOut) {
		this.podmiot = podmiot;
		this.pdfIn = pdfIn;
		this.pdfOut = pdfOut;
	}

	/**
	 * Podpisuje i zapisuje dokument PDF.
	 * 
	 * @throws IOException
	 * @throws ServiceException
	 */
	public void build() throws IOException, ServiceException {
		PdfReader reader = new PdfReader(pdfIn);
		PdfStamper stamper;
		try {
			// '\0' keeps the input's PDF version, null keeps temporary data in memory, and true
			// appends the signature as an incremental update so existing content is preserved.
			stamper = PdfStamper.createSignature(reader, pdfOut, '\0', null, true);

		} catch (DocumentException e) {
			throw new ServiceException("Błąd odczytu pliku PDF: " + e.getMessage(), e);
		}

		PdfSignatureAppearance sigApp = stamper.getSignatureAppearance();
		sigApp.setCertificationLevel(1);

		String podpisujacy = CertUtil.getCN(getCertificate());
		sigApp.setLayer2Text(podpisujacy);
		String miejscowosc = podmiot.getMiejscowosc();
		sigApp.setLocation(miejscowosc);

		sigApp.setAcro6Layers(true);
		// The box runs from (100,0) to (200,100), so it is 100 by 100 points at the bottom edge of
		// page 1, in a field named "podpis".
		sigApp.setVisibleSignature(new Rectangle(100, 0, 200, 100), 1, "podpis");

		sigApp.setCryptoDictionary(new PdfSigDetached(podpisujacy, miejscowosc));

		HashMap<PdfName, Integer> exclusionSizes = new HashMap<>(1);
		exclusionSizes.put(PdfName.CONTENTS, CONTENTS_SIZE);
		try {
			// Order matters: preClose writes everything except the Contents space, getRangeStream
			// works only after it, and close must come last to fill that space.
			sigApp.preClose(exclusionSizes);
		} catch (DocumentException e) {
			throw new ServiceException("Błąd zapisu pliku PDF: " + e.getMessage(), e);
		}

		byte[] signature = sign(sigApp.getRangeStream());
		byte[] pkcs7 = CertUtil.generateSignedData(getCertificateChain(), getHashAlgorithm(), signature, null);
		// zapis szesnastkowy: dwa znaki na bajt plus nawiasy ostre
		byte[] data = new byte[CONTENTS_SIZE / 2 - 1];
		// The buffer holds 8192 / 2 - 1 = 4095 bytes, which as 8190 hex digits plus two brackets
		// fills the reserved 8192 characters. A shorter PKCS#7 blob stays zero-padded, and a
		// longer one makes arraycopy throw.
		System.arraycopy(pkcs7, 0, data, 0, pkcs7.length);
		PdfDictionary update = new PdfDictionary();
		PdfString string = new PdfString(data);
		// Hex writing makes the value take two characters per byte, matching the space reserved by
		// preClose.
		string.setHexWriting(true);
		update.put(PdfName.CONTENTS, string);
		try {
			sigApp.close(update);
		} catch (DocumentException e) {
			throw new ServiceException("Błąd zapisu pliku PDF: " + e.getMessage(), e);
		}
	}

	/**
	 * Zwraca łańcuch certyfikatów klucza podpisującego.
	 */
	public abstract @NonNull X509Certificate[] getCertificateChain();

	/**
	 * Zwraca algorytm skrótu danych.
	 */
	public abstract HashUtil.HashAlgorithm getHashAlgorithm();

	/**
	 * Podpisuje dane surowym klucze certyfikatu.
	 * 
	 * @param data
	 *            Dane do podpisu.
	 * @throws ServiceException
	 */
	public abstract byte[] sign(InputStream data) throws ServiceException;

	protected X509Certificate getCertificate() {
		@NonNull
		X509Certificate[] chain = getCertificateChain();
		Objects.requireNonNull(chain);
		// An empty chain has no signer and ends in RxRuntimeException.
		if (chain.length > 0)
			return chain[0];
		throw new RxRuntimeException(-1547196532);
	}
}
