/*
 * Extends the WSS4J Merlin crypto so that a certificate, a private key, a JKS keystore and a JKS
 * truststore can be passed as Base64 text inside Properties. The constructor lets Merlin load its
 * own configuration first, then loadRxProperties decodes the extra entries into fields and
 * replaces or merges Merlin's stores. Lookups by the fixed ALIAS, or by a certificate equal to the
 * decoded one, are answered from memory; every other lookup goes to Merlin. When the skip flag is
 * TRUE, verifyTrust accepts any chain and subject or issuer lookups return a local certificate.
 * The static setProperties helpers write values in the same encoded form the constructor reads.
 */
package com.talrovex.common.gmina.util;

import com.talrovex.common.share.util.CertUtil;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.util.StreamUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Properties;

import javax.security.auth.callback.CallbackHandler;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.ws.security.WSSecurityException;
import org.apache.ws.security.components.crypto.CredentialException;
import org.apache.ws.security.components.crypto.CryptoType;
import org.apache.ws.security.components.crypto.Merlin;

/**
 * RxMerlin uzupełnia domyślną implementację Merlin o certyfikat, klucz prywatny
 * i magazyny kluczy przekazywane w <tt>Properties</tt> (Base64).
 *
 * @see org.apache.ws.security.components.crypto.Crypto
 * @see org.apache.ws.security.components.crypto.Merlin
 * @see org.apache.ws.security.components.crypto.CryptoFactory
 */
public class RxMerlin extends Merlin {
  /**
   * Used for keystore read errors, for the skip-validation warnings and for the debug dump of
   * chains passed to verifyTrust.
   */
  private static final Log log = LogFactory.getLog(RxMerlin.class);

  /** Klucz <tt>Properties</tt> z certyfikatem (Base64). */
  public static final String CERTIFICATE = RxMerlin.class.getCanonicalName() + ".certificate";

  /** Klucz <tt>Properties</tt> z kluczem prywatnym (Base64). */
  public static final String PRIVATE_KEY = RxMerlin.class.getCanonicalName() + ".private.key";

  /** Klucz <tt>Properties</tt> z magazynem kluczy JKS (Base64). */
  public static final String KEYSTORE = RxMerlin.class.getCanonicalName() + ".keystore";

  /** Klucz <tt>Properties</tt> z magazynem zaufanych certyfikatów JKS (Base64). */
  public static final String TRUSTSTORE = RxMerlin.class.getCanonicalName() + ".truststore";

  /** Klucz <tt>Properties</tt> włączający pominięcie weryfikacji certyfikatów. */
  public static final String SKIP_VALIDATION = RxMerlin.class.getCanonicalName() + ".skip.validation";

  /** Algorym klucza prywatnego do wczytania w postaci #PKCS8. Isnieje domyślna wartość, nie ma potrzeby ustawiać. */
  public static final String PRIVATE_KEY_ALGORITHM = RxMerlin.class.getCanonicalName() + ".private.key.algorithm";

  /**
   * Alias under which getX509Certificates and getPrivateKey return the in-memory certificate and
   * key; it is also the only identifier RxPWCBHandler answers.
   */
  public static final String ALIAS = "RxMerlinAlias";

  /**
   * Store password used to load and encode the JKS stores and to read key entries during the
   * merge; RxPWCBHandler hands it out for ALIAS.
   */
  public static final String PASSWORD = "RxMerlinAlias";

  private static final String VALUE_TYPE_JKS = "JKS";
  /**
   * The skip flag is on only when the property equals this value exactly, since the comparison is
   * case-sensitive.
   */
  private static final String VALUE_TRUE = "TRUE";
  private static final String VALUE_FALSE = "FALSE";

  /**
   * Each stays null when its property is empty or fails to decode, and lookups then fall back to
   * Merlin.
   */
  private X509Certificate cert = null;
  private PrivateKey privKey = null;
  private boolean skipValidation = false;

  /**
   * Tworzy obiekt na podstawie właściwości Merlin uzupełnionych o właściwości RxMerlin.
   *
   * @param prop definicje właściwości
   * @throws IOException          odebrany z powodu wejściowych błędów
   * @throws CredentialException Odebrany z powodu błędu inicjalizacji
   */
  public RxMerlin(Properties prop) throws CredentialException, IOException {
    // Merlin runs first so that its keystore and truststore fields are set before loadRxProperties
    // decides whether to replace them or merge into them.
    super(prop);
    loadRxProperties(prop);
  }

  /**
   * Nieobsługiwany - zawsze zgłasza wyjątek.
   */
  public RxMerlin() {
    // An instance can only be built from Properties.
    throw new RuntimeException("Błąd wewnętrzny");
  }

