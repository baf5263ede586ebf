package com.talrovex.common.share.viewModel.daneOsobowe;

import com.talrovex.common.share.IGminaSystem;
import com.talrovex.common.share.Tryb;

/**
 * Input for validating one UI value; idWykluczenia keeps the record being edited from counting as
 * its own duplicate.
 */
public class WalidacjaKontekst {
    public Walidacja walidacja;
    public IGminaSystem system;

    /**
     * wartość pola ze strony UI do sprawdzenia
     */
    public String wartosc;

    public Tryb tryb;

    /**
     * ID konkretnego rekordu (lokalu/mieszkańca/ew. inne), które ma być wykluczone,
     * ponieważ jest wartością z bieżącego formularza edycji
     */
    public long idWykluczenia;
}
