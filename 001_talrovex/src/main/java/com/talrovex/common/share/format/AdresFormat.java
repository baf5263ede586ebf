/*
 * Static helpers that turn address parts into display strings and Google Maps URLs, with no state
 * of their own. One family, adresFull with adresMiejscowosc and adresUlica, takes an ignorujSpacje
 * flag and a configurable link before the flat number, and puts the locality first. The other,
 * adresMi and adresUl with their adres and adresPocztowy combinations, trims every part, puts the
 * street first and falls back to the locality when the street is blank. The Maps helpers reuse
 * adresFull after numerGoogleMaps splits the house number, then URL-encode the result.
 */
package com.talrovex.common.share.format;

import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.share.util.StrUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Klasa służąca do formatowania adresu.
 */
public class AdresFormat {

	private static final Log log = LogFactory.getLog(AdresFormat.class);
	
	/**
	 * Fills in poczta null, lacznik " m." and ignorujSpacje true.
	 */
	public static final String adresFull(String miejscowosc
			, String ulica, String nrDomu, String nrLokalu
			, String kodPocztowy, String uwagi) {
		return adresFull(miejscowosc, ulica, nrDomu, nrLokalu, kodPocztowy, null, uwagi, " m.", true);
	}
	public static final String adresFull(String miejscowosc
			, String ulica, String nrDomu, String nrLokalu
			, String kodPocztowy, String poczta, String uwagi) {
		return adresFull(miejscowosc, ulica, nrDomu, nrLokalu, kodPocztowy, poczta, uwagi, " m.", true);
	}
	public static final String adresFull(String miejscowosc
			, String ulica, String nrDomu, String nrLokalu
			, String kodPocztowy, String uwagi, String lacznik, boolean ignorujSpacje) {
		return adresFull(miejscowosc, ulica, nrDomu, nrLokalu, kodPocztowy, null, uwagi, lacznik, ignorujSpacje);
	}
	/**
	 * Example: Kraków, Długa, 5, 3, 30-001 give m "30-001 Kraków" and u "Długa 5 m.3", which are
	 * joined as "30-001 Kraków, Długa 5 m.3". uwagi is used only when both parts are empty.
	 */
	public static final String adresFull(String miejscowosc
			, String ulica, String nrDomu, String nrLokalu
			, String kodPocztowy, String poczta, String uwagi, String lacznik, boolean ignorujSpacje) {
		// The locality part is built first because an empty one means only the street part is
		// returned, or uwagi when the street part is empty too.
		String m = adresMiejscowosc(kodPocztowy, poczta, miejscowosc);
		String u = adresUlica(ulica, nrDomu, nrLokalu, lacznik, ignorujSpacje);
		if (StrUtil.isEmpty(m, ignorujSpacje))
		    return !StrUtil.isEmpty(u, ignorujSpacje) ? u : (uwagi == null ? null : uwagi.trim());
		    
        // With no street but a house number, the number follows the locality after a space, e.g.
        // "30-001 Wola 12"; when u is empty, trim drops the trailing space.
        if (StrUtil.isEmpty(ulica, ignorujSpacje))
        	return (m +" " +u).trim();
		return m + ", " + u;
	}

	public static final String adresMiejscowosc(String kodPocztowy, String miejscowosc) {
		return adresMiejscowosc(kodPocztowy, null, miejscowosc);
	}
	/**
	 * Prints kod, then poczta unless CmpUtil.equalsCaseInsensitive matches it to miejscowosc, then
	 * miejscowosc. So 00-001, Warszawa, Wola give "00-001 Warszawa, Wola", while a poczta equal to
	 * the locality gives "00-001 Wola".
	 */
	public static final String adresMiejscowosc(String kodPocztowy, String poczta, String miejscowosc) {
		StringBuffer sb = new StringBuffer();
		if (!StrUtil.isEmpty(kodPocztowy)) {
			sb.append(kodPocztowy);
			sb.append(" ");
		}
		if (!StrUtil.isEmpty(poczta) && !CmpUtil.equalsCaseInsensitive(poczta, miejscowosc)) {
			sb.append(poczta);
			if (!StrUtil.isEmpty(miejscowosc)) sb.append(", ");
		}
		if (!StrUtil.isEmpty(miejscowosc)) {
			sb.append(miejscowosc);
		}
		// Trim removes the space left after kodPocztowy when nothing follows it.
		return sb.toString().trim();
	}
	
