/*
 * Provides a search form for registration units, spread over tabs for the person, the register
 * identifiers, the plot and the building. The constructor fills the precinct and unit-kind combo
 * boxes from the lists it is given. It also wires each precinct combo box to copy the chosen
 * precinct's territorial code and number into the two disabled fields beside it. znajdz validates
 * the form, copies the fields into a JednostkaEgrunSM and hands it to the search listener, taking
 * the precinct codes from the register tab before the plot tab.
 */
package com.talrovex.common.vaadin.egrun.jednostka;

import com.talrovex.common.share.egrun.JednostkaEgrunSM;
import com.talrovex.common.share.egrun.ObrebEgrun;
import com.talrovex.common.share.egrun.SlownikEgrun;
import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.window.VBase_f;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.shared.ui.combobox.FilteringMode;

import java.util.List;

public class VJednostkaEgrun_f extends VBase_f{
  private static final long serialVersionUID = 1L;

  /**
   * Receives the assembled search model from znajdz; it is set once in the constructor.
   */
  private final SearchListener<JednostkaEgrunSM> searchListener;

  //Model danych
  private final TextField2 edNazwisko = new TextField2(this, "Nazwisko");
  private final TextField2 edImie = new TextField2(this, "Imię");
  private final TextField2 edNazwa = new TextField2(this, "Nazwa");
  private final TextField2 edPESEL = new TextField2(this, "PESEL");
  private final TextField2 edNIP  = new TextField2(this, "NIP");
  private final TextField2 edREGON = new TextField2(this, "Regon");
  private final TextField2 edUlica = new TextField2(this, "Ulica");
  private final TextField2 edMiejscowosc = new TextField2(this, "Miejscowość");
  private final TextField2 edNrDomu = new TextField2(this, "Numer domu");
  private final TextField2 edNrLokalu = new TextField2(this, "Numer lokalu");
  //Model nieruchomości
  private final ComboBox2<SlownikEgrun> cbRodzajJednostki = new ComboBox2<SlownikEgrun>(this, "Rodzaj jednostki rejestrowej", true);
  private final TextField2 edKodTeryt = new TextField2(this, "Kod terytorialny");
  private final TextField2 edNrObrebu = new TextField2(this, "Numer obrębu");
  private final ComboBox2<ObrebEgrun> cbObreby = new ComboBox2<ObrebEgrun>(this, "Obręb geodezyjny");
  /**
   * Limited to five characters in the constructor, and read into the search model as text.
   */
  private final TextField2 edNrJednostki = new TextField2(this, "Nr rejestru");
  //Model udziału w nieruchomości
  private final TextField2 edNrUdzialu = new TextField2(this, "Numer udziału");
  private final TextField2 edKodTerytDz = new TextField2(this, "Kod terytorialny");
  private final TextField2 edNrObrebuDz = new TextField2(this, "Numer obrębu");
  private final ComboBox2<ObrebEgrun> cbObrebyDz = new ComboBox2<ObrebEgrun>(this, "Obręb geodezyjny");
  //Model działki
  private final TextField2 edNrDzialki = new TextField2(this, "Numer działki");
  private final TextField2 edUlicaDzialki = new TextField2(this, "Ulica");
  private final TextField2 edMiejscowoscDzialki = new TextField2(this, "Miejscowość");
  private final TextField2 edNrKsiegiWieczystej = new TextField2(this, "Numer księgi wieczystej");
  private final TextField2 edNrArkuszaMapy = new TextField2(this, "Numer arkusza mapy");
  //Model budynku
  private final TextField2 edMiejscowoscBudynku = new TextField2(this, "Miejscowość");
  private final TextField2 edUlicaBudynku = new TextField2(this, "Ulica");
  private final TextField2 edNrBudynku = new TextField2(this, "Numer");

