/*
 * Search dialog for a person of the given kind, with one row of search fields above a table of
 * AktualizacjaEludInfo.OsobaElIn results. The Nowe, Znajdź, OK and Anuluj buttons only pass
 * actions to the controller. The controller then does the work through the public methods. It
 * copies the typed criteria into OsobaElud or OsobaInfo objects, fills the table with
 * __setModelTable and reads the chosen row back with __getOsobaElIn. __setModel ignores its
 * argument and clears the search fields.
 */
package com.talrovex.common.vaadin.elud;

import com.talrovex.common.share.Eludable2;
import com.talrovex.common.share.elud.AktualizacjaEludInfo;
import com.talrovex.common.share.elud.OsobaElud;
import com.talrovex.common.share.elud.OsobaInfo;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.RadixTheme;
import com.talrovex.common.vaadin.component.Table2;
import com.talrovex.common.vaadin.component.uionly.TextFieldUIOnly;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.data.Validator2;
import com.talrovex.common.vaadin.window.BaseRow2;
import com.talrovex.common.vaadin.window.BaseWindowDB2;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.VerticalSplitPanel;
import com.vaadin.v7.data.Item;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.ui.VerticalLayout;

import java.util.List;

public class VOsobaEludInfo_o extends BaseWindowDB2<AktualizacjaEludInfo.OsobaElIn>
{

	private static final long serialVersionUID = 3041319393247646448L;

	private final TextFieldUIOnly edPesel = new TextFieldUIOnly(this, "");
	private final TextFieldUIOnly edNazwisko = new TextFieldUIOnly(this, "");
	private final TextFieldUIOnly edImie = new TextFieldUIOnly(this, "");
	private final TextFieldUIOnly edMiejscowosc = new TextFieldUIOnly(this, "Miejscowość");
	private final TextFieldUIOnly edUlica = new TextFieldUIOnly(this, "Ulica");
	private final TextFieldUIOnly edNrDomu = new TextFieldUIOnly(this, "Nr domu");
	private final TextFieldUIOnly edNrLokalu = new TextFieldUIOnly(this, "Nr lokalu");

	/**
	 * The table's columns come from a TableModelOsobaEludInfo built for the same kind of person as
	 * the search fields.
	 */
	protected Table2<AktualizacjaEludInfo.OsobaElIn> tbOsoby;

	public VOsobaEludInfo_o(CBase2 akcje, String title, Eludable2.RodzajOsoby rodzajOsoby, boolean bazaE, boolean bazaI, Eludable2 system)
	{
		super(akcje, title, 640);

		tbOsoby = new Table2<AktualizacjaEludInfo.OsobaElIn>(new TableModelOsobaEludInfo(rodzajOsoby));
	    ustawObslugeDblClick(tbOsoby);
			
		getFormatka().setMargin(true);
		getFormatka().setSizeFull();

		VerticalLayout vlDaneSzukania = new VerticalLayout();
		vlDaneSzukania.setSizeFull();

		BaseRow2 r = getNewRow(vlDaneSzukania);

		// One field serves as PESEL for a natural person, where it is capped at 11 characters with
		// a PESEL validator, and as REGON for any other kind, where it has a REGON validator and
		// no length cap.
		if(Eludable2.RodzajOsoby.roFizyczna == rodzajOsoby) {
			edPesel.setMaxLength(11);
			edPesel.addValidator(Validator2.PESEL);
		} else {
			edPesel.addValidator(Validator2.REGON);
		}
		// wariantNazwyPola picks between the two captions based on rodzajOsoby, so the same field
		// is labelled for either kind of person.
		edPesel.setCaption(AktualizacjaEludInfo.wariantNazwyPola(rodzajOsoby, "PESEL", "REGON"));
		r.addComponent(edPesel);
		// The expand ratios of the seven fields add up to 100 (15+20+15+15+15+10+10), so each
		// value is that field's share of the row width.
		r.setExpandRatio(edPesel, 15);

		edNazwisko.setCaption(AktualizacjaEludInfo.wariantNazwyPola(rodzajOsoby, "Nazwisko", "Nazwa"));
		r.addComponent(edNazwisko);
		r.setExpandRatio(edNazwisko, 20);
		
		edImie.setCaption(AktualizacjaEludInfo.wariantNazwyPola(rodzajOsoby, "Imię", "Nazwa skr."));
		r.addComponent(edImie);
		r.setExpandRatio(edImie, 15);

		r.addComponent(edMiejscowosc);
		r.setExpandRatio(edMiejscowosc, 15);
		r.addComponent(edUlica);
		r.setExpandRatio(edUlica, 15);
		r.addComponent(edNrDomu);
		r.setExpandRatio(edNrDomu, 10);
		r.addComponent(edNrLokalu);
		r.setExpandRatio(edNrLokalu, 10);

		// The locked splitter with the invisible style acts as a fixed divider between the search
		// fields and the results.
		VerticalSplitPanel splitter = new VerticalSplitPanel();
		getFormatka().addComponent(splitter);
		splitter.setLocked(true);
		splitter.addStyleName("invisible");

		splitter.addComponent(vlDaneSzukania);
		// The split position is the measured height of the search layout in pixels. It is set only
		// after the search row has been added, so the top pane fits the fields exactly.
		splitter.setSplitPosition(RadixTheme.calculateLayoutHeight(vlDaneSzukania), Sizeable.Unit.PIXELS);

		VerticalLayout vlDane = new VerticalLayout();
		vlDane.setMargin(new MarginInfo(true, false, false, false));

		vlDane.addComponent(tbOsoby);
		vlDane.setSizeFull();
		vlDane.setExpandRatio(tbOsoby, 1);
		splitter.addComponent(vlDane);

		// The button row goes below the table inside the lower pane, right-aligned through the
		// inner row of undefined size.
		BaseRow2 agTab = getNewRow(vlDane);
		vlDane.addComponent(agTab);

		BaseRow2 agKlaw = new BaseRow2();
		agTab.addComponent(agKlaw);

		BaseRow2 hLayout = new BaseRow2();
		hLayout.setSizeUndefined();
		hLayout.setMargin(new MarginInfo(true, false, false, false));
		agKlaw.addComponent(hLayout);
		agKlaw.setComponentAlignment(hLayout, Alignment.BOTTOM_RIGHT);

		// Each button only forwards its action code, so all behaviour for new, search, accept and
		// cancel lives in the controller.
		hLayout.addComponent(new Button("Nowe", new Button.ClickListener() {
			private static final long serialVersionUID = -1548814242277592324L;
			@Override
			public void buttonClick(Button.ClickEvent event) {
				__wykonajAkcje(AkcjaV.akNOWY);
			}
		}));

		hLayout.addComponent(new Button("Znajdź", new Button.ClickListener() {
			private static final long serialVersionUID = 2764635840125099339L;
			@Override
			public void buttonClick(Button.ClickEvent event) {
				__wykonajAkcje(AkcjaV.akZNAJDZ);
			}
		}));
		hLayout.addComponent(new Button("OK", new Button.ClickListener() {
			private static final long serialVersionUID = 3213288323839123809L;
			@Override
			public void buttonClick(Button.ClickEvent event) {
				__wykonajAkcje(AkcjaV.akDOMYSLNA);
			}

		}));
		hLayout.addComponent(new Button("Anuluj", new Button.ClickListener() {
			private static final long serialVersionUID = 8785664285021524014L;
			@Override
			public void buttonClick(Button.ClickEvent event) {
				__wykonajAkcje(AkcjaV.akANULUJ);
			}

		}));

		__dodajAkcje(true, AkcjaV.akRETURN__);
		inicjuj();
		poInicjuj();
		// The settings key combines the class name with rodzajOsoby, for example ending in
		// "#osoby#roFizyczna". This keeps column settings separate for each kind of person.
		addTableSettings(tbOsoby, this.getClass().getName() + "#osoby#" + rodzajOsoby);
	}

