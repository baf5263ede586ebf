/*
 * Builds a tabbed search form for communal property cards and turns what was entered into a
 * KartaMkoSM that is passed to the search listener. The tabs group the criteria for person,
 * register identifiers, parcel, building and object. wypelnijObreb links each precinct combo to a
 * pair of disabled fields that receive the picked precinct's TERYT code and number, and those
 * fields, not the combos, feed the search model. znajdz runs test() first and returns false if it
 * fails. Otherwise it copies the fields into the model, maps status captions to numeric codes and
 * routes the register number by the chosen register kind before calling doSearch.
 */
package com.talrovex.common.vaadin.mko.karta;

import com.talrovex.common.share.egrun.EgrunFormat;
import com.talrovex.common.share.egrun.ObrebEgrun;
import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.share.mko.KartaMkoSM;
import com.talrovex.common.share.mko.SlownikMko;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.helper.TerytHelper;
import com.talrovex.common.vaadin.window.VBase_f;
import com.vaadin.v7.data.Property;

import java.util.List;

public class VKartaMko_f extends VBase_f {

    private static final long serialVersionUID = -4178400500628316029L;
    /**
     * Receives the filled search model; znajdz calls it once for each search that passes test().
     */
    private final SearchListener<KartaMkoSM> searchListener;
    private final TextField2 edNazwisko = new TextField2(this, "Nazwisko");
    private final TextField2 edImie = new TextField2(this, "Imię");
    private final TextField2 edNazwa = new TextField2(this, "Nazwa");
    private final TextField2 edPESEL = new TextField2(this, "PESEL");
    private final TextField2 edNIP = new TextField2(this, "NIP");
    private final TextField2 edREGON = new TextField2(this, "Regon");
    private final TextField2 edUlicaOso = new TextField2(this, "Ulica");
    private final TextField2 edMiejscowoscOso = new TextField2(this, "Miejscowość");
    private final TextField2 edNrDomuOso = new TextField2(this, "Numer domu");
    private final TextField2 edNrLokaluOso = new TextField2(this, "Numer lokalu");
    private final TextField2 edNrEwidencyjny = new TextField2(this, "Numer ewidencyjny");
    private final TextField2 edKodTeryt = new TextField2(this, "Kod terytorialny");
    private final TextField2 edNrObrebu = new TextField2(this, "Numer obrębu");
    private final ComboBox2<ObrebEgrun> cbObreby = new ComboBox2<ObrebEgrun>(this, "Obręb geodezyjny");
    /**
     * The register kind picked here decides which model property receives the number typed in
     * edNrJednostki.
     */
    private final ComboBox2<SlownikMko> cbRodzIdentifikatora = new ComboBox2<SlownikMko>(this, "Rodzaj", true);
    private final TextField2 edNrJednostki = new TextField2(this, "Rejestr gruntu");
    private final TextField2 edNrUdzialu = new TextField2(this, "Numer udziału");
    private final ComboBox2 cbGrupaRejestrowa = new ComboBox2<String>(this, "Grupa rejestrowa", true);
    private final ComboBox2 cbCharakterWladania = new ComboBox2<String>(this, "Charakter władania", true);
    private final TextField2 edKodTerytDzialki = new TextField2(this, "Kod terytorialny");
    private final TextField2 edNrObrebuDzialki = new TextField2(this, "Numer obrębu");
    private final ComboBox2 cbObrebyDzialki = new ComboBox2<String>(this, "Obręb geodezyjny");
    private final TextField2 edNrDzialki = new TextField2(this, "Numer działki");
    private final TextField2 edUlicaDzialki = new TextField2(this, "Ulica");
    private final TextField2 edMiejscowoscDzialki = new TextField2(this, "Miejscowość");
    private final TextField2 edNrKsiegiWieczystej = new TextField2(this, "Numer księgi wieczystej");
    private final TextField2 edNrArkuszaMapy = new TextField2(this, "Numer arkusza mapy");
    private final ComboBox2 cbStatusDzialki = new ComboBox2<String>(this, "Status", true);
    private final TextField2 edUlicaBudynku = new TextField2(this, "Ulica");
    private final TextField2 edNrBudynku = new TextField2(this, "Numer budynku");
    private final ComboBox2 cbStatusBudynku = new ComboBox2<String>(this, "Status budynku", true);
    private final TextField2 edNrLokalu = new TextField2(this, "Numer lokalu");
    private final ComboBox2 cbStatusLokalu = new ComboBox2<String>(this, "Status lokalu", true);
    private final TextField2 edNazwaObiektu = new TextField2(this, "Nazwa");
    private final ComboBox2 cbRodzajObiektu = new ComboBox2<String>(this, "Rodzaj obiektu", true);
    private final ComboBox2 cbUlicaObiektu = new ComboBox2<String>(this, "Ulica", true);
    private final ComboBox2 cbMiejscowoscObiektu = new ComboBox2<String>(this, "Miejscowość", true);
    /**
     * These three constants are the kind combo's items, and znajdz compares the selection to them
     * with ==, so the items must be added from these same constants.
     */
    private static final String valGruntowa = "Gruntowa";
    private static final String valBudynkowa = "Budynkowa";
    private static final String valLokalowa = "Lokalowa";
    /**
     * Status captions shared by all three status combos; getOpisStatusu maps them to 0, 1 and 2 in
     * this order.
     */
    private static String aktualnySta = "aktualny";
    private static String archiwalnySta = "archiwalny";
    private static String niebedacyMieniemSta = "niebędący mieniem";

