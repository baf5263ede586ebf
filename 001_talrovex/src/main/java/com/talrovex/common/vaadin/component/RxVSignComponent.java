/*
 * Connects a server-side Vaadin component to a signing applet in the browser through
 * AppletIntegration. Each request method first checks that nothing is pending. It then sends a
 * command with a new request id and records that id and the listener. The applet's answer arrives
 * later as a variable named by a response key plus that id, and _changeVariables passes it to the
 * listener as certificates, a signed document or an error. The local variants sign on the server
 * instead and send their outcome through the same dispatch. The pending id is cleared only by
 * cleanState.
 */
package com.talrovex.common.vaadin.component;

import com.talrovex.common.vaadin.applet.RxVSgnApp;
import com.talrovex.util.RxSgnAppTool;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.vaadin.applet.AppletIntegration;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class RxVSignComponent extends AppletIntegration {
	private static final Log log = LogFactory.getLog(RxVSignComponent.class);

	private static final long serialVersionUID = 14848922234L;

	/**
	 * A static counter shared by every instance. It is joined with the current time into request
	 * ids such as 7_ followed by the milliseconds.
	 */
	private static long id = 1;

	private String opis = null;

	/**
	 * The id of the pending request, or null when none is pending. While it is set, every request
	 * method returns false without sending anything.
	 */
	private String currentId = null;

	/**
	 * The listener for the pending request. It is replaced on each accepted request and cleared
	 * only by cleanState.
	 */
	private DocumentSigningListener currentResponse = null;

	/**
	 * Created on the first local XML signing and reused for later ones.
	 */
	private DocumentBuilderFactory dbf = null; 

	public RxVSignComponent(String opis) {
		this.opis = opis;
	}

	@Override
	public void attach() {
		// The applet settings are applied on every attach, after the base attach, and the
		// description is passed under the OPIS parameter.
		super.attach();
		setAppletArchives(Arrays.asList("", "appletintegration-1.2.10.jar"));
		setAppletClass(RxVSgnApp.class.getName());		
		setAppletParams("OPIS", opis);
		setAppletParams("cache_option", "");
		setAppletParams("cache_archive", "rxsgnv.jar,appletintegration-1.2.10.jar");
		setAppletParams("cache_version", "");
	}

	@Override
	public void changeVariables(Object source, Map<String, Object> variables) {
		// The base handling runs first, then the reply dispatch reads the same variables map.
		super.changeVariables(source, variables);
		_changeVariables(source, variables);
	}

	/**
	 * Only keys carrying the pending id are read, so a reply to an earlier request with a
	 * different id is ignored. Certificate replies are checked before signed-document replies, and
	 * any branch that reaches the listener returns at once.
	 */
	private synchronized void _changeVariables(Object source, Map<String, Object> variables) {
		log.debug("1_changeVariables: " + currentId);

		if (currentId != null) {
			if (variables.containsKey("CERTS" + currentId)) {
				String response = (String) variables.get("CERTS" + currentId);

				if (response.startsWith("")) {
					String resp = response.substring("".length());
					Pattern certPattern = Pattern.compile("", Pattern.LITERAL);
					Pattern partPattern = Pattern.compile("", Pattern.LITERAL);

					// A split limit of -1 keeps trailing empty pieces instead of dropping them.
					String[] certsStr = certPattern.split(resp, -1);
					List<RxSgnAppTool.CertInfo> certs = new ArrayList<RxSgnAppTool.CertInfo>(certsStr.length);
					for (String certStr: certsStr) {
						try {
							String[] parts = partPattern.split(certStr, -1);
							certs.add(RxVSgnApp.setCertParts(parts));
						} catch (IllegalArgumentException e) {
							log.error("Błąd certyfikatu", e);
						}
					}

					currentResponse.certs(certs);
					return;
				} else if (response.startsWith("ERR:")) {
					String errMsg = response.substring("ERR:".length());
					String errDetails = null;

					// When the separator is found, the text after it becomes the details and the
					// text before it the message. Otherwise the details stay null.
					int i = errMsg.indexOf("");
					if (i >= 0) {
						errDetails = errMsg.substring(i + "".length());
						errMsg = errMsg.substring(0, i);
					}
					currentResponse.error(errMsg, errDetails);
					return;
				}
			}
			if (variables.containsKey("SIGNED_XML" + currentId)) {
				String response = (String) variables.get("SIGNED_XML" + currentId);

				if (response.startsWith("")) {
					currentResponse.signed(response.substring("".length()));
					return;
				} else if (response.startsWith("ERR:")) {
					String errMsg = response.substring("ERR:".length());
					String errDetails = null;

					int i = errMsg.indexOf("");
					if (i >= 0) {
						errDetails = errMsg.substring(i + "".length());
						errMsg = errMsg.substring(0, i);
					}
					currentResponse.error(errMsg, errDetails);
					return;
				} else {
					currentResponse.error("" + response, null);
					return;
				}
			}
		}
	}

	/**
	 * The command is sent before the id is stored. Both steps run under this instance's lock, and
	 * _changeVariables uses the same lock, so reply handling cannot run between them.
	 */
	public synchronized boolean getCerts(DocumentSigningListener listener) {
		if (currentId != null) return false;

		String tmpCurrentId = Long.toString(getNextId()) + "_" + System.currentTimeMillis();
		executeCommand("CERTS", new String[] { tmpCurrentId, opis });

		currentId = tmpCurrentId;
		currentResponse = listener;

		log.debug("getCerts:" + currentId);

		return true;
		}

	public synchronized boolean signXml(String xml, String libConfig, String pin, DocumentSigningListener listener) {
		if (currentId != null) return false;

		String tmpCurrentId = Long.toString(getNextId()) + "_" + System.currentTimeMillis();
		executeCommand("SIGN", new String[] { tmpCurrentId, xml, libConfig, pin });

		currentId = tmpCurrentId;
		currentResponse = listener;

		log.debug("signXml:" + currentId);

		return true;
	}

	/**
	 * Signs on the server with a keystore file instead of the applet. The pending id and listener
	 * are set first, then the XML is parsed with the shared namespace-aware factory, signed in
	 * place and serialised. The result goes through _changeVariables as if the applet had replied,
	 * so the listener is called before this method returns.
	 */
	public synchronized boolean signXmlLokalnie(String xml, String keyStorePath, String keyStorePasswd, String keyPasswd, DocumentSigningListener listener) {
		if (currentId != null) return false;

		String tmpCurrentId = Long.toString(getNextId()) + "_" + System.currentTimeMillis();

		if (dbf == null) {
			dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			// block access to external entities and DTDs
			try {
				dbf.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			} catch (ParserConfigurationException e) {
				log.warn("Secure XML processing not supported", e);
			}
		}

		currentId = tmpCurrentId;
		currentResponse = listener;

		log.debug("signXml:" + currentId);

		Document doc;
		try {
			doc = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));

			//podpisz dokument (od aplikacji klienckiej trzeba pobrac parametry logowania do wirtualengo magazynu kluczy)	    
			RxSgnAppTool.signXmlLokalnie(doc, keyStorePath, keyStorePasswd, keyPasswd, null);

		} catch (Exception e) {
			log.error("Błąd podczas podpisywania dokumentu", e);

			Map<String, Object> tmpVariables = new HashMap<String, Object>();
			// A parse or signing failure reaches the listener as an ERR reply and the method
			// returns false, while the pending id stays set.
			tmpVariables.put("SIGNED_XML" + currentId, "ERR:Błąd podczas podpisywania dokumentu. Przyczyna: " + e.getMessage() + "" + RxVSgnApp.msgErrorSzczegoly(e));

			_changeVariables(this, tmpVariables);

			return false;
		}

		Map<String, Object> tmpVariables = new HashMap<String, Object>();
		try {
			tmpVariables.put("SIGNED_XML" + currentId, "" + RxSgnAppTool.toString(doc));
		} catch (TransformerException e) {
			log.error("Błąd zapisu podpisanego dokumentu", e);
			tmpVariables.put("SIGNED_XML" + currentId, "ERR:Błąd zapisu podpisanego dokumentu");
		}

		_changeVariables(this, tmpVariables);

		return true;
	}

	public synchronized boolean signXmlWindows(String xml, String alias, DocumentSigningListener listener) {
		if (currentId != null) return false;

		String tmpCurrentId = Long.toString(getNextId()) + "_" + System.currentTimeMillis();
		executeCommand("SIGN_WIN", new String[] { tmpCurrentId, xml, alias });

		currentId = tmpCurrentId;
		currentResponse = listener;

		log.debug("signXmlWindows:" + currentId);

		return true;
	}
	
	public synchronized boolean signXAdES(String xml, boolean base64, String libConfig, String pin, DocumentSigningListener listener) {
		if (currentId != null) return false;

		String tmpCurrentId = Long.toString(getNextId()) + "_" + System.currentTimeMillis();
		executeCommand("XADES", new String[] { tmpCurrentId, xml, Boolean.toString(base64), libConfig, pin });

		currentId = tmpCurrentId;
		currentResponse = listener;

		log.debug("" + currentId);

		return true;
	}
	
	/**
	 * The same server-side flow for XAdES. The library returns the signature as a string, which is
	 * delivered as a signed reply without any XML parsing here.
	 */
	public synchronized boolean signXAdESLokalnie(String xml, boolean base64, String keyStorePath, String keyStorePasswd, String keyPasswd, DocumentSigningListener listener) {
		if (currentId != null) return false;

		String tmpCurrentId = Long.toString(getNextId()) + "_" + System.currentTimeMillis();

		currentId = tmpCurrentId;
		currentResponse = listener;

		log.debug("" + currentId);

		String sig;
		try {
			//podpisz dokument (od aplikacji klienckiej trzeba pobrac parametry logowania do wirtualengo magazynu kluczy)	    
			sig = RxSgnAppTool.signXAdESLokalnie(xml, base64, keyStorePath, keyStorePasswd, keyPasswd, null);
		} catch (Exception e) {
			log.error("Błąd podczas podpisywania dokumentu", e);

			Map<String, Object> tmpVariables = new HashMap<String, Object>();
			tmpVariables.put("SIGNED_XML" + currentId, "ERR:Błąd podczas podpisywania dokumentu. Przyczyna: " + e.getMessage());

			_changeVariables(this, tmpVariables);

			return false;
		}

		Map<String, Object> tmpVariables = new HashMap<String, Object>();
		tmpVariables.put("SIGNED_XML" + currentId, "" + sig);

		_changeVariables(this, tmpVariables);

		return true;
	}
	

	public synchronized boolean signXAdESWindows(String xml, boolean base64, String alias, DocumentSigningListener listener) {
		if (currentId != null) return false;

		String tmpCurrentId = Long.toString(getNextId()) + "_" + System.currentTimeMillis();
		executeCommand("XADES_WIN", new String[] { tmpCurrentId, xml, Boolean.toString(base64), alias });

		currentId = tmpCurrentId;
		currentResponse = listener;

		log.debug("signXAdESWindows:" + currentId);

		return true;
	}

	/**
	 * Each dispatched reply calls one of these methods: certs for a certificates request, signed
	 * or error for a signing request.
	 */
	public static interface DocumentSigningListener {
		public void certs(List<RxSgnAppTool.CertInfo> certs);
		public void signed(String signedXml);
		public void error(String message, String details);
	}

	/**
	 * Clearing the id also means that a later reply with the old id no longer matches and is
	 * ignored.
	 */
	public synchronized void cleanState() {
		currentId = null;
		currentResponse = null;
	}

	/**
	 * The post-increment returns the current value, so the first id uses 1.
	 */
	private synchronized long getNextId() {
		return id++;
	}


}
