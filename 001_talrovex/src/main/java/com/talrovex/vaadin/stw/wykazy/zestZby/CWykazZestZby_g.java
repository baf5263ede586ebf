/*
 * Drives a summary list whose value columns follow a user-chosen set of StSPOZ dictionary entries.
 * setSlo resolves the chosen ids into a sorted list, and tableModel passes it with three display
 * flags to a new WykazZestZbyTM. dataSource hands the same list to the report builder, and
 * findModel loads the rows from IStwSystem.
 */
package com.talrovex.vaadin.stw.wykazy.zestZby;

import com.talrovex.common.gmina.reports.IReportBuilder2;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.vaadin.data.IBaseGridModel2;
import com.talrovex.defbaz.annotation.Dfb;
import com.talrovex.share.stw.comparator.StwComparator;
import com.talrovex.share.stw.helper.WykazHelper;
import com.talrovex.share.stw.model.slownik.poz.StSPOZ;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.system.StaleSystemoweStw;
import com.talrovex.share.stw.viewModel.Pole;
import com.talrovex.share.stw.viewModel.wykaz.WykazZestZbyVM;
import com.talrovex.vaadin.stw.StwApp;
import com.talrovex.vaadin.stw.wykazy.CWykaz_g;
import com.talrovex.vaadin.stw.wykazy.VWykaz_f;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.BooleanUtils;

@Dfb.HelpContext(fn = "wykazzestzby_g", opis="Zestawienie wg sposobu zbycia")
public class CWykazZestZby_g extends CWykaz_g<WykazZestZbyVM> {
	
	private static final long serialVersionUID = 7021394873474571078L;
	
	private final List<StSPOZ> slo;
	
	public CWykazZestZby_g(final StwApp application){
		// The first model gets null, so it shows no entry columns until tableModel builds one from
		// slo.
		super(WykazHelper.WykazStw.ZEST_ZBY, application, new WykazZestZbyTM(WykazHelper.WykazZakladka.NUMERY, null));
		slo = new ArrayList<StSPOZ>();
	}
	
	@Override
	protected WykazZestZbyVM newInstance(){
		return new WykazZestZbyVM();
	}

	@Override
	protected VWykaz_f f(final WykazHelper.WykazStw wykaz, final WykazHelper.WykazZakladka zakladka){
		return new VWykazZestZby_f(((StwApp)application).getMainSm(), wykaz, zakladka, this);
	}
	
	@Override
	protected IBaseGridModel2<WykazZestZbyVM> tableModel(final WykazHelper.WykazZakladka zakladka){
		// The model copies slo, so its columns reflect the selection at this moment.
		final WykazZestZbyTM wykazZestZbyTM = new WykazZestZbyTM(zakladka, slo);
		// BooleanUtils.isTrue maps an unset (null) constant to false, whereas the model's own
		// default for nrDok and odbiorca is true.
		wykazZestZbyTM.setRzym(BooleanUtils.isTrue(StaleSystemoweStw.SYMBOLKSIEGIRZYMSKI.asBoolean(this)));
		wykazZestZbyTM.setNrDok(BooleanUtils.isTrue(StaleSystemoweStw.NUMERDOK.asBoolean(this)));
		wykazZestZbyTM.setOdbiorca(BooleanUtils.isTrue(StaleSystemoweStw.ODBIORCA.asBoolean(this)));
		return wykazZestZbyTM;
	}
	
	@Override
	protected List<WykazZestZbyVM> findModel() throws ServiceException {
		return ((IStwSystem)getSystem()).findWykazZestZby(getSm());
	}

	@Override
	protected IReportBuilder2 dataSource(){
		return ((IStwSystem)getSystem()).wykazZestZby(getAktData(), getSm(), getModel(), slo);
	}

	@Override
	protected boolean setSlo(final List<Long> ids){
		this.slo.clear();
		for(final Long id : ids){
			this.slo.add(((IStwSystem)getSystem()).getSlownikEntry(StSPOZ.class, Pole.NR_AKT, id));
		}
		// Sorting makes the column order follow the comparator rather than the order in which the
		// ids came.
		Collections.sort(this.slo, StwComparator.CMP_ST_SPOZ_SLOWN_ID);
		return true;
	}

}
