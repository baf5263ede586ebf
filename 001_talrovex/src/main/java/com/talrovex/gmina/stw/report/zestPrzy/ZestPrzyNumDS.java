/*
 * Receipts summary whose no-argument constructor sets the tab to NUMERY.
 */
package com.talrovex.gmina.stw.report.zestPrzy;

import com.talrovex.share.stw.helper.WykazHelper;

public class ZestPrzyNumDS
    extends ZestPrzyDS
{

    public ZestPrzyNumDS()
    {
        super(WykazHelper.WykazZakladka.NUMERY);
    }

}
