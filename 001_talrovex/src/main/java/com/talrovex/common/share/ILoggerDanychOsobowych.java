/*
 * Declares saving one personal-data event from a view model and a getter returning a collection of
 * StatusPersistable subclasses; IGminaSystem inherits both.
 */
package com.talrovex.common.share;

import com.talrovex.common.share.audit.StatusPersistable;
import com.talrovex.common.share.viewModel.daneOsobowe.RekordDanychOsobowychVM;

import java.util.Collection;

public interface ILoggerDanychOsobowych {

	public void saveDaneOsoboweZdarzenie(RekordDanychOsobowychVM viewModel);

	public Collection<Class<? extends StatusPersistable>> getKlasyPomijaneRaportuDanychOsobowych();
}