  public VJednostkaEgrun_f(SearchListener<JednostkaEgrunSM> searchListener, List<ObrebEgrun> listaObrebow, List<SlownikEgrun> listRodzajJedRej){
    super("Znajdź jednostkę rejestrową", 650, null);

    this.searchListener = searchListener;

    // Both precinct dropdowns show 20 entries per page.
    cbObreby.setPageLength(20);
    cbObrebyDz.setPageLength(20);

    // Both precinct combo boxes get the same items, captioned as number and name, for example
    // "0012 Centrum". With CONTAINS filtering, typing either part finds the precinct.
    for(ObrebEgrun ob : listaObrebow){
      cbObreby.addItem(ob);
      cbObrebyDz.addItem(ob);

      cbObreby.setItemCaption(ob,  ob.getNrObrebu() + " "+ ob.getNazwaObrebu() );
      cbObrebyDz.setItemCaption(ob,ob.getNrObrebu() + " "+ ob.getNazwaObrebu() );
    }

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
    addField(edMiejscowosc);
    // The float arguments weight the fields within the row. Here 35, 35, 15 and 15 add up to 100.
    addField(edMiejscowosc, 35f);
    addField(edUlica, 35f);
    addField(edNrDomu, 15f);
    addField(edNrLokalu, 15f);

    addTab("Identyfikatory rejestru");
    addRow();
    // On this row 30, 30 and 40 add up to 100, with the widest share going to the combo box.
    addField(edKodTeryt, 30f);
    // Disabled because its value comes only from the precinct listener below, never from typing.
    edKodTeryt.setEnabled(false);
    addField(edNrObrebu, 30f);
    edNrObrebu.setEnabled(false);
    addField(cbObreby, 40f);

    cbObreby.setImmediate(true);
    for(ObrebEgrun ob : listaObrebow){
      cbObreby.addItem(ob);
      cbObreby.setItemCaption(ob,  ob.getNrObrebu() + " "+ ob.getNazwaObrebu() );
    }
    setResizable(true);
    cbObreby.setImmediate(true);
    // CONTAINS filtering matches the typed text anywhere in the caption, so the precinct name
    // alone finds an entry, not only a caption's start.
    cbObreby.setFilteringMode(FilteringMode.CONTAINS);
    cbObreby.addValueChangeListener(new Property.ValueChangeListener(){
      private static final long serialVersionUID = 8526223342843098160L;

      @Override
      public void valueChange(Property.ValueChangeEvent event) {
        Object value = cbObreby.getValue();
        // Clears the code fields when the selection is cleared or is not a precinct.
        if(! (value instanceof ObrebEgrun) || "".equals(value)){
          edKodTeryt.setValue("");
          edNrObrebu.setValue("");
          return;
        }
        // Past the guard the value is a precinct, so its territorial code and number overwrite
        // both disabled fields. These are the values znajdz later reads.
        ObrebEgrun ob = (ObrebEgrun) cbObreby.getValue();
        if(ob != null){
          edKodTeryt.setValue(ob.getGminaTeryt());
          edNrObrebu.setValue(ob.getNrObrebu());
        }
      }
    });

    addRow();
    // Unit kinds are captioned by their name. The selected SlownikEgrun object itself, not the
    // caption, goes into the search model.
    for(SlownikEgrun slRodz :listRodzajJedRej){
      cbRodzajJednostki.addItem(slRodz);
      cbRodzajJednostki.setItemCaption(slRodz, slRodz.getNazwa());
    }
    addField(cbRodzajJednostki);
    edNrJednostki.setMaxLength(5);
    addField(edNrJednostki);

    addTab("Działka");
    addRow();
    addField(edKodTerytDz, 30f);
    edKodTerytDz.setEnabled(false);
    addField(edNrObrebuDz, 30f);
    edNrObrebuDz.setEnabled(false);
    addField(cbObrebyDz, 40f);

    // This combo box was already filled in the first loop, and the plot tab's listener below
    // mirrors the register tab's but writes to the plot tab's code fields.
    cbObrebyDz.setImmediate(true);
    for(ObrebEgrun ob : listaObrebow){
      cbObrebyDz.addItem(ob);
      cbObrebyDz.setItemCaption(ob,  ob.getNrObrebu() + " "+ ob.getNazwaObrebu() );
    }
    setResizable(true);
    cbObrebyDz.setImmediate(true);
    cbObrebyDz.setFilteringMode(FilteringMode.CONTAINS);
    cbObrebyDz.addValueChangeListener(new Property.ValueChangeListener(){
      private static final long serialVersionUID = 8526223342843098160L;

      @Override
      public void valueChange(Property.ValueChangeEvent event) {
        // Same clearing rule as the register tab's listener: a cleared selection empties the plot
        // tab's code fields, so a stale precinct is not searched.
        Object value = cbObrebyDz.getValue();
        if(! (value instanceof ObrebEgrun) || "".equals(value)){
          edKodTerytDz.setValue("");
          edNrObrebuDz.setValue("");
          return;
        }
        ObrebEgrun ob = (ObrebEgrun) cbObrebyDz.getValue();
        if(ob != null){
          edKodTerytDz.setValue(ob.getGminaTeryt());
          edNrObrebuDz.setValue(ob.getNrObrebu());
        }
      }
    });
    addRow();
    addField(edNrDzialki);
    addField(edMiejscowoscDzialki);
    addField(edUlicaDzialki);
    addRow();
    addField(edNrArkuszaMapy);
    addField(edNrKsiegiWieczystej);

    addTab("Budynek");
    addRow();
    addField(edMiejscowoscBudynku);
    addField(edUlicaBudynku);
    addField(edNrBudynku);
  }

