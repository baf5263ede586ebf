/*
 * Detail window for one MKO share. The constructor lays out text fields for the share number,
 * register group, type of holding, fraction and land register number, with a shareholder table
 * below them. __setModel fills the fields from UdzialyMko, showing dictionary entries by name, and
 * loads the shareholders by unwrapping each OsobaUdzialMko link to its OsobaMko. __getIdOsoba
 * reads the table's current value for the controller.
 */
package com.talrovex.common.vaadin.mko.udzial;

import com.talrovex.common.share.mko.OsobaMko;
import com.talrovex.common.share.mko.OsobaUdzialMko;
import com.talrovex.common.share.mko.UdzialyMko;
import com.talrovex.common.vaadin.component.Table2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.data.Validator2;
import com.talrovex.common.vaadin.window.BaseWindowDB2;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.v7.data.Validator;

import java.util.ArrayList;
import java.util.List;

/**
 * Formatka dla pojedynczego udziału MKO.
 * 
 */
public class VUdzialMko_o extends BaseWindowDB2<UdzialyMko> {
  private static final long serialVersionUID = -455612617346920053L;

  private final TextField2 edNumerUdzialu = new TextField2(this, "Numer udziału", false);
  /**
   * A plain text field despite the cb prefix; it shows only the name of the register group, and
   * the next field likewise shows only the name of the type of holding.
   */
  private final TextField2 cbGrupaRejestrowa = new TextField2(this, "Grupa rejestrowa");
  private final TextField2 cbCharakterWladania = new TextField2(this, "Charakter władania");
  private final TextField2 edUdzialLicznik = new TextField2(this, "Udział licznik");
  private final TextField2 edUdzialMianownik = new TextField2(this, "Udział mianownik");
  private final TextField2 edNumerKsiegiWieczystej = new TextField2(this, "Numer księgi wieczystej");
	final Table2<OsobaMko> tbUdzialowcy = new Table2(new TableModelUdzialowiecMko());

  public VUdzialMko_o(CBase2 akcje, String title) {
    super(akcje, title, 800);
    getFormatka().setSizeFull();

    addRow();
    addField(edNumerUdzialu);
    edNumerUdzialu.setMaxLength(4);
    addField(cbGrupaRejestrowa);
    addField(cbCharakterWladania);

    addRow();
    addField(edUdzialLicznik, new Validator[]{Validator2.INTEGER});
    // The denominator is marked required, while the numerator gets the INTEGER validator instead.
    edUdzialMianownik.setRequired(true);
    addField(edUdzialMianownik);
    addField(edNumerKsiegiWieczystej);

    // No addRow comes before the table. The next line sets margins on all sides of the row that
    // getRow() returns, since MarginInfo(true, true) turns on both the vertical and the horizontal
    // margins.
    addTable(tbUdzialowcy, 6);
    getRow().setMargin(new MarginInfo(true, true));
    // Expand ratio 1 gives the table the form's remaining vertical space.
    getFormatka().setExpandRatio(tbUdzialowcy, 1f);

    // Settings are stored under the class name plus "#udzialowcy", which keeps them apart from the
    // object window's "#dzialki" key.
    addTableSettings(tbUdzialowcy, getClass().getName() + "#udzialowcy");
  }

  @Override
  public void __setModel(UdzialyMko model) {
    setText(edNumerUdzialu, model.getNumerUdzialu());
    setInt(edUdzialLicznik, model.getUdzialLicznik());
    setInt(edUdzialMianownik, model.getUdzialMianownik());
    setText(edNumerKsiegiWieczystej, model.getKsiegaWieczystaLokalowa());
    // A null register group or type of holding shows as an empty field.
    setText(cbGrupaRejestrowa, (model.getGrupaRejestrowa() != null) ? model.getGrupaRejestrowa().getNazwa() : "");
    setText(cbCharakterWladania, (model.getCharakterWladania() != null) ? model.getCharakterWladania().getNazwa() : "");
    
    List<OsobaUdzialMko> osobyUdzial = model.getUdzialowcy();
    // The shareholder table model works on OsobaMko, so each link is unwrapped in list order.
    // Unlike the object window, no row is preselected afterwards.
    List<OsobaMko> osoby = new ArrayList();
    for (OsobaUdzialMko osobaUdzial : osobyUdzial)
      osoby.add(osobaUdzial.getOsoba());
    
    tbUdzialowcy.setModel(osoby);
  }

  @Override
  public void __updateModel(UdzialyMko model) {
    
  }
  
  @Override
  public void __rollbackModel(UdzialyMko model) {
    
  }
  
  public Long __getIdOsoba() {
    // Casts the table's current value to Long; __setModel itself selects no row.
    return (Long)tbUdzialowcy.getValue();
  }
}
