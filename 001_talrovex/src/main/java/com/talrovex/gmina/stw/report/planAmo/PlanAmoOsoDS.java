/*
 * Amortisation-plan data source fixed to the OSOBY tab, with no data.
 */
package com.talrovex.gmina.stw.report.planAmo;

import com.talrovex.share.stw.helper.WykazHelper;

public class PlanAmoOsoDS extends PlanAmoDS {

    public PlanAmoOsoDS() {
        super(WykazHelper.WykazZakladka.OSOBY);
    }

}
