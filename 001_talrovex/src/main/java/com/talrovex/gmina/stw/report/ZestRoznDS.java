/*
 * Builds the stocktaking differences report for one stocktaking (spis) from its sheet rows.
 * fillContent writes one row per ArkuszVM and keeps nine running totals: price, and quantity and
 * value for each of the actual, booked, shortage and surplus columns. After the loop it writes the
 * totals and a description of what the stocktaking covers onto the content element. getHelpNode
 * describes the row and total attributes, and createArkuszHelpNode must list the same names that
 * createArkuszNode writes. The no-argument constructor leaves spis and model null, so only
 * getHelpNode can run on it.
 */
package com.talrovex.gmina.stw.report;

import com.talrovex.share.stw.builder.DmStw;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.util.StwMath;
import com.talrovex.share.stw.viewModel.ArkuszVM;
import com.talrovex.share.stw.viewModel.SpisVM;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class ZestRoznDS extends BaseStwDS {
    private final List<ArkuszVM> model;
    private final SpisVM spis;


    public ZestRoznDS() {
        super(null);
        spis = null;
        model = null;
    }


    public ZestRoznDS(final IStwSystem system, final Date data, final SpisVM spis, final List<ArkuszVM> model) {
        // No state object is passed to the base constructor here. The title is fixed.
        super(system, data, "Różnice inwentaryzacyjne", null);
        this.spis = spis;
        this.model = model;
    }


    @Override
    protected void fillContent(final Element content) {
        addSystemAttribs(content);

        // Each total starts at zero, so an empty model still writes every total, with the value
        // zero.
        BigDecimal rCena = BigDecimal.ZERO;
        BigDecimal rfIlosc = BigDecimal.ZERO;
        BigDecimal rfWart = BigDecimal.ZERO;
        BigDecimal rkIlosc = BigDecimal.ZERO;
        BigDecimal rkWart = BigDecimal.ZERO;
        BigDecimal rnIlosc = BigDecimal.ZERO;
        BigDecimal rnWart = BigDecimal.ZERO;
        BigDecimal rdIlosc = BigDecimal.ZERO;
        BigDecimal rdWart = BigDecimal.ZERO;

        // Each row is added as soon as it is built, and its nine figures are summed into the
        // totals with StwMath.dodaj. For example, two rows whose shortage quantities are 1 and 2
        // give RNILOSC 3.
        for (final ArkuszVM vm : model) {
            addNotNull(content, createArkuszNode(vm));
            rCena = StwMath.dodaj(rCena, vm.getCena());
            rfIlosc = StwMath.dodaj(rfIlosc, vm.getIl_f());
            rfWart = StwMath.dodaj(rfWart, vm.getWa_f());
            rkIlosc = StwMath.dodaj(rkIlosc, vm.getIl_k());
            rkWart = StwMath.dodaj(rkWart, vm.getWa_k());
            rnIlosc = StwMath.dodaj(rnIlosc, vm.getIl_n());
            rnWart = StwMath.dodaj(rnWart, vm.getWa_n());
            rdIlosc = StwMath.dodaj(rdIlosc, vm.getIl_d());
            rdWart = StwMath.dodaj(rdWart, vm.getWa_d());
        }

        // DOTYCZY is written after the rows have been built. Its text is computed by the
        // stocktaking from the report's system, so spis must be non-null.
        addAttrib(content, "DOTYCZY", spis.getDotyczyZestRozn(system));
        addAttribDotNFC(content, "RCENA", rCena);
        // Total quantities use 4 decimal places, like the quantities in each row. Total values and
        // the total price use the default precision.
        addAttribDotNFC(content, "RFILOSC", rfIlosc, 4);
        addAttribDotNFC(content, "RFWART", rfWart);
        addAttribDotNFC(content, "RKILOSC", rkIlosc, 4);
        addAttribDotNFC(content, "RKWART", rkWart);
        addAttribDotNFC(content, "RNILOSC", rnIlosc, 4);
        addAttribDotNFC(content, "RNWART", rnWart);
        addAttribDotNFC(content, "RDILOSC", rdIlosc, 4);
        addAttribDotNFC(content, "RDWART", rdWart);
    }


    @Override
    public Element getHelpNode() {
        final Element grupa = createHelpNode();
        addSystemPola(grupa);

        addNotNull(grupa, createArkuszHelpNode());
        addPole(grupa, "DOTYCZY", "Płatnik, dział, miejsce użytkowania");
        addPole(grupa, "RCENA", "Cena razem");
        addPole(grupa, "RFILOSC", "Ilość faktyczna razem");
        addPole(grupa, "RFWART", "Wartość faktyczna razem");
        addPole(grupa, "RKILOSC", "Ilość zaksięgowana razem");
        addPole(grupa, "RKWART", "Wartość zaksięgowana razem");
        addPole(grupa, "RNILOSC", "Ilość niedoboru razem");
        addPole(grupa, "RNWART", "Wartość niedoboru razem");
        addPole(grupa, "RDILOSC", "Ilość nadwyżki razem");
        addPole(grupa, "RDWART", "Wartość nadwyżki razem");
        return grupa;
    }


    /**
     * Unlike the other reports in this package, the row element is created directly as WIERSZ
     * rather than through createWierszNode. Its help group in createArkuszHelpNode likewise uses
     * the name WIERSZ.
     */
    protected static Element createArkuszNode(final ArkuszVM vm) {
        final Element node = DocumentHelper.createElement("WIERSZ");

        addAttrib(node, "POZ", vm.getPozycja());
        addAttrib(node, "NUMER", vm.getNr_inwent());
        addAttrib(node, "NAZWA", vm.getNazwa());
        addAttrib(node, "JM", vm.getNr_aktjm());

        // Each figure is written under the name of its column: F for actual, K for booked, N for
        // shortage and D for surplus. Quantities have 4 decimal places.
        addAttribDotNFC(node, "CENA", vm.getCena());

        addAttribDotNFC(node, "FILOSC", vm.getIl_f(), 4);
        addAttribDotNFC(node, "FWART", vm.getWa_f());

        addAttribDotNFC(node, "KILOSC", vm.getIl_k(), 4);
        addAttribDotNFC(node, "KWART", vm.getWa_k());

        addAttribDotNFC(node, "NILOSC", vm.getIl_n(), 4);
        addAttribDotNFC(node, "NWART", vm.getWa_n());

        addAttribDotNFC(node, "DILOSC", vm.getIl_d(), 4);
        addAttribDotNFC(node, "DWART", vm.getWa_d());

        // The actual and booked places of use are both given, so that a moved asset can be seen.
        addAttrib(node, "FMIEJSCE", vm.getNr_aktuz_f());
        addAttrib(node, "KMIEJSCE", vm.getNr_aktuz_k());
        addAttrib(node, "UWAGI", vm.getUwagi());
        // Both status attributes come from the same status converted to an int. The second call
        // passes true to get the code form shown in ST_KOD rather than the text in STATUS.
        addAttrib(node, "STATUS", DmStw.statusInwent(StwMath.toInt(vm.getStatus())));
        addAttrib(node, "ST_KOD", DmStw.statusInwent(StwMath.toInt(vm.getStatus()), true));

        return node;
    }


    protected static Element createArkuszHelpNode() {
        final Element grupa = createGrupa("WIERSZ", "Wiersz");

        addPole(grupa, "POZ", "Pozycja");
        addPole(grupa, "NUMER", "Numer inwentarzowy");
        addPole(grupa, "NAZWA", "Nazwa środka trwałego");
        addPole(grupa, "JM", "Jednostka miary");

        addPole(grupa, "CENA", "Cena");

        addPole(grupa, "FILOSC", "Ilość faktyczna");
        addPole(grupa, "FWART", "Wartość faktyczna");

        addPole(grupa, "KILOSC", "Ilość zaksięgowana");
        addPole(grupa, "KWART", "Wartość zaksięgowana");

        addPole(grupa, "NILOSC", "Ilość niedoboru");
        addPole(grupa, "NWART", "Wartość niedoboru");

        addPole(grupa, "DILOSC", "Ilość nadwyżki");
        addPole(grupa, "DWART", "Wartość nadwyżki");

        addPole(grupa, "FMIEJSCE", "Miejsce użytkowania faktyczne");
        addPole(grupa, "KMIEJSCE", "Miejsce użytkowania zaksięgowane");

        addPole(grupa, "UWAGI", "Uwagi");

        addPole(grupa, "STATUS", "Status pozycji");
        addPole(grupa, "ST_KOD", "Status pozycji - kod");

        return grupa;
    }
}
