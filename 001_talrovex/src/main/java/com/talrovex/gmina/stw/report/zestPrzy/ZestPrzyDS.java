/*
 * Builds the dom4j XML content for the summary of asset receipts and increases, with one numbered
 * column per dictionary entry. The constructor splits the dictionary list into receipt methods and
 * increase operations, and their list order sets the column numbers. fillContent emits one node
 * per row while summing rows into a fresh WykazZestPrzyVM, then writes per-dictionary totals
 * looked up by id. Each value is written under a long and a short attribute name, and the help
 * nodes list both.
 */
package com.talrovex.gmina.stw.report.zestPrzy;

import com.talrovex.gmina.stw.report.WykazDS;
import com.talrovex.share.stw.helper.WykazHelper;
import com.talrovex.share.stw.model.slownik.poz.SlownikSposobyPrzyjecia;
import com.talrovex.share.stw.model.slownik.poz.SlownikSposobyZwiekszenia;
import com.talrovex.share.stw.model.slownik.poz.StSPOZ;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.viewModel.wykaz.WykazSM;
import com.talrovex.share.stw.viewModel.wykaz.WykazZestPrzyVM;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.dom4j.Element;

public class ZestPrzyDS
    extends WykazDS<WykazZestPrzyVM>
{

    /**
     * Kept in input order; the index plus one is the N in the SPOS_N and SWART_N names.
     */
    private final List<SlownikSposobyPrzyjecia> sposobyPrzyjecia = new ArrayList<>();
    private final List<SlownikSposobyZwiekszenia> sposobyZwiekszenia = new ArrayList<>();

    /**
     * Takes only the tab; each one-tab subclass calls this with its own tab.
     */
    public ZestPrzyDS(WykazHelper.WykazZakladka zakladka)
    {
        super(zakladka);
    }

    public ZestPrzyDS(IStwSystem system, Date aktData, WykazSM sm, List<WykazZestPrzyVM> model, List<StSPOZ> slo)
    {
        super(system, aktData, sm, model);

        // Entries of any other dictionary type are only logged and get no column.
        for (StSPOZ s : slo)
        {
            if (s instanceof SlownikSposobyPrzyjecia)
                sposobyPrzyjecia.add((SlownikSposobyPrzyjecia)s);
            else
                if (s instanceof SlownikSposobyZwiekszenia)
                    sposobyZwiekszenia.add((SlownikSposobyZwiekszenia)s);
                else
                    log.debug("Nieprawidłowy słownik.");
        }
    }

    @Override
    protected void fillContent(Element content)
    {
        WykazZestPrzyVM razem = new WykazZestPrzyVM();
        for (int i = 0; i < model.size(); i++)
        {
            razem.dodaj(model.get(i));
            addNotNull(content, createWykazNode(model.get(i), i));
        }

        addAttrib(content, "DZIEN", wykazSm.getDzien());
        addAttrib(content, "MIESIAC", wykazSm.getMiesiac());
        // Long and short names carry the same count, so templates can use either.
        addAttrib(content, "LICZBA_SPOS", sposobyPrzyjecia.size()); 
        addAttrib(content, "LS", sposobyPrzyjecia.size());
        addAttrib(content, "LICZBA_OPER", sposobyZwiekszenia.size()); 
        addAttrib(content, "LO", sposobyZwiekszenia.size());

        // With three receipt methods this writes SPOS_1 to SPOS_3, SP1 to SP3 and the matching
        // RSWART_n and RSWn totals.
        for (int i = 0; i < sposobyPrzyjecia.size(); i++)
        {
            SlownikSposobyPrzyjecia slo = sposobyPrzyjecia.get(i);
            // The total for a column is looked up by dictionary id in the summed map; an id with
            // no entry gives null.
            BigDecimal val = razem.getMapSlo().get(slo.getId());
            addAttrib(content, "SPOS_" + (i + 1), slo.getNazwa());
            addAttrib(content, "SP" + (i + 1), slo.getNazwa());
            addAttribDotNFC(content, "RSWART_" + (i + 1), val);
            addAttribDotNFC(content, "RSW" + (i + 1), val);
        }

        for (int i = 0; i < sposobyZwiekszenia.size(); i++)
        {
            SlownikSposobyZwiekszenia slo = sposobyZwiekszenia.get(i);
            BigDecimal val = razem.getMapSlo().get(slo.getId());
            addAttrib(content, "OPER_" + (i + 1), slo.getNazwa());
            addAttrib(content, "OP" + (i + 1), slo.getNazwa());
            addAttribDotNFC(content, "ROWART_" + (i + 1), val);
            addAttribDotNFC(content, "ROW" + (i + 1), val);
        }
        
        // ROGOLEM is the overall increase summed across every row.
        addAttribDotNFC(content, "ROGOLEM", razem.getOgolem());

        addSystemAttribs(content);
    }

    @Override
    public Element getHelpNode()
    {
        Element content = createHelpNode();

        //atrybuty na poziomie całego obiektu
        addPole(content, "DZIEN", "Stan na dzień");
        addPole(content, "MIESIAC", "Za miesiąc");
        addPole(content, "LICZBA_SPOS", "Liczba sposobów przyjęcia");
        addPole(content, "LS", "Liczba sposobów przyjęcia");
        addPole(content, "LICZBA_OPER", "Liczba operacji zwiększenia");
        addPole(content, "LO", "Liczba operacji zwiększenia");
        addPole(content, "SPOS_N", "Nazwa n-tego sposobu przyjęcia (n = 1,2,3...)");
        addPole(content, "SPN", "Nazwa n-tego sposobu przyjęcia (n = 1,2,3...)");
        addPole(content, "RSWART_N", "Wartość razem n-tego sposobu przyjęcia (n = 1,2,3...)");
        addPole(content, "RSWN", "Wartość razem n-tego sposobu przyjęcia (n = 1,2,3...)");
        addPole(content, "OPER_N", "Nazwa n-tego sposobu zwiększenia (n = 1,2,3...)");
        addPole(content, "OPN", "Nazwa n-tego sposobu zwiększenia (n = 1,2,3...)");
        addPole(content, "ROWART_N", "Wartość razem n-tego sposobu zwiększenia (n = 1,2,3...)");
        addPole(content, "ROWN", "Wartość razem n-tego sposobu zwiększenia (n = 1,2,3...)");
        addPole(content, "ROGOLEM", "Zwiększenie ogółem razem");
        //interfejs systemowy
        addSystemPola(content);
        //pola w ramach pojdedynczego wykazu
        addNotNull(content, createWykazHelpNode());

        return content;
    }

    @Override
    protected Element createWykazNode(WykazZestPrzyVM t, int lp)
    {
        Element node = super.createWykazNode(t, lp);

        // These three are written for every tab, while the help lists them only for NUMERY.
        addAttrib(node, "NR_DOK", t.getNr_dok());
        addAttrib(node, "DATA_DOK", t.getData_dok());
        addAttrib(node, "KST", t.getRodzaj());
        
        // Walks the same lists in the same order as fillContent, so row column n lines up with
        // total column n.
        for (int i = 0; i < sposobyPrzyjecia.size(); i++)
        {
            BigDecimal val = t.getMapSlo().get(sposobyPrzyjecia.get(i).getId());
            addAttribDotNFC(node, "SWART_" + (i+1), val);
            addAttribDotNFC(node, "SW" + (i+1), val);
        }
        for (int i = 0; i < sposobyZwiekszenia.size(); i++)
        {
            BigDecimal val = t.getMapSlo().get(sposobyZwiekszenia.get(i).getId());
            addAttribDotNFC(node, "OWART_" + (i+1), val);
            addAttribDotNFC(node, "OW" + (i+1), val);
        }
        
        addAttribDotNFC(node, "OGOLEM", t.getOgolem());        

        return node;
    }

    @Override
    protected Element createWykazHelpNode()
    {
        Element grupa = super.createWykazHelpNode();

        // Document number, date and KŚT type are described only when the tab is NUMERY.
        if(WykazHelper.WykazZakladka.NUMERY.equals(zakladka))
        {
            addPole(grupa, "NR_DOK", "Nr dokumentu");
            addPole(grupa, "DATA_DOK", "Data dokumentu");
            addPole(grupa, "KST", "Rodzaj KŚT");
        }
        addPole(grupa, "SWART_N", "Wartość n-tego sposobu przyjęcia (n = 1,2,3...)");
        addPole(grupa, "SWN", "Wartość n-tego sposobu przyjęcia (n = 1,2,3...)");
        addPole(grupa, "OWART_N", "Wartość n-tego sposobu zwiększenia (n = 1,2,3...)");
        addPole(grupa, "OWN", "Wartość n-tego sposobu zwiększenia (n = 1,2,3...)");
        addPole(grupa, "OGOLEM", "Zwiększenie ogółem");

        return grupa;
    }


}
