/*
 * Read-only version data: system number, version, build number and name.
 */
package com.talrovex.share.info.modelrpc;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface IWersja
{
    public int getNrSystemu();

    public int getNrWersji();

    public int getNrKompilacji();

    public String getNazwa();
}
