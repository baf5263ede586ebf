/*
 * Receipts summary whose no-argument constructor sets the tab to KATEGORIE.
 */
package com.talrovex.gmina.stw.report.zestPrzy;

import com.talrovex.share.stw.helper.WykazHelper;

public class ZestPrzyKatDS
    extends ZestPrzyDS
{

    public ZestPrzyKatDS()
    {
        super(WykazHelper.WykazZakladka.KATEGORIE);
    }

}
