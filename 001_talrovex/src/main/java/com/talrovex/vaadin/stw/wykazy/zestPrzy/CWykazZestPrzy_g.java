/*
 * Drives a statement whose extra columns are StSPOZ dictionary entries chosen by id. setSlo
 * rebuilds the entry list from the ids, and each later tableModel call passes that list to a new
 * WykazZestPrzyTM, which copies it. dataSource hands the same live list to the report, along with
 * the current date, search model and rows. The rows come from IStwSystem.findWykazZestPrzy for the
 * search model.
 */
package com.talrovex.vaadin.stw.wykazy.zestPrzy;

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
import com.talrovex.share.stw.viewModel.wykaz.WykazZestPrzyVM;
import com.talrovex.vaadin.stw.StwApp;
import com.talrovex.vaadin.stw.wykazy.CWykaz_g;
import com.talrovex.vaadin.stw.wykazy.VWykaz_f;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.BooleanUtils;

@Dfb.HelpContext(fn = "wykazzestprzy_g", opis = "Zestawienie wg sposobu przyj\u0119cia")
public class CWykazZestPrzy_g extends CWykaz_g<WykazZestPrzyVM> {
	private static final long serialVersionUID = 7443057363449846884L;

	/**
	 * Filled only by setSlo and kept sorted by StwComparator.CMP_ST_SPOZ_SLOWN_ID.
	 */
	private final List<StSPOZ> slo = new ArrayList<StSPOZ>();

	public CWykazZestPrzy_g(StwApp application) {
		// Starts with no entry columns, since the model is given a null list.
		super(WykazHelper.WykazStw.ZEST_PRZY, application,
				new WykazZestPrzyTM(WykazHelper.WykazZakladka.NUMERY, null));
	}

	@Override
	protected WykazZestPrzyVM newInstance() {
		return new WykazZestPrzyVM();
	}

	@Override
	protected VWykaz_f f(WykazHelper.WykazStw t, WykazHelper.WykazZakladka z) {
		return new VWykazZestPrzy_f(((StwApp) application).getMainSm(), t, z, this);
	}

	@Override
	protected IBaseGridModel2<WykazZestPrzyVM> tableModel(WykazHelper.WykazZakladka z) {
		WykazZestPrzyTM wykazZestPrzyTM = new WykazZestPrzyTM(z, slo);
		wykazZestPrzyTM.setRzym(BooleanUtils.isTrue(StaleSystemoweStw.SYMBOLKSIEGIRZYMSKI.asBoolean(this)));
		// An unset NUMERDOK constant counts as false, which hides the document number and date
		// columns.
		wykazZestPrzyTM.setNrDok(BooleanUtils.isTrue(StaleSystemoweStw.NUMERDOK.asBoolean(this)));
		return wykazZestPrzyTM;
	}

	@Override
	protected List<WykazZestPrzyVM> findModel() throws ServiceException {
		return ((IStwSystem) getSystem()).findWykazZestPrzy(getSm());
	}

	@Override
	protected IReportBuilder2 dataSource() {
		return ((IStwSystem) getSystem()).wykazZestPrzy(getAktData(), getSm(), getModel(), slo);
	}

	@Override
	protected boolean setSlo(List<Long> ids) {
		// Clearing first makes each call replace the list rather than add to it; an empty id list
		// leaves no entry columns.
		slo.clear();
		for (Long id : ids) {
			slo.add(((IStwSystem) getSystem()).getSlownikEntry(StSPOZ.class, Pole.NR_AKT, id));
		}
		// Column order follows the comparator, not the order of the given ids.
		Collections.sort(slo, StwComparator.CMP_ST_SPOZ_SLOWN_ID);
		// Always true, whatever the ids.
		return Boolean.TRUE;
	}

}
