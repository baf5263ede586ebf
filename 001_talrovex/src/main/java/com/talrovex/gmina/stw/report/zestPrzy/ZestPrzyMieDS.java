/*
 * Receipts summary whose no-argument constructor sets the tab to MIEJSCA.
 */
package com.talrovex.gmina.stw.report.zestPrzy;

import com.talrovex.share.stw.helper.WykazHelper;

public class ZestPrzyMieDS
    extends ZestPrzyDS
{

    public ZestPrzyMieDS()
    {
        super(WykazHelper.WykazZakladka.MIEJSCA);
    }

}
