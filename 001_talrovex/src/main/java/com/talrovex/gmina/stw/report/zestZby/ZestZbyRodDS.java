/*
 * A no-argument ZestZbyDS that always passes WykazZakladka.RODZAJE to its parent.
 */
package com.talrovex.gmina.stw.report.zestZby;

import com.talrovex.share.stw.helper.WykazHelper;

public class ZestZbyRodDS extends ZestZbyDS {

    public ZestZbyRodDS() {
        super(WykazHelper.WykazZakladka.RODZAJE);
    }
}
