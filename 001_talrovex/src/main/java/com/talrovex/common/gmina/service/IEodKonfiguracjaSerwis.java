package com.talrovex.common.gmina.service;

import com.talrovex.common.gmina.model.dokument.IEodKonfiguracjaSM;
import com.talrovex.common.share.util.FlowUtil;

import io.reactivex.Single;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
/**
 * Serwis do obsługi parametrów formularzy do pobierania z portalu
 * 
 *
 */
public interface IEodKonfiguracjaSerwis {

	/**
	 * Asynchroniczna metoda do pobierania obiektu parametrów formularza zgodnego z załączonym opisem (SM)
	 * 
	 * @param sm
	 * @return
	 * @throws Exception
	 */
	public default Single<String> getEodKonfiguracjaAsync(IEodKonfiguracjaSM sm) throws Exception {
		// getEodKonfiguracja runs eagerly here, so its exceptions surface from this call rather
		// than as a Single error.
		return FlowUtil.singleJust(getEodKonfiguracja(sm));
	}

	/**
	 * Synchroniczna metoda do pobierania  obiektu parametrów formularza zgodnego z załączonym opisem (SM)
	 * @param sm
	 * @return
	 * @throws Exception
	 */
	public String getEodKonfiguracja(IEodKonfiguracjaSM sm) throws Exception;
}
