/*
 * Controller for the ZEST_ILO list screen. setSlo fills the slo list with SlownikJednostkiMiary
 * entries looked up by id, and tableModel builds a WykazZestIloTM from that list, so each chosen
 * entry becomes one grid column. findModel loads the rows and dataSource hands the same slo list
 * to the report, so the grid and the report use one column selection. The model made in the
 * constructor gets a null list and so shows only the fixed columns.
 */
package com.talrovex.vaadin.stw.wykazy.zestIlo;

import com.talrovex.common.gmina.reports.IReportBuilder2;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.vaadin.data.IBaseGridModel2;
import com.talrovex.defbaz.annotation.Dfb;
import com.talrovex.share.stw.helper.WykazHelper;
import com.talrovex.share.stw.model.slownik.poz.SlownikJednostkiMiary;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.system.StaleSystemoweStw;
import com.talrovex.share.stw.viewModel.Pole;
import com.talrovex.share.stw.viewModel.wykaz.WykazZestIloVM;
import com.talrovex.vaadin.stw.StwApp;
import com.talrovex.vaadin.stw.wykazy.CWykaz_g;
import com.talrovex.vaadin.stw.wykazy.VWykaz_f;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.BooleanUtils;

@Dfb.HelpContext(fn = "wykazzestilo_g", opis = "Zestawienie ilościowe")
public class CWykazZestIlo_g extends CWykaz_g<WykazZestIloVM> {

	private static final long serialVersionUID = 3199429666206146340L;

	/**
	 * The report builder receives this list by reference, while WykazZestIloTM copies it, so a
	 * grid model built before a later setSlo keeps its old columns until tableModel runs again.
	 */
	private final List<SlownikJednostkiMiary> slo = new ArrayList<SlownikJednostkiMiary>();

	public CWykazZestIlo_g(StwApp application) {
		// Starts on the NUMERY tab with no SlownikJednostkiMiary columns, because slo is not known
		// yet.
		super(WykazHelper.WykazStw.ZEST_ILO, application, new WykazZestIloTM(WykazHelper.WykazZakladka.NUMERY, null));
	}

	@Override
	protected WykazZestIloVM newInstance() {
		return new WykazZestIloVM();
	}

	@Override
	protected VWykaz_f f(final WykazHelper.WykazStw t, final WykazHelper.WykazZakladka z) {
		return new VWykaz_f(((StwApp) application).getMainSm(), t, z, this);
	}

	@Override
	protected IBaseGridModel2<WykazZestIloVM> tableModel(WykazHelper.WykazZakladka z) {
		final WykazZestIloTM wykazZestIloTM = new WykazZestIloTM(z, slo);
		// BooleanUtils.isTrue turns a null constant into false, so a missing SYMBOLKSIEGIRZYMSKI
		// setting counts as off.
		wykazZestIloTM.setRzym(BooleanUtils.isTrue(StaleSystemoweStw.SYMBOLKSIEGIRZYMSKI.asBoolean(this)));
		return wykazZestIloTM;
	}

	@Override
	protected List<WykazZestIloVM> findModel() throws ServiceException {
		return ((IStwSystem) getSystem()).findWykazZestIlo(getSm());
	}

	@Override
	protected IReportBuilder2 dataSource() {
		return ((IStwSystem) getSystem()).wykazZestIlo(getAktData(), getSm(), getModel(), slo);
	}

	@Override
	protected boolean setSlo(List<Long> ids) {
		// Clearing first stops repeated calls from piling up entries. Ids are appended in the
		// given order, which sets the column order, and a repeated id adds the same entry twice.
		slo.clear();
		for (Long id : ids) {
			slo.add(((IStwSystem) getSystem()).getSlownikEntry(SlownikJednostkiMiary.class, Pole.NR_AKT, id));
		}
		return true;
	}

}
