/*
 * Amortisation-plan data source fixed to the KATEGORIE tab, with no data.
 */
package com.talrovex.gmina.stw.report.planAmo;

import com.talrovex.share.stw.helper.WykazHelper;

public class PlanAmoKatDS extends PlanAmoDS {

    public PlanAmoKatDS() {
        super(WykazHelper.WykazZakladka.KATEGORIE);
    }

}
