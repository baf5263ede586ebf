/*
 * Report data source for documents of kind UT. Both constructors only pass the UT kind up to
 * DokumentDS and add no behaviour of their own. The no-argument form supplies no system, date or
 * document list.
 */
package com.talrovex.gmina.stw.report.dokument;

import com.talrovex.share.stw.model.slownik.pzs.SlownikRodzajeDokumentow;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.viewModel.DokumentVM;

import java.util.Date;
import java.util.List;

/**
 * Data Source dokumentu typu UT.
 */
public class DokumentUtDS extends DokumentDS {
    public DokumentUtDS() {
        super(SlownikRodzajeDokumentow.RodzajDokumentu.UT);
    }

    public DokumentUtDS(IStwSystem stwSystem, Date dataAkt, List<DokumentVM> model) {
        super(stwSystem, dataAkt, model, SlownikRodzajeDokumentow.RodzajDokumentu.UT);
    }

}
