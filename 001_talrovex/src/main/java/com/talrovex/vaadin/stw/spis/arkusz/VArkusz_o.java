/*
 * Edits one ArkuszVM position: card number, name and unit, the actual quantity, value and price,
 * the actual department, place and person, the remarks, and a read-only status. __setModel fills
 * the fields and keeps the model in vm. vm also holds the book values and card link, which have no
 * fields, and __updateModel takes them back from vm. On an existing position, changes to the
 * actual quantity or the three actual dictionaries recompute the status through edExit. Typing a
 * card number while the name is empty looks the card up, loads its book values into vm and copies
 * them into the actual fields.
 */
package com.talrovex.vaadin.stw.spis.arkusz;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.controller.MessageBoxV;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.builder.DmStw;
import com.talrovex.share.stw.comparator.StwComparator;
import com.talrovex.share.stw.model.StKARK;
import com.talrovex.share.stw.model.slownik.poz.SlownikDzialy;
import com.talrovex.share.stw.model.slownik.poz.SlownikJednostkiMiary;
import com.talrovex.share.stw.model.slownik.poz.SlownikMiejscaUzytkowania;
import com.talrovex.share.stw.model.slownik.poz.SlownikOsobyOdpowiedzialne;
import com.talrovex.share.stw.model.slownik.poz.StSPOZ;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.util.StwMath;
import com.talrovex.share.stw.viewModel.ArkuszVM;
import com.talrovex.share.stw.viewModel.KartaVM;
import com.talrovex.vaadin.stw.CBaseStw_o;
import com.talrovex.vaadin.stw.VBaseStw_o;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.ui.AbstractField;

import java.math.BigDecimal;

public class VArkusz_o extends VBaseStw_o<ArkuszVM> {
	private static final long serialVersionUID = -8449527200385715964L;

	/**
	 * Set when the window opens in NOWY mode. It makes name, card number and unit required, turns
	 * off the status recomputation in edExit, and lets the card lookup set the status.
	 */
	private final boolean nowy;
	private final TextField2 edCena = new TextField2(this, "Cena");
	private final TextField2 edWa_f = new TextField2(this, "Wartość faktyczna");

	private final TextField2 edIl_f = new TextField2(this, "Ilość faktyczna");
	private final TextField2 edNazwa = new TextField2(this, "Nazwa", false, StKARK.class, "NAZWA");
	private final TextField2 edNr_inwent = new TextField2(this, "Numer inwentarzowy", false, StKARK.class,
			"NR_INWENT");

	private final TextField2 edStatus = new TextField2(this, "Status");
	private final TextField2 edUwagi = new TextField2(this, "Uwagi", false, StKARK.class, "UWAGI");
	private final ComboBox2<SlownikJednostkiMiary> cbNr_aktjm = new ComboBox2<>(this, "Jednostka miary");
	private final ComboBox2<SlownikDzialy> cbNr_aktdz_f = new ComboBox2<>(this, "Dział faktyczny", true);
	private final ComboBox2<SlownikMiejscaUzytkowania> cbNr_aktuz_f = new ComboBox2<>(this, "Miejsce faktyczne", true);
	private final ComboBox2<SlownikOsobyOdpowiedzialne> cbNr_aktod_f = new ComboBox2<>(this, "Osoba faktyczna", true);
	/**
	 * The model last passed to __setModel. It is null before that call, so edExit, wypelnijPole
	 * and the card lookup all depend on __setModel having run first.
	 */
	private ArkuszVM vm;

	private final Property.ValueChangeListener edExit = new Property.ValueChangeListener() {
		private static final long serialVersionUID = -6162903425455094758L;

		@Override
		public void valueChange(Property.ValueChangeEvent event) {
			edExit();
		}
	};

	public VArkusz_o(CBaseStw_o<ArkuszVM> akcje, String title, boolean nowy) {
		super(akcje, title, 500);
		this.nowy = nowy;
		addRow();
		addField(edNr_inwent, nr_inwentExit(), 1.0F);
		addField(edNazwa, 2.0F);
		addRow();
		addSlownik(cbNr_aktjm, Define.SlownikStw.JEDNOSTKI_MIARY.zd());
		// A change to the actual quantity can change the status, so edExit listens on this field.
		// The three actual combos get the same listener in attach.
		addBigDecimal(edIl_f, edExit);
		addBigDecimal(edWa_f);
		addBigDecimal(edCena);
		addRow();
		addSlownik(cbNr_aktdz_f, Define.SlownikStw.DZIALY.zd());
		addSlownik(cbNr_aktuz_f, Define.SlownikStw.MIEJSCA_UZYTKOWANIA.zd());		
		addSlownik(cbNr_aktod_f, Define.SlownikStw.OSOBY_ODPOWIEDZIALNE.zd());
		addRow();
		addField(edUwagi);
		addField(edStatus);
		this.edNazwa.setRequired(nowy);
		this.edNr_inwent.setRequired(nowy);
		this.cbNr_aktjm.setRequired(nowy);
	}

