/*
 * Provides an abstract Vaadin window for editing a DokumentVM document that belongs to a card
 * (KartaVM), which it reads from a CDokument_o controller. The constructor creates every field,
 * binds each combo box to its dictionary data set, and configures cbRodzaj from the card's type.
 * __setModel copies the model into the fields and caches status, nr_akt and nr_dok_cz;
 * __updateModel writes the fields and the cached nr_dok_cz back. For new documents, attach()
 * pre-fills selected fields from the card and the system through wypelnijPole. Validator factories
 * check the document number, the inventory number and the edData_zby range, and the number
 * validator updates nr_dok_cz as a side effect.
 */
package com.talrovex.vaadin.stw.karta.dokument;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.vaadin.component.CheckBox2;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.component.PopupDateField2;
import com.talrovex.common.vaadin.component.TextArea2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.data.Validator2;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.talrovex.share.stw.builder.Builder;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.builder.DmStw;
import com.talrovex.share.stw.comparator.StwComparator;
import com.talrovex.share.stw.model.StKDOK;
import com.talrovex.share.stw.model.slownik.poz.SlownikDzialy;
import com.talrovex.share.stw.model.slownik.poz.SlownikJednostkiMiary;
import com.talrovex.share.stw.model.slownik.poz.SlownikKategorie;
import com.talrovex.share.stw.model.slownik.poz.SlownikMiejscaUzytkowania;
import com.talrovex.share.stw.model.slownik.poz.SlownikOdbiorcy;
import com.talrovex.share.stw.model.slownik.poz.SlownikOsobyOdpowiedzialne;
import com.talrovex.share.stw.model.slownik.poz.SlownikPlatnicy;
import com.talrovex.share.stw.model.slownik.poz.SlownikPrzyczynyLikwidacji;
import com.talrovex.share.stw.model.slownik.poz.SlownikSposobyLikwidacji;
import com.talrovex.share.stw.model.slownik.poz.StSPOZ;
import com.talrovex.share.stw.model.slownik.pzs.SlownikRodzajeDokumentow;
import com.talrovex.share.stw.model.slownik.pzs.SlownikTypyKart;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.system.StaleSystemoweStw;
import com.talrovex.share.stw.viewModel.DokumentVM;
import com.talrovex.share.stw.viewModel.KartaVM;
import com.talrovex.vaadin.stw.CBaseStw_o;
import com.talrovex.vaadin.stw.VBaseStw_o;
import com.vaadin.v7.data.Validator;
import com.vaadin.v7.shared.ui.combobox.FilteringMode;
import com.vaadin.v7.ui.AbstractField;

import java.util.Date;

import org.apache.commons.lang.BooleanUtils;

public abstract class VDokument_o extends VBaseStw_o<DokumentVM> {

	private static final long serialVersionUID = 4537188945037462141L;
	protected final PopupDateField2 edData_dok;
	protected final TextField2 edNr_dok;
	protected final TextField2 edNazwa;
	protected final TextField2 edNr_inwen;
	protected final TextArea2 memOpis;
	protected final ComboBox2 cbNr_aktpl;
	protected final ComboBox2 cbRodzaj;
	protected final TextField2 edNr_fabry;
	protected final TextField2 edDokument;
	protected final TextField2 edIlosc;
	protected final TextField2 edCena_nab;
	protected final TextField2 edStawka_a;
	protected final TextField2 edK_um;
	protected final TextField2 edK_wp;
	protected final TextField2 edRok_prod;
	protected final CheckBox2 edProd_kraj;
	protected final ComboBox2 cbNr_aktdz;
	protected final ComboBox2 cbNr_aktjm;
	protected final ComboBox2 cbNr_aktdost;
	protected final ComboBox2 cbNr_aktkom1;
	protected final ComboBox2 cbNr_aktkom2;
	protected final ComboBox2 cbNr_aktkom3;
	protected final ComboBox2 cbNr_aktkom4;
	protected final ComboBox2 cbNr_aktplzm;
	protected final ComboBox2 cbNr_aktuz;
	protected final ComboBox2 cbNr_aktka;
	protected final ComboBox2 cbNr_aktsp;
	protected final PopupDateField2 edData_nab;
	protected final PopupDateField2 edData_zby;
	protected final PopupDateField2 edData_pz;
	protected final PopupDateField2 edData_rz;
	protected final TextField2 edCena_sprz;
	protected final TextField2 edWniosek_l;
	protected final TextField2 edSposob_l;
	protected final TextArea2 memPrzycz_l;
	protected final ComboBox2 cbNr_aktSpos_l;
	protected final ComboBox2 cbNr_aktPrzy_l;
	protected final ComboBox2 cbNr_aktdzzm;
	protected final ComboBox2 cbNr_aktodbi;
	protected final ComboBox2 cbNr_aktodp1;
	protected final ComboBox2 cbNr_aktodp2;
	protected final ComboBox2 cbNr_aktodp3;
	protected final ComboBox2 cbNr_aktprzy;
	protected final ComboBox2 cbNr_aktouzy;
	protected final ComboBox2 cbNr_aktuzzm;
	/**
	 * Fixed at construction. It makes attach() pre-fill the form, and it changes how wypelnijPole
	 * fills edData_zby and edCena_sprz.
	 */
	protected final boolean nowy;

