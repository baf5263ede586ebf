/*
 * Picks the WpSODS records that apply to a WpSOPL fee up to an optional end date and returns them
 * sorted. findStawkiOdsetekDlaOplaty loads every record once through the WipSynchronizer and makes
 * up to three passes over that list. The first pass takes records whose konPl equals the fee
 * symbol. The second takes records with the fee's rodzOds, and runs only when the synchronizer's
 * split flag is on. The third takes records with an empty konPl. A pass runs only if every earlier
 * pass found nothing, and SORT_SODS then orders the result.
 */
package com.talrovex.common.share.wip;

import com.talrovex.common.gmina.util.WipSynchronizer;
import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.StrUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class WipBaseSODSHelper {

    private WipBaseSODSHelper() {
    }

    /**
     * Orders by data, with nrAkt breaking ties: two records on one day with nrAkt 7 and 3 come out
     * as 3, then 7.
     */
    private static final Comparator<WpSODS> SORT_SODS = (sods1, sods2) -> {        if (CmpUtil.compare(sods1.getData(), sods2.getData()) != 0) {
        return CmpUtil.compare(sods1.getData(), sods2.getData());
    }
        return CmpUtil.compare(sods1.getNrAkt(), sods2.getNrAkt());};

    public static List<WpSODS> findStawkiOdsetekDlaOplaty(WpSOPL sopl, Date dataKoncowa, WipSynchronizer wipSynchronizer) {
        List<WpSODS> l;
        List<WpSODS> lSODS = new ArrayList<>();
        // Returns before any load, so a null fee, or one without interest, costs no query.
        if ( sopl == null || (!sopl.isOdsetki()))
            return lSODS;

        try {
            // A SQL failure is passed on to the caller as an unchecked exception rather than
            // being read as "no rates".
            l = wipSynchronizer.loadAllSODS();
        } catch (SQLException e) {throw new IllegalStateException(e);}

        // stawki przypisane do symbolu oplaty
        for (WpSODS sods: l) {
            // Drops records dated after dataKoncowa; when DTUtil.isData rejects that date, no
            // cut-off applies in any pass.
            if (DTUtil.isData(dataKoncowa) && (CmpUtil.compare(sods.getData(), dataKoncowa) > 0))
                continue;

            String s = sods.getKonPl();
            if (StrUtil.isNotEmpty(s) && StrUtil.equals(s, sopl.getSymbol()))
                lSODS.add(sods);
        }
        if (lSODS.isEmpty()) {
            if (wipSynchronizer.isWipUwzgledniacPodzialOdsetekNaBudzetoweUstawowe()) {
                // stawki wg rodzaju odsetek oplaty
                for (WpSODS sods: l) {
                    if (DTUtil.isData(dataKoncowa) && (CmpUtil.compare(sods.getData(), dataKoncowa) > 0))
                        continue;
                    if (sods.getRodzOds() != sopl.getRodzOds())
                        continue;
                    lSODS.add(sods);
                }
            }
            if (lSODS.isEmpty()) {
                // stawki ogolne, bez przypisanej oplaty
                for (WpSODS sods: l) {
                    if (DTUtil.isData(dataKoncowa) && (CmpUtil.compare(sods.getData(), dataKoncowa) > 0))
                        continue;
                    String s = sods.getKonPl();
                    // An empty konPl marks a record tied to no fee.
                    if (StrUtil.isEmpty(s))
                        lSODS.add(sods);
                }
            }
        }
        lSODS.sort(SORT_SODS);
        return lSODS;
    }
}