  @Override
  public boolean znajdz(){
    // A failed validation returns false without building a model or calling the listener.
    if(! test())
      return false;
    JednostkaEgrunSM searchModel = new JednostkaEgrunSM();
    // Each text field is copied as getText returns it, so blank fields are passed on too. How a
    // blank criterion is treated is left to the listener.
    searchModel.setNazwiskoOsoba(getText(edNazwisko));
    searchModel.setImieOsoba(getText(edImie));
    searchModel.setNazwa(getText(edNazwa));
    searchModel.setPesel(getText(edPESEL));
    searchModel.setRegon(getText(edREGON));
    searchModel.setNip(getText(edNIP));
    searchModel.setMiejscowosc(getText(edMiejscowosc));
    searchModel.setUlica(getText(edUlica));
    searchModel.setNrDomu(getText(edNrDomu));
    searchModel.setNrLokalu(getText(edNrLokalu));
    // The register tab's territorial code comes first, and the plot tab's code is used only when
    // it is empty. For example, with no precinct on the register tab and one chosen on the plot
    // tab, the search uses the plot tab's code.
    searchModel.setGminaTeryt( getText( edKodTeryt ) );
    if (StrUtil.isEmpty(searchModel.getGminaTeryt()))
      searchModel.setGminaTeryt(getText(edKodTerytDz));
    // The precinct number uses the same fallback. When only one tab has a precinct chosen, code
    // and number therefore come from that same tab.
    searchModel.setNrObrebu(getText(edNrObrebu));
    if(StrUtil.isEmpty(searchModel.getNrObrebu()))
      searchModel.setNrObrebu(getText(edNrObrebuDz));
    searchModel.setNrUdzialu(getText(edNrUdzialu));
    searchModel.setNrDzialki(getText(edNrDzialki));
    searchModel.setNrArkuszaMapyDzialki(getText(edNrArkuszaMapy));
    searchModel.setNrKsWieczystejDzialki(getText(edNrKsiegiWieczystej));
    searchModel.setMiejscowoscDzialki(getText(edMiejscowoscDzialki));
    searchModel.setUlicaDzialki(getText(edUlicaDzialki));
    searchModel.setUlicaBudynku(getText(edUlicaBudynku));
    searchModel.setMiejscowoscBudynku(getText(edMiejscowoscBudynku));
    searchModel.setNrBudynku(getText(edNrBudynku));
    // The combo box value is cast to SlownikEgrun; with no kind chosen the model receives null.
    searchModel.setRodzajJednostki((SlownikEgrun) cbRodzajJednostki.getValue());
    searchModel.setNrJednostki(getText(edNrJednostki));
    // The search runs through the listener before znajdz returns true.
    searchListener.doSearch(searchModel);
    return true;
  }

}