	/**
	 * Cached by __setModel. wypelnijPole passes its id to makeNR_DOK, or null when no status has
	 * been set.
	 */
	protected SlownikRodzajeDokumentow status;
	/**
	 * The document id cached by __setModel. nr_dokExit passes it to getNr_dok_cz together with the
	 * entered number.
	 */
	protected Long nr_akt;
	/**
	 * Not shown in any field. __setModel loads it, defaulting to 0 when the model holds null.
	 * nr_dokExit may overwrite it, and __updateModel writes it back as it is.
	 */
	protected long nr_dok_cz;

	public VDokument_o(CBaseStw_o<DokumentVM> akcje, String title, boolean nowy) {
		super(akcje, title, 800);

		// The fields created with StKDOK.class and a column name are tied to that column of
		// StKDOK. The other fields get only a caption.
		edData_dok = new PopupDateField2(this, "Data");
		edNr_dok = new TextField2(this, "Numer", true, StKDOK.class, "NR_DOK");
		edNazwa = new TextField2(this, "Nazwa", true, StKDOK.class, "NAZWA");
		edNr_inwen = new TextField2(this, "Numer inwentarzowy", false, StKDOK.class, "NR_INWEN");
		memOpis = new TextArea2(this, "Charakterystyka");
		cbNr_aktpl = new ComboBox2<>(this, "Płatnik", true);
		cbRodzaj = new ComboBox2<>(this, "Rodzaj KŚT");
		edNr_fabry = new TextField2(this, "Numer fabryczny", false, StKDOK.class, "NR_FABRY");
		edDokument = new TextField2(this, "Numer dokumentu nabycia", false, StKDOK.class, "DOKUMENT");

		edIlosc = new TextField2(this, "Ilość");
		edCena_nab = new TextField2(this, "Cena nabycia");
		edStawka_a = new TextField2(this, "Stawka a.");
		edK_um = new TextField2(this, "Umorzenie");
		edK_wp = new TextField2(this, "Wartość początkowa");
		edRok_prod = new TextField2(this, "Rok produkcji");
		edProd_kraj = new CheckBox2(this, "Prod. krajowy");
		cbNr_aktdz = new ComboBox2<>(this, "Dział", true);
		cbNr_aktjm = new ComboBox2<>(this, "Jednostka miary", true);
		cbNr_aktdost = new ComboBox2<>(this, "Dostawca", true);
		cbNr_aktkom1 = new ComboBox2<>(this, "Członek nr 1 komisji", true);
		cbNr_aktkom2 = new ComboBox2<>(this, "Członek nr 2 komisji", true);
		cbNr_aktkom3 = new ComboBox2<>(this, "Członek nr 3 komisji", true);
		cbNr_aktkom4 = new ComboBox2<>(this, "Członek nr 4 komisji", true);
		cbNr_aktplzm = new ComboBox2<>(this, "Płatnik", true);
		cbNr_aktuz = new ComboBox2<>(this, "Miejsce użytkowania", true);
		cbNr_aktka = new ComboBox2<>(this, "Kategoria", true);
		cbNr_aktsp = new ComboBox2<>(this, "Sposób przyjęcia", true);

		// These fields are created with empty captions. This class only moves their values to and
		// from the model and the card.
		edData_nab = new PopupDateField2(this, "");
		edData_zby = new PopupDateField2(this, "");
		edData_pz = new PopupDateField2(this, "");
		edData_rz = new PopupDateField2(this, "");

		edCena_sprz = new TextField2(this, "");
		edWniosek_l = new TextField2(this, "", false, StKDOK.class, "WNIOSEK_L");
		edSposob_l = new TextField2(this, "", false, StKDOK.class, "SPOSOB_L");
		memPrzycz_l = new TextArea2(this, "", false, StKDOK.class, "PRZYCZ_L");
		cbNr_aktSpos_l = new ComboBox2<>(this, "", true);
		cbNr_aktPrzy_l = new ComboBox2<>(this, "", true);
		cbNr_aktdzzm = new ComboBox2<>(this, "", true);
		cbNr_aktodbi = new ComboBox2<>(this, "", true);
		cbNr_aktodp1 = new ComboBox2<>(this, "", true);
		cbNr_aktodp2 = new ComboBox2<>(this, "", true);
		cbNr_aktodp3 = new ComboBox2<>(this, "", true);
		cbNr_aktprzy = new ComboBox2<>(this, "", true);
		cbNr_aktouzy = new ComboBox2<>(this, "", true);
		cbNr_aktuzzm = new ComboBox2<>(this, "", true);
		this.nowy = nowy;

		// Binds each combo to a dictionary data set, and several combos share one set. For
		// example, OSOBY_ODPOWIEDZIALNE feeds eight combos: kom1 to kom4, odp1 to odp3 and ouzy.
		cbNr_aktdz.setZbiorDanychId(Define.SlownikStw.DZIALY.zd());
		cbNr_aktdzzm.setZbiorDanychId(Define.SlownikStw.DZIALY.zd());
		cbNr_aktjm.setZbiorDanychId(Define.SlownikStw.JEDNOSTKI_MIARY.zd());
		cbNr_aktdost.setZbiorDanychId(Define.SlownikStw.DOSTAWCY.zd());
		cbNr_aktodbi.setZbiorDanychId(Define.SlownikStw.ODBIORCY.zd());
		cbNr_aktkom1.setZbiorDanychId(Define.SlownikStw.OSOBY_ODPOWIEDZIALNE.zd());
		cbNr_aktkom2.setZbiorDanychId(Define.SlownikStw.OSOBY_ODPOWIEDZIALNE.zd());
		cbNr_aktkom3.setZbiorDanychId(Define.SlownikStw.OSOBY_ODPOWIEDZIALNE.zd());
		cbNr_aktkom4.setZbiorDanychId(Define.SlownikStw.OSOBY_ODPOWIEDZIALNE.zd());
		cbNr_aktodp1.setZbiorDanychId(Define.SlownikStw.OSOBY_ODPOWIEDZIALNE.zd());
		cbNr_aktodp2.setZbiorDanychId(Define.SlownikStw.OSOBY_ODPOWIEDZIALNE.zd());
		cbNr_aktodp3.setZbiorDanychId(Define.SlownikStw.OSOBY_ODPOWIEDZIALNE.zd());
		cbNr_aktprzy.setZbiorDanychId(Define.SlownikStw.OSOBY_PRZYJMUJACE.zd());
		cbNr_aktouzy.setZbiorDanychId(Define.SlownikStw.OSOBY_ODPOWIEDZIALNE.zd());
		cbNr_aktSpos_l.setZbiorDanychId(Define.SlownikStw.SPOSOB_LIKWIDACJI.zd());
		cbNr_aktPrzy_l.setZbiorDanychId(Define.SlownikStw.PRZYCZYNA_LIKWIDACJI.zd());
		cbNr_aktpl.setZbiorDanychId(Define.SlownikStw.PLATNICY.zd());
		cbNr_aktplzm.setZbiorDanychId(Define.SlownikStw.PLATNICY.zd());
		cbNr_aktuz.setZbiorDanychId(Define.SlownikStw.MIEJSCA_UZYTKOWANIA.zd());
		cbNr_aktuzzm.setZbiorDanychId(Define.SlownikStw.MIEJSCA_UZYTKOWANIA.zd());
		cbNr_aktka.setZbiorDanychId(Define.SlownikStw.KATEGORIE.zd());
		cbNr_aktsp.setZbiorDanychId(Define.SlownikStw.SPOSOBY_PRZYJECIA.zd());

		// This must run after cbRodzaj exists. It calls getKarta(), so the controller must already
		// hold a card with a non-null status_k, because ustawRodzaj reads status_k.getId()
		// directly.
		ustawRodzaj(getKarta().getStatus_k());
	}

