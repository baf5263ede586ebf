/*
 * A no-argument ZestRumDS that always passes WykazZakladka.OSOBY to its parent.
 */
package com.talrovex.gmina.stw.report.zestRum;

import com.talrovex.share.stw.helper.WykazHelper;

public class ZestRumOsoDS extends ZestRumDS {

    public ZestRumOsoDS() {
        super(WykazHelper.WykazZakladka.OSOBY);
    }

}
