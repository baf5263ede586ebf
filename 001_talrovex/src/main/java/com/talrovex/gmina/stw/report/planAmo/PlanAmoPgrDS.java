/*
 * Amortisation-plan data source fixed to the PODGRUPY tab, with no data.
 */
package com.talrovex.gmina.stw.report.planAmo;

import com.talrovex.share.stw.helper.WykazHelper;

public class PlanAmoPgrDS extends PlanAmoDS {

    public PlanAmoPgrDS() {
        super(WykazHelper.WykazZakladka.PODGRUPY);
    }

}
