/*
 * Parses a path of slash-separated, optionally prefixed names into an absolute flag and a list of
 * QName steps, and prints it back. The constructor checks the whole string against a regex, strips
 * the leading "/" or "./" and converts each piece with XmlNamespaceUtil. usunNameSpace returns a
 * new instance, but getParentXPath trims the current one, and getWszystkieQNames hands out that
 * same list directly.
 */
package com.talrovex.common.share.xml;

import com.talrovex.common.share.util.StrUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.xml.namespace.QName;

import org.eclipse.jdt.annotation.NonNull;

class SimpleXPathImpl implements SimpleXPath {

    // opcjonalna kropka, potem dowolna liczba kroków "/prefiks:nazwa" (prefiks opcjonalny)
    private static final Pattern SIMPLE_XPATH_PATTERN;

    static {
        String qName = "([a-zA-Z_][\\w.-]*:)?([a-zA-Z_][\\w.-]*)";
        // matches() needs the whole input to fit, so "", ".", "/a" and "./ns:a/b" pass while
        // "a/b", "/" and "a//b" are rejected.
        SIMPLE_XPATH_PATTERN = Pattern.compile(String.format("^\\.?(/%s)*", qName, qName));
    }

    private final boolean absolute;

    private final List<@NonNull QName> steps;

    public SimpleXPathImpl(String simpleXPath) throws XmlException {
        Matcher matcher = SIMPLE_XPATH_PATTERN.matcher(simpleXPath);
        if (!matcher.matches()) {
            throw new XmlException(String.format("Wyrażenie XPath '%s' nie jest obsługiwane.", simpleXPath));
        }

        this.absolute = !StrUtil.isBlank(simpleXPath) && simpleXPath.charAt(0) == '/';
        // For "." Math.min yields substring(1), and for "" it yields substring(0); both results
        // are empty and give zero steps.
        String relative = absolute ? simpleXPath.substring(1) : simpleXPath.substring(Math.min(2, simpleXPath.length()));

        // "".split("/") would give one empty element, which is why the empty case is guarded here.
        String[] qualifiedNames = relative.isEmpty() ? new String[0] : relative.split("/");
        this.steps = new ArrayList<>();
        for (String qualifiedName : qualifiedNames) {
            this.steps.add(XmlNamespaceUtil.getQName(qualifiedName));
        }
    }

    @Override
    public boolean isAbsolute() {
        return absolute;
    }

    /**
     * Zwraca nową instancję z krokami pozbawionymi prefiksów przestrzeni nazw.
     */
    @Override
    public SimpleXPathImpl usunNameSpace() {
        List<@NonNull QName> bezNS = steps.stream().map(SimpleXPathImpl::usunPrefix).collect(Collectors.toList());
        return new SimpleXPathImpl(this.absolute, bezNS);
    }

    /**
     * Usuwa ostatni krok z tej instancji i zwraca ją.
     */
    @Override
    public SimpleXPathImpl getParentXPath() {
        // This also shrinks any list already returned by getWszystkieQNames.
        if (!steps.isEmpty()) {
            steps.remove(steps.size() - 1);
        }
        return this;
    }

    @Override
    public String getLeafQualifiedName() {
        if (!steps.isEmpty()) {
            // QName.toString gives "{uri}local" when a namespace URI is set, unlike the prefixed
            // form produced by toString below.
            return steps.get(steps.size() - 1).toString();
        }
        return "";
    }

    @Override
    public List<@NonNull QName> getWszystkieQNames() {
        return steps;
    }

    @Override
    public List<@NonNull String> getWszystkieQualifiedNames() {
        return steps.stream().map(XmlNamespaceUtil::getQualifiedName).collect(Collectors.toList());
    }

    @Override
    public String toString() {
        // Steps a, b print as "/a/b" or "./a/b"; zero steps print as "/" or "./".
        return steps.stream().map(XmlNamespaceUtil::getQualifiedName).collect(Collectors.joining("/", absolute ? "/" : "./", ""));
    }

    private SimpleXPathImpl(boolean isAbsolute, List<@NonNull QName> steps) {
        this.absolute = isAbsolute;
        this.steps = steps;
    }

    private static QName usunPrefix(QName qName) {
        // Only the prefix is tested: an unprefixed QName keeps any namespace URI, while a prefixed
        // one is rebuilt from its local part and loses its URI too.
        if ("".equals(qName.getPrefix())) {
            return qName;
        }
        return new QName(qName.getLocalPart());
    }
}
