/*
 * Holds a fixed list of dictionary entries and returns either all of them or those whose key
 * matches a typed filter text, for a filtering combo box. The constructor checks the given entries
 * and copies them into the inherited list lm. getListModel then reads that list, using the
 * matching mode set beforehand through filtrContains or filtrStartsWith; until one of them is
 * called, no filtering happens. Entries are displayed by their name in one column but matched by
 * their key.
 */
package com.talrovex.common.vaadin.data;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.share.util.StrUtil;
import com.vaadin.v7.shared.ui.combobox.FilteringMode;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

/**
 * <p>Model filtracji, wykorzystywany do implementacji filtra np. w komponencie
 * <code>v7</code>.<br>
 * Wykorzystuje swój zbiór danych <code>lm</code> do filtrowania.</p>
 */
@NonNullByDefault
public class ZbiorDanychSlownikFilter<@NonNull T extends ISlownikEntry>
extends AbstractZbiorDanych2<T> implements IZbiorDanychNonNull<T> {

	private static final long serialVersionUID = 1L;

	protected static final String COL_ID_NAZWA = "COL_ID_NAZWA";

	/**
	 * Tablica ID kolum.
	 *
	 * @see #getColumnIds()
	 */
	private static final String[] colIds = {
			COL_ID_NAZWA
	};

	/**
	 * Tryb filtrowania
	 */
	private FilteringMode filteringMode = FilteringMode.OFF;


	/**
	 * Tworzy zbiór danych wypełniony podanymi wartościami.
	 */
	public ZbiorDanychSlownikFilter(T[] values) {
		// Emptying lm first leaves only the passed entries in the list.
		lm.clear();
		Stream.of(values)
			.filter(v -> checkValue(v))
			.forEach(lm::add);
	}

	/**
	 * Always returns true, so it never drops an entry; a null entry makes requireNonNull throw,
	 * and the key goes through StrUtil.requireNotEmpty.
	 */
	private static boolean checkValue(ISlownikEntry v) {
		Objects.requireNonNull(v);
		StrUtil.requireNotEmpty(v.getKlucz());
		return true;
	}


	@Override
	public Object[] getColumnIds() {
		return colIds;
	}


	@Override
	public @NonNull String getValue(T item, String propId) {
		switch (propId) {
		case COL_ID_NAZWA:
			return item.getNazwa();

		default:
			break;
		}
		return "";
	}


	@Override
	public @NonNull String nullSafeGetKlucz(T item) {
		return item.getKlucz();
	}


	@Override
	public List<T> getListModel(@Nullable String filtr) {
		if (filtr == null || filteringMode == FilteringMode.OFF) {
			return Collections.unmodifiableList(lm);
		}

		// Builds a new list; matching is on the key and case-sensitive, e.g. keys AB and BA with
		// filter A give both for CONTAINS but only AB for STARTSWITH.
		return lm.stream()
				.filter(itemFilter(filtr))
				.collect(Collectors.toList());
	}

	/**
	 * @param filtr niepusty tekst
	 * @return filter używający {@link #filteringMode}
	 */
	private Predicate<T> itemFilter(String filtr) {
		return item -> {
			String klucz = Objects.requireNonNull(item.getKlucz());
			switch (filteringMode) {
			case CONTAINS:
				return klucz.contains(filtr);
			case STARTSWITH:
				return klucz.startsWith(filtr);
			default:
				return true;
			}
		};
	}

	/**
	 * Ustawia filtrowanie <code>CONTAINS</code>.
	 */
	public ZbiorDanychSlownikFilter<T> filtrContains() {
		filteringMode = FilteringMode.CONTAINS;
		return this;
	}

	/**
	 * Ustawia filtrowanie <code>STARTSWITH</code>.
	 */
	public ZbiorDanychSlownikFilter<T> filtrStartsWith() {
		filteringMode = FilteringMode.STARTSWITH;
		return this;
	}


}