    public VKartaMko_f(SearchListener<KartaMkoSM> searchListener, List<ObrebEgrun> list, List<SlownikMko> listRodzajObiektow) {
        super("Znajdź kartę mienia komunalnego", 650, null);
        this.searchListener = searchListener;
        // The kind combo offers exactly these three constants, in this order.
        cbRodzIdentifikatora.addItem(valGruntowa);
        cbRodzIdentifikatora.addItem(valBudynkowa);
        cbRodzIdentifikatora.addItem(valLokalowa);
        setResizable(true);
        // Person tab: names, the PESEL, NIP and REGON numbers, and an address group whose four
        // columns get widths 35, 35, 15 and 15, which add up to 100.
        addTab("Osoba");
        addRow();
        addField(edNazwisko);
        addField(edImie);
        addField(edNazwa);
        addRow();
        addField(edPESEL);
        addField(edNIP);
        addField(edREGON);
        addGroupBox("Adres");
        addGroupBoxRow();
        addField(edMiejscowoscOso, 35F);
        addField(edUlicaOso, 35F);
        addField(edNrDomuOso, 15F);
        addField(edNrLokaluOso, 15F);
        addTab("Identyfikatory rejestru");
        addRow();
        addField(edNrEwidencyjny);
        addRow();
        // Code and number are disabled because they are filled only from the precinct combo beside
        // them. The three widths 30, 30 and 40 add up to 100.
        addField(edKodTeryt, 30F);
        edKodTeryt.setEnabled(false);
        addField(edNrObrebu, 30F);
        edNrObrebu.setEnabled(false);
        addField(cbObreby, 40F);
        cbObreby.setImmediate(true);
        // Links this combo to edKodTeryt and edNrObrebu, so picking a precinct fills both fields
        // and clearing it blanks them.
        wypelnijObreb(cbObreby, edKodTeryt, edNrObrebu);
        // One pass fills the identifier combo and the parcel combo from the same list, each
        // caption being the precinct number, a space and the name.
        for (ObrebEgrun ob : list) {
            cbObreby.addItem(ob);
            cbObreby.setItemCaption(ob, ob.getNrObrebu() + " " + ob.getNazwaObrebu());
            cbObrebyDzialki.addItem(ob);
            cbObrebyDzialki.setItemCaption(ob, ob.getNrObrebu() + " " + ob.getNazwaObrebu());
        }
        addRow();
        addField(cbRodzIdentifikatora);
        cbRodzIdentifikatora.setImmediate(true);
        // The register number can be typed only while a kind is chosen. Clearing the kind disables
        // the field and empties it, so no number stays behind without a kind.
        cbRodzIdentifikatora.addValueChangeListener(new Property.ValueChangeListener() {
           private static final long serialVersionUID = -2994364898347525008L;

            @Override
            public void valueChange(Property.ValueChangeEvent event) {
                if (cbRodzIdentifikatora.getValue() != null) {
                    edNrJednostki.setEnabled(true);
                } else {
                    edNrJednostki.setEnabled(false);
                    edNrJednostki.setValue("");
                }
            }

        });
        // The register number may have at most 5 characters, and znajdz passes it through
        // EgrunFormat.getRejestr. It starts disabled until a kind is chosen.
        edNrJednostki.setMaxLength(5);
        addField(edNrJednostki);
        edNrJednostki.setEnabled(false);
        // Parcel tab: its precinct combo works like the one on the identifiers tab but fills its
        // own code and number fields.
        addTab("Działka");
        addRow();
        addField(edKodTerytDzialki, 30F);
        edKodTerytDzialki.setEnabled(false);
        addField(edNrObrebuDzialki, 30F);
        edNrObrebuDzialki.setEnabled(false);
        addField(cbObrebyDzialki, 40F);
        cbObrebyDzialki.setImmediate(true);
        // Links the parcel combo to the parcel's own code and number fields.
        wypelnijObreb(cbObrebyDzialki, edKodTerytDzialki, edNrObrebuDzialki);
        for (ObrebEgrun ob : list) {
            cbObrebyDzialki.addItem(ob);
            cbObrebyDzialki.setItemCaption(ob, ob.getNrObrebu() + " " + ob.getNazwaObrebu());
        }
        addRow();
        addField(edNrDzialki);
        addField(edMiejscowoscDzialki);
        addField(edUlicaDzialki);
        addRow();
        addField(edNrArkuszaMapy);
        addField(edNrKsiegiWieczystej);
        // Each status combo offers the three shared captions, and znajdz turns the selected one
        // into a code.
        cbStatusDzialki.addItem(aktualnySta);
        cbStatusDzialki.addItem(archiwalnySta);
        cbStatusDzialki.addItem(niebedacyMieniemSta);
        addField(cbStatusDzialki);
        // Building tab: the building number and the flat number, each with its own status combo.
        addTab("Budynek");
        addRow();
        addField(edNrBudynku);
        cbStatusBudynku.addItem(aktualnySta);
        cbStatusBudynku.addItem(archiwalnySta);
        cbStatusBudynku.addItem(niebedacyMieniemSta);
        addField(cbStatusBudynku);
        addRow();
        addField(edNrLokalu);
        cbStatusLokalu.addItem(aktualnySta);
        cbStatusLokalu.addItem(archiwalnySta);
        cbStatusLokalu.addItem(niebedacyMieniemSta);
        addField(cbStatusLokalu);
        addTab("Obiekt");
        addRow();
        addField(edNazwaObiektu);
        // Object kinds come from the supplied dictionary list and are shown by name. The selected
        // SlownikMko entry itself goes into the search model.
        for (SlownikMko slRodz : listRodzajObiektow) {
            cbRodzajObiektu.addItem(slRodz);
            cbRodzajObiektu.setItemCaption(slRodz, slRodz.getNazwa());
        }
        addField(cbRodzajObiektu);
        addRow();
        // znajdz reads the town and street combos through TerytHelper, not through getText.
        addField(cbMiejscowoscObiektu);
        addField(cbUlicaObiektu);
    }

