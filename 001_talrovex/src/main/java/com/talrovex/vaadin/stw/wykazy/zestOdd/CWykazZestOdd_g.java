/*
 * Controller for the ZEST_ODD list screen, built like the ZEST_ILO one. setSlo loads
 * SlownikSposobyOddalenia entries by id into slo. tableModel copies that list into a
 * WykazZestOddTM and sets its Roman-symbol and document-number flags from system constants.
 * dataSource gives the report the same slo list. Unlike the ZEST_ILO controller, it opens its own
 * form subclass, VWykazZestOdd_f.
 */
package com.talrovex.vaadin.stw.wykazy.zestOdd;

import com.talrovex.common.gmina.reports.IReportBuilder2;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.vaadin.data.IBaseGridModel2;
import com.talrovex.defbaz.annotation.Dfb;
import com.talrovex.share.stw.helper.WykazHelper;
import com.talrovex.share.stw.model.slownik.poz.SlownikSposobyOddalenia;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.system.StaleSystemoweStw;
import com.talrovex.share.stw.viewModel.Pole;
import com.talrovex.share.stw.viewModel.wykaz.WykazZestOddVM;
import com.talrovex.vaadin.stw.StwApp;
import com.talrovex.vaadin.stw.wykazy.CWykaz_g;
import com.talrovex.vaadin.stw.wykazy.VWykaz_f;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.BooleanUtils;

@Dfb.HelpContext(fn = "wykazzestodd_g", opis = "Zestawienie wg sposobu oddalenia")
public class CWykazZestOdd_g extends CWykaz_g<WykazZestOddVM> {

	private static final long serialVersionUID = -1324721681816828672L;

	/**
	 * Shared by reference with the report builder but copied by WykazZestOddTM, so a new selection
	 * reaches the grid only through a fresh tableModel call.
	 */
	private final List<SlownikSposobyOddalenia> slo = new ArrayList<SlownikSposobyOddalenia>();

	public CWykazZestOdd_g(StwApp application) {
		// The model built here is never passed to setNrDok, so it keeps its default of true.
		super(WykazHelper.WykazStw.ZEST_ODD, application, new WykazZestOddTM(WykazHelper.WykazZakladka.NUMERY, null));
	}

	@Override
	protected WykazZestOddVM newInstance() {
		return new WykazZestOddVM();
	}

	@Override
	protected VWykaz_f f(final WykazHelper.WykazStw t, final WykazHelper.WykazZakladka z) {
		return new VWykazZestOdd_f(((StwApp) application).getMainSm(), t, z, this);
	}

	@Override
	protected IBaseGridModel2<WykazZestOddVM> tableModel(WykazHelper.WykazZakladka z) {
		final WykazZestOddTM wykazZestOddTM = new WykazZestOddTM(z, slo);
		wykazZestOddTM.setRzym(BooleanUtils.isTrue(StaleSystemoweStw.SYMBOLKSIEGIRZYMSKI.asBoolean(this)));
		// NUMERDOK decides whether the NUMERY tab shows the document number and date columns.
		// isTrue maps null to false, so a missing setting hides them.
		wykazZestOddTM.setNrDok(BooleanUtils.isTrue(StaleSystemoweStw.NUMERDOK.asBoolean(this)));
		return wykazZestOddTM;
	}

	@Override
	protected List<WykazZestOddVM> findModel() throws ServiceException {
		return ((IStwSystem) getSystem()).findWykazZestOdd(getSm());
	}

	@Override
	protected IReportBuilder2 dataSource() {
		return ((IStwSystem) getSystem()).wykazZestOdd(getAktData(), getSm(), getModel(), slo);
	}

	@Override
	protected boolean setSlo(List<Long> ids) {
		// Replaces the whole selection, and entries keep the order of ids. The method returns true
		// in every case.
		slo.clear();
		for (Long id : ids) {
			slo.add(((IStwSystem) getSystem()).getSlownikEntry(SlownikSposobyOddalenia.class, Pole.NR_AKT, id));
		}
		return true;
	}

}