	@Override
	public void __setModel(AktualizacjaEludInfo.OsobaElIn model)
	{
		// All seven search fields are reset to empty, whatever model is passed in.
		edPesel.setValue("");
		edNazwisko.setValue("");
		edImie.setValue("");
		edMiejscowosc.setValue("");
		edUlica.setValue("");
		edNrDomu.setValue("");
		edNrLokalu.setValue("");
	}

	@Override
	public void __updateModel(AktualizacjaEludInfo.OsobaElIn model)
	{
	}

	@Override
	public void __rollbackModel(AktualizacjaEludInfo.OsobaElIn model)
	{
	}

	// setter
	public void __setOsobaElud(OsobaElud osoba)
	{
		// Copies all seven search fields, including the PESEL/REGON one, into the given OsobaElud.
		osoba.setPesel(getText(edPesel));
		osoba.setNazwisko(getText(edNazwisko));
		osoba.setImie(getText(edImie));
		osoba.setMiejscowosc(getText(edMiejscowosc));
		osoba.setUlica(getText(edUlica));
		osoba.setNumerDomu(getText(edNrDomu));
		osoba.setNumerLokalu(getText(edNrLokalu));
	}

	/**
	 * Copies six fields into OsobaInfo and leaves out the PESEL/REGON field, which callers can
	 * read separately through _getPesel.
	 */
	public void __setOsobaInfo(OsobaInfo osoba)
	{
		osoba.setNazwisko(getText(edNazwisko));
		osoba.setImie(getText(edImie));
		osoba.setMiejscowosc(getText(edMiejscowosc));
		osoba.setUlica(getText(edUlica));
		osoba.setNumerDomu(getText(edNrDomu));
		osoba.setNumerLokalu(getText(edNrLokalu));
	}

	public String _getPesel() {
		return getText(edPesel);
	}
	
	/**
	 * Replaces the table rows with the given list.
	 */
	public void __setModelTable(List<AktualizacjaEludInfo.OsobaElIn> l)
	{
		tbOsoby.setModel(l);
	}

	public Long __getIdOsobaElIn()
	{
		// The table value is the selected item id, cast here to Long. It is null when no row is
		// selected.
		return (Long) tbOsoby.getValue();
	}

	public AktualizacjaEludInfo.OsobaElIn __getOsobaElIn()
	{
		// Expects a selected row. It looks up that row's item and returns the OsobaElIn object
		// held in its CID_TABLE_DANE property.
		Item item =  tbOsoby.getItem(__getIdOsobaElIn());
		Property vv = item.getItemProperty("CID_TABLE_DANE");
		return (AktualizacjaEludInfo.OsobaElIn) vv.getValue();
	}
}