	@Override
	public AbstractField<?>[] komponentyTytulu() {
		return new AbstractField<?>[] { edNazwa };
	}
	
	@Override
	public void attach() {
		super.attach();
		for (ComboBox2<?> cb : new ComboBox2<?>[] { cbNr_aktdz_f, cbNr_aktuz_f, cbNr_aktod_f }) {
			cb.setImmediate(true);
			cb.addValueChangeListener(edExit);
		}
	}

	@Override
	public void __setModel(ArkuszVM model) {
		vm = model;

		setBd(edCena, model.getCena());
		setBd(edWa_f, model.getWa_f());
		setBd(edIl_f, model.getIl_f(), 4);

		setText(edNazwa, model.getNazwa());
		setText(edNr_inwent, model.getNr_inwent());
		setText(edStatus, DmStw.statusInwent(StwMath.toInt(model.getStatus())));
		setText(edUwagi, model.getUwagi());

		setKlucz(cbNr_aktjm, model.getNr_aktjm());
		setKlucz(cbNr_aktdz_f, model.getNr_aktdz_f());
		setKlucz(cbNr_aktuz_f, model.getNr_aktuz_f());		
		setKlucz(cbNr_aktod_f, model.getNr_aktod_f());
		// For an existing position the card number is locked. Name and unit stay editable only
		// while the status equals 3, and the status field is always locked.
		if (!nowy) {
			enable(false, edNr_inwent);
			boolean stanI = StwComparator.equalsObject(model.getStatus(), Long.valueOf(3L));
			enable(stanI, cbNr_aktjm, edNazwa);
		}
		enable(false, edStatus);
	}

	@Override
	public void __updateModel(ArkuszVM model) {
		model.setCena(getBd(edCena));
		model.setWa_f(getBd(edWa_f));

		model.setIl_f(getBd(edIl_f, 4));

		model.setNazwa(getText(edNazwa));
		model.setNr_inwent(getText(edNr_inwent));
		model.setUwagi(getText(edUwagi));

		model.setNr_aktjm((SlownikJednostkiMiary) cbNr_aktjm.getValue());
		model.setNr_aktdz_f((SlownikDzialy) cbNr_aktdz_f.getValue());
		model.setNr_aktuz_f((SlownikMiejscaUzytkowania) cbNr_aktuz_f.getValue());
		model.setNr_aktod_f((SlownikOsobyOdpowiedzialne) cbNr_aktod_f.getValue());

		// Book values, the card link and the status have no fields, so they are copied from vm.
		// The target model may be a different instance from vm.
		model.setId_karta(vm.getId_karta());
		model.setIl_k(vm.getIl_k());
		model.setNr_aktdz_k(vm.getNr_aktdz_k());
		model.setNr_aktuz_k(vm.getNr_aktuz_k());
		model.setNr_aktod_k(vm.getNr_aktod_k());
		model.setWa_k(vm.getWa_k());
		model.setStatus(vm.getStatus());
	}

	/**
	 * Skipped for new positions, and while __setModel is filling the fields, so that loading a
	 * record does not rewrite its stored status. A negative result from getStatusInwent leaves the
	 * status and its field unchanged.
	 */
	protected void edExit() {
		if (nowy || isInSetModel())
			return;

		int status = DmStw.getStatusInwent(vm.getId_karta(), vm.getNr_aktdz_k(), (SlownikDzialy) cbNr_aktdz_f.getValue(),
				vm.getNr_aktuz_k(), (SlownikMiejscaUzytkowania) cbNr_aktuz_f.getValue(), vm.getNr_aktod_k(), (StSPOZ) cbNr_aktod_f.getValue(), vm.getIl_k(),
				getBd(edIl_f));

		if (status >= 0) {
			vm.setStatus((long) status);
			setTextIsReadlOnly(edStatus, DmStw.statusInwent(status));
		}
	}

	/**
	 * The quantity is filled first because filling the value reads the freshly set actual
	 * quantity.
	 */
	protected void wypelnijForme() {
		wypelnijPole(edIl_f);
		wypelnijPole(edWa_f);
		wypelnijPole(edCena);
		wypelnijPole(cbNr_aktdz_f);
		wypelnijPole(cbNr_aktuz_f);
		wypelnijPole(cbNr_aktod_f);
	}

