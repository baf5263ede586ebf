/*
 * A no-argument ZestZbyDS that always passes WykazZakladka.KSIEGI to its parent.
 */
package com.talrovex.gmina.stw.report.zestZby;

import com.talrovex.share.stw.helper.WykazHelper;

public class ZestZbyKsiDS extends ZestZbyDS {

    public ZestZbyKsiDS() {
        super(WykazHelper.WykazZakladka.KSIEGI);
    }
}