	/**
	 * Casts the controller to CDokument_o and reads its karta field. A controller of any other
	 * type fails here with a ClassCastException.
	 */
	protected KartaVM getKarta() {
		return ((CDokument_o) getAkcjeCtrl()).karta;
	}

	@Override
	public void attach() {
		// The base attach runs first. The pre-fill happens only for new documents, so a document
		// loaded for editing keeps its values.
		super.attach();
		if (nowy)
			wypelnijForme();
	}

	@Override
	public void __setModel(DokumentVM model) {
		// Caches the values that are not edited on the form. For example, a model with a null
		// Nr_dok_cz leaves nr_dok_cz at 0, and __updateModel later writes 0 unless nr_dokExit
		// changed it.
		status = model.getStatus();
		nr_akt = model.getId();
		nr_dok_cz = model.getNr_dok_cz() == null ? 0L : model.getNr_dok_cz();

		setDate(edData_dok, model.getData_dok());

		setDate(edData_nab, model.getData_nab());
		setDate(edData_zby, model.getData_zby());
		setDate(edData_pz, model.getData_pz());
		setDate(edData_rz, model.getData_rz());

		setText(edDokument, model.getDokument());
		// The quantity passes 4 as an extra argument, and getBd(edIlosc, 4) in __updateModel uses
		// the same value. That way the quantity round-trips with matching handling, unlike the
		// other decimal fields.
		setBd(edIlosc, model.getIlosc(), 4);
		setBd(edCena_nab, model.getCena_nab());
		setBd(edCena_sprz, model.getCena_sprz());
		setBd(edStawka_a, model.getStawka_a());
		setBd(edK_um, model.getK_um());
		setBd(edK_wp, model.getK_wp());
		setText(edNazwa, model.getNazwa());
		setText(edNr_inwen, model.getNr_inwen());
		setText(edNr_dok, model.getNr_dok());
		setText(edNr_fabry, model.getNr_fabry());
		// cbRodzaj is selected by key through its own selectKlucz, not through setKlucz. Its data
		// set depends on the card type chosen in ustawRodzaj.
		cbRodzaj.selectKlucz(model.getRodzaj());
		setText(edWniosek_l, model.getWniosek_l());
		setText(edSposob_l, model.getSposob_l());
		setText(memPrzycz_l, model.getPrzycz_l());
		setLong(edRok_prod, model.getRok_prod());
		// The checkbox is ticked only when the stored value equals Define.TAK. Any other value,
		// including null, leaves it unticked.
		setBool(edProd_kraj, Define.TAK.equals(model.getProd_kraj()));
		setText(memOpis, model.getOpis());

		setKlucz(cbNr_aktdz, model.getNr_aktdz());
		setKlucz(cbNr_aktdzzm, model.getNr_aktdzzm());
		setKlucz(cbNr_aktjm, model.getNr_aktjm());
		setKlucz(cbNr_aktdost, model.getNr_aktdost());
		setKlucz(cbNr_aktodbi, model.getNr_aktodbi());
		setKlucz(cbNr_aktkom1, model.getNr_aktkom1());
		setKlucz(cbNr_aktkom2, model.getNr_aktkom2());
		setKlucz(cbNr_aktkom3, model.getNr_aktkom3());
		setKlucz(cbNr_aktkom4, model.getNr_aktkom4());
		setKlucz(cbNr_aktodp1, model.getNr_aktodp1());
		setKlucz(cbNr_aktodp2, model.getNr_aktodp2());
		setKlucz(cbNr_aktodp3, model.getNr_aktodp3());
		setKlucz(cbNr_aktdost, model.getNr_aktdost());
		setKlucz(cbNr_aktprzy, model.getNr_aktprzy());
		setKlucz(cbNr_aktouzy, model.getNr_aktouzy());
		setKlucz(cbNr_aktpl, model.getNr_aktpl());
		setKlucz(cbNr_aktplzm, model.getNr_aktplzm());
		setKlucz(cbNr_aktuz, model.getNr_aktuz());
		setKlucz(cbNr_aktuzzm, model.getNr_aktuzzm());
		setKlucz(cbNr_aktka, model.getNr_aktka());
		setKlucz(cbNr_aktsp, model.getNr_aktsp());
		setKlucz(cbNr_aktSpos_l, model.getNr_aktSpos_l());
		setKlucz(cbNr_aktPrzy_l, model.getNr_aktPrzy_l());
	}

