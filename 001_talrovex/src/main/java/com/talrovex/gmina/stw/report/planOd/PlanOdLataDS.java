/*
 * Planned write-offs by years: passes latami as true to PlanOdpisDS, so its rows and help leave
 * out the month and monthly write-down fields.
 */
package com.talrovex.gmina.stw.report.planOd;

import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.viewModel.KartaVM;
import com.talrovex.share.stw.viewModel.PlanOdpisVM;

import java.util.Date;
import java.util.List;

public class PlanOdLataDS extends PlanOdpisDS {

    public PlanOdLataDS() {
        super(true);
    }

    public PlanOdLataDS(IStwSystem stwSystem, Date dataAkt, KartaVM karta, List<PlanOdpisVM> model) {
        super(stwSystem, dataAkt, karta, model, true);
    }

}