    @Override
    public boolean znajdz() {
        // When test() fails, no model is built, doSearch is not called and false is returned.
        if (!test()) {
            return false;
        }
        // A new model is built on each call, so criteria from an earlier search never carry over.
        KartaMkoSM searchModel = new KartaMkoSM();
        searchModel.setNrEwidencyjny(getText(edNrEwidencyjny));
        searchModel.setNazwiskoOsoba(getText(edNazwisko));
        searchModel.setImieOsoba(getText(edImie));
        searchModel.setNazwa(getText(edNazwa));
        searchModel.setPesel(getText(edPESEL));
        searchModel.setRegon(getText(edREGON));
        searchModel.setNip(getText(edNIP));
        searchModel.setMiejscowoscOso(getText(edMiejscowoscOso));
        searchModel.setUlicaOso(getText(edUlicaOso));
        searchModel.setNrDomuOso(getText(edNrDomuOso));
        searchModel.setNrLokaluOso(getText(edNrLokaluOso));
        // The precinct criteria come from the disabled fields the combo filled, so a precinct
        // counts only if one was picked.
        searchModel.setGminaTeryt(getText(edKodTeryt));
        searchModel.setNrObrebu(getText(edNrObrebu));
        // This register number is set below when a register kind is chosen; with no kind
        // the field is disabled and empty.
        searchModel.setNrJednostki(cbRodzIdentifikatora.getValue() == null ? getText(edNrJednostki) : null);
        searchModel.setNrUdzialu(getText(edNrUdzialu));
        searchModel.setNrDzialki(getText(edNrDzialki));
        searchModel.setNrArkuszaMapyDzialki(getText(edNrArkuszaMapy));
        searchModel.setNrKsWieczystejDzialki(getText(edNrKsiegiWieczystej));
        searchModel.setGminaTerytDzialki(getText(edKodTerytDzialki));
        searchModel.setNrObrebuDzialki(getText(edNrObrebuDzialki));
        searchModel.setMiejscowoscDzialki(getText(edMiejscowoscDzialki));
        searchModel.setUlicaDzialki(getText(edUlicaDzialki));
        // Status captions are turned into codes here. For example 'archiwalny' gives 1, and no
        // selection gives null.
        searchModel.setStatusDzialki(getOpisStatusu((String) cbStatusDzialki.getValue()));
        searchModel.setUlicaBudynku(getText(edUlicaBudynku));
        searchModel.setNrBudynku(getText(edNrBudynku));
        searchModel.setStatusBudynku(getOpisStatusu((String) cbStatusBudynku.getValue()));
        searchModel.setNrLokalu(getText(edNrLokalu));
        searchModel.setStatusLokalu(getOpisStatusu((String) cbStatusLokalu.getValue()));
        searchModel.setNazwaObiektu(getText(edNazwaObiektu));
        // The selected dictionary entry is passed as it is, or null when nothing is selected.
        searchModel.setRodzajObiektu((SlownikMko) cbRodzajObiektu.getValue());
        searchModel.setMiejscowoscObiektu(TerytHelper.getMiejscowosc(cbMiejscowoscObiektu));
        searchModel.setUlicaObiektu(TerytHelper.getUlica(cbUlicaObiektu));
        
        // Routes the typed number by kind. For example, with 'Budynkowa' chosen and '123' typed,
        // EgrunFormat.getRejestr("123") goes to setNrRejestruBudynku, while setNrJednostki keeps
        // the null set above because a kind is chosen.
        if (cbRodzIdentifikatora.getValue() != null) {
            if (cbRodzIdentifikatora.getValue() == valGruntowa) {
                searchModel.setNrJednostki(EgrunFormat.getRejestr(getText(edNrJednostki)));
            } else if (cbRodzIdentifikatora.getValue() == valBudynkowa) {
                searchModel.setNrRejestruBudynku(EgrunFormat.getRejestr(getText(edNrJednostki)));
            } else if (cbRodzIdentifikatora.getValue() == valLokalowa) {
                searchModel.setNrRejestruLokali(EgrunFormat.getRejestr(getText(edNrJednostki)));
            }
        }
        // doSearch gets the complete model, and true is returned after it.
        searchListener.doSearch(searchModel);
        return true;
    }

