/*
 * Builds the lease search form and turns its inputs into a DzierzawaEgrunSM. The constructor fills
 * the precinct combo, cbRodzajGospodarstwa and cbRodzajJednostki from lists the caller fetched. It
 * then lays the fields out in six group boxes: person, address, lease, register identifiers, plot
 * and building. Picking a precinct writes its TERYT code and number into two disabled fields, and
 * znajdz copies those two, not the combo, into the model together with every other input. When the
 * form check passes, znajdz hands the model to the SearchListener given at construction.
 */
package com.talrovex.common.vaadin.egrun.dzierzawa;

import com.talrovex.common.share.egrun.DzierzawaEgrunSM;
import com.talrovex.common.share.egrun.ObrebEgrun;
import com.talrovex.common.share.egrun.SlownikEgrun;
import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.window.BaseWindowFind2;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.shared.ui.combobox.FilteringMode;

import java.util.List;

public class VDzierzawaEgrun_f extends BaseWindowFind2 {
    private static final long serialVersionUID = 1L;

    /**
     * Receives the finished model in znajdz. When CDzierzawaEgrun_g builds this window, it passes
     * itself here.
     */
    private final SearchListener<DzierzawaEgrunSM> searchListener;

    private final TextField2 edNazwisko = new TextField2(this, "Nazwisko");
    private final TextField2 edImie = new TextField2(this, "Imię");
    private final TextField2 edNazwa = new TextField2(this, "Nazwa");
    private final TextField2 edPESEL = new TextField2(this, "PESEL");
    private final TextField2 edNIP = new TextField2(this, "NIP");
    private final TextField2 edREGON = new TextField2(this, "Regon");
    /**
     * The cb-prefixed address fields, here and in the plot and building groups, are plain text
     * fields and are read with getText like the ed fields.
     */
    private final TextField2 cbUlica = new TextField2(this, "Ulica");
    private final TextField2 cbMiejscowosc = new TextField2(this, "Miejscowość");
    private final TextField2 edNrDomu = new TextField2(this, "Numer domu");
    private final TextField2 edNrLokalu = new TextField2(this, "Numer lokalu");

    private final TextField2 edIdentyfikatorDzierzawy = new TextField2(this, "Identyfikator dzierżawy");
    private final TextField2 edNumerIacs = new TextField2(this, "Numer w rejestrze IACS");
    private final TextField2 edRegonDzierz = new TextField2(this, "Numer Regon");

    private final ComboBox2 cbRodzajGospodarstwa = new ComboBox2(this, "Rodzaj gospodarstwa");
    private final ComboBox2 cbRodzajJednostki = new ComboBox2(this, "Rodzaj jednostki rejestrowej", true);

    private final TextField2 edKodTeryt = new TextField2(this, "Kod terytorialny");
    private final TextField2 edNrObrebu = new TextField2(this, "Numer obrębu");

    /**
     * Holds ObrebEgrun items. Its own value never goes into the model, only the two fields its
     * listener fills.
     */
    private final ComboBox2 cbObreby = new ComboBox2(this, "Obręb geodezyjny");

    private final TextField2 edNrJednostki = new TextField2(this, "Nr rejestru");

    private final TextField2 edNrDzialki = new TextField2(this, "Numer działki");

    private final TextField2 cbUlicaDzialki = new TextField2(this, "Ulica");
    private final TextField2 cbMiejscowoscDzialki = new TextField2(this, "Miejscowość");

    private final TextField2 edNrKsiegiWieczystej = new TextField2(this, "Numer księgi wieczystej");
    private final TextField2 edNrArkuszaMapy = new TextField2(this, "Numer arkusza mapy");

    private final TextField2 cbMiejscowoscBudynku = new TextField2(this, "Miejscowość");
    private final TextField2 cbUlicaBudynku = new TextField2(this, "Ulica");
    private final TextField2 edNrBudynku = new TextField2(this, "Numer");

