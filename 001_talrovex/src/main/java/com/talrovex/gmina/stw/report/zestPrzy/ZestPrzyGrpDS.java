/*
 * Receipts summary whose no-argument constructor sets the tab to GRUPY.
 */
package com.talrovex.gmina.stw.report.zestPrzy;

import com.talrovex.share.stw.helper.WykazHelper;

public class ZestPrzyGrpDS
    extends ZestPrzyDS
{

    public ZestPrzyGrpDS()
    {
        super(WykazHelper.WykazZakladka.GRUPY);
    }

}