	@Override
	public void __updateModel(DokumentVM model) {
		// Mirrors __setModel field by field. Dates, texts and numbers go through the base class
		// getters.
		model.setData_dok(getDate(edData_dok));

		model.setData_nab(getDate(edData_nab));
		model.setData_zby(getDate(edData_zby));
		model.setData_pz(getDate(edData_pz));
		model.setData_rz(getDate(edData_rz));

		model.setDokument(getText(edDokument));
		model.setIlosc(getBd(edIlosc, 4));
		model.setCena_nab(getBd(edCena_nab));
		model.setCena_sprz(getBd(edCena_sprz));
		model.setStawka_a(getBd(edStawka_a));
		model.setK_um(getBd(edK_um));
		model.setK_wp(getBd(edK_wp));
		model.setNazwa(getText(edNazwa));
		model.setNr_inwen(getText(edNr_inwen));

		model.setNr_dok(getText(edNr_dok));
		// nr_dok_cz comes from the cached value and not from the form. It reflects the last
		// successful nr_dokExit lookup, or the loaded value.
		model.setNr_dok_cz(nr_dok_cz);

		model.setNr_fabry(getText(edNr_fabry));
		model.setRodzaj(cbRodzaj.getKlucz());
		model.setWniosek_l(getText(edWniosek_l));
		model.setSposob_l(getText(edSposob_l));
		model.setPrzycz_l(getText(memPrzycz_l));
		model.setRok_prod(getLong(edRok_prod));
		// Always stores TAK or NIE. A model that was loaded with null is therefore saved as NIE.
		model.setProd_kraj(getBool(edProd_kraj) ? Define.TAK : Define.NIE);
		model.setOpis(getText(memOpis));

		// Each combo's selected item is cast to the dictionary type that the model setter expects.
		// An empty selection passes null, and an item of another class would fail the cast.
		model.setNr_aktdz((SlownikDzialy) cbNr_aktdz.getValue());
		model.setNr_aktdzzm((SlownikDzialy) cbNr_aktdzzm.getValue());
		model.setNr_aktjm((SlownikJednostkiMiary) cbNr_aktjm.getValue());
		model.setNr_aktdost((StSPOZ) cbNr_aktdost.getValue());
		model.setNr_aktodbi((SlownikOdbiorcy) cbNr_aktodbi.getValue());
		model.setNr_aktkom1((SlownikOsobyOdpowiedzialne) cbNr_aktkom1.getValue());
		model.setNr_aktkom2((SlownikOsobyOdpowiedzialne) cbNr_aktkom2.getValue());
		model.setNr_aktkom3((SlownikOsobyOdpowiedzialne) cbNr_aktkom3.getValue());
		model.setNr_aktkom4((SlownikOsobyOdpowiedzialne) cbNr_aktkom4.getValue());
		model.setNr_aktodp1((StSPOZ) cbNr_aktodp1.getValue());
		model.setNr_aktodp2((StSPOZ) cbNr_aktodp2.getValue());
		model.setNr_aktodp3((StSPOZ) cbNr_aktodp3.getValue());
		model.setNr_aktdost((StSPOZ) cbNr_aktdost.getValue());
		model.setNr_aktprzy((StSPOZ) cbNr_aktprzy.getValue());

		model.setNr_aktSpos_l((SlownikSposobyLikwidacji) cbNr_aktSpos_l.getValue());
		model.setNr_aktPrzy_l((SlownikPrzyczynyLikwidacji) cbNr_aktPrzy_l.getValue());

		model.setNr_aktouzy((SlownikOsobyOdpowiedzialne) cbNr_aktouzy.getValue());

		model.setNr_aktpl((SlownikPlatnicy) cbNr_aktpl.getValue());
		model.setNr_aktplzm((SlownikPlatnicy) cbNr_aktplzm.getValue());
		model.setNr_aktuz((SlownikMiejscaUzytkowania) cbNr_aktuz.getValue());
		model.setNr_aktuzzm((SlownikMiejscaUzytkowania) cbNr_aktuzzm.getValue());
		model.setNr_aktka((SlownikKategorie) cbNr_aktka.getValue());
		model.setNr_aktsp((StSPOZ) cbNr_aktsp.getValue());

	}

