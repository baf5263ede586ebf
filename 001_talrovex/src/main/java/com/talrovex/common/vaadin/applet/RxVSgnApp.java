/*
 * An applet that carries out commands sent from the Vaadin server side: it lists the Windows key
 * store certificates that have private keys, or signs XML and XAdES data through RxSgnAppTool.
 * Each command takes a document or request number in params[0] and writes its result to an applet
 * variable named by a prefix plus that number, so the backend can match replies to requests. While
 * signing, RxSgnAppTool reports back through the DocumentCallback methods setText and
 * showMessageDialog. Failures become variable values that carry the exception text plus a JVM and
 * OS report built by msgErrorSzczegoly.
 */
package com.talrovex.common.vaadin.applet;

import com.talrovex.util.RxSgnAppTool;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.vaadin.applet.AbstractVaadinApplet;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Aplet podpisu. Pobiera listę certyfikatów z magazynu Windows oraz podpisuje przekazane dane,
 * a wynik zapisuje do zmiennej apletu do pobrania przez backend.
 */
public class RxVSgnApp extends AbstractVaadinApplet implements RxSgnAppTool.DocumentCallback {
	private static final long serialVersionUID = 324333456223431L;
	
	/**
	 * Applet parameter whose value, if present, replaces the label text in init.
	 */
	public static final String PARAM_OPIS = "OPIS";
	
	/**
	 * The same string is also used as the reply variable prefix; the reply goes to VAR_CERTS plus
	 * the request id.
	 */
	public static final String CMD_CERTS = "CERTS";					//< nazwa komendy pobrania certyfikatów
	public static final String VAR_CERTS = "CERTS";					//< zmienna ustawiana przez aplet, do pobrania przez backend
	/**
	 * Joins certificate entries in the CERTS reply; every occurrence is removed from each part
	 * first, so it cannot appear inside a part.
	 */
	public static final String CERT_SEPARATOR = "";	//< Separator certyfikatów
	/**
	 * Joins the five fields of one certificate; like CERT_SEPARATOR, it is stripped from each
	 * field before joining.
	 */
	public static final String PART_SEPARATOR = "";					//< Separator informacji o certyfikacie
	
	public static final String CMD_SIGN = "SIGN";					//< nazwa komendy podpisania
	public static final String CMD_XADES = "XADES";					//< nazwa komendy podpisania XAdES
	public static final String CMD_SIGN_WIN = "SIGN_WIN";			//< nazwa komendy podpisania w Windowsie
	public static final String CMD_XADES_WIN = "XADES_WIN";			//< nazwa komendy podpisania XAdES w Windowsie
	/**
	 * Shared by all four signing commands; the full variable name is this prefix plus the document
	 * number from params[0].
	 */
	public static final String VAR_SIGNED = "SIGNED_XML";			//< Zmienna z wynikiem podpisu
	public static final String RESP_OK = "";						//< Prefiks odpowiedzi poprawnej
	public static final String RESP_ERR = "ERR:";						//< Prefiks odpowiedzi z błędem
	/**
	 * Goes between the short error message and the detail report, and also begins the report in
	 * msgErrorSzczegoly.
	 */
	public static final String ERR_DETAILS = "";					//< przerwa między komunikatem błędu i jego szczegółowym opisem
	
	private JLabel				mSignLabel	= new JLabel("");	//< ustawia główny napis
	/**
	 * Shared by the SIGN and SIGN_WIN parses; each parse creates a fresh DocumentBuilder from it,
	 * so the settings made in the constructor apply every time.
	 */
	private DocumentBuilderFactory	dbf		= DocumentBuilderFactory.newInstance();
	
	private static final String DATE_FORMAT = "yyyy.MM.dd HH:mm:ss";

