/*
 * A no-argument ZestZbyDS that always passes WykazZakladka.DZIALY to its parent.
 */
package com.talrovex.gmina.stw.report.zestZby;

import com.talrovex.share.stw.helper.WykazHelper;

public class ZestZbyDziDS extends ZestZbyDS {

    public ZestZbyDziDS() {
        super(WykazHelper.WykazZakladka.DZIALY);
    }
}
