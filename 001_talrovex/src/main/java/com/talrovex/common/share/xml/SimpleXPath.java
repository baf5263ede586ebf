package com.talrovex.common.share.xml;

import java.util.List;

import javax.xml.namespace.QName;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Uproszczona implementacja XPath, obsługiwane wyrażenia:
 * <ul>
 * <li>{@code /moj/katalog} - ścieżka bezwzględna,</li>
 * <li>{@code ./moj/katalog} - ścieżka względna.</li>
 * </ul>
 * Kroki mogą mieć prefiks przestrzeni nazw, np. {@code /ns:element}.
 */
interface SimpleXPath {

    boolean isAbsolute();

    /**
     * Returns a copy of the path with namespace prefixes removed from every step.
     */
    SimpleXPath usunNameSpace();

    /**
     * The implementation changes the instance it is called on and returns it.
     */
    SimpleXPath getParentXPath();

    String getLeafQualifiedName();

    /**
     * Gives one QName for each step, in order from the root.
     */
    List<@NonNull QName> getWszystkieQNames();

    List<@NonNull String> getWszystkieQualifiedNames();

}
