/*
 * A no-argument ZestRumDS that always passes WykazZakladka.KSIEGI to its parent.
 */
package com.talrovex.gmina.stw.report.zestRum;

import com.talrovex.share.stw.helper.WykazHelper;

public class ZestRumKsiDS extends ZestRumDS {

    public ZestRumKsiDS() {
        super(WykazHelper.WykazZakladka.KSIEGI);
    }
}
