/*
 * A no-argument ZestRumDS that always passes WykazZakladka.DZIALY to its parent.
 */
package com.talrovex.gmina.stw.report.zestRum;

import com.talrovex.share.stw.helper.WykazHelper;

public class ZestRumDziDS extends ZestRumDS {

    public ZestRumDziDS() {
        super(WykazHelper.WykazZakladka.DZIALY);
    }
}
