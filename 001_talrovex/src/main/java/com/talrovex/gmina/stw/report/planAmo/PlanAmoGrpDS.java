/*
 * Amortisation-plan data source fixed to the GRUPY tab, with no data.
 */
package com.talrovex.gmina.stw.report.planAmo;

import com.talrovex.share.stw.helper.WykazHelper;

public class PlanAmoGrpDS extends PlanAmoDS {

    public PlanAmoGrpDS() {
        super(WykazHelper.WykazZakladka.GRUPY);
    }

}
