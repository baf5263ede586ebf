/*
 * Opens the detail window for one LokalEgrun. Each constructor passes the record's id to the base
 * controller as a long, builds the title message from the record's identifier through EgrunFormat,
 * and then sets the record as the model. createView fetches four dictionaries from the Egrunable
 * system and hands them to a new VLokalEgrun_o. That view fills its combo boxes from these
 * dictionaries and shows the model's values.
 */
package com.talrovex.common.vaadin.egrun.budynek.lokal;

import com.talrovex.common.gmina.util.EgrunSynchronizer;
import com.talrovex.common.share.Egrunable;
import com.talrovex.common.share.egrun.EgrunFormat;
import com.talrovex.common.share.egrun.LokalEgrun;
import com.talrovex.common.share.egrun.SlownikEgrun;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_o;

import java.util.List;

public class CLokalEgrun_o extends CBase2_o<LokalEgrun> {

	private static final long serialVersionUID = 6019013773586888975L;
	
	private VLokalEgrun_o view;

	/**
	 * lokal and its id must be non-null, because getId().longValue() is called before anything
	 * else.
	 */
	public CLokalEgrun_o(CBase2 owner, LokalEgrun lokal) throws ServiceException {
		super("Lokal", owner, lokal.getId().longValue());
		this.titleMsg = EgrunFormat.getIdentyfikatorLokaluBudynku(lokal);
		setModel(lokal);
	}
	
	public CLokalEgrun_o(String title, CBase2 owner, LokalEgrun lokal) throws ServiceException {
		super(title, owner, lokal.getId().longValue());
		this.titleMsg = EgrunFormat.getIdentyfikatorLokaluBudynku(lokal);
		setModel(lokal);
	}

	@Override
	protected VLokalEgrun_o createView() {
		Egrunable egSys = ((Egrunable)super.getSystem());
		// Each dictionary is fetched separately. If any fetch throws, the error goes to
		// callServiceError, no view is built, and view keeps its previous value, which is null on
		// the first call.
		try {
			List<SlownikEgrun> listRodzLok = egSys.findSlownikEgrun(EgrunSynchronizer.TypSlownikEgrun.RodzajLokalu);
			List<SlownikEgrun> listCharWl = egSys.findSlownikEgrun(EgrunSynchronizer.TypSlownikEgrun.CharakterWladaniaLokalem);
			List<SlownikEgrun> listTypLok = egSys.findSlownikEgrun(EgrunSynchronizer.TypSlownikEgrun.TypLokalu);
			List<SlownikEgrun> listFunLok = egSys.findSlownikEgrun(EgrunSynchronizer.TypSlownikEgrun.FunkcjaLokalu);
			
			view = new VLokalEgrun_o(this, getWindowTitle(), listRodzLok, listCharWl, listTypLok, listFunLok);
		} catch (ServiceException e) {
			callServiceError(e);
		}
		return view;
	}
	
	// nie ma mozliwosci edycji
	@Override
	public void saveModel() throws ServiceException {
	}
	
	@Override
	public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {

		// Every action, including close, is handled by the base controller unchanged.
		super.wykonajAkcje(akcja, funkcjaPowrotna);
	}
	
}
