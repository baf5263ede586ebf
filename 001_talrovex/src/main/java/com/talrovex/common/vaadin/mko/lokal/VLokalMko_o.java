/*
 * Shows the details of one premises record in a single window. The constructor lays out labelled
 * text and date fields row by row. It then adds a titled panel that holds the rooms table, and a
 * separate row with the shareholders table, and registers a column-settings key for each table.
 * __setModel copies each model value into its field, converts dictionary entries to display names
 * and the separate-property flag to "Tak"/"Nie", loads both tables and preselects the first share
 * row. The remaining helpers let a controller replace or remove share rows and read the selected
 * id or item from either table.
 */
package com.talrovex.common.vaadin.mko.lokal;

import com.talrovex.common.share.egrun.EgrunFormat;
import com.talrovex.common.share.mko.LokalMko;
import com.talrovex.common.share.mko.MkoFormat;
import com.talrovex.common.share.mko.PomieszczenieMko;
import com.talrovex.common.share.mko.UdzialyLokalMko;
import com.talrovex.common.share.util.MkoUtil;
import com.talrovex.common.vaadin.component.Panel2;
import com.talrovex.common.vaadin.component.PopupDateField2;
import com.talrovex.common.vaadin.component.Table2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.component.uionly.TextFieldUIOnly;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.data.Validator2;
import com.talrovex.common.vaadin.window.BaseWindowDB2;
import com.vaadin.shared.ui.MarginInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Klasa szczegółów dla lokali będących/wchodzących w skład budynków.
 * Zawiera dwie tabele: w pierwszej - informacje o udziałowcach lokalu,
 * w drugiej - informacje o pomieszczeniach przynależnych do lokalu.
 *
 */
public class VLokalMko_o extends BaseWindowDB2<LokalMko> {
	
	private static final long serialVersionUID = 7460523817869145220L;

	/**
	 * Every field receives this window as owner, plus its caption, at construction; each one is
	 * placed on screen only by the addField call in the constructor.
	 */
	private final TextField2				edNrLokalu						= new TextField2(this, "Numer lokalu");
	private final TextField2				cbRodzajLokalu					= new TextField2(this, "Rodzaj lokalu");
	private final TextField2				cbOdrebnaNieruchomosc			= new TextField2(this, "Odrębna nieruchomość?");

	/**
	 * No caption; it is read-only and right-aligned, and it shows the identifier built by
	 * MkoFormat.getRejestrLokaluPom next to the register field in the same row.
	 */
	private final TextFieldUIOnly			edIdentyfikatorLokaluUi			= new TextFieldUIOnly(this, "");
	private final TextField2				edRejestrLokali					= new TextField2(this, "Rejestr lokali");
	
	private final TextField2				cbCharakterWladania				= new TextField2(this, "Charakter władania");
	private final TextField2				cbFunkcja						= new TextField2(this, "Funkcja");
	private final TextField2				cbTyp							= new TextField2(this, "Typ");

	private final TextField2				edLiczbaIzb						= new TextField2(this, "Liczba izb");
	private final TextField2				edLiczbaPomieszczen				= new TextField2(this, "Liczba pomieszczeń");
	private final TextField2				edPowierzchniaUzytkowa			= new TextField2(this, "Powierzchnia użytkowa (m\u00B2)");
	private final TextField2				edPowierzchniaPomieszczen		= new TextField2(this, "Powierzchnia pomieszczeń (m\u00B2)");

	private final TextField2				edWartosc						= new TextField2(this, "Wartość");
	private final PopupDateField2			edDataWyceny					= new PopupDateField2(this, "Data wyceny");
	private final TextField2				edKsiegaWieczystaLokalowe		= new TextField2(this, "KW lokalowe");
	private final PopupDateField2			edDataSprzedazy					= new PopupDateField2(this, "Data sprzedaży");
	private final TextField2				edNrDokumentu					= new TextField2(this, "Numer dokumentu");
	private final TextField2				edCena							= new TextField2(this, "Cena");


