/*
 * Shows a card's contents in five stacked table boxes: share holders, parcels, the land uses of a
 * parcel, buildings and objects. __setModel loads each table from the card, turning the share
 * groups into one list of holders, and selects the first parcel, building and object when there
 * are any. setModelDzialek fills the uses table with the first parcel's uses, and picking a parcel
 * later reloads it through pokazUzytki. The __get... methods read the current selections back from
 * the tables.
 */
package com.talrovex.common.vaadin.mko.karta;

import com.talrovex.common.share.mko.BudynekMko;
import com.talrovex.common.share.mko.DzialkaMko;
import com.talrovex.common.share.mko.KartaMko;
import com.talrovex.common.share.mko.ObiektMko;
import com.talrovex.common.share.mko.OsobaUdzialMko;
import com.talrovex.common.share.mko.UdzialyMko;
import com.talrovex.common.share.mko.UzytekMko;
import com.talrovex.common.vaadin.component.Table2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.mko.budynek.TableModelBudynekMko;
import com.talrovex.common.vaadin.mko.dzialka.TableModelDzialkaMko;
import com.talrovex.common.vaadin.mko.dzialka.TableModelUzytekMko;
import com.talrovex.common.vaadin.mko.obiekt.TableModelObiektMko;
import com.talrovex.common.vaadin.mko.udzial.TableModelOsobaUdzialMko;
import com.talrovex.common.vaadin.window.BaseWindowDB2;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.v7.data.Property;

import java.util.ArrayList;
import java.util.List;

public class VKartaMko_o extends BaseWindowDB2<KartaMko> {

	private static final long serialVersionUID = 7163376233024629273L;


    // DZIALY UDZIALY
    private List<UdzialyMko> udzialy;
    /**
     * Holds single share holders, not share groups; setModelUdzialow flattens the groups into this
     * table.
     */
    final Table2<OsobaUdzialMko> tbUdzialy = new Table2<OsobaUdzialMko>(new TableModelOsobaUdzialMko());

    // DZIALKI MKO
    private List<DzialkaMko> dzialki;
    final Table2<DzialkaMko> tbDzialki = new Table2<DzialkaMko>(new TableModelDzialkaMko());

    // UZYTKI MKO
    private List<UzytekMko> uzytki = new ArrayList<UzytekMko>();
    final Table2<UzytekMko> tbUzytki = new Table2<UzytekMko>(new TableModelUzytekMko());

    // BUDYNKI MKO
    private List<BudynekMko> budynki;
    final Table2<BudynekMko> tbBudynki = new Table2<BudynekMko>(new TableModelBudynekMko());

    // OBIEKTY MKO
    private List<ObiektMko> obiekty;
    final Table2<ObiektMko> tbObiekty = new Table2<ObiektMko>(new TableModelObiektMko());
    
    
    public VKartaMko_o(CBase2 akcje, String title) {
        super(akcje, title, 1000);
        // The form fills the window and has margins on the left and right only.
        getFormatka().setSizeFull();
        getFormatka().setMargin(new MarginInfo(false, true, false, true));
        addGroupBox("Udziały");
        addTableBox(tbUdzialy, 4, true);
        getGroupBox().setMargin(new MarginInfo(true, true, false, true));
        // The expand ratios 1.2, 1.2, 1.1, 0.9 and 0.7 add up to 5.1, so the shares box gets
        // 1.2/5.1, about 24 percent, of the space shared out by ratio.
        getFormatka().setExpandRatio(getGroupBox(), 1.2f);
        addGroupBox("Działki");
        addTableBox(tbDzialki, 4, true);
        getFormatka().setExpandRatio(getGroupBox(), 1.2f);
        // A parcel selection rebuilds the uses table; a null selection changes nothing.
        tbDzialki.addValueChangeListener(new Property.ValueChangeListener() {
			private static final long serialVersionUID = 1L;
			@Override
			public void valueChange(Property.ValueChangeEvent event) {
				DzialkaMko dzialka = tbDzialki.getFirstSelectedItem();
				if ( dzialka != null )
					pokazUzytki(dzialka);
			}
          });
        addGroupBox("Użytki");
        addTableBox(tbUzytki, 4, true);
        getFormatka().setExpandRatio(getGroupBox(), 1.1f);
        addGroupBox("Budynki");
        addTableBox(tbBudynki, 4, true);
        getFormatka().setExpandRatio(getGroupBox(), 0.9f);
        addGroupBox("Obiekty");
        addTableBox(tbObiekty, 4, true);
        getFormatka().setExpandRatio(getGroupBox(), 0.7f);
        
        // Dodaj ustawienia tabel
        addTableSettings(tbUdzialy, getClass().getName() + "#udzialy");
        addTableSettings(tbBudynki, getClass().getName() + "#budynki");
        addTableSettings(tbDzialki, getClass().getName() + "#dzialki");
        addTableSettings(tbObiekty, getClass().getName() + "#obiekty");
        addTableSettings(tbUzytki, getClass().getName() + "#uzytki");
    }

