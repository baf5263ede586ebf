/*
 * Controller for the depreciation-table listing, built on CWykaz_g and typed to WykazTabAmoVM
 * rows. For each tab it builds a WykazTabAmoTM grid model with the Roman-symbol flag read from a
 * system constant. Rows come from the system service's findWykazTabAmo for the current search
 * model. The print source passes the current date, search model and already loaded rows to
 * wykazTabAmo.
 */
package com.talrovex.vaadin.stw.wykazy.tabAmo;

import com.talrovex.common.gmina.reports.IReportBuilder2;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.vaadin.data.IBaseGridModel2;
import com.talrovex.defbaz.annotation.Dfb;
import com.talrovex.share.stw.helper.WykazHelper;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.system.StaleSystemoweStw;
import com.talrovex.share.stw.viewModel.wykaz.WykazTabAmoVM;
import com.talrovex.vaadin.stw.StwApp;
import com.talrovex.vaadin.stw.wykazy.CWykaz_g;
import com.talrovex.vaadin.stw.wykazy.VWykaz_f;

import java.util.List;

import org.apache.commons.lang.BooleanUtils;

@Dfb.HelpContext(fn = "wykaztabamo_g", opis = "Tabela amortyzacyjna")
public class CWykazTabAmo_g extends CWykaz_g<WykazTabAmoVM> {

    private static final long serialVersionUID = -1259591758660763104L;

	public CWykazTabAmo_g(StwApp application) {
		// The base class receives the TAB_AMO listing kind and a NUMERY-tab model as its initial
		// grid model; tableModel builds a fresh model whenever a particular tab needs one.
		super(WykazHelper.WykazStw.TAB_AMO, application, new WykazTabAmoTM(WykazHelper.WykazZakladka.NUMERY));

	}

	@Override
	protected WykazTabAmoVM newInstance() {
		return new WykazTabAmoVM();
	}

	@Override
	protected VWykaz_f f(WykazHelper.WykazStw t, WykazHelper.WykazZakladka z) {
		return new VWykaz_f(((StwApp) application).getMainSm(), t, z, this);
	}

	@Override
	protected IBaseGridModel2<WykazTabAmoVM> tableModel(WykazHelper.WykazZakladka z) {
		WykazTabAmoTM wykazTabAmoTM = new WykazTabAmoTM(z);
		// BooleanUtils.isTrue maps a null constant value to false, so an unset SYMBOLKSIEGIRZYMSKI
		// behaves like false.
		wykazTabAmoTM.setRzym(BooleanUtils.isTrue(StaleSystemoweStw.SYMBOLKSIEGIRZYMSKI.asBoolean(this)));
		return wykazTabAmoTM;
	}

	@Override
	protected List<WykazTabAmoVM> findModel() throws ServiceException {
		return ((IStwSystem) getSystem()).findWykazTabAmo(getSm());
	}

	@Override
	protected IReportBuilder2 dataSource() {
		// The report is built from getModel(), the rows already loaded into the grid, so it
		// reflects the last search and does not query again.
		return ((IStwSystem) getSystem()).wykazTabAmo(getAktData(), getSm(), getModel());
	}

	@Override
	protected boolean setSlo(List<Long> ids) {
		// Returns false for every id list, including an empty one.
		return false;
	}

}
