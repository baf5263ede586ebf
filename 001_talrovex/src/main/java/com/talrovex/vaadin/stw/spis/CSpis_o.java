/*
 * Edit window controller for a single stocktake, opened either blank for registration or loaded by
 * id for viewing and correction. Its view is a VSpis_o built with three KST dictionaries that are
 * fetched when the view is created, and the usage-place choice list reports back to the view
 * through wybranoPozycje. In ODCZYT mode it can open the CArkusz_g and CArkuszRoznice_g grids for
 * the record, reusing one that is already open. Saving pushes the updated model into whichever of
 * those grids is open.
 */
package com.talrovex.vaadin.stw.spis;

import com.talrovex.common.share.Tryb;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.window.BaseWindowDB2;
import com.talrovex.common.vaadin.wybor.CWyborZbioru_g;
import com.talrovex.common.vaadin.wybor.WyborVM;
import com.talrovex.defbaz.annotation.Dfb;
import com.talrovex.share.stw.model.slownik.kst.SlownikGrupyKST;
import com.talrovex.share.stw.model.slownik.kst.SlownikPodgrupyKST;
import com.talrovex.share.stw.model.slownik.kst.SlownikRodzajeKST;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.viewModel.SpisVM;
import com.talrovex.vaadin.stw.CBaseStw_o;
import com.talrovex.vaadin.stw.StwApp;
import com.talrovex.vaadin.stw.spis.arkusz.CArkusz_g;
import com.talrovex.vaadin.stw.spis.arkuszRoznice.CArkuszRoznice_g;

import java.util.List;

/**
 * Kontroler okienka spisu z natury
 *
 */
@Dfb.HelpContext(fn = "spis_o", opis = "Spis z natury")
public class CSpis_o extends CBaseStw_o<SpisVM> implements CWyborZbioru_g.WybranoPozycjeListener {

	private static final long serialVersionUID = -7003683463975787337L;
	
	SpisVM spis = new SpisVM();
	private VSpis_o view;

	/**
	 * Konstruktor okienka edycyjnego
	 * @param owner
	 */
	public CSpis_o(CBase2 owner) {
		super("Rejestracja spisu z natury", owner);
		// New records start with both dates set to getAktData() and a blank status character.
		setModel(createVM());
	}

	private SpisVM createVM() {
		SpisVM vm = new SpisVM();
		vm.setData_roz(getAktData());
		vm.setData_zak(getAktData());
		vm.setStatus(' ');
		return vm;
	}

	/**
	 * Konstruktor okienka edycyjnego
	 * @param owner
	 * @param id
	 */
	public CSpis_o(CBase2 owner, Long id) throws ServiceException {
		super("Dane spisu z natury", owner, id);
		// akKOREKTA is set up only in this constructor, so a window opened for a new record does
		// not set it up.
		setModel(pobierzModel(id));
		akcjaUpr(AkcjaV.akKOREKTA, "1052");
	}
	
	// publiczna metoda odświeżająca model spisu w okienku
	public void odswiezSpis(SpisVM s) {
		// Lets another controller push a newer copy of the record into this window through
		// setModel.
		setModel(s);
	}
	
	@Override
        protected void setTryb(Tryb tryb) {
		super.setTryb(tryb);
		// The flag passed to akcjaUpr is true only in ODCZYT mode, so both grid actions depend on
		// the current mode and are re-evaluated on every mode change.
		akcjaUpr(StwApp.akARKU_LIS, Tryb.ODCZYT.equals(tryb), "1055");
		akcjaUpr(StwApp.akROZN_LIS, Tryb.ODCZYT.equals(tryb), "1067");
	}

	// zapis modelu do bazy
	@Override
        public void saveModel() throws ServiceException {
		((IStwSystem)getSystem()).saveSpis(model);

		// jeśli istnieją otwarte arkusze, to przekaż im zaktualizowany spis
		CBase2 ctrlA = unikalnyController(CArkusz_g.class, model.getId());
		// Open grids are found by the record's id, the same key used when they are opened in
		// wykonajAkcje, so each one receives the freshly saved model.
		if (ctrlA != null)
			((CArkusz_g)ctrlA).odswiezSpis(model);
		CBase2 ctrlR = unikalnyController(CArkuszRoznice_g.class, model.getId());
		if (ctrlR != null)
			((CArkuszRoznice_g) ctrlR).odswiezSpis(model);
	}
	
	@Override
        protected BaseWindowDB2<SpisVM> createView() {
		// All three dictionaries are fetched again each time the view is created.
		List<SlownikRodzajeKST> listaRodzKST = ((IStwSystem)getSystem()).findSlownik( SlownikRodzajeKST.class );
		List<SlownikPodgrupyKST> listaPodGruKST = ((IStwSystem)getSystem()).findSlownik( SlownikPodgrupyKST.class );
		List<SlownikGrupyKST> listaGruKST = ((IStwSystem)getSystem()).findSlownik( SlownikGrupyKST.class );
		
		// view is kept because wybranoPozycje forwards to it, so that callback needs createView to
		// have run first.
		return view = new VSpis_o(this, getWindowTitle(), getTryb(), app.isWuw(),
			listaRodzKST,listaPodGruKST,listaGruKST);
	}

	@Override
	public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {
		// In ODCZYT mode the default action opens the CArkusz_g grid when that action is enabled;
		// in other modes it falls through to the superclass.
		if (akcja==AkcjaV.akDOMYSLNA && getTryb()==Tryb.ODCZYT)
			if (isActionEnabled(StwApp.akARKU_LIS)) // tylko gdy uprawnienie "Arkusz spisu z natury"
				wykonajAkcje(StwApp.akARKU_LIS);
			else
				wynik(funkcjaPowrotna, null);
		else if (akcja==StwApp.akARKU_LIS) {
			// A grid already open for this record id is shown again instead of creating another
			// one.
			CBase2 ctrl = unikalnyController(CArkusz_g.class, getModel().getId());
			if (ctrl == null)
				ctrl = new CArkusz_g(this, getModel());
			ctrl.showView();

			wynik(funkcjaPowrotna, null);
		}
		else if (akcja==StwApp.akROZN_LIS) {
			CBase2 ctrl = unikalnyController(CArkuszRoznice_g.class, getModel().getId());
			if (ctrl == null)
				ctrl = new CArkuszRoznice_g(this, getModel());
			ctrl.showView();

			wynik(funkcjaPowrotna, null);
		}
		else
			// pozostałe akcje
			super.wykonajAkcje(akcja, funkcjaPowrotna);
	}
	
	//Implementacja CWyborZbioru_g.WybranoPozycjeListener

	/*
	 * Metoda wywoływana, gdy zakończono okno wspólnej listy dla pola "Miejsce użytkowania" w widoku VSpis_o
	 * @param pozycje - lista obiektów do przypisania
	 */
	@Override
	public void wybranoPozycje(List<WyborVM> pozycje) {
		view.wybranoMiejscaUzytkowania((IStwSystem)getSystem(), pozycje);
	}

	@Override
	protected SpisVM czytajModel(long id) throws ServiceException {
		// Loads the record by id from IStwSystem; a ServiceException propagates to the caller.
		return ((IStwSystem)getSystem()).getSpisById(id);
	}

}
