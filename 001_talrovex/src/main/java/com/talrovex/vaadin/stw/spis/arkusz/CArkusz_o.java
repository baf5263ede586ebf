/*
 * Controls the edit window for one ArkuszVM. It builds a VArkusz_o, reads a record by id through
 * IStwSystem.getArkuszById and saves it with saveArkusz. It also handles two fill actions that
 * copy book values into the view's actual fields, either the whole form or only the focused field.
 * One constructor takes a ready model, and the other reads the model by id.
 */
package com.talrovex.vaadin.stw.spis.arkusz;

import com.talrovex.common.share.Tryb;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.ButtonOkCancelListener;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.window.BaseWindowDB2;
import com.talrovex.defbaz.annotation.Dfb;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.viewModel.ArkuszVM;
import com.talrovex.vaadin.stw.CBaseStw_o;
import com.talrovex.vaadin.stw.StwApp;
import com.vaadin.ui.Component;
import com.vaadin.v7.ui.AbstractField;

@Dfb.HelpContext(fn = "arkusz_o", opis = "Pozycja arkusza")
public class CArkusz_o extends CBaseStw_o<ArkuszVM> {
	private static final long serialVersionUID = -1019916798960595851L;
	private VArkusz_o view;

	public CArkusz_o(CBase2 owner, ArkuszVM model) {
		super("Rejestracja pozycji spisu", owner);
		setModel(model);
		// The model must not be null; its id_spis is stored negated.
		obslugiwanyNrAkt = -model.getId_spis();
	}

	public CArkusz_o(CBase2 owner, Long id) throws ServiceException {
		super("Dane pozycji spisu", owner, id);
		setModel(pobierzModel(id));
		
		akcjaUpr(AkcjaV.akKOREKTA, new String[] {"1060"});
	}
	
	@Override
	protected void setTryb(Tryb tryb) {
		super.setTryb(tryb);
		// Both fill actions are allowed only outside read-only mode. They are re-evaluated on
		// every mode change because this overrides setTryb.
		akcjaUpr(StwApp.akWYPE_FOR, !Tryb.ODCZYT.equals(tryb),"1017");
		akcjaUpr(StwApp.akWYPE_POL, !Tryb.ODCZYT.equals(tryb),"1017");
	}

	@Override
	public void saveModel() throws ServiceException {
		((IStwSystem)getSystem()).saveArkusz(model);
	}

	@Override
	protected BaseWindowDB2<ArkuszVM> createView() {
		// The view receives whether the mode is NOWY, and that flag decides which fields are
		// required and whether the status is recomputed.
		view = new VArkusz_o(this, getWindowTitle(), Tryb.NOWY.equals(getTryb()));
		return view;
	}

	@Override
	public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {
		// Fill-all asks for confirmation first, and only OK fills the form. edExit then recomputes
		// the status from the newly copied values.
		if (akcja == StwApp.akWYPE_FOR) {
			showQuestion("Przyjąć wartości zaksięgowane?", new ButtonOkCancelListener() {				
				private static final long serialVersionUID = 4196800235530744883L;

				@Override
				public void doClose() { }
				
				@Override
				public void doOk() {
					view.wypelnijForme();
					view.edExit();
				}
			});
			// This runs as soon as showQuestion returns, whatever answer the user gives later.
			wynik(funkcjaPowrotna, null);
		} else if (akcja == StwApp.akWYPE_POL) {
		 // Fill-one acts only on the focused component when it is an AbstractField. wypelnijPole
		 // itself ignores disabled fields and fields it does not handle.
		 Component.Focusable fc = view.getFocusedComponent();
		 if (fc != null && fc instanceof AbstractField) {
			 view.wypelnijPole((AbstractField<?>) fc);
		 }
		 wynik(funkcjaPowrotna, null);
		} else 
		 super.wykonajAkcje(akcja, funkcjaPowrotna);	
	}

	@Override
	protected ArkuszVM czytajModel(long id) throws ServiceException {
		return ((IStwSystem)getSystem()).getArkuszById(id);
	}

}
