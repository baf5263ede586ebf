/*
 * A no-argument ZestRumDS that always passes WykazZakladka.NUMERY to its parent.
 */
package com.talrovex.gmina.stw.report.zestRum;

import com.talrovex.share.stw.helper.WykazHelper;

public class ZestRumNumDS extends ZestRumDS {

    public ZestRumNumDS() {
        super(WykazHelper.WykazZakladka.NUMERY);
    }

}
