/*
 * Provides X.509 and TLS helpers built on the JDK security APIs and Bouncy Castle. A trust manager
 * wraps the platform default. When the default rejects a server chain, it rebuilds the chain from
 * extra certificates with buildLongestCertChain and checks again, and it can log the final failure
 * instead of throwing it. The trust manager is wrapped in an SSLContext, a socket factory, a
 * commons-httpclient Protocol or an Axis2 Options property. The remaining static methods generate
 * RSA keys as a PKCS#10 request or a self-signed certificate, wrap an external signature in CMS
 * SignedData, load, encode and create keystores, and convert certificates and keys to and from
 * text. The lazily created CertificateFactory and the per-algorithm KeyFactory cache are shared
 * static state, touched only inside synchronized decode methods.
 */
package com.talrovex.common.share.util;

import com.talrovex.common.share.exception.RxRuntimeException;
import com.talrovex.common.share.exception.ServiceException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyManagementException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.DSAKey;
import java.security.interfaces.ECKey;
import java.security.interfaces.RSAKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.crypto.interfaces.DHKey;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.security.auth.x500.X500Principal;

import org.apache.axis2.client.Options;
import org.apache.axis2.java.security.SSLProtocolSocketFactory;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.CMSObjectIdentifiers;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle.asn1.cms.SignedData;
import org.bouncycastle.asn1.cms.SignerIdentifier;
import org.bouncycastle.asn1.cms.SignerInfo;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.SignerId;
import org.bouncycastle.cms.jcajce.JcaSignerId;
import org.bouncycastle.jce.PKCS10CertificationRequest;
import org.bouncycastle.openssl.PEMWriter;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;

/**
 * Suppresses warnings for the deprecated APIs used below, such as the jce
 * PKCS10CertificationRequest and PEMWriter.
 */
@SuppressWarnings("deprecation")
public final class CertUtil {
	
	private final static Log log = LogFactory.getLog(CertUtil.class);
	/**
	 * Trust manager that does all real validation through the first X509TrustManager of the
	 * platform's default factory. Client checks are passed through unchanged. Server checks get a
	 * second attempt with a chain rebuilt from the extra certificates, and a remaining failure is
	 * thrown unless ignoruj is true.
	 */
	public static class RxX509TrustManager implements X509TrustManager {
		
		private final static Log log = LogFactory.getLog(RxX509TrustManager.class);
		private final X509TrustManager trustManager;
		/**
		 * Private copy of the extra certificates, or null when none were given;
		 * buildLongestCertChain treats null as an empty set.
		 */
		private final Set<X509Certificate> certs;
		private final boolean ignoruj;

		/**
		 * Copies the collection into a HashSet, so duplicates collapse; the Set constructor then
		 * copies it again, so later changes to the caller's collection have no effect.
		 */
		public RxX509TrustManager(@Nullable Collection<X509Certificate> certs, boolean ignoruj) {
			this(certs == null ? null : new HashSet<>(certs), ignoruj);
		}

		public RxX509TrustManager(boolean ignoruj) {
			// The cast picks the Set overload, because a bare null would match both constructors.
			this((Set<X509Certificate>)null, ignoruj);
		}
		
		public RxX509TrustManager(@Nullable Set<X509Certificate> certs, boolean ignoruj) {
			this.certs = certs == null ? null : new HashSet<>(certs);
			this.ignoruj = ignoruj;
			try {
		      // Initialising the factory with a null KeyStore makes it use the platform's default
		      // trust store.
		      TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		      tmf.init((KeyStore)null);

		      // The first X509TrustManager found is kept; the return skips the Error below, and
		      // the final field is assigned exactly once.
		      for (TrustManager tm : tmf.getTrustManagers()) {
		        if (tm instanceof X509TrustManager) {
		          this.trustManager = (X509TrustManager)tm;
		          return;
		        }
		      }
			}
			catch(NoSuchAlgorithmException | KeyStoreException e) {
				// An Error rather than a checked exception aborts construction, so no instance can
				// exist without a delegate.
				throw new Error("Błąd inicjalizacji X509TrustManager", e);
			}
			throw new Error("Brak domyślnego obiektu typu X509TrustManager");
		}

		public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			trustManager.checkClientTrusted(chain, authType);
		}

