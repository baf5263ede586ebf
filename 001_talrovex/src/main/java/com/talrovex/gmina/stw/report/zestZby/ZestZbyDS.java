/*
 * Builds a dom4j report element from WykazZestZbyVM rows. The constructor splits the dictionary
 * list it receives into sposobyZbycia and sposobyZmniejszenia, and each entry of either list gets
 * one numbered value attribute. fillContent adds every row into a fresh razem while emitting row
 * nodes through createWykazNode. It then writes counts, per-entry names and totals read from
 * razem.getMapSlo(), followed by ROGOLEM. Many attributes are written twice, under a long name
 * such as SWART_1 and a short one such as SW1, and the help nodes list both forms.
 */
package com.talrovex.gmina.stw.report.zestZby;

import com.talrovex.gmina.stw.report.WykazDS;
import com.talrovex.share.stw.helper.WykazHelper;
import com.talrovex.share.stw.model.slownik.poz.SlownikSposobyZbycia;
import com.talrovex.share.stw.model.slownik.poz.SlownikSposobyZmniejszenia;
import com.talrovex.share.stw.model.slownik.poz.StSPOZ;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.viewModel.wykaz.WykazSM;
import com.talrovex.share.stw.viewModel.wykaz.WykazZestZbyVM;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.dom4j.Element;

public class ZestZbyDS extends WykazDS<WykazZestZbyVM> {

    /**
     * Both lists are fixed after construction. Their order sets the 1-based suffixes, and each
     * list numbers from 1 on its own.
     */
    private final List<SlownikSposobyZbycia> sposobyZbycia;
    private final List<SlownikSposobyZmniejszenia> sposobyZmniejszenia;

    /**
     * Leaves both lists empty, so no numbered attributes are written and both counts are 0.
     */
    public ZestZbyDS(WykazHelper.WykazZakladka zakladka) {
        super(zakladka);
        sposobyZbycia = new ArrayList<>();
        sposobyZmniejszenia = new ArrayList<>();
    }

    public ZestZbyDS(IStwSystem system, Date aktData, WykazSM sm, List<WykazZestZbyVM> model, List<StSPOZ> slo) {
        super(system, aktData, sm, model);

        sposobyZbycia = new ArrayList<>();
        sposobyZmniejszenia = new ArrayList<>();

        // Sorts by runtime type. An entry of neither type, including null because instanceof is
        // false for it, is logged at debug level and dropped.
        for (StSPOZ s : slo) {
            if (s instanceof SlownikSposobyZbycia) {
                this.sposobyZbycia.add((SlownikSposobyZbycia) s);
            } else if (s instanceof SlownikSposobyZmniejszenia) {
                this.sposobyZmniejszenia.add((SlownikSposobyZmniejszenia) s);
            } else {
                log.debug("Nieprawidłowy słownik.");
            }
        }
    }

    @Override
    protected void fillContent(Element content) {

        WykazZestZbyVM razem = new WykazZestZbyVM();
        for (int i = 0; i < model.size(); i++) {
            razem.dodaj(model.get(i));
            addNotNull(content, createWykazNode(model.get(i), i));
        }

        addAttrib(content, "DZIEN", wykazSm.getDzien());
        addAttrib(content, "MIESIAC", wykazSm.getMiesiac());
        // Each count goes out under two names: for example, LICZBA_SPOS and LS carry the same
        // value.
        addAttrib(content, "LICZBA_SPOS", Integer.valueOf(sposobyZbycia.size()));
        addAttrib(content, "LS", Integer.valueOf(sposobyZbycia.size()));
        addAttrib(content, "LICZBA_OPER", Integer.valueOf(sposobyZmniejszenia.size()));
        addAttrib(content, "LO", Integer.valueOf(sposobyZmniejszenia.size()));

        for (int i = 0; i < sposobyZbycia.size(); i++) {
            SlownikSposobyZbycia slo = sposobyZbycia.get(i);
            // Looks the total up by dictionary id. An id with no entry gives null, which is passed
            // on unchanged, and a map value of any type other than BigDecimal makes this cast
            // throw.
            BigDecimal val = (BigDecimal) razem.getMapSlo().get(slo.getId());
            addAttrib(content, "SPOS_" + (i + 1), slo.getNazwa());
            addAttrib(content, "SP" + (i + 1), slo.getNazwa());
            addAttribDotNFC(content, "RSWART_" + (i + 1), val);
            addAttribDotNFC(content, "RSW" + (i + 1), val);
        }
        // Numbering restarts at 1 here, so SPOS_1 and OPER_1 can both exist; the two lists never
        // share one suffix sequence.
        for (int i = 0; i < sposobyZmniejszenia.size(); i++) {
            SlownikSposobyZmniejszenia slo = sposobyZmniejszenia.get(i);
            BigDecimal val = (BigDecimal) razem.getMapSlo().get(slo.getId());
            addAttrib(content, "OPER_" + (i + 1), slo.getNazwa());
            addAttrib(content, "OP" + (i + 1), slo.getNazwa());
            addAttribDotNFC(content, "ROWART_" + (i + 1), val);
            addAttribDotNFC(content, "ROW" + (i + 1), val);
        }
        addAttribDotNFC(content, "ROGOLEM", razem.getOgolem());

        addSystemAttribs(content);
    }