    /**
     * Each of the three lists is iterated here, so none may be null. An empty list just leaves its
     * combo with no items.
     */
    public VDzierzawaEgrun_f(SearchListener<DzierzawaEgrunSM> searchListener, List<ObrebEgrun> listaObrebow,
            List<SlownikEgrun> listRodzajJedRej, List<SlownikEgrun> listRodzajGosp) {
        super("Znajdź dzierżawę na wniosek", 800);
        this.searchListener = searchListener;

        for (ObrebEgrun ob : listaObrebow) {
            cbObreby.addItem(ob);
            // The caption is the number, a space, then the name, so number 12 and name A show as
            // "12 A". With CONTAINS filtering, typing part of either one matches.
            cbObreby.setItemCaption(ob, ob.getNrObrebu() + " " + ob.getNazwaObrebu());
        }

        // Fields are added only after a box and a row are opened, and the order of these calls
        // sets where each field appears.
        addGroupBox("Osoba");
        getGroupBox().setSizeFull();
        addGroupBoxRow();

        addField(edNazwisko);
        addField(edImie);
        addField(edNazwa);

        addGroupBoxRow();
        addField(edPESEL);
        addField(edNIP);
        addField(edREGON);

        addGroupBox("Adres");

        getGroupBox().setSizeFull();
        addGroupBoxRow();

        addField(cbMiejscowosc);
        addField(cbUlica);
        addField(edNrDomu);
        addField(edNrLokalu);

        addGroupBox("Dzierżawa");
        getGroupBox().setSizeFull();
        addGroupBoxRow();
        addField(edIdentyfikatorDzierzawy);
        addField(edNumerIacs);
        addField(edRegonDzierz);
        addField(cbRodzajGospodarstwa);

        for (SlownikEgrun slRodzG : listRodzajGosp) {
            cbRodzajGospodarstwa.addItem(slRodzG);
            cbRodzajGospodarstwa.setItemCaption(slRodzG, slRodzG.getNazwa());
        }

        addGroupBox("Identyfikatory rejestru");

        getGroupBox().setSizeFull();
        addGroupBoxRow();

        addField(edKodTeryt);
        // Disabled: only the precinct listener writes these two, so the search gets a TERYT code
        // and a precinct number taken from the same precinct.
        edKodTeryt.setEnabled(false);

        addField(edNrObrebu);
        edNrObrebu.setEnabled(false);

        addField(cbObreby);
        // Immediate mode sends the selection to the server at once, so the two derived fields
        // update as soon as a precinct is picked.
        cbObreby.setImmediate(true);
        cbObreby.setFilteringMode(FilteringMode.CONTAINS);
        // choosing a precinct fills in the read-only TERYT code and precinct number
        cbObreby.addValueChangeListener(new Property.ValueChangeListener() {
            private static final long serialVersionUID = 8526223342843098160L;

            @Override
            public void valueChange(Property.ValueChangeEvent event) {
                Object value = cbObreby.getValue();

                // Clearing the precinct also clears the two filled fields, so no stale values go
                // into the search.
                if (value instanceof ObrebEgrun && !"".equals(value)) {
                    ObrebEgrun ob = (ObrebEgrun) cbObreby.getValue();
                    if (ob != null) {
                        edKodTeryt.setValue(ob.getGminaTeryt());
                        edNrObrebu.setValue(ob.getNrObrebu());
                    }
                } else {
                    edKodTeryt.setValue("");
                    edNrObrebu.setValue("");
                }
            }
        });

        addGroupBoxRow();
        for (SlownikEgrun slRodz : listRodzajJedRej) {
            cbRodzajJednostki.addItem(slRodz);
            cbRodzajJednostki.setItemCaption(slRodz, slRodz.getNazwa());
        }
        addField(cbRodzajJednostki);
        // The register number input accepts at most 5 characters.
        edNrJednostki.setMaxLength(5);
        addField(edNrJednostki);

        addGroupBox("Działka");

        getGroupBox().setSizeFull();
        addGroupBoxRow();

        addField(edNrDzialki);
        addField(cbMiejscowoscDzialki);
        addField(cbUlicaDzialki);

        addGroupBoxRow();
        addField(edNrArkuszaMapy);
        addField(edNrKsiegiWieczystej);

        addGroupBox("Budynek");

        getGroupBox().setSizeFull();
        addGroupBoxRow();

        addField(cbMiejscowoscBudynku);
        addField(cbUlicaBudynku);
        addField(edNrBudynku);
    }

    @Override
    public boolean znajdz() {

        // A failed form check returns false, and no model is built or sent.
        if (!test())
            return false;

        DzierzawaEgrunSM searchModel = new DzierzawaEgrunSM();

        searchModel.setNazwiskoOsoba(getText(edNazwisko));
        searchModel.setImieOsoba(getText(edImie));
        searchModel.setNazwa(getText(edNazwa));
        searchModel.setPesel(getText(edPESEL));
        // The person's REGON goes here, while the separate lease Regon field feeds setRegonDzierz
        // below.
        searchModel.setRegonOsoby(getText(edREGON));
        searchModel.setNip(getText(edNIP));

        searchModel.setMiejscowosc(getText(cbMiejscowosc));
        searchModel.setUlica(getText(cbUlica));
        searchModel.setNrDomu(getText(edNrDomu));
        searchModel.setNrLokalu(getText(edNrLokalu));

        searchModel.setIdentyfikatorDzierzawy(getText(edIdentyfikatorDzierzawy));
        searchModel.setNumerIacs(getText(edNumerIacs));
        searchModel.setRegonDzierz(getText(edRegonDzierz));

        // Combos pass their selected dictionary item, or null when nothing is chosen.
        searchModel.setRodzajGospodarstwa((SlownikEgrun) cbRodzajGospodarstwa.getValue());

        // The precinct reaches the model only through these two derived text values, which are
        // empty after the precinct combo is cleared.
        searchModel.setGminaTeryt(getText(edKodTeryt));
        searchModel.setNrObrebu(getText(edNrObrebu));

        searchModel.setNrDzialki(getText(edNrDzialki));
        searchModel.setNrArkuszaMapyDzialki(getText(edNrArkuszaMapy));
        searchModel.setNrKsWieczystejDzialki(getText(edNrKsiegiWieczystej));
        searchModel.setMiejscowoscDzialki(getText(cbMiejscowoscDzialki));
        searchModel.setUlicaDzialki(getText(cbUlicaDzialki));

        searchModel.setUlicaBudynku(getText(cbUlicaBudynku));
        searchModel.setMiejscowoscBudynku(getText(cbMiejscowoscBudynku));
        searchModel.setNrBudynku(getText(edNrBudynku));

        searchModel.setNrJednostki(getText(edNrJednostki));
        searchModel.setRodzajJednostki((SlownikEgrun) cbRodzajJednostki.getValue());

        // With CDzierzawaEgrun_g as listener, this runs the query and fills its table. On exactly
        // one hit, that controller also closes this window and opens the lease.
        searchListener.doSearch(searchModel);

        return true;
    }

}
