/*
 * Receipts summary whose no-argument constructor sets the tab to PLATNICY.
 */
package com.talrovex.gmina.stw.report.zestPrzy;

import com.talrovex.share.stw.helper.WykazHelper;

public class ZestPrzyPlaDS
    extends ZestPrzyDS
{

    public ZestPrzyPlaDS()
    {
        super(WykazHelper.WykazZakladka.PLATNICY);
    }

}
