/*
 * Declares VAT status lookups in three forms (search, check and searchMany). Each returns a list
 * synchronously and has a default Async twin that wraps that list in a Flowable.
 */
package com.talrovex.common.gmina.service;

import com.talrovex.common.gmina.model.vat.IVATStatusModelCheck;
import com.talrovex.common.gmina.model.vat.IVATStatusModelSearch;
import com.talrovex.common.gmina.model.vat.IVatKryteriaWyszukiwania;

import io.reactivex.Flowable;

import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
/** Serwis dostępu do internetowej bazy sprawdzania VAT. */
public interface IStatusVATSerwis {
	/**
	 * The synchronous search runs at the moment searchAsync is called, not when the Flowable is
	 * subscribed, because its result is evaluated as the argument to fromIterable. Its exceptions
	 * therefore escape this method directly instead of travelling through the stream.
	 */
	public default Flowable<? extends IVATStatusModelSearch> searchAsync(IVatKryteriaWyszukiwania kryteria) throws Exception {
		return Flowable.fromIterable(search(kryteria));
	}

	public List<? extends IVATStatusModelSearch> search(IVatKryteriaWyszukiwania kryteria) throws Exception;

	/**
	 * Same eager pattern as searchAsync: check runs before the Flowable is built.
	 */
	public default Flowable<? extends IVATStatusModelCheck> checkAsync(IVatKryteriaWyszukiwania kryteria) throws Exception {
		return Flowable.fromIterable(check(kryteria));
	}

	public List<? extends IVATStatusModelCheck> check(IVatKryteriaWyszukiwania kryteria) throws Exception;

	/**
	 * Same eager pattern: searchMany finishes and returns its whole list before anything is
	 * emitted.
	 */
	public default Flowable<? extends IVATStatusModelSearch> searchManyAsync(IVatKryteriaWyszukiwania kryteria) throws Exception {
		return Flowable.fromIterable(searchMany(kryteria));
	}

	public List<? extends IVATStatusModelSearch> searchMany(IVatKryteriaWyszukiwania kryteria) throws Exception;
}