	protected void wypelnijPole(AbstractField<?> wc) {
		// Null and disabled fields are left untouched, so locked fields keep their values.
		if ((wc == null) || !wc.isEnabled())
			return;
		if (wc == edIl_f)
			setBd(edIl_f, vm.getIl_k(), 4);
		else if (wc == edWa_f) {
			// If the actual quantity equals the book quantity, the book value is copied. Otherwise
			// the book value is scaled by the quantities: for example, wa_k 1000, il_k 4 and il_f
			// 3 give 1000*3/4 = 750. A zero book quantity gives 0 instead of dividing.
			if (StwComparator.porownaj(getBd(edIl_f), StwComparator.Znak.ROWNY, vm.getIl_k())) {
				setBd(edWa_f, vm.getWa_k());
			} else {
				if (StwComparator.porownaj(vm.getIl_k(), StwComparator.Znak.ROZNY, BigDecimal.ZERO)) {
					setBd(edWa_f, StwMath.podziel(StwMath.pomnoz(vm.getWa_k(), getBd(edIl_f)), vm.getIl_k()));
				} else {
					setBd(edWa_f, BigDecimal.ZERO);
				}
			}
		} else if (wc == edCena) {
			// The price is the book value divided by the book quantity, for example 1000/4 = 250,
			// or 0 when the book quantity is zero.
			if (StwComparator.porownaj(vm.getIl_k(), StwComparator.Znak.ROZNY, BigDecimal.ZERO)) {
				setBd(edCena, StwMath.podziel(vm.getWa_k(), vm.getIl_k()));
			} else {
				setBd(edCena, BigDecimal.ZERO);
			}
		} else if (wc == cbNr_aktdz_f)
			setKlucz(cbNr_aktdz_f, vm.getNr_aktdz_k());
		else if (wc == cbNr_aktuz_f)
			setKlucz(cbNr_aktuz_f, vm.getNr_aktuz_k());
		else if (wc == cbNr_aktod_f)
			setKlucz(cbNr_aktod_f, vm.getNr_aktod_k());
	}

	private Property.ValueChangeListener nr_inwentExit() {
		return new Property.ValueChangeListener() {
			private static final long serialVersionUID = 621334587675576734L;

			@Override
			public void valueChange(Property.ValueChangeEvent event) {
				// The lookup runs only while the name is empty and the number is not. Changing the
				// number after a name is present does not reload the card.
				if (StrUtil.isEmpty(getText(edNazwa)) && StrUtil.isNotEmpty(getText(edNr_inwent)))
					try {
						KartaVM karta = ((IStwSystem) getAkcjeCtrl().getSystem())
								.getKartaByNrInwen(getText(edNr_inwent));
						if (karta != null) {
							// A found card supplies the link, the name, the unit, the book
							// quantity, the department, place and person, and k_wp as the book
							// value.
							vm.setId_karta(karta.getId());
							vm.setNr_inwent(karta.getNr_inwen());
							vm.setNazwa(karta.getNazwa());
							vm.setNr_aktjm(karta.getNr_aktjm());
							vm.setIl_k(karta.getIlosc());
							vm.setNr_aktdz_k(karta.getNr_aktdz());
							vm.setNr_aktuz_k(karta.getNr_aktuz());
							vm.setNr_aktod_k(karta.getNr_aktod());
							vm.setWa_k(karta.getK_wp());
							
							if (nowy)
								vm.setStatus(99999L);
						} else {
							// With no matching card, the link is cleared and the book values are
							// reset to null or zero, so the fill that follows writes zeros and
							// empty dictionary choices.
							vm.setId_karta(null);
							vm.setNazwa("");
							vm.setNr_aktjm(null);
							vm.setIl_k(BigDecimal.ZERO);
							vm.setNr_aktdz_k(null);
							vm.setNr_aktuz_k(null);
							vm.setNr_aktod_k(null);
							vm.setWa_k(BigDecimal.ZERO);

							if (nowy)
								vm.setStatus(3L);
						}
						// Copies the newly loaded book values into the actual fields. Name and
						// unit are set separately because wypelnijForme does not handle them.
						wypelnijForme();
						setText(edNazwa, vm.getNazwa());
						setKlucz(cbNr_aktjm, vm.getNr_aktjm());
					} catch (ServiceException e) {
						// On a service failure the error is shown and vm stays as it was before
						// the lookup.
						MessageBoxV.showError(getUI(), e.getMessage(), e);
					}
			}
		};
	}
}
