/*
 * Planned write-offs by months: passes latami as false to PlanOdpisDS, so each row also carries
 * the month number and the monthly write-down.
 */
package com.talrovex.gmina.stw.report.planOd;

import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.viewModel.KartaVM;
import com.talrovex.share.stw.viewModel.PlanOdpisVM;

import java.util.Date;
import java.util.List;

public class PlanOdMiesDS extends PlanOdpisDS {

    public PlanOdMiesDS() {
        super(false);
    }
    
    public PlanOdMiesDS(IStwSystem stwSystem, Date dataAkt, KartaVM karta, List<PlanOdpisVM> model) {
        super(stwSystem, dataAkt, karta, model, false);
    }

}
