/*
 * Loads a private key and its certificate chain from one of three sources (the Windows personal
 * store, a PKCS#11 token through SunPKCS11, or a keystore file) and signs XML with the JDK XMLDSig
 * API. Each public sign method gets a KeyStore.PrivateKeyEntry from keyPkcs11, keyWindows or
 * keyLokalnie, which all end in getKeyEntry, and passes it to one of two private signers. signXml
 * appends an enveloped ds:Signature to the caller's Document in place. signXAdES builds a new
 * document whose signature wraps the data and a XAdES SignedProperties block, and returns it as
 * text. Progress goes to an optional DocumentCallback, and the class keeps no state between calls.
 */
package com.talrovex.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.TimeZone;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.xml.crypto.MarshalException;
import javax.xml.crypto.dom.DOMStructure;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLObject;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureException;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Narzędzie podpisu elektronicznego używane przez aplet podpisu i komponent podpisu.
 * <p>
 * Klucz pochodzi z jednego z trzech źródeł:
 * <ul>
 * <li>magazyn certyfikatów Windows ("Windows-MY") - klucz wskazany aliasem,</li>
 * <li>karta/token PKCS#11 - konfiguracja dostawcy SunPKCS11 (tekst konfiguracji lub ścieżka do
 * pliku) i PIN; używany jest pierwszy klucz na karcie,</li>
 * <li>lokalny plik magazynu kluczy (PKCS#12 lub JKS) - hasło magazynu i hasło klucza; używany
 * jest pierwszy klucz w pliku.</li>
 * </ul>
 * Podpisy: XMLDSig otoczony (enveloped, dopisywany do elementu głównego dokumentu) oraz XAdES-BES
 * otaczający (enveloping) dane: dokument XML albo dane binarne podane w Base64.
 */
public final class RxSgnAppTool {

	/**
	 * Namespace of every xades: element that xades() creates in the QualifyingProperties tree.
	 */
	private static final String XADES_NS = "http://uri.etsi.org/01903/v1.3.2#";
	/**
	 * Type URI set on the reference to SignedProperties, so a verifier can tell it apart from the
	 * data reference.
	 */
	private static final String XADES_SIGNED_PROPERTIES = "http://uri.etsi.org/01903#SignedProperties";
	/**
	 * Encoding URI declared on the data ds:Object when binary input is carried as Base64 text.
	 */
	private static final String BASE64_ENCODING = "http://www.w3.org/2000/09/xmldsig#base64";

	private RxSgnAppTool() {
	}

	/**
	 * Odbiorca komunikatów narzędzia (np. aplet, który je pokazuje użytkownikowi).
	 */
	public interface DocumentCallback {
		/** Bieżący stan operacji. */
		void setText(String txt);

		/** Komunikat wymagający uwagi użytkownika. */
		void showMessageDialog(String msg);
	}

	/**
	 * Opis certyfikatu z kluczem prywatnym w magazynie.
	 */
	public static final class CertInfo {
		/**
		 * Store alias of the entry; it can be passed back to signXmlWindows or signXAdESWindows to
		 * pick this key.
		 */
		public final String alias;
		/**
		 * Both names come from getCN, so either one holds the whole DN when the certificate has no
		 * CN.
		 */
		public final String subjectCN;
		public final String issuerCN;
		/**
		 * Copied from the certificate; nothing here compares them with the current date.
		 */
		public final Date notBefore;
		public final Date notAfter;

		public CertInfo(String alias, String subjectCN, String issuerCN, Date notBefore, Date notAfter) {
			this.alias = alias;
			this.subjectCN = subjectCN;
			this.issuerCN = issuerCN;
			this.notBefore = notBefore;
			this.notAfter = notAfter;
		}

		@Override
		public String toString() {
			// Label for list display, subject CN then issuer CN in parentheses, e.g. "A (B)".
			return subjectCN + " (" + issuerCN + ")";
		}
	}

	// - magazyny kluczy ------------------------------------------------------------------------

	/**
	 * Osobisty magazyn certyfikatów Windows (dostępny tylko w systemie Windows).
	 */
	public static KeyStore loadKeyStoreFromWindows() throws GeneralSecurityException, IOException {
		// getInstance throws KeyStoreException where no installed provider supplies this store
		// type, as on systems other than Windows.
		KeyStore keyStore = KeyStore.getInstance("Windows-MY");
		// The store is backed by the operating system, so load takes no stream and no password.
		keyStore.load(null, null);
		return keyStore;
	}

	/**
	 * Certyfikaty X.509 tych pozycji magazynu, które mają klucz prywatny.
	 */
	public static List<CertInfo> getCertsKeyEntry(KeyStore keyStore) throws KeyStoreException {
		// Only key entries with an X.509 certificate are listed; a store holding only trusted
		// certificates gives an empty list.
		List<CertInfo> ret = new ArrayList<CertInfo>();
		for (String alias : Collections.list(keyStore.aliases())) {
			if (keyStore.isKeyEntry(alias)) {
				Certificate cert = keyStore.getCertificate(alias);
				if (cert instanceof X509Certificate) {
					X509Certificate x509 = (X509Certificate) cert;
					ret.add(new CertInfo(alias, getCN(x509.getSubjectX500Principal().getName()),
							getCN(x509.getIssuerX500Principal().getName()), x509.getNotBefore(), x509.getNotAfter()));
				}
			}
		}
		return ret;
	}

	/**
	 * Wartość CN z nazwy wyróżniającej (RFC 2253); gdy jej brak - cała nazwa.
	 */
	private static String getCN(String dn) {
		try {
			// LdapName orders RDNs from the rightmost one, so with several CN values the rightmost
			// wins; "CN=A,O=B" gives "A".
			for (Rdn rdn : new LdapName(dn).getRdns()) {
				if ("CN".equalsIgnoreCase(rdn.getType())) {
					return rdn.getValue().toString();
				}
			}
		} catch (InvalidNameException e) {
			// nazwa niezgodna z RFC 2253 - zwracana w całości
		}
		// Reached when there is no CN or the name cannot be parsed.
		return dn;
	}

	private static KeyStore loadKeyStorePkcs11(String libraryConfig, String pin) throws GeneralSecurityException, IOException {
		// The registered SunPKCS11 instance is unconfigured; configure below returns a separate,
		// configured provider.
		Provider base = Security.getProvider("SunPKCS11");
		if (base == null) {
			throw new KeyStoreException("Brak dostawcy SunPKCS11");
		}
		// configure przyjmuje ścieżkę pliku albo treść konfiguracji poprzedzoną "--"
		String config = libraryConfig.startsWith("--") || new File(libraryConfig).isFile() ? libraryConfig : "--" + libraryConfig;
		// The configured provider is not added to Security, so it must be passed explicitly to
		// KeyStore.getInstance.
		Provider provider = base.configure(config);
		KeyStore keyStore = KeyStore.getInstance("PKCS11", provider);
		// The PIN serves as the load password, which logs in to the token.
		keyStore.load(null, pin == null ? null : pin.toCharArray());
		return keyStore;
	}

	/**
	 * With a null alias the first key entry in aliases() order is used; which entry comes first is
	 * decided by the store.
	 */
	private static KeyStore.PrivateKeyEntry getKeyEntry(KeyStore keyStore, String alias, char[] keyPasswd) throws GeneralSecurityException {
		if (alias == null) {
			Enumeration<String> aliases = keyStore.aliases();
			while (alias == null && aliases.hasMoreElements()) {
				String a = aliases.nextElement();
				if (keyStore.isKeyEntry(a)) {
					alias = a;
				}
			}
			if (alias == null) {
				throw new KeyStoreException("Brak klucza prywatnego w magazynie kluczy");
			}
		}
		// keyPasswd is null for the Windows store, the PIN again for PKCS#11, and the key password
		// for a file; an unknown alias gives a null key.
		PrivateKey key = (PrivateKey) keyStore.getKey(alias, keyPasswd);
		Certificate[] chain = keyStore.getCertificateChain(alias);
		// A non-empty chain is required because keyInfo embeds its first certificate and
		// PrivateKeyEntry rejects an empty chain.
		if (key == null || chain == null || chain.length == 0) {
			throw new KeyStoreException("Brak klucza prywatnego lub certyfikatu: " + alias);
		}
		return new KeyStore.PrivateKeyEntry(key, chain);
	}

	private static KeyStore.PrivateKeyEntry keyPkcs11(String libraryConfig, String pin) throws GeneralSecurityException, IOException {
		return getKeyEntry(loadKeyStorePkcs11(libraryConfig, pin), null, pin == null ? null : pin.toCharArray());
	}

	private static KeyStore.PrivateKeyEntry keyWindows(String alias) throws GeneralSecurityException, IOException {
		return getKeyEntry(loadKeyStoreFromWindows(), alias, null);
	}

	private static KeyStore.PrivateKeyEntry keyLokalnie(String keyStorePath, String keyStorePasswd, String keyPasswd) throws GeneralSecurityException, IOException {
		// This getInstance overload detects the store type from the file content, so PKCS#12 and
		// JKS files both load; the store password opens the file.
		KeyStore keyStore = KeyStore.getInstance(new File(keyStorePath), keyStorePasswd == null ? null : keyStorePasswd.toCharArray());
		// A null alias makes getKeyEntry take the first key in the file.
		return getKeyEntry(keyStore, null, keyPasswd == null ? null : keyPasswd.toCharArray());
	}

	// - komendy podpisu ------------------------------------------------------------------------

	/** Podpis otoczony dokumentu kluczem z karty PKCS#11. */
	public static void signXml(Document doc, String libraryConfig, String pin, DocumentCallback callback)
			throws GeneralSecurityException, IOException, MarshalException, XMLSignatureException {
		// Key loading runs before signing starts, so a wrong PIN or a missing key throws before
		// doc is touched.
		signXml(doc, keyPkcs11(libraryConfig, pin), callback);
	}

	/** Podpis otoczony dokumentu kluczem z magazynu Windows. */
	public static void signXmlWindows(Document doc, String alias, DocumentCallback callback)
			throws GeneralSecurityException, IOException, MarshalException, XMLSignatureException {
		signXml(doc, keyWindows(alias), callback);
	}

	/** Podpis otoczony dokumentu kluczem z lokalnego pliku magazynu kluczy. */
	public static void signXmlLokalnie(Document doc, String keyStorePath, String keyStorePasswd, String keyPasswd, DocumentCallback callback)
			throws GeneralSecurityException, IOException, MarshalException, XMLSignatureException {
		signXml(doc, keyLokalnie(keyStorePath, keyStorePasswd, keyPasswd), callback);
	}

	/** Podpis XAdES-BES kluczem z karty PKCS#11; zwraca dokument podpisu. */
	public static String signXAdES(String data, boolean base64, String libraryConfig, String pin, DocumentCallback callback)
			throws GeneralSecurityException, IOException, SAXException, ParserConfigurationException, MarshalException, XMLSignatureException, TransformerException {
		return signXAdES(data, base64, keyPkcs11(libraryConfig, pin), callback);
	}

	/** Podpis XAdES-BES kluczem z magazynu Windows; zwraca dokument podpisu. */
	public static String signXAdESWindows(String data, boolean base64, String alias, DocumentCallback callback)
			throws GeneralSecurityException, IOException, SAXException, ParserConfigurationException, MarshalException, XMLSignatureException, TransformerException {
		return signXAdES(data, base64, keyWindows(alias), callback);
	}

	/** Podpis XAdES-BES kluczem z lokalnego pliku magazynu kluczy; zwraca dokument podpisu. */
	public static String signXAdESLokalnie(String data, boolean base64, String keyStorePath, String keyStorePasswd, String keyPasswd, DocumentCallback callback)
			throws GeneralSecurityException, IOException, SAXException, ParserConfigurationException, MarshalException, XMLSignatureException, TransformerException {
		return signXAdES(data, base64, keyLokalnie(keyStorePath, keyStorePasswd, keyPasswd), callback);
	}

	/**
	 * Dokument XML jako tekst.
	 */
	public static String toString(Document doc) throws TransformerException {
		// The default transformer is an identity copy; because the output is a StringWriter, UTF-8
		// only affects the XML declaration, not the characters.
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		StringWriter sw = new StringWriter();
		transformer.transform(new DOMSource(doc), new StreamResult(sw));
		return sw.toString();
	}

	// - podpis ---------------------------------------------------------------------------------

	private static void info(DocumentCallback callback, String txt) {
		// Callback is optional; with null, progress text is dropped.
		if (callback != null) {
			callback.setText(txt);
		}
	}

	private static String signatureMethod(PrivateKey key) {
		// EC keys get ECDSA-SHA256; a key of any other algorithm gets RSA-SHA256.
		return "EC".equals(key.getAlgorithm()) ? SignatureMethod.ECDSA_SHA256 : SignatureMethod.RSA_SHA256;
	}

	private static KeyInfo keyInfo(XMLSignatureFactory fac, KeyStore.PrivateKeyEntry key) {
		KeyInfoFactory kif = fac.getKeyInfoFactory();
		// KeyInfo carries only the entry's first certificate, not the rest of the chain.
		return kif.newKeyInfo(Collections.singletonList(
				kif.newX509Data(Collections.singletonList(key.getCertificate()))));
	}

	/**
	 * Podpis otoczony: element ds:Signature dopisany do elementu głównego, referencja do całego
	 * dokumentu z przekształceniem enveloped.
	 */
	private static void signXml(Document doc, KeyStore.PrivateKeyEntry key, DocumentCallback callback)
			throws GeneralSecurityException, MarshalException, XMLSignatureException {
		info(callback, "Podpisywanie dokumentu...");
		XMLSignatureFactory fac = XMLSignatureFactory.getInstance("DOM");
		// URI "" covers the whole document; the enveloped transform removes the ds:Signature from
		// what is digested, so the signature can sit inside the data it signs, and exclusive
		// canonicalization follows.
		Reference ref = fac.newReference("", fac.newDigestMethod(DigestMethod.SHA256, null),
				List.of(fac.newTransform(Transform.ENVELOPED, (TransformParameterSpec) null),
						fac.newTransform(CanonicalizationMethod.EXCLUSIVE, (TransformParameterSpec) null)),
				null, null);
		// SignedInfo itself is canonicalized with exclusive C14N before the key signs it.
		SignedInfo si = fac.newSignedInfo(
				fac.newCanonicalizationMethod(CanonicalizationMethod.EXCLUSIVE, (C14NMethodParameterSpec) null),
				fac.newSignatureMethod(signatureMethod(key.getPrivateKey()), null),
				Collections.singletonList(ref));
		XMLSignature signature = fac.newXMLSignature(si, keyInfo(fac, key));
		// With the root element as parent, ds:Signature is appended as the root's last child,
		// changing the caller's document in place.
		signature.sign(new DOMSignContext(key.getPrivateKey(), doc.getDocumentElement()));
		info(callback, "Dokument podpisany.");
	}

	/**
	 * XAdES-BES otaczający: dane w obiekcie ds:Object (element XML albo tekst Base64),
	 * właściwości podpisane (czas podpisu, skrót certyfikatu) w drugim obiekcie.
	 */
	private static String signXAdES(String data, boolean base64, KeyStore.PrivateKeyEntry key, DocumentCallback callback)
			throws GeneralSecurityException, IOException, SAXException, ParserConfigurationException, MarshalException, XMLSignatureException, TransformerException {
		info(callback, "Podpisywanie dokumentu...");
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		// Any input containing a DOCTYPE declaration is rejected with SAXException; the setting
		// also covers the data parse below, which uses this same factory.
		dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Document doc = dbf.newDocumentBuilder().newDocument();
		XMLSignatureFactory fac = XMLSignatureFactory.getInstance("DOM");
		DigestMethod sha256 = fac.newDigestMethod(DigestMethod.SHA256, null);
		// Fixed Ids do not collide because each call builds a fresh document holding a single
		// signature.
		String sigId = "Signature-1", daneId = "Dane-1", propsId = "SignedProperties-1";

		// dane
		XMLObject daneObj;
		Reference daneRef;
		if (base64) {
			// The MIME decoder skips line breaks, and re-encoding with the basic encoder stores
			// one unbroken line; "QUJD\r\nREVG" is stored as "QUJDREVG".
			byte[] bytes = Base64.getMimeDecoder().decode(data);
			daneObj = fac.newXMLObject(Collections.singletonList(new DOMStructure(doc.createTextNode(Base64.getEncoder().encodeToString(bytes)))),
					daneId, "application/octet-stream", BASE64_ENCODING);
			// The Base64 transform decodes the object text, so the digest covers the raw bytes
			// rather than their Base64 form.
			daneRef = fac.newReference("#" + daneId, sha256,
					Collections.singletonList(fac.newTransform(Transform.BASE64, (TransformParameterSpec) null)), null, null);
		} else {
			// The string is turned into UTF-8 bytes before parsing; a different encoding named in
			// its XML declaration would not match those bytes.
			Document dane = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(data.getBytes(StandardCharsets.UTF_8)));
			// Deep copy of the root element into the signature document; comments or processing
			// instructions outside the root are not carried over.
			Node daneNode = doc.importNode(dane.getDocumentElement(), true);
			daneObj = fac.newXMLObject(Collections.singletonList(new DOMStructure(daneNode)), daneId, null, null);
			daneRef = fac.newReference("#" + daneId, sha256,
					Collections.singletonList(fac.newTransform(CanonicalizationMethod.EXCLUSIVE, (TransformParameterSpec) null)), null, null);
		}

		// właściwości podpisane
		X509Certificate cert = (X509Certificate) key.getCertificate();
		// Target must equal "#" plus sigId so the properties are bound to this signature.
		Element qp = doc.createElementNS(XADES_NS, "xades:QualifyingProperties");
		qp.setAttribute("Target", "#" + sigId);
		Element sp = xades(doc, qp, "SignedProperties");
		// Referenced by propsRef; it only works as a reference target after the ID registration on
		// the sign context.
		sp.setAttribute("Id", propsId);
		Element ssp = xades(doc, sp, "SignedSignatureProperties");
		// Signing time in UTC at one-second precision, with a literal Z suffix that is valid only
		// because the time zone is set to UTC.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
		xades(doc, ssp, "SigningTime").setTextContent(df.format(new Date()));
		Element c = xades(doc, xades(doc, ssp, "SigningCertificate"), "Cert");
		Element certDigest = xades(doc, c, "CertDigest");
		Element dm = ds(doc, certDigest, "DigestMethod");
		dm.setAttribute("Algorithm", DigestMethod.SHA256);
		// SHA-256 of the DER-encoded certificate, matching the algorithm declared on DigestMethod
		// just above.
		ds(doc, certDigest, "DigestValue").setTextContent(
				Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(cert.getEncoded())));
		Element issuerSerial = xades(doc, c, "IssuerSerial");
		// Issuer written in the RFC 2253 form that getName() returns.
		ds(doc, issuerSerial, "X509IssuerName").setTextContent(cert.getIssuerX500Principal().getName());
		ds(doc, issuerSerial, "X509SerialNumber").setTextContent(cert.getSerialNumber().toString());
		// The object wrapping QualifyingProperties needs no Id; only SignedProperties inside it is
		// referenced.
		XMLObject propsObj = fac.newXMLObject(Collections.singletonList(new DOMStructure(qp)), null, null, null);
		Reference propsRef = fac.newReference("#" + propsId, sha256,
				Collections.singletonList(fac.newTransform(CanonicalizationMethod.EXCLUSIVE, (TransformParameterSpec) null)),
				XADES_SIGNED_PROPERTIES, null);

		SignedInfo si = fac.newSignedInfo(
				fac.newCanonicalizationMethod(CanonicalizationMethod.EXCLUSIVE, (C14NMethodParameterSpec) null),
				fac.newSignatureMethod(signatureMethod(key.getPrivateKey()), null),
				List.of(daneRef, propsRef));
		// sigId matches the Target attribute; both objects are placed inside ds:Signature after
		// KeyInfo.
		XMLSignature signature = fac.newXMLSignature(si, keyInfo(fac, key), List.of(daneObj, propsObj), sigId, null);
		// The parent is the empty document, so ds:Signature becomes its root element.
		DOMSignContext dsc = new DOMSignContext(key.getPrivateKey(), doc);
		// Gives generated elements the same ds prefix that the ds() helper uses for the XAdES
		// subtree.
		dsc.setDefaultNamespacePrefix("ds");
		// Elements built with createElementNS have no ID attributes, so without this registration
		// "#SignedProperties-1" could not be dereferenced during sign.
		dsc.setIdAttributeNS(sp, null, "Id");
		signature.sign(dsc);
		info(callback, "Dokument podpisany.");
		// Serialized only after sign has filled in the digest and signature values.
		return toString(doc);
	}

	private static Element xades(Document doc, Element parent, String name) {
		// Returns the appended child so that calls can be nested to build a path, as done for
		// SigningCertificate/Cert.
		return (Element) parent.appendChild(doc.createElementNS(XADES_NS, "xades:" + name));
	}

	private static Element ds(Document doc, Element parent, String name) {
		return (Element) parent.appendChild(doc.createElementNS(XMLSignature.XMLNS, "ds:" + name));
	}
}