	public static final String adresUlica(String ulica, String nrDomu, String nrLokalu) {
		return adresUlica(ulica, nrDomu, nrLokalu, " m.", true);
	}
	/**
	 * ulica and nrDomu are appended untrimmed, while nrLokalu is trimmed and follows lacznik
	 * directly, so the default " m." yields "Długa 5 m.3".
	 */
	public static final String adresUlica(String ulica, String nrDomu, String nrLokalu, String lacznik, boolean ignorujSpacje) {
		StringBuffer sb = new StringBuffer();
		if (!StrUtil.isEmpty(ulica, ignorujSpacje)) {
			sb.append(ulica);
		}
		if (!StrUtil.isEmpty(nrDomu, ignorujSpacje)) {
			if (sb.length() > 0) sb.append(" ");
			sb.append(nrDomu);
		}
		if (!StrUtil.isEmpty(nrLokalu, ignorujSpacje)) {
			// The link is added even without a street or number, so a flat number 3 alone becomes
			// "m.3" once trimmed.
			sb.append(lacznik);
			sb.append(nrLokalu.trim());
		}
		// With ignorujSpacje false, the leading space of lacznik or of untrimmed input is kept.
		return ignorujSpacje ? sb.toString().trim() : sb.toString();
	}
	
	/**
	 * Tworzy kod pocztowy wraz z miejscowością.
	 */
	public static final String adresMi(String kodPocztowy, String poczta, String miejscowosc) {
		StringBuilder sb = new StringBuilder();
		// The length test runs on the untrimmed string and drops a one-character code.
		if (StrUtil.isNotBlank(kodPocztowy) && kodPocztowy.length() > 1) {
			sb.append(kodPocztowy.trim()).append(' ');
		}
		// poczta wins over miejscowosc, which is printed only when poczta is blank: 00-001,
		// Warszawa, Wola give "00-001 Warszawa".
		if (StrUtil.isNotBlank(poczta)) {
			sb.append(poczta.trim());
		} else if (StrUtil.isNotBlank(miejscowosc)) {
			sb.append(miejscowosc.trim());
		}
		return sb.toString().trim();
	}

	/**
	 * Tworzy adres miejscowości wraz z ulicą.
	 */
	public static final String adresUl(String ulica, String nrDomu, String nrLokalu, String miejscowosc, String poczta) {
		StringBuilder sb = new StringBuilder();
		// The locality is put in front only when it differs, case ignored and untrimmed, from
		// poczta, which adresMi prints instead of it. So Polna 7, Wola, Warszawa give "Wola, Polna
		// 7".
		if (StrUtil.isNotBlank(ulica) && StrUtil.isNotBlank(miejscowosc) && StrUtil.isNotBlank(poczta) && !miejscowosc.equalsIgnoreCase(poczta)) {
			sb.append(miejscowosc.trim()).append(", ");
		}
		if (StrUtil.isNotBlank(ulica)) {
			sb.append(ulica.trim());
		} else if (StrUtil.isNotBlank(miejscowosc)) {
			sb.append(miejscowosc.trim());
		}
		if (StrUtil.isNotBlank(nrDomu)) {
			sb.append(' ').append(nrDomu.trim());
		}
		if (StrUtil.isNotBlank(nrLokalu)) {
			sb.append(" m. ").append(nrLokalu.trim());
		}
		return sb.toString().trim();
	}

	/**
	 * Street part first, then code and post town, joined by StrUtil.concat with ", ", e.g. "Wola,
	 * Polna 7" and "00-001 Warszawa".
	 */
	public static final String adres(String ulica, String nrDomu, String nrLokalu, String kodPocztowy, String poczta, String miejscowosc) {
		return StrUtil.concat(
				adresUl(ulica, nrDomu, nrLokalu, miejscowosc, poczta),
				", ",
				adresMi(kodPocztowy, poczta, miejscowosc)
				);
	}

