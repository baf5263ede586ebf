/*
 * Persistable dictionary header with a class name, two display names and a boolean flag.
 */
package com.talrovex.common.gmina.model.slownik;

import com.talrovex.common.share.model.Persistable;

public interface ISlownik extends Persistable {
    String getKlasaSlownika();

    boolean isDodawanie();

    String getNazwa();

    String getNazwaDruk();
}
