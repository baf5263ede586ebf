/*
 * A no-argument ZestZbyDS that always passes WykazZakladka.GRUPY to its parent.
 */
package com.talrovex.gmina.stw.report.zestZby;

import com.talrovex.share.stw.helper.WykazHelper;

public class ZestZbyGrpDS extends ZestZbyDS {

    public ZestZbyGrpDS() {
        super(WykazHelper.WykazZakladka.GRUPY);
    }
}