	/**
	 * poczta is null, so adresUl never adds the locality prefix.
	 */
	public static final String adresPocztowyUl(String ulica, String nrDomu, String nrLokalu, String miejscowosc) {
		return adresUl(ulica, nrDomu, nrLokalu, miejscowosc, null);
	}

	/**
	 * With poczta null, adresMi prints the locality, upper-cased with the default locale.
	 */
	public static final String adresPocztowyMi(String kodPocztowy, String miejscowosc) {
		return adresMi(kodPocztowy, null, (StrUtil.isNotBlank(miejscowosc) ? miejscowosc.toUpperCase() : null));
	}
	
	/**
	 * Tworzy pełny adres pocztowy (miejscowość jako tekst wielkimi literami).
	 */
	public static final String adresPocztowy(String ulica, String nrDomu, String nrLokalu, String kodPocztowy, String miejscowosc) {
		// The street part also receives the locality, which shows only when ulica is blank and the
		// locality stands in for the street.
		return StrUtil.concat(
				adresPocztowyUl(ulica, nrDomu, nrLokalu, miejscowosc),
				", ",
				adresPocztowyMi(kodPocztowy, StrUtil.isNotBlank(miejscowosc) ? miejscowosc.toUpperCase() : null)
				);
	}

	/**
	 * Tworzy adres z miejscowości, ulicy, numeru domu i numeru lokalu.
	 */
	public static final String adres(String miejscowosc, String ulica, String nrDomu, String nrLokalu) {
		// Locality first, then ", " with the street, the house number, and " m. " with the flat
		// number, each trimmed and each skipped when blank.
		StringBuilder sb = new StringBuilder();
		if (StrUtil.isNotBlank(miejscowosc)) {
			sb.append(miejscowosc.trim());
		}
		if (StrUtil.isNotBlank(ulica)) {
			sb.append(", ").append(ulica.trim());
		}
		if (StrUtil.isNotBlank(nrDomu)) {
			sb.append(' ').append(nrDomu.trim());
		}
		if (StrUtil.isNotBlank(nrLokalu)) {
			sb.append(" m. ").append(nrLokalu.trim());
		}
		return sb.toString().trim();
	}

	/**
	 * Google Maps search link whose query is the address already URL-encoded by adresGoogleMaps.
	 */
	public static final String urlGoogleMaps(String miejscowosc, String ulica, String nrDomu, String kodPocztowy) throws UnsupportedEncodingException {
		return "https://www.google.com/maps/search/?api=1&query=" 
				+ adresGoogleMaps(miejscowosc, ulica, nrDomu, kodPocztowy);
	}

	public static final String urlEmbedGoogleMaps(String miejscowosc, String ulica, String nrDomu, String kodPocztowy, String key) throws UnsupportedEncodingException {
		// key is concatenated as given, so it must already be URL-safe.
		return "https://www.google.com/maps/embed/v1/search?key="+ key +"&q="
				+ adresGoogleMaps(miejscowosc, ulica, nrDomu, kodPocztowy);
	}
	
	public static String adresGoogleMaps(String miejscowosc, String ulica, String nrDomu, String kodPocztowy) throws UnsupportedEncodingException {
		// Uses the six-argument adresFull with no flat number and no uwagi. The null check guards
		// numerGoogleMaps. URLEncoder turns spaces into '+', so "Długa 12 a" becomes
		// "D%C5%82uga+12+a".
		return URLEncoder.encode(adresFull(miejscowosc, ulica, nrDomu == null ? null : numerGoogleMaps(nrDomu), null, kodPocztowy, null), "UTF-8");
	}

	/**
	 * Oddziela spacją cyfry od pozostałych znaków numeru domu.
	 */
	public static final String numerGoogleMaps(String nrDomu) {
		StringBuilder sb = new StringBuilder();
		// last starts as a digit, so a leading non-digit gets a space that the final trim removes
		// while a leading digit gets none. For example, "12a" gives "12 a" and "12/3" gives "12 /
		// 3". nrDomu must not be null.
		char last = '0';
		for (char ch : nrDomu.toCharArray()) {
			if ((Character.isDigit(ch) && !Character.isDigit(last)) || (!Character.isDigit(ch) && Character.isDigit(last))) {
				sb.append(' ');
			}
			sb.append(ch);
			last = ch;
		}
		return sb.toString().trim();
	}
	
}
