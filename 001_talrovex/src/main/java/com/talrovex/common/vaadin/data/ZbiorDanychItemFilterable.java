package com.talrovex.common.vaadin.data;

import com.talrovex.common.share.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Zbiór danych wg wzorca (domyślnie "k|w"), filtrowany listą identyfikatorów.<br>
 * Filtr jest ciągiem identyfikatorów rozdzielonych przecinkami (zob. {@link #wrap(List)}); zwracane są pozycje, których
 * klucz występuje w filtrze.
 */

public class ZbiorDanychItemFilterable extends ZbiorDanychLookup2 {

	private static final long serialVersionUID = 1L;
	/**
	 * The delimiter wraps every id, including the first and last, so a containment test matches
	 * whole ids only. For example, ",3," is not found in ",13,".
	 */
	private static Character DELIMITER = ',';

	/**
	 * Inicjalizacja wzorcem <code>k|w</code>.
	 */
	public ZbiorDanychItemFilterable() {
		this("k|w");
	}

	/**
	 * Tworzy zbiór danych o podanym wzorcu.
	 * @param wzorzec wzorzec pozycji
	 */
	public ZbiorDanychItemFilterable(String wzorzec) {
		super(wzorzec);
	}

	public static String buildKw(Long id, String opis) {
		// A '|' in the description is replaced with the fullwidth vertical line. Otherwise it
		// would create an extra field and break the "k|w" match.
		return String.format("%s|%s", StrUtil.toString(id), StrUtil.toString(opis).replace('|', '\uFF5C'));
	}

	/**
	 * For example, [3, null, 7] gives ",3,7,", and an empty list gives ",". Null ids are dropped.
	 */
	public static String wrap(List<Long> ids) {
		return tokensToString(DELIMITER, ids);
	}

	public static String wrap(String id) {
		return DELIMITER + StrUtil.toString(id) + DELIMITER;
	}

	public static String wrap(Long id) {
		return DELIMITER + StrUtil.toString(id) + DELIMITER;
	}

	protected static String tokensToString(Character delimiter, List<Long> tokens)	{
		StringBuilder sb = new StringBuilder();

		for (Long token : tokens){
			if (token != null) {
				sb.append(delimiter);
				sb.append(token);
			}
		}
		sb.append(delimiter);
		return sb.toString();
	}

	@Override
	public List<String> getListModel(String f) {
		// An empty filter returns the stored list itself, not a copy.
		if (StrUtil.isEmpty(f)){
			return lm;
		}
		List<String> lm = new ArrayList<>();
		for (String item : this.lm) {
			// An item whose key cannot be parsed is wrapped as ",," and matches only a filter
			// containing ",,".
			if (f.contains(ZbiorDanychItemFilterable.wrap(getKlucz(item)))) {
				lm.add(item);
			}
		}
		return lm;
	}

}
