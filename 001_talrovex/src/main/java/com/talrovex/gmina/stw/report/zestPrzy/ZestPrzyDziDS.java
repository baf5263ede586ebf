/*
 * Receipts summary whose no-argument constructor sets the tab to DZIALY.
 */
package com.talrovex.gmina.stw.report.zestPrzy;

import com.talrovex.share.stw.helper.WykazHelper;

public class ZestPrzyDziDS
    extends ZestPrzyDS
{

    public ZestPrzyDziDS()
    {
        super(WykazHelper.WykazZakladka.DZIALY);
    }

}
