/*
 * Shows one land-register lease record in a window: basic fields on top, then tables of shares,
 * lease subjects, the objects of the selected subject, and documents. __setModel fills every field
 * and table from the record and preselects first rows. Selecting a subject row fires a listener
 * that loads that subject's objects into the lower table, so the objects table always follows the
 * subject selection. Shares are flattened into one row per share holder, and the getter methods
 * map the current table selections back to model objects and ids for callers.
 */
package com.talrovex.common.vaadin.egrun.dzierzawa;

import com.talrovex.common.share.egrun.DokumentEgrun;
import com.talrovex.common.share.egrun.DzierzawaEgrun;
import com.talrovex.common.share.egrun.DzierzawaEgrunObiekt;
import com.talrovex.common.share.egrun.DzierzawaEgrunOsobaUdzial;
import com.talrovex.common.share.egrun.DzierzawaEgrunPrzedmiot;
import com.talrovex.common.share.egrun.DzierzawaEgrunUdzialy;
import com.talrovex.common.share.viewModel.osoba.IOsobaLVM;
import com.talrovex.common.vaadin.component.PopupDateField2;
import com.talrovex.common.vaadin.component.Table2;
import com.talrovex.common.vaadin.component.TextArea2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.data.Validator2;
import com.talrovex.common.vaadin.egrun.dzierzawa.dokument.TableModelDokumentyEgrun;
import com.talrovex.common.vaadin.egrun.dzierzawa.przedmiotDzierzawy.TableModelDzierzawaPrzedmiotEgrun;
import com.talrovex.common.vaadin.egrun.dzierzawa.przedmiotDzierzawy.obiekt.TableModelDzierzawaObiektEgrun;
import com.talrovex.common.vaadin.egrun.dzierzawa.udzial.TableModelDzierzawaUdzialEgrun;
import com.talrovex.common.vaadin.window.BaseWindowDB2;
import com.vaadin.v7.data.Item;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.data.Validator;
import com.vaadin.v7.ui.VerticalLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class VDzierzawaEgrun_o extends BaseWindowDB2<DzierzawaEgrun> {

	private static final long serialVersionUID = 1L;

	protected VerticalLayout vlDzierzawa = new VerticalLayout();

	private final TextField2 edIdentyfikatorDzierzawy = new TextField2(this, "Identyfikator dzierżawy");
	private final TextField2 edNumerIacs = new TextField2(this, "Numer w rejestrze IACS");
	private final TextField2 edRegon = new TextField2(this, "Numer Regon");
	private final TextField2 cbRodzajGospodarstwa = new TextField2(this, "Rodzaj gospodarstwa");
	private final PopupDateField2 edDataUplywuPrawa = new PopupDateField2(this, "Data upływu prawa");
	private final TextArea2 memOpisPrawa = new TextArea2(this, "Opis prawa", false);

	/**
	 * Holds the record's own share list, replaced on every __setModel call; the table shows
	 * derived per-holder rows, not these objects.
	 */
	private java.util.List<DzierzawaEgrunUdzialy> udzialy;
	final Table2<DzierzawaEgrunOsobaUdzial> tbUdzialy = new Table2<DzierzawaEgrunOsobaUdzial>(new TableModelDzierzawaUdzialEgrun());

	private List<DzierzawaEgrunPrzedmiot> przedmioty = new ArrayList<DzierzawaEgrunPrzedmiot>();
	final Table2<DzierzawaEgrunPrzedmiot> tbPrzedmioty = new Table2<DzierzawaEgrunPrzedmiot>(new TableModelDzierzawaPrzedmiotEgrun());

	private List<DzierzawaEgrunObiekt> obiekty = new ArrayList<DzierzawaEgrunObiekt>();
	final Table2<DzierzawaEgrunObiekt> tbObiekty = new Table2<DzierzawaEgrunObiekt>(new TableModelDzierzawaObiektEgrun());

	private java.util.List<DokumentEgrun> dokumenty = new ArrayList<DokumentEgrun>();
	final Table2<DokumentEgrun> tbDokumenty = new Table2<DokumentEgrun>(new TableModelDokumentyEgrun());


	public VDzierzawaEgrun_o(CBase2 akcje, String title) {
		super(akcje, title, 800);
		getFormatka().setSizeFull();
		setResizable(true);

		addGroupBox("Dane podstawowe");
		addGroupBoxRow();
		addField(edIdentyfikatorDzierzawy);
		addField(edNumerIacs);
		// Only the REGON field gets an extra format validator besides the defaults addField
		// applies.
		addField(edRegon, new Validator[]{Validator2.REGON});
		addField(cbRodzajGospodarstwa);
		addField(edDataUplywuPrawa);
		addGroupBoxRow();
		addField(memOpisPrawa);

		addGroupBox("Udziały");
		addGroupBoxRow();
		this.addTableBox(tbUdzialy, 2);

		addGroupBox("Przedmioty dzierżawy");
		addGroupBoxRow();
		this.addTableBox(tbPrzedmioty, 2);
		// Reloads the objects table whenever the subject selection changes; when the selection is
		// cleared getFirstSelectedItem gives null and the objects table keeps its previous rows.
		tbPrzedmioty.addValueChangeListener(new Property.ValueChangeListener() {
			private static final long serialVersionUID = 1L;

			public void valueChange(final Property.ValueChangeEvent event) {
				DzierzawaEgrunPrzedmiot przedmiot = tbPrzedmioty.getFirstSelectedItem();
				if (null != przedmiot)
					pokazObiekt(przedmiot);
			}
		});
		addGroupBoxRow();
		this.addTable(tbObiekty, 2);

		addGroupBox("Dokumenty");
		addGroupBoxRow();
		this.addTableBox(tbDokumenty, 2);

		// Each stored settings key is the runtime class name plus a per-table suffix, so the four
		// tables never share settings and a subclass gets keys of its own.
		addTableSettings(tbObiekty, this.getClass().getName() + "#obiekty");
		addTableSettings(tbPrzedmioty, this.getClass().getName() + "#przedmioty");
		addTableSettings(tbUdzialy, this.getClass().getName() + "#udzialy");
		addTableSettings(tbDokumenty, this.getClass().getName() + "#dokumenty");
	}

	@Override
	public void __setModel(DzierzawaEgrun model) {
		setText(edIdentyfikatorDzierzawy, model.getIdentyfikatorDzierzawy());
		setText(edNumerIacs, model.getNumerIacs());
		setText(edRegon, model.getRegon());
		// A missing farm type is shown as an empty string rather than failing on getNazwa.
		cbRodzajGospodarstwa.setValue(model.getRodzajGospodarstwa() != null ? model.getRodzajGospodarstwa().getNazwa() : "");
		setText(memOpisPrawa, model.getOpisPrawa());
		setDate(edDataUplywuPrawa, model.getDataUplywuPrawa());

		udzialy = model.getUdzialy();
		setModelUdzialow(tbUdzialy,udzialy);

		przedmioty = model.getPrzedmiotDzierzawy();
		tbPrzedmioty.setModel(przedmioty);
		// Selecting the first subject fires the value-change listener above, which fills the
		// objects table; with no subjects the objects table is not touched here and may still show
		// rows from an earlier record.
		if (przedmioty.size() > 0) {
			tbPrzedmioty.select(przedmioty.get(0).getListID());
		}


		dokumenty = model.getDokumenty();
		tbDokumenty.setModel(dokumenty);
		if (dokumenty.size() > 0) {
			tbDokumenty.select(dokumenty.get(0).getListID());
		}

	}

	@Override
	public void __updateModel(DzierzawaEgrun model) {
	}

	@Override
	public void __rollbackModel(DzierzawaEgrun model) {
	}

	/**
	 * Replaces both the obiekty field and the table model with the subject's object list, so the
	 * field always mirrors what the table shows.
	 */
	private void pokazObiekt(DzierzawaEgrunPrzedmiot przedmiot) {
		
		obiekty = przedmiot.getObiektyDzierzawy();		
		tbObiekty.setModel(obiekty);		
	}

	/**
	 * Unlike pokazObiekt, this clears the given table and inserts rows one by one before sorting,
	 * and it leaves the obiekty field unchanged because the local list shadows it.
	 */
	public void setModelObiektow(Table2<DzierzawaEgrunObiekt> tb, DzierzawaEgrunPrzedmiot model) {
		java.util.List<DzierzawaEgrunObiekt> obiekty = model.getObiektyDzierzawy();
		tb.removeAllItems();
		if(obiekty.size() > 0) {
			for (DzierzawaEgrunObiekt o : obiekty) {
				tb.replaceTableItem(o);
			}
			tb.sort();
		}
	}

	public void setModelUdzialow(Table2<DzierzawaEgrunOsobaUdzial> tb, java.util.List<DzierzawaEgrunUdzialy> model) {
		// one row per share holder of every share, numbered consecutively
		java.util.List<DzierzawaEgrunOsobaUdzial> uoVM = new ArrayList<DzierzawaEgrunOsobaUdzial>();		
		// The counter is incremented before each row is built, so ids start at 1; e.g. shares with
		// 2 and 1 holders give rows 1 and 2 for the first share and 3 for the second.
		int idPom =0;
		for (int i = 0; i < model.size(); i++)
			for (int j = 0; j < model.get(i).getUdzialowcy().size(); j++)
			{
				idPom++;
				uoVM.add(new DzierzawaEgrunOsobaUdzial(model.get(i),model.get(i).getUdzialowcy().get(j), idPom));
			}
		// Clearing first stops rows of a previous record from staying behind; an empty share list
		// leaves the table empty with no selection.
		tb.removeAllItems();
		if(uoVM.size() > 0) {
			for (DzierzawaEgrunOsobaUdzial t : uoVM) {
				tb.replaceTableItem(t);
			}
			tb.sort();
			// Selects the first row built (first holder of the first share), which need not be the
			// top row after sorting.
			tb.select(uoVM.get(0).getListID());
		}
	}

	/**
	 * Walks every row, reads its row object from the CID_TABLE_DANE property and selects each row
	 * whose person id equals the given one; with no match the selection stays as it was.
	 */
	public void __selectUdzialOsoba(IOsobaLVM osLVM) {
		Collection<?> aa = tbUdzialy.getItemIds();
		for (Iterator<?> iterator = aa.iterator(); iterator.hasNext();) {
			Object object = iterator.next();
			Item aa2 = tbUdzialy.getItem(object);
			DzierzawaEgrunOsobaUdzial dd = (DzierzawaEgrunOsobaUdzial) aa2.getItemProperty("CID_TABLE_DANE").getValue();
			if (dd.getOsoba().getId().equals(osLVM.getId()))
				tbUdzialy.select(object);
		}
	}

	/**
	 * Returns null when no shares row is selected.
	 */
	public Long __getIdUdzial() {
		// Several holder rows can belong to the same share, so different selected rows may yield
		// the same share id.
		DzierzawaEgrunUdzialy udzial = __getUdzialFromTabela();
		return udzial == null ? null : udzial.getId();
	}

	public DzierzawaEgrunUdzialy __getUdzialFromTabela() {
		DzierzawaEgrunOsobaUdzial wiersz = tbUdzialy.getFirstSelectedItem();
		return wiersz == null ? null : wiersz.getUdzial();
	}

	public Long __getIdPrzedmiot() {
		// The table value is the selected item id, the same listID passed to select in __setModel.
		return (Long) tbPrzedmioty.getValue();
	}

	/**
	 * Changes only the table rows; the przedmioty list keeps its old contents.
	 */
	protected void __replacePrzedmiotTableItem(DzierzawaEgrunPrzedmiot przedmiot) {
		tbPrzedmioty.replaceTableItem(przedmiot);
	}

	protected void __removePrzedmiotTableItem(DzierzawaEgrunPrzedmiot przedmiot) {
		tbPrzedmioty.removeTableItem(przedmiot);
	}

	public DzierzawaEgrunPrzedmiot __getPrzedmiotFromTabela() {
		return tbPrzedmioty.getFirstSelectedItem();
	}

	public DokumentEgrun __getDokumentFromTabela() {
		return tbDokumenty.getFirstSelectedItem();
	}

	public Long __getIdDokument() {
		return __getDokumentFromTabela().getId();
	}

}
