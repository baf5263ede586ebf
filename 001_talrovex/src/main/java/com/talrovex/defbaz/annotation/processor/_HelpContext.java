/*
 * Plain holder for one help entry: its class name, function names and description.
 */
package com.talrovex.defbaz.annotation.processor;

public class _HelpContext {
    String className;
    String fn;
    String fnInsert, fnBrowse, fnEdit;
    String opis;
}
