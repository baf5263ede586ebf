/*
 * Runs XPath queries against DOM nodes and builds element paths inside a DOM tree. Each query gets
 * its own XPath object from newXPathNS, bound to the namespace context from
 * XmlNamespaceUtil.getRadixContext, and evaluates the expression either as a node set or as a
 * string. Node-set results are filtered by DOM node type, so nodes of the wrong kind are dropped
 * without error. dodajSciezke walks a simple path one step at a time, reusing the first matching
 * child element and creating any missing step. The string helpers parse the path through
 * SimpleXPathImpl, and an invalid XPath expression surfaces as XmlException.
 */
package com.talrovex.common.share.xml;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.eclipse.jdt.annotation.Nullable;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlPathUtil {
	
  /**
   * Keeps nodes of every type (elements, text, attributes) in the order the NodeList gives them;
   * an empty match yields an empty list, never null.
   */
  public static List<Node> wybierzWszystkieNode(Node kontekst, String expression) throws XmlException {
		Objects.requireNonNull(kontekst);
		Objects.requireNonNull(expression);
		final XPath xPath = newXPathNS();
		final NodeList nodeList = evaluateNodeList(xPath, kontekst, expression);
		final List<Node> res = new ArrayList<>();
		// evaluateNodeList is declared nullable, so a null result is treated like an empty one.
		if (nodeList != null) {
			final int len = nodeList.getLength();
			for (int i = 0; i < len; i++) {
				res.add(nodeList.item(i));
			}
		}
		return res;
	}

	/**
	 * Keeps only element nodes; for example, the expression "node()" evaluated on <a>x<b/></a>
	 * returns just b, because the text node "x" fails filterElement.
	 */
	public static List<Element> wybierzWszystkieElement(Node kontekst, String expression) throws XmlException {
		Objects.requireNonNull(kontekst);
		Objects.requireNonNull(expression);
		final XPath xPath = newXPathNS();
		final NodeList nodeList = evaluateNodeList(xPath, kontekst, expression);
		final List<Element> res = new ArrayList<>();
		if (nodeList != null) {
			final int len = nodeList.getLength();
			for (int i = 0; i < len; i++) {
				final Element ele = filterElement(nodeList.item(i));
				if (ele != null)
					res.add(ele);
			}
		}
		return res;
	}

	/**
	 * Skips any non-element nodes that come first and returns the first element found, or null
	 * when there is none.
	 */
	public static @Nullable Element wybierzPierwszyElement(Node kontekst, String expression) throws XmlException {
		Objects.requireNonNull(kontekst);
		Objects.requireNonNull(expression);
		final XPath xPath = newXPathNS();
		final NodeList nodeList = evaluateNodeList(xPath, kontekst, expression);
		if (nodeList != null) {
			final int len = nodeList.getLength();
			for (int i = 0; i < len; i++) {
				final Element ele = filterElement(nodeList.item(i));
				if (ele != null)
					return ele;
			}
		}
		return null;
	}

	/**
	 * Keeps only attribute nodes; because the result is a HashSet, the order of the node set is
	 * lost.
	 */
	public static Set<Attr> wybierzWszystkieAtrybuty(Node kontekst, String expression) throws XmlException {
		Objects.requireNonNull(kontekst);
		Objects.requireNonNull(expression);
		final XPath xPath = newXPathNS();
		final NodeList nodeList = evaluateNodeList(xPath, kontekst, expression);
		final Set<Attr> res = new HashSet<>();
		if (nodeList != null) {
			final int len = nodeList.getLength();
			for (int i = 0; i < len; i++) {
				final Attr attr = filterAttr(nodeList.item(i));
				if (attr != null)
					res.add(attr);
			}
		}
		return res;
	}

	/**
	 * Wyciąga określoną wartość z zadanego drzewa dokumentu, wg podanej kwerendy.
	 * 
	 * @param kontekst Węzeł drzewa dokumentu, względem którego liczona jest kwerenda.
	 * @param expression Kwerenda XPath, podanie ścieżki to ścieżka do elementu zawierającego
	 *                   tekst, lub definiowanie ścieżki i/lub elementów i atrybutów,
	 *                   które dają ścieżkę do elementu zawierającego tekst.
	 * @return Wartość tekstowa wyniku kwerendy.
	 * @throws XmlException Rzucane wyjątki w przypadku nieprawidłowej pracy obiektu
	 *                      XPath.
	 */
	public static @Nullable String wybierzJakoTekst(Node kontekst, String expression) throws XmlException {
		Objects.requireNonNull(kontekst);
		Objects.requireNonNull(expression);
		final XPath xPath = newXPathNS();
		// A STRING evaluation returns the XPath string-value, so an expression that matches
		// nothing gives an empty string rather than null.
		return evaluateText(xPath, kontekst, expression);
	}

	/**
	 * Each step is looked up as "./prefix:local" relative to the current node, and a missing step
	 * is added through XmlDomUtil.dodajElement and appended. For example, "a/b" under a node that
	 * already has a but no b finds a, creates b under it, and returns b. An absolute path starts
	 * from the owner Document instead of kontekst.
	 */
	public static Element dodajSciezke(Element kontekst, String simpleXPath) throws XmlException {
		final SimpleXPath simpleExpression = new SimpleXPathImpl(simpleXPath);
		final Document doc = kontekst.getOwnerDocument();
		Node aktualny = simpleExpression.isAbsolute() ? doc : kontekst;
		for (QName qName : simpleExpression.getWszystkieQNames()) {
			Element nastepny = XmlPathUtil.wybierzPierwszyElement(aktualny, "./" + XmlNamespaceUtil.getQualifiedName(qName));
			// brakujący element ścieżki jest tworzony
			if (nastepny == null) {
				nastepny = XmlDomUtil.dodajElement(aktualny, qName);
				aktualny.appendChild(nastepny);
			}
			aktualny = nastepny;
		}
		return (Element)aktualny;
	}
	
	public static String usunNameSpace(String simpleXPath) throws XmlException {
		return new SimpleXPathImpl(simpleXPath).usunNameSpace().toString();
	}
	
	public static String getParentXPath(String simpleXPath) throws XmlException {
		return getSimpleXPath(simpleXPath).getParentXPath().toString();
	}
	
	public static String getLeafQualifiedName(String simpleXPath) throws XmlException {
		return getSimpleXPath(simpleXPath).getLeafQualifiedName();
	}
	
	public static SimpleXPath getSimpleXPath(String simpleXPath) throws XmlException {
		return new SimpleXPathImpl(simpleXPath);
	}

	// *****************************************************************************************************************
	// * Implementacja
	// *****************************************************************************************************************
	
	private static final XPathFactory FACTORY = XPathFactory.newInstance();
	
	/**
	 * XPathFactory is not guaranteed to be thread-safe, so creation is locked, while each caller
	 * gets its own unshared XPath.
	 */
	private static XPath newXPathNS() {
		synchronized (FACTORY) {
			final XPath xPath = FACTORY.newXPath();
			xPath.setNamespaceContext(XmlNamespaceUtil.getRadixContext());
			return xPath;
		}
	}

	private static @Nullable Element evaluateElement(XPath xPath, Node kontekst, String expression) throws XmlException {
		try {
			final Node node = (Node)xPath.evaluate(expression, kontekst, XPathConstants.NODE);
			// A single-node match that is not an element, such as an attribute, gives null, just
			// as no match does.
			return (node != null)? filterElement(node) : null;
		}
		catch (XPathExpressionException e) {
			throw new XmlException("Nieprawidłowe wyrażenie XPath.", e);
		}		
	}
	
	private static @Nullable String evaluateText(XPath xPath, Node kontekst, String expression) throws XmlException {
		try {
			return (String)xPath.evaluate(expression, kontekst, XPathConstants.STRING);
		}
		catch (XPathExpressionException e) {
			throw new XmlException("Nieprawidłowe wyrażenie XPath.", e);
		}
	}

	private static @Nullable NodeList evaluateNodeList(XPath xPath, Node kontekst, String expression) throws XmlException {
		try {
			return (NodeList)xPath.evaluate(expression, kontekst, XPathConstants.NODESET);
		}
		catch (XPathExpressionException e) {
			throw new XmlException("Nieprawidłowe wyrażenie XPath.", e);
		}
	}
	
	private static @Nullable Element filterElement(@Nullable Node wezel) {
		// Returns null for a null input and for any node type other than ELEMENT_NODE.
		return ((wezel != null) && (wezel.getNodeType() == Node.ELEMENT_NODE))? (Element)wezel : null;
	}
			
	private static @Nullable Attr filterAttr(@Nullable Node wezel) {
		return ((wezel != null) && (wezel.getNodeType() == Node.ATTRIBUTE_NODE))? (Attr)wezel : null;
	}

}
