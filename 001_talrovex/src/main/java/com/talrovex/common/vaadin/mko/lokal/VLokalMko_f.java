/*
 * Search dialog for premises, laid out in three rows of fields. Picking a precinct in the combo
 * box fills the disabled TERYT code and precinct number fields, and clearing the box empties them.
 * znajdz validates the form, copies the text fields into a new BudynekMkoSM and passes it to the
 * SearchListener. The combo box value itself is not copied, only the two fields it fills. The
 * precinct list is loaded once, in the constructor.
 */
package com.talrovex.common.vaadin.mko.lokal;

import com.talrovex.common.share.egrun.ObrebEgrun;
import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.share.mko.BudynekMkoSM;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.window.BaseRow2;
import com.talrovex.common.vaadin.window.BaseWindowFind2;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.shared.ui.combobox.FilteringMode;

import java.util.List;

public class VLokalMko_f extends BaseWindowFind2 {

  private static final long serialVersionUID = 1L;
  /**
   * In CLokalMko_g this is the controller itself, which runs the query in doSearch.
   */
  private final SearchListener<BudynekMkoSM> searchListener;

  /**
   * Disabled, so it changes only through the precinct selection listener.
   */
  private final TextField2 edKodTeryt = new TextField2(this, "Kod terytorialny");
  private final TextField2 edNrObrebu = new TextField2(this, "Numer obrębu");
  private final ComboBox2<ObrebEgrun> cbObreby = new ComboBox2<>(this, "Obręb geodezyjny");
  private final TextField2 edNrRejestru = new TextField2(this, "Rejestr lokalu");
  private final TextField2 edNrLokalu = new TextField2(this, "Numer lokalu");

  private final TextField2 edUlicaBudynku = new TextField2(this, "Ulica");
  private final TextField2 edMiejscowoscBudynku = new TextField2(this, "Miejscowość");

  private final TextField2 edNrDzialki = new TextField2(this, "Numer działki");
  private final TextField2 edNrArkuszaMapy = new TextField2(this, "Numer arkusza mapy");
  private final TextField2 edNrKsiegiWieczystej = new TextField2(this, "Numer księgi wieczystej");

  public VLokalMko_f(SearchListener<BudynekMkoSM> searchListener, List<ObrebEgrun> listaObrebow) {
    super("Znajdź lokal", 700);
    this.searchListener = searchListener;
    this.setResizable(true);
    getFormatka().setSizeFull();
    VerticalLayout vlLokal = new VerticalLayout();
    // Top, right, bottom, left: only a bottom margin below the field rows.
    vlLokal.setMargin(new MarginInfo(false, false, true, false));
    add(vlLokal);

    // nr, miejscowość, ulica
    BaseRow2 r = getNewRow(vlLokal);
    r.addComponent(edNrLokalu);
    r.addComponent(edMiejscowoscBudynku);
    r.addComponent(edUlicaBudynku);

    // kod teryt., nr obrebu, nazwa obrebu
    r = getNewRow(vlLokal);
    edKodTeryt.setEnabled(false);
    r.addComponent(edKodTeryt);
    edNrObrebu.setEnabled(false);
    r.addComponent(edNrObrebu);
    // Each precinct object is the item value, captioned as its number and name joined by a space.
    for (ObrebEgrun ob : listaObrebow) {
      cbObreby.addItem(ob);
      cbObreby.setItemCaption(ob, ob.getNrObrebu() + " " + ob.getNazwaObrebu());
    }
    setResizable(true);
    // Sends each selection to the server at once, so the TERYT code and precinct number fill in
    // without submitting the form.
    cbObreby.setImmediate(true);
    // CONTAINS lets a user type any part of the caption, whether number or name, to narrow the
    // list.
    cbObreby.setFilteringMode(FilteringMode.CONTAINS);
    cbObreby.addValueChangeListener(new Property.ValueChangeListener() {
      private static final long serialVersionUID = 8526223342843098160L;

      @Override
      public void valueChange(Property.ValueChangeEvent event) {
        Object value = cbObreby.getValue();
        // A cleared selection is not an ObrebEgrun, so the fields are emptied.
        if (value instanceof ObrebEgrun && !"".equals(value)) {
          ObrebEgrun ob = (ObrebEgrun) cbObreby.getValue();
          if (ob != null) {
            // Copies the precinct's gmina TERYT code and number into the fields that znajdz reads.
            edKodTeryt.setValue(ob.getGminaTeryt());
            edNrObrebu.setValue(ob.getNrObrebu());
          }
        } else {
          // Resets both fields so a cleared precinct no longer narrows the search.
          edKodTeryt.setValue("");
          edNrObrebu.setValue("");
        }
      }
    });

    r.addComponent(cbObreby);
    // Limits the premises register number to 5 characters.
    edNrRejestru.setMaxLength(5);
    r.addComponent(edNrRejestru);

    // dzialka, arkusz mapy, ks. wieczysta
    r = getNewRow(vlLokal);
    r.addComponent(edNrDzialki);
    r.addComponent(edNrArkuszaMapy);
    r.addComponent(edNrKsiegiWieczystej);
  }

  @Override
  public boolean znajdz() {
    // If test() fails, no criteria are built and no search runs.
    if (!test()) {
      return false;
    }
    BudynekMkoSM searchModel = new BudynekMkoSM();
    searchModel.setNrLokalu(this.getText(edNrLokalu));
    searchModel.setMiejscowosc(this.getText(edMiejscowoscBudynku));
    searchModel.setUlica(this.getText(edUlicaBudynku));
    // These two values reflect the last precinct picked, or are empty after the box is cleared.
    searchModel.setGminaTeryt(this.getText(edKodTeryt));
    searchModel.setNrObrebu(this.getText(edNrObrebu));
    searchModel.setNrRejLokalu(this.getText(edNrRejestru));
    searchModel.setNrLokalu(this.getText(edNrLokalu));
    searchModel.setNrDzialki(this.getText(edNrDzialki));
    searchModel.setNrKsiegiWieczystej(this.getText(edNrKsiegiWieczystej));
    searchModel.setNrArkuszaMapy(this.getText(edNrArkuszaMapy));

    // The query runs synchronously in the listener; true is returned even when the controller has
    // caught and reported a ServiceException.
    searchListener.doSearch(searchModel);
    return true;
  }
}
