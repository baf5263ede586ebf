/*
 * Builds a summary list whose value columns follow a user-chosen set of StSUMO dictionary entries.
 * setSlo turns the chosen ids into that set, and tableModel hands it to a fresh WykazZestRumTM.
 * dataSource passes the same set to the report builder, so the grid and the report share one
 * selection, while findModel loads the rows from IStwSystem.
 */
package com.talrovex.vaadin.stw.wykazy.zestRum;

import com.talrovex.common.gmina.reports.IReportBuilder2;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.vaadin.data.IBaseGridModel2;
import com.talrovex.defbaz.annotation.Dfb;
import com.talrovex.share.stw.helper.WykazHelper;
import com.talrovex.share.stw.model.slownik.umo.StSUMO;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.system.StaleSystemoweStw;
import com.talrovex.share.stw.viewModel.Pole;
import com.talrovex.share.stw.viewModel.wykaz.WykazZestRumVM;
import com.talrovex.vaadin.stw.StwApp;
import com.talrovex.vaadin.stw.wykazy.CWykaz_g;
import com.talrovex.vaadin.stw.wykazy.VWykaz_f;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.BooleanUtils;

@Dfb.HelpContext(fn = "wykazzestrum_g", opis="Zestawienie wg rodzaju umorzenia")
public class CWykazZestRum_g extends CWykaz_g<WykazZestRumVM> {
	
	private static final long serialVersionUID = 7021394873474571078L;
	
	/**
	 * Holds StSUMO entries, or the placeholder string for id 0; setSlo refills it in place.
	 */
	private final List<Object> slo;
	
	public CWykazZestRum_g(final StwApp application){
		// The first model gets null, so it has no value columns until tableModel builds one from
		// slo.
		super(WykazHelper.WykazStw.ZEST_RUM, application, new WykazZestRumTM(WykazHelper.WykazZakladka.NUMERY, null));
		slo = new ArrayList<Object>();
	}
	
	@Override
	protected WykazZestRumVM newInstance(){
		return new WykazZestRumVM();
	}

	@Override
	protected VWykaz_f f(final WykazHelper.WykazStw wykaz, final WykazHelper.WykazZakladka zakladka){
		return new VWykaz_f(((StwApp)application).getMainSm(), wykaz, zakladka, this);
	}
	
	@Override
	protected IBaseGridModel2<WykazZestRumVM> tableModel(final WykazHelper.WykazZakladka zakladka){
		// The model reads slo only in its constructor, so its columns reflect the selection at
		// this moment.
		final WykazZestRumTM wykazZestRumTM = new WykazZestRumTM(zakladka, slo);
		wykazZestRumTM.setRzym(BooleanUtils.isTrue(StaleSystemoweStw.SYMBOLKSIEGIRZYMSKI.asBoolean(this)));
		return wykazZestRumTM;
	}
	
	@Override
	protected List<WykazZestRumVM> findModel() throws ServiceException {
		return ((IStwSystem)getSystem()).findWykazZestRum(getSm());
	}

	@Override
	protected IReportBuilder2 dataSource(){
		return ((IStwSystem)getSystem()).wykazZestRum(getAktData(), getSm(), getModel(), slo);
	}

	@Override
	protected boolean setSlo(final List<Long> ids){
		this.slo.clear();
		for(final Long id : ids){
			// Id 0 gets a fixed label instead of a lookup; ids whose lookup returns null are
			// dropped, so slo can be shorter than ids.
			if(id.intValue() == 0){
				slo.add("Bez rodzaju");
			} else {
				final StSUMO s = ((IStwSystem)getSystem()).getSlownikEntry(StSUMO.class, Pole.NR_AKT, id);
				if(s != null){
					this.slo.add(s);
				}
			}	
		}
		return true;
	}

}
