/*
 * Amortisation-plan data source fixed to the NUMERY tab, with no data.
 */
package com.talrovex.gmina.stw.report.planAmo;

import com.talrovex.share.stw.helper.WykazHelper;

public class PlanAmoNumDS extends PlanAmoDS {

    public PlanAmoNumDS() {
        super(WykazHelper.WykazZakladka.NUMERY);
    }

}
