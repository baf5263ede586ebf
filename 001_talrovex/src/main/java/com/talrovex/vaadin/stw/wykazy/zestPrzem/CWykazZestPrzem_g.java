/*
 * Drives a statement screen. Its rows come from IStwSystem.findWykazZestPrzem for the current
 * search model, and its report comes from wykazZestPrzem with the current date, search model and
 * rows. Each table model built for a tab gets the range that setSlo last took from the search
 * model. So the po and przed columns appear only once a range has been set.
 */
package com.talrovex.vaadin.stw.wykazy.zestPrzem;

import com.talrovex.common.gmina.reports.IReportBuilder2;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.vaadin.data.IBaseGridModel2;
import com.talrovex.defbaz.annotation.Dfb;
import com.talrovex.share.stw.helper.WykazHelper;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.system.StaleSystemoweStw;
import com.talrovex.share.stw.viewModel.wykaz.WykazSM;
import com.talrovex.share.stw.viewModel.wykaz.WykazZestPrzemVM;
import com.talrovex.vaadin.stw.StwApp;
import com.talrovex.vaadin.stw.wykazy.CWykaz_g;
import com.talrovex.vaadin.stw.wykazy.VWykaz_f;

import java.util.List;

import org.apache.commons.lang.BooleanUtils;

@Dfb.HelpContext(fn = "wykazzestprzem_g", opis = "Zestawienie sk\u0142adnik\u00f3w przemieszczonych")
public class CWykazZestPrzem_g extends CWykaz_g<WykazZestPrzemVM> {
	private static final long serialVersionUID = 871231789631643456L;

	/**
	 * Range last accepted from the search model. It stays null until setSlo sees a non-null one,
	 * and each later tableModel call passes it to the new model.
	 */
	private WykazSM.Pomiedzy pomiedzy;

	public CWykazZestPrzem_g(StwApp application) {
		// The first model has no range, so it starts without the po and przed columns.
		super(WykazHelper.WykazStw.ZEST_PRZEM, application,
				new WykazZestPrzemTM(WykazHelper.WykazZakladka.NUMERY, null));
	}

	@Override
	protected WykazZestPrzemVM newInstance() {
		return new WykazZestPrzemVM();
	}

	@Override
	protected VWykaz_f f(WykazHelper.WykazStw t, WykazHelper.WykazZakladka z) {
		return new VWykazZestPrzem_f(((StwApp) application).getMainSm(), t, z, this);
	}

	@Override
	protected IBaseGridModel2<WykazZestPrzemVM> tableModel(WykazHelper.WykazZakladka z) {
		// A null range hides the po and przed columns in the model.
		WykazZestPrzemTM wykazZestPrzemTM = new WykazZestPrzemTM(z, pomiedzy);
		// BooleanUtils.isTrue treats an unset system constant as false.
		wykazZestPrzemTM.setRzym(BooleanUtils.isTrue(StaleSystemoweStw.SYMBOLKSIEGIRZYMSKI.asBoolean(this)));
		return wykazZestPrzemTM;
	}

	@Override
	protected List<WykazZestPrzemVM> findModel() throws ServiceException {
		return ((IStwSystem) getSystem()).findWykazZestPrzem(getSm());
	}

	@Override
	protected IReportBuilder2 dataSource() {
		return ((IStwSystem) getSystem()).wykazZestPrzem(getAktData(), getSm(), getModel());
	}

	@Override
	protected boolean setSlo(List<Long> ids) {
		WykazSM.Pomiedzy pomiedzySM = getSm().getPomiedzy();
		// A null range or an equal one leaves the stored range untouched and returns false; only a
		// new, different range replaces it and returns true.
		if (pomiedzySM != null && !pomiedzySM.equals(pomiedzy)) {
			pomiedzy = pomiedzySM;
			return true;
		}
		return false;
	}

}
