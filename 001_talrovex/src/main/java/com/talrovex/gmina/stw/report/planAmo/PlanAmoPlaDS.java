/*
 * Amortisation-plan data source fixed to the PLATNICY tab, with no data.
 */
package com.talrovex.gmina.stw.report.planAmo;

import com.talrovex.share.stw.helper.WykazHelper;

public class PlanAmoPlaDS extends PlanAmoDS {

    public PlanAmoPlaDS() {
        super(WykazHelper.WykazZakladka.PLATNICY);
    }

}
