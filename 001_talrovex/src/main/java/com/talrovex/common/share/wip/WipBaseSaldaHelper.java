package com.talrovex.common.share.wip;

import com.talrovex.common.gmina.util.WipSynchronizer;
import com.talrovex.common.share.util.CmpUtil;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WipBaseSaldaHelper {

    private WipBaseSaldaHelper() {
    }

    /**
     * Metoda znajduje operacje nadplat na dany plan konta i dzienn
     *
     * @param dpla         plan konta
     * @param naDzien      dzien
     * @param dataOd       data poczatkowa
     * @param dataDo       data koncowa
     * @param wipSynchronizer obiekt synchronizujacy
     * @return lista operacji nadplat na plan konta
     */
    public static List<WpKOPE> findNadplaty(PlanKontWipVM dpla, Date naDzien, Date dataOd, Date dataDo, WipSynchronizer wipSynchronizer) {
        // Same as the filtered variant with no filter flags set.
        return findNadplaty(WipDefine.FILTR_SALDA_BRAK, dpla, naDzien, dataOd, dataDo, wipSynchronizer);
    }

    /**
     * Metoda znajduje operacje nadplat na dany plan konta i dzienn
     * @param filtr               flagi FILTR_SALDA_*
     * @param dpla                plan konta
     * @param naDzien             dzien
     * @param dataOd              data poczatkowa
     * @param dataDo              data koncowa
     * @param wipSynchronizer     obiekt synchronizujacy
     * @return lista operacji nadplat na plan konta
     */
    public static List<WpKOPE> findNadplaty(int filtr, PlanKontWipVM dpla, Date naDzien, Date dataOd, Date dataDo, WipSynchronizer wipSynchronizer) {
        List<WpKOPE> planyKont;
        List<WpKOPE> lNadplaty = new ArrayList<>();

        try {
            planyKont = wipSynchronizer.findKopeByIdPlanuKont(dpla.getNrAkt());
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        for (WpKOPE kope : planyKont) {
            // With the FILTR_SALDA_WPLATY_INK flag set, keeps only operations whose document type
            // exists and is marked wplInk. A missing document or type drops the operation.
            if (((filtr & WipDefine.FILTR_SALDA_WPLATY_INK) != 0) &&
                    !((kope.getDdow() != null) && (kope.getDdow().getTyp() != null) && kope.getDdow().getTyp().isWplInk())) {
                continue;
            }

            // The filter is passed on, so the other FILTR_SALDA_* bits are applied inside the
            // overpayment calculation.
            if (CmpUtil.compare(WipBaseKOPEHelper.calcNadplata(filtr, kope, naDzien, dataOd, dataDo, wipSynchronizer), BigDecimal.ZERO) > 0) {
                lNadplaty.add(kope);
            }
        }
        return lNadplaty;
    }

}
