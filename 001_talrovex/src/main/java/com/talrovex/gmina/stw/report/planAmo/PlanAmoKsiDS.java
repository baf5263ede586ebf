/*
 * Amortisation-plan data source fixed to the KSIEGI tab, with no data.
 */
package com.talrovex.gmina.stw.report.planAmo;

import com.talrovex.share.stw.helper.WykazHelper;

public class PlanAmoKsiDS extends PlanAmoDS {

    public PlanAmoKsiDS() {
        super(WykazHelper.WykazZakladka.KSIEGI);
    }

}
