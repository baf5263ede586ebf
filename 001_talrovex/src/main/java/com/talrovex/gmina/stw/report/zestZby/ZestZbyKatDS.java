/*
 * A no-argument ZestZbyDS whose constructor always hands WykazZakladka.KATEGORIE upward.
 */
package com.talrovex.gmina.stw.report.zestZby;

import com.talrovex.share.stw.helper.WykazHelper;

public class ZestZbyKatDS extends ZestZbyDS {

    public ZestZbyKatDS() {
        super(WykazHelper.WykazZakladka.KATEGORIE);
    }
}