  /**
   * The class loader is not used, so construction is the same as with Properties alone.
   */
  public RxMerlin(Properties prop, ClassLoader cl) throws CredentialException, IOException {
    this(prop);
  }

  private void loadRxProperties(Properties prop) {
    String tmpC = prop.getProperty(CERTIFICATE);
    String tmpK = prop.getProperty(PRIVATE_KEY);
    String tmpKAlg = prop.getProperty(PRIVATE_KEY_ALGORITHM);
    // Both keys must be present or a RuntimeException is thrown, but an empty value is accepted
    // and simply leaves the matching field null.
    if (tmpC == null) {
			throw new RuntimeException("Brak wartości własności '" + CERTIFICATE + "'");
		}
    if (tmpK == null) {
			throw new RuntimeException("Brak wartości własności '" + PRIVATE_KEY + "'");
		}
    if (StrUtil.isNotEmpty(tmpC)) {
      // A CertificateException is swallowed and leaves cert null, so a malformed value only
      // disables the local certificate.
      byte[] tmpC1 = Base64.decodeBase64(tmpC.getBytes());
      try {
        cert = CertUtil.dekodujCertyfikat(new ByteArrayInputStream(tmpC1));
      } catch (CertificateException e) {
        cert = null;
      }
    }
    if (StrUtil.isNotEmpty(tmpK)) {
      byte[] tmpK1 = Base64.decodeBase64(tmpK.getBytes());
      try {
        // With no algorithm property the one-argument decoder is used; otherwise the named
        // algorithm is passed through. A decoding failure leaves privKey null.
        if (StrUtil.isBlank(tmpKAlg)) {
					privKey = CertUtil.dekodujKluczPrywatny(tmpK1);
				} else {
					privKey = CertUtil.dekodujKluczPrywatny(tmpK1, tmpKAlg);
				}
      } catch (GeneralSecurityException e) {
        privKey = null;
      }
    }
    String tmpKS = prop.getProperty(KEYSTORE);
    if (StrUtil.isNotEmpty(tmpKS)) {
      byte[] ks = Base64.decodeBase64(tmpKS.getBytes());
      try {
        // The keystore is always read as JKS with PASSWORD; on any failure the error is logged and
        // Merlin's keystore stays as it was.
        KeyStore tmpKeyStore = KeyStore.getInstance(VALUE_TYPE_JKS);
        tmpKeyStore.load(new ByteArrayInputStream(ks), PASSWORD.toCharArray());
        // If Merlin loaded no keystore, the decoded one is used as is; otherwise each alias is
        // copied into the existing store, overwriting entries that have the same name.
        if (keystore == null) {
          keystore = tmpKeyStore;
        } else {
          Enumeration<String> aliases = tmpKeyStore.aliases();
          while (aliases.hasMoreElements()) {
            String alias = aliases.nextElement();
            // Key entries can only be read and stored with PasswordProtection using PASSWORD,
            // while certificate entries are copied with null protection.
            KeyStore.ProtectionParameter pp = tmpKeyStore.isKeyEntry(alias) ? new KeyStore.PasswordProtection(PASSWORD.toCharArray()) : null;
            keystore.setEntry(alias, tmpKeyStore.getEntry(alias, pp), pp);
          }
        }
      } catch (GeneralSecurityException e) {
        log.error("Błąd odczytu magazynu kluczy", e);
      } catch (IOException e) {
        log.error("Błąd odczytu magazynu kluczy", e);
      }
    }
    String tmpTS = prop.getProperty(TRUSTSTORE);
    if (StrUtil.isNotEmpty(tmpTS)) {
      byte[] ts = Base64.decodeBase64(tmpTS.getBytes());
      try {
        KeyStore tmpTrustStore = KeyStore.getInstance(VALUE_TYPE_JKS);
        tmpTrustStore.load(new ByteArrayInputStream(ts), PASSWORD.toCharArray());
        // Same replace-or-merge rule as for the keystore, but every entry is read and stored with
        // null protection.
        if (truststore == null) {
          truststore = tmpTrustStore;
        } else {
          Enumeration<String> aliases = tmpTrustStore.aliases();
          while (aliases.hasMoreElements()) {
            String alias = aliases.nextElement();
            truststore.setEntry(alias, tmpTrustStore.getEntry(alias, null), null);
          }
        }
      } catch (GeneralSecurityException e) {
        log.error("Błąd odczytu magazynu kluczy", e);
      } catch (IOException e) {
        log.error("Błąd odczytu magazynu kluczy", e);
      }
    }
    String tmpST = prop.getProperty(SKIP_VALIDATION);
    if (VALUE_TRUE.equals(tmpST)) {
			skipValidation = true;
		}
  }