	@Override
	public AbstractField<?>[] komponentyTytulu() {
		return new AbstractField<?>[] { edNazwa };
	}

	/**
	 * Fills eight fields through wypelnijPole, in order. The number comes first and is built from
	 * the cached status and the controller's current date.
	 */
	public void wypelnijForme() {
		wypelnijPole(edNr_dok);
		wypelnijPole(edData_dok);
		wypelnijPole(edNazwa);
		wypelnijPole(edNr_inwen);
		wypelnijPole(edNr_fabry);
		wypelnijPole(cbNr_aktpl);
		wypelnijPole(memOpis);
		wypelnijPole(cbRodzaj);
	}

	/**
	 * Dispatches on the identity of the component. Each known field is refilled from the card, the
	 * system or the current date. A field with no branch, such as edData_pz, edData_rz,
	 * cbNr_aktkom1 or cbNr_aktodbi, is left unchanged.
	 */
	public void wypelnijPole(AbstractField<?> fc) {
		if (fc == edData_dok) {
			// BooleanUtils.isTrue treats a null system constant as false. In that case the
			// document date is cleared rather than set to the current date.
			if (BooleanUtils.isTrue(StaleSystemoweStw.DATADOKUMENTU.asBoolean(this))) {
				setDate(edData_dok, getAkcjeCtrl().getAktData());
			} else
				setDate(edData_dok, null);
		} else if (fc == edData_zby) {
			// A new document starts with the controller's current date. Otherwise the card's own
			// Data_zby is restored.
			if (nowy)
				setDate(edData_zby, getAkcjeCtrl().getAktData());
			else
				setDate(edData_zby, getKarta().getData_zby());
		} else if (fc == edData_nab) {
			setDate(edData_nab, getKarta().getData_nab());
		} else if (fc == edNr_dok) {
			try {
				// The number is generated from the status id and the year of the controller's
				// current date. If the service fails, an error is shown on edNr_dok and the field
				// keeps its previous text.
				setText(edNr_dok, ((IStwSystem) getAkcjeCtrl().getSystem()).makeNR_DOK(status == null ? null : status.getId(), DTUtil.getYear(getAkcjeCtrl().getAktData())));
			} catch (ServiceException e) {
				blad("Błąd podczas pobierania numeru dokumentu [" + e.getMessage() + "].", edNr_dok);
			}
		} else if (fc == edNazwa) {
			setText(edNazwa, getKarta().getNazwa());
		} else if (fc == edNr_inwen) {
			setText(edNr_inwen, getKarta().getNr_inwen());
		} else if (fc == edNr_fabry) {
			setText(edNr_fabry, getKarta().getNr_fabry());
		} else if (fc == edDokument) {
			setText(edDokument, getKarta().getDokument());
		} else if (fc == memOpis) {
			setText(memOpis, getKarta().getOpis());
		} else if (fc == edCena_nab) {
			setBd(edCena_nab, getKarta().getCena_nab());
		} else if (fc == edCena_sprz) {
			// This is filled only for new documents, and the value is taken from the card's K_wp.
			// For an existing document the field is left as it is.
			if (nowy) {
				setBd(edCena_sprz, getKarta().getK_wp());
			}
		} else if (fc == edK_wp) {
			setBd(edK_wp, getKarta().getK_wp());
		} else if (fc == edK_um) {
			setBd(edK_um, getKarta().getK_um());
		} else if (fc == edIlosc) {
			setBd(edIlosc, getKarta().getIlosc(), 4);
		} else if (fc == edStawka_a) {
			setBd(edStawka_a, getKarta().getStawka_a());
		} else if (fc == edRok_prod) {
			setLong(edRok_prod, getKarta().getRok_prod());
		} else if (fc == edProd_kraj) {
			setBool(edProd_kraj, Define.TAK.equals(getKarta().getProd_kraj()));
		} else if (fc == cbNr_aktdz) {
			setKlucz(cbNr_aktdz, getKarta().getNr_aktdz());
		} else if (fc == cbNr_aktdzzm) {
			// cbNr_aktdzzm is seeded from the same card value as cbNr_aktdz. The same holds for
			// cbNr_aktplzm and Nr_aktpl, and for both cbNr_aktodp2 and cbNr_aktouzy, which read
			// Nr_aktod.
			setKlucz(cbNr_aktdzzm, getKarta().getNr_aktdz());
		} else if (fc == cbNr_aktjm) {
			setKlucz(cbNr_aktjm, getKarta().getNr_aktjm());
		} else if (fc == cbNr_aktka) {
			setKlucz(cbNr_aktka, getKarta().getNr_aktka());
		} else if (fc == cbNr_aktodp2) {
			setKlucz(cbNr_aktodp2, getKarta().getNr_aktod());
		} else if (fc == cbNr_aktdost) {
			setKlucz(cbNr_aktdost, getKarta().getNr_aktdost());
		} else if (fc == cbNr_aktouzy) {
			setKlucz(cbNr_aktouzy, getKarta().getNr_aktod());
		} else if (fc == cbNr_aktpl) {
			setKlucz(cbNr_aktpl, getKarta().getNr_aktpl());
		} else if (fc == cbNr_aktplzm) {
			setKlucz(cbNr_aktplzm, getKarta().getNr_aktpl());
		} else if (fc == cbNr_aktprzy) {
			setKlucz(cbNr_aktprzy, getKarta().getNr_aktog());
		} else if (fc == cbNr_aktsp) {
			setKlucz(cbNr_aktsp, getKarta().getNr_aktsp());
		} else if (fc == cbNr_aktuz) {
			setKlucz(cbNr_aktuz, getKarta().getNr_aktuz());
		} else if (fc == cbRodzaj) {
			cbRodzaj.selectKlucz(getKarta().getRodzaj());
		}
	}

