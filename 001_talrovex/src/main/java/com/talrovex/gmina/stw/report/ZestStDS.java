/*
 * Builds the fixed-asset listing from a list of asset cards. fillContent writes one row per card
 * in list order and sums the quantity, initial value and depreciation, then writes the three
 * totals onto the content element. All numbers here go through addAttribDotFFF, not the NFC
 * formatter used by the other reports in this package. getHelpNode describes the totals, the row
 * fields and the system fields, and createKartaHelpNode must match the attributes that
 * createKartaNode writes. The no-argument constructor leaves model null, so it is fit only for
 * getHelpNode.
 */
package com.talrovex.gmina.stw.report;

import com.talrovex.share.stw.format.StwFormat;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.system.MainSM;
import com.talrovex.share.stw.util.StwMath;
import com.talrovex.share.stw.viewModel.KartaRaportVM;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.dom4j.Element;

public class ZestStDS extends BaseStwDS {
    private final List<KartaRaportVM> model;


    public ZestStDS() {
        super(new MainSM());
        model = null;
    }


    public ZestStDS(final IStwSystem system, final Date aktData, final MainSM sm, final List<KartaRaportVM> model) {
        super(system, aktData, "Zestawienie środków trwałych", sm);
        this.model = model;
    }


    @Override
    protected void fillContent(final Element content) {
        addSystemAttribs(content);

        // Totals start at zero, so an empty model gives zero totals and no rows.
        BigDecimal il = BigDecimal.ZERO;
        BigDecimal wp = BigDecimal.ZERO;
        BigDecimal um = BigDecimal.ZERO;

        for (final KartaRaportVM karta : model) {
            addNotNull(content, createKartaNode(karta));
            // ILOSC_RAZEM adds up the quantities of all cards, whatever their unit of measure.
            il = StwMath.dodaj(il, karta.getIlosc());
            wp = StwMath.dodaj(wp, karta.getK_wp());
            um = StwMath.dodaj(um, karta.getK_um());
        }

        addAttribDotFFF(content, "ILOSC_RAZEM", il);
        addAttribDotFFF(content, "WARTOSC_RAZEM", wp);
        addAttribDotFFF(content, "UMORZENIE_RAZEM", um);
    }


    @Override
    public Element getHelpNode() {
        final Element grupa = createHelpNode();
        addPole(grupa, "ILOSC_RAZEM", "Ilość początkowa - razem");
        addPole(grupa, "WARTOSC_RAZEM", "Wartość początkowa - razem");
        addPole(grupa, "UMORZENIE_RAZEM", "Umorzenie - razem");

        addNotNull(grupa, createKartaHelpNode());

        addSystemPola(grupa);

        return grupa;
    }


    /**
     * This method is not static, unlike the help builder, because RODZAJ needs the report's system
     * field.
     */
    protected Element createKartaNode(final KartaRaportVM karta) {
        final Element node = createWierszNode();

        addAttrib(node, "NR_INWEN", karta.getNr_inwen());
        addAttrib(node, "NAZWA", karta.getNazwa());
        addAttrib(node, "OSOBA_O", karta.getNr_aktod());
        addAttrib(node, "OSOBA_P", karta.getNr_aktog());
        addAttrib(node, "NR_FABRY", karta.getNr_fabry());
        addAttrib(node, "ROK_PROD", karta.getRok_prod());
        addAttrib(node, "CHARAKTER", karta.getOpis());
        addAttrib(node, "MIEJSCE", karta.getNr_aktuz());
        addAttrib(node, "MIARA", karta.getNr_aktjm());
        // KATEGORIA gets the category object itself. SYMBOL_KAT gets only its symbol, guarded so
        // that a card with no category writes null instead of failing.
        addAttrib(node, "KATEGORIA", karta.getNr_aktka());
        addAttrib(node, "SYMBOL_KAT", karta.getNr_aktka() == null ? null : karta.getNr_aktka().getSymbol());

        addAttribDotFFF(node, "ILOSC", karta.getIlosc());
        addAttribDotFFF(node, "CENA_NAB", karta.getCena_nab());
        addAttribDotFFF(node, "WARTOSC", karta.getK_wp());
        addAttribDotFFF(node, "UMORZENIE", karta.getK_um());

        // The kind label is computed from the card's rodzaj together with its status_k, so a
        // change of either changes the text shown.
        addAttrib(node, "RODZAJ", StwFormat.rodzaj(system, karta.getRodzaj(), karta.getStatus_k()));
        addAttrib(node, "DATA_WUZ", karta.getData_wuz());
        // The PKD symbol and name follow the same pattern as the category: the symbol is read only
        // when the PKD reference is non-null.
        addAttrib(node, "PKD_S", karta.getNr_aktpkd() == null ? null : karta.getNr_aktpkd().getSymbol());
        addAttrib(node, "PKD_N", karta.getNr_aktpkd());

        return node;
    }


    protected static Element createKartaHelpNode() {
        final Element grupa = createWierszHelpNode();

        addPole(grupa, "NR_INWEN", "Numer inwentarzowy");
        addPole(grupa, "NAZWA", "Nazwa środka trwałego");
        addPole(grupa, "OSOBA_O", "Osoba odpowiedzialna");
        addPole(grupa, "OSOBA_P", "Osoba przyjmująca");
        addPole(grupa, "NR_FABRY", "Numer fabryczny");
        addPole(grupa, "ROK_PROD", "Rok produkcji (budowy)");
        addPole(grupa, "CHARAKTER", "Charakterystyka");
        addPole(grupa, "MIEJSCE", "Miejsce użytkowania");
        addPole(grupa, "MIARA", "Jednostka miary");
        addPole(grupa, "ILOSC", "Ilość");
        addPole(grupa, "CENA_NAB", "Cena nabycia");
        addPole(grupa, "WARTOSC", "Wartość początkowa");
        addPole(grupa, "UMORZENIE", "Umorzenie");
        addPole(grupa, "RODZAJ", "Rodzaj KŚT");
        addPole(grupa, "KATEGORIA", "Kategoria");
        addPole(grupa, "SYMBOL_KAT", "Symbol kategorii");
        addPole(grupa, "DATA_WUZ", "Data wejścia do użytku");
        addPole(grupa, "PKD_S", "PKD - symbol");
        addPole(grupa, "PKD_N", "PKD - nazwa");

        return grupa;
    }
}
