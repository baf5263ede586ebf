/*
 * Shows a card's register identifiers in a window where picking a precinct from the supplied list
 * fills the disabled TERYT code and precinct number fields, while the unit number is typed in. The
 * constructor fills the precinct combo from the list and attaches the listener that copies the
 * picked precinct's values. __setModel copies the card's values into the fields and then selects
 * the list entry whose precinct number and TERYT code both match the card, which fires that
 * listener.
 */
package com.talrovex.common.vaadin.mko.karta;

import com.talrovex.common.share.egrun.ObrebEgrun;
import com.talrovex.common.share.mko.KartaMko;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.data.Validator2;
import com.talrovex.common.vaadin.window.BaseWindowDB2;
import com.vaadin.v7.data.Property;

import java.util.List;

public class VKartaDaneMko_o extends BaseWindowDB2<KartaMko> {

    private static final long serialVersionUID = 1L;
    private final TextField2 edNrEwidencyjny = new TextField2(this, "Numer ewidencyjny");
    private final TextField2 edKodTerytorialny = new TextField2(this, "Kod terytorialny");
    private final TextField2 edNrObrebu = new TextField2(this, "Numer obrębu");
    private final TextField2 edNrJednostki = new TextField2(this, "Numer jednostki", true);
    private final ComboBox2<ObrebEgrun> cbListaObrebow = new ComboBox2<ObrebEgrun>(this, "Obręby geodezyjne");
    /**
     * Precincts offered in the combo, kept so __setModel can search them for the entry matching
     * the card.
     */
    private final List<ObrebEgrun> listaObrebow;
    private String nrJednostki;

    public VKartaDaneMko_o(CKartaDaneMko_o akcje, String title, List<ObrebEgrun> listaObrebow, String nrJednostki) {
        super(akcje, title, 500);
        this.listaObrebow = listaObrebow;
        this.nrJednostki = nrJednostki;
        addRow();
        addField(edNrEwidencyjny);
        // Each precinct's caption is its number, one space, then its name.
        for (ObrebEgrun ob : listaObrebow) {
            cbListaObrebow.addItem(ob);
            cbListaObrebow.setItemCaption(ob, ob.getNrObrebu() + " " + ob.getNazwaObrebu());
        }
        cbListaObrebow.addValueChangeListener(new Property.ValueChangeListener() {
            private static final long serialVersionUID = 8526223342843098160L;

            @Override
            public void valueChange(Property.ValueChangeEvent event) {
                // Only an ObrebEgrun selection copies its TERYT code and number into the disabled
                // fields; clearing the combo leaves the last copied values in place.
                Object value = cbListaObrebow.getValue();
                if (value instanceof ObrebEgrun && !"".equals(value)) {
                    ObrebEgrun ob = (ObrebEgrun) cbListaObrebow.getValue();
                    if (ob != null) {
                        edKodTerytorialny.setValue(ob.getGminaTeryt());
                        edNrObrebu.setValue(ob.getNrObrebu());
                    }
                }
            }
        });
        addField(cbListaObrebow);
        addRow();
        // Both fields are disabled, so their values come only from the precinct combo or
        // __setModel.
        edKodTerytorialny.setEnabled(false);
        edNrObrebu.setEnabled(false);
        addField(edKodTerytorialny);
        addField(edNrObrebu);
        // The unit number may have at most 5 characters and must pass the INTEGER validator.
        edNrJednostki.setMaxLength(5);
        edNrJednostki.addValidator(Validator2.INTEGER);
        addField(edNrJednostki);
    }

    @Override
    public void __setModel(KartaMko model) {
        setText(edNrEwidencyjny, model.getNrEwidencyjny());
        setText(edKodTerytorialny, model.getGminaTeryt());
        setText(edNrObrebu, model.getNrObrebu());
        setText(edNrJednostki, model.getNrJednostki());
        // The list entry's getters call equals, so a null number or code on the card matches
        // nothing. When several entries match, each is selected in turn and the last one stays
        // selected.
        String nrOb = model.getNrObrebu();
        String nrGmi = model.getGminaTeryt();
        for (ObrebEgrun ob : listaObrebow) {
            if (ob.getNrObrebu().equals(nrOb) && ob.getGminaTeryt().equals(nrGmi)) {
                cbListaObrebow.setValue(ob);
            }
        }
    }

    @Override
    public void __updateModel(KartaMko model) {
    }

    @Override
    public void __rollbackModel(KartaMko model) {
    }

}