	/** 
	 * Konstruktor. Dodaje etykietę i przygotowuje parser XML.
	 */
	public RxVSgnApp() {
		add(mSignLabel);
		// Keeps element namespaces in the parsed DOM that is handed to the signing methods.
		dbf.setNamespaceAware(true);
		try {
			// With this feature, any input that contains a DOCTYPE fails to parse with a
			// SAXException; if the parser does not support it, the error is ignored and the two
			// settings below still apply.
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		}
		catch (ParserConfigurationException e) {
			// parser nie obsługuje tej funkcji - zostają pozostałe ustawienia
		}
		dbf.setXIncludeAware(false);
		dbf.setExpandEntityReferences(false);
	}

	@Override
	public void init() {
		super.init();
		// ustawia napis etykiety z parametru apletu
		String s = this.getParameter(PARAM_OPIS);
		// Without the parameter, the label keeps its initial text.
		if (s != null) 
			mSignLabel.setText(s);
	}
	
	/**
	 * Wykonuje konkretną komendę
	 * @param command	Nazwa komendy do wywołania
	 * @param params	parametry komendy
	 */
	@Override
	protected void doExecute(String command, Object[] params) {
		repaint();
		// A command with null params, too few elements or an unknown name matches no branch, so no
		// variable is updated and the backend gets no reply.
		if (CMD_CERTS.equals(command) && params != null && params.length >= 2) { 
			// The label is cleared while the store loads and is set to opis in the finally block,
			// on success or failure.
			setText("");
			String id = params[0].toString();
			String opis = params[1].toString();
			try {
				KeyStore keyStore = RxSgnAppTool.loadKeyStoreFromWindows();
				List<RxSgnAppTool.CertInfo> certs = RxSgnAppTool.getCertsKeyEntry(keyStore);
				StringBuilder response = new StringBuilder();
				for (RxSgnAppTool.CertInfo cert : certs) {
					// Separators go only between entries, so three certificates give two
					// separators; an empty list yields RESP_OK alone.
					if (response.length() > 0)
						response.append(CERT_SEPARATOR);
					String[] parts = getCertParts(cert);
					StringBuilder certStr = new StringBuilder();
					for (int i = 0; i < parts.length; i++) {
						String part = parts[i];
						if (i > 0)
							certStr.append(PART_SEPARATOR);
						// A null field becomes an empty string, so each entry always has five
						// fields.
						certStr.append(part == null ? "" : part.replace(CERT_SEPARATOR, "").replace(PART_SEPARATOR, ""));
					}
					response.append(certStr);
				}
				vaadinUpdateVariable(VAR_CERTS + id, RESP_OK + response.toString(), true);
			}
			catch (Exception e) {
				vaadinUpdateVariable(VAR_CERTS + id, RESP_ERR + "Błąd podczas pobierania certyfikatów. Przyczyna: " + e.getMessage() +
						ERR_DETAILS + msgErrorSzczegoly(e), true);
			}
			finally {
				setText(opis);
			}
		}
		else if (CMD_SIGN.equals(command) && params != null && params.length >= 4) { 
			// SIGN expects docNo, XML text, library configuration and PIN, in that order.
			String docNo = params[0].toString();	// nr obsługiwanego dokumentu/zmiennej
			String xmlToSign = params[1].toString();
			String aLibraryConfig = params[2].toString();
			String aPinCode = params[3].toString();
			try {
				Document doc = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(xmlToSign)));
				// The reply serializes doc after this call, so it carries whatever signXml added
				// to that DOM.
				RxSgnAppTool.signXml(doc, aLibraryConfig, aPinCode, this);
				vaadinUpdateVariable(VAR_SIGNED + docNo, RESP_OK + RxSgnAppTool.toString(doc), true);
			}
			catch (GeneralSecurityException se) {
				// Security and parse errors send only the msgErrorSzczegoly report, without the
				// RESP_ERR message used by the generic branch.
				vaadinUpdateVariable(VAR_SIGNED + docNo, "" + msgErrorSzczegoly(se), true);
			}
			catch (SAXException e) {
				vaadinUpdateVariable(VAR_SIGNED + docNo, "" + msgErrorSzczegoly(e), true);
			}
			catch (Exception e) {
				vaadinUpdateVariable(VAR_SIGNED + docNo, RESP_ERR + "Błąd podczas składania podpisu. Przyczyna: " + e.getMessage() +
					ERR_DETAILS + msgErrorSzczegoly(e), true);
			}
		}
		else if (CMD_XADES.equals(command) && params != null && params.length >= 5) {
			String docNo = params[0].toString();	// nr obsługiwanego dokumentu/zmiennej
			String data = params[1].toString();
			// Only "true", in any letter case, gives true; any other text, such as "1" or "yes",
			// gives false.
			boolean base64 = Boolean.parseBoolean(params[2].toString());
			String aLibraryConfig = params[3].toString();
			String aPinCode = params[4].toString();
			try {
				String sig = RxSgnAppTool.signXAdES(data ,base64, aLibraryConfig, aPinCode, this);
				vaadinUpdateVariable(VAR_SIGNED + docNo, RESP_OK + sig, true);
			}
			catch (GeneralSecurityException se) {
				vaadinUpdateVariable(VAR_SIGNED + docNo, "" + msgErrorSzczegoly(se), true);
			}
			catch (SAXException e) {
				vaadinUpdateVariable(VAR_SIGNED + docNo, "" + msgErrorSzczegoly(e), true);
			}
			catch (Exception e) {
				vaadinUpdateVariable(VAR_SIGNED + docNo, RESP_ERR + "Błąd podczas składania podpisu. Przyczyna: " + e.getMessage() +
					ERR_DETAILS + msgErrorSzczegoly(e), true);
			}
		}
		else if (CMD_SIGN_WIN.equals(command) && params != null && params.length >= 3) {
			String docNo = params[0].toString();	// nr obsługiwanego dokumentu/zmiennej
			String xmlToSign = params[1].toString();
			String alias = params[2].toString();
			try {
				Document doc = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(xmlToSign)));
				RxSgnAppTool.signXmlWindows(doc, alias, this);
				vaadinUpdateVariable(VAR_SIGNED + docNo, RESP_OK + RxSgnAppTool.toString(doc), true);
			}
			catch (Exception e) {
				vaadinUpdateVariable(VAR_SIGNED + docNo, RESP_ERR + "Błąd podczas składania podpisu. Przyczyna: " + e.getMessage() +
						ERR_DETAILS + msgErrorSzczegoly(e), true);
			}
		}
		else if (CMD_XADES_WIN.equals(command) && params != null && params.length >= 4) {
			String docNo = params[0].toString();	// nr obsługiwanego dokumentu/zmiennej
			String data = params[1].toString();
			boolean base64 = Boolean.parseBoolean(params[2].toString());
			String alias = params[3].toString();
			try {
				String sig = RxSgnAppTool.signXAdESWindows(data, base64, alias, this);
				vaadinUpdateVariable(VAR_SIGNED + docNo, RESP_OK + sig, true);
			}
			catch (Exception e) {
				vaadinUpdateVariable(VAR_SIGNED + docNo, RESP_ERR + "Błąd podczas składania podpisu. Przyczyna: " + e.getMessage() +
						ERR_DETAILS + msgErrorSzczegoly(e), true);
			}
		}
	}
	
	@Override
	public void setText(String txt) {
		mSignLabel.setText(txt);
		repaint();
	}
	
	@Override
	public void showMessageDialog(String msg) {
		// The dialog is modal and blocks the calling thread until it is closed.
		JOptionPane.showMessageDialog(this, msg);
	}

	//- Utils --------------------------------------------------------------------------------------------------

	/**
	 * @param e
	 * @return	Komunikat wyjątku ze szczegółami
	 * 			<br/>Zawiera dodatkowo trochę o wersji Javy
	 */
	public static final String msgErrorSzczegoly(Throwable e) {
		// The report holds the exception message, then grouped system properties, then the maximum
		// heap in MiB, then the stack trace. For example, a maxMemory of 268435456 bytes prints as
		// 256. With a null exception, only the environment section is written.
		StringWriter sw = new StringWriter();
		if (e != null) {
			sw.append(ERR_DETAILS);							// ciąg początkowy identyfikujący szczegóły
			// A null message is appended as the text "null" by StringWriter.append.
			sw.append(e.getMessage());
			sw.append('\n');
			sw.append('\n');
		}
		sw.append("Parametry systemu:");		// ciąg parametrów środowiska uruchomieniowego
		sw.append('\n');
		msgAppendProperty(sw, "java.version");
		msgAppendProperty(sw, "java.vendor");
		msgAppendProperty(sw, "java.home");
		sw.append('\n');
		msgAppendProperty(sw, "java.vm.name");
		msgAppendProperty(sw, "java.vm.version");
		msgAppendProperty(sw, "java.vm.vendor");
		sw.append('\n');
		msgAppendProperty(sw, "java.vm.specification.name");
		msgAppendProperty(sw, "java.vm.specification.version");
		msgAppendProperty(sw, "java.vm.specification.vendor");
		sw.append('\n');
		msgAppendProperty(sw, "java.runtime.name");
		msgAppendProperty(sw, "java.runtime.version");
		msgAppendProperty(sw, "java.runtime.vendor");
		sw.append('\n');
		msgAppendProperty(sw, "java.specification.name");
		msgAppendProperty(sw, "java.specification.version");
		msgAppendProperty(sw, "java.specification.vendor");
		sw.append('\n');
		msgAppendProperty(sw, "sun.boot.library.path");
		msgAppendProperty(sw, "sun.arch.data.model");
		sw.append('\n');
		msgAppendProperty(sw, "os.name");
		msgAppendProperty(sw, "os.version");
		msgAppendProperty(sw, "os.arch");
		sw.append('\n');
		sw.append("Dostępna pamięć: ");
		sw.append((Runtime.getRuntime().maxMemory() / 1048576) +"");
		sw.append('\n');
		sw.append('\n');
		if (e != null) { // na końcu stos wywołań wyjątku
			// PrintWriter writes directly into sw, so the stack trace is already in the buffer
			// when toString runs.
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
		}
		return sw.toString();
	}

	/**
	 * Writes one indented "name=value" line; an unset property shows "?", and one blocked by a
	 * SecurityException shows "???".
	 */
	private final static void msgAppendProperty(StringWriter sw, String nazwa) {
		sw.append("  ");				// drobiazg, polepszający czytelność
		sw.append(nazwa);
		sw.append('=');
		try {
			sw.append(System.getProperty(nazwa, "?"));
		}
		catch (SecurityException e) {
			sw.append("???");
		}
		sw.append('\n');
	}

	private static String formatDate(Date d) {
		// A new SimpleDateFormat is built on every call because that class is not thread-safe.
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
		return dateFormat.format(d);
	}
	
	private static Date parseDate(String s) throws IllegalArgumentException {
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
			// Default lenient parsing accepts out-of-range fields by rolling them over, and it
			// ignores trailing text after a match.
			return dateFormat.parse(s);
		}
		catch (ParseException e) {
			// ParseException is wrapped so callers of setCertParts see only
			// IllegalArgumentException.
			throw new IllegalArgumentException("Nieprawidłowy format daty: " + s, e);
		}
	}

	/**
	 * Field order here must match setCertParts: alias, subject CN, issuer CN, valid-from and
	 * valid-to.
	 */
	public static String[] getCertParts(RxSgnAppTool.CertInfo cert) {
		String[] params = new String[5];
		params[0] = cert.alias;
		params[1] = cert.subjectCN;
		params[2] = cert.issuerCN;
		params[3] = formatDate(cert.notBefore);
		params[4] = formatDate(cert.notAfter);
		return params;
	}
	
	public static RxSgnAppTool.CertInfo setCertParts(String[] parts) throws IllegalArgumentException {
		// Any count other than five is rejected, and the message reports the count received.
		if (parts.length != 5)
			throw new IllegalArgumentException("Nieprawidłowe dane: " + parts.length);
		// The dates pass through DATE_FORMAT, which has whole-second precision, so milliseconds
		// are lost in a round trip through getCertParts.
		return new RxSgnAppTool.CertInfo(parts[0], parts[1], parts[2], parseDate(parts[3]), parseDate(parts[4]));
	}
	
}
