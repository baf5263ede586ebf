/*
 * Controller of the depreciation plan list, plugging the plan-specific table model, row fetch and
 * report source into the generic CWykaz_g flow. The model passed to the constructor uses the
 * NUMERY tab and year 0, while tableModel builds a fresh model per tab from the year of the
 * application's current date and the Roman book-symbol system setting. Rows come from
 * findWykazPlanAmo on the system service, and the report is built from the current date, getSm()
 * and the loaded model.
 */
package com.talrovex.vaadin.stw.wykazy.planAmo;

import com.talrovex.common.gmina.reports.IReportBuilder2;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.vaadin.data.IBaseGridModel2;
import com.talrovex.defbaz.annotation.Dfb;
import com.talrovex.share.stw.helper.WykazHelper;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.system.StaleSystemoweStw;
import com.talrovex.share.stw.viewModel.wykaz.WykazPlanAmoVM;
import com.talrovex.vaadin.stw.StwApp;
import com.talrovex.vaadin.stw.wykazy.CWykaz_g;
import com.talrovex.vaadin.stw.wykazy.VWykaz_f;

import java.util.List;

import org.apache.commons.lang.BooleanUtils;

@Dfb.HelpContext(fn = "wykazplanamo_g", opis = "Plan amortyzacji")
public class CWykazPlanAmo_g extends CWykaz_g<WykazPlanAmoVM> {
    private static final long serialVersionUID = -8205886943750491234L;

    public CWykazPlanAmo_g(StwApp application) {
        super(WykazHelper.WykazStw.PLAN_AMO, application, new WykazPlanAmoTM(WykazHelper.WykazZakladka.NUMERY, 0));
    }

    @Override
    protected WykazPlanAmoVM newInstance() {
        return new WykazPlanAmoVM();
    }

    @Override
    protected VWykaz_f f(WykazHelper.WykazStw t, WykazHelper.WykazZakladka z) {
        return new VWykaz_f(((StwApp) application).getMainSm(), t, z, this);
    }

    @Override
    protected IBaseGridModel2<WykazPlanAmoVM> tableModel(WykazHelper.WykazZakladka z) {
        // The year taken from getAktDataRok becomes the heading of the first of the ten year
        // columns.
        WykazPlanAmoTM wykazPlanAmoTM = new WykazPlanAmoTM(z, DTUtil.getYear(((StwApp) application).getAktDataRok()));
        // A null system setting counts as false here, so book symbols then stay plain strings.
        wykazPlanAmoTM.setRzym(
                BooleanUtils.isTrue(StaleSystemoweStw.SYMBOLKSIEGIRZYMSKI.asBoolean(this)));
        return wykazPlanAmoTM;
    }

    @Override
    protected List<WykazPlanAmoVM> findModel() throws ServiceException {
        return ((IStwSystem) getSystem()).findWykazPlanAmo(getSm());
    }

    @Override
    protected IReportBuilder2 dataSource() {
        return ((IStwSystem) getSystem()).wykazPlanAmo(getAktData(), getSm(), getModel());
    }

    @Override
    protected boolean setSlo(List<Long> ids) { return false; }
}