    @Override
    public Element getHelpNode() {
        Element content = createHelpNode();

        addPole(content, "DZIEN", "Stan na dzień");
        addPole(content, "MIESIAC", "Za miesiąc");

        addPole(content, "LICZBA_SPOS", "Liczba sposobów zbycia");
        addPole(content, "LS", "Liczba sposobów zbycia");
        addPole(content, "LICZBA_OPER", "Liczba operacji zmniejszenia");
        addPole(content, "LO", "Liczba operacji zmniejszenia");

        addPole(content, "SPOS_N", "Nazwa n-tego sposobu zbycia (n = 1,2,3...)");
        addPole(content, "SPN", "Nazwa n-tego sposobu zbycia (n = 1,2,3...)");
        addPole(content, "RSWART_N", "Wartość razem n-tego sposobu zbycia (n = 1,2,3...)");
        addPole(content, "RSWN", "Wartość razem n-tego sposobu zbycia (n = 1,2,3...)");
        addPole(content, "OPER_N", "Nazwa n-tego sposobu zmniejszenia (n = 1,2,3...)");
        addPole(content, "OPN", "Nazwa n-tego sposobu zmniejszenia (n = 1,2,3...)");
        addPole(content, "ROWART_N", "Wartość razem n-tego sposobu zmniejszenia (n = 1,2,3...)");
        addPole(content, "ROWN", "Wartość razem n-tego sposobu zmniejszenia (n = 1,2,3...)");
        addPole(content, "ROGOLEM", "Zmniejszenie ogółem razem");

        addSystemPola(content);

        addNotNull(content, createWykazHelpNode());

        return content;
    }

    @Override
    protected Element createWykazNode(WykazZestZbyVM t, int lp) {
        Element node = super.createWykazNode(t, lp);
        // These four attributes are written for every zakladka, though createWykazHelpNode lists
        // them only for NUMERY.
        addAttrib(node, "NR_DOK", t.getNr_dok());
        addAttrib(node, "DATA_DOK", t.getData_dok());
        addAttrib(node, "ODBIORCA", t.getOdbiorcaWyd());
        addAttrib(node, "KST", t.getRodzaj());

        // Example: with sposobyZbycia [A, B] and sposobyZmniejszenia [C], the row gets SWART_1/SW1
        // for A, SWART_2/SW2 for B and OWART_1/OW1 for C. Each value is read from this row's
        // getMapSlo() by id and is null when the id is absent.
        for (int i = 0; i < sposobyZbycia.size(); i++) {
            BigDecimal val = (BigDecimal) t.getMapSlo().get(sposobyZbycia.get(i).getId());
            addAttribDotNFC(node, "SWART_" + (i + 1), val);
            addAttribDotNFC(node, "SW" + (i + 1), val);
        }
        for (int i = 0; i < sposobyZmniejszenia.size(); i++) {
            BigDecimal val = (BigDecimal) t.getMapSlo().get(sposobyZmniejszenia.get(i).getId());
            addAttribDotNFC(node, "OWART_" + (i + 1), val);
            addAttribDotNFC(node, "OW" + (i + 1), val);
        }
        addAttribDotNFC(node, "OGOLEM", t.getOgolem());

        return node;
    }

    @Override
    protected Element createWykazHelpNode() {
        Element grupa = super.createWykazHelpNode();

        // Calling equals on the constant means a null zakladka just skips these four entries
        // instead of failing.
        if (WykazHelper.WykazZakladka.NUMERY.equals(zakladka)) {
            addPole(grupa, "NR_DOK", "Nr dokumentu");
            addPole(grupa, "DATA_DOK", "Data dokumentu");
            addPole(grupa, "ODBIORCA", "Odbiorca (przekazanie/sprzedaż)");
            addPole(grupa, "KST", "Rodzaj KŚT");
        }

        addPole(grupa, "SWART_N", "Wartość n-tego sposobu zbycia (n = 1,2,3...)");
        addPole(grupa, "SWN", "Wartość n-tego sposobu zbycia (n = 1,2,3...)");
        addPole(grupa, "OWART_N", "Wartość n-tego sposobu zmniejszenia (n = 1,2,3...)");
        addPole(grupa, "OWN", "Wartość n-tego sposobu zmniejszenia (n = 1,2,3...)");
        addPole(grupa, "OGOLEM", "Zmniejszenie ogółem");

        return grupa;
    }
}
