/*
 * Builds display text. It joins values with separators, appends indented lines to a StringBuilder
 * and turns dictionary entries into labels and list-model strings. It also maps month numbers and
 * status codes to Polish words and formats amounts and quantities. Number formatting checks for
 * zero through StwComparator.porownaj, so null and zero both print as "0". Other values go through
 * DecimalFormat or ReportUtil.FloatToStrF. Dictionary lookups use the IStwSystem the caller passes
 * in.
 */
package com.talrovex.share.stw.format;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.share.util.CnvUtil;
import com.talrovex.common.share.util.ReportUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.share.stw.builder.Builder;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.comparator.StwComparator;
import com.talrovex.share.stw.model.slownik.kst.StSKST;
import com.talrovex.share.stw.model.slownik.poz.StSPOZ;
import com.talrovex.share.stw.model.slownik.pzs.SlownikTypyKart;
import com.talrovex.share.stw.model.slownik.umo.StSUMO;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.viewModel.Pole;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class StwFormat {
    public static final String n = "\n";

    public static final String t = "\t";
    public static final String br = " <br/>";
    /**
     * Non-breaking space, used by blank(int) to build padding that HTML does not collapse the way
     * it collapses ordinary spaces.
     */
    public static final String blank = "\u00a0";
    /**
     * Four-decimal format with digit grouping. Its symbols are replaced in the static block below.
     */
    public static final DecimalFormat iloscTysFormat = new DecimalFormat("#,##0.0000");

    static {
        // Fixes the separators regardless of the default locale, so 1234.5 formats as 1.234,5000.
        DecimalFormatSymbols iloscTysSymbols = new DecimalFormatSymbols();
        iloscTysSymbols.setDecimalSeparator(',');
        iloscTysSymbols.setMonetaryDecimalSeparator(',');
        iloscTysSymbols.setGroupingSeparator('.');
        iloscTysFormat.setDecimalFormatSymbols(iloscTysSymbols);
    }

    /**
     * Joins only values whose text is non-empty, so no separator is doubled or left at either end.
     * With sep "|" and an empty middle value, a, empty, b gives a|b.
     */
    public static final String concat(String sep, Object... values) {
        StringBuilder txt = new StringBuilder();

        for (Object s : values) {
            String val = StrUtil.toStr(s);
            if (StrUtil.isNotEmpty(val)) {
                if (txt.length() > 0) {
                    txt.append(sep);
                }
                txt.append(val);
            }
        }
        return txt.toString();
    }

    /**
     * Unlike concat, keeps every value, so empty values leave adjacent separators. With "|", a,
     * empty, b gives a||b.
     */
    public static final String concatAll(String sep, Object... values) {
        StringBuilder txt = new StringBuilder();
        boolean first = true;
        for (Object s : values) {
            String val = StrUtil.toStr(s);
            if (first) {
                first = false;
            } else {
                txt.append(sep);
            }
            txt.append(val);
        }
        return txt.toString();
    }

    /**
     * A zero or negative length returns an empty string.
     */
    public static final String blank(int length) {
        StringBuilder txt = new StringBuilder();
        for (int i = 0; i < length; i++) {
            txt.append(blank);
        }
        return txt.toString();
    }

    /**
     * Empty input returns an empty string rather than a pair of quotes.
     */
    public static final String quote(String s) {
        if (StrUtil.isEmpty(s)) {
            return "";
        } else {
            return "'" + s + "'";
        }
    }

    /**
     * Starts a new line only when the builder already has content, so the first line gets no
     * leading newline. isT indents the line with a tab.
     */
    public static final void linia(StringBuilder txt, String val, boolean isT) {
        if (txt.length() > 0) {
            txt.append(n);
        }
        if (isT) {
            txt.append(t);
        }
        txt.append(val);
    }

    public static final void linia(StringBuilder txt, String val) {
        linia(txt, val, false);
    }

    /**
     * Always starts with a newline and a tab, even on an empty builder. It pairs labels with
     * values up to the length of the shorter array, so labels A, B with values 1, 2 append "- A:
     * 1, B: 2". Returns the whole builder text, not just the added line.
     */
    public static final String linia(StringBuilder txt, String[] opisy, Object[] wartosci) {
        txt.append(n).append(t);
        for (int i = 0; i < Math.min(opisy.length, wartosci.length); i++) {
            if (i == 0) {
                txt.append("- ");
            } else {
                txt.append(", ");
            }
            txt.append(opisy[i]).append(": ").append(StrUtil.toStr(wartosci[i]));
        }
        return txt.toString();
    }

    /**
     * Chooses the dictionary by card type. For TK_WNIPR the code is looked up in StSUMO, otherwise
     * in StSKST, both by the RODZAJ field. Returns code and description joined by " • ", or null
     * when the code is empty or no entry is found.
     */
    public static final String rodzaj(IStwSystem system, String rodzaj, SlownikTypyKart status_k) {
        if (StrUtil.isEmpty(rodzaj)) {
            return null;
        }
        if (Builder.in(status_k, new Define.Def[]{Define.Def.TK_WNIPR})) {
            StSUMO slo = system.getSlownikEntry(StSUMO.class, Pole.RODZAJ, rodzaj);
            if (slo != null) {
                return concat(" \u2022 ", slo.getRodzaj(), slo.getOpis());
            }
        } else {
            StSKST slo = system.getSlownikEntry(StSKST.class, Pole.RODZAJ, rodzaj);
            if (slo != null) {
                return concat(" \u2022 ", slo.getRodzaj(), slo.getOpis());
            }
        }
        return null;
    }

    public static final String symbol(StSPOZ slo) {
        if (slo == null) {
            return null;
        }
        return slo.getSymbol();
    }

    public static final Long id(ISlownikEntry slo) {
        if (slo == null) {
            return null;
        }
        return slo.getId();
    }

    /**
     * A missing entry yields the text "0" instead of null.
     */
    public static final String idToZero(ISlownikEntry slo) {
        if (slo == null) {
            return "0";
        }
        return slo.getId().toString();
    }

    /**
     * Builds klucz|kluczOpis • nazwa, with empty parts dropped by concat. ("7", "K", "N") gives
     * 7|K • N, and with both descriptive parts empty the result is just 7.
     */
    public static final String listModel(String klucz, String kluczOpis, String nazwa) {
        return concat("|", klucz, concat(" \u2022 ", kluczOpis, nazwa));
    }

    public static final String listModel(String klucz, String nazwa) {
        return listModel(klucz, klucz, nazwa);
    }

    /**
     * Uses the entry id as the list key and its klucz as the visible code. A null entry gives an
     * empty string.
     */
    public static final String listModel(ISlownikEntry slo) {
        if (slo == null) {
            return "";
        }
        return listModel(slo.getId().toString(), slo.getKlucz(), slo.getNazwa());
    }

    /**
     * Maps month numbers 1 to 12 to month names. Any other value, including 0, yields an empty
     * string.
     */
    public static final String nazwaMiesiaca3(short m) {
        switch (m) {
            case 1:
                return "styczniu";
            case 2:
                return "lutym";
            case 3:
                return "marcu";
            case 4:
                return "kwietniu";
            case 5:
                return "maju";
            case 6:
                return "czerwcu";
            case 7:
                return "lipcu";
            case 8:
                return "sierpniu";
            case 9:
                return "wrze\u015bniu";
            case 10:
                return "pa\u017adzierniku";
            case 11:
                return "listopadzie";
            case 12:
                return "grudniu";
            default:
                return "";
        }
    }

    /**
     * Null gives an empty string, and an unknown code is shown in brackets, so 'X' becomes [X].
     */
    public static String nazwaStatusuSpisu(Character status) {
        if (status == null) {
            return "";
        }
        switch (status) {
            case 'U':
                return "utworzony";
            case 'E':
                return "wyeksportowany";
            case 'C':
                return "w trakcie importu z urz\u0105dzenia mobilnego";
            case 'B':
                return "w trakcie eksportu do urz\u0105dzenia mobilnego";
            case 'I':
                return "zaimportowany";
            case ' ':
                return "pusty";
            default:
                return "[" + status + "]";
        }
    }

    /**
     * postep("Import", 3, 10) gives Import [3/10].
     */
    public static String postep(String opis, int i, int size) {
        return opis + " [" + i + "/" + size + "]";
    }

    /**
     * Null, and any value porownaj reports equal to zero, print as "0" with no decimals. prec 0
     * uses the shared CnvUtil.kwotaTysFormat. Otherwise a pattern with prec zeros is built on each
     * call, e.g. prec 2 gives #,##0.00, using the default locale's symbols rather than those set
     * on iloscTysFormat.
     */
    public static String format(BigDecimal kwota, int prec) {
        String value;
        if (kwota != null && !StwComparator.porownaj(kwota, StwComparator.Znak.ROWNY, BigDecimal.ZERO)) {
            if (prec == 0) {
                value = CnvUtil.kwotaTysFormat.format(kwota);
            } else {
                DecimalFormat iloscFormat = new DecimalFormat("#,##0." + StrUtil.StringOfChar('0', prec));
                value = iloscFormat.format(kwota);
            }
        } else {
            value = "0";
        }
        return value;
    }

    /**
     * Passes a comma and a non-breaking space as the separator characters, so formatIlosc and
     * formatKwota share one output style.
     */
    private static String floatToStrF(BigDecimal d, int precyzja, int cyfry) {
        return ReportUtil.FloatToStrF(d, precyzja, cyfry, ',', '\u00a0');
    }

    /**
     * A non-null value must be a BigDecimal, or the cast throws ClassCastException. Non-zero
     * values get 4 decimals at precision 15, and null or zero give "0".
     */
    public static String formatIlosc(Object value) {
        BigDecimal ilosc = null;
        if (value != null) {
            ilosc = (BigDecimal) value;
        }

        String sValue;
        if (ilosc != null && !StwComparator.porownaj(ilosc, StwComparator.Znak.ROWNY, BigDecimal.ZERO)) {
            sValue = floatToStrF(ilosc, 15, 4);
        } else {
            sValue = "0";
        }

        return sValue;
    }

    /**
     * Works like formatIlosc but with 2 decimals.
     */
    public static String formatKwota(Object value) {
        BigDecimal kwota = null;
        if (value != null) {
            kwota = (BigDecimal) value;
        }

        String sValue;
        if (kwota != null && !StwComparator.porownaj(kwota, StwComparator.Znak.ROWNY, BigDecimal.ZERO)) {
            sValue = floatToStrF(kwota, 15, 2);
        } else {
            sValue = "0";
        }

        return sValue;
    }
}
