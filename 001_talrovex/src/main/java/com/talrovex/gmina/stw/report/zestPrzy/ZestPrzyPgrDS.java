/*
 * Receipts summary whose no-argument constructor sets the tab to PODGRUPY.
 */
package com.talrovex.gmina.stw.report.zestPrzy;

import com.talrovex.share.stw.helper.WykazHelper;

public class ZestPrzyPgrDS
    extends ZestPrzyDS
{

    public ZestPrzyPgrDS()
    {
        super(WykazHelper.WykazZakladka.PODGRUPY);
    }

}
