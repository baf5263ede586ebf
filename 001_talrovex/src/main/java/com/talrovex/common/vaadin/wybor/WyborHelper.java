package com.talrovex.common.vaadin.wybor;

import com.talrovex.common.share.util.StrUtil;
import com.vaadin.shared.ui.ContentMode;
import com.vaadin.v7.ui.TextField;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Pomocnik do obslugi pol tekstowych z listami wyboru.
 * Pola tekstowe przechowuja identyfikatory wybran, rozdzielone przecinkami.
 *
 */
public class WyborHelper {

	/**
	 * Ustawianie wartosci pola tekstowego i tooltipu
	 * @param tf
	 * @param pozycje
	 */
	public static void setText(TextField tf, List<WyborVM> pozycje) {
		// The field value takes the comma-joined ids and the tooltip lists the display strings, so
		// both always describe the same selection.
		tf.setValue(serialize(pozycje));
		tf.setDescription(makeHTML(pozycje), ContentMode.HTML);
	}
	
	public static void setText(TextField tf, String str, List<WyborVM> modelRef) {
		setText(tf, deserializeString(str, modelRef));
	}
	
	/**
	 * Ustawianie wartosci tooltipu
	 * @param tf
	 * @param pozycjeWybrane
	 */
	public static void setDescription(TextField tf, List<WyborVM> pozycjeWybrane) {
		tf.setDescription(makeHTML(pozycjeWybrane), ContentMode.HTML);
	}
	
	private static String makeHTML(List<WyborVM> pozycje) {
		StringBuilder sb = new StringBuilder();
		sb.append("Wybrane wartości:");
		if (!pozycje.isEmpty()) {
			sb.append("<ol>");
			pozycje.stream()
				.map(WyborVM::getString)
				.forEach(str -> {
					sb.append("<li>").append(StringEscapeUtils.escapeHtml(str)).append("</li>");
				});
			sb.append("</ol>");
		} else sb.append(" brak.");
		return sb.toString();
	}
	
	public static String toIds(List<Long> list) {
		// List.toString gives "[1, 2, 3]"; removing brackets and whitespace leaves "1,2,3", and an
		// empty list gives "".
		return list.toString().replaceAll("\\]|\\s|\\[", "");
	}
	
	/**
	 * Lista identyfikatorow rozdzielonych przecinkami.
	 * @param pozycje
	 */
	public static String serialize(List<WyborVM> pozycje) {
		return toIds( pozycje.stream().map(WyborVM::getListID).collect(Collectors.toList()) );
	}

	/**
	 * Zdejmij wartosci rozdzielone przecinkami
	 * i zmien je na liste identyfikatorow
	 * @param data
	 */
	public static List<Long> fromIds(String data) {
		// Splitting on runs of commas and spaces accepts both "1,2" and "1, 2"; a leading
		// separator yields an empty token, which the filter drops. A non-numeric token throws
		// NumberFormatException.
		return Arrays.asList(data.split("[, ]+")).stream()
				.filter(str -> !str.isEmpty())
				.map(str -> Long.valueOf(str))
				.collect(Collectors.toList());
	}

	/**
	 * Wybierz z listy modelRef pozycje, ktorych identyfikatory
	 * wystepuja w napisie z wartosciami rozdzielonymi przecinkami
	 * @param str
	 * @param modelRef
	 */
	public static List<WyborVM> deserializeString(String str, List<WyborVM> modelRef) {
		// Blank input gives an immutable empty list, so callers must not add to the result.
		if (StrUtil.isBlank(str)) return Collections.EMPTY_LIST;
		return modelRef.stream()
			.filter( wyb -> {
					String id = ""+wyb.getListID();
					// The checks match whole ids only, so id 1 is not found in "12,31"; a string
					// with spaces after commas, as in "1, 2", matches only the first id.
					return str.equals(id) || str.startsWith(id+',') || str.endsWith(','+id) || str.contains(','+id+',');
				})
			.collect(Collectors.toList());
	}
}