	/**
	 * Builds a validator for the document number. It asks the system for the Nr_dok_cz value of
	 * the entered number and this document's nr_akt, and stores a non-null result in nr_dok_cz. On
	 * a ServiceException it logs the error and shows it on the field but still accepts the value.
	 * Apart from rethrowing an InvalidValueException from the call, it returns null.
	 */
	public Validator2<String> nr_dokExit() {
		return new Validator2<String>() {
			private static final long serialVersionUID = 3297766306069476742L;

			@Override
			public String tryGetValue(Object value) throws Validator.InvalidValueException {
				try {
					Long nr_dok = ((IStwSystem) akcjeCtrl.getSystem()).getNr_dok_cz((String) value, nr_akt, true);
					// intValue() keeps only the low 32 bits of the returned Long before the value
					// is widened back into the long field.
					if (nr_dok != null)
						nr_dok_cz = nr_dok.intValue();
				} catch (ServiceException e) {
					log.error(e.getMessage(), e);
					BaseWindow2.blad(e.getMessage(), edNr_dok);
				} catch (Validator.InvalidValueException e) {
					throw e;
				}
				return null;
			}
		};
	}

	/**
	 * Builds a validator that rejects the value when isNR_INWEN reports that the number is already
	 * registered, checked against the card's id. A service failure is logged and shown on
	 * edNr_inwen but does not reject the value.
	 */
	public Validator2<String> nr_inwenExit() {
		return new Validator2<String>() {
			private static final long serialVersionUID = -611856778326441742L;

			@Override
			public String tryGetValue(Object value) throws Validator.InvalidValueException {
				try {
					if (((IStwSystem) getAkcjeCtrl().getSystem()).isNR_INWEN((String) value, getKarta().getId()))
						throw new Validator.InvalidValueException("Taki numer inwentarzowy jest już zarejestrowany.");
				} catch (ServiceException e) {
					log.error(e.getMessage(), e);
					BaseWindow2.blad(e.getMessage(), edNr_inwen);
				}
				return null;
			}
		};
	}

