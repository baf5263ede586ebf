/*
 * A no-argument ZestZbyDS whose constructor always hands WykazZakladka.PLATNICY upward.
 */
package com.talrovex.gmina.stw.report.zestZby;

import com.talrovex.share.stw.helper.WykazHelper;

public class ZestZbyPlaDS extends ZestZbyDS {

    public ZestZbyPlaDS() {
        super(WykazHelper.WykazZakladka.PLATNICY);
    }
}
