/*
 * Shows a read-only window with two tables for one registration unit: the people holding shares in
 * it and its buildings. The constructor builds both tables and places each in its own group box.
 * __setModel fills them from the unit, flattening the share groups into one list of people and
 * preselecting the first building. The public getters read the current selections back as rows or
 * ids. __updateModel and __rollbackModel leave the unit untouched.
 */
package com.talrovex.common.vaadin.egrun.jednostka;

import com.talrovex.common.share.egrun.BudynekEgrun;
import com.talrovex.common.share.egrun.JednostkaRejestrowaEgrun;
import com.talrovex.common.share.egrun.OsobaUdzialEgrun;
import com.talrovex.common.share.egrun.UdzialyEgrun;
import com.talrovex.common.vaadin.component.Table2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.egrun.budynek.TableModelBudynekEgrun;
import com.talrovex.common.vaadin.egrun.udzial.TableModelOsobaUdzialEgrun;
import com.talrovex.common.vaadin.window.BaseWindowDB2;
import com.vaadin.ui.VerticalLayout;

import java.util.ArrayList;
import java.util.List;

public class VJednostkaBudEgrun_o extends BaseWindowDB2<JednostkaRejestrowaEgrun> {

  private static final long serialVersionUID = 888575732103952012L;

  protected VerticalLayout vlJednostka = new VerticalLayout();

  /**
   * Share groups of the unit last passed to __setModel.
   */
  private List<UdzialyEgrun> udzialy;

  final Table2<OsobaUdzialEgrun> tbUdzialy;

  final Table2<BudynekEgrun> tbBudynkiOdr;

  public VJednostkaBudEgrun_o(CBase2 akcje, String title) {
    super(akcje, title, 1000);

    tbUdzialy = new Table2<OsobaUdzialEgrun>(new TableModelOsobaUdzialEgrun());
    tbBudynkiOdr = new Table2<BudynekEgrun>(new TableModelBudynekEgrun());

    getFormatkaLayout().setSizeFull();
    setResizable(true);

    addGroupBox("Udziały");
    getGroupBox().setSizeFull();
    // Both group boxes get ratio 1, so they split the window's spare height equally.
    getFormatka().setExpandRatio(getGroupBox(), 1f);

    addTableBox(tbUdzialy, 6);
    getGroupBox().setExpandRatio(tbUdzialy, 1f);

    addGroupBox("Budynki");
    getGroupBox().setSizeFull();
    getFormatka().setExpandRatio(getGroupBox(), 1f);

    addTableBox(tbBudynkiOdr, 6);
    getGroupBox().setExpandRatio(tbBudynkiOdr, 1f);

    // Each table's settings are registered under its own key, the class name plus #udzialy or
    // #budynki, so the two tables keep separate settings.
    addTableSettings(tbUdzialy, this.getClass().getName() + "#udzialy");
    addTableSettings(tbBudynkiOdr, this.getClass().getName() + "#budynki");
  }

  @Override
  public void __setModel(JednostkaRejestrowaEgrun model) {
    udzialy = model.getUdzialy();
    setModelUdzialow(tbUdzialy, udzialy);

    tbBudynkiOdr.setModel(model.getBudynkiOdr());

    // Guards the get(0) below. A unit with no buildings leaves the building table without a
    // selection.
    if (!model.getBudynkiOdr().isEmpty()) {
      tbBudynkiOdr.select(model.getBudynkiOdr().get(0).getListID());
    }
  }

  @Override
  public void __updateModel(JednostkaRejestrowaEgrun model) {}

  @Override
  public void __rollbackModel(JednostkaRejestrowaEgrun model) {}
  
  /**
   * Concatenates the shareholders of every share group in list order, so a person listed in two
   * groups gets two rows. An empty list of groups yields an empty table.
   */
  public void setModelUdzialow(Table2<OsobaUdzialEgrun> tbUdzial, List<UdzialyEgrun> udzi) {
    List<OsobaUdzialEgrun> listModel = new ArrayList<OsobaUdzialEgrun>();

    for (UdzialyEgrun udzialyEgrun : udzi) {
      listModel.addAll(udzialyEgrun.getUdzialowcy());
    }

    tbUdzial.setModel(listModel);
  }

  public Long __getIdUdzial() {
    // Returns null when no shareholder row is selected.
    OsobaUdzialEgrun udzial = __getUdzialFromTabela();
    // The id is taken from the share that the selected person row belongs to, not from the person.
    return udzial == null ? null : udzial.getUdzial().getId();
  }

  public OsobaUdzialEgrun __getUdzialFromTabela() {
    return tbUdzialy.getFirstSelectedItem();
  }

  public Long __getIdBudynekOdr() {
    // Returns the building table's current value cast to Long.
    return (Long) tbBudynkiOdr.getValue();
  }

  public BudynekEgrun __getBudynekOdrFromTabela() {
    return tbBudynkiOdr.getFirstSelectedItem();
  }
}
