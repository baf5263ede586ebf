/*
 * Builds the dom4j XML content for the report on movements in the register. fillContent walks the
 * model rows, adds one child element per row through createWykazNode, and sums every row into a
 * fresh WykazZestPrzemVM with dodaj. It then writes the selection filters and those totals as
 * attributes on the content element. getHelpNode and createWykazHelpNode list the same attribute
 * codes with Polish labels, so a new attribute needs a matching help entry.
 */
package com.talrovex.gmina.stw.report.zestPrzem;

import com.talrovex.gmina.stw.report.WykazDS;
import com.talrovex.share.stw.helper.WykazHelper;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.viewModel.wykaz.WykazSM;
import com.talrovex.share.stw.viewModel.wykaz.WykazZestPrzemVM;

import java.util.Date;
import java.util.List;

import org.dom4j.Element;

/**
 * Zestawienie przemieszczeń w ewidencji.
 */
public class ZestPrzemDS
    extends WykazDS<WykazZestPrzemVM>
{

    /**
     * Fixes the tab to NUMERY; the other constructor supplies the report data.
     */
    public ZestPrzemDS()
    {
        super(WykazHelper.WykazZakladka.NUMERY);
    }

    /**
     * The data read later as model and wykazSm is set here, so fillContent needs this constructor.
     */
    public ZestPrzemDS(IStwSystem system, Date aktData, WykazSM sm, List<WykazZestPrzemVM> model)
    {
        super(system, aktData, sm, model);
    }

    @Override
    protected void fillContent(Element content)
    {
        // The running total starts empty, and each row is added to it before its node is built.
        WykazZestPrzemVM razem = new WykazZestPrzemVM();
        for (int i = 0; i < model.size(); i++)
        {
            razem.dodaj(model.get(i));
            addNotNull(content, createWykazNode(model.get(i), i));
        }

        // Uses the first two letters of the tab's enum name, upper-cased, so NUMERY gives "NU"; a
        // null tab writes null, and an enum name under two letters would throw.
        addAttrib(content, "GR", (wykazSm.getZakladka() == null) ? null : wykazSm.getZakladka().name().toUpperCase().substring(0, 2));
        addAttrib(content, "DZIEN", wykazSm.getDzien());
        addAttrib(content, "MIESIAC", wykazSm.getMiesiac());
        addAttrib(content, "POM", (wykazSm.getPomiedzy() == null) ? null : wykazSm.getPomiedzy().getWykaz());
        // Written after the loop so razem holds the sum of all rows; an empty model leaves the
        // values of a new VM.
        addAttribDotFFF(content, "R_WP", razem.getK_wp());
        addAttribDotFFF(content, "R_ILOSC", razem.getIlosc());
        addAttribDotFFF(content, "R_UM", razem.getK_um());

        addSystemAttribs(content);
    }

    @Override
    public Element getHelpNode()
    {
        Element content = createHelpNode();

        //atrybuty na poziomie całego obiektu
        addPole(content, "GR", "Typ grupowania");
        addPole(content, "DZIEN", "Stan na dzień");
        addPole(content, "MIESIAC", "Za miesiąc");
        addPole(content, "POM", "Typ przemieszczenia");
        addPole(content, "R_WP", "Wartość początkowa - razem");
        addPole(content, "R_ILOSC", "Ilość - razem");
        addPole(content, "R_UM", "Wartość umorzenia - razem");
        //interfejs systemowy
        addSystemPola(content);
        //pola w ramach pojdedynczego wykazu
        addNotNull(content, createWykazHelpNode());

        return content;
    }

    @Override
    protected Element createWykazNode(WykazZestPrzemVM t, int lp)
    {
        // The base node comes first and the row's own amounts and before/after values are appended
        // to it.
        Element node = super.createWykazNode(t, lp);

        addAttribDotFFF(node, "WP", t.getK_wp());
        addAttribDotFFF(node, "ILOSC", t.getIlosc());
        addAttrib(node, "JM", t.getJm());
        addAttribDotFFF(node, "UM", t.getK_um());
        addAttrib(node, "PO", t.getPo());
        addAttrib(node, "PRZED", t.getPrzed());

        return node;
    }

    @Override
    protected Element createWykazHelpNode()
    {
        Element grupa = super.createWykazHelpNode();

        addPole(grupa, "WP", "Wartość początkowa");
        addPole(grupa, "ILOSC", "Ilość");
        addPole(grupa, "JM", "Jednostka miary");
        addPole(grupa, "UM", "Wartość umorzenia");
        addPole(grupa, "PO", "Po zmianie");
        addPole(grupa, "PRZED", "Przed zmianą");

        return grupa;
    }

}