	/**
	 * Package-private rather than private, so other classes in this package can reach the table
	 * directly.
	 */
	final Table2<UdzialyLokalMko>			tbUdzialowcy					= new Table2<>(new TableModelLokalUdzialMko());
	/**
	 * After __setModel this references whatever list model.getUdzialy() returned, and the same
	 * list is handed to tbUdzialowcy.
	 */
	private List<UdzialyLokalMko>			udzialowcy						= new ArrayList<UdzialyLokalMko>();

	final Table2<PomieszczenieMko>			tbPomieszczenia					= new Table2<>(new TableModelPomieszczenieMko());
	

	public VLokalMko_o(CBase2 akcje, String title) {
		super(akcje, title, 800);
		setResizable(true);
		
		// Each addRow starts a new row, and the addField calls that follow are appended to it, so
		// the order of calls decides the layout.
		addRow(); 
		// The premises number is mandatory and limited to 20 characters.
		edNrLokalu.setRequired(true); addField(edNrLokalu); 
		edNrLokalu.setMaxLength(20);
		addField(cbRodzajLokalu); 
		edIdentyfikatorLokaluUi.addStyleName("right");
		edIdentyfikatorLokaluUi.setReadOnly(true); addField(edIdentyfikatorLokaluUi); 
		edRejestrLokali.setStyleName("left"); addField(edRejestrLokali); 
		addRow(); 
		addField(cbOdrebnaNieruchomosc);
		
		addRow(); 
		addField(cbCharakterWladania); addField(cbFunkcja); addField(cbTyp); 
		
		addRow();
		// Counts accept only integers; areas, value and price use the BIG_DECIMAL validator.
		edLiczbaIzb.addValidator(Validator2.INTEGER); addField(edLiczbaIzb);
		edLiczbaPomieszczen.addValidator(Validator2.INTEGER); addField(edLiczbaPomieszczen);
		edPowierzchniaUzytkowa.addValidator(Validator2.BIG_DECIMAL); addField(edPowierzchniaUzytkowa);
		edPowierzchniaPomieszczen.addValidator(Validator2.BIG_DECIMAL); addField(edPowierzchniaPomieszczen);
		
		addRow();
		edWartosc.addValidator(Validator2.BIG_DECIMAL); addField(edWartosc);
		addField(edDataWyceny);
		addField(edKsiegaWieczystaLokalowe);
		addField(edDataSprzedazy);
		addField(edNrDokumentu);
		edCena.addValidator(Validator2.BIG_DECIMAL); addField(edCena);
		
		addRow();
		Panel2 pnPow = new Panel2("Pomieszczenia:");
			getRow().addComponent(pnPow);
			// An expand ratio of 100 lets the panel take the free width of its row.
			getRow().setExpandRatio(pnPow, 100.0f);
			// After setGroupBox, group-box rows and the table box are added inside pnPow rather
			// than directly to the window.
			setGroupBox(pnPow);
			addGroupBoxRow();
				addTableBox(tbPomieszczenia, 4);
		
		addRow();
		// In Vaadin's MarginInfo order (top, right, bottom, left) this gives the shareholders row
		// top and bottom margins only.
		getRow().setMargin(new MarginInfo(true, false, true, false));
		addTable(tbUdzialowcy, 3);
		
		// The keys combine the runtime class name with a suffix, e.g.
		// "com.talrovex.common.vaadin.mko.lokal.VLokalMko_o#udzialowcy", so the two tables keep
		// separate settings, and a subclass gets its own keys.
		addTableSettings(tbUdzialowcy, this.getClass().getName()+"#udzialowcy");
		addTableSettings(tbPomieszczenia, this.getClass().getName()+"#pomieszczenia");
	}
	
