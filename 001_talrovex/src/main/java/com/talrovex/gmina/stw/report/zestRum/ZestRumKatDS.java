/*
 * A no-argument ZestRumDS whose constructor always hands WykazZakladka.KATEGORIE upward.
 */
package com.talrovex.gmina.stw.report.zestRum;

import com.talrovex.share.stw.helper.WykazHelper;

public class ZestRumKatDS extends ZestRumDS {

    public ZestRumKatDS() {
        super(WykazHelper.WykazZakladka.KATEGORIE);
    }
}