    /**
     * Selecting a precinct fills in its TERYT code and number; no selection empties them.
     */
    private static void wypelnijObreb(final ComboBox2<?> cbObreb, final TextField2 edKod, final TextField2 edNr) {
        // Each call attaches one more listener; both precinct combos on the form get their own.
        cbObreb.addValueChangeListener(new Property.ValueChangeListener() {
            private static final long serialVersionUID = 2816574309165438741L;

            @Override
            public void valueChange(Property.ValueChangeEvent event) {
                // Any value that is not an ObrebEgrun, null included, writes an empty string into
                // both fields.
                final Object value = cbObreb.getValue();
                edKod.setValue(value instanceof ObrebEgrun ? ((ObrebEgrun) value).getGminaTeryt() : "");
                edNr.setValue(value instanceof ObrebEgrun ? ((ObrebEgrun) value).getNrObrebu() : "");
            }
        });
    }

    /**
     * Maps a status caption to its code: 'aktualny' gives 0, 'archiwalny' gives 1 and 'niebędący
     * mieniem' gives 2. Null or any other string gives null. The constants call equals, so a null
     * status is allowed.
     */
    private static Integer getOpisStatusu(String status) {
        if (aktualnySta.equals(status)) {
            return 0;
        }
        if (archiwalnySta.equals(status)) {
            return 1;
        }
        if (niebedacyMieniemSta.equals(status)) {
            return 2;
        }
        return null;
    }
}
