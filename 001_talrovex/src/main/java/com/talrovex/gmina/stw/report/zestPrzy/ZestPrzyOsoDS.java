/*
 * Receipts summary whose no-argument constructor sets the tab to OSOBY.
 */
package com.talrovex.gmina.stw.report.zestPrzy;

import com.talrovex.share.stw.helper.WykazHelper;

public class ZestPrzyOsoDS
    extends ZestPrzyDS
{

    public ZestPrzyOsoDS()
    {
        super(WykazHelper.WykazZakladka.OSOBY);
    }

}
