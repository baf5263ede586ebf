/*
 * Rewrites the parsed bean XML DOM in place and then hands it to Spring's standard registration.
 * registerBeanDefinitions first builds a colon-separated prefix from kopia, rok, tryb and login.
 * zmodyfikujDokumentXML then walks the tree recursively, expanding rep-bean properties and powtorz
 * elements into numbered copies and passing each element's attributes to resolveAttributes.
 * resolveAttributes fills in [rep-bean] indices, prefixes ref/id/parent values, and replaces
 * ${...}, $${...} and $!{...} placeholders using resolveConfigurationProperty,
 * resolveDynamicProperty and isConfigurationProperty. Those lookups share one Properties object,
 * loaded lazily from rootPath, and the prefix must be set before the walk because
 * resolveAttributes reads it.
 */
package com.talrovex.common.gmina.spring;

import com.talrovex.common.gmina.security.RadixSystemCheck;
import com.talrovex.common.gmina.util.OpisXmlUtil;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.LicUtil;
import com.talrovex.common.share.util.StrUtil;

import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jdt.annotation.NonNull;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.core.io.Resource;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RadixXmlBeanDefinitionReader extends XmlBeanDefinitionReader {
	private static final Log log = LogFactory.getLog(RadixXmlBeanDefinitionReader.class);

	private final String kopia;

	private final Integer rok;

	private final Integer serwer;

	/**
	 * Stays null until the first configuration lookup; whichever of resolveConfigurationProperty
	 * or isConfigurationProperty runs first loads it, and a failed read leaves it empty rather
	 * than null.
	 */
	private Properties cfgProp = null;

	private final String rootPath;

	private final RadixSystemCheck radixLic;

	private final int nrSystemu;

	private final String login;

	/**
	 * Recomputed on every registerBeanDefinitions call; null when all four parts are empty, which
	 * turns off bean renaming.
	 */
	private String prefix = null;
	private String tryb = null;

	/**
	 * Optional mapping from bean names to replacement names, applied before the prefix is added;
	 * may be null.
	 */
	private final Map<String, String> beansNamesMap;

	public RadixXmlBeanDefinitionReader(BeanDefinitionRegistry registry, String rootPath, Map<String, String> beansNamesMap, RadixSystemCheck radixLic, int nrSystemu, String kopia, Integer rok, Integer serwer, String tryb, String login) {
		super(registry);
		this.kopia = kopia;
		this.rok = rok;
		this.serwer = serwer;
		this.rootPath = rootPath;
		this.radixLic = radixLic;
		this.nrSystemu = nrSystemu;
		this.tryb = tryb;
		this.beansNamesMap = beansNamesMap;
		this.login = login;
	}

	@Override
	public int registerBeanDefinitions(@SuppressWarnings("null") @NonNull Document doc, Resource resource) {
		// Example: kopia "a", rok 2020, empty tryb and login "x" give "a:2020:x:"; the initial
		// capacity is only a sizing hint.
		StringBuilder tmpNazwa = new StringBuilder((kopia == null ? 0 : kopia.length()) + 10);
		if(!StrUtil.isEmpty(kopia)) {
			tmpNazwa.append(kopia);
			tmpNazwa.append(":");
		}
		if(rok != null) {
			tmpNazwa.append(rok);
			tmpNazwa.append(":");
		}
		if(!StrUtil.isEmpty(tryb)) {
			tmpNazwa.append(tryb);
			tmpNazwa.append(":");
		}
		if(!StrUtil.isEmpty(login)) {
			tmpNazwa.append(login);
			tmpNazwa.append(":");
		}
		prefix = tmpNazwa.length() == 0 ? null : tmpNazwa.toString();
		// The DOM is edited before super parses it, so Spring sees only the expanded, renamed and
		// resolved definitions.
		zmodyfikujDokumentXML(doc, null);
		return super.registerBeanDefinitions(doc, resource);
	}

	/**
	 * repIndex is null outside any copy and holds the 1-based copy number inside one; it is passed
	 * down so [rep-bean] in every descendant gets the same number.
	 */
	private final void zmodyfikujDokumentXML(Node node, Integer repIndex) {
		// Obsluga wlasciwosci rep-bean - powielanie definicji bean'a
		if(node.getNodeType() == Node.ELEMENT_NODE) {
			NodeList children = node.getChildNodes();
			for(int i=0; i < children.getLength(); i++) {
				if(children.item(i).getNodeType() == Node.ELEMENT_NODE) {
					Element prop = (Element) children.item(i);
					// A property child named rep-bean makes node a template. Its attributes are
					// resolved first; if resolution flags the marker for removal, only the marker
					// is dropped and node is processed as a normal element.
					if("property".equals(prop.getNodeName()) && "rep-bean".equals(prop.getAttribute("name"))) {
						boolean doUsuniecia = resolveAttributes(prop.getAttributes(), repIndex);
						if(!doUsuniecia) {
							// A non-numeric value throws NumberFormatException, which aborts
							// registration of the whole document.
							Integer liczba = Integer.parseInt(prop.getAttribute("value"));
							// Usuwamy wlasny wezel rep-bean
							node.removeChild(prop);
							if(liczba != null) {
								// The marker is removed before cloning, so copies do not expand
								// again. Each copy is appended after the parent's existing
								// children and processed with its index; value "3" gives copies
								// whose [rep-bean] becomes 01, 02 and 03. The template itself is
								// then removed.
								for(int copyIndex=1; copyIndex<=liczba.intValue(); copyIndex++) {
									Node kopia = node.cloneNode(true);
									node.getParentNode().appendChild(kopia);
									zmodyfikujDokumentXML(kopia, copyIndex);
								}
								// Usuwamy ten bean, od ktorego definicji 
								// powielilismy definicje bean'ow. 
								node.getParentNode().removeChild(node);
							}
							// node has been replaced by its copies, which were already processed,
							// so the rest of this method must not run on it.
							return;
						} else {
							node.removeChild(prop);
						}
					}
				}
			}
		}
		// Each element child of powtorz is cloned liczba times and appended to powtorz's parent,
		// then the wrapper is removed. Without a liczba attribute, the wrapper stays in place and
		// its children are not visited.
		if(node.getNodeType() == Node.ELEMENT_NODE && "powtorz".equals(node.getNodeName())) {
			// Obsluga powtorz
			Integer liczba = null;
			if(node.hasAttributes()) {
				// Wyszukiwanie atrybutu liczba
				NamedNodeMap attrs = node.getAttributes();
				for(int i=0; i < attrs.getLength(); i++) {
					Attr attr = (Attr) attrs.item(i);
					if("liczba".equals(attr.getNodeName())) {
						liczba = Integer.parseInt(attr.getValue());
						break;
					}
				}
			}
			if(liczba != null) {
				for(int copyIndex=1; copyIndex<=liczba.intValue(); copyIndex++) {
					// Copies go to the parent rather than into node, so this child list does not
					// grow while it is being copied.
					NodeList children = node.getChildNodes();
					for(int i=0; i < children.getLength(); i++) {
						if(children.item(i).getNodeType() == Node.ELEMENT_NODE) {
							Node kopia = children.item(i).cloneNode(true);
							node.getParentNode().appendChild(kopia);
							zmodyfikujDokumentXML(kopia, copyIndex);
						}
					}
				}
				// Usuwam wezel zastepczy
				node.getParentNode().removeChild(node);
			}
		} else {
			// Nie obsluga powtorz
			if(node.hasAttributes()) {
				NamedNodeMap attrs = node.getAttributes();
				// An entry or property element is removed from its parent when one of its $!{...}
				// placeholders names a key that is absent from the configuration.
				boolean doUsuniecia = resolveAttributes(attrs, repIndex);
				if(doUsuniecia && Element.class.isInstance(node)) {
					Element entry = (Element) node;
					if(("entry".equals(entry.getNodeName()) || "property".equals(entry.getNodeName())) && entry.getParentNode() != null) {
						entry.getParentNode().removeChild(entry);
					}
				}
			}
			// Dla kazdego dziecka wywoluje rekurencyjnie ta sama metode
			NodeList children = node.getChildNodes();
			for(int i=0; i < children.getLength(); i++) {
				Node child = children.item(i);
				if(child.getNodeType() == Node.ELEMENT_NODE) {
					zmodyfikujDokumentXML(child, repIndex);
					// When the child was removed or replaced by copies, the next sibling has moved
					// into index i, so i is decremented to avoid skipping it.
					if(child.getParentNode() != node) {
						i--;
					}
				}
			}
		}
	}

	/**
	 * Resolves each attribute of one element in place and returns true if any $!{...} placeholder
	 * named a key missing from the configuration.
	 */
	private final boolean resolveAttributes(NamedNodeMap attrs, Integer repIndex) {
		boolean doUsuniecia = false;
		for(int i=0; i < attrs.getLength(); i++) {
			Attr attr = (Attr) attrs.item(i);
			// UWAGA:
			// getNodeValue() zwraca "" dla pustych atrybutow (np. etykieta
			// = "") - nie mozna sprawdzic if(attr.getNodeValue() != null), bo
			// zawsze tak jest
			if(repIndex != null) {
				// obsluga [rep-bean]
				String value = attr.getNodeValue();
				int idx = value.indexOf("[rep-bean]");
				if(idx >= 0) {
					// Pads the index to two digits: 3 becomes "03" and 12 stays "12".
					attr.setNodeValue(value.replace("[rep-bean]", repIndex > 9 ? String.valueOf(repIndex) : "0" + String.valueOf(repIndex)));
				}
			}
			// dodanie prefiksu do id bean'ow
			String prefix = this.prefix;
			if(prefix != null) {
				String nowaNazwa;
				switch(attr.getNodeName()) {
				case "ref":
				case "id":
				case "parent":
					nowaNazwa = attr.getValue();
					// The mapping is applied first, and the prefix is added only when it is not
					// already there, so a repeated pass never prefixes twice; with prefix
					// "a:2020:", id "dao" becomes "a:2020:dao".
					if(beansNamesMap != null && beansNamesMap.containsKey(nowaNazwa)) {
						nowaNazwa = beansNamesMap.get(nowaNazwa);
					}
					if(!nowaNazwa.startsWith(prefix)) {
						nowaNazwa = prefix + nowaNazwa;
					}
					attr.setValue(nowaNazwa);
					break;
				default:
				}
			}
			// The placeholder must be the whole value, so "${db.url}" is resolved but "x${db.url}"
			// is left unchanged.
			if(attr.getNodeValue().startsWith("$") && attr.getNodeValue().endsWith("}")) {
				String tmp = attr.getNodeValue();
				if(tmp.startsWith("${")) {
					attr.setNodeValue(resolveConfigurationProperty(tmp.substring(2, tmp.length() - 1)));
				} else if(tmp.startsWith("$${")) {
					attr.setNodeValue(resolveDynamicProperty(tmp.substring(3, tmp.length() - 1)));
				} else if(tmp.startsWith("$!{")) {
					String propName = tmp.substring(3, tmp.length()-1);
					// With a non-empty kopia, the two schema keys are redirected to per-kopia
					// keys; for example, kopia "k1" turns place.jdbc.schema into
					// place.k1.jdbc.schema.
					if(!StrUtil.isEmpty(kopia)) {
						if("place.jdbc.schema".equals(propName)) {
							propName = "place." + kopia + ".jdbc.schema";
						}
						if("kadry.jdbc.schema".equals(propName)) {
							propName = "kadry." + kopia + ".jdbc.schema";
						}
					}
					if(isConfigurationProperty(propName)) {
						attr.setNodeValue(resolveConfigurationProperty(propName));
					} else {
						doUsuniecia = true;
					}
				}
			}
		}
		return doUsuniecia;
	}

	/**
	 * Maps fixed names to constructor values. An unknown name returns its placeholder text
	 * unchanged, while data and unset values return null.
	 */
	private final String resolveDynamicProperty(String nazwa) {
		String res;
		if("root.path".equals(nazwa)) {
			res = rootPath;
		} else if("tryb".equals(nazwa)) {
			res = tryb;
		} else if("zadanie".equals(nazwa)) {
			res = kopia;
		} else if("login".equals(nazwa)) {
			res = login;
		} else if("rok".equals(nazwa)) {
			res = rok == null ? null : rok.toString();
		} else if("data".equals(nazwa)) {
			log.warn("Próba ustawienia zmiennej $${data} w beans.xml została zignorowana. Należy usunąć odwołanie do tej zmiennej z pliku konfiguracyjnego.");
			res = null;
		} else if("prefix".equals(nazwa)) {
			res = radixLic == null ? null : radixLic.getConfigSystem().getPrefiks();
			if(StrUtil.isEmpty(res)) {
				// Used when there is no license object or its configured prefiks is empty.
				res = RadixSystemCheck.rxSystemPrefix(nrSystemu);
			}
		} else if(nazwa != null && nazwa.startsWith("liczba-zadan-")) {
			if(radixLic != null) {
				// 13 is the length of "liczba-zadan-", so s is the rest of the name that follows
				// it.
				String s = nazwa.substring(13);
				int id = RadixSystemCheck.rxSystemNumber(s);
				res = String.valueOf(LicUtil.getZadania(radixLic.getLicencja(), id));
			} else {
				res = null;
			}
		} else if("serwer".equals(nazwa)) {
			res = serwer == null ? null : serwer.toString();
		} else {
			res = "$${" + nazwa + "}";
		}
		log.debug("czytanie property w beans.xml: $${" + nazwa + "}='" + res + "'");
		return res;
	}

	/**
	 * Lookups happen in order: password keys go through getPProperty with the placeholder as
	 * default, then plain keys, then any missing ".jdbc.enabled" key returns "0". Anything else
	 * returns its own placeholder text, so the attribute keeps the literal value.
	 */
	private final String resolveConfigurationProperty(String nazwa) {
		if(cfgProp == null) {
			cfgProp = new Properties();
			try {
				OpisXmlUtil.readProperties(cfgProp, rootPath);
			} catch(ServiceException e) {
				log.error("Błąd podczas odczytu pliku z parametrami: " + e.getMessage());
			}
		}
		String res;
		if(nazwa.endsWith(".jdbc.password")) {
			res = RadixSystemCheck.getPProperty(cfgProp, nazwa, "${" + nazwa + "}");
		}		
		else if(cfgProp.containsKey(nazwa)) {
			if("hibernate.dialect".equals(nazwa)) {
				String dialekt = cfgProp.getProperty(nazwa);
				// The standard SQL Server dialect is swapped for the project's Unicode variant;
				// every other dialect passes through unchanged.
				if("org.hibernate.dialect.SQLServerDialect".equals(dialekt)) {
					dialekt = "com.talrovex.common.gmina.hibernate.SQLServerUnicodeDialect";
				}
				if(StrUtil.isEmpty(kopia)) {
					log.info("Ustawianie dialektu bazy danych: " + dialekt);
				} else {
					log.info("Ustawianie dialektu bazy danych dla zadania '" + kopia + "': " + dialekt);
				}
				res = dialekt;
			} else {
				res = cfgProp.getProperty(nazwa);
			}
		}
		// Specjalna obsluga nieopisanych, ale niewykorzystywanych bean'ow
		else if(nazwa.endsWith(".jdbc.enabled")) {
			res = "0";
		} else {
			res = "${" + nazwa + "}";
		}
		if(log.isDebugEnabled()) {
			// Values of any key containing "pass", in any case, are masked in debug output.
			if(nazwa != null && nazwa.toLowerCase().indexOf("pass") >= 0) {
				log.debug("czytanie property w beans.xml: ${" + nazwa + "}='********'");
			} else {
				log.debug("czytanie property w beans.xml: ${" + nazwa + "}='" + res + "'");
			}
		}
		return res;
	}

	private final boolean isConfigurationProperty(String varName) {
		// Wczytywanie properties z pliku z parametrami
		if(cfgProp == null) {
			cfgProp = new Properties();
			try {
				OpisXmlUtil.readProperties(cfgProp, rootPath);
			} catch(ServiceException e) {
				log.error("Błąd podczas odczytu pliku z parametrami: " + e.getMessage());
			}
		}
		return cfgProp.containsKey(varName);
	}
}
