/*
 * A callback contract, extending ModelChangedListener, through which its implementer is asked to
 * open a data search window or a data update window and to supply a current date.
 */
package com.talrovex.common.share.elud;

import com.talrovex.common.gmina.util.EludSynchronizer;
import com.talrovex.common.share.Eludable2;
import com.talrovex.common.share.listener.ModelChangedListener;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface AktualizacjaEludInfoListener extends ModelChangedListener {
	/**
	 * filtrTytulow is varargs, so callers may pass no fields at all and the implementation then
	 * receives an empty array.
	 */
	public abstract void showOknoWyszukiwaniaDanych(String dataAktualizacji, ModelChangedListener modelChangedListener,
			AktualizacjaEludInfo.EludModel eludModel, Eludable2.RodzajOsoby rodzajOsoby, boolean naPoczatku, boolean naKoncu,
			AktualizacjaEludInfo.QrState qrState, EludSynchronizer.EludField... filtrTytulow);

	public abstract void showOknoAktualizacjiDanych(String dataAktualizacji, ModelChangedListener modelChangedListener,
			OsobaElud osobaElud, OsobaInfo osobInfo, AktualizacjaEludInfo.EludModel eludModel, Eludable2.RodzajOsoby rodzajOsoby,
			Map<EludSynchronizer.EludField, String> info, List<EludSynchronizer.EludField> lRozniace);

	/**
	 * The show methods receive the update date as a String, but this getter returns a Date.
	 */
	public abstract Date getAktData();
}
