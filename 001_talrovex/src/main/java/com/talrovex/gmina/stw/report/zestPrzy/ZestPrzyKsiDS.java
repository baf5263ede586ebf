/*
 * Receipts summary whose no-argument constructor sets the tab to KSIEGI.
 */
package com.talrovex.gmina.stw.report.zestPrzy;

import com.talrovex.share.stw.helper.WykazHelper;

public class ZestPrzyKsiDS
    extends ZestPrzyDS
{

    public ZestPrzyKsiDS()
    {
        super(WykazHelper.WykazZakladka.KSIEGI);
    }

}