	@Override
	public void __setModel(LokalMko model) {
		setText(edNrLokalu, model.getNrLokaluRej());
		edIdentyfikatorLokaluUi.setValue(MkoFormat.getRejestrLokaluPom(model));
		setText(edRejestrLokali, EgrunFormat.getRejestr(model.getNrRejestruLokalu()));
		
		// The boolean is shown as text because the field is a plain TextField2.
		if(model.isOdrebnaNieruchomosc()) {
			cbOdrebnaNieruchomosc.setValue("Tak");
		}
		else {
			cbOdrebnaNieruchomosc.setValue("Nie");
		}
		// The four dictionary-backed values are shown as names from MkoUtil.getNazwaFormMkoSlo.
		setText(cbRodzajLokalu, MkoUtil.getNazwaFormMkoSlo(model.getRodzajLokalu()));
		setText(cbCharakterWladania, MkoUtil.getNazwaFormMkoSlo(model.getCharakterWladaniaLokalem()));
		setText(cbFunkcja, MkoUtil.getNazwaFormMkoSlo(model.getFunkcjaLokalu()));
		setText(cbTyp, MkoUtil.getNazwaFormMkoSlo(model.getTypLokalu()));
		
		setInt(edLiczbaIzb, model.getLiczbaIzb());
		setInt(edLiczbaPomieszczen, model.getLiczbaPomieszczenPrzynaleznych());
		setBd(edPowierzchniaUzytkowa, model.getPowierzchniaUzytkowa());
		setBd(edPowierzchniaPomieszczen, model.getPowierzchniaPomieszczen());
		
		setBd(edWartosc, model.getWartosc());
		setDate(edDataWyceny, model.getDataWyceny());
		setText(edKsiegaWieczystaLokalowe, model.getkWLokalowe());
		setDate(edDataSprzedazy, model.getDataSprzedazy());
		
		setText(edNrDokumentu, model.getNrDokumentu());
		setBd(edCena, model.getCena());
		
		// The field is reassigned before the table is loaded, so later reads of udzialowcy see the
		// newly displayed list.
		udzialowcy = model.getUdzialy();
		tbUdzialowcy.setModel(udzialowcy);
		
		// The size check keeps get(0) from failing on an empty share list; if there are no shares,
		// nothing is selected.
		if(model.getUdzialy().size() > 0) {
			// Selection is by the row's list id, the same id that __getIdUdzialLokal later reads
			// back.
			tbUdzialowcy.select(udzialowcy.get(0).getListID());
		}
		
		tbPomieszczenia.setModel(model.getPomieszczenia());
	}
	
	@Override
	public void __updateModel(LokalMko model) {
		
	}
	
	@Override
	public void __rollbackModel(LokalMko model) {
		
	}
	
	/**
	 * Swaps the matching row in the shares table for the given object, e.g. after a share has been
	 * edited elsewhere.
	 */
	protected void __replaceUdzialTableItem(UdzialyLokalMko osoba) {
		tbUdzialowcy.replaceTableItem(osoba);
	}
	
	
	protected void __deleteUdzialTableItem(UdzialyLokalMko osoba) {
		tbUdzialowcy.removeTableItem(osoba);
	}
	
	
	@SuppressWarnings("unchecked")
	public Long __getIdUdzialLokal() {
		return (Long) tbUdzialowcy.getValue();
	}

	
	/**
	 * Returns the selected share object itself rather than its id.
	 */
	public UdzialyLokalMko __getUdzialLokalFromTabela() {
		return tbUdzialowcy.getFirstSelectedItem();
	}
	
	
	protected void __replacePomieszczenieTableItem(PomieszczenieMko osoba) {
		tbPomieszczenia.replaceTableItem(osoba);
	}
	
	
	@SuppressWarnings("unchecked")
	public Long __getIdPomieszczenieLokal() {
		return (Long) tbPomieszczenia.getValue();
	}

	
	public PomieszczenieMko __getPomieszczeniaLokalFromTabela() {
		return tbPomieszczenia.getFirstSelectedItem();
	}
}