  /**
   * Weryfikacja tablicy certyfikatów <tt>X509</tt>. Przy włączonym pominięciu weryfikacji
   * zawsze zwraca prawdę, w przeciwnym razie deleguje do <tt>Merlin</tt>.
   *
   * @param enableRevocation Flaga do włączenia certyfikatu CRL dla sprawdzania certyfikatu wycofania
   * @param certs            <tt>X509Certificates</tt> table to check for validation
   * @return prawda jeżeli certyfikaty są prawdziwe
   * @throws WSSecurityException kiedy weryfikacja certyfikatu nie udaje się
   */
  @Override
  public boolean verifyTrust(X509Certificate[] certs, boolean enableRevocation) throws WSSecurityException {
    // Dumps subject, issuer, validity dates and the Base64 encoding of each certificate; if
    // encoding fails, the exception message is logged in its place.
    if (log.isDebugEnabled()) {
      log.debug("Certificates VerifyTrust:");
      if (certs != null) {
        for (X509Certificate c : certs) {
          log.debug("\tSubject: " + c.getSubjectDN());
          log.debug("\t Issuer: " + c.getIssuerDN());
          log.debug("\t From  : " + DTUtil.formatDateTime(c.getNotBefore()));
          log.debug("\t To    : " + DTUtil.formatDateTime(c.getNotAfter()));
          try {
            log.debug("\t Cert  : " + StreamUtil.encodeBase64(c.getEncoded()));
          } catch (CertificateEncodingException e) {
            log.debug("\t Cert  : Exception = " + e.getMessage());
          }
        }
      }
    }
    // With skipping on, any chain, even null, is accepted without calling Merlin; otherwise
    // Merlin's result, including its exceptions, decides.
    if (skipValidation) {
      log.warn("Pominięta weryfikacja certyfikatów");
      return true;
    } else {
      return super.verifyTrust(certs, enableRevocation);
    }
  }

  /**
   * Pobierz tablicę certyfikatów w typie wybranym przez wywołującego.
   * <p/>Dla ALIAS równego {@link #ALIAS} zwraca certyfikat lokalny.
   * <p/>Dla ISSUER_SERIAL i SUBJECT_DN, przy pominiętej weryfikacji, podstawia certyfikat lokalny
   * albo dowolny certyfikat z magazynu kluczy lub magazynu zaufanych certyfikatów.
   *
   * @param cryptoType wybór typu do wybrania.
   * @return tablica certyfikatów .
   * @throws org.apache.ws.security.WSSecurityException
   */
  @Override
  public X509Certificate[] getX509Certificates(CryptoType cryptoType) throws WSSecurityException {
    CryptoType.TYPE type = cryptoType.getType();
    switch (type) {
      case ALIAS:
        // The local certificate is returned only when the alias equals ALIAS and the certificate
        // decoded; otherwise Merlin searches its stores.
        if (ALIAS.equals(cryptoType.getAlias()) && cert != null) {
					return new X509Certificate[]{cert};
				} else {
					return super.getX509Certificates(cryptoType);
				}
      case SUBJECT_DN:
      case ISSUER_SERIAL:
        // Lookup order is the local certificate, then the first certificate entry of the keystore,
        // then that of the truststore. When skipping is off, control falls through to default and
        // then to Merlin.
        if (skipValidation) {
          if (cert != null) {
            log.warn("Pominięta weryfikacja certyfikatów (podstawiony certyfikat lokalny w celu zapewnienia zgodności)");
            return new X509Certificate[]{cert};
          }
          if (keystore != null) {
            // getAnyCert skips key entries, so a keystore that holds only key entries yields null
            // here and the truststore is tried next.
            X509Certificate c = getAnyCert(keystore);
            if (c != null) {
              log.warn("Pominięta weryfikacja certyfikatów (podstawiony certyfikat z lokalnego magazynu kluczy w celu zapewnienia zgodności)");
              return new X509Certificate[]{c};
            }
          }
          if (truststore != null) {
            X509Certificate c = getAnyCert(truststore);
            if (c != null) {
              log.warn("Pominięta weryfikacja certyfikatów (podstawiony certyfikat z globalnego magazynu kluczy w celu zapewnienia zgodności)");
              return new X509Certificate[]{c};
            }
          }
          // If no substitute was found, the break leads to Merlin's own lookup below.
          break;
        }
      default:
        break;
    }
    return super.getX509Certificates(cryptoType);
  }