		/**
		 * Runs the default check first. On failure it logs the error and retries with a rebuilt
		 * chain. Whatever exception is left, if any, goes to ignoruj, which either logs it or
		 * rethrows it.
		 */
		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		      try {
		    	  trustManager.checkServerTrusted(chain, authType);
		      }
		      catch (CertificateException e) {
		    	  log.error("Błąd certyfikatu: "+e.getMessage());
		    	  // Becomes null when the retry with the rebuilt chain succeeded.
		    	  e = checkCertTrusted2(chain, authType, e);
		    	  if (e != null) ignoruj(e);
		      }
		}
		
		@Nullable
		public CertificateException checkCertTrusted2(X509Certificate[] chain, String authType, CertificateException e) throws CertificateException {
			X509Certificate[] newChain = buildLongestCertChain(chain, certs);
			if (newChain != null && ! Arrays.deepEquals(chain, newChain)) {
				try {
					// The chain description is only built when warn logging is on, so the loop
					// costs nothing otherwise.
					if (log.isWarnEnabled()) {
						StringBuilder sb = new StringBuilder("Uwierzytelnianie z dodatkowymi certyfikatami. Zbudowany łańcuch certyfikatów:");
						for (int i = 0; i < newChain.length; i++) {
							sb.append("\n   CERT[");
							sb.append(i);
							sb.append(']');
							sb.append(newChain[i].getSubjectX500Principal().getName());
						}
						log.warn(sb.toString());
					}
					trustManager.checkServerTrusted(newChain, authType);
					return null;
				}
				catch (CertificateException e2) {
					log.error("Błąd certyfikatu: "+e2.getMessage());
					return e2;
				}
			}
			return e;
		}

		/**
		 * When ignoruj is true, the failed check just returns, and the caller treats the chain as
		 * accepted; otherwise the exception goes back to the TLS layer.
		 */
		private void ignoruj(CertificateException e) throws CertificateException {
			if (ignoruj) { log.error("Zignorowano błąd certyfikatu: "+e.getMessage()); return; }
			throw e;
		}

		/**
		 * Only the default manager's issuers are advertised; the extra certificates are not
		 * included.
		 */
		public X509Certificate[] getAcceptedIssuers() {
			X509Certificate[] issuers = trustManager.getAcceptedIssuers();
			return issuers;
		}
	}
	
	/**
	 * Does nothing unless debug logging is enabled. A null array logs only the header line. An
	 * encoding failure is logged for that certificate, so the loop still reaches the rest.
	 */
	public static void loguj(String opis, X509Certificate[] certificates) {
		if (log.isDebugEnabled()) {
			log.debug("CertUtil: "+opis+":");
			if (certificates != null)
				for (X509Certificate cert : certificates) {
					log.debug("\tSubject: "+cert.getSubjectDN());
					log.debug("\t Issuer: "+cert.getIssuerDN()+" [name: "+cert.getIssuerX500Principal().getName()+", id=?]");
					log.debug("\t From  : "+DTUtil.formatDateTime(cert.getNotBefore()));
					log.debug("\t To    : "+DTUtil.formatDateTime(cert.getNotAfter()));
					try { log.debug("\t Cert  : "+StreamUtil.encodeBase64(cert.getEncoded())); }
					catch (CertificateEncodingException e) { log.debug("\t Cert  : Exception = "+e.getMessage()); }
				}
		}
	}
	
	/**
	 * Maps a public key type to the OID used in CMS AlgorithmIdentifiers and to the matching
	 * KeyFactory algorithm name.
	 */
	public static enum PubKeyAlgorithm {
		DH(PKCSObjectIdentifiers.dhKeyAgreement, "DiffieHellman"), DSA(X9ObjectIdentifiers.id_dsa, "DSA"), 
		ECDSA(X9ObjectIdentifiers.id_ecPublicKey, "EC"), RSA(PKCSObjectIdentifiers.rsaEncryption, "RSA");
		
		@NonNull 
		public static PubKeyAlgorithm from(@NonNull Certificate cert) { return from(cert.getPublicKey()); }
		@NonNull 
		public static PubKeyAlgorithm from(@NonNull PublicKey key) {
			// The first matching interface wins; a key implementing none of the four gets an
			// IllegalArgumentException.
			if (key instanceof RSAKey) return RSA;
			if (key instanceof ECKey) return ECDSA;
			if (key instanceof DHKey) return DH;
			if (key instanceof DSAKey) return DSA;
			throw new IllegalArgumentException("Nieznany typ klucz publicznego.");
		}

		private final ASN1ObjectIdentifier oid;
		private final String keyFactoryName;
		
		PubKeyAlgorithm(ASN1ObjectIdentifier oid, String keyFactoryName) {
			this.oid = oid;
			this.keyFactoryName = keyFactoryName;
		}
		
		public ASN1ObjectIdentifier getOid() { return oid; }
		public String getKeyFactoryName() { return keyFactoryName; }
	}
	
	/**
	 * Key algorithm for CSR key generation and for the one-argument dekodujKluczPrywatny.
	 */
	private final static String AlgorytmKlucza = "RSA";
	/**
	 * Created on first use in dekodujCertyfikat and read and written only there, under the class
	 * lock.
	 */
	private static CertificateFactory cf = null;
	/**
	 * KeyFactory cache keyed by algorithm name, created and filled only in the synchronized
	 * dekodujKluczPrywatny.
	 */
	private static Map<String, KeyFactory> algToKeyFactory;
	/**
	 * Zero-length type template for toArray; because it holds no room, toArray always allocates a
	 * new array of the right size, so sharing it is harmless.
	 */
	private static final X509Certificate[] arrayExampleOfX509Certificate = new X509Certificate[0];
	private final static boolean fullLog = false;

	
	/**
	 * Zwraca {@linkplain SSLContext} wykorzystujący {@linkplain RxX509TrustManager}
	 * 
	 * @throws ServiceException 
	 */
	private static SSLContext getRxSSLContext(Collection<X509Certificate> certs, boolean ignoruj) throws ServiceException {
		// Null key managers and a null random source leave those to the provider's defaults; only
		// the trust side is replaced.
		try {
			SSLContext sslCtx = SSLContext.getInstance("TLS");
			sslCtx.init(null, new TrustManager[] { new RxX509TrustManager(certs, ignoruj) }, null);
			return sslCtx;
		}
		catch (NoSuchAlgorithmException | KeyManagementException e) {
			String message = String.format("Błąd inicjalizacji biblioteki SSL; komunikat dostawcy '%s'.", e.getMessage());
			throw new ServiceException(message, e);
		}
	}
	
	/**
	 * Zwraca obiekt typu {@linkplain Protocol} nadający się do rejestrowania w {@linkplain Protocol#registerProtocol(String, Protocol)}, zawierający {@linkplain SSLSocketFactory}
	 * wykorzystujący {@linkplain RxX509TrustManager}
	 */
	public static Protocol getRxProtocol(String scheme, int defaultPort, @Nullable Collection<X509Certificate> certs, boolean ignoruj) throws ServiceException {
		// Every failure, including a ServiceException from getRxSSLContext, is wrapped again in a
		// ServiceException with a generic message. Axis2's SSLProtocolSocketFactory adapts the
		// context to commons-httpclient.
		try {
			SSLContext sslCtx = getRxSSLContext(certs, ignoruj);
			return new Protocol(scheme, new SSLProtocolSocketFactory(sslCtx), defaultPort);
		}
		catch (Exception e) {
			throw new ServiceException("Błąd konfiguracji SSL", e);
		}
	}
	
	/**
	 * Zwraca {@linkplain SSLSocketFactory} wykorzystujący {@linkplain RxX509TrustManager}
	 */
	public static SSLSocketFactory getRxSSLSocketFactory(@Nullable Collection<X509Certificate> certs, boolean ignoruj) throws ServiceException {
		return getRxSSLContext(certs, ignoruj).getSocketFactory();
	}
	
	/**
	 * Dodaje obiekt typu {@linkplain Protocol} zwracany przez metodę {@linkplain #getRxProtocol(String, int, Collection, boolean)} we właściwości "CUSTOM_PROTOCOL_HANDLER"
	 */
	public static void addRxX509TrustManager(Options options, List<X509Certificate> certs, boolean ignoruj) {
		try {
			// Fixed to scheme https on port 443. A failure is only logged, so options stay
			// unchanged and the caller gets no exception.
			options.setProperty("CUSTOM_PROTOCOL_HANDLER", getRxProtocol("https", 443, certs, ignoruj));
		}
		catch (Exception e) {
			log.error("Błąd konfiguracji SSL", e);
		}
	}

	public static void addRxX509TrustManager(Options options, boolean ignoruj) {
		// A null list means no extra certificates: only default validation plus the ignoruj
		// behaviour.
		addRxX509TrustManager(options, null, ignoruj);
	}
	

	/**
	 * Each instance generates a fresh 2048-bit RSA key pair and a SHA256withRSA-signed PKCS#10
	 * request for subject "CN=" + cn. The private key exists only here, so the caller must keep it
	 * to use the certificate issued for this request.
	 */
	public final static class CSR {
		private final String cn;
		private final KeyPairGenerator keyGen;
		private final KeyPair keypair;
		private final PKCS10CertificationRequest request;
		
		/**
		 * cn is inserted into the DN text unescaped, so it must be a valid RDN value; characters
		 * such as commas or equals signs are read as DN syntax.
		 */
		protected CSR(String cn) throws ServiceException {
			this.cn = cn;
			try {
				keyGen = KeyPairGenerator.getInstance(AlgorytmKlucza);
			}
			catch (NoSuchAlgorithmException e) {
				throw new ServiceException("Błąd podczas generowania klucza prywatnego", e);
			}
			keyGen.initialize(2048, new SecureRandom());
			keypair = keyGen.generateKeyPair();

			try {
				request = new PKCS10CertificationRequest(
					"SHA256withRSA",
					new X500Principal("CN="+this.cn),
					keypair.getPublic(),
					null,
					keypair.getPrivate());
			}
			catch (Exception e) {
				throw new ServiceException("Błąd podczas generowania żądania certyfikatu PKCS10", e);
			}
		}

		/**
		 * Returns the DER encoding of the request.
		 */
		public byte[] getCSR() throws ServiceException { return request.getEncoded(); }
		public PublicKey getPublicKey() { return keypair.getPublic(); }
		public PrivateKey getPrivateKey() { return keypair.getPrivate(); }
		public String get_CN() { return cn; }
	}

	public static CSR generateCSR(String cn) throws ServiceException { return new CSR(cn); }
	
	/**
	 * Builds a self-signed certificate whose subject and issuer are both "CN=" + cn. It needs
	 * Bouncy Castle registered under the name "BC"; otherwise the provider lookup fails, and that
	 * failure, like every other, is wrapped in a ServiceException.
	 */
	public static KeyStore.PrivateKeyEntry generateCertificate(String cn) throws ServiceException {
		try {
			long now = System.currentTimeMillis();

			// parametry certyfikatu
			String keyAlgorithm = "RSA";
			int keySize = 2048;
			String signatureAlgorithm = "SHA256WithRSA";
			X500Principal subject = new X500Principal("CN=" + cn);
			X500Principal issuer = subject;

			// generuj parę kluczy za pomocą bouncycastle
			KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(keyAlgorithm, "BC");
			keyPairGenerator.initialize(keySize, new SecureRandom());
			KeyPair keyPair = keyPairGenerator.generateKeyPair();
			// The serial number is the creation time in milliseconds, so two certificates made in
			// the same millisecond share a serial.
			BigInteger certSerialNumber = BigInteger.valueOf(now);
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(now);
			Date startDate = calendar.getTime();
			// Validity runs from now to the same instant ten calendar years later.
			calendar.add(Calendar.YEAR, 10);
			Date endDate = calendar.getTime();
			ContentSigner contentSigner = new JcaContentSignerBuilder(signatureAlgorithm).build(keyPair.getPrivate());
			JcaX509v3CertificateBuilder certBuilder = new JcaX509v3CertificateBuilder(issuer,
					certSerialNumber, startDate, endDate, subject, keyPair.getPublic());

			// basicConstraints is critical and marks the certificate as a CA; extendedKeyUsage is
			// non-critical and allows both TLS server and client authentication.
			certBuilder.addExtension(Extension.basicConstraints, true,
					new BasicConstraints(true));
			certBuilder.addExtension(Extension.extendedKeyUsage, false,
					new ExtendedKeyUsage(new KeyPurposeId[] { KeyPurposeId.id_kp_serverAuth, KeyPurposeId.id_kp_clientAuth }));

			X509Certificate cert = new JcaX509CertificateConverter().setProvider("BC")
					.getCertificate(certBuilder.build(contentSigner));

			// The entry's chain holds only this one certificate.
			return new KeyStore.PrivateKeyEntry(keyPair.getPrivate(), new Certificate[] { cert });
		}
		catch (Exception e) {
			throw new ServiceException("Błąd podczas generowania certyfikatu", e);
		}
	}
	
	/**
	 * Wraps a signature computed elsewhere in a CMS ContentInfo of type signedData. chain[0] is
	 * taken as the signer. There are no signed attributes, so the signature must cover the content
	 * directly. A null dane leaves the encapsulated content absent, giving a detached signature.
	 */
	public static byte[] generateSignedData(@NonNull X509Certificate @NonNull [] chain, HashUtil.@NonNull HashAlgorithm hashAlg, byte @NonNull [] signature, byte @Nullable [] dane) throws ServiceException {
		Objects.requireNonNull(chain);
		if (chain.length == 0) throw new IllegalArgumentException("Pusta lista certyfikatów.");
		
		X509Certificate cert = chain[0];

		ContentInfo encapContentInfo = new ContentInfo(CMSObjectIdentifiers.data, dane != null ? new DEROctetString(dane) : null);

		// Each certificate is re-parsed from DER into an ASN.1 object so it can go into the
		// certificates set. An encoding failure becomes a ServiceException, and a parse
		// IOException becomes an RxRuntimeException.
		ASN1Primitive[] asnCerts = new ASN1Primitive[chain.length];
		for (int i = 0; i < chain.length; i++) {
			try { asnCerts[i] = ASN1Primitive.fromByteArray(chain[i].getEncoded()); }
			catch (IOException e) { throw new RxRuntimeException(2042779723); }
			catch (CertificateEncodingException e) { throw new ServiceException("Błąd czytania certyfikatu podpisującego: "+e.getMessage(), e); }
		}

		SignerId signerId = new JcaSignerId(cert);
		
		// The signer is identified by issuer name and serial number taken from chain[0].
		SignerIdentifier sid = new SignerIdentifier(new IssuerAndSerialNumber(signerId.getIssuer(), signerId.getSerialNumber()));
		PubKeyAlgorithm pubAlg = PubKeyAlgorithm.from(cert);
		// Both algorithm identifiers carry NULL parameters. For example, an RSA certificate gives
		// the rsaEncryption OID as the signature algorithm next to the hash OID from hashAlg.
		AlgorithmIdentifier pubAlgId = new AlgorithmIdentifier(pubAlg.getOid(), DERNull.INSTANCE);
		AlgorithmIdentifier hashAlgId = new AlgorithmIdentifier(hashAlg.getOid(), DERNull.INSTANCE);
		SignerInfo signerInfo = new SignerInfo(sid,
				hashAlgId, (ASN1Set) null, pubAlgId, new DEROctetString(signature), (ASN1Set) null);
		
		// DER SET elements are written sorted by their encoding, so certificates need not appear
		// in chain order. The digest set holds only hashAlg, and CRLs are omitted.
		SignedData signedData = new SignedData(new DERSet(hashAlgId), encapContentInfo, new DERSet(asnCerts), /*cr*/ null, new DERSet(signerInfo));
		
		ContentInfo contentInfo = new ContentInfo(CMSObjectIdentifiers.signedData, signedData);
		
		try { return contentInfo.getEncoded(); }
		catch (IOException e) { throw new RxRuntimeException(1525064980); }
	}

	/**
	 * Próbuje załadować magazyn kluczy z pliku.
	 */
    public static KeyStore loadKeyStore(File file, char[] pass) {
    	// If the given password opens nothing, a null password is retried as empty, and an empty
    	// one is retried as null. For example, an empty array that fails for every type leads to a
    	// second round with null. Returns null when all attempts fail.
    	KeyStore keystore = loadKeyStore2(file, pass);
    	if (keystore == null) {
    		if (pass == null) keystore = loadKeyStore2(file, "".toCharArray());
    		else
    		if (pass.length == 0) keystore = loadKeyStore2(file, null);
    	}
    	return keystore;
    }
	
    private static KeyStore loadKeyStore2(File file, char[] pass) {
    	// Types are tried in order; the default type may repeat one of the first two and is then
    	// simply tried again. Each attempt opens a fresh stream, because a failed load may have
    	// consumed the previous one. The first successful load wins, and failures are logged only
    	// at trace level.
    	for (String type : new String[]{ "PKCS12", "JKS", KeyStore.getDefaultType() } ) {
        	FileInputStream in = null;
    		try {
    	    	in = new FileInputStream(file);
    			KeyStore keystore = KeyStore.getInstance(type);
    			keystore.load(in, pass);
    			log.trace("loadKeyStore["+type+"] "+keystore.getType()+"/"+keystore.size()+"/"+file.getName());
    			return keystore;
    		}
        	catch (Exception e) { 
        		log.trace("loadKeyStore["+type+"] "+file.getName()+": "+e.getMessage()); 
        	}
    		finally { if (in != null) try { in.close(); } catch (IOException e) { } }
    	}
		return null;
    }
    
    public static byte[] encodeKeyStore(KeyStore keystore, char[] pass) throws GeneralSecurityException {
    	// A null keystore gives null, and an IOException is logged and gives null. Other security
    	// exceptions, such as storing a keystore that was never loaded, propagate.
    	if (keystore == null) return null;
    	ByteArrayOutputStream os = new ByteArrayOutputStream();
    	try {
    		keystore.store(os, pass);
    		return os.toByteArray();
    	}
    	catch (IOException e) {
    		log.error("Błąd kodowania magazynu kluczy", e);
    		return null;
    	}
    	finally { try { os.close(); } catch (IOException e) { } }
    }
    
    @Nullable
    public static KeyStore createKeyStore(String keyStoreType, char[] pass, X509Certificate[] certs) throws NoSuchAlgorithmException, KeyStoreException, CertificateException {
    	// A null array gives null. Loading from a null stream creates an empty store. Certificates
    	// are stored as trusted entries under aliases "1", "2", and so on, in array order. An
    	// IOException gives null, while the other exceptions are logged and rethrown.
    	if (certs == null) return null;
    	try {
	    	KeyStore keystore = KeyStore.getInstance(keyStoreType);
	    	keystore.load(null, pass);
	    	for (int i = 0; i < certs.length; i++)
	    		keystore.setCertificateEntry(String.valueOf(i+1), certs[i]);
	    	return keystore;
    	}
    	catch (NoSuchAlgorithmException e) { log.error("Błąd tworzenia magazynu kluczy", e); throw e; }
    	catch (CertificateException e) { log.error("Błąd tworzenia magazynu kluczy", e); throw e; }
    	catch (IOException e) { log.error("Błąd tworzenia magazynu kluczy", e); return null; }
    	catch (KeyStoreException e) { log.error("Błąd tworzenia magazynu kluczy", e); throw e; }
    }

    /**
     * Zwraca certyfikat w formacie kodowanym PEM.
     */
    public static String certToPem(X509Certificate certificate) throws IOException {
        // PEMWriter writes the Base64 block between certificate header and footer lines; close
        // flushes it into sw before it is read.
        StringWriter sw = new StringWriter();

        PEMWriter pw = new PEMWriter(sw);
        pw.writeObject(certificate);
        pw.close();

        return sw.toString();
    }

    /**
     * Zwraca wartość RDN "CN" ekstrahowaną z certyfikatu X.509
     * Dla certyfikatów podpisywanych innym niż {@linkplain X509Certificate} typem klasy zwracane jest null.
     */
    @Nullable
    public static String getCN(Certificate cert) {
    	try {
    		// Any non-X.509 certificate returns null at once.
    		if (! (cert instanceof X509Certificate)) return null;
        	X509Certificate cert2 = (X509Certificate) cert;
        	// Takes the first value of the first CN RDN. A subject without CN makes the index
        	// fail, and that is logged and returns null like any other error.
        	ASN1Encodable value = new JcaX509CertificateHolder(cert2).getSubject().getRDNs(BCStyle.CN)[0].getFirst().getValue();
        	return IETFUtils.valueToString(value);
    	}
    	catch (Exception e) { log.error("Błąd odczytu pola CN certyfikatu", e); return null; }
    }

    /**
     * Odkodowywuje certyfikat
     */
	public static synchronized X509Certificate dekodujCertyfikat(InputStream is) throws CertificateException {
    	// A null stream gives null. The factory is created once and reused, and the synchronized
    	// modifier guards that lazy initialisation.
    	if (is == null) return null;
		try {
			if (cf == null) cf = CertificateFactory.getInstance("X.509");
	    	// All certificates in the stream are parsed, but only the first is returned; a stream
	    	// with none gives null.
	    	Collection<? extends Certificate> c = cf.generateCertificates(is);
	    	Iterator<? extends Certificate> i = c.iterator();    	
	    	if (! i.hasNext()) return null;
	    	return (X509Certificate)i.next();
		}
		catch (CertificateException e) {
			log.trace("Błąd odczytu certyfikatu", e);
			throw e;
		}
	}
	
	public static synchronized PrivateKey dekodujKluczPrywatny(byte[] is, String algorytm) throws NoSuchProviderException, NoSuchAlgorithmException, InvalidKeySpecException {
		// Null or empty input gives null instead of an exception.
		if (is == null || is.length == 0) return null;
		try {
		    if (algToKeyFactory == null) algToKeyFactory = new HashMap<>();
		    KeyFactory kf = algToKeyFactory.get(algorytm);
		    // One KeyFactory per algorithm name, always from the "BC" provider, is created on the
		    // first request and reused.
		    if (kf == null) algToKeyFactory.put(algorytm, kf = KeyFactory.getInstance(algorytm, "BC"));
		    // The bytes must be a PKCS#8 DER private key; other formats fail with
		    // InvalidKeySpecException, which is logged and rethrown.
		    PKCS8EncodedKeySpec ks = new PKCS8EncodedKeySpec(is);
	        return ks == null ? null : kf.generatePrivate(ks);
			}
			catch (NoSuchProviderException e) { log.error("Błąd podczas odczytu klucza prywatnego", e); throw e; }
			catch (NoSuchAlgorithmException e) { log.error("Błąd podczas odczytu klucza prywatnego", e); throw e; }
			catch (InvalidKeySpecException e) { log.error("Błąd podczas odczytu klucza prywatnego", e); throw e; }
	}
	
	public static synchronized PrivateKey dekodujKluczPrywatny(byte[] is) throws NoSuchProviderException, NoSuchAlgorithmException, InvalidKeySpecException {
		// Always decodes with the RSA algorithm; the nested call re-enters the same class lock.
		return dekodujKluczPrywatny(is, AlgorytmKlucza);
	}
	
	/**
	 * Koduje certyfikat do postaci tekstowej.
	 */
	public static String printCert(X509Certificate cert) throws ServiceException {
		// A null certificate is encoded as an empty byte array rather than failing.
		try { return StreamUtil.printZakodowanie3Binary(cert == null ? new byte[0] : cert.getEncoded()); }
		catch (CertificateEncodingException e) { throw new ServiceException("Błąd podczas kodowania certyfikatu", e); }
		catch (IOException e) { throw new ServiceException("Błąd podczas kodowania certyfikatu", e); }
	}
	
	/**
	 * Dekoduje certyfikat z postaci tekstowej.
	 */
	public static X509Certificate parseCert(String certyfikat) throws ServiceException {
		// The text is turned back into bytes by StreamUtil and then decoded; input holding no
		// certificate gives null.
		try { return dekodujCertyfikat(new ByteArrayInputStream(StreamUtil.parseZakodowanie3Binary(certyfikat))); }
		catch (IOException e) { throw new ServiceException("Błąd podczas dekodowania certyfikatu", e); }
		catch (CertificateException e) { throw new ServiceException("Błąd podczas dekodowania certyfikatu", e); }
	}
	
	public static String printPrivKey(PrivateKey privKey) throws ServiceException {
		// A null key is encoded as empty bytes. getEncoded yields the PKCS#8 form that
		// parsePrivKey expects.
		try { return StreamUtil.printZakodowanie3Binary(privKey == null ? new byte[0] : privKey.getEncoded()); }
		catch (IOException e) { throw new ServiceException("Błąd podczas kodowania klucza prywatnego", e); }
	}
	
	public static PrivateKey parsePrivKey(String kluczPrywatny) throws ServiceException {
		// Assumes an RSA key; use the two-argument overload for other algorithms.
		try { return dekodujKluczPrywatny(StreamUtil.parseZakodowanie3Binary(kluczPrywatny)); }
		catch (IOException e) { throw new ServiceException("Błąd podczas dekodowania klucza prywatnego", e); }
		catch (GeneralSecurityException e) { throw new ServiceException("Błąd podczas dekodowania klucza prywatnego", e); }
	}
	
	/**
	 * Dekoduje klucz prywatny z postaci tekstowej.
	 */
	public static PrivateKey parsePrivKey(String kluczPrywatny, String algorytm) throws ServiceException {
		try { return dekodujKluczPrywatny(StreamUtil.parseZakodowanie3Binary(kluczPrywatny), algorytm); }
		catch (IOException e) { throw new ServiceException("Błąd podczas dekodowania klucza prywatnego", e); }
		catch (GeneralSecurityException e) { throw new ServiceException("Błąd podczas dekodowania klucza prywatnego", e); }
	}
	
    /**
     * True when the certificate's signature verifies under its own public key with the BC
     * provider. Subject and issuer names are not compared. A bad signature or key gives false,
     * while provider and algorithm errors propagate.
     */
    public static boolean isSelfSigned(X509Certificate cert) throws CertificateException, NoSuchProviderException, NoSuchAlgorithmException {
        try {
            PublicKey key = cert.getPublicKey();
            cert.verify(key, "BC"); // verifies just the signature without any regard of expiration
            return true;
        } catch (SignatureException sigEx) {
            // Invalid signature --> not self-signed
            return false;
        } catch (InvalidKeyException keyEx) {
            // Invalid key --> not self-signed
            return false;
        }
    }
    
    /**
     * Succeeds only if c_key's public key verifies c's signature, meaning c_key issued c; validity
     * dates are ignored.
     */
    private static void _verify(X509Certificate c, X509Certificate c_key) throws SignatureException, InvalidKeyException, CertificateException, NoSuchAlgorithmException, NoSuchProviderException {
        c.verify(c_key.getPublicKey(), "BC"); // verifies just the signature without any regard of expiration
    }
    
    /**
     * Zwraca najdłuższy z dostępnych łańcuchów certyfikatów.
     */
    public static X509Certificate[] buildLongestCertChain(X509Certificate[] cert, Set<X509Certificate> _intermediateCerts) {
    	long t0 = 0;
    	try {
		    if (log.isDebugEnabled()) t0 = System.currentTimeMillis();
	    	// A null or empty array is returned as is.
	    	if (cert == null || cert.length == 0) return cert;
	    	// Works on a copy so that removing used certificates leaves the caller's set intact;
	    	// the removals also keep a certificate from being added twice.
	    	Set<X509Certificate> intermediateCerts = _intermediateCerts == null ? new HashSet<X509Certificate>() : new HashSet<>(_intermediateCerts);
	    	List<X509Certificate> ret = new ArrayList<>();
	    	int n = 0;
	    	X509Certificate c = cert[n++];
	    	ret.add(c);
	    	intermediateCerts.remove(c);
	    
	    	// A self-signed first certificate, or an error while checking it, ends the chain at
	    	// one element.
	    	try { if (isSelfSigned(c)) return ret.toArray(arrayExampleOfX509Certificate); } catch (Exception e) { return ret.toArray(arrayExampleOfX509Certificate); }
	    	while (true) {
	    		// najpierw przechodzi przez przekazany łańcuch
	    		while (n < cert.length) {
	    			try {
			    		// If cert[n] did not sign c, the catch returns at once: the rest of the
			    		// given array is dropped, and the extra certificates are not searched.
			    		_verify(c, cert[n]);
			    		c = cert[n++];
			    		ret.add(c);
			    		intermediateCerts.remove(c);
			    		if (isSelfSigned(c)) return ret.toArray(arrayExampleOfX509Certificate);
		    		}
		    		catch (Exception e) { return ret.toArray(arrayExampleOfX509Certificate); }
	    		}
	    		// Once the given array is used up, n equals its length, so later rounds of the
	    		// outer loop search only the extra certificates.
	    		if (intermediateCerts.size() == 0) return ret.toArray(arrayExampleOfX509Certificate);
	    		// potem szuka wystawcy wśród certyfikatów dodatkowych
	    		X509Certificate issuer = null;
	    		for (X509Certificate c1 : intermediateCerts) {
	    			try { _verify(c, c1); issuer = c1; break; }
	    			catch (Exception e) { /* nie jest wystawcą, sprawdź kolejny */ }
	    		}
	    		if (issuer != null) {
		    		c = issuer;
		    		ret.add(c); 
		    		intermediateCerts.remove(c);
		    		try { if (isSelfSigned(c)) return ret.toArray(arrayExampleOfX509Certificate); }
		    		catch (Exception e) { return ret.toArray(arrayExampleOfX509Certificate); }
	    		}
	    		else return ret.toArray(arrayExampleOfX509Certificate);
	    	}
    	}
    	catch (Throwable e) {
    		throw e;
    	}
    }
    
    public static X509Certificate[] asArray(List<X509Certificate> c) {
    	// Uses the shared zero-length template, so an empty list gives a new empty array.
    	return c.toArray(arrayExampleOfX509Certificate);
    }
}
