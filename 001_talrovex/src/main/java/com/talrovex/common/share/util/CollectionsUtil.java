package com.talrovex.common.share.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/**
 * Operacje na kolekcjach.
 */
public final class CollectionsUtil {

	private CollectionsUtil() {
	}

	/**
	 * Zwraca nową listę z elementami kolekcji posortowanymi komparatorem; kolekcja źródłowa się nie
	 * zmienia. null daje pustą listę.
	 */
	public static <T> List<T> sort(Collection<? extends T> kolekcja, Comparator<? super T> comparator) {
		final List<T> res = kolekcja == null ? new ArrayList<T>() : new ArrayList<T>(kolekcja);
		// List.sort is stable, so equal elements keep their source order. A null comparator sorts
		// by natural order.
		res.sort(comparator);
		return res;
	}
}