  /**
   * Pobierz <tt>PrivateKey</tt> dla <tt>X509Certificate</tt>.
   *
   * @param certificate        X509Certificate do zwrócenia odpowiedniego PrivateKey.
   * @param callbackHandler Standardowy JAAS <tt>CallbackHandler</tt>
   * @return prywatny klucz
   * @throws org.apache.ws.security.WSSecurityException
   */
  @Override
  public PrivateKey getPrivateKey(X509Certificate certificate, CallbackHandler callbackHandler) throws WSSecurityException {
    // The in-memory key is returned, without consulting the callback handler, only when the given
    // certificate equals the decoded local one and a key was decoded. Certificate.equals compares
    // encoded forms.
    if (certificate != null && cert != null && certificate.equals(cert) && privKey != null) {
			return privKey;
		} else {
			return super.getPrivateKey(certificate, callbackHandler);
		}
  }

  /**
   * Pobierz <tt>PrivateKey</tt> dla aliasu i hasła.
   *
   * @param identifier alias klucza
   * @param password   hasło klucza
   * @return prywatny klucz
   * @throws org.apache.ws.security.WSSecurityException
   */
  @Override
  public PrivateKey getPrivateKey(String identifier, String password) throws WSSecurityException {
    // For ALIAS the given password is ignored when an in-memory key exists.
    if (ALIAS.equals(identifier) && privKey != null) {
			return privKey;
		} else {
			return super.getPrivateKey(identifier, password);
		}
  }

  /**
   * A null certificate leaves any existing CERTIFICATE entry untouched. The constructor throws
   * when CERTIFICATE or PRIVATE_KEY is missing, so callers must make sure both keys are set.
   */
  public static void setProperties(Properties properties, X509Certificate certificate) throws CertificateEncodingException {
    if (certificate != null) {
      properties.setProperty(CERTIFICATE, new String(Base64.encodeBase64(certificate.getEncoded())));
    }
  }

  public static void setProperties(Properties properties, PrivateKey privateKey) {
    if (privateKey != null) {
      // Stores the key's encoded form, which is PKCS#8 for standard JCA private keys, to match the
      // decoder used in loadRxProperties.
      properties.setProperty(PRIVATE_KEY, new String(Base64.encodeBase64(privateKey.getEncoded())));
    }
  }

  public static void setProperties(Properties properties, KeyStore keyStore) throws GeneralSecurityException {
    if (keyStore != null) {
      // Encoded with PASSWORD so that loadRxProperties can load it back with the same password.
      properties.setProperty(KEYSTORE, new String(Base64.encodeBase64(CertUtil.encodeKeyStore(keyStore, PASSWORD.toCharArray()))));
    }
  }

  public static void setPropertiesTS(Properties properties, KeyStore trustStore) throws GeneralSecurityException {
    // Unlike the other setters, a null store removes the existing entry instead of leaving it.
    if (trustStore == null) {
      properties.remove(TRUSTSTORE);
    } else {
      properties.setProperty(TRUSTSTORE, new String(Base64.encodeBase64(CertUtil.encodeKeyStore(trustStore, PASSWORD.toCharArray()))));
    }
  }

  public static void setPropertiesTS(Properties properties, X509Certificate[] trustStore) throws GeneralSecurityException {
    // Builds a JKS store from the certificate array through CertUtil.createKeyStore, then stores
    // it as above.
    setPropertiesTS(properties, CertUtil.createKeyStore(VALUE_TYPE_JKS, PASSWORD.toCharArray(), trustStore));
  }

  public static void setPropertiesPrivateKeyAlgorithm(Properties properties, String algorytmPrivKey) {
    // Properties rejects a null value with NullPointerException, so a null algorithm is not
    // accepted here.
    properties.setProperty(PRIVATE_KEY_ALGORITHM, algorytmPrivKey);
  }

  public static void setProperties(Properties properties, boolean skipValidation) {
    // FALSE is written explicitly, which turns skipping off because only TRUE enables it.
    properties.setProperty(SKIP_VALIDATION, skipValidation ? VALUE_TRUE : VALUE_FALSE);
  }

  /**
   * Returns the first readable certificate entry in alias order. It returns null when there is
   * none or when the aliases cannot be listed, and it skips entries whose certificate cannot be
   * read or cast.
   */
  private static final X509Certificate getAnyCert(KeyStore ks) {
    try {
      Enumeration<String> aliases = ks.aliases();
      while (aliases.hasMoreElements()) {
        String alias = aliases.nextElement();
        if (ks.isCertificateEntry(alias)) {
          try {
            return (X509Certificate) ks.getCertificate(alias);
          } catch (Exception e) {
            // wpis pomijany, szukamy dalej
          }
        }
      }
    } catch (KeyStoreException e) {
      log.error("Błąd odczytu magazynu kluczy", e);
    }
    return null;
  }
}
