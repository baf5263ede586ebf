/*
 * Controller for the basic-data window of a JednostkaRejestrowaEgrun, which CJednostkaBudEgrun_o
 * opens under the unit's id. Its title is the unit identifier, and createView loads the obręb list
 * from findObrebyEgrun and hands it to the view.
 */
package com.talrovex.common.vaadin.egrun.jednostka;

import com.talrovex.common.share.Egrunable;
import com.talrovex.common.share.egrun.JednostkaRejestrowaEgrun;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.format.JednostkaFormat;
import com.talrovex.common.share.listener.ButtonSelectReturnListener;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_o;

@SuppressWarnings("serial")
public class CJednostkaDaneEgrun_o extends CBase2_o<JednostkaRejestrowaEgrun>{
	private static final long serialVersionUID = 4090657475688474953L;
	
	ButtonSelectReturnListener<JednostkaRejestrowaEgrun> listener;
	private VJednostkaDaneEgrun_o view;

	public CJednostkaDaneEgrun_o(CBase2 owner, JednostkaRejestrowaEgrun jed) {
		super("Dane podstawowe", owner, jed.getId());
		titleMsg = JednostkaFormat.getIdentyfikatorJednostki(jed);
		setModel(jed);
	}

	@Override
	protected VJednostkaDaneEgrun_o createView() {
		final Egrunable egSys = (Egrunable)getSystem();
		try {
			view = new VJednostkaDaneEgrun_o(this, getWindowTitle(), egSys.findObrebyEgrun());
		} catch (ServiceException e) {
			// If loading fails, the error is reported and view keeps its previous value, which is
			// null on the first call; that value is what gets returned.
			callServiceError(e);
		}
		return view;
	}
	
	@Override
	public void saveModel() throws ServiceException {
		
	}
	
	@Override
	public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {
		
		// All actions go to the base controller unchanged.
		super.wykonajAkcje(akcja, funkcjaPowrotna);
	}


	

}
