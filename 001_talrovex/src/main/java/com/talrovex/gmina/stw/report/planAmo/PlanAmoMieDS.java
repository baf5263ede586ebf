/*
 * Amortisation-plan data source fixed to the MIEJSCA tab, with no data.
 */
package com.talrovex.gmina.stw.report.planAmo;

import com.talrovex.share.stw.helper.WykazHelper;

public class PlanAmoMieDS extends PlanAmoDS {

    public PlanAmoMieDS() {
        super(WykazHelper.WykazZakladka.MIEJSCA);
    }

}
