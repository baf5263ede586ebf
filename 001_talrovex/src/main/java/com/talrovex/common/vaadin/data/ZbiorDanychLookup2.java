/*
 * Builds three regular expressions from the pattern, each matching a whole '|'-separated item and
 * capturing one field: the key, the displayed value or the filter field. getKlucz and getValue run
 * an item through the key or value expression and return the captured group. getListModel keeps
 * the items whose filter field equals the filter text, and add appends items to the list lm that
 * the lookups read.
 */
package com.talrovex.common.vaadin.data;

import com.talrovex.common.share.util.StrUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Zbiór danych, którego pozycjami są ciągi z polami rozdzielonymi znakiem '|'.<br>
 * Wzorzec określa znaczenie kolejnych pól: 'k' - klucz, 'w' - wartość wyświetlana, 'f' - pole filtru,
 * '|' - separator. Przykład: dla wzorca "k|w" pozycja "3|M" ma klucz "3" i wartość "M".
 */

public class ZbiorDanychLookup2 extends AbstractZbiorDanych2<@NonNull String> {


	private static final long serialVersionUID = -4796206108955135274L;
	private static final Object[] colIds = {"COL_ID_W"};

	private final String wzorzec;

	private final Pattern klucz;
	private final Pattern wartosc;
	private final Pattern filtr;

	public ZbiorDanychLookup2(String wzorzec)
	{
		this.wzorzec = wzorzec;

		StringBuilder k = new StringBuilder();
		StringBuilder w = new StringBuilder();
		StringBuilder f = new StringBuilder();

		// Each pattern character adds a segment to all three builders, but only the builder for
		// that letter gets a capturing group, so group(1) is that field; characters other than
		// 'k', 'w', 'f' and '|' add nothing. Example: "k|w" yields key "([^|]*)[|][^|]*" and value
		// "[^|]*[|]([^|]*)".
		for (int i = 0; i < wzorzec.length(); i++)
		{
			switch (wzorzec.charAt(i))
			{
			case 'k':
				k.append("([^|]*)");
				w.append("[^|]*");

				f.append("[^|]*");
				break;
			case 'w':
				k.append("[^|]*");
				w.append("([^|]*)");

				f.append("[^|]*");
				break;
			case 'f':
				k.append("[^|]*");
				w.append("[^|]*");

				f.append("([^|]*)");
				break;
			case '|':
				k.append("[|]");
				w.append("[|]");

				f.append("[|]");
				break;
			default:
				break;
			}
		}

		klucz = Pattern.compile(k.toString());
		wartosc = Pattern.compile(w.toString());
		filtr = Pattern.compile(f.toString());
	}

	@Override
	public String getKlucz(String item) {

		if (item == null)
		{
			return null;
		}

		// matches() must fit the whole item, so an item with more or fewer fields than the pattern
		// yields null.
		Matcher m = klucz.matcher(item);
		if (m.matches())
		{
			return m.group(1);
		}else
		{
			return null;
		}

	}

	@Override
	public Object[] getColumnIds() {

		return colIds;
	}

	@Override
	public String getValue(String item, Object colId) {

		if (item == null)
		{
			return "";
		}

		// colId is not consulted; the single column COL_ID_W always shows the value field, or ""
		// when the item does not match.
		Matcher m = wartosc.matcher(item);
		if (m.matches())
		{
			return m.group(1);
		}else
		{
			return "";
		}

	}

	@Override
	public List<String> getListModel(String f) {
		// An empty filter returns the stored list itself rather than a filtered copy.
		if (StrUtil.isEmpty(f))
		{
			return lm;
		}

		List<String> lm2 = new ArrayList<>();

		for (String item : lm)
		{
			Matcher m = filtr.matcher(item);

			// Only exact equality of the filter field counts; "3" does not match "33".
			if (m.matches() && f.equals(m.group(1)))
			{
				lm2.add(item);
			}
		}

		return lm2;
	}

	/**
	 * Dodaje pozycję do zbioru danych.
	 * @param e pozycja
	 */
	public void add(String e)
	{
		lm.add(e);
	}

	public String getWzorzec() {
		return wzorzec;
	}
}
