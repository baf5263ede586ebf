/*
 * Amortisation-plan data source fixed to the RODZAJE tab, with no data.
 */
package com.talrovex.gmina.stw.report.planAmo;

import com.talrovex.share.stw.helper.WykazHelper;

public class PlanAmoRodDS extends PlanAmoDS {

    public PlanAmoRodDS() {
        super(WykazHelper.WykazZakladka.RODZAJE);
    }

}
