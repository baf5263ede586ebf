/*
 * Lists the template kinds a report can use, as plain enum constants.
 */
package com.talrovex.common.gmina.reports;

public enum TypSzablonu {
    tsTXT,
    tsRTF,
    tsODS,
    tsXLSX,
    tsJRXML,
    tsString,
    tsNieznany
}
