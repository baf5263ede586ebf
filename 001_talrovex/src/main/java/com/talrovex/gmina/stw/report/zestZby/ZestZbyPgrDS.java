/*
 * A no-argument ZestZbyDS whose constructor always hands WykazZakladka.PODGRUPY upward.
 */
package com.talrovex.gmina.stw.report.zestZby;

import com.talrovex.share.stw.helper.WykazHelper;

public class ZestZbyPgrDS extends ZestZbyDS {

    public ZestZbyPgrDS() {
        super(WykazHelper.WykazZakladka.PODGRUPY);
    }
}