	/**
	 * Switches cbRodzaj between two dictionaries by card type. TK_SRTRW, TK_WYPOS and TK_NISCE use
	 * RODZAJE_KST, which is required and filtered by substring. Every other type uses
	 * RODZAJE_UMORZENIA, which is optional and filtered by prefix. status_k must be non-null,
	 * because its id is read below.
	 */
	public void ustawRodzaj(SlownikTypyKart status_k) {
		if (Builder.in(status_k, new Define.Def[] { Define.Def.TK_SRTRW, Define.Def.TK_WYPOS, Define.Def.TK_NISCE })) {
			cbRodzaj.setZbiorDanychId(Define.SlownikStw.RODZAJE_KST.zd());
			cbRodzaj.setCaption("Rodzaj KŚT");
			cbRodzaj.setNullSelectionAllowed(false);
			cbRodzaj.setRequired(true);
			cbRodzaj.setFilteringMode(FilteringMode.CONTAINS);
		} else {
			cbRodzaj.setZbiorDanychId(Define.SlownikStw.RODZAJE_UMORZENIA.zd());
			cbRodzaj.setCaption("Rodzaj umorzenia");
			cbRodzaj.setNullSelectionAllowed(true);
			cbRodzaj.setRequired(false);
			cbRodzaj.setFilteringMode(FilteringMode.STARTSWITH);
		}
		// This override applies only when the system constant is explicitly false;
		// BooleanUtils.isFalse treats null as not false. For example, with TK_WYPOS and the
		// constant false, the KST list stays but the field becomes optional. With the constant
		// null, the field stays required.
		if (Define.Def.TK_WYPOS.id().equals(status_k.getId()) && BooleanUtils.isFalse(StaleSystemoweStw.WYMAGANEKSTDLAWYPOSAZENIA.asBoolean(this))) {
			cbRodzaj.setRequired(false);
			cbRodzaj.setNullSelectionAllowed(true);
		}
		if (Define.Def.TK_NISCE.id().equals(status_k.getId()) && BooleanUtils.isFalse(StaleSystemoweStw.WYMAGANEKSTDLANISKOCENNEGO.asBoolean(this))) {
			cbRodzaj.setRequired(false);
			cbRodzaj.setNullSelectionAllowed(true);
		}
		// Any earlier selection is dropped whenever this method runs, including the call from the
		// constructor.
		cbRodzaj.setValue(null);
	}

