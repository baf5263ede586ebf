/*
 * A no-argument ZestZbyDS that always passes WykazZakladka.OSOBY to its parent.
 */
package com.talrovex.gmina.stw.report.zestZby;

import com.talrovex.share.stw.helper.WykazHelper;

public class ZestZbyOsoDS extends ZestZbyDS {

    public ZestZbyOsoDS() {
        super(WykazHelper.WykazZakladka.OSOBY);
    }
}
