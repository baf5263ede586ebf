/*
 * Receipts summary whose no-argument constructor sets the tab to RODZAJE.
 */
package com.talrovex.gmina.stw.report.zestPrzy;

import com.talrovex.share.stw.helper.WykazHelper;

public class ZestPrzyRodDS
    extends ZestPrzyDS
{

    public ZestPrzyRodDS()
    {
        super(WykazHelper.WykazZakladka.RODZAJE);
    }

}