	/**
	 * Builds a validator that ignores its argument and reads edData_zby directly. It accepts only
	 * a non-null date that StwComparator reports as neither before the allowed start date from
	 * DmStw nor after the controller's current date. A date equal to either bound passes, and an
	 * empty field always fails. dataCzego is inserted into the error message.
	 */
	public Validator2<Date> data_zbyExit(String dataCzego) {
		return new Validator2<Date>() {
			private static final long serialVersionUID = -8547296983499633957L;

			@Override
			public Date tryGetValue(Object value) throws Validator.InvalidValueException {
				Date data_zby = getDate(edData_zby);
				Date data_od = DmStw.getDozwolonaDataOperacjiOd(getKarta(), getAkcjeCtrl().getAktData(), VDokument_o.this);
				Date data_do = getAkcjeCtrl().getAktData();
				if (data_zby != null && !StwComparator.porownaj(data_zby, StwComparator.Znak.MNIEJSZY, data_od) && !StwComparator.porownaj(data_zby, StwComparator.Znak.WIEKSZY, data_do))
					return null;
				throw new Validator.InvalidValueException("Data " + dataCzego + " musi być z zakresu " + DTUtil.toString(data_od) + " - " + DTUtil.toString(data_do) + ".");
			}
		};
	}

	/**
	 * Reads the live field rather than the model, so unsaved edits are included.
	 */
	public Date getData_zby() {
		return getDate(edData_zby);
	}

	public Date getData_rz() {
		return getDate(edData_rz);
	}

	/**
	 * Goes through setDateIsReadlOnly from the base class instead of the plain setDate used
	 * elsewhere.
	 */
	public void setData_rz(Date data_rz) {
		setDateIsReadlOnly(edData_rz, data_rz);
	}

}
