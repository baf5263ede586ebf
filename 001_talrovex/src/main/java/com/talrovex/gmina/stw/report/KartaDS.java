/*
 * Produces the asset card report: each KartaRaportVM in the model becomes a DOKUMENT element,
 * numbered from 1, under content, after the year, the general attributes and the fixed title Dane
 * karty. Most attributes copy card fields directly. A few are derived: the one-letter card type,
 * the barcode identifiers, yearly depreciation and the totals of value changes over the card's
 * operations. createKartaHelpNode describes the same attributes in the same sections and must
 * change together with createKartaNode.
 */
package com.talrovex.gmina.stw.report;

import com.talrovex.common.share.format.SlownikFormat;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.share.stw.builder.Builder;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.builder.Dodatkowe;
import com.talrovex.share.stw.format.StwFormat;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.util.StwMath;
import com.talrovex.share.stw.viewModel.DokumentVM;
import com.talrovex.share.stw.viewModel.KartaRaportVM;
import com.talrovex.share.stw.viewModel.OperacjaVM;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class KartaDS extends BaseStwDS {
    /**
     * Null when the no-argument constructor is used; fillContent calls model.size(), so that
     * instance serves only getHelpNode.
     */
    private final List<KartaRaportVM> model;


    public KartaDS() {
        super(null);
        model = null;
    }

    public KartaDS(IStwSystem system, Date aktData, List<KartaRaportVM> model) {
        // sm is passed as null, so addSystemAttribs and addSystemPola skip the search-parameter
        // block.
        super(system, aktData, "Dane karty", null);
        this.model = model;
    }

    @Override
    protected void fillContent(Element content) {
        // min. parametry wejsciowe
        addAttrib(content, "ROK", DTUtil.getYear(this.data));
        addSystemAttribs(content);

        // The index plus one becomes the NR attribute, so the first card is 1; an empty model
        // leaves content with only its header attributes.
        for (int i = 0; i < model.size(); i++)
            addNotNull(content, createKartaNode(model.get(i), i + 1));
    }

    @Override
    public Element getHelpNode() {
        // Follows the order used in fillContent: ROK, the system fields, then the DOKUMENT group.
        Element grupa = createHelpNode();
        addPole(grupa, "ROK", "Rok");
        addSystemPola(grupa);
        addNotNull(grupa, createKartaHelpNode());
        return grupa;
    }

    protected Element createKartaNode(KartaRaportVM karta, int nr) {
        Element node = DocumentHelper.createElement(DOKUMENT_NODE);
        addAttrib(node, "NR", nr);
        // karta - poz.1
        String typ_k = SlownikFormat.getNazwa(karta.getStatus_k());
        // Only the first character of the dictionary name is kept; for example, a name ABC gives
        // A, and a null or empty name writes an empty attribute.
        addAttrib(node, "TYP_K", StrUtil.isEmpty(typ_k) ? null : typ_k.substring(0, 1));
        addAttrib(node, "TYP_K_OPIS", karta.getStatus_k() == null ? null : karta.getStatus_k().getOpis());
        addAttrib(node, "NAZWA", karta.getNazwa());
        addAttrib(node, "NR_INWEN", karta.getNr_inwen());
        addAttrib(node, "NIU", karta.getId_num());
        // The same number is written twice: CBID holds the text from intToCbid, and CBIDBK holds
        // the plain number for the barcode.
        Long cbid = Dodatkowe.cbid(karta.getId(), karta.getId_num(), system);
        addAttrib(node, "CBID", Dodatkowe.intToCbid(cbid));
        addAttrib(node, "CBIDBK", cbid); // dla kodu paskowego
        // The kind text depends on the card status as well as on the kind itself.
        addAttrib(node, "RODZAJ", StwFormat.rodzaj(system, karta.getRodzaj(), karta.getStatus_k()));
        addAttrib(node, "ROK_PROD", karta.getRok_prod());
        addAttrib(node, "PROD_KRAJ", StrUtil.toString(karta.getProd_kraj()));
        addAttrib(node, "KATEGORIA", karta.getNr_aktka());
        addAttrib(node, "PKD", karta.getNr_aktpkd());
        addAttrib(node, "ZAKRES_T", karta.getNr_aktter());
        addAttrib(node, "ZAKRES_R", karta.getNr_aktrze());
        addAttrib(node, "NR_FABRY", karta.getNr_fabry());
        addAttrib(node, "KS_WIECZ", karta.getKs_wiecz());
        addAttrib(node, "POZ_PLAN", karta.getPoz_plan());
        // karta - poz.2
        addAttrib(node, "SPOSOB_P", karta.getNr_aktsp());
        addAttrib(node, "DATA_NAB", karta.getData_nab());
        addAttrib(node, "DOKUMENT", karta.getDokument());
        addAttrib(node, "DATA_WUZ", karta.getData_wuz());
        addAttrib(node, "MIEJSCE", karta.getNr_aktuz());
        addAttrib(node, "PLATNIK", karta.getNr_aktpl());
        // PL_S and OS_P_S hold StwFormat.symbol of the payer and of the receiving person, next to
        // their full values.
        addAttrib(node, "PL_S", StwFormat.symbol(karta.getNr_aktpl()));
        addAttrib(node, "DZIAL", karta.getNr_aktdz());
        addAttrib(node, "OSOBA_P", karta.getNr_aktog());
        addAttrib(node, "OS_P_S", StwFormat.symbol(karta.getNr_aktog()));
        addAttrib(node, "OSOBA_O", karta.getNr_aktod());
        // karta - poz.3
        addAttribDotNFC(node, "CENA_NAB", karta.getCena_nab());
        addAttribDotNFC(node, "WARTOSC", karta.getK_wp());
        // The quantity keeps four decimal digits instead of the default two.
        addAttribDotNFC(node, "ILOSC", karta.getIlosc(), 4);
        addAttrib(node, "MIARA", karta.getNr_aktjm());
        addAttribDotNFC(node, "UMORZENIE", karta.getK_um());
        addAttribDotNFC(node, "STAWKA", karta.getStawka_a());

        // Yearly depreciation is computed only when the depreciation state is in STUM_WS, as
        // initial value times rate divided by 100; for example, 12000 at rate 10 gives 1200.
        // Otherwise it stays null and prints as 0.
        BigDecimal umorzenie = null;
        if (Builder.in(karta.getStatus_u(), Define.Def.STUM_WS))
            umorzenie = StwMath.podziel(
                            StwMath.pomnoz(karta.getK_wp(), karta.getStawka_a()),
                            BigDecimal.valueOf(100));
        addAttribDotNFC(node, "UMORZENIE_R", umorzenie);
        addAttrib(node, "STAN_U", karta.getStatus_u());
        addAttrib(node, "STAN_U_KOD", StwFormat.id(karta.getStatus_u()));
        addAttrib(node, "RODZAJ_A", karta.getRodzaj_a());
        addAttribDotNFC(node, "WSPOLCZ", karta.getWspolc_a());
        addAttrib(node, "CHARAKTER", karta.getOpis());
        // karta - poz.4
        BigDecimal zmniejszenia = BigDecimal.ZERO;
        BigDecimal zwiekszenia = BigDecimal.ZERO;
        for (OperacjaVM oper: karta.getOperacje()) {
            zmniejszenia = zmniejszenia.add(oper.getK_wp_zm());
            zwiekszenia = zwiekszenia.add(oper.getK_wp_zw());
        }
        addAttribDotNFC(node, "ZMNIEJ_WART", zmniejszenia);
        addAttribDotNFC(node, "ZWIEK_WART", zwiekszenia);
        // karta - poz.5
        addAttrib(node, "DATA_ZBY", karta.getData_zby());
        addAttrib(node, "SPOSOB_ZBY", karta.getStatus_z());
        // Only LT, PT and ST documents contribute a disposal reason. Each matching document adds
        // PRZYCZ_ZBY from getPrzycz_l, and an LT document then adds a second PRZYCZ_ZBY from
        // getNr_aktPrzy_l, chosen by comparing its status id with the LT id as ints.
        for (DokumentVM dok : karta.getDokumenty())
        {
            if (Builder.in(dok.getStatus(), Define.Def.DOK_LT, Define.Def.DOK_PT, Define.Def.DOK_ST)) {
                addAttrib(node, "PRZYCZ_ZBY", dok.getPrzycz_l());
                if (dok.getStatus().getId() == Define.Def.DOK_LT.idToInt())
                    addAttrib(node, "PRZYCZ_ZBY", dok.getNr_aktPrzy_l());
            }
        }

        return node;
    }

    protected static Element createKartaHelpNode() {
        // Fields follow createKartaNode section by section; CBIDBK has an empty description
        // because it only feeds the barcode.
        Element grupa = createGrupa(DOKUMENT_NODE, "Dokument");

        // karta - poz.1
        addPole(grupa, "NR", "Numer porządkowy");
        addPole(grupa, "TYP_K", "Typ karty - symbol");
        addPole(grupa, "TYP_K_OPIS", "Typ karty - opis");
        addPole(grupa, "NAZWA", "Nazwa");
        addPole(grupa, "NR_INWEN", "Numer inwentarzowy");
        addPole(grupa, "NIU", "Numeryczny identyfikator unikalny");
        addPole(grupa, "CBID", "Identyfikator kodu paskowego");
        addPole(grupa, "CBIDBK", "");
        addPole(grupa, "RODZAJ", "Rodzaj ŚT lub umorzenia");
        addPole(grupa, "ROK_PROD", "Rok produkcji (budowy)");
        addPole(grupa, "PROD_KRAJ", "Producent krajowy");
        addPole(grupa, "KATEGORIA", "Kategoria");
        addPole(grupa, "PKD", "Identyfikator PKD");
        addPole(grupa, "ZAKRES_T", "Zakres terytorialny");
        addPole(grupa, "ZAKRES_R", "Zakres rzeczowy");
        addPole(grupa, "NR_FABRY", "Numer fabryczny");
        addPole(grupa, "KS_WIECZ", "Numer księgi wieczystej");
        addPole(grupa, "POZ_PLAN", "Pozycja w planie zagospodarowania przestrzennego");
        // karta - poz.2
        addPole(grupa, "SPOSOB_P", "Sposób przyjęcia");
        addPole(grupa, "DATA_NAB", "Data nabycia");
        addPole(grupa, "DOKUMENT", "Dokument nabycia");
        addPole(grupa, "DATA_WUZ", "Data wejścia do użytku");
        addPole(grupa, "MIEJSCE", "Miejsce użytkowania");
        addPole(grupa, "PLATNIK", "Płatnik");
        addPole(grupa, "PL_S", "Symbol płatnika");
        addPole(grupa, "DZIAL", "Dział");
        addPole(grupa, "OSOBA_P", "Osoba przyjmująca");
        addPole(grupa, "OS_P_S", "Osoba przyjmująca - symbol");
        addPole(grupa, "OSOBA_O", "Osoba odpowiedzialna");
        // karta - poz.3
        addPole(grupa, "CENA_NAB", "Cena nabycia");
        addPole(grupa, "WARTOSC", "Wartość początkowa");
        addPole(grupa, "ILOSC", "Ilość");
        addPole(grupa, "MIARA", "Jednostka miary");
        addPole(grupa, "UMORZENIE", "Umorzenie");
        addPole(grupa, "STAWKA", "Stawka umorzenia");
        addPole(grupa, "UMORZENIE_R", "Umorzenie roczne");
        addPole(grupa, "STAN_U", "Stan umorzenia");
        addPole(grupa, "STAN_U_KOD", "Kod stanu umorzenia");
        addPole(grupa, "RODZAJ_A", "Rodzaj amortyzacji");
        addPole(grupa, "WSPOLCZ", "Współczynnik amortyzacji");
        addPole(grupa, "CHARAKTER", "Charakterystyka");
        // karta - poz.4
        addPole(grupa, "ZMNIEJ_WART", "Zmiejszenie wartości");
        addPole(grupa, "ZWIEK_WART", "Zwiększenia wartości");
        // karta - poz.5
        addPole(grupa, "DATA_ZBY", "Data zbycia");
        addPole(grupa, "SPOSOB_ZBY", "Sposób zbycia");
        addPole(grupa, "PRZYCZ_ZBY", "Przyczyna zbycia");

        return grupa;
    }

}
