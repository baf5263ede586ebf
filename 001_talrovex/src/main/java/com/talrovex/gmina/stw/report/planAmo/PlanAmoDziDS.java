/*
 * Amortisation-plan data source fixed to the DZIALY tab, with no data.
 */
package com.talrovex.gmina.stw.report.planAmo;

import com.talrovex.share.stw.helper.WykazHelper;

public class PlanAmoDziDS extends PlanAmoDS {

    public PlanAmoDziDS() {
        super(WykazHelper.WykazZakladka.DZIALY);
    }

}