    @Override
    public void __setModel(KartaMko model) {
        // Shares are loaded first, then parcels. Loading the parcels also fills the uses table
        // with the first parcel's uses.
        udzialy = model.getUdzialy();
        setModelUdzialow(tbUdzialy, udzialy);
        
        dzialki = model.getDzialki();
        setModelDzialek(tbDzialki, dzialki);
        // The first row is selected by its list ID; an empty list leaves that table with nothing
        // selected.
        if (model.getDzialki().size() > 0) {
            tbDzialki.select(dzialki.get(0).getListID());
        }
        budynki = model.getBudynki();
        tbBudynki.setModel(budynki);
        if (model.getBudynki().size() > 0) {
            tbBudynki.select(budynki.get(0).getListID());
        }
        obiekty = model.getObiekty();
        tbObiekty.setModel(obiekty);
        if (model.getObiekty().size() > 0) {
            tbObiekty.select(obiekty.get(0).getListID());
        }
    }

    @Override
    public void __updateModel(KartaMko model) {
    }

    @Override
    public void __rollbackModel(KartaMko model) {
    }

    /**
     * Unlike pokazUzytki, this empties the given table and adds each use through replaceTableItem,
     * then sorts. An empty list leaves the table empty.
     */
    public void setModelUzytkow(Table2<UzytekMko> tb, DzialkaMko model) {
        List<UzytekMko> uzytki = model.getUzytki();
        
        tb.removeAllItems();
        
        if ( uzytki.size() > 0 ) {
            for (UzytekMko u : uzytki) {
                tb.replaceTableItem(u);
            }

            tb.sort();
        }
    }
    
    /**
     * Points the uses field and the table model at this parcel's uses, makes the table
     * unselectable and sets its page length to 2 rows.
     */
    private void pokazUzytki(DzialkaMko d) {
		uzytki = d.getUzytki();
		tbUzytki.setModel(uzytki);
        tbUzytki.setSelectable(false);
		tbUzytki.setPageLength(2);
	}

    /**
     * These getters return null when there is no selection.
     */
    public Long __getIdUdzial() {
        OsobaUdzialMko udzial = __getUdzialFromTabela();
        return udzial == null ? null : udzial.getId();
    }

    public OsobaUdzialMko __getUdzialFromTabela() {
        return tbUdzialy.getFirstSelectedItem();
    }

    public Long __getIdDzialka() {
        DzialkaMko dzialka = __getDzialkaFromTabela();
        return dzialka == null ? null : dzialka.getId();
    }

    public DzialkaMko __getDzialkaFromTabela() {
        return tbDzialki.getFirstSelectedItem();
    }

    /**
     * Returns the table's value cast to Long instead of reading the id from the selected item.
     */
    public Long __getIdBudynek() {
        return (Long) tbBudynki.getValue();
    }

    public BudynekMko __getBudynkiFromTabela() {
        return tbBudynki.getFirstSelectedItem();
    }

    public Long __getIdObiekt() {
        return (Long) tbObiekty.getValue();
    }

    public ObiektMko __getObiektyFromTabela() {
        return tbObiekty.getFirstSelectedItem();
    }

    /**
     * Joins the holders of every share group in list order. For example, groups with 2 and 3
     * holders give a 5-row table, and an empty list gives an empty table.
     */
    public void setModelUdzialow(Table2<OsobaUdzialMko> tb, List<UdzialyMko> listModel) {
        List<OsobaUdzialMko> list = new ArrayList<OsobaUdzialMko>();
        for (UdzialyMko udzialyEgrun : listModel) {
            list.addAll(udzialyEgrun.getUdzialowcy());
        }
        tb.setModel(list);
    }

    /**
     * Besides setting the parcel rows, this shows the first parcel's uses in tbUzytki and keeps
     * them in the uzytki field.
     */
    public void setModelDzialek(Table2<DzialkaMko> tb, List<DzialkaMko> listModel) {
        tb.setModel(listModel);
        
        if ( tb != null && !listModel.isEmpty() ) {
        	uzytki = listModel.get(0).getUzytki();
			tbUzytki.setModel(uzytki);
        }
    }
}
