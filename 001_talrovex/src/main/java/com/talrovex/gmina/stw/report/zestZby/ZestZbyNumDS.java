/*
 * A no-argument ZestZbyDS that passes WykazZakladka.NUMERY, the one value that adds document
 * fields to help.
 */
package com.talrovex.gmina.stw.report.zestZby;

import com.talrovex.share.stw.helper.WykazHelper;

public class ZestZbyNumDS extends ZestZbyDS {

    public ZestZbyNumDS() {
        super(WykazHelper.WykazZakladka.NUMERY);
    }
}
