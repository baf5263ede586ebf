/*
 * Shows one card's financial data from earlier years in a grid, with one ArchiwumVM row per
 * archive year, and prints all loaded rows. showView gathers the rows year by year, setting the
 * connection data for each year before asking that year's system. onValueChange enables printing
 * only while a row is selected, and wykonajAkcje turns the whole model into a report.
 */
package com.talrovex.vaadin.stw.karta.archiwum;

import com.talrovex.common.gmina.reports.IReportBuilder2;
import com.talrovex.common.gmina.spring.SpringApplicationHelper;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBaseGrid2_g;
import com.talrovex.common.vaadin.wydruki.CSzablonWydruku2_g;
import com.talrovex.defbaz.annotation.Dfb;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.system.StaleSystemoweStw;
import com.talrovex.share.stw.viewModel.ArchiwumVM;
import com.talrovex.share.stw.viewModel.KartaVM;
import com.talrovex.vaadin.stw.CBaseStw_o;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.BooleanUtils;

@Dfb.HelpContext(fn = "archiwum_g", opis = "Dane finansowe za poprzednie lata")
public class CArchiwum_g extends CBaseGrid2_g<ArchiwumVM> {

    private static final long serialVersionUID = 6320988320616240996L;

    /**
     * Kept for the per-year lookups by its id and for the printout, which receives the whole card.
     */
    private final KartaVM karta;

    public CArchiwum_g(CBase2 owner, KartaVM karta) {
        super("Dane finansowe za poprzednie lata", owner, new ArchiwumTM(), karta.getId());
        this.karta = karta;
        this.windowWidth = 800;
        this.titleMsg = karta.getNazwa();
        grid.addStyleName("kadry2");
    }

    @Override
    public void showView() {
        super.showView();
        try {
            List<ArchiwumVM> model = new ArrayList<>();
            // Years are filtered against getRok(): with getRok() at 5 and archive years 3, 4 and
            // 5, only 3 and 4 are loaded; a null getRok() loads every archive year.
            for (Integer rok : getSystem().getLataArchiwum()) {
                if (getRok() == null || rok < getRok()) {
                    // Connection data for the year is set before getSystem(rok) is fetched and
                    // queried for that same year.
                    SpringApplicationHelper.ustawDanePolaczenia(application, rok);
                    IStwSystem system = (IStwSystem) getSystem(rok);
                    ArchiwumVM vm = system.getArchiwum(karta.getId(), rok);
                    // A year with no data for this card returns null and adds no row.
                    if (vm != null) {
                        model.add(vm);
                    }
                }
            }
            setModel(model, null, BooleanUtils.isTrue(StaleSystemoweStw.ZLICZANIE.asBoolean(this)));
        } catch (ServiceException e) {
            callServiceError(e);
        }
    }

    @Override
    protected void onValueChange(ArchiwumVM value) {
        CBaseStw_o.akcjaUpr(this, application, AkcjaV.akDRUKUJ, value != null, "1047");
    }

    @Override
    public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {
        if (akcja == AkcjaV.akDRUKUJ) {
            try {
                // Built from getModel(), so every loaded year is printed, not only the selected
                // row.
                IReportBuilder2 dataSource = ((IStwSystem) getSystem()).wydrukArchiwum(getAktData(), karta, getModel());
                CSzablonWydruku2_g ctrl = kontrolerWyboruSzablonuWydruku("wyk_arch", dataSource);
                ctrl.showView();
                ctrl.wykonajAkcje(AkcjaV.akODSWIEZ);
            } catch (ServiceException e) {
                callServiceError(e);
            }
            // Also reached after a failed print, so the caller's listener is answered in every
            // case.
            wynik(funkcjaPowrotna, null);
        } else {
            super.wykonajAkcje(akcja, funkcjaPowrotna);
        }
    }

}
