/*
 * Builds and fills the detail window for one ObiektMko. The constructor lays out the fields row by
 * row with addRow and addField, then puts the plot table in the last row and gives it the leftover
 * height. __setModel copies each model property into its field, computes the plots' total value
 * through MkoUtil, loads the object's plots into the table and selects the first one.
 * __getIdDzialki and __getDzialkiFromTabela read the current table selection back for the
 * controller.
 */
package com.talrovex.common.vaadin.mko.obiekt;

import com.talrovex.common.share.mko.DzialkaObiektMko;
import com.talrovex.common.share.mko.ObiektMko;
import com.talrovex.common.share.util.MkoUtil;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.component.PopupDateField2;
import com.talrovex.common.vaadin.component.Table2;
import com.talrovex.common.vaadin.component.TextArea2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.component.uionly.TextFieldUIOnly;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.data.Validator2;
import com.talrovex.common.vaadin.window.BaseWindowDB2;
import com.vaadin.v7.data.Validator;

import java.util.ArrayList;
import java.util.List;

/**
 * Formatka dla pojedynczego obiektu MKO.
 * 
 */
public class VObiektMko_o extends BaseWindowDB2<ObiektMko> {
  private static final long serialVersionUID = 1L;
  private final ComboBox2 cbRodzajObiektu = new ComboBox2(this, "Rodzaj obiektu");
  private final TextField2 edNazwaOpisowa = new TextField2(this, "Nazwa opisowa", false);
  private final TextField2 edUlica = new TextField2(this, "Ulica");
  private final TextField2 edMiejscowosc = new TextField2(this, "Miejscowość");
  private final TextField2 edWartosc = new TextField2(this, "Wartość obiektu", false);
  /**
   * Shows a value that __setModel computes from the plots rather than a property of ObiektMko; the
   * constructor disables it so the user cannot edit it.
   */
  private final TextFieldUIOnly edWartoscDzialek = new TextFieldUIOnly(this, "Wartość działek", false);
  private final TextField2 edRokBudowy = new TextField2(this, "Rok budowy / modernizacji", false);
  private final PopupDateField2 edDataWyceny = new PopupDateField2(this, "Data wyceny", false);
  private final PopupDateField2 edDataOd = new PopupDateField2(this, "Data umowy od", false);
  private final PopupDateField2 edDataDo = new PopupDateField2(this, "Data umowy do", false);
  private final TextArea2 memOpis = new TextArea2(this, "Opis", false);
  private final TextField2 edNrDecyzji = new TextField2(this, "Numer decyzji komunalizacyjnej", false);
  private final PopupDateField2 edDataDecyzji = new PopupDateField2(this, "Data decyzji komunalizacyjnej", false);
  private final TextField2 edOpisDecyzji = new TextField2(this, "Opis decyzji komunalizacyjnej", false);
	/**
	 * Package-private, unlike the private fields above; its rows are DzialkaObiektMko items whose
	 * columns come from TableModelObiektDzialkaMko.
	 */
	final Table2<DzialkaObiektMko> tbDzialki = new Table2(new TableModelObiektDzialkaMko());

  public VObiektMko_o(CBase2 akcje, String title) {
    super(akcje, title, 800);
    getFormatka().setSizeFull();

    addRow();
    addField(cbRodzajObiektu);
    addField(edNazwaOpisowa);
    addField(edMiejscowosc);
    addField(edUlica);

    addRow();
    addField(edWartosc, new Validator[]{Validator2.BIG_DECIMAL});
    edWartoscDzialek.setEnabled(false);
    addField(edWartoscDzialek, new Validator[]{Validator2.BIG_DECIMAL});

    addRow();
    // Capped at four characters so a year such as 1998 fits, and the INTEGER validator is attached
    // as well.
    edRokBudowy.setMaxLength(4);
    addField(edRokBudowy, new Validator[]{Validator2.INTEGER});
    addField(edDataWyceny);
    addField(edDataOd);
    addField(edDataDo);

    addRow();
    memOpis.setMaxLength(255);
    addField(memOpis);

    addRow();
    addField(edNrDecyzji);
    addField(edDataDecyzji);

    addRow();
    addField(edOpisDecyzji);

    addRow();
    addTable(tbDzialki, 5);
    // Expand ratio 1 on the form gives the table all the vertical space left after the field rows;
    // setSizeFull then makes the table fill that slot.
    getFormatka().setExpandRatio(tbDzialki, 1f);
    tbDzialki.setSizeFull();

    // Table settings are kept under the class name plus "#dzialki", so they stay apart from the
    // settings of any other table.
    addTableSettings(tbDzialki, getClass().getName() + "#dzialki");
  }

  @Override
  public void __setModel(ObiektMko model) {
    // A missing object kind becomes an empty string, so the combo shows nothing instead of failing
    // on a null dereference.
    cbRodzajObiektu.setValue((model.getRodzajObiektu() != null) ? model.getRodzajObiektu().getNazwa() : "");
    setText(edNazwaOpisowa, model.getNazwa());
    setText(edMiejscowosc, model.getMiejscowosc());
    setText(edUlica, model.getUlica());
    setInt(edRokBudowy, model.getRokBudowyModernizacji());
    setDate(edDataWyceny, model.getDataWyceny());
    setBd(edWartosc, model.getWartosc());
    // Not read from a stored field: MkoUtil derives it from the model on each load, so it reflects
    // the plots present when the window is filled.
    setBd(edWartoscDzialek, MkoUtil.getWartoscDzialek(model));
    setDate(edDataOd, model.getDataUmowyOd());
    setDate(edDataDo, model.getDataUmowyDo());
    setText(memOpis, model.getUwagi());
    setText(edNrDecyzji, model.getNrDecyzjiKomunalizacyjnej());
    setText(edOpisDecyzji, model.getOpisDecyzjiKomunalizacyjnej());
    setDate(edDataDecyzji, model.getDataDecyzjiKomunalizacyjnej());

    // Copies the plots into a fresh List because setModel takes a List; the table keeps the
    // iteration order of getDzialki.
    List<DzialkaObiektMko> lista = new ArrayList();
    for (DzialkaObiektMko dzialka : model.getDzialki())
      lista.add(dzialka);
    tbDzialki.setModel(lista);

    // Selects the first plot by its list id so a row is already selected when the window opens; an
    // object with no plots leaves the table empty and unselected.
    if (lista.size() > 0) {
      tbDzialki.select(lista.get(0).getListID());
    }
  }
  
  @Override
  public void __updateModel(ObiektMko model) {
    
  }
  
  @Override
  public void __rollbackModel(ObiektMko model) {
    
  }

  /**
   * Returns the table's current value cast to Long; after the preselection in __setModel this
   * holds the first plot's list id.
   */
  public Long __getIdDzialki() {
    return (Long) tbDzialki.getValue();
  }
  
  /**
   * Returns the selected plot row itself rather than its id.
   */
  public DzialkaObiektMko __getDzialkiFromTabela() {
    return tbDzialki.getFirstSelectedItem();
  }

}
