package com.talrovex.common.gmina.service;

import com.talrovex.common.gmina.model.bir.IBIRKryteriaWyszukiwania;
import com.talrovex.common.gmina.model.bir.IBIRModel;

import io.reactivex.Flowable;

import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
/** Serwis dostępu Baza Internetowa Regon. */
public interface IBazaInternetowaRegonSerwis {
	/** Metoda do asynchronicznego pobierania z bazy REGON danych firmy */
	public default Flowable<? extends IBIRModel> getDaneFirmyAsync(IBIRKryteriaWyszukiwania kryteria) throws Exception {
		// The whole list is fetched synchronously before the Flowable exists, so exceptions from
		// getDaneFirmy are thrown by this call, not signalled through the stream.
		return Flowable.fromIterable(getDaneFirmy(kryteria));
	}

	/** Synchroniczna metoda do pobierania danych firmy z bazy REGON */
	public List<? extends IBIRModel> getDaneFirmy(IBIRKryteriaWyszukiwania kryteria) throws Exception;
}
