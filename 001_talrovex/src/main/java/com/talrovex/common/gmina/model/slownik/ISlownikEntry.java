/*
 * Mutable dictionary entry with a name, print name, key and required flag, all non-null.
 */
package com.talrovex.common.gmina.model.slownik;

import com.talrovex.common.share.model.Persistable;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface ISlownikEntry extends Persistable {
    String getNazwa();

    void setNazwa(String nazwa);

    /**
     * Falls back to the plain name unless an implementation overrides it, even though setNazwaDruk
     * stays abstract.
     */
    default String getNazwaDruk() {
        return getNazwa();
    }

    void setNazwaDruk(String nazwaDruk);

    String getKlucz();

    void setKlucz(String klucz);

    boolean isWymagany();

    void setWymagany(boolean wymagany);
}
