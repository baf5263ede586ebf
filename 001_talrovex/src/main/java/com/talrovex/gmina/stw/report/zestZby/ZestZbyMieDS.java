/*
 * A no-argument ZestZbyDS that always passes WykazZakladka.MIEJSCA to its parent.
 */
package com.talrovex.gmina.stw.report.zestZby;

import com.talrovex.share.stw.helper.WykazHelper;

public class ZestZbyMieDS extends ZestZbyDS {

    public ZestZbyMieDS() {
        super(WykazHelper.WykazZakladka.MIEJSCA);
    }
}
