/*
 * Controller for a "Jednostka rejestrowa budynkowa" (JednostkaRejestrowaEgrun) window. Setting the
 * model looks up the unit's obręb through the Egrunable system and builds the title from the unit
 * identifier and the obręb description. wykonajAkcje sends the default action to open and opens
 * the data window for properties. For open, it uses the focused table in VJednostkaBudEgrun_o to
 * start a share or building controller, reusing one already open for the same id.
 */
package com.talrovex.common.vaadin.egrun.jednostka;

import com.talrovex.common.share.Egrunable;
import com.talrovex.common.share.egrun.JednostkaRejestrowaEgrun;
import com.talrovex.common.share.egrun.ObrebEgrun;
import com.talrovex.common.share.egrun.ObrebSM;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.format.JednostkaFormat;
import com.talrovex.common.share.util.EgrunUtil;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_o;
import com.talrovex.common.vaadin.egrun.budynek.CBudynekEgrun_o;
import com.talrovex.common.vaadin.egrun.udzial.CUdzialEgrun_o;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class CJednostkaBudEgrun_o extends CBase2_o<JednostkaRejestrowaEgrun>{
	private static final long serialVersionUID = -8080037985942562442L;
	private VJednostkaBudEgrun_o view;
	
	public CJednostkaBudEgrun_o(CBase2 owner, JednostkaRejestrowaEgrun jednostka) throws ServiceException {
		super("Jednostka rejestrowa budynkowa", owner, jednostka.getId());
		setModel(jednostka);
		dodajAkcje(true, AkcjaV.akDOMYSLNA);
		dodajAkcje(true, AkcjaV.akOTWORZ);
		dodajAkcje(true, AkcjaV.akWLASCIWOSCI);
	}

	@Override
	protected void setModel(JednostkaRejestrowaEgrun model) {
		super.setModel(model);
		
		// The criteria match on the unit's gmina TERYT code and obręb number.
		ObrebSM criteria = new ObrebSM();
		criteria.setGminaTeryt(model.getGminaTeryt());
		criteria.setNrObrebu(model.getNrObrebu());
		List<ObrebEgrun> listModel = new ArrayList<ObrebEgrun>();
		try{
			listModel = ((Egrunable)getSystem()).findObrebEgrunByCriteria(criteria);
		} catch (ServiceException e) {
			log.error("Błąd dostępu danych", e);
		}
		titleMsg = JednostkaFormat.getIdentyfikatorJednostki(model) + EgrunUtil.getOpisObrebu(model, listModel);
	}
	
	@Override
	protected VJednostkaBudEgrun_o createView() {
		view = new VJednostkaBudEgrun_o(this, getWindowTitle());
		return view;
	}
	
	@Override
	public void saveModel() throws ServiceException {
		
	}
	
	@Override
	public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {
		if(akcja == AkcjaV.akDOMYSLNA){
			// The default action is handled exactly as akOTWORZ.
			wykonajAkcje(AkcjaV.akOTWORZ, funkcjaPowrotna);
		}else if(akcja == AkcjaV.akWLASCIWOSCI){
			// An open CJednostkaDaneEgrun_o for this unit id is reused instead of creating a
			// second one.
			CBase2 ctrl = unikalnyController(CJednostkaDaneEgrun_o.class, model.getId());
			if(ctrl == null)
				ctrl = new CJednostkaDaneEgrun_o(this, model);
			ctrl.showView();
			wynik(funkcjaPowrotna, null);
		}else if(akcja == AkcjaV.akOTWORZ){
			Component.Focusable tb = view.getFocusedComponent();
			// The focused component decides what opens. If neither table has focus, or the focused
			// table has no selected row, nothing opens, but the callback still gets a null result.
			if(tb == view.tbUdzialy && view.__getIdUdzial()!= null){
				CBase2 ctrl = unikalnyController(CUdzialEgrun_o.class, view.__getIdUdzial());
				try {
					if(ctrl == null)
						ctrl = new CUdzialEgrun_o(this, view.__getUdzialFromTabela().getUdzial());
				} catch (ServiceException e) {
					// On failure the error is reported and the method returns without calling
					// wynik.
					callServiceError(e);
					return;
				}
				ctrl.showView();	
			}else if(tb == view.tbBudynkiOdr && view.__getIdBudynekOdr() != null){
				CBase2 ctrl = unikalnyController(CBudynekEgrun_o.class, view.__getIdBudynekOdr());
				if(ctrl == null){
					try {
						ctrl = new CBudynekEgrun_o(this, view.__getBudynekOdrFromTabela());
					} catch (ServiceException e) {
						callServiceError(e);
						return;
					}
				}
				ctrl.showView();
			}
			
			wynik(funkcjaPowrotna, null);
		} else{
			super.wykonajAkcje(akcja, funkcjaPowrotna);
		}
	}
}
