/*
 * Builds a find-building dialog from text fields and a cadastral-district combo box. Picking a
 * district copies its TERYT commune code and district number into two disabled fields, and that is
 * the only way the district reaches the search. When znajdz runs, the field texts are packed into
 * a BudynekEgrunSM and handed to the listener given at construction.
 */
package com.talrovex.common.vaadin.egrun.budynek;

import com.talrovex.common.share.egrun.BudynekEgrunSM;
import com.talrovex.common.share.egrun.ObrebEgrun;
import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.window.BaseWindowFind2;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.shared.ui.combobox.FilteringMode;

import java.util.List;

public class VBudynekEgrun_f extends BaseWindowFind2
{
    private static final long serialVersionUID = 1L;

    /**
     * Receives the filled search model, once for each znajdz call that passes test().
     */
    private final SearchListener<BudynekEgrunSM> searchListener;
    /**
     * Disabled, and written only by the combo listener, so the user cannot type a code that
     * disagrees with the chosen district.
     */
    private final TextField2                edKodTeryt;
    private final TextField2                edNrObrebu;
    /**
     * The items are the ObrebEgrun objects themselves, so getValue returns the district and not
     * its caption.
     */
    private final ComboBox2<Object>                  cbObreby;
    private final TextField2                edNrRejestru;
    private final TextField2                edNrBudynku;
    private final TextField2                edUlicaBudynku;
    private final TextField2                edMiejscowoscBudynku;

    private final TextField2                edNrDzialki;
    private final TextField2                edNrArkuszaMapy;
    private final TextField2                edNrKsiegiWieczystej;

    /**
     * listaObrebow fills the combo and must not be null, because the for-each loop below iterates
     * it; an empty list leaves the combo empty and the two disabled fields blank.
     */
    public VBudynekEgrun_f(final SearchListener<BudynekEgrunSM> _searchListener, final List<ObrebEgrun> listaObrebow)
    {
        super("Znajdź budynek",  700);
        searchListener       = _searchListener;

        edKodTeryt           = new TextField2(this, "Kod terytorialny");
        edNrObrebu           = new TextField2(this, "Numer obrębu");
        cbObreby             = new ComboBox2<Object>(this, "Obręb geodezyjny");
        edNrRejestru         = new TextField2(this, "Rejestr budynku");
        edNrBudynku          = new TextField2(this, "Numer budynku");
        edUlicaBudynku       = new TextField2(this, "Ulica");
        edMiejscowoscBudynku = new TextField2(this, "Miejscowość");
        edNrDzialki          = new TextField2(this, "Numer działki");
        edNrArkuszaMapy      = new TextField2(this, "Numer arkusza mapy");
        edNrKsiegiWieczystej = new TextField2(this, "Numer księgi wieczystej");

        setResizable(true);
        getFormatka().setSizeFull();
        addRow();
        addField(edNrBudynku);
        addField(edMiejscowoscBudynku);
        addField(edUlicaBudynku);
        addRow();

        edKodTeryt.setEnabled(false);
        addField(edKodTeryt);

        edNrObrebu.setEnabled(false);
        addField(edNrObrebu);

        for(ObrebEgrun ob : listaObrebow)
        {
            cbObreby.addItem(ob);
            // The caption joins number and name, so a district numbered 0005 and named Centrum
            // shows as "0005 Centrum"; CONTAINS filtering below matches typed text anywhere in
            // that caption.
            cbObreby.setItemCaption(ob, ob.getNrObrebu() + " " +ob.getNazwaObrebu());
        }
        setResizable(true);
        // Immediate mode sends each selection to the server at once, so the two disabled fields
        // refresh as soon as a district is picked.
        cbObreby.setImmediate(true);
        cbObreby.setFilteringMode(FilteringMode.CONTAINS);
        cbObreby.addValueChangeListener(new Property.ValueChangeListener()
        {

            private static final long serialVersionUID = 8526223342843098160L;

            @Override
            public void valueChange(final Property.ValueChangeEvent event)
            {
                final Object value = cbObreby.getValue();
                // The empty-string check never matches once the instanceof test passes, so only
                // the instanceof guard filters values; clearing the combo empties the two read-only
                // fields.
                if (value instanceof ObrebEgrun && !"".equals(value))
                {
                    final ObrebEgrun ob = (ObrebEgrun) cbObreby.getValue();
                    if (ob != null)
                    {
                      edKodTeryt.setValue(ob.getGminaTeryt());
                      edNrObrebu.setValue(ob.getNrObrebu());
                    }
                }
                else
                {
                    edKodTeryt.setValue("");
                    edNrObrebu.setValue("");
                }
            }
        });

        addField(cbObreby);

        // The register number accepts at most five characters.
        edNrRejestru.setMaxLength(5);
        addField(edNrRejestru);
        addRow();
        addField(edNrDzialki);
        addField(edNrArkuszaMapy);
        addField(edNrKsiegiWieczystej);

    }

    @Override
    public boolean znajdz()
    {
        // When test() returns false, no model is built and the listener is not called.
        if (!test()) { return false; }

        final BudynekEgrunSM searchModel = new BudynekEgrunSM();

        // The building-number field feeds setNrDomu, while the register field below feeds
        // setNrBudynku.
        searchModel.setNrDomu(getText(edNrBudynku));
        searchModel.setMiejscowosc(getText(edMiejscowoscBudynku));
        searchModel.setUlica(getText(edUlicaBudynku));
        // The district criteria come from the disabled fields, so they stay blank unless a
        // district was chosen in the combo.
        searchModel.setGminaTeryt(getText(edKodTeryt));
        searchModel.setNrObrebu(getText(edNrObrebu));
        searchModel.setNrBudynku(getText(edNrRejestru));
        searchModel.setNrDzialki(getText(edNrDzialki));
        searchModel.setNrKsiegiWieczystej(getText(edNrKsiegiWieczystej));
        searchModel.setNrArkuszaMapy(getText(edNrArkuszaMapy));

        // The method returns true only after the listener has run.
        searchListener.doSearch(searchModel);
        return true;
    }

}
