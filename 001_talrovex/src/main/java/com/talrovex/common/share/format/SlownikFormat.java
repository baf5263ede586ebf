/*
 * Turns dictionary entries into display text. Each single-entry method returns an empty string for
 * a null entry. getKlucze fetches every entry of one dictionary class from the system and collects
 * their keys, and getNazwy joins the names of a collection.
 */
package com.talrovex.common.share.format;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.share.IGminaSystem;
import com.talrovex.common.share.util.StrUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SlownikFormat {

	public static String getKluczNazwa(ISlownikEntry slownikEntry, String separator) {
		if (slownikEntry == null)
			return "";
		return StrUtil.concat(slownikEntry.getKlucz(), separator, slownikEntry.getNazwa());
	}

	public static String getKluczNazwa(ISlownikEntry slownikEntry) {
		return getKluczNazwa(slownikEntry, " ");
	}

	public static String getKlucz(ISlownikEntry slownikEntry) {
		if (slownikEntry == null)
			return "";
		return StrUtil.toString(slownikEntry.getKlucz());
	}

	public static String getNazwa(ISlownikEntry slownikEntry) {
		if (slownikEntry == null)
			return "";
		return StrUtil.toString(slownikEntry.getNazwa());
	}

	public static String getNazwaLubKlucz(ISlownikEntry slownikEntry) {
		if (slownikEntry == null)
			return "";
		// The name is preferred when StrUtil.isNotEmpty accepts it. Otherwise the key is shown
		// instead.
		return StrUtil.toString(StrUtil.isNotEmpty(slownikEntry.getNazwa()) ? slownikEntry.getNazwa() : slownikEntry.getKlucz());
	}

	public static String getNazwaDruk(ISlownikEntry slownikEntry) {
		if (slownikEntry == null)
			return "";
		return StrUtil.toString(slownikEntry.getNazwaDruk());
	}

	public static final List<String> getKlucze(Class<? extends ISlownikEntry> slownikClass,
			IGminaSystem system) {
		List<String> klucze = new ArrayList<String>();
		// Keys follow the iteration order of findSlownik. They are added without filtering, so
		// duplicates are kept.
		for (ISlownikEntry slownikEntry : system.findSlownik(slownikClass)) {
			klucze.add(slownikEntry.getKlucz());
		}
		return klucze;
	}

	public static String getNazwy(Collection<? extends ISlownikEntry> pozycje) {
		StringBuilder res = new StringBuilder();
		for (ISlownikEntry pozycja : pozycje) {
			// The separator goes only before the second and later names, so "A" and "B" give "A;
			// B". If the first name is empty, the buffer is still empty, so the next name gets no
			// leading separator.
			if (res.length() != 0)
				res.append("; ");
			res.append(SlownikFormat.getNazwa(pozycja));
		}
		return res.toString();
	}
}
